/*
 * Shows a list from DeviceInfoProvider below a header text taken from the collect_user_info_list
 * string. l() shows or hides binding.titleText depending on whether that string is empty. It then
 * observes the provider's liveItems, passes each ArrayListModel to showList and requests a
 * refresh.
 */
package com.tencent.ioa.main.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.SwipeRefreshAndRecyclerViewModel;
import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;

import app.binding.IntStates;
import app.settings2.DeviceInfoProvider;

import app.colors.DrawableIds;
import app.colors.StringRes;

import util.DensityUtils;

public class PersonalInfoViewFragment extends TitleBarAndRefreshFragment {

    public DeviceInfoProvider personalInfoViewModel;
    public static final int defaultCode = 0;

    @Override
    public void l(@NonNull  View view) {
        super.l(view);
        String tipText = getContext().getString(StringRes.collect_user_info_list);
        // An empty string sets the header to GONE, so it takes no space; otherwise the text is
        // shown.
        if (TextUtils.isEmpty(tipText)) {
            binding.titleText.setVisibility(View.GONE);
        }else{
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(tipText);
        }
        // The provider is created on each l() call and refreshed right after the observer is
        // attached.
        personalInfoViewModel = new DeviceInfoProvider(getActivity());
        personalInfoViewModel.liveItems.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // The emitted object is cast without a check, so the provider must emit an
                // ArrayListModel.
                showList((ArrayListModel)o);
            }
        });
        personalInfoViewModel.refresh();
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
        return new TitleBarViewModel(getString(StringRes.view_personal_info), getResources().getDrawable(DrawableIds.ic_back_dark), new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the back icon calls e().
                PersonalInfoViewFragment.this.e();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers are dropped when the fragment is destroyed.
        personalInfoViewModel.liveItems.removeObservers(this);
    }
}
