/*
 * Shows the account and security settings as a refreshable list on a screen with a title bar. l
 * builds an AuthModeSource from the host activity, passes each list it publishes to showList and
 * starts a load. The two create methods supply the card styling for the list and a title bar whose
 * back icon calls e.
 */
package com.tencent.ioa.main.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.SwipeRefreshAndRecyclerViewModel;
import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;

import app.settings2.AuthModeSource;

import app.binding.IntStates;

import app.colors.DrawableIds;
import app.colors.StringRes;

import util.DensityUtils;

public class AccountAndSecurityFragment extends TitleBarAndRefreshFragment {
    public static final int DEFAULT_VALUE = 0;
    public AuthModeSource viewModel;

    /**
     * Builds the source from the host activity, sends every list it publishes to showList,
     * then asks for the first load.
     */
    @Override
    public void l(@NonNull View view) {
        super.l(view);
        this.viewModel = new AuthModeSource(getActivity());
        this.viewModel.liveItems.observe(this, new Observer() {
            @Override
            public void onChanged(Object obj) {
                AccountAndSecurityFragment.this.showList((ArrayListModel) obj);
            }
        });
        this.viewModel.refresh();
    }

    @Override
    public SwipeRefreshAndRecyclerViewModel createRefreshViewModel() {
        SwipeRefreshAndRecyclerViewModel swipeRefreshAndRecyclerViewModel = new SwipeRefreshAndRecyclerViewModel();
        swipeRefreshAndRecyclerViewModel.icon = getResources().getDrawable(DrawableIds.card_bg);
        // The four values are 7, 16, 7 and 0 dp, turned into pixels for the current display and
        // passed to IntStates in that order.
        swipeRefreshAndRecyclerViewModel.listener = new IntStates(DensityUtils.dpToPx(7), DensityUtils.dpToPx(16), DensityUtils.dpToPx(7), 0);
        return swipeRefreshAndRecyclerViewModel;
    }

    @Override
    public TitleBarViewModel createTitleBarViewModel() {
        return new TitleBarViewModel(getString(StringRes.account_and_security), getResources().getDrawable(DrawableIds.ic_back_dark), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountAndSecurityFragment.this.e();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment's observers from the live list; viewModel is only set in l, so
        // this relies on l having run.
        this.viewModel.liveItems.removeObservers(this);
    }

}
