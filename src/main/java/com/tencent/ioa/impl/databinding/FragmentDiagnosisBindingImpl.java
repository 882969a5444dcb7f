/*
 * Concrete binding for the diagnosis layout, with no variables and no observed fields. The public
 * constructor has the library collect the root and eleven identified views into a 12-slot array.
 * The private constructor passes those slots to the superclass by position. invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear a single dirty bit, because
 * nothing in the layout is bound to data.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.colors.ViewIds;

public class FragmentDiagnosisBindingImpl extends FragmentDiagnosisBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    static {
        // View id to slot index, with slot 0 left for the root RelativeLayout. For example,
        // diag_again_btn goes to slot 5, which the private constructor casts to Button and passes
        // as againBtn.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.header_title_layout, 1);
        sViewsWithIds.put(ViewIds.diag_recycler_layout, 2);
        sViewsWithIds.put(ViewIds.ll_bottom_btn, 3);
        sViewsWithIds.put(ViewIds.diag_send_log_btn, 4);
        sViewsWithIds.put(ViewIds.diag_again_btn, 5);
        sViewsWithIds.put(ViewIds.diagnosis_scroll_view, 6);
        sViewsWithIds.put(ViewIds.rl_start_diagnose, 7);
        sViewsWithIds.put(ViewIds.diag_icon, 8);
        sViewsWithIds.put(ViewIds.diag_title, 9);
        sViewsWithIds.put(ViewIds.diag_detail, 10);
        sViewsWithIds.put(ViewIds.diag_btn, 11);
    }


    public FragmentDiagnosisBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 here must stay one more than the highest index in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    private FragmentDiagnosisBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // A wrong index in these casts fails with a ClassCastException at inflation whenever the
        // slot holds a different widget type.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (com.tencent.ioa.main.ui.view.AMSwipeRefreshAndRecyclerView) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (com.tencent.temm.basemodule.ui.widget.TitleBarView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The tag was only used by mapBindings to find this view, so it is cleared after lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every slot is assigned, and schedules one rebind that merely clears the
        // flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses, so assigning it marks everything pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing to apply, so clearing the flag is the whole rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
