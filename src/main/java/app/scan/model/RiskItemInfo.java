/*
 * Base model for one risk found by a scan, holding its key, scan type, level, display texts, icon
 * resource, suggestion, extra data and an action. Subclasses add the identity of the risky app or
 * network, and RiskResult groups items into one list per scan. The nested RiskSolveAction lets
 * each item carry the code that resolves it when given a Context.
 */
package app.scan.model;

import android.content.Context;

import androidx.annotation.DrawableRes;

import app.log3.TextBuilders;

/**
 * MTD 风险项
 */

public class RiskItemInfo {

    public String riskKey;
    public int riskLevel;
    public String riskName;
    public String riskDes;
    public int scanType;

    @DrawableRes
    public int typeIconResId; // 类型icon

    public String solveSuggestion; // 解决建议

    public String extraData; // 额外信息

    /**
     * Assigned without a null check, so it may be null and callers should test it before calling
     * solve.
     */
    public RiskSolveAction solveAction; // 解决动作

    public RiskItemInfo(final String riskKey, final int scanType, final int riskLevel,
            final String riskName, final String riskDes, @DrawableRes final int typeIconResId,
            final String solveSuggestion, final String extraData,
            final RiskSolveAction solveAction) {

        this.riskKey = riskKey;
        this.scanType = scanType;
        this.riskLevel = riskLevel;
        this.riskName = riskName;
        this.riskDes = riskDes;
        this.typeIconResId = typeIconResId;
        this.solveSuggestion = solveSuggestion;
        this.extraData = extraData;
        this.solveAction = solveAction;
    }

    @Override
    public String toString() {
        // Unlike the subclass summaries, this one includes riskKey and solveSuggestion, and
        // StringBuilder.append prints a null value as "null".
        final StringBuilder sb = TextBuilders.newBuilder("MTDRiskItemInfo{ mRiskKey = ");
        sb.append(riskKey);
        sb.append(", mScanType = ").append(scanType);
        sb.append(", mRiskLevel = ").append(riskLevel);
        sb.append(", mRiskName = '");
        TextBuilders.appendWithSeparator(sb, riskName, '\'', ", mRiskDes = '");
        TextBuilders.appendWithSeparator(sb, riskDes, '\'', ", mTypeIconResId = ");
        return sb.append(typeIconResId).append('\'').append(", mSolveSuggestion = ").append(solveSuggestion)
                .append('}').toString();
    }

    // 解决动作
    public interface RiskSolveAction {

        // 执行解决动作
        void solve(Context context);
    }
}
