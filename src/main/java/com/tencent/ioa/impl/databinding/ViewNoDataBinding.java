/*
 * Declares the message, icon and title views of an empty-state panel, plus the bindable
 * NoDataViewModel that a subclass writes into them.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.main.ui.viewmodel.NoDataViewModel;

public abstract class ViewNoDataBinding extends ViewDataBinding {

    @NonNull
    public final TextView messageText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    public ViewNoDataBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView messageText, ImageView iconImage, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }
    /**
     * ViewNoDataBindingImpl keeps the given model, flags it dirty and schedules a rebind; a null
     * model is allowed.
     */
    public abstract void setViewModel(@Nullable NoDataViewModel ViewModel);

    @Bindable
    public NoDataViewModel mViewModel;
}
