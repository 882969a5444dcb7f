/*
 * Holds one scanned Android app's identity together with its ScanResultEntity report, and derives
 * risk attributes from that report. getRiskType is the hub: it turns the report's category bits
 * into a risk type from 1 to 10, or 0 for none. getRiskLevel, getRiskName and getRiskKey each map
 * that type to a level, a localized label or a fixed key. getRiskType, the getters built on it,
 * getKeyRiskType, getOfficialType, getVirusId and toString all dereference scanResultEntity, so it
 * must be set before they run; the string getters also read ContextHolder.context.
 */
package app.scan.model2;

import android.text.TextUtils;

import app.log3.TextBuilders;
import app.res2.ResString;

import com.tencent.tmf.android.application.ContextHolder;

import java.io.Serializable;

import app.scan5.ScanResultEntity;

/**
 * Android app 风险信息
 */
public class AppRiskInfo implements Serializable {
    /**
     * Fixed, so serialized instances stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = -7230176056725930756L;
    /**
     * apk路径
     */
    public String apkPath;
    /**
     * app名
     */
    public String softName;
    /**
     * 包名
     */
    public String pkgName;
    /**
     * 版本名
     */
    public String versionName;
    /**
     * 版本号
     */
    public int versionCode;


    /**
     * 检测报告
     */
    public ScanResultEntity scanResultEntity;
    /**
     * Only compared with 1 in getInstallType; no other value is interpreted here.
     */
    public int appType;
    /**
     * 证书MD5
     */
    public String certMd5;
    /**
     * 文件大小
     */
    public long fileSize;

    /**
     * 安装方式（位标志）
     */
    public int getInstallType() {
        // Bit 2 is always set; bit 1 is added only when appType is 1.
        int installType = (appType == 1 ? 1 : 0) | 2;

        // Bit 4 marks a path outside /data and /system, so appType 1 with "/sdcard/a.apk" gives
        // 1|2|4 = 7; a null apkPath throws here.
        if (!apkPath.startsWith("/data") && !apkPath.startsWith("/system"))
            installType |= 4;

        return installType;
    }

    /**
     * 关键风险类别
     */
    public int getKeyRiskType() {
        // Pay-list membership alone gives 1, steal-account list alone gives 2, both give 3,
        // neither gives 0.
        if (scanResultEntity.isInPayList)
            return scanResultEntity.isInStealAccountList ? 3 : 1;
        else
            return scanResultEntity.isInStealAccountList ? 2 : 0;
    }

    /**
     * 官方版还是第三方版
     */
    public int getOfficialType() {
        return scanResultEntity.getOfficialType();
    }

    /**
     * 风险等级
     */
    public int getRiskLevel() {
        // Maps each risk type to a level from 1 to 3: for example, type 2 or 6 gives 3, and type
        // 4, 9 or 10 gives 1.
        switch (getRiskType()) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 2;
            case 4:
                return 1;
            case 5:
                return 2;
            case 6:
                return 3;
            case 7:
                return 2;
            case 8:
                return 2;
            case 9:
                return 1;
            case 10:
                return 1;
        }
        // Type 0, or any unlisted value, means no risk; PrivateCloudHandler drops entries at this
        // level.
        return 0;
    }

    /**
     * 风险描述
     */
    public String getRiskDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append(ContextHolder.context.getString(ResString.mtd_app_risk_pre));
        // Falls back to the package name when softName is null or empty.
        if (!TextUtils.isEmpty(softName))
            sb.append(softName);
        else
            sb.append(pkgName);
        return sb.toString();
    }

    public String getRiskName() {
        // Each type has its own localized label, numbered the same way as the keys in getRiskKey.
        switch (getRiskType()) {
            case 1:
                return ContextHolder.context.getString(ResString.mtd_app_charges);
            case 2:
                return ContextHolder.context.getString(ResString.mtd_app_control);
            case 3:
                return ContextHolder.context.getString(ResString.mtd_app_privacy);
            case 4:
                return ContextHolder.context.getString(ResString.mtd_app_spread);
            case 5:
                return ContextHolder.context.getString(ResString.mtd_app_deduction);
            case 6:
                return ContextHolder.context.getString(ResString.mtd_app_damage_system);
            case 7:
                return ContextHolder.context.getString(ResString.mtd_app_fraud);
            case 8:
                return ContextHolder.context.getString(ResString.mtd_app_rogue);
            case 9:
                return ContextHolder.context.getString(ResString.mtd_app_not_official);
            case 10:
                return ContextHolder.context.getString(ResString.mtd_app_other_risk);
        }
        return "";
    }

    public String getRiskSolveTip() {
        return ContextHolder.context.getString(ResString.mtd_app_uninstall_btn);
    }

    public String getRiskSuggestion() {
        return ContextHolder.context.getString(ResString.mtd_app_uninstall_desc);
    }

    /**
     * 由检测报告的类别位推导风险类型（1..10），0 表示无风险
     */
    public int getRiskType() {
        int nRiskType;

        // Groups are tested in a fixed priority, and the first matching group wins even when later
        // bits are also set: category 0x400001 yields 2, not 1.
        if ((scanResultEntity.category & 0x400000) != 0)
            nRiskType = 2;
        else if ((scanResultEntity.category & 0x400) != 0 || (scanResultEntity.category & 0x800) != 0 || (scanResultEntity.category & 0x80000) != 0)
            nRiskType = 3;
        else if ((scanResultEntity.category & 0x40) != 0 || (scanResultEntity.category & 0x80) != 0 || (scanResultEntity.category & 0x100) != 0)
            nRiskType = 6;
        else if ((scanResultEntity.category & 0x1000) != 0 || (scanResultEntity.category & 0x200000) != 0 || (scanResultEntity.category & 0x2000000) != 0 || (scanResultEntity.category & 0x4000000) != 0)
            nRiskType = 7;
        else if ((scanResultEntity.category & 1) != 0 || (scanResultEntity.category & 2) != 0 || (scanResultEntity.category & 4) != 0)
            nRiskType = 1;
        else if ((scanResultEntity.category & 0x8000) != 0 || (scanResultEntity.category & 0x10000) != 0 || (scanResultEntity.category & 0x100000) != 0 || (scanResultEntity.category & 0x40000) != 0)
            nRiskType = 4;
        else if ((scanResultEntity.category & 0x10) != 0 || (scanResultEntity.category & 0x20) != 0 || (scanResultEntity.category & 0x2000) != 0 || (scanResultEntity.category & 0x1000000) != 0)
            nRiskType = 8;
        else if ((scanResultEntity.category & 8) != 0 || (scanResultEntity.category & 0x200) != 0 || (scanResultEntity.category & 0x20000) != 0 || (scanResultEntity.category & 0x800000) != 0)
            nRiskType = 5;
        else if (scanResultEntity.official == 2)
            nRiskType = 9;
        else {
            // Reached only when no category bit matched and official is not 2.
            nRiskType = 0;
        }

        // With no category match, a nonzero safeLevel still marks risk: pay-listed apps become 5,
        // steal-account-listed apps 3, others 10; safeLevel 0 keeps type 0.
        if (nRiskType == 0) {
            if (scanResultEntity.safeLevel != 0 && scanResultEntity.isInPayList)
                nRiskType = 5;
            else if (scanResultEntity.safeLevel != 0)
                nRiskType = scanResultEntity.isInStealAccountList ? 3 : 10;
        }

        return nRiskType;
    }

    public String getRiskKey() {
        // Unlike the localized names, these are fixed ASCII identifiers; type 0 returns "".
        switch (getRiskType()) {
            case 1:
                return "MaliciousDeduction";
            case 2:
                return "RemoteControl";
            case 3:
                return "PrivacyFetch";
            case 4:
                return "MaliciousSpread";
            case 5:
                return "TariffConsumption";
            case 6:
                return "SystemDamage";
            case 7:
                return "DeceptionFraud";
            case 8:
                return "Hooliganism";
            case 9:
                return "UnofficialApp";
            case 10:
                return "OtherHiddenDangerApp";
        }
        return "";
    }

    public int getVirusId() {
        return scanResultEntity.getVirusId();
    }

    @Override
    public String toString() {
        // Calls getRiskLevel, so printing needs a non-null scanResultEntity.
        return TextBuilders.newBuilder("[appName:").append(softName)
                .append(", riskLevel:").append(getRiskLevel()).append("]").toString();
    }
}
