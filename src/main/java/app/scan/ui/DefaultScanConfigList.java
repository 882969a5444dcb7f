/*
 * A scan config list that starts with a single system scan entry; the presenter is only stored.
 */
package app.scan.ui;

import java.util.ArrayList;

import app.scan.model.ScanConfig;

public class DefaultScanConfigList extends ArrayList<ScanConfig> {
    public final ScanPresenter presenter;

    public DefaultScanConfigList(ScanPresenter presenter) {
        this.presenter = presenter;
        add(ScanConfig.createScanConfig(ScanConfig.T_SYSTEM));
    }
}
