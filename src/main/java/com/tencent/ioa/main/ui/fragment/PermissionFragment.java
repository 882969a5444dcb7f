/*
 * Lists items from PermissionSource under a title bar, followed by a grey tip and a red link that
 * opens this app's system settings page. f() stacks the base content view, the tip and the link in
 * a white vertical LinearLayout. l() subscribes to the source: a non-null list resizes the content
 * to fit its rows and is shown. A null model or item list instead sets the refresh model to state
 * 2 with an empty no-data model. Unlike the other list screens, loading happens in onResume, so
 * the list reloads every time the user comes back, for example from the settings page. The
 * observer is removed in onDestroyView.
 */
package com.tencent.ioa.main.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.NoDataViewModel;
import com.tencent.ioa.main.ui.viewmodel.SwipeRefreshAndRecyclerViewModel;
import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;

import app.binding.IntStates;
import app.settings2.PermissionSource;

import app.colors.ColorIds;
import app.colors.DimenResources;
import app.colors.DrawableIds;
import app.colors.StringRes;

import util.DensityUtils;

public class PermissionFragment extends TitleBarAndRefreshFragment {
    /**
     * Created in l() and refreshed on each onResume.
     */
    public PermissionSource permissionViewModel;

    public static final int defaultCode = 0;
    /**
     * The base content view, resized by the observer to fit the list.
     */
    public View contentView;
    public TextView tipView;
    public TextView settingsLink;

    @Override
    public View f() {
        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(getResources().getColor(ColorIds.white));
        contentView = super.f();
        rootView.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tipView = new TextView(getContext());
        tipView.setText(StringRes.only_show_authed_permission);
        tipView.setTextColor(getResources().getColor(ColorIds.sdp_main_color_black_60));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipView.setGravity(Gravity.CENTER);
        // The tip is 56 dp high with a 30 dp top margin, so it sits below the list.
        LinearLayout.LayoutParams tipLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(56));
        tipLp.topMargin = DensityUtils.dpToPx(30);
        rootView.addView(tipView, tipLp);
        settingsLink = new TextView(getContext());
        settingsLink.setText(StringRes.goto_system_setting);
        settingsLink.setTextColor(getResources().getColor(ColorIds.sdp_main_color_red));
        settingsLink.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        settingsLink.setGravity(Gravity.CENTER);
        settingsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Activity activity = getActivity();
                    Intent intent = new Intent();
                    // NEW_TASK lets the settings page start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The data "package:<this app's package>" makes the details action open this
                    // app's page.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Added with default layout params, below the tip.
        rootView.addView(settingsLink);
        return rootView;
    }

    @Override
    public void l(@NonNull View view) {
        super.l(view);
        permissionViewModel = new PermissionSource();
        permissionViewModel.liveItems.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                ArrayListModel arrayListModel = (ArrayListModel) o;
                if (arrayListModel != null && arrayListModel.items != null) {
                    int listSize = arrayListModel.items.size();
                    int titleBarHeight = getResources().getDimensionPixelOffset(DimenResources.sdp_title_bar_height);
                    int listHeight = getResources().getDimensionPixelOffset(DimenResources.sdp_list_item_height) * listSize + titleBarHeight;
                    // Same sizing as the list itself: rows times item height, plus the title bar,
                    // plus 20 dp. Example: 3 rows of 50 px with a 48 px title bar give 198 px
                    // before the extra.
                    listHeight += DensityUtils.dpToPx(20);
                    contentView.getLayoutParams().height = listHeight;
                    showList(arrayListModel);
                } else {
                    NoDataViewModel noDataViewModel = new NoDataViewModel("", "", null, null);
                    // The refresh model comes from the base class; if it does not exist yet, the
                    // empty case is skipped.
                    if (refreshModel != null) {
                        // State 2 is paired with a no-data model built from empty strings and
                        // nulls.
                        refreshModel.state.set(2);
                        refreshModel.noDataModel.set(noDataViewModel);
                    }
                }
            }
        });
    }

    @Override
    public SwipeRefreshAndRecyclerViewModel createRefreshViewModel() {
        SwipeRefreshAndRecyclerViewModel refreshModel = new SwipeRefreshAndRecyclerViewModel();
        refreshModel.icon = getResources().getDrawable(DrawableIds.card_bg);
        int leftAndRightPadding = DensityUtils.dpToPx(7);
        int topPadding = DensityUtils.dpToPx(16);
        refreshModel.listener = new IntStates(leftAndRightPadding, topPadding, leftAndRightPadding, 0);
        return refreshModel;
    }

    @Override
    public TitleBarViewModel createTitleBarViewModel() {
        return new TitleBarViewModel(getString(StringRes.permission_manager), getResources().getDrawable(DrawableIds.ic_back_dark), new View.OnClickListener() {
            public void onClick(View v) {
                PermissionFragment.this.e();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Observers are removed when the view is destroyed, not in onDestroy.
        permissionViewModel.liveItems.removeObservers(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // l() never calls refresh, so the first load happens here and the list reloads on every
        // resume.
        permissionViewModel.refresh();
    }
}
