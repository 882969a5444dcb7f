/*
 * Plain dialog with a title, a content text and two text buttons, using the AppDialog style. The
 * four view fields are only bound in onCreate. The setters must therefore be called after the
 * dialog has been created, for example after show(); before that the fields are null and any
 * setter throws NullPointerException. Each setter hides its view when given null or empty text and
 * shows and fills it otherwise. That lets callers drop a title or a button just by passing no
 * text.
 */
package ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutRes;
import app.resources4.ResourceIds;
import app.resources4.StyleRes;

public class AppDialog extends Dialog {
    public TextView titleView;
    public TextView contentView;
    public TextView leftButton;
    public TextView rightButton;

    public AppDialog(Context context) {
        super(context, StyleRes.AppDialog);
    }

    public void setContentText(String text) {
        if (TextUtils.isEmpty(text)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(text);
        }
    }

    /**
     * When the button is hidden, its listener is also cleared, so a handler from an earlier call
     * cannot fire. The right-button setter follows the same rule.
     */
    public void setLeftButtonText(String text, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(text)) {
            leftButton.setVisibility(View.GONE);
            leftButton.setOnClickListener(null);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(text);
            leftButton.setOnClickListener(onClickListener);
        }
    }

    public void setRightButtonText(String text, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(text)) {
            rightButton.setVisibility(View.GONE);
            rightButton.setOnClickListener(null);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(text);
            rightButton.setOnClickListener(onClickListener);
        }
    }

    public void setTitleText(String text) {
        if (TextUtils.isEmpty(text)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_app);
        // Touches outside the dialog do not dismiss it. This call does not change what the back
        // key does.
        setCanceledOnTouchOutside(false);
        // These lookups fill the fields the setters depend on; they must stay after setContentView
        // or they return null.
        titleView = findViewById(ResourceIds.dialog_title);
        contentView = findViewById(ResourceIds.dialog_content);
        leftButton = findViewById(ResourceIds.dialog_btn_left);
        rightButton = findViewById(ResourceIds.dialog_btn_right);
    }
}
