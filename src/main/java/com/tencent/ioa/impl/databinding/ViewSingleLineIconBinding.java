/*
 * Declares the icon, container and label of a single-line row, along with its two bindable
 * variables: an SLIconViewModel and an IndexedCallback.Tag listener. Unlike the other base classes
 * here it has no abstract setter, and ViewSingleLineIconBindingImpl assigns both variables through
 * setVariable.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.main.ui.viewmodel.SLIconViewModel;

import app.binding.IndexedCallback;

public abstract class ViewSingleLineIconBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final TextView labelText;
    public ViewSingleLineIconBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconImage, RelativeLayout container, TextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.container = container;
        this.labelText = labelText;
    }

    @Bindable
    public SLIconViewModel mViewModel;

    @Bindable
    public IndexedCallback.Tag mListener;
}
