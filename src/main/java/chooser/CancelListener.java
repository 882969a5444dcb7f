package chooser;

import android.view.View;

import com.tencent.tmf.sysweb.impl.controller.filechooser.dialog.BottomDialog;

/**
 * The sheet's cancel button when the caller gave none: closes the sheet.
 */
public class CancelListener implements View.OnClickListener {

    public final BottomDialog.CustomDialog dialog;

    public CancelListener(BottomDialog.CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
