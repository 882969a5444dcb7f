/*
 * Holds the views and the dialog view model for a simple dialog layout: a title, a message and two
 * button text views, all non-null and fixed once built. The view model is a plain public field
 * that a subclass assigns and applies.
 */
package com.tencent.uem_framework.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.temm.basemodule.ui.base.viewmodel.DialogViewModel;

public abstract class DialogSimpleBinding extends ViewDataBinding {

    @Bindable
    public DialogViewModel viewModel;
    @NonNull
    public final TextView firstButton;
    @NonNull
    public final TextView secondButton;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView titleText;

    /**
     * Passes the component, root and local field count to ViewDataBinding, then keeps the four
     * text views the subclass pulls from its bindings array.
     */
    public DialogSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout dialogBtnLayout, TextView firstButton, TextView secondButton, TextView messageText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.messageText = messageText;
        this.titleText = titleText;
    }

}
