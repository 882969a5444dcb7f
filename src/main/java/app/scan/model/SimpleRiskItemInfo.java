/*
 * Risk item with no fields of its own, for risks that need only the shared fields. It passes every
 * argument to RiskItemInfo unchanged.
 */
package app.scan.model;

import androidx.annotation.DrawableRes;

/**
 * MTD 风险项
 */

public class SimpleRiskItemInfo extends RiskItemInfo {

    public SimpleRiskItemInfo(String riskKey, int scanType, int riskLevel, String riskName,
            String riskDes, @DrawableRes int typeIconResId, String solveSuggestion, String extraData,
            RiskSolveAction solveAction) {

        super(riskKey, scanType, riskLevel, riskName, riskDes, typeIconResId, solveSuggestion,
                extraData, solveAction);
    }
}
