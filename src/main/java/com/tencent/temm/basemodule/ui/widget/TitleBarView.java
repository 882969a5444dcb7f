/*
 * RelativeLayout that inflates the view_title_bar data-binding layout into itself when it is
 * constructed. It hands a TitleBarViewModel to the generated binding. The Object overload casts
 * its argument, so any other type throws ClassCastException.
 */
package com.tencent.temm.basemodule.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.resources4.LayoutRes2;
import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;
import com.tencent.uem_framework.databinding.ViewTitleBarBinding;

public class TitleBarView extends RelativeLayout {

    public ViewTitleBarBinding binding;

    public TitleBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);

        // The true argument attaches the inflated layout as a child of this view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), LayoutRes2.view_title_bar, this, true);
    }

    public void setViewModel(Object viewModel) {
        setViewModel((TitleBarViewModel) viewModel);
    }

    public void setViewModel(TitleBarViewModel viewModel) {
        binding.setViewModel(viewModel);
    }
}
