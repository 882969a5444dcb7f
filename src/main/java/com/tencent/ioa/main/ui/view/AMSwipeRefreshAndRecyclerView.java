/*
 * A pull-to-refresh container that inflates a data-bound layout holding a RecyclerView into itself
 * and passes a SwipeRefreshAndRecyclerViewModel to that binding. The constructor prepares the list
 * before any model is set. After that, content changes arrive only through the bound model.
 */
package com.tencent.ioa.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.ioa.impl.databinding.ViewSwipeRefreshAndRecyclerBinding;
import com.tencent.ioa.main.ui.viewmodel.SwipeRefreshAndRecyclerViewModel;

import app.colors.LayoutRes2;

/**
 * the combination view of swipe refresh layout and recycler view
 */
public class AMSwipeRefreshAndRecyclerView extends SwipeRefreshLayout {
	public ViewSwipeRefreshAndRecyclerBinding binding;

	public AMSwipeRefreshAndRecyclerView(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attachToRoot set to true, the inflated layout becomes a child of this
		// SwipeRefreshLayout, and binding stays the handle for later updates.
		binding = DataBindingUtil.inflate(LayoutInflater.from(context), LayoutRes2.view_swipe_refresh_and_recycler, this, true);
		// A null item animator makes item changes redraw at once, with no animation.
		binding.recyclerView.setItemAnimator(null);
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
	}

	/**
	 * The cast is unchecked, so any argument that is not a SwipeRefreshAndRecyclerViewModel throws
	 * ClassCastException here.
	 */
	public void setViewModel(Object model) {
		setViewModel((SwipeRefreshAndRecyclerViewModel)model);
	}

	public void setViewModel(SwipeRefreshAndRecyclerViewModel model) {
		binding.setViewModel(model);
	}
}
