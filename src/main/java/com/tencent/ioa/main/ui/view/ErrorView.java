/*
 * A RelativeLayout that inflates the error layout into itself through data binding and hands it an
 * ErrorViewModel. All three setters end in the same binding.setViewModel call.
 */
package com.tencent.ioa.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.tencent.ioa.impl.databinding.ViewErrorBinding;
import com.tencent.ioa.main.ui.viewmodel.ErrorViewModel;
import com.tencent.tmf.android.api.annotation.KeepNotProguard;

import app.colors.LayoutRes2;

public class ErrorView extends RelativeLayout {
    public ViewErrorBinding binding;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // Because attachToRoot is true, the inflated layout sits inside this view, and binding
        // stays the handle for model updates.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), LayoutRes2.view_error, this, true);
    }

    @KeepNotProguard
    public void setErrorViewModel(ErrorViewModel model) {
        binding.setViewModel(model);
    }

    /**
     * The cast is unchecked, so a non-ErrorViewModel argument throws ClassCastException.
     */
    public void setViewModel(Object model) {
        setViewModel((ErrorViewModel) model);
    }

    public void setViewModel(ErrorViewModel model) {
        binding.setViewModel(model);
    }
}
