/*
 * Risk item that records one network by its SSID alongside the shared risk fields. Its only
 * behaviour beyond the base class is toString, and RiskResult.removeInfoByKey does not match this
 * type, so such items are never removed by key.
 */
package app.scan.model;

import androidx.annotation.DrawableRes;

import app.log3.TextBuilders;

/**
 * MTD 风险项
 */

public class NorvaVikItemInfo extends RiskItemInfo {

    /**
     * Set from the constructor's ssid argument.
     */
    public String ssid; // NorvaVikItemInfo 特有的属性值：风险ssid

    public NorvaVikItemInfo(final String riskKey, final int scanType, final int riskLevel,
            final String riskName, final String riskDes,
            @DrawableRes final int typeIconResId, final String solveSuggestion,
            final String extraInfo, final RiskSolveAction solveAction, final String ssid) {

        super(riskKey, scanType, riskLevel, riskName, riskDes, typeIconResId, solveSuggestion,
                extraInfo, solveAction);

        this.ssid = ssid;
    }

    @Override
    public String toString() {
        // The summary shows SSID, scan type, level, risk name and description, leaving out icon,
        // suggestion, extra data and action.
        final StringBuilder sb = TextBuilders.newBuilder("MTDNorvaVikItemInfo{mSSID='");
        TextBuilders.appendWithSeparator(sb, ssid, '\'', ", mScanType=");
        sb.append(scanType);
        sb.append('\'');
        sb.append(", mRiskLevel=").append(riskLevel);
        sb.append(", mRiskName='");
        TextBuilders.appendWithSeparator(sb, riskName, '\'', ", mRiskDes='");
        return sb.append(riskDes).append('\'').append('}').toString();
    }
}
