/*
 * Rebuilds a Status from a parcel by reading field headers the same way ScopeCreator does: field 1
 * is the status code, 2 the message, 3 a PendingIntent read with its own creator, and 1000 the
 * version code. Fields may arrive in any order, and any field that is absent keeps 0 or null.
 */
package parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.vpn.service.LogHub.DeviceHelpers.DeviceInfo;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = DeviceInfo.readObjectHeaderEnd(parcel);
        String statusMessage = null;
        int versionCode = 0;
        int statusCode = 0;
        PendingIntent pendingIntent = null;

        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int fieldId = '\uffff' & header;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 1000) {
                            // Unknown field ids are skipped rather than rejected, so a parcel with
                            // extra fields still reads.
                            DeviceInfo.skipField(parcel, header);
                        } else {
                            versionCode = DeviceInfo.readInt(parcel, header);
                        }
                    } else {
                        pendingIntent = DeviceInfo.readParcelable(parcel, header, PendingIntent.CREATOR);
                    }
                } else {
                    statusMessage = DeviceInfo.readString(parcel, header);
                }
            } else {
                statusCode = DeviceInfo.readInt(parcel, header);
            }
        }

        DeviceInfo.ensureAtEnd(parcel, end);
        // The constructor takes the version code first and the status code second, which is not
        // the order of the field ids.
        return new Status(versionCode, statusCode, statusMessage, pendingIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Status[size];
    }
}
