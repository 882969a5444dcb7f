/*
 * Click handler for a confirm button shown in an AppDialog over a GraphicLockFragment. On click it
 * logs, dismisses the dialog if one was supplied, and then sets the fragment's view model step to
 * 9. The null check lets the listener be built without a dialog.
 */
package auth.secondary;

import android.app.Dialog;
import android.view.View;

import com.tencent.temm.mummodule.secondarypsw.GraphicLockFragment;
import app.log.AppLogger;
import ui.common.AppDialog;

public class GraphicLockConfirmListener implements View.OnClickListener {
    public final AppDialog dialog;
    public final GraphicLockFragment fragment;

    public GraphicLockConfirmListener(GraphicLockFragment graphicLockFragment, AppDialog appDialog) {
        this.fragment = graphicLockFragment;
        this.dialog = appDialog;
    }

    @Override
    public void onClick(View view) {
        AppLogger.info("MUM_GraphicLockFragment", "[privacy_protection] confirmClick");
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        this.fragment.viewModel.step.set(9);
    }
}
