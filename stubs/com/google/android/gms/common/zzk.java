// Stand-in for a play-services parcelable (its published name is obfuscated): a calling package
// name, a certificate binder and a flag (gms/parcel/BinderInfoCreator reads it back).
package com.google.android.gms.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.SafeParcelWriter;

public final class zzk implements Parcelable {
    public final String callingPackage;
    public final IBinder certificateBinder;
    public final boolean allowTestKeys;

    public zzk(String callingPackage, IBinder certificateBinder, boolean allowTestKeys) {
        this.callingPackage = callingPackage;
        this.certificateBinder = certificateBinder;
        this.allowTestKeys = allowTestKeys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObject(dest);
        SafeParcelWriter.writeString(dest, 1, callingPackage);
        SafeParcelWriter.writeBinder(dest, 2, certificateBinder);
        SafeParcelWriter.writeBoolean(dest, 3, allowTestKeys);
        SafeParcelWriter.finishObject(dest, start);
    }
}
