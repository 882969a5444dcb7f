/*
 * Dismisses the given dialog when its second button is clicked, and ignores the click when the
 * dialog is null.
 */
package app.log;

import ui.common.CommonDialog;

public class DialogOkListener implements CommonDialog.SecondClickListener {
    public final CommonDialog dialog;
    public DialogOkListener(LogCollector collector, CommonDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
