/*
 * Risk item for an app matched by a blacklist scan, identified by its package name.
 * RiskResult.removeInfoByKey compares that package name when removing the item.
 */
package app.scan.model;

import app.log3.TextBuilders;

public class BlackAppItemInfo extends RiskItemInfo {

    public String pkgName;
    public String appName;
    public String extraInfo;

    public BlackAppItemInfo(final String riskKey, final int scanType, final int riskLevel,
            final String riskName, final String riskDes, final int typeIconResId,
            final String solveSuggestion, final String extraInfo, final RiskSolveAction solveAction,
            final String pkgName, final String appName, final String virus) {

        super(riskKey, scanType, riskLevel, riskName, riskDes, typeIconResId,
                solveSuggestion, extraInfo, solveAction);

        this.pkgName = pkgName;
        this.appName = appName;
        // The extraInfo argument goes to the parent's extraData, while this class's own extraInfo
        // field receives the virus argument, so the two can hold different values.
        this.extraInfo = virus;
    }

    @Override
    public String toString() {
        // Unlike the app-risk summary, this one ends with the icon resource id rather than the
        // description.
        final StringBuilder sb = TextBuilders.newBuilder("MTDBlackAppItemInfo{mPkg='");
        TextBuilders.appendWithSeparator(sb, pkgName, '\'', ", mAppName='");
        TextBuilders.appendWithSeparator(sb, appName, '\'', ", mScanType=");
        sb.append(scanType);
        sb.append('\'');
        sb.append(", mRiskLevel=").append(riskLevel);
        sb.append(", mRiskName='");
        TextBuilders.appendWithSeparator(sb, riskName, '\'', ", mRiskDes='");
        TextBuilders.appendWithSeparator(sb, riskDes, '\'', ", mTypeIconResId=");
        return sb.append(typeIconResId).append('}').toString();
    }
}
