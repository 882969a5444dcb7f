/*
 * Holds what each VerifyDialog button action needs: the dialog itself and, for cancel, the
 * caller's click listener.
 */
package auth.secondary;

import android.view.View;

import app.dialog.VerifyDialog;

/**
 * The two button actions of a VerifyDialog: CancelListener closes it and runs the caller's
 * listener; ConfirmListener closes it and signs out (VerifyDialog does the sign-out).
 */
public interface AuthDialogCallbacks {

    /**
     * Both classes only keep references. The button behaviour comes from the VerifyDialog callback
     * interfaces they implement.
     */
    class CancelListener implements VerifyDialog.CancelCallback {
        public final VerifyDialog dialog;
        public final View.OnClickListener listener;

        public CancelListener(VerifyDialog dialog, View.OnClickListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }
    }

    class ConfirmListener implements VerifyDialog.ConfirmCallback {
        public final VerifyDialog dialog;

        public ConfirmListener(VerifyDialog dialog) {
            this.dialog = dialog;
        }
    }
}
