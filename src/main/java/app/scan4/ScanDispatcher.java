/*
 * Contract for starting scans for chosen risk types and reading back app risk results.
 */
package app.scan4;

import app.scan.model.RiskResult;
import app.scan.model2.AppRiskInfo;

import java.util.List;

public interface ScanDispatcher {
    List<AppRiskInfo> getScanResults();

    void startScan(RiskResult... scanTypes);
}
