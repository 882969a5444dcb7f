/*
 * Serializable holder for an upgrade response: status flags, current and target version names,
 * package name, download URL and MD5, local APK path, update type, a switch value and an update
 * time window. Private fields are written through setters. Only description, version, download
 * URL, MD5 and local path have getters, and the time-window fields are also public. getApkFileName
 * builds a file name from the package name and the target version.
 */
package app.update;

import java.io.Serializable;

/**
 * 升级接口模型
 */

public class VersionUpdateModel implements Serializable {
	/**
	 * 升级状态
	 */
	private int upgradeStatus;
	/**
	 * wifi下自动下载安装状态
	 */
	private int wifiInstall;
	/**
	 * 当前版本名称
	 */
	private String currentVersion;
	/**
	 * 升级包版本名称
	 */
	private String version;
	/**
	 * 升级描述
	 */
	private String description;
	/**
	 * 包名
	 */
	private String packName;
	/**
	 * 更新下载地址
	 */
	private String srcFileUrl;
	/**
	 * 更新包md5
	 */
	private String srcFileMd5;
	/**
	 * apk文件的本地路径
	 */
	private String apkLocalPath;

	/**
	 * 升级类型
	 */
	public String updateType;

	/**
	 * 开关
	 */
	public int modifySwitch;

	/**
	 * 升级时间段
	 */
	public int timeType;//时间类型
	/**
	 * day, hour, minute, hourEnd and minuteEnd are written by setters whose names differ from the
	 * fields, such as setUpdateStartHour for hour.
	 */
	public int day;//天
	public int hour;//开始时
	public int minute;//开始分
	public int hourEnd;//结束时
	public int minuteEnd;//结束分


	public void setUpgradeStatus(int upgradeStatus) {
		this.upgradeStatus = upgradeStatus;
	}

	public void setWifiInstall(int wifiInstall) {
		this.wifiInstall = wifiInstall;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public void setSrcFileUrl(String srcFileUrl) {
		this.srcFileUrl = srcFileUrl;
	}

	public void setSrcFileMd5(String srcFileMd5) {
		this.srcFileMd5 = srcFileMd5;
	}

	public void setApkLocalPath(String apkLocalPath) {
		this.apkLocalPath = apkLocalPath;
	}

	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}

	public void setModifySwitch(int modifySwitch) {
		this.modifySwitch = modifySwitch;
	}

	public void setUpdateDay(int day) {
		this.day = day;
	}

	public void setUpdateStartHour(int hour) {
		this.hour = hour;
	}

	public void setUpdateStartMinute(int minute) {
		this.minute = minute;
	}

	public void setUpdateEndHour(int hourEnd) {
		this.hourEnd = hourEnd;
	}

	public void setUpdateEndMinute(int minuteEnd) {
		this.minuteEnd = minuteEnd;
	}

	public void setUpdateTimeType(int timeType) {
		this.timeType = timeType;
	}

	/**
	 * apk文件名
	 *
	 * @return 包名_版本名称.apk
	 */
	public String getApkFileName() {
		// Example: packName "com.demo" and version "2.1" give "com.demo_2.1.apk"; an unset field
		// appears as "null".
		return this.packName + "_" + this.version + ".apk";
	}


	public String getDescription() {
		return this.description;
	}


	public String getSrcFileMd5() {
		return this.srcFileMd5;
	}


	public String getSrcFileUrl() {
		return this.srcFileUrl;
	}


	public String getVersion() {
		return this.version;
	}

	public String getApkLocalPath() {
		return this.apkLocalPath;
	}

	@Override
	public String toString() {
		// Includes only the private fields and leaves out the public type, switch and time-window
		// fields.
		return "VersionUpdateModel{" +
				"upgradeStatus=" + upgradeStatus +
				", wifiInstall=" + wifiInstall +
				", currentVersion='" + currentVersion +
				", version='" + version +
				", description='" + description +
				", packName='" + packName +
				", srcFileUrl='" + srcFileUrl +
				", srcFileMd5='" + srcFileMd5 +
				", apkLocalPath='" + apkLocalPath +
				'}';
	}
}
