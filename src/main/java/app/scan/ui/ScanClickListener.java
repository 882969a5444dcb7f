/*
 * Click handler on the safe result header that starts a new scan. It uses the configured scan list
 * when that list is non-empty, and otherwise the default app, network and system list.
 */
package app.scan.ui;

import android.view.View;

import java.util.List;

import app.scan.model.ScanConfig;

public class ScanClickListener implements View.OnClickListener {
    public final ScanPresenter presenter;

    public ScanClickListener(ScanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        List<ScanConfig> scanConfigs = presenter.scanConfig != null && presenter.scanConfig.mScanConfigs != null && !presenter.scanConfig.mScanConfigs.isEmpty() ? presenter.scanConfig.mScanConfigs : presenter.getScanConfigs();
        presenter.startScan(scanConfigs);
    }
}
