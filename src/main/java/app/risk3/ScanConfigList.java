/*
 * An ArrayList of scan configs that starts with one T_APP config; ScanStarter passes it to
 * startScan.
 */
package app.risk3;

import java.util.ArrayList;

import app.scan.model.ScanConfig;

// 扫描配置类，包含需要设置的扫描类型
public class ScanConfigList extends ArrayList<ScanConfig> {
    public final RiskScanner scanner;

    public ScanConfigList(RiskScanner scanner) {
        super();
        this.scanner = scanner;
        // 扫描应用信息
        add(ScanConfig.createScanConfig(ScanConfig.T_APP));
    }
}
