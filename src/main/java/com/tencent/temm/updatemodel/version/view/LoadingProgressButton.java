/*
 * A compound button that inflates its own layout into this RelativeLayout. It exposes the
 * background, label and progress bar as public views so callers can change them directly.
 */
package com.tencent.temm.updatemodel.version.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutRes2;
import app.res.ViewIds;

/**
 * 下载升级按钮
 */
public class LoadingProgressButton extends RelativeLayout {

    public View buttonBg;
    public TextView buttonText;
    public ProgressBar progressBar;

    public LoadingProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutRes2.layout_update_loading_button, this);
        buttonBg = findViewById(ViewIds.button_bg);
        buttonText = findViewById(ViewIds.button_text);
        progressBar = findViewById(ViewIds.progress_bar);
    }

    /**
     * 设置文字
     */
    public void setButtonText(String text) {
        buttonText.setText(text);
    }

    @Override
    public void setEnabled(boolean enable) {
        // The background is a separate child view, so it is enabled or disabled explicitly to keep
        // its drawable state in step with the button.
        buttonBg.setEnabled(enable);
        super.setEnabled(enable);
    }
}
