/*
 * Cancel button of the VPN permission dialog. It dismisses the dialog and reports a Failed state
 * to the tunnel service, so cancelling is handled as a failed start.
 */
package app.home;

import app.log.AppLogger;
import app.ngn.NgnService;
import com.tencent.ngn.NGNCore;
import ui.common.CommonDialog;

public final class VpnPermCancelListener implements CommonDialog.FirstClickListener{
    public final CommonDialog dialog;

    public VpnPermCancelListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        AppLogger.info("TAG_HOME","[privacy_protection] cancelClick");
        if(dialog != null) {
            dialog.dismiss();
        }

        NgnService.ServiceHolder.instance.onStateChanged(NGNCore.State.Failed);
    }
}
