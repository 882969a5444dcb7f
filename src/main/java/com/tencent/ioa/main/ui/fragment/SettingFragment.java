/*
 * Builds the settings screen: the base fragment's title bar and list, followed by a red centred
 * logout text, stacked in a vertical LinearLayout inside a white NestedScrollView. onViewCreated
 * creates a SettingsListProvider, observes its liveItems and calls refresh; each non-null list
 * sets the list area's height to fit its rows and is passed to showList. Tapping logout calls
 * CommonUtils.logout and finishes the hosting activity, and the title bar's back button calls e().
 * onDestroy removes the observer registered on the provider.
 */
package com.tencent.ioa.main.ui.fragment;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.SwipeRefreshAndRecyclerViewModel;
import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;

import app.auth2.CommonUtils;
import app.binding.IntStates;
import app.settings2.SettingsListProvider;
import util.DensityUtils;
import app.colors.ColorIds;
import app.colors.DimenResources;
import app.colors.DrawableIds;
import app.colors.StringRes;

import java.util.ArrayList;

public class SettingFragment extends TitleBarAndRefreshFragment {
    public static final int DEFAULT_CODE = 0;
    public SettingsListProvider settingModel;
    public View contentView;

    static {
        new ArrayList<>();
    }

    @Override
    public View onCreateView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // The list area is kept in contentView so the observer can later set its height; its
        // initial WRAP_CONTENT is replaced once items arrive.
        contentView = super.onCreateView();
        linearLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        //logout
        TextView textView = new TextView(getContext());
        textView.setText(StringRes.setting_logout);
        textView.setTextColor(getResources().getColor(ColorIds.sdp_main_color_red));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out with the fragment's context first, then finishes the hosting activity.
                CommonUtils.logout(getContext());
                getActivity().finish();
            }
        });
        // Fixed 56dp tall row, with 30dp of space below the list and 15dp below the logout text.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(56));
        llParams.topMargin = DensityUtils.dpToPx(30);
        llParams.bottomMargin = DensityUtils.dpToPx(15);
        linearLayout.addView(textView, llParams);

        // The scroll view keeps the logout text reachable when the list, sized to all its rows, is
        // taller than the screen.
        NestedScrollView scrollView = new NestedScrollView(getContext());
        scrollView.setBackgroundColor(getResources().getColor(ColorIds.white));
        scrollView.addView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        settingModel = new SettingsListProvider();
        settingModel.liveItems.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                ArrayListModel listModel = (ArrayListModel) o;
                if (listModel != null && listModel.items != null) {
                    //计算item布局的高度并设置到当前整体布局上
                    int itemCount = listModel.items.size();
                    // Same formula as in SetLineFragment: bar height + row height × item count +
                    // 20dp; an empty list leaves only the bar plus padding, e.g. 48 + 0 + 20 =
                    // 68px for a 48px bar at 1x density.
                    int finalHeight = getResources().getDimensionPixelOffset(DimenResources.sdp_title_bar_height) +
                            getResources().getDimensionPixelOffset(DimenResources.sdp_list_item_height) * itemCount + DensityUtils.dpToPx(20);
                    contentView.getLayoutParams().height = finalHeight;
                    showList(listModel);
                }
            }
        });
        // Registered before refresh so the list it produces is delivered to the observer above.
        settingModel.refresh();
    }

    @Override
    public SwipeRefreshAndRecyclerViewModel createRefreshViewModel() {
        SwipeRefreshAndRecyclerViewModel recyclerViewModel = new SwipeRefreshAndRecyclerViewModel();
        recyclerViewModel.icon = getResources().getDrawable(DrawableIds.card_bg);
        int dpWidth = DensityUtils.dpToPx(7);
        // Card background and spacing values (7dp, 16dp, 7dp, 0) passed to IntStates, the same as
        // in SetLineFragment.
        recyclerViewModel.listener = new IntStates(dpWidth, DensityUtils.dpToPx(16), dpWidth, 0);
        return recyclerViewModel;
    }

    @Override
    public TitleBarViewModel createTitleBarViewModel() {
        return new TitleBarViewModel(getString(StringRes.setting_title), getResources().getDrawable(DrawableIds.ic_back_dark), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                e();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the liveItems observer added in onViewCreated.
        settingModel.liveItems.removeObservers(this);
    }
}
