/*
 * Declares the binding surface for a row with a title, a detail line and a Switch inside a
 * RelativeLayout: the four view references, the bindable view model and the operator-listener tag,
 * with setViewModel left to the implementation.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.main.ui.viewmodel.DLSwitchViewModel;

import app.binding.IndexedCallback;

public abstract class ViewDoubleLineSwitchBinding extends ViewDataBinding {

    @Bindable
    public IndexedCallback.Tag mOperatorListener;
    @Bindable
    public DLSwitchViewModel mViewModel;

    @NonNull
    public final TextView detailView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final Switch toggleSwitch;
    @NonNull
    public final RelativeLayout rootLayout;

    public abstract void setViewModel(@Nullable DLSwitchViewModel ViewModel);

    /**
     * The arguments come in a different order from the field declarations (detail, switch, layout,
     * title); swapping the two TextViews would still compile but give the title and detail each
     * other's view.
     */
    public ViewDoubleLineSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView detailView, Switch toggleSwitch, RelativeLayout rootLayout, TextView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.detailView = detailView;
        this.titleView = titleView;
        this.toggleSwitch = toggleSwitch;
        this.rootLayout = rootLayout;
    }

}
