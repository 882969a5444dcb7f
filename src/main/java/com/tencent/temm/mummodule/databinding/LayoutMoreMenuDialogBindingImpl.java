/*
 * Binds a dialog layout that has no binding expressions. The five views are located through
 * sViewsWithIds, and the root through its tag. The dirty-flag cycle still runs, so
 * hasPendingBindings reports the first pass as pending until executeBindings, which has nothing to
 * apply and only clears the flags.
 */
package com.tencent.temm.mummodule.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutMoreMenuDialogBindingImpl extends LayoutMoreMenuDialogBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view's resource id to its slot, 1 to 5, because these views carry no binding
        // tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resid.ResourceIds.back_btn, 1);
        sViewsWithIds.put(app.resid.ResourceIds.change_set_btn, 2);
        sViewsWithIds.put(app.resid.ResourceIds.change_set_line, 3);
        sViewsWithIds.put(app.resid.ResourceIds.send_feedback_log, 4);
        sViewsWithIds.put(app.resid.ResourceIds.mum_about, 5);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public LayoutMoreMenuDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Six slots: the root layout at 0 and the five id-mapped views at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private LayoutMoreMenuDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The slots are handed to the base constructor in the order it declares, so slot 5 comes
        // before slot 4.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1, so hasPendingBindings returns true until the first executeBindings clears
        // it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Clears the bits under the lock so hasPendingBindings turns false; no view depends on any
        // variable.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag #0 (0x1L): null
    flag mapping end*/
}
