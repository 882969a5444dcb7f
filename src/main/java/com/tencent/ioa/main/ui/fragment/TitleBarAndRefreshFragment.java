/*
 * Base for screens made of a title bar above a swipe-refresh list, both driven by one data-bound
 * layout. onCreateView inflates the binding once and reuses it on later calls; onViewCreated gives
 * the title bar and list the view models the subclass builds, with the refresh gesture turned off.
 * Subclasses then push data through showList.
 */
package com.tencent.ioa.main.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.tencent.ioa.impl.databinding.FragmentTitlebarAndRefreshBinding;
import com.tencent.ioa.main.ui.viewmodel.ListModel;
import com.tencent.ioa.main.ui.viewmodel.SwipeRefreshAndRecyclerViewModel;
import com.tencent.temm.basemodule.ui.base.BaseFragment;
import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;

import app.colors.LayoutRes2;

public abstract class TitleBarAndRefreshFragment extends BaseFragment {
    public FragmentTitlebarAndRefreshBinding binding;
    public SwipeRefreshAndRecyclerViewModel refreshModel;

    @Override
    public View onCreateView() {
        if (binding == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), LayoutRes2.fragment_titlebar_and_refresh, null, false);
        }
        // Set on every call so LiveData bindings in the layout follow this fragment's lifecycle.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        binding.titleBar.setViewModel(createTitleBarViewModel());
        // Disables the refresh gesture; the list here is filled only through showList.
        binding.refreshRecycler.setEnabled(false);
        refreshModel = createRefreshViewModel();
        binding.refreshRecycler.setViewModel(refreshModel);
    }

    /**
     * show list
     *
     * @param listModel list
     */
    public void showList(ListModel listModel) {
        // Calls made before onViewCreated has set refreshModel are dropped; otherwise state is set
        // to 1 and then the items are published.
        if (refreshModel != null) {
            refreshModel.state.set(1);
            refreshModel.items.set(listModel);
        }
    }

    /**
     * create the refresh list view model
     *
     * @return refresh list view model
     */
    public abstract SwipeRefreshAndRecyclerViewModel createRefreshViewModel();

    /**
     * init title bar model
     *
     * @return TitleBarModel
     */
    public abstract TitleBarViewModel createTitleBarViewModel();
}
