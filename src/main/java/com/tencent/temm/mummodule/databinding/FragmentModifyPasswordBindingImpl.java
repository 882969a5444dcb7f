/*
 * Binds the modify-password layout without variables or observed fields. mapBindings locates eight
 * views by id, and the root NestedScrollView is kept as contentScroll. invalidateAll sets the 0x1
 * dirty bit and executeBindings clears it, so hasPendingBindings reports true only until the next
 * pass runs.
 */
package com.tencent.temm.mummodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import app.resid.ResourceIds;

public class FragmentModifyPasswordBindingImpl extends FragmentModifyPasswordBinding  {

    /**
     * Slots 1 to 8 come from these ids; with root slot 0 that makes 9 slots, the count passed to
     * mapBindings.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(ResourceIds.content, 1);
        viewIdMap.put(ResourceIds.phone, 2);
        viewIdMap.put(ResourceIds.password_one_box, 3);
        viewIdMap.put(ResourceIds.password_one_view, 4);
        viewIdMap.put(ResourceIds.password_two_box, 5);
        viewIdMap.put(ResourceIds.repeat_password_view, 6);
        viewIdMap.put(ResourceIds.psw_check_list, 7);
        viewIdMap.put(ResourceIds.next_bt, 8);
    }
    @NonNull
    public final NestedScrollView contentScroll;

    public FragmentModifyPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIdMap));
    }
    private FragmentModifyPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable slot exists, and onFieldChange returns
        // false.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (Button) bindings[8]
            , (LinearLayout) bindings[3]
            , (EditText) bindings[4]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[2]
            , (ListView) bindings[7]
            , (EditText) bindings[6]
            );
        this.contentScroll = (NestedScrollView) bindings[0];
        this.contentScroll.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with 0x1 and schedules a pass that only clears it.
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
        // Returns true for every id and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There is nothing to bind; clearing the flags ends the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
