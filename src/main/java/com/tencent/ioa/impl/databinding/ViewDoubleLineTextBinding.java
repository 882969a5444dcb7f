/*
 * Holds a two-line row's views, fixed at construction, and two bindable variables: the
 * DLTextViewModel with the row's data and an IndexedCallback.Tag listener. Only the view model has
 * an abstract setter here, so the listener goes in through the field or setVariable.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.main.ui.viewmodel.DLTextViewModel;

import app.binding.IndexedCallback;

/**
 * Base type for a two-line list row: the name and its value on the first line, a second line and
 * a remark below, an optional leading icon and a trailing arrow.
 */
public abstract class ViewDoubleLineTextBinding extends ViewDataBinding {

    @Bindable
    public DLTextViewModel mViewModel;
    /**
     * Bindable like mViewModel, but with no typed setter in this type.
     */
    @Bindable
    public IndexedCallback.Tag mListener;

    @NonNull
    public final ImageView enabledIcon;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ImageView moreImg;
    @NonNull
    public final TextView remarkTextView;
    @NonNull
    public final TextView secondLineTextView;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView2;

    /**
     * i goes to ViewDataBinding as its observed-field count. textView, textView2, remarkTextView
     * and secondLineTextView share a type, so their order in the argument list alone decides which
     * field gets which view.
     */
    public ViewDoubleLineTextBinding(Object obj, View view, int i, ImageView enabledIcon,
            RelativeLayout container, ImageView moreImg, TextView remarkTextView,
            TextView secondLineTextView, TextView textView, TextView textView2) {
        super(obj, view, i);
        this.enabledIcon = enabledIcon;
        this.container = container;
        this.moreImg = moreImg;
        this.remarkTextView = remarkTextView;
        this.secondLineTextView = secondLineTextView;
        this.textView = textView;
        this.textView2 = textView2;
    }

    /**
     * Implemented by the concrete binding.
     */
    public abstract void setViewModel(@Nullable DLTextViewModel viewModel);
}
