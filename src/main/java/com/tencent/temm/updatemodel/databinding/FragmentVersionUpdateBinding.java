/*
 * Holds every view of the about and update page, each passed once into the constructor and final
 * afterwards. It also holds the bindable VersionUpdateViewModel, which a concrete subclass sets
 * through setViewModel. Nothing in this type shows, hides or fills a view.
 */
package com.tencent.temm.updatemodel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.temm.basemodule.ui.widget.TitleBarView;
import com.tencent.temm.updatemodel.version.bean.VersionUpdateViewModel;
import com.tencent.temm.updatemodel.version.view.LoadingProgressButton;

/**
 * Base type for the about / version update page: the app and device state, the latest-version or
 * new-version block and the update button at the bottom.
 */
public abstract class FragmentVersionUpdateBinding extends ViewDataBinding {

    @Bindable
    public VersionUpdateViewModel viewModel;

    @NonNull
    public final RelativeLayout bottomLayout;
    @NonNull
    public final TextView copyRightText;
    @NonNull
    public final TextView authStatusText;
    /**
     * Typed as TextView, as is cancelButton, not as Button; only updateButton has its own type,
     * LoadingProgressButton.
     */
    @NonNull
    public final TextView confirmButton;
    @NonNull
    public final TextView latestVersionText;
    @NonNull
    public final TextView appNameText;
    /**
     * currentVersionLayout and latestVersionLayout are separate LinearLayouts; nothing here
     * decides which one is visible.
     */
    @NonNull
    public final LinearLayout currentVersionLayout;
    @NonNull
    public final TextView findVersionText;
    @NonNull
    public final TextView updateInfoText;
    @NonNull
    public final LinearLayout lineLayout;
    @NonNull
    public final LoadingProgressButton updateButton;
    @NonNull
    public final ImageView logoView;
    @NonNull
    public final RelativeLayout updateInfoLayout;
    @NonNull
    public final LinearLayout latestVersionLayout;
    @NonNull
    public final TextView deviceInfoText;
    /**
     * The page's scrolling container, a NestedScrollView.
     */
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView stateTextView;
    /**
     * The page's title bar, a TitleBarView from the base module.
     */
    @NonNull
    public final TitleBarView titleBarView;
    @NonNull
    public final LinearLayout userManualLayout;
    @NonNull
    public final TextView cancelButton;

    /**
     * i goes to ViewDataBinding as its observed-field count. Twenty views follow in a fixed order,
     * and many share TextView or LinearLayout. A swap between two of them is therefore not a type
     * error, and each view lands in whatever field its position assigns below.
     */
    public FragmentVersionUpdateBinding(Object obj, View view, int i, RelativeLayout bottomLayout,
            TextView copyRightText, TextView authStatusText, TextView confirmButton,
            TextView latestVersionText, TextView appNameText, LinearLayout currentVersionLayout,
            TextView findVersionText, TextView updateInfoText, LinearLayout lineLayout,
            LoadingProgressButton updateButton, ImageView logoView, RelativeLayout updateInfoLayout,
            LinearLayout latestVersionLayout, TextView deviceInfoText, NestedScrollView scrollView,
            TextView stateTextView, TitleBarView titleBarView, LinearLayout userManualLayout,
            TextView cancelButton) {
        super(obj, view, i);
        this.bottomLayout = bottomLayout;
        this.copyRightText = copyRightText;
        this.authStatusText = authStatusText;
        this.confirmButton = confirmButton;
        this.latestVersionText = latestVersionText;
        this.appNameText = appNameText;
        this.currentVersionLayout = currentVersionLayout;
        this.findVersionText = findVersionText;
        this.updateInfoText = updateInfoText;
        this.lineLayout = lineLayout;
        this.updateButton = updateButton;
        this.logoView = logoView;
        this.updateInfoLayout = updateInfoLayout;
        this.latestVersionLayout = latestVersionLayout;
        this.deviceInfoText = deviceInfoText;
        this.scrollView = scrollView;
        this.stateTextView = stateTextView;
        this.titleBarView = titleBarView;
        this.userManualLayout = userManualLayout;
        this.cancelButton = cancelButton;
    }

    /**
     * Implemented by the concrete binding.
     */
    public abstract void setViewModel(@Nullable VersionUpdateViewModel viewModel);
}
