// Stand-in for the play-services call status parcelable: version, status code, message and
// resolution intent (parcel/StatusCreator reads it back).
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.SafeParcelWriter;

/**
 * Unlike the play-services Status, this stub gives public fields and none of that class's methods,
 * such as getStatusCode() or isSuccess().
 */
public final class Status implements Parcelable {
    public final int versionCode;
    public final int statusCode;
    public final String statusMessage;
    public final PendingIntent pendingIntent;

    public Status(int versionCode, int statusCode, String statusMessage, PendingIntent pendingIntent) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObject(dest);
        SafeParcelWriter.writeInt(dest, 1, statusCode);
        SafeParcelWriter.writeString(dest, 2, statusMessage);
        SafeParcelWriter.writeParcelable(dest, 3, pendingIntent, flags);
        SafeParcelWriter.writeInt(dest, 1000, versionCode);
        SafeParcelWriter.finishObject(dest, start);
    }
}
