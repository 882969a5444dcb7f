/*
 * Holds one diagnosis row's views, fixed at construction, and the bindable DiagnosticViewModel.
 * Unlike the card bindings it declares no typed setter, so callers reach the view model only
 * through the public field or setVariable.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.main.diagnosis.model.DiagnosticViewModel;

/**
 * Base type for one diagnosis row: type icon, title and two subtitles, the result text, and a
 * spinner or status icon. The view model is set through setVariable.
 */
public abstract class ViewDiagnosisCellBinding extends ViewDataBinding {

    @Bindable
    public DiagnosticViewModel mViewModel;

    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ImageView typeView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView statusView;
    @NonNull
    public final TextView resultView;
    @NonNull
    public final TextView subTitleView;
    @NonNull
    public final TextView subTitle2View;

    /**
     * ViewDataBinding takes the root view and i as its observed-field count; the eight views are
     * then stored unchanged. Of these, four are TextViews, so only their order in the argument
     * list decides which field each lands in. progressBar and statusView are separate views, and
     * nothing in this type switches between them.
     */
    public ViewDiagnosisCellBinding(Object obj, View view, int i, RelativeLayout container,
            ProgressBar progressBar, ImageView typeView, TextView titleView, ImageView statusView,
            TextView resultView, TextView subTitleView, TextView subTitle2View) {
        super(obj, view, i);
        this.container = container;
        this.progressBar = progressBar;
        this.typeView = typeView;
        this.titleView = titleView;
        this.statusView = statusView;
        this.resultView = resultView;
        this.subTitleView = subTitleView;
        this.subTitle2View = subTitle2View;
    }
}
