/*
 * Binds a layout with a LinearLayout root, a title bar, a text view and a swipe-refresh list view,
 * and binds no data into them. The static id table puts three views in slots 1 to 3 of the
 * bindings array, and slot 0 holds the root. The public constructor maps the views first and then
 * hands the array to the private constructor, which passes the views to the superclass, tags the
 * root and marks the binding dirty. dirtyFlags only records whether a rebind is pending, and
 * executeBindings just clears it.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.colors.ViewIds;

public class FragmentTitlebarAndRefreshBindingImpl extends FragmentTitlebarAndRefreshBinding  {

    /**
     * Maps each view id to its slot in the bindings array that mapBindings fills, so the casts in
     * the private constructor rely on these slot numbers.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.header_title_layout, 1);
        sViewsWithIds.put(ViewIds.list_title, 2);
        sViewsWithIds.put(ViewIds.swipe_refresh_layout, 3);
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    /**
     * Starts at -1 (all bits set), so hasPendingBindings reports true until the first
     * executeBindings.
     */
    public long dirtyFlags = -1;
    public FragmentTitlebarAndRefreshBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // the views have to be mapped before the super constructor can receive them
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private FragmentTitlebarAndRefreshBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because this binding watches no observables.
        super(bindingComponent, root, 0
            , (com.tencent.temm.basemodule.ui.widget.TitleBarView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.tencent.ioa.main.ui.view.AMSwipeRefreshAndRecyclerView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the mapped root view so it is not read as a binding tag again.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only bit this class sets; any nonzero value means a rebind is
                // pending.
                dirtyFlags = 0x1L;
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
        // Reports every variable id as accepted, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no expressions to evaluate, so binding only clears the pending flag.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

}
