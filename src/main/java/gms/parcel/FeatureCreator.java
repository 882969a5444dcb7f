/*
 * Rebuilds a Feature from a field-tagged parcel holding a name (field 1), an int (field 2) and a
 * long (field 3); other field ids are skipped.
 */
package gms.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

import app.vpn.service.LogHub.DeviceHelpers.DeviceInfo;

public final class FeatureCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = DeviceInfo.readObjectHeaderEnd(parcel);
        String str = null;
        int i = 0;
        // Stays -1 when field 3 is absent, which tells a missing long apart from a written 0; the
        // int defaults to 0.
        long j = -1;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            int i2 = readInt & 65535;
            if (i2 == 1) {
                str = DeviceInfo.readString(parcel, readInt);
            } else if (i2 == 2) {
                i = DeviceInfo.readInt(parcel, readInt);
            } else if (i2 != 3) {
                DeviceInfo.skipField(parcel, readInt);
            } else {
                j = DeviceInfo.readLong(parcel, readInt);
            }
        }
        DeviceInfo.ensureAtEnd(parcel, end);
        return new Feature(str, i, j);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Feature[i];
    }
}
