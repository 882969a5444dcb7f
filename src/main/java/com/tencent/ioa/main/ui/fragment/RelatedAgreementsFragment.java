/*
 * Shows a list from LegalItemsProvider in the shared title-bar-and-refresh layout. l() creates the
 * provider with the activity, observes liveItems with this fragment as lifecycle owner, sends each
 * emission to showList and requests a refresh. The back icon in the title bar calls e().
 */
package com.tencent.ioa.main.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.SwipeRefreshAndRecyclerViewModel;
import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;

import app.binding.IntStates;
import app.settings2.LegalItemsProvider;

import app.colors.DrawableIds;
import app.colors.StringRes;

import util.DensityUtils;

public class RelatedAgreementsFragment extends TitleBarAndRefreshFragment {
    public LegalItemsProvider agreementViewModel;
    public static final int defaultCode = 0;

    @Override
    public void l(@NonNull View view) {
        super.l(view);
        agreementViewModel = new LegalItemsProvider(getActivity());
        agreementViewModel.liveItems.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // The emitted object is cast to ArrayListModel without a check.
                showList((ArrayListModel)o);
            }
        });
        agreementViewModel.refresh();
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
        return new TitleBarViewModel(getString(StringRes.related_agreements), getResources().getDrawable(DrawableIds.ic_back_dark), new View.OnClickListener() {
            public void onClick(View v) {
                RelatedAgreementsFragment.this.e();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers are dropped when the fragment is destroyed.
        agreementViewModel.liveItems.removeObservers(this);
    }
}
