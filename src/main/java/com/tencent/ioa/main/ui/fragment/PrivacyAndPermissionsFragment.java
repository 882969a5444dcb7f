/*
 * Shows a list from PrivacyItemsProvider in the shared title-bar-and-refresh layout. l() creates
 * the provider with the activity, observes liveItems with this fragment as lifecycle owner, passes
 * each emission to showList and requests a refresh. The title bar has a back icon that calls e().
 */
package com.tencent.ioa.main.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.SwipeRefreshAndRecyclerViewModel;
import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;

import app.binding.IntStates;
import app.settings2.PrivacyItemsProvider;

import app.colors.DrawableIds;
import app.colors.StringRes;

import util.DensityUtils;

public class PrivacyAndPermissionsFragment extends TitleBarAndRefreshFragment {
    public PrivacyItemsProvider privacyViewModel;
    public static final int defaultCode = 0;

    @Override
    public void l(@NonNull  View view) {
        super.l(view);
        privacyViewModel = new PrivacyItemsProvider(getActivity());
        privacyViewModel.liveItems.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // The emitted object is cast to ArrayListModel without a check.
                showList((ArrayListModel)o);
            }
        });
        privacyViewModel.refresh();
    }

    @Override
    public SwipeRefreshAndRecyclerViewModel createRefreshViewModel() {
        SwipeRefreshAndRecyclerViewModel refreshModel = new SwipeRefreshAndRecyclerViewModel();
        refreshModel.icon = getResources().getDrawable(DrawableIds.card_bg);
        int leftAndRightPadding = DensityUtils.dpToPx(7);
        int topPadding = DensityUtils.dpToPx(16);
        // The padding is 7 dp on the left and right, 16 dp on top and 0 at the bottom.
        refreshModel.listener = new IntStates(leftAndRightPadding, topPadding, leftAndRightPadding, 0);
        return refreshModel;
    }

    @Override
    public TitleBarViewModel createTitleBarViewModel() {
        return new TitleBarViewModel(getString(StringRes.privacy_and_permissions), getResources().getDrawable(DrawableIds.ic_back_dark), new View.OnClickListener() {
            public void onClick(View v) {
                PrivacyAndPermissionsFragment.this.e();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers are dropped when the fragment is destroyed.
        privacyViewModel.liveItems.removeObservers(this);
    }
}
