/*
 * Builds a list of scan configs pre-filled with one network-scan config, keeping a reference to
 * its presenter.
 */
package app.norvavik;

import app.scan.model.ScanConfig;

import java.util.ArrayList;

public class ScanConfigList extends ArrayList<ScanConfig> {
    public final NorvaVikPresenter presenter;

    public ScanConfigList(NorvaVikPresenter presenterParam) {
        presenter = presenterParam;
        ScanConfig scanConfig = ScanConfig.createScanConfig(ScanConfig.T_NET);
        super.add(scanConfig);
    }
}
