/*
 * Declares the ErrorView, NoDataView and RecyclerView of one layout, together with the bindable
 * SwipeRefreshAndRecyclerViewModel they are bound from, leaving setViewModel and the binding logic
 * to a subclass.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ioa.main.ui.view.ErrorView;
import com.tencent.ioa.main.ui.view.NoDataView;
import com.tencent.ioa.main.ui.viewmodel.SwipeRefreshAndRecyclerViewModel;

public abstract class ViewSwipeRefreshAndRecyclerBinding extends ViewDataBinding {

    @NonNull
    public final ErrorView errorView;
    @NonNull
    public final NoDataView noDataView;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * The three views arrive already looked up and are kept as final fields, while the local field
     * count is passed on unchanged to ViewDataBinding.
     */
    public ViewSwipeRefreshAndRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ErrorView errorView, NoDataView noDataView, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorView = errorView;
        this.noDataView = noDataView;
        this.recyclerView = recyclerView;
    }
    /**
     * Abstract here, so a subclass decides how the model is stored and when a rebind is requested.
     */
    public abstract void setViewModel(@Nullable SwipeRefreshAndRecyclerViewModel ViewModel);

    @Bindable
    public SwipeRefreshAndRecyclerViewModel mViewModel;
}
