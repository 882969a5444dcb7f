/*
 * Declares the safe-mode card binding: Lottie animation views, an icon, an action button,
 * description and title texts, and a bindable view model. The constructor receives thirteen views
 * and keeps eleven as public final fields. An implementation supplies the views in constructor
 * order and overrides setViewModel.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;

public abstract class LayoutMainCardModeSafeBinding extends ViewDataBinding {

    @NonNull
    public final LottieAnimationView headerAnimation;
    @NonNull
    public final LottieAnimationView mainCardSafeShield;
    @NonNull
    public final LottieAnimationView checkAnimation;
    @NonNull
    public final LottieAnimationView pulseAnimation;
    @NonNull
    public final LottieAnimationView glowAnimation;
    @NonNull
    public final LottieAnimationView ringAnimation;
    @NonNull
    public final ImageView safeIcon;
    @NonNull
    public final LottieAnimationView loadingAnimation;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView titleText;
    /**
     * The model that an implementation's bindings read from.
     */
    @Bindable
    public MainFragmentViewModel mViewModel;
    /**
     * mainCardSafeShieldBg and versionText are accepted but not assigned to any field, so callers
     * cannot reach them through this class.
     */
    public LayoutMainCardModeSafeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View mainCardSafeShieldBg
        , LottieAnimationView headerAnimation
        , LottieAnimationView mainCardSafeShield
        , LottieAnimationView checkAnimation
        , LottieAnimationView pulseAnimation
        , LottieAnimationView glowAnimation
        , LottieAnimationView ringAnimation
        , ImageView safeIcon
        , LottieAnimationView loadingAnimation
        , Button actionButton
        , TextView descriptionText
        , TextView titleText
        , TextView versionText
        ) {
        // The local field count tells the base class how many observable slots the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerAnimation = headerAnimation;
        this.mainCardSafeShield = mainCardSafeShield;
        this.checkAnimation = checkAnimation;
        this.pulseAnimation = pulseAnimation;
        this.glowAnimation = glowAnimation;
        this.ringAnimation = ringAnimation;
        this.safeIcon = safeIcon;
        this.loadingAnimation = loadingAnimation;
        this.actionButton = actionButton;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
    }
    /**
     * Implementations store the model in mViewModel and decide which views it drives.
     */
    public abstract void setViewModel(@Nullable MainFragmentViewModel viewModel);
}
