/*
 * Holds the message, icon and title views of an error panel, together with the ErrorViewModel they
 * display, for a subclass to bind.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.main.ui.viewmodel.ErrorViewModel;

public abstract class ViewErrorBinding extends ViewDataBinding {

    @NonNull
    public final TextView messageText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    public ViewErrorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView messageText, ImageView iconImage, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }
    /**
     * ViewErrorBindingImpl stores the model, marks it dirty and requests a rebind; null is
     * accepted.
     */
    public abstract void setViewModel(@Nullable ErrorViewModel ViewModel);

    @Bindable
    public ErrorViewModel mViewModel;
}
