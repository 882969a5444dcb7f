/*
 * A RelativeLayout that inflates the no-data layout into itself through data binding and hands it
 * a NoDataViewModel. All three setters end in the same binding.setViewModel call.
 */
package com.tencent.ioa.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.tencent.ioa.impl.databinding.ViewNoDataBinding;
import com.tencent.ioa.main.ui.viewmodel.NoDataViewModel;
import com.tencent.tmf.android.api.annotation.KeepNotProguard;

import app.colors.LayoutRes2;

public class NoDataView extends RelativeLayout {
    public ViewNoDataBinding binding;

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // Because attachToRoot is true, the inflated layout sits inside this view, and binding
        // stays the handle for model updates.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), LayoutRes2.view_no_data, this, true);
    }

    @KeepNotProguard
    public void setNoDataViewModel(NoDataViewModel model) {
        binding.setViewModel(model);
    }

    /**
     * The cast is unchecked, so a non-NoDataViewModel argument throws ClassCastException.
     */
    public void setViewModel(Object model) {
        setViewModel((NoDataViewModel) model);
    }

    public void setViewModel(NoDataViewModel model) {
        binding.setViewModel(model);
    }
}
