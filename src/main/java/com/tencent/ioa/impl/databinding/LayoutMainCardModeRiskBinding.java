/*
 * Declares the risk-card binding with an abstract view-model setter. Its constructor takes four
 * views but keeps only the risk list as a field.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;

public abstract class LayoutMainCardModeRiskBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView riskList;
    /**
     * The danger icon, divider and title text are accepted here but not stored, so only riskList
     * can be reached through this class.
     */
    public LayoutMainCardModeRiskBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView dangerIcon
        , View mainCardRiskDivider
        , RecyclerView riskList
        , TextView riskTitleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.riskList = riskList;
    }
    /**
     * Implementations choose what, if anything, the model binds.
     */
    public abstract void setViewModel(@Nullable MainFragmentViewModel viewModel);
}
