/*
 * Cancel handler for the line-switch confirmation dialog: it only dismisses the dialog, printing
 * any exception from dismiss, and changes nothing else; the stored owner is not used here.
 */
package app.settings2;

import app.dialog.SetConfirmDialog;

public class CancelSetChangeListener implements SetConfirmDialog.CancelListener {

    public final SetLineListProvider owner;
    public final SetConfirmDialog dialog;

    public CancelSetChangeListener(SetLineListProvider owner, SetConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
