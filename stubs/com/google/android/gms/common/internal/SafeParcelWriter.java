// Stand-in helper for the play-services parcelables: writes an object as tagged fields. The object
// starts with a header (0xFFFF0000 | 20293, then its byte size); each field starts with an int
// whose low 16 bits are the field id and whose high 16 bits are the size, or 0xFFFF followed by
// an int size. Null values are left out. gms/parcel/* and parcel/* read this layout.
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class SafeParcelWriter {
    private static final int OBJECT_HEADER = 20293;

    private SafeParcelWriter() {
    }

    private static int begin(Parcel dest, int id) {
        dest.writeInt(0xFFFF0000 | id);
        dest.writeInt(0);
        return dest.dataPosition();
    }

    private static void finish(Parcel dest, int start) {
        int end = dest.dataPosition();
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }

    public static int beginObject(Parcel dest) {
        return begin(dest, OBJECT_HEADER);
    }

    public static void finishObject(Parcel dest, int start) {
        finish(dest, start);
    }

    public static void writeInt(Parcel dest, int id, int value) {
        dest.writeInt((4 << 16) | id);
        dest.writeInt(value);
    }

    public static void writeBoolean(Parcel dest, int id, boolean value) {
        writeInt(dest, id, value ? 1 : 0);
    }

    public static void writeLong(Parcel dest, int id, long value) {
        dest.writeInt((8 << 16) | id);
        dest.writeLong(value);
    }

    /**
     * The play-services writeString, writeIBinder and writeParcelable take a writeNull flag that
     * can write an empty field for a null value; this stub has no such flag, so a null value
     * always leaves the field out.
     */
    public static void writeString(Parcel dest, int id, String value) {
        if (value != null) {
            int start = begin(dest, id);
            dest.writeString(value);
            finish(dest, start);
        }
    }

    public static void writeBinder(Parcel dest, int id, IBinder value) {
        if (value != null) {
            int start = begin(dest, id);
            dest.writeStrongBinder(value);
            finish(dest, start);
        }
    }

    public static void writeParcelable(Parcel dest, int id, Parcelable value, int flags) {
        if (value != null) {
            int start = begin(dest, id);
            value.writeToParcel(dest, flags);
            finish(dest, start);
        }
    }
}
