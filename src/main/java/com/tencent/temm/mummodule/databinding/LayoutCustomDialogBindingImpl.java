/*
 * Shows or hides each part of a dialog according to four strings: a null or empty string hides its
 * view with GONE, and any other text is set and shown. Each setter stores its string, sets one bit
 * in mDirtyFlags and asks for a rebind. executeBindings then reads and clears the bits under the
 * lock and updates only the views whose string changed. No observables are watched, so the views
 * change only through the setters or setVariable.
 */
package com.tencent.temm.mummodule.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutCustomDialogBindingImpl extends LayoutCustomDialogBinding {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public LayoutCustomDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Five slots, all found by binding tag: 0 root layout, 1 title, 2 content, 3 confirm
        // button, 4 cancel button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }
    private LayoutCustomDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Local field count 0 matches onFieldChange, which always reports no change.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        this.contentView.setTag(null);
        this.titleView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Bit 0x10 is in every mask of executeBindings, so the first pass fills all four views and
        // hides each one whose string is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces pending bits, but 0x10 alone already triggers every update.
                mDirtyFlags = 0x10L;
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
        // Variable ids 2, 6, 24 and 23 go to the confirm, cancel, title and content setters. Any
        // other id returns false, and a non-String value fails the cast.
        if (2 == variableId) {
            setConfirmText((java.lang.String) variable);
        }
        else if (6 == variableId) {
            setCancelText((java.lang.String) variable);
        }
        else if (24 == variableId) {
            setTitleText((java.lang.String) variable);
        }
        else if (23 == variableId) {
            setContentText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfirmText(@Nullable java.lang.String ConfirmText) {
        this.mConfirmText = ConfirmText;
        synchronized(this) {
            // Bits per setter: confirm 0x1, cancel 0x2, title 0x4, content 0x8. Each setter marks
            // only its own view for the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding under the same id that setVariable uses for this
        // string.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setCancelText(@Nullable java.lang.String CancelText) {
        this.mCancelText = CancelText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setTitleText(@Nullable java.lang.String TitleText) {
        this.mTitleText = TitleText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setContentText(@Nullable java.lang.String ContentText) {
        this.mContentText = ContentText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the pending bits in one locked step, so a setter called during this
        // pass schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String confirmText = mConfirmText;
        int confirmButtonConfirmTextEmptyViewGONEViewVISIBLE = 0;
        java.lang.String cancelText = mCancelText;
        java.lang.String titleText = mTitleText;
        int cancelButtonCancelTextEmptyViewGONEViewVISIBLE = 0;
        int contentViewContentTextEmptyViewGONEViewVISIBLE = 0;
        java.lang.String contentText = mContentText;
        int titleViewTitleTextEmptyViewGONEViewVISIBLE = 0;
        boolean confirmTextEmpty = false;
        boolean cancelTextEmpty = false;
        boolean titleTextEmpty = false;
        boolean contentTextEmpty = false;

        // 0x1f covers the four string bits and full invalidation; if none is set, nothing is
        // recomputed.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x11 is the confirm bit or full invalidation. Example: confirmText null or "" makes
            // isEmpty true and the button GONE; "Yes" makes it VISIBLE.
            if ((dirtyFlags & 0x11L) != 0) {
                    // read TextUtils.isEmpty(confirmText)
                    confirmTextEmpty = android.text.TextUtils.isEmpty(confirmText);
                // Records the branch in the local flags, 0x1000 for empty and 0x800 otherwise, as
                // in the flag map.
                if((dirtyFlags & 0x11L) != 0) {
                    if(confirmTextEmpty) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read TextUtils.isEmpty(confirmText) ? View.GONE : View.VISIBLE
                    confirmButtonConfirmTextEmptyViewGONEViewVISIBLE = ((confirmTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Same test for cancelText under mask 0x12, recording 0x100 or 0x80.
            if ((dirtyFlags & 0x12L) != 0) {
                    // read TextUtils.isEmpty(cancelText)
                    cancelTextEmpty = android.text.TextUtils.isEmpty(cancelText);
                if((dirtyFlags & 0x12L) != 0) {
                    if(cancelTextEmpty) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE
                    cancelButtonCancelTextEmptyViewGONEViewVISIBLE = ((cancelTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Same test for titleText under mask 0x14, recording 0x40 or 0x20.
            if ((dirtyFlags & 0x14L) != 0) {
                    // read TextUtils.isEmpty(titleText)
                    titleTextEmpty = android.text.TextUtils.isEmpty(titleText);
                if((dirtyFlags & 0x14L) != 0) {
                    if(titleTextEmpty) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE
                    titleViewTitleTextEmptyViewGONEViewVISIBLE = ((titleTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Same test for contentText under mask 0x18, recording 0x400 or 0x200.
            if ((dirtyFlags & 0x18L) != 0) {
                    // read TextUtils.isEmpty(contentText)
                    contentTextEmpty = android.text.TextUtils.isEmpty(contentText);
                if((dirtyFlags & 0x18L) != 0) {
                    if(contentTextEmpty) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE
                    contentViewContentTextEmptyViewGONEViewVISIBLE = ((contentTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // Text and visibility are written together under the same mask, so a hidden view never
        // keeps an older string. Example: after setCancelText("") alone (flags 0x2), only the
        // cancel block below runs.
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmButton, confirmText);
            this.confirmButton.setVisibility(confirmButtonConfirmTextEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelButton, cancelText);
            this.cancelButton.setVisibility(cancelButtonCancelTextEmptyViewGONEViewVISIBLE);
        }
        // The blocks are independent, so their order does not matter; each one depends only on its
        // own string bit and 0x10.
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentView, contentText);
            this.contentView.setVisibility(contentViewContentTextEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleText);
            this.titleView.setVisibility(titleViewTitleTextEmptyViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag #0 (0x1L): confirmText
        flag #1 (0x2L): cancelText
        flag #2 (0x4L): titleText
        flag #3 (0x8L): contentText
        flag #4 (0x10L): null
        flag #5 (0x20L): TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE
        flag #6 (0x40L): TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE
        flag #7 (0x80L): TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE
        flag #8 (0x100L): TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE
        flag #9 (0x200L): TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE
        flag #10 (0x400L): TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE
        flag #11 (0x800L): TextUtils.isEmpty(confirmText) ? View.GONE : View.VISIBLE
        flag #12 (0x1000L): TextUtils.isEmpty(confirmText) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
