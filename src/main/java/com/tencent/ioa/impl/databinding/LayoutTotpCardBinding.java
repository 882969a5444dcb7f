/*
 * Keeps the token card's views, passed once into the constructor and fixed from then on, together
 * with the bindable view model that a concrete subclass sets through setViewModel.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.main.ui.logicblock.TOTPViewModel;

/**
 * Base type for the dynamic token card: its title, code label, subtitle, the two icons and the
 * view model variable.
 */
public abstract class LayoutTotpCardBinding extends ViewDataBinding {

    @Bindable
    public TOTPViewModel viewModel;

    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView actionIcon;
    @NonNull
    public final ImageView secondIcon;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView labelText;

    /**
     * i is handed to ViewDataBinding as its count of observed local fields; the views are stored
     * as given, so swapping two same-typed arguments swaps their fields without any error.
     */
    public LayoutTotpCardBinding(Object obj, View view, int i, TextView titleText, ImageView actionIcon,
            ImageView secondIcon, TextView subtitleText, TextView labelText) {
        super(obj, view, i);
        this.titleText = titleText;
        this.actionIcon = actionIcon;
        this.secondIcon = secondIcon;
        this.subtitleText = subtitleText;
        this.labelText = labelText;
    }

    /**
     * Implemented by the concrete binding.
     */
    public abstract void setViewModel(@Nullable TOTPViewModel viewModel);
}
