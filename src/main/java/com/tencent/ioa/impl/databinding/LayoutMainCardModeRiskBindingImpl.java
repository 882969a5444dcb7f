/*
 * Implements the risk-card binding over a RelativeLayout root with four mapped views and no bound
 * expressions. The id table fills slots 1 to 4, and the private constructor passes them to the
 * superclass in constructor order: icon, divider, list, title. Accepting the view model has no
 * effect, and dirtyFlags only tracks whether a rebind is pending.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;

import app.colors.ViewIds;

public class LayoutMainCardModeRiskBindingImpl extends LayoutMainCardModeRiskBinding  {

    /**
     * Slot numbers here must match the array indexes cast in the private constructor; slot 0 is
     * the root.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.main_card_risk_danger, 1);
        sViewsWithIds.put(ViewIds.main_card_risk_title, 2);
        sViewsWithIds.put(ViewIds.main_card_risk_list, 3);
        sViewsWithIds.put(ViewIds.main_card_risk_divider, 4);
    }
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    /**
     * Starts at -1 so a binding counts as pending until the first executeBindings.
     */
    public long dirtyFlags = -1;
    public LayoutMainCardModeRiskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // the views have to be mapped before the super constructor can receive them
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private LayoutMainCardModeRiskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the slot order, so divider is bindings[4] and title is
        // bindings[2].
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit set here, and any nonzero value means pending.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 30 is accepted and reported as set, even though setViewModel keeps nothing.
        if (30 == variableId) {
            setViewModel((com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // this layout binds nothing from the view model
    @Override
    public void setViewModel(@Nullable MainFragmentViewModel ViewModel) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing to evaluate, so only the pending flag is cleared.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

}
