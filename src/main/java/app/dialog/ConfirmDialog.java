/*
 * Dialog built from layout_common_dialog in onCreate. onCreate copies title, content and
 * buttonText into their views once, so later field changes don't reach an already created dialog.
 * Only button b1 is used; b2 is hidden.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.ioa.R;

/**
 * One-button dialog: title, content and a confirm button that calls confirmListener. Set the
 * fields before the dialog is first shown.
 */
public class ConfirmDialog extends Dialog {
    public String title;
    public String content;
    public String buttonText;
    public OnConfirmListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_dialog);
        ((TextView) findViewById(R.id.dialog_title_text)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(content);
        Button button = findViewById(R.id.dialog_button_b1);
        button.setText(buttonText);
        // confirmListener is read at click time, so it can be set after the dialog is shown. With
        // none set the click does nothing, and this handler never dismisses the dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick();
                }
            }
        });
        findViewById(R.id.dialog_button_b2).setVisibility(View.GONE);
    }

    public interface OnConfirmListener {
        void onClick();
    }
}
