/*
 * Rebuilds a Scope from a parcel by reading field headers until the object's end offset, keeping
 * field 1 as the version code and field 2 as the scope URI, then checks that reading stopped
 * exactly at that end.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.vpn.service.LogHub.DeviceHelpers.DeviceInfo;

import com.google.android.gms.common.api.Scope;

public final class ScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = DeviceInfo.readObjectHeaderEnd(parcel);
        int versionCode = 0;
        String scopeUri = null;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits pick the field; the full header still goes to the readers and
            // to skipField so they can consume the rest of the field.
            int fieldId = '\uffff' & header;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    DeviceInfo.skipField(parcel, header);
                } else {
                    scopeUri = DeviceInfo.readString(parcel, header);
                }
            } else {
                versionCode = DeviceInfo.readInt(parcel, header);
            }
        }

        DeviceInfo.ensureAtEnd(parcel, end);
        return new Scope(versionCode, scopeUri);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Scope[size];
    }
}
