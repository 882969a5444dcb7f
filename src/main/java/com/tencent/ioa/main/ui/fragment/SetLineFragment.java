/*
 * Shows a list from SetLineListProvider below a title bar, inside a white vertical LinearLayout
 * that wraps the base fragment's binding view. onViewCreated creates the provider, observes its
 * liveItems and then calls refresh. Each non-null list resizes the wrapped view to fit its rows
 * and is passed to showList. The provider's click callback and the title bar's back button both
 * call e(), and onDestroy detaches the observer and drops the provider's references.
 */
package com.tencent.ioa.main.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.SwipeRefreshAndRecyclerViewModel;
import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;

import app.binding.IntStates;
import app.settings2.SetLineListProvider;
import util.DensityUtils;
import app.colors.ColorIds;
import app.colors.DimenResources;
import app.colors.DrawableIds;
import app.colors.StringRes;

public class SetLineFragment extends TitleBarAndRefreshFragment{
    public static final int DEFAULT_CODE = 0;

    public View contentView;
    public SetLineListProvider lineModel;

    @Override
    public View onCreateView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(getResources().getColor(ColorIds.white));
        // The base class inflates or reuses its binding here; contentView must be set before any
        // list arrives, because the observer writes its height.
        contentView = super.onCreateView();
        linearLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        lineModel = new SetLineListProvider(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                e();
            }
        });
        lineModel.liveItems.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                ArrayListModel listModel = (ArrayListModel) o;
                if (listModel != null && listModel.items != null) {
                    //计算item布局的高度并设置到当前整体布局上
                    int itemCount = listModel.items.size();
                    // Title bar plus one row height per item plus 20dp of padding; with, say, a
                    // 48px bar, 56px rows, 3 items and 20px of padding this gives 48 + 168 + 20 =
                    // 236px.
                    int finalHeight = getResources().getDimensionPixelOffset(DimenResources.sdp_title_bar_height) +
                            getResources().getDimensionPixelOffset(DimenResources.sdp_list_item_height) * itemCount + DensityUtils.dpToPx(20);
                    contentView.getLayoutParams().height = finalHeight;
                    showList(listModel);
                }
            }
        });
        // Called after observe is registered, so the list this refresh produces is delivered to
        // the observer above.
        lineModel.refresh();
    }

    @Override
    public SwipeRefreshAndRecyclerViewModel createRefreshViewModel() {
        SwipeRefreshAndRecyclerViewModel recyclerViewModel = new SwipeRefreshAndRecyclerViewModel();
        recyclerViewModel.icon = getResources().getDrawable(DrawableIds.card_bg);
        int dpWidth = DensityUtils.dpToPx(7);
        recyclerViewModel.listener = new IntStates(dpWidth, DensityUtils.dpToPx(16), dpWidth, 0);
        return recyclerViewModel;
    }

    @Override
    public TitleBarViewModel createTitleBarViewModel() {
        return new TitleBarViewModel(getString(StringRes.setting_change_set),
                getResources().getDrawable(DrawableIds.ic_back_dark), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                e();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment's observers and clears the provider's context and click callback,
        // so the provider keeps no reference to this fragment or its context.
        lineModel.liveItems.removeObservers(this);
        lineModel.context = null;
        lineModel.callback = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
