/*
 * Confirm button of the VPN permission dialog. It dismisses the dialog and calls
 * IoaCardHelper.openVpn, which posts CONNECTING, disables the button and queues the start task.
 */
package app.home;

import app.log.AppLogger;
import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;
import ui.common.CommonDialog;

public final class VpnPermConfirmListener implements CommonDialog.SecondClickListener{
    public final CommonDialog dialog;
    public final MainFragmentViewModel model;

    public VpnPermConfirmListener(CommonDialog dialog, MainFragmentViewModel model) {
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void onClick() {
        AppLogger.info("TAG_HOME","[privacy_protection] confirmClick");
        if(dialog != null) {
            dialog.dismiss();
        }
        IoaCardHelper.openVpn(model);
    }
}
