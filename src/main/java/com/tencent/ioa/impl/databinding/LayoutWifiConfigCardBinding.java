/*
 * Declares the Wi-Fi config card binding. It has two bindable variables, a MainFragment and a
 * WifiConfigAccessViewModel, and the card's five views, which a subclass hands in through the
 * constructor.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.main.ui.fragment.MainFragment;
import com.tencent.ioa.main.ui.logicblock.WifiConfigAccessViewModel;

public abstract class LayoutWifiConfigCardBinding extends ViewDataBinding {

    /**
     * Read only when configButton is clicked, for context, toasts and starting the next screen.
     */
    @Bindable
    public MainFragment fragment;
    @Bindable
    public WifiConfigAccessViewModel viewModel;

    @NonNull
    public final Button configButton;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final TextView tipsText;
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * The int goes straight to ViewDataBinding; the five views are stored in the order given.
     */
    public LayoutWifiConfigCardBinding(Object obj, View view, int i, Button button, ImageView imageView, TextView textView, TextView textView2, RelativeLayout relativeLayout) {
        super(obj, view, i);
        this.configButton = button;
        this.statusIcon = imageView;
        this.summaryText = textView;
        this.tipsText = textView2;
        this.rootLayout = relativeLayout;
    }

    public abstract void setFragment(@Nullable MainFragment mainFragment);

    public abstract void setViewModel(@Nullable WifiConfigAccessViewModel wifiConfigAccessViewModel);
}
