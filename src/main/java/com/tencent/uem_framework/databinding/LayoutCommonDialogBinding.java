/*
 * Declares the views and the four dialog strings a common dialog layout binds: title, message and
 * two button labels. Each string is a public bindable field with an abstract setter that a
 * subclass implements to store the value and schedule a rebind.
 */
package com.tencent.uem_framework.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutCommonDialogBinding extends ViewDataBinding {

    @Bindable
    public String messageText;
    @Bindable
    public String titleText;
    @Bindable
    public String firstButtonText;
    @Bindable
    public String secondButtonText;
    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView messageView;

    /**
     * Hands the first three arguments to ViewDataBinding and keeps the two buttons and two text
     * views the subclass pulls from its bindings array.
     */
    public LayoutCommonDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, Button firstButton, Button secondButton, TextView titleView, TextView messageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.titleView = titleView;
        this.messageView = messageView;
    }

    public abstract void setFirstButtonText(@Nullable String firstButtonText);

    public abstract void setSecondButtonText(@Nullable String secondButtonText);

    public abstract void setTitleText(@Nullable String titleText);

    public abstract void setMessageText(@Nullable String messageText);

}
