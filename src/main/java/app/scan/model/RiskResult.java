/*
 * Result of one scan: the return code, scan type, overall risk name and level, and the list of
 * risk items found. removeInfoByKey lets a caller drop a single app entry by its package name.
 */
package app.scan.model;

import android.text.TextUtils;

import app.log3.TextBuilders;

import java.util.List;

/**
 * MTD 风险结果
 */

public class RiskResult {

    public int retCode;
    public int riskLevel;
    public String riskName;
    public int scanType;
    public List<? extends RiskItemInfo> infos;

    public RiskResult(final int retCode, final int scanType, final String riskName,
            final int riskLevel, final List<? extends RiskItemInfo> infos) {

        this.retCode = retCode;
        this.scanType = scanType;
        this.riskName = riskName;
        this.riskLevel = riskLevel;
        this.infos = infos;
    }

    public boolean removeInfoByKey(final String key) {
        // A null or empty list means there is nothing to remove, so the method returns false.
        if (this.infos == null || this.infos.size() <= 0) {
            return false;
        }

        RiskItemInfo riskItemInfo1 = null;

        // Only AppRiskItemInfo (by appPkgName) and BlackAppItemInfo (by pkgName) can match, and
        // null entries and other item types are skipped. Only the first match is taken.
        // TextUtils.equals treats two nulls as equal, so a null key matches an item whose package
        // name is null.
        for (RiskItemInfo riskItemInfo2 : this.infos) {
            if (riskItemInfo2 != null) {
                if (riskItemInfo2 instanceof AppRiskItemInfo) {
                    if (TextUtils.equals(key, ((AppRiskItemInfo) riskItemInfo2).appPkgName)) {
                        riskItemInfo1 = riskItemInfo2;
                        break;
                    }
                } else if (riskItemInfo2 instanceof BlackAppItemInfo) {
                    if (TextUtils.equals(key, ((BlackAppItemInfo) riskItemInfo2).pkgName)) {
                        riskItemInfo1 = riskItemInfo2;
                        break;
                    }
                }
            }
        }
        // Removal happens after the loop, so the list is not changed while it is being iterated. A
        // fixed-size or unmodifiable list would reject remove with UnsupportedOperationException.
        if (riskItemInfo1 != null) {
            this.infos.remove(riskItemInfo1);
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // scanType is not part of this summary, and each item in infos prints through its own
        // toString.
        StringBuilder sb = TextBuilders.newBuilder("RetCode:").append(retCode);
        sb.append(", mRiskName:").append(riskName);
        sb.append(", mRiskLevel:").append(riskLevel);
        sb.append(", infos:").append(this.infos);
        return sb.toString();
    }
}
