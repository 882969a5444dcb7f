/*
 * Declares the config service contract: fetchConfig takes a file name, a force flag and a
 * callback. It also declares the parcelable UpdateInfo, which describes a config file's name,
 * version, URL, checksums, timestamp and size, along with the listener and callback types used
 * with it.
 */
package com.tencent.temm.service.api.configupdate;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmf.android.api.annotation.KeepNotProguard;

import app.log3.TextBuilders;

@KeepNotProguard
public interface IConfigService {
    /**
     * Parcelable so it can cross process or component boundaries; writeToParcel and the Parcel
     * constructor must handle fields in the same order.
     */
    public static class UpdateInfo implements Parcelable {
        /*
         * file name
         */
        public String fileName;
        //version
        public int version;
        /*
         * file url
         */
        public String url;

        /*
         * file check sum
         */
        public String checkSum = "";

        /*
         * file timestamp
         */
        public int timestamp = -1;

        public int fileSize = 0;

        public String md5 = "";

        /**
         * Defaults: version 0, timestamp -1 and fileSize 0; checkSum and md5 are empty strings,
         * while fileName and url stay null.
         */
        public UpdateInfo() {
            version = 0;
        }

        @Override
        public String toString() {
            // Only fileName, checkSum, timestamp and url are printed; version, fileSize and md5
            // are left out.
            return TextBuilders.appendTwo(TextBuilders.newBuilder("UpdateInfo [fileName=").append(fileName)
                    .append(", checkSum=").append(checkSum)
                    .append(", timestamp=").append(timestamp).append(", url="), url, "]");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fileName);
            dest.writeInt(version);
            dest.writeString(url);
            dest.writeString(checkSum);
            dest.writeInt(timestamp);
            dest.writeInt(fileSize);
            dest.writeString(md5);
        }

        /**
         * CREATOR is the static field Android looks up to rebuild UpdateInfo objects from a
         * Parcel.
         */
        public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
            @Override
            public UpdateInfo createFromParcel(Parcel source) {
                return new UpdateInfo(source);
            }

            @Override
            public UpdateInfo[] newArray(int size) {
                return new UpdateInfo[size];
            }
        };

        /**
         * Reads in write order: string, int, string, string, int, int, string. Any mismatch would
         * shift every later field.
         */
        public UpdateInfo(Parcel parcel) {
            fileName = parcel.readString();
            version = parcel.readInt();
            url = parcel.readString();
            checkSum = parcel.readString();
            timestamp = parcel.readInt();
            fileSize = parcel.readInt();
            md5 = parcel.readString();
        }
    }

    /**
     * Empty marker type; ConfigServiceEntity casts it to CveCallback when handling a fetch.
     */
    public interface ConfigCallback {
    }

    public interface UpdateListener {
        public void onUpdate(UpdateInfo info);
    }

    /**
     * 获取配置
     *
     * @param fileName 配置的文件名
     * @param callback 回调
     */
    public void fetchConfig(String fileName, boolean force, ConfigCallback callback);
}
