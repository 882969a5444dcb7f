/*
 * Binds a SwipeRefreshAndRecyclerViewModel to a RelativeLayout that holds an error view, a no-data
 * view and a RecyclerView. Each observable the view model exposes is registered under a local id
 * from 0 to 7. A change reported through onFieldChange sets that id's bit in dirtyFlags and
 * schedules a rebind, while setViewModel and invalidateAll set bits 8 and 9. executeBindings takes
 * and clears the pending bits under the object's lock, re-reads only the values whose masks match,
 * and re-registers their observables. It then pushes the results to the views: visibility from the
 * state, the child view models, the background, four margin values, and the list items into an
 * adapter it creates on first use.
 */
package com.tencent.ioa.impl.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ioa.main.ui.adapter.AMPagedListAdapter;
import com.tencent.ioa.main.ui.adapter.AMRecyclerAdapter;
import com.tencent.ioa.main.ui.view.ErrorView;
import com.tencent.ioa.main.ui.view.NoDataView;
import com.tencent.ioa.main.ui.viewmodel.ErrorViewModel;
import com.tencent.ioa.main.ui.viewmodel.ListModel;
import com.tencent.ioa.main.ui.viewmodel.NoDataViewModel;
import com.tencent.ioa.main.ui.viewmodel.SwipeRefreshAndRecyclerViewModel;

import app.auth2.CommonUtils;

import app.risk2.AdapterHost;

import app.binding.IntStates;

public class ViewSwipeRefreshAndRecyclerBindingImpl extends ViewSwipeRefreshAndRecyclerBinding  {

    // variables
    public long dirtyFlags = -1L;
    // views
    @NonNull
    public final RelativeLayout rootLayout;

    public ViewSwipeRefreshAndRecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's four views into an array indexed 0 for the root, 1 for
        // the recycler, 2 for the no-data view and 3 for the error view, which the private
        // constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }
    private ViewSwipeRefreshAndRecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 passed up is the number of local observable slots, matching the registration ids 0
        // through 7 used in executeBindings.
        super(bindingComponent, root, 8
            , (ErrorView) bindings[3]
            , (NoDataView) bindings[2]
            , (RecyclerView) bindings[1]
            );
        // The views' layout tags are cleared once mapBindings has used them to find the views, and
        // setRootTag ties the root to this binding. invalidateAll then queues the first full bind.
        this.errorView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.noDataView.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable SwipeRefreshAndRecyclerViewModel ViewModel) {
        // The reference is stored before the lock is taken. Bit 0x100 then makes every section of
        // executeBindings re-read from the new model, because all its masks include 0x100.
        // notifyPropertyChanged uses the same id 22 that setVariable accepts.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    /**
     * Reached from onFieldChange for registration 5, the errorModel field. Data binding
     * observables announce a value change with field id 0, so only that id marks bit 0x20.
     * Returning true tells the caller that a rebind is needed, and the other on...Changed methods
     * follow the same pattern with their own bits.
     */
    public final boolean onErrorViewModelChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Registration 2, the items field; it sets 0x4 so the adapter step at the end of
     * executeBindings runs again.
     */
    public final boolean onListModelChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Registration 1, the noDataModel field; it sets 0x2 so the no-data view gets its model again.
     */
    public final boolean onNoDataViewModelChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock means a change that arrives while the views are being
        // updated sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SwipeRefreshAndRecyclerViewModel ViewModel = mViewModel;
        AdapterHost recyclerViewAdapter = null;
        int recyclerViewVisibility;
        int pageIndex;
        int pageCount;
        Drawable ViewModelBackground;
        ErrorViewModel viewModelErrorViewModelGet;
        int pageSize;
        NoDataViewModel viewModelNoDataViewModelGet;
        int errorViewVisibility;
        int noDataViewVisibility;
        ObservableField<ListModel> ViewModelListModel;
        int loadState;
        // 0x3ff is the union of all ten bits. With none set, every value falls to its default and
        // the masks below skip all view updates.
        if ((dirtyFlags & 0x3ffL) != 0L) {
            // Mask 0x301 is the state bit plus the two whole-rebind bits. A null view model or
            // null state reads as 0, which matches no case, so all three children end up GONE. For
            // example, state 2 gives noDataView 0 (VISIBLE) and the other two 8 (GONE); state 1
            // shows only the list, and -1 only the error view.
            if ((dirtyFlags & 0x301L) != 0L) {
                ObservableInt ViewModelStatus;
                if (ViewModel != null) {
                    // read ViewModel.state
                    ViewModelStatus = ViewModel.state;
                } else {
                    ViewModelStatus = null;
                }
                // updateRegistration observes the new ObservableInt under id 0 and replaces
                // whatever was registered there before, so swapping view models moves the listener
                // to the new state.
                updateRegistration(0, ViewModelStatus);
                int status;
                if (ViewModelStatus != null) {
                    status = ViewModelStatus.get();
                } else {
                    status = 0;
                }
                boolean statusEqual1 = status == 1;
                boolean statusEqual2 = status == 2;
                boolean statusEqualNegative1 = status == -1;
                if ((dirtyFlags & 0x301L) != 0L) {
                    dirtyFlags |= statusEqual1 ? 0x2000L : 0x1000L;
                }
                if ((dirtyFlags & 0x301L) != 0L) {
                    dirtyFlags |= statusEqual2 ? 0x8000L : 0x4000L;
                }
                if ((dirtyFlags & 0x301L) != 0L) {
                    dirtyFlags |= statusEqualNegative1 ? 0x800L : 0x400L;
                }
                // status == 1 ? View.VISIBLE : View.GONE
                recyclerViewVisibility = statusEqual1 ? 0 : 8;
                // status == 2 ? View.VISIBLE : View.GONE
                noDataViewVisibility = statusEqual2 ? 0 : 8;
                // status == -1 ? View.VISIBLE : View.GONE
                errorViewVisibility = statusEqualNegative1 ? 0 : 8;
            } else {
                // These defaults are never written to the views, because the visibility update
                // below tests the same 0x301 mask.
                errorViewVisibility = 0;
                recyclerViewVisibility = 0;
                noDataViewVisibility = 0;
            }
            if ((dirtyFlags & 0x302L) != 0L) {
                ObservableField<NoDataViewModel> ViewModelNoDataViewModel;
                if (ViewModel != null) {
                    // read ViewModel.noDataModel
                    ViewModelNoDataViewModel = ViewModel.noDataModel;
                } else {
                    ViewModelNoDataViewModel = null;
                }
                // Registering the ObservableField itself means a later noDataModel.set reaches
                // onNoDataViewModelChanged. The model read from it may be null, and null is passed
                // on to the no-data view.
                updateRegistration(1, ViewModelNoDataViewModel);
                if (ViewModelNoDataViewModel != null) {
                    // read ViewModel.noDataModel.get()
                    viewModelNoDataViewModelGet = ViewModelNoDataViewModel.get();
                } else {
                    viewModelNoDataViewModelGet = null;
                }
            } else {
                viewModelNoDataViewModelGet = null;
            }
            if ((dirtyFlags & 0x304L) != 0L) {
                if (ViewModel != null) {
                    // read ViewModel.items
                    ViewModelListModel = ViewModel.items;
                } else {
                    ViewModelListModel = null;
                }
                // Only the field is kept here; its value is read again at the adapter step at the
                // end.
                updateRegistration(2, ViewModelListModel);
                if (ViewModelListModel != null) {
                    ViewModelListModel.get();
                }
            } else {
                ViewModelListModel = null;
            }
            // 0x3d8 combines the four listener bits (0x8, 0x10, 0x40, 0x80) with 0x100 and 0x200.
            // The listener is therefore looked up only when one of its counters or the whole model
            // may have changed. Each counter has its own registration and bit, so one changed
            // counter updates only its own margin.
            if ((dirtyFlags & 0x3d8L) != 0L) {
                IntStates ViewModelIntStates;
                if (ViewModel != null) {
                    // read ViewModel.listener
                    ViewModelIntStates = ViewModel.listener;
                } else {
                    ViewModelIntStates = null;
                }
                if ((dirtyFlags & 0x308L) != 0L) {
                    ObservableInt ViewModelPageIndex;
                    if (ViewModelIntStates != null) {
                        // The listener's last counter is registered under id 3 and becomes
                        // pageIndex. Likewise, first is id 4 (pageSize), second is id 6
                        // (pageCount) and third is id 7 (loadState). A null at any link of the
                        // chain yields 0.
                        ViewModelPageIndex = ViewModelIntStates.last;
                    } else {
                        ViewModelPageIndex = null;
                    }
                    updateRegistration(3, ViewModelPageIndex);
                    if (ViewModelPageIndex != null) {
                        pageIndex = ViewModelPageIndex.get();
                    } else {
                        pageIndex = 0;
                    }
                } else {
                    pageIndex = 0;
                }
                if ((dirtyFlags & 0x310L) != 0L) {
                    ObservableInt ViewModelPageSize;
                    if (ViewModelIntStates != null) {
                        ViewModelPageSize = ViewModelIntStates.first;
                    } else {
                        ViewModelPageSize = null;
                    }
                    updateRegistration(4, ViewModelPageSize);
                    if (ViewModelPageSize != null) {
                        pageSize = ViewModelPageSize.get();
                    } else {
                        pageSize = 0;
                    }
                } else {
                    pageSize = 0;
                }
                if ((dirtyFlags & 0x340L) != 0L) {
                    ObservableInt ViewModelPageCount;
                    if (ViewModelIntStates != null) {
                        ViewModelPageCount = ViewModelIntStates.second;
                    } else {
                        ViewModelPageCount = null;
                    }
                    updateRegistration(6, ViewModelPageCount);
                    if (ViewModelPageCount != null) {
                        pageCount = ViewModelPageCount.get();
                    } else {
                        pageCount = 0;
                    }
                } else {
                    pageCount = 0;
                }
                if ((dirtyFlags & 0x380L) != 0L) {
                    ObservableInt ViewModelLoadState;
                    if (ViewModelIntStates != null) {
                        ViewModelLoadState = ViewModelIntStates.third;
                    } else {
                        ViewModelLoadState = null;
                    }
                    updateRegistration(7, ViewModelLoadState);
                    if (ViewModelLoadState != null) {
                        loadState = ViewModelLoadState.get();
                    } else {
                        loadState = 0;
                    }
                } else {
                    loadState = 0;
                }
            } else {
                pageSize = 0;
                pageCount = 0;
                pageIndex = 0;
                loadState = 0;
            }
            if ((dirtyFlags & 0x320L) != 0L) {
                ObservableField<ErrorViewModel> ViewModelErrorViewModel;
                if (ViewModel != null) {
                    // read ViewModel.errorModel
                    ViewModelErrorViewModel = ViewModel.errorModel;
                } else {
                    ViewModelErrorViewModel = null;
                }
                updateRegistration(5, ViewModelErrorViewModel);
                if (ViewModelErrorViewModel != null) {
                    // read ViewModel.errorModel.get()
                    viewModelErrorViewModelGet = ViewModelErrorViewModel.get();
                } else {
                    viewModelErrorViewModelGet = null;
                }
            } else {
                viewModelErrorViewModelGet = null;
            }
            // icon is a plain field, not an observable, so it is picked up only when the view
            // model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x300L) != 0L && ViewModel != null) {
                // read ViewModel.icon
                ViewModelBackground = ViewModel.icon;
            } else {
                ViewModelBackground = null;
            }
        } else {
            ViewModelBackground = null;
            viewModelNoDataViewModelGet = null;
            viewModelErrorViewModelGet = null;
            ViewModelListModel = null;
            noDataViewVisibility = 0;
            errorViewVisibility = 0;
            recyclerViewVisibility = 0;
            pageSize = 0;
            loadState = 0;
            pageCount = 0;
            pageIndex = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x301L) != 0L) {
            this.errorView.setVisibility(errorViewVisibility);
            this.noDataView.setVisibility(noDataViewVisibility);
            this.recyclerView.setVisibility(recyclerViewVisibility);
        }
        if ((dirtyFlags & 0x320L) != 0L) {
            this.errorView.setErrorViewModel(viewModelErrorViewModelGet);
        }
        if ((dirtyFlags & 0x302L) != 0L) {
            this.noDataView.setNoDataViewModel(viewModelNoDataViewModelGet);
        }
        if ((dirtyFlags & 0x300L) != 0L) {
            // A null drawable, from a null view model, clears the RecyclerView background.
            ViewBindingAdapter.setBackground(this.recyclerView, ViewModelBackground);
        }
        if ((dirtyFlags & 0x308L) != 0L) {
            // Each counter is passed to CommonUtils.setRelativeMargin with its own selector: 4, 1,
            // 3 or 2. A counter whose source is missing is passed as 0.
            CommonUtils.setRelativeMargin(this.recyclerView, 4, (int) (float) pageIndex);
        }
        if ((dirtyFlags & 0x310L) != 0L) {
            CommonUtils.setRelativeMargin(this.recyclerView, 1, (int) (float) pageSize);
        }
        if ((dirtyFlags & 0x380L) != 0L) {
            CommonUtils.setRelativeMargin(this.recyclerView, 3, (int) (float) loadState);
        }
        if ((dirtyFlags & 0x340L) != 0L) {
            CommonUtils.setRelativeMargin(this.recyclerView, 2, (int) (float) pageCount);
        }
        if ((dirtyFlags & 0x304L) != 0L) {
            // Items are pushed only when both the field and its value are non-null. A null
            // ListModel leaves the current adapter contents as they are.
            if (ViewModelListModel != null) {
                // read ViewModel.items.get()
                ListModel ViewModelListModelGet = ViewModelListModel.get();
                if (ViewModelListModelGet != null) {
                    RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
                    // The adapter kind is chosen once, by the first non-null ListModel: type 301
                    // creates an AMPagedListAdapter and any other type an AMRecyclerAdapter. The
                    // host's inner adapter is installed on the RecyclerView before the first items
                    // are given to it. Later passes reuse the installed adapter and choose the
                    // update call by testing its class, not the model type. An installed adapter
                    // of neither class receives nothing.
                    if (adapter == null) {
                        // model type 301 is backed by a paged list
                        int adapterType;
                        if (ViewModelListModelGet.getModelType() == 301) {
                            adapterType = 2;
                        } else {
                            adapterType = 1;
                        }
                        if (adapterType != 1) {
                            if (adapterType == 2) {
                                recyclerViewAdapter = new AMPagedListAdapter();
                            }
                        } else {
                            recyclerViewAdapter = new AMRecyclerAdapter();
                        }
                        if (recyclerViewAdapter != null) {
                            if (recyclerViewAdapter.getAdapter() != this.recyclerView.getAdapter()) {
                                this.recyclerView.setAdapter(recyclerViewAdapter.getAdapter());
                                recyclerViewAdapter.setModels(ViewModelListModelGet.items);
                            } else {
                                recyclerViewAdapter.setModels(ViewModelListModelGet.items);
                            }
                        }
                    }
                    else if (adapter instanceof AMPagedListAdapter) {
                        ((AMPagedListAdapter) adapter).submitList((PagedList) ViewModelListModelGet.items);
                    }
                    else if (adapter instanceof AMRecyclerAdapter) {
                        ((AMRecyclerAdapter) adapter).setModels(ViewModelListModelGet.items);
                    }
                }
            }
        }
    }

    /**
     * Registration 0, the state ObservableInt; it sets bit 0x1 so the three visibilities are
     * recomputed.
     */
    public final boolean onStatusChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Registration 3, the listener's last counter; it sets 0x8 so margin selector 4 is rewritten.
     */
    public final boolean onPageIndexChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Registration 4, the listener's first counter; it sets 0x10 so margin selector 1 is
     * rewritten.
     */
    public final boolean onPageSizeChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including those set by setViewModel or invalidateAll.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Registration 7, the listener's third counter; it sets 0x80 so margin selector 3 is
     * rewritten.
     */
    public final boolean onLoadStateChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x200 alone already matches every mask in
                // executeBindings, so the other pending bits would add nothing.
                dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * Registration 6, the listener's second counter; it sets 0x40 so margin selector 2 is
     * rewritten.
     */
    public final boolean onPageCountChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration in executeBindings. Each case routes
        // to the handler that sets that id's bit, and ids outside 0 to 7 report no change.
        switch (localFieldId) {
            case 0 :
                {
                    ObservableInt status = (ObservableInt) object;
                    return onStatusChanged(fieldId);
                }
            case 1 :
                {
                    ObservableField noDataViewModel = (ObservableField) object;
                    return onNoDataViewModelChanged(fieldId);
                }
            case 2 :
                {
                    ObservableField listModel = (ObservableField) object;
                    return onListModelChanged(fieldId);
                }
            case 3 :
                {
                    ObservableInt pageIndex = (ObservableInt) object;
                    return onPageIndexChanged(fieldId);
                }
            case 4 :
                {
                    ObservableInt pageSize = (ObservableInt) object;
                    return onPageSizeChanged(fieldId);
                }
            case 5 :
                {
                    ObservableField errorViewModel = (ObservableField) object;
                    return onErrorViewModelChanged(fieldId);
                }
            case 6 :
                {
                    ObservableInt pageCount = (ObservableInt) object;
                    return onPageCountChanged(fieldId);
                }
            case 7 :
                {
                    ObservableInt loadState = (ObservableInt) object;
                    return onLoadStateChanged(fieldId);
                }
            default :
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet;
        // 22 is the only variable id this binding accepts. Any other id returns false and leaves
        // the view model as it was, and a value of another type throws ClassCastException from the
        // cast.
        if (22 == variableId) {
            setViewModel((SwipeRefreshAndRecyclerViewModel) variable);
            variableSet = true;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.status
        flag 1 (0x2L): viewModel.noDataViewModel
        flag 2 (0x4L): viewModel.listModel
        flag 3 (0x8L): viewModel.intStates.pageIndex
        flag 4 (0x10L): viewModel.intStates.pageSize
        flag 5 (0x20L): viewModel.errorViewModel
        flag 6 (0x40L): viewModel.intStates.pageCount
        flag 7 (0x80L): viewModel.intStates.loadState
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
