/*
 * Holds the icon, three text views and an action button of a risk list item, plus the ScanInfo
 * they display, for a subclass that fills them through setItem.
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

import antivirus.config.ScanInfo;

public abstract class LayoutMainCardRiskItemWithButtonBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView thirdText;
    @Bindable
    public ScanInfo mItem;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Only stores the views the subclass resolved from the layout; in the shown subclass the local
     * field count is 0.
     */
    public LayoutMainCardRiskItemWithButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView firstText, Button actionButton, TextView secondText
        , ImageView icon, TextView thirdText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstText = firstText;
        this.actionButton = actionButton;
        this.secondText = secondText;
        this.icon = icon;
        this.thirdText = thirdText;
    }
    /**
     * The implementation stores the item, marks it dirty and schedules a rebind.
     */
    public abstract void setItem(@Nullable ScanInfo Item);
}
