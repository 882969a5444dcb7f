/*
 * Opens the threat-detection dialog from the header, using the scan config that the fragment left
 * as a tag on the scan button.
 */
package app.home;

import android.view.View;

import com.tencent.ioa.main.ui.fragment.MainFragment;
import com.tencent.temm.mtd.api.ui.IMTD_UIService;
import com.tencent.tmf.android.api.ServiceManager;

import app.log.AppLogger;
import app.scan.model.ScanConfigList;

/**
 * Header status button: opens the threat-detection page for the scan types that the last
 * compliance config asked for (kept on the scan button's tag by MainFragment.refreshScan).
 * Nothing opens before a config has been applied.
 */
public final class HelpClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public HelpClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object tag = fragment.mainBinding.headerBinding.scanButton.getTag();
        AppLogger.info(HomeTags.tag, "单击头部检测按钮, config: " + tag);
        // A null tag, or a tag of any other type, means no config has been applied yet, so the tap
        // does nothing.
        if (!(tag instanceof ScanConfigList)) {
            return;
        }
        IMTD_UIService uiService = ServiceManager.with(fragment.getContext()).getService(IMTD_UIService.class);
        // The UI service may not be registered with the service manager; then no dialog is shown.
        if (uiService != null) {
            uiService.showDialog((ScanConfigList) tag);
        }
    }
}
