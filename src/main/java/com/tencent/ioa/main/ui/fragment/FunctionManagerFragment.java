/*
 * Shows a list fed by SupportSource inside the shared title-bar-and-refresh layout. l() creates
 * the source, observes its liveItems with this fragment as lifecycle owner and passes each emitted
 * ArrayListModel to showList, then asks the source to refresh.
 */
package com.tencent.ioa.main.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.SwipeRefreshAndRecyclerViewModel;
import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;

import app.binding.IntStates;
import app.settings2.SupportSource;

import app.colors.DrawableIds;
import app.colors.StringRes;

import util.DensityUtils;

/**
 * 功能管理
 */
public class FunctionManagerFragment extends TitleBarAndRefreshFragment {
    public static final int defaultCode = 0;
    public SupportSource viewModel;

    @Override
    public void l(@NonNull  View view) {
        super.l(view);
        viewModel = new SupportSource(getActivity());
        viewModel.liveItems.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // The emitted object is cast to ArrayListModel without a check, so the source must
                // emit that type.
                showList((ArrayListModel)o);
            }
        });
        viewModel.refresh();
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
        return new TitleBarViewModel(getString(StringRes.function_manager), getResources().getDrawable(DrawableIds.ic_back_dark), new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the back icon calls e().
                FunctionManagerFragment.this.e();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers are dropped when the fragment is destroyed.
        viewModel.liveItems.removeObservers(this);
    }
}
