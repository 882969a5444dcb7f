/*
 * Holds the view references and the SetFingerViewModel variable for the check-finger layout, and
 * leaves the binding work to a subclass. The constructor takes seven views but keeps only
 * titleText, headerBack and switchGraphicButton as fields; graphicWrapper, hintTips, img and
 * settingTitle are passed in and dropped.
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

public abstract class FragmentCheckFingerBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RelativeLayout headerBack;

    @NonNull
    public final Button switchGraphicButton;

    /**
     * Written by the subclass's setViewModel before it marks the binding dirty; executeBindings
     * reads errorMessage from here.
     */
    @Bindable
    public SetFingerViewModel mViewModel;

    public FragmentCheckFingerBinding(Object _bindingComponent, View _root, int _localFieldCount
, TextView titleText    , LinearLayout graphicWrapper    , RelativeLayout headerBack    , TextView hintTips    , ImageView img    , TextView settingTitle    , Button switchGraphicButton    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.headerBack = headerBack;
        this.switchGraphicButton = switchGraphicButton;
    }

    public abstract void setViewModel(@Nullable SetFingerViewModel viewModel);
}
