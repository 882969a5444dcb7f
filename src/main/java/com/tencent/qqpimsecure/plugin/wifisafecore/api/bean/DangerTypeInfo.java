/*
 * Parcelable holder of two risk codes and an extra string, written to and read back from a Parcel
 * so it can pass between Android components.
 */
package com.tencent.qqpimsecure.plugin.wifisafecore.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.log3.TextBuilders;

public class DangerTypeInfo
		implements Parcelable {

	public DangerTypeInfo() {

	}

	/**
	 * Reads the fields in the same order writeToParcel writes them: showRiskType, reportType,
	 * extraInfo. Changing one side without the other misreads the data.
	 */
	public DangerTypeInfo(Parcel paramParcel) {
		this.showRiskType = paramParcel.readInt();
		this.reportType = paramParcel.readInt();
		this.extraInfo = paramParcel.readString();
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * extraInfo is left out of this text.
	 */
	public String toString() {
		return TextBuilders.newBuilder("showRiskType = ").append(this.showRiskType).append(
				" reportType").append(this.reportType).toString();
	}

	public void writeToParcel(Parcel paramParcel, int paramInt) {
		paramParcel.writeInt(this.showRiskType);
		paramParcel.writeInt(this.reportType);
		paramParcel.writeString(this.extraInfo);
	}

	public static final Creator<DangerTypeInfo> CREATOR = new Creator<DangerTypeInfo>() {
		public DangerTypeInfo createFromParcel(Parcel paramParcel) {
			return new DangerTypeInfo(paramParcel);
		}

		public DangerTypeInfo[] newArray(int paramInt) {
			return new DangerTypeInfo[paramInt];
		}
	};

	public String extraInfo;
	public int reportType;
	public int showRiskType;
}
