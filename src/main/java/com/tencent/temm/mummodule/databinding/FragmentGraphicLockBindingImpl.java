/*
 * Binds the graphic-lock layout: the action button's visibility follows the view model's ready
 * flag, and a click on the button sets the view model's step to 7. Changes to ready and calls to
 * setViewModel set bits in mDirtyFlags and request a rebind. executeBindings copies and clears
 * those bits under the lock before it touches any views. The click listener is a ViewClickDelegate
 * that calls back into onViewClick, and it is attached only on passes that carry the invalidateAll
 * bit 0x4.
 */
package com.tencent.temm.mummodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import com.tencent.temm.mummodule.login.view.component.graphic.LockPatternView;
import com.tencent.temm.mummodule.secondarypsw.GraphicLockViewModel;

import app.resid.ResourceIds;

import app.ui.click.ViewClickDelegate;

public class FragmentGraphicLockBindingImpl extends FragmentGraphicLockBinding implements ViewClickDelegate.ClickCallback {

    /**
     * Slots 2 to 7 come from these view ids; slot 0 is the root, and slot 1, the action button,
     * has no entry and is found through its layout tag.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(ResourceIds.header_back, 2);
        viewIdMap.put(ResourceIds.setting_title, 3);
        viewIdMap.put(ResourceIds.err_container, 4);
        viewIdMap.put(ResourceIds.err_msg, 5);
        viewIdMap.put(ResourceIds.graphic_wrapper, 6);
        viewIdMap.put(ResourceIds.graphic, 7);
    }
    @NonNull
    public final ConstraintLayout rootLayout;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    public FragmentGraphicLockBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, 0 to 7, are needed because graphic, the lock pattern view, sits at index 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewIdMap));
    }
    private FragmentGraphicLockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order; for example, slot 1 is
        // the third argument and becomes actionButton.
        super(bindingComponent, root, 1
, (LinearLayout) bindings[4]            , (TextView) bindings[5]            , (Button) bindings[1]            , (LockPatternView) bindings[7]            , (LinearLayout) bindings[6]            , (RelativeLayout) bindings[2]            , (TextView) bindings[3]            );
        // Clears the tag used to locate the button in slot 1.
        this.actionButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Source id 1 comes back as sourceId in onViewClick. It is created before
        // invalidateAll so it exists when the first pass attaches it.
        mCallback1 = new ViewClickDelegate(this, 1);
        // Overwrites the all-ones starting flags with 0x4, so the first executeBindings both
        // attaches the listener and sets the visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed, so 0x4 is present on the next pass and the listener is
                // attached again.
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
        // Only id 31 is taken; any other id returns false and changes nothing.
        if (31 == variableId) {
            setViewModel((GraphicLockViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GraphicLockViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read ready from the new model, but it does not
            // re-attach the listener, which needs 0x4.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the ready field registered in executeBindings.
                return onStateChanged(fieldId);
        }
        return false;
    }
    public final boolean onStateChanged(int fieldId) {
        // field id 0 stands for "_all"
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 marks a change in ready; returning true asks for a rebind.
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
            // Copies and clears the bits under the lock, so bits set while views update stay for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean viewModelReady = null;
        int viewModelReadyInt0Int8 = 0;
        GraphicLockViewModel viewModel = mViewModel;
        boolean viewModelReadyGet = false;

        if ((dirtyFlags & 0x7L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.ready
                        viewModelReady = viewModel.ready;
                    }
                    // Called with null too, so slot 0 always matches the current view model's
                    // ready field.
                    updateRegistration(0, viewModelReady);
                    if (viewModelReady != null) {
                        // read viewModel.ready.get()
                        viewModelReadyGet = viewModelReady.get();
                    }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelReadyGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // visible when ready, otherwise gone (8)
                viewModelReadyInt0Int8 = ((viewModelReadyGet) ? (0) : (8));
        }
        // mCallback1 is final, so it is attached only on full refreshes from invalidateAll and not
        // on every pass.
        if ((dirtyFlags & 0x4L) != 0) {
            this.actionButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no view model, ready reads as false; for example, setViewModel(null) leads to 8
            // being passed here and the button is hidden.
            this.actionButton.setVisibility(viewModelReadyInt0Int8);
        }
    }
    @Override
    public final void onViewClick(int sourceId , android.view.View callbackArg_0) {
        GraphicLockViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // This binding never registers step, so this write causes no rebind here.
            viewModel.step.set((int) 7);
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
