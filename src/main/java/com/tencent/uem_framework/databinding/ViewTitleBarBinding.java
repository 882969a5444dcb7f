/*
 * Declares the title bar views and the TitleBarViewModel they display: a root layout, a title text
 * and an action button. setViewModel is left abstract so a subclass can store the model and
 * schedule a rebind.
 */
package com.tencent.uem_framework.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;

public abstract class ViewTitleBarBinding extends ViewDataBinding {

    @Bindable
    public TitleBarViewModel viewModel;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView actionButton;
    @NonNull
    public final TextView titleText;

    /**
     * Passes the first three arguments to ViewDataBinding and keeps the three views handed in by
     * the subclass.
     */
    public ViewTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout, TextView actionButton, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.titleText = titleText;
    }

    public abstract void setViewModel(@Nullable TitleBarViewModel viewModel);

}
