/*
 * Rebuilds a ConnectionResult from a field-tagged parcel: two ints (fields 1 and 2), a
 * PendingIntent (field 3) and a string (field 4). Fields missing from the parcel keep their
 * defaults of 0 or null. The read position is checked against the object's end before the result
 * is built.
 */
package gms.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

import app.vpn.service.LogHub.DeviceHelpers.DeviceInfo;

public final class ConnectionResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = DeviceInfo.readObjectHeaderEnd(parcel);
        PendingIntent pendingIntent = null;
        int i = 0;
        int i2 = 0;
        String str = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits hold the field id
            int i3 = 65535 & readInt;
            if (i3 == 1) {
                i = DeviceInfo.readInt(parcel, readInt);
            } else if (i3 == 2) {
                i2 = DeviceInfo.readInt(parcel, readInt);
            } else if (i3 == 3) {
                pendingIntent = DeviceInfo.readParcelable(parcel, readInt, PendingIntent.CREATOR);
            } else if (i3 != 4) {
                DeviceInfo.skipField(parcel, readInt);
            } else {
                str = DeviceInfo.readString(parcel, readInt);
            }
        }
        DeviceInfo.ensureAtEnd(parcel, end);
        return new ConnectionResult(i, i2, pendingIntent, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ConnectionResult[i];
    }
}
