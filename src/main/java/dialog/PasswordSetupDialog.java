/*
 * Builds its whole layout in code in the constructor: a centred title, the fingerprint switch and
 * the confirm and cancel buttons in one vertical column. The owner sets setupListener and may hide
 * switchView before showing the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.ioa.R;

import app.resid.TextRes;

/**
 * Asks the user to set the secondary password (the gesture lock) before the tunnel or the token
 * opens; switchView chooses fingerprint unlock as well. Confirm hands the choice to setupListener,
 * which closes the dialog once the setting has a result; cancel closes it.
 */
public class PasswordSetupDialog extends Dialog {

    public interface OnSetupListener {
        void onSetup(boolean hasFinger);
    }

    /**
     * May stay null; confirm then does nothing.
     */
    public OnSetupListener setupListener;
    public final Switch switchView;

    public PasswordSetupDialog(@NonNull Context context) {
        super(context, TextRes.MainFragVerifyDialog);
        // Only outside touches are blocked; setCancelable is not called, so the back key can still
        // close the dialog.
        setCanceledOnTouchOutside(false);
        // 20 dp in pixels, e.g. 60 px at density 3; the switch uses half of it above and below.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundResource(R.drawable.shape_dialog_round_white_bg);

        TextView title = new TextView(context);
        title.setText(R.string.setting_auth_mode_gesture_title);
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        switchView = new Switch(context);
        switchView.setText(R.string.setting_auth_mode_fingerprint_title);
        switchView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(switchView);

        Button confirm = new Button(context);
        confirm.setText(R.string.dialog_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setupListener != null) {
                    // A hidden switch always reports false, even if it was left checked.
                    setupListener.onSetup(switchView.getVisibility() == View.VISIBLE && switchView.isChecked());
                }
            }
        });
        root.addView(confirm);

        Button cancel = new Button(context);
        cancel.setText(R.string.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling setupListener, so no choice is reported.
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }
}
