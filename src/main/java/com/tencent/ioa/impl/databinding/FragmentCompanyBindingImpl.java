/*
 * Concrete binding for the same layout, with no variables and no observed fields. The public
 * constructor has the library walk the inflated view tree once into a 12-slot array, using the
 * static id table to place each identified view. The private constructor then hands those slots to
 * the superclass. Nothing is bound, so a rebind only clears the dirty flag; the flag exists so
 * hasPendingBindings reports true between invalidateAll and executeBindings.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.colors.ViewIds;

public class FragmentCompanyBindingImpl extends FragmentCompanyBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final androidx.core.widget.NestedScrollView mboundView0;

    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so entries run
        // from 1 to 11 and mapBindings is asked for 12 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.content, 1);
        sViewsWithIds.put(ViewIds.phone, 2);
        sViewsWithIds.put(ViewIds.scan_icon, 3);
        sViewsWithIds.put(ViewIds.scan_qrcode_btn, 4);
        sViewsWithIds.put(ViewIds.ip_box, 5);
        sViewsWithIds.put(ViewIds.ip_edit_view, 6);
        sViewsWithIds.put(ViewIds.port_box, 7);
        sViewsWithIds.put(ViewIds.port_edit_view, 8);
        sViewsWithIds.put(ViewIds.next_bt, 9);
        sViewsWithIds.put(ViewIds.error_tips_view, 10);
        sViewsWithIds.put(ViewIds.feedback_btn, 11);
    }


    public FragmentCompanyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // If a view is added to the id table, this slot count must grow with it, or the new index
        // falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    private FragmentCompanyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange has no slot to
        // handle.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // The tag was only needed by mapBindings to locate this view, so it is cleared once the
        // view sits in its slot.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one pending rebind from construction; running it only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, because 0x1 is the only bit this binding ever uses.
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
        // With no bound expressions, executing just marks the binding clean, so hasPendingBindings
        // turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
