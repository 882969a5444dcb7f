/*
 * Risk item tied to one application, adding a display name and a package name to the shared risk
 * fields. The package name is the value RiskResult.removeInfoByKey compares when dropping this
 * entry, so it must match the key callers pass.
 */
package app.scan.model;

import androidx.annotation.DrawableRes;

import app.log3.TextBuilders;

/**
 * MTD 风险项
 */

public class AppRiskItemInfo extends RiskItemInfo {

    public String appName; // AppRiskItemInfo 特有的属性值：风险应用

    public String appPkgName; // AppRiskItemInfo 特有的属性值：风险应用

    public AppRiskItemInfo(final String riskKey, final int scanType, final int riskLevel,
            final String riskName, final String riskDes,
            @DrawableRes final int typeIconResId,
            final String solveSuggestion, final String extraInfo, final RiskSolveAction solveAction,
            final String appName, final String appPkgName) {

        super(riskKey, scanType, riskLevel, riskName, riskDes, typeIconResId,
                solveSuggestion, extraInfo, solveAction);

        this.appName = appName;
        this.appPkgName = appPkgName;
    }

    @Override
    public String toString() {
        // The summary covers app name, package, scan type, level, risk name and description. Each
        // value is followed by the separator given to appendWithSeparator, and the icon,
        // suggestion, extra data and action are not included.
        final StringBuilder sb = TextBuilders.newBuilder("MTDAppRiskItemInfo{mAppName='");
        TextBuilders.appendWithSeparator(sb, appName, '\'', ", mAppPkgName='");
        TextBuilders.appendWithSeparator(sb, appPkgName, '\'', ", mScanType=");
        sb.append(scanType);
        sb.append('\'');
        sb.append(", mRiskLevel=").append(riskLevel);
        sb.append(", mRiskName='");
        TextBuilders.appendWithSeparator(sb, riskName, '\'', ", mRiskDes='");
        return sb.append(riskDes).append('\'').append('}').toString();
    }
}
