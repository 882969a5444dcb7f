/*
 * Holds the state that AMSwipeRefreshAndRecyclerView's binding reads. The list, the no-data model
 * and the error model start empty and the numeric state starts at 0; bound views pick up new
 * values when they are set.
 */
package com.tencent.ioa.main.ui.viewmodel;

import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import app.binding.IntStates;

public class SwipeRefreshAndRecyclerViewModel extends ViewModel {
    public ObservableField<ListModel> items = new ObservableField<>();
    public IntStates listener;
    public ObservableInt state = new ObservableInt(0);
    public ObservableField<NoDataViewModel> noDataModel = new ObservableField<>();
    public ObservableField<ErrorViewModel> errorModel = new ObservableField<>();
    public Drawable icon;
}
