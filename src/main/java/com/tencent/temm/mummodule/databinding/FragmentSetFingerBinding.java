/*
 * Holds view references and the SetFingerViewModel variable for the set-finger layout, and leaves
 * the binding work to a subclass. Of the nine views its constructor takes, it keeps five:
 * titleText, errorLimitButton, headerBack, headerRight and headerTitle. graphicWrapper, hintTips,
 * img and settingTitle are dropped.
 */
package com.tencent.temm.mummodule.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.temm.mummodule.secondarypsw.SetFingerViewModel;

public abstract class FragmentSetFingerBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Button errorLimitButton;

    @NonNull
    public final RelativeLayout headerBack;

    @NonNull
    public final TextView headerRight;

    @NonNull
    public final TextView headerTitle;

    /**
     * Written by the subclass's setViewModel before it marks the binding dirty; executeBindings
     * reads errorMessage from here.
     */
    @Bindable
    public SetFingerViewModel mViewModel;

    /**
     * The parameter order is not the slot order; the subclass passes slot 1 as titleText and slot
     * 9 as errorLimitButton.
     */
    public FragmentSetFingerBinding(Object _bindingComponent, View _root, int _localFieldCount
, TextView titleText    , Button errorLimitButton    , LinearLayout graphicWrapper    , RelativeLayout headerBack    , TextView headerRight    , TextView headerTitle    , TextView hintTips    , ImageView img    , TextView settingTitle    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.errorLimitButton = errorLimitButton;
        this.headerBack = headerBack;
        this.headerRight = headerRight;
        this.headerTitle = headerTitle;
    }

    public abstract void setViewModel(@Nullable SetFingerViewModel viewModel);
}
