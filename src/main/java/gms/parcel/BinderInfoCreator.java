/*
 * Rebuilds an object from a field-tagged parcel. It reads a header int per field until the end
 * offset and dispatches on the low 16 bits, collecting a string (field 1), a binder (field 2) and
 * a boolean (field 3). Other field ids go to skipField instead of failing, and the final position
 * is checked before construction.
 */
package gms.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.zzk;

import app.vpn.service.LogHub.DeviceHelpers.DeviceInfo;

public final class BinderInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = DeviceInfo.readObjectHeaderEnd(parcel);
        String str = null;
        IBinder iBinder = null;
        boolean z = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            int i = readInt & 65535;
            if (i == 1) {
                str = DeviceInfo.readString(parcel, readInt);
            } else if (i == 2) {
                iBinder = DeviceInfo.readBinder(parcel, readInt);
            } else if (i != 3) {
                DeviceInfo.skipField(parcel, readInt);
            } else {
                // The boolean field is checked to be 4 bytes wide, and any nonzero int reads as
                // true.
                DeviceInfo.enforceSize(parcel, readInt, 4);
                z = parcel.readInt() != 0;
            }
        }
        DeviceInfo.ensureAtEnd(parcel, end);
        return new zzk(str, iBinder, z);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzk[i];
    }
}
