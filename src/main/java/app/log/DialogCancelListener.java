/*
 * Dismisses the given dialog when its first button is clicked; with a null dialog the click does
 * nothing.
 */
package app.log;

import ui.common.CommonDialog;

public class DialogCancelListener implements CommonDialog.FirstClickListener {
    public final CommonDialog dialog;
    public DialogCancelListener(LogCollector collector, CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
