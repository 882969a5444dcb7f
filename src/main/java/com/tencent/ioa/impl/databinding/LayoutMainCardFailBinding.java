/*
 * Declares the fail-card binding: a retry button, a bindable view model, and an abstract setter
 * that the generated implementation fills in.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;

public abstract class LayoutMainCardFailBinding extends ViewDataBinding {

    @NonNull
    public final Button retryButton;
    /**
     * Read by the implementation's executeBindings to reach the view model's failTexts.
     */
    @Bindable
    public MainFragmentViewModel mViewModel;
    public LayoutMainCardFailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button retryButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.retryButton = retryButton;
    }
    /**
     * Implementations store the model and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable MainFragmentViewModel viewModel);
}
