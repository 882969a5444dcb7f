/*
 * Holds a dialog's title view, message view and positive and negative buttons, along with four
 * bindable strings for their texts. The four abstract setters are the entry points a subclass
 * implements to change those strings.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutMainDialogBinding extends ViewDataBinding {
    @NonNull
    public final Button positiveButton;
    @NonNull
    public final Button negativeButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView messageView;
    @Bindable
    public String mTitle;
    @Bindable
    public String mMessage;
    @Bindable
    public String mPositiveText;
    @Bindable
    public String mNegativeText;

    /**
     * Only stores the views the subclass has already resolved from the layout; the local field
     * count passes straight through to ViewDataBinding.
     */
    public LayoutMainDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button positiveButton, Button negativeButton, TextView titleView
        , TextView messageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.titleView = titleView;
        this.messageView = messageView;
    }
    public abstract void setTitle(@Nullable String Title);
    public abstract void setMessage(@Nullable String Message);
    public abstract void setPositiveText(@Nullable String PositiveText);
    public abstract void setNegativeText(@Nullable String NegativeText);
}
