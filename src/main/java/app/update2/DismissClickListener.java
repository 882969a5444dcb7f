/*
 * Dismisses the UpdateDialog's dialog and sets dialogType to -1, so the next showUpdateDialog call
 * does not treat a dialog as still showing.
 */
package app.update2;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final UpdateDialog dialog;

    public DismissClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dialog.dismiss();
        this.dialog.dialogType = -1;
    }
}
