/*
 * Holds the root LinearLayout of a combined row and its bindable DLSwitchAndTextViewModel; the
 * implementation subclass reads that model and hands its parts to two included child bindings.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.main.ui.viewmodel.DLSwitchAndTextViewModel;

public abstract class ViewDoubleLineSwitchAndSingleLineTextBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;

    public ViewDoubleLineSwitchAndSingleLineTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    @Bindable
    public DLSwitchAndTextViewModel mViewModel;

}
