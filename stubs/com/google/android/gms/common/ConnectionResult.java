// Stand-in for the play-services connection result parcelable: version, status code, resolution
// intent and message (gms/parcel/ConnectionResultCreator reads it back).
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.SafeParcelWriter;

/**
 * Unlike the play-services class, this stub has no CREATOR field, so Parcel.readParcelable cannot
 * rebuild it.
 */
public final class ConnectionResult implements Parcelable {
    public final int versionCode;
    public final int statusCode;
    public final PendingIntent resolution;
    public final String message;

    public ConnectionResult(int versionCode, int statusCode, PendingIntent resolution, String message) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObject(dest);
        SafeParcelWriter.writeInt(dest, 1, versionCode);
        SafeParcelWriter.writeInt(dest, 2, statusCode);
        SafeParcelWriter.writeParcelable(dest, 3, resolution, flags);
        SafeParcelWriter.writeString(dest, 4, message);
        SafeParcelWriter.finishObject(dest, start);
    }
}
