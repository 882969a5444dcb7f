/*
 * Holds the set-gesture page's views, each passed once into the constructor and final afterwards,
 * plus the bindable SetGraphicLockViewModel that a concrete subclass sets through setViewModel.
 * Callers reach the LockPatternView's listener and mode setters through patternView.
 */
package com.tencent.temm.mummodule.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.temm.mummodule.login.view.component.graphic.LockPatternView;
import com.tencent.temm.mummodule.secondarypsw.SetGraphicLockViewModel;

/**
 * Base type for the set-gesture page: the header with its close action, the title and tip, the
 * pattern grid and the forget button.
 */
public abstract class FragmentSetGraphicLockBinding extends ViewDataBinding {

    @Bindable
    public SetGraphicLockViewModel mViewModel;

    /** The error row under the grid, hidden when the page opens. */
    @NonNull
    public final LinearLayout hiddenView;
    @NonNull
    public final TextView tipView;
    @NonNull
    public final Button forgetButton;
    /**
     * The gesture grid itself, typed as LockPatternView rather than a plain View.
     */
    @NonNull
    public final LockPatternView patternView;
    @NonNull
    public final LinearLayout graphicWrapper;
    @NonNull
    public final TextView closeView;
    @NonNull
    public final TextView headerTitle;
    @NonNull
    public final TextView hintTips;
    @NonNull
    public final TextView titleView;

    /**
     * i goes to ViewDataBinding as its observed-field count. Several TextView and LinearLayout
     * arguments share a type, so a swap between two of them is not a type error and each lands in
     * whatever field its position gives it.
     */
    public FragmentSetGraphicLockBinding(Object obj, View view, int i, LinearLayout hiddenView,
            TextView tipView, Button forgetButton, LockPatternView patternView,
            LinearLayout graphicWrapper, TextView closeView, TextView headerTitle, TextView hintTips,
            TextView titleView) {
        super(obj, view, i);
        this.hiddenView = hiddenView;
        this.tipView = tipView;
        this.forgetButton = forgetButton;
        this.patternView = patternView;
        this.graphicWrapper = graphicWrapper;
        this.closeView = closeView;
        this.headerTitle = headerTitle;
        this.hintTips = hintTips;
        this.titleView = titleView;
    }

    /**
     * Implemented by the concrete binding.
     */
    public abstract void setViewModel(@Nullable SetGraphicLockViewModel viewModel);
}
