/*
 * Binds the set-finger layout by showing the view model's errorMessage text in titleText; the
 * other views are only located. setViewModel and changes to the observed errorMessage field set
 * bits in mDirtyFlags and request a rebind. executeBindings copies and clears the bits under the
 * lock, re-registers the field and sets the text. Bit 0x1 marks an errorMessage change, 0x2 a new
 * view model and 0x4 a full refresh; the 0x7 mask makes any of them redo the same work.
 */
package com.tencent.temm.mummodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.temm.mummodule.secondarypsw.SetFingerViewModel;

import app.resid.ResourceIds;

public class FragmentSetFingerBindingImpl extends FragmentSetFingerBinding  {

    /**
     * Slots 2 to 9 come from these ids; slot 0 is the root, and slot 1, the title text, has no
     * entry and is found through its layout tag.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(ResourceIds.header_back, 2);
        viewIdMap.put(ResourceIds.header_title, 3);
        viewIdMap.put(ResourceIds.header_right, 4);
        viewIdMap.put(ResourceIds.setting_title, 5);
        viewIdMap.put(ResourceIds.hint_tips, 6);
        viewIdMap.put(ResourceIds.graphic_wrapper, 7);
        viewIdMap.put(ResourceIds.img, 8);
        viewIdMap.put(ResourceIds.error_limit_btn, 9);
    }
    @NonNull
    public final ConstraintLayout rootLayout;

    public FragmentSetFingerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, 0 to 9, are needed because error_limit_btn sits at index 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, viewIdMap));
    }
    private FragmentSetFingerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order; for example, slot 9 goes second as
        // errorLimitButton, and slot 4 becomes headerRight.
        super(bindingComponent, root, 1
, (TextView) bindings[1]            , (Button) bindings[9]            , (LinearLayout) bindings[7]            , (RelativeLayout) bindings[2]            , (TextView) bindings[4]            , (TextView) bindings[3]            , (TextView) bindings[6]            , (ImageView) bindings[8]            , (TextView) bindings[5]            );
        // Clears the tag that identified slot 1, which has no id in viewIdMap.
        this.titleText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Turns the all-ones starting flags into 0x4 and schedules the first pass, which sets the
        // title text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed; 0x4 alone still passes the 0x7 mask.
                mDirtyFlags = 0x4L;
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
        // Only id 31 is handled; any other id returns false and leaves mViewModel unchanged.
        if (31 == variableId) {
            setViewModel((SetFingerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SetFingerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass read errorMessage from the new model and move the slot 0
            // registration to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the errorMessage field registered in executeBindings; any other slot
                // reports no change.
                return onStateChanged(fieldId);
        }
        return false;
    }
    public final boolean onStateChanged(int fieldId) {
        // field id 0 stands for "_all"
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 marks the text as stale; the true result asks for a rebind, and
                    // other field ids return false.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits under the lock, so bits set during this pass are kept for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelErrorMessageGet = null;
        ObservableField<String> viewModelErrorMessage = null;
        SetFingerViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.errorMessage
                        viewModelErrorMessage = viewModel.errorMessage;
                    }
                    // Called even when the field is null, so slot 0 always follows the current
                    // view model.
                    updateRegistration(0, viewModelErrorMessage);
                    if (viewModelErrorMessage != null) {
                        // read viewModel.errorMessage.get()
                        viewModelErrorMessageGet = viewModelErrorMessage.get();
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // For example, with setViewModel(null) both reads are skipped and the title text is
            // set from null.
            TextViewBindingAdapter.setText(this.titleText, viewModelErrorMessageGet);
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
