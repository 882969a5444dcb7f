/*
 * Confirm handler for the line-switch confirmation dialog: it dismisses the dialog, printing any
 * exception, and then asks the owner to switch to the line it was built with.
 */
package app.settings2;

import app.dialog.SetConfirmDialog;
import antivirus.config.StatusInfo;

public class ConfirmSetChangeListener implements SetConfirmDialog.ConfirmListener {

    public final SetLineListProvider owner;
    public final SetConfirmDialog dialog;
    public final StatusInfo setItem;

    public ConfirmSetChangeListener(SetLineListProvider owner, SetConfirmDialog dialog, StatusInfo setItem) {
        this.owner = owner;
        this.dialog = dialog;
        this.setItem = setItem;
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

        // Runs even when dismiss threw, so a failed dismiss never blocks the switch.
        owner.requestSetChange(setItem);
    }
}
