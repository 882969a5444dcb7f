// Stand-in for the play-services feature parcelable: a name, an old int version and a long
// version (gms/parcel/FeatureCreator reads it back).
package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.SafeParcelWriter;

public final class Feature implements Parcelable {
    public final String name;
    public final int oldVersion;
    public final long version;

    public Feature(String name, int oldVersion, long version) {
        this.name = name;
        this.oldVersion = oldVersion;
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObject(dest);
        SafeParcelWriter.writeString(dest, 1, name);
        SafeParcelWriter.writeInt(dest, 2, oldVersion);
        SafeParcelWriter.writeLong(dest, 3, version);
        SafeParcelWriter.finishObject(dest, start);
    }
}
