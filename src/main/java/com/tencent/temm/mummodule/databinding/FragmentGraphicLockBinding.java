package com.tencent.temm.mummodule.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.temm.mummodule.login.view.component.graphic.LockPatternView;
import com.tencent.temm.mummodule.secondarypsw.GraphicLockViewModel;

/**
 * Base binding for the graphic lock layout. Subclasses supply the view model setter.
 */
public abstract class FragmentGraphicLockBinding extends ViewDataBinding {

    /** The error line under the title (err_msg), where the page shows how many tries are left. */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final LockPatternView lockPatternView;

    @NonNull
    public final RelativeLayout headerBack;

    @Bindable
    public GraphicLockViewModel mViewModel;

    /**
     * errContainer, graphicWrapper and settingTitle are taken but not stored. Only errorMessage (as
     * titleText), actionButton, lockPatternView and headerBack are kept as fields.
     */
    public FragmentGraphicLockBinding(Object _bindingComponent, View _root, int _localFieldCount
, LinearLayout errContainer    , TextView errorMessage    , Button actionButton    , LockPatternView lockPatternView    , LinearLayout graphicWrapper    , RelativeLayout headerBack    , TextView settingTitle    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = errorMessage;
        this.actionButton = actionButton;
        this.lockPatternView = lockPatternView;
        this.headerBack = headerBack;
    }

    public abstract void setViewModel(@Nullable GraphicLockViewModel viewModel);
}
