/*
 * Position and size are read when the exception is built, so message "bad tag" at position 12 of a
 * 40-byte parcel gives "bad tag Parcel: pos=12 size=40".
 */
package parcel2;

import android.os.Parcel;

/**
 * Parcel 读写出错时抛出的异常，消息中附带当前位置与数据大小。
 */
public class ParcelException extends RuntimeException {
    public ParcelException(String message, Parcel parcel) {
        super(buildMessage(message, parcel));
    }
    
    private static String buildMessage(String message, Parcel parcel) {
        int position = parcel.dataPosition();
        int size = parcel.dataSize();
        return message + " Parcel: pos=" + position + " size=" + size;
    }
}
