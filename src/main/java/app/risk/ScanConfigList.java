/*
 * A list pre-filled with the single system scan config, which keeps a reference to the given
 * scanner.
 */
package app.risk;

import app.scan.model.ScanConfig;

import java.util.ArrayList;

/** 系统扫描配置 List 包装*/
public class ScanConfigList extends ArrayList<ScanConfig> {

    public final SystemRiskScanner scanner;

    public ScanConfigList(SystemRiskScanner scanner) {
        this.scanner = scanner;
        add(ScanConfig.createScanConfig(ScanConfig.T_SYSTEM));
    }
}
