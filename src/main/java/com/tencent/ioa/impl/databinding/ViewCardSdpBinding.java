/*
 * Holds the Sdp card's two views and its bindable SdpCardViewModel for a subclass that fills in
 * the title text.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.main.ui.logicblock.SdpCardViewModel;

public abstract class ViewCardSdpBinding extends ViewDataBinding {

    /**
     * Set through setVariable in the subclass and read on each binding pass.
     */
    @Bindable
    public SdpCardViewModel viewModel;

    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView titleText;

    public ViewCardSdpBinding(Object obj, View view, int i, RelativeLayout relativeLayout, TextView textView) {
        super(obj, view, i);
        this.rootLayout = relativeLayout;
        this.titleText = textView;
    }
}
