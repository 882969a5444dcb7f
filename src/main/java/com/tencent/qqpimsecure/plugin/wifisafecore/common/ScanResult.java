/*
 * Parcelable record of one scan result: a risk key, three integer codes and two strings, copied
 * through Parcels and cloned field by field. The Parcel layout differs from the constructor's
 * argument order, so the writer and the Parcel constructor must be changed together.
 */
package com.tencent.qqpimsecure.plugin.wifisafecore.common;

import android.os.Parcel;
import android.os.Parcelable;

import app.log3.TextBuilders;

public class ScanResult
		implements Parcelable {

	public ScanResult(String paramString1, int paramInt1, int paramInt2, int paramInt3,
					   String paramString2, String paramString3) {
		this.riskKey = paramString1;
		this.type = paramInt1;
		this.reportRiskType = paramInt2;
		this.showRiskType = paramInt3;
		this.extra = paramString2;
		this.scanTimeData = paramString3;
	}

	/**
	 * Only a showRiskType of exactly -2 counts as hidden; every other value, including other
	 * negatives, does not.
	 */
	public boolean isHidden() {
		return this.showRiskType == -2;
	}

	/**
	 * Builds a new instance through the constructor instead of calling super.clone, so it never
	 * throws the declared exception. The strings are shared, which is harmless because String is
	 * immutable.
	 */
	public Object clone() throws CloneNotSupportedException {
		return new ScanResult(this.riskKey, this.type, this.reportRiskType, this.showRiskType,
				this.extra, this.scanTimeData);
	}

	public int describeContents() {
		return 0;
	}

	public String toString() {
		return TextBuilders.newBuilder("mRiskKey ").append(this.riskKey)
				.append(" type = ").append(this.type).append(" reportRiskType = ").append(
						this.reportRiskType).append(" showRiskType = ").append(this.showRiskType)
				.append(" extra = ").append(this.extra).append(" scanTimeData= ").append(
						this.scanTimeData).toString();
	}

	public void writeToParcel(Parcel paramParcel, int paramInt) {
		paramParcel.writeString(this.riskKey);
		paramParcel.writeInt(this.type);
		paramParcel.writeString(this.extra);
		paramParcel.writeString(this.scanTimeData);
		paramParcel.writeInt(this.reportRiskType);
		paramParcel.writeInt(this.showRiskType);
	}

	/**
	 * Reads in write order: riskKey, type, extra, scanTimeData, reportRiskType, showRiskType.
	 */
	public ScanResult(Parcel paramParcel) {
		this.riskKey = paramParcel.readString();
		this.type = paramParcel.readInt();
		this.extra = paramParcel.readString();
		this.scanTimeData = paramParcel.readString();
		this.reportRiskType = paramParcel.readInt();
		this.showRiskType = paramParcel.readInt();
	}

	public static final Creator<ScanResult> CREATOR = new Creator() {
		public ScanResult createFromParcel(Parcel paramAnonymousParcel) {
			return new ScanResult(paramAnonymousParcel);
		}

		public ScanResult[] newArray(int paramAnonymousInt) {
			return new ScanResult[paramAnonymousInt];
		}
	};

	public String extra;
	public String riskKey;
	public int reportRiskType;
	public int showRiskType;
	public int type;
	public String scanTimeData;
}
