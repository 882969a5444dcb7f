/*
 * Turns five strings into a login dialog's content: each null or empty string hides its view with
 * GONE, and any other string is set as the view's text and shown. Setters store the string, set
 * one bit in mDirtyFlags and request a rebind. executeBindings later reads and clears those bits
 * under the lock and updates only the views whose string changed. Nothing is observed, so the view
 * model side must call the setters again whenever a text should change.
 */
package com.tencent.temm.mummodule.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutLoginDialogBindingImpl extends LayoutLoginDialogBinding {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public LayoutLoginDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Six slots, all found by binding tag: 0 root layout, 1 title, 2 message, 3 positive, 4
        // negative, 5 neutral button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }
    private LayoutLoginDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The views are captured, so their binding tags are cleared.
        this.neutralButton.setTag(null);
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.titleView.setTag(null);
        this.messageView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Bit 0x20 is part of every mask in executeBindings, so the first pass writes all five
        // views and hides those whose strings are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops other pending bits, which is harmless because 0x20 alone redoes
                // every update.
                mDirtyFlags = 0x20L;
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
        // Variable ids 3, 6, 23, 2 and 24 go to the positive, negative, message, neutral and title
        // setters. Any other id returns false, and a non-String value fails the cast.
        if (3 == variableId) {
            setPositiveText((java.lang.String) variable);
        }
        else if (6 == variableId) {
            setNegativeText((java.lang.String) variable);
        }
        else if (23 == variableId) {
            setMessageText((java.lang.String) variable);
        }
        else if (2 == variableId) {
            setNeutralText((java.lang.String) variable);
        }
        else if (24 == variableId) {
            setTitleText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPositiveText(@Nullable java.lang.String PositiveText) {
        this.mPositiveText = PositiveText;
        synchronized(this) {
            // Bits per setter: positive 0x1, negative 0x2, message 0x4, neutral 0x8, title 0x10.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners with the same id that setVariable maps to this setter.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setNegativeText(@Nullable java.lang.String NegativeText) {
        this.mNegativeText = NegativeText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setMessageText(@Nullable java.lang.String MessageText) {
        this.mMessageText = MessageText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setNeutralText(@Nullable java.lang.String NeutralText) {
        this.mNeutralText = NeutralText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setTitleText(@Nullable java.lang.String TitleText) {
        this.mTitleText = TitleText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change can concern this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the pending bits in one locked step, so a setter called while this pass
        // runs schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals once, so every block in this pass uses the same snapshot of
        // the strings.
        java.lang.String positiveText = mPositiveText;
        java.lang.String negativeText = mNegativeText;
        java.lang.String messageText = mMessageText;
        int positiveButtonPositiveTextEmptyViewGONEViewVISIBLE = 0;
        int negativeButtonNegativeTextEmptyViewGONEViewVISIBLE = 0;
        int titleViewTitleTextEmptyViewGONEViewVISIBLE = 0;
        int neutralButtonNeutralTextEmptyViewGONEViewVISIBLE = 0;
        java.lang.String neutralText = mNeutralText;
        java.lang.String titleText = mTitleText;
        int messageViewMessageTextEmptyViewGONEViewVISIBLE = 0;
        boolean positiveTextEmpty = false;
        boolean negativeTextEmpty = false;
        boolean messageTextEmpty = false;
        boolean neutralTextEmpty = false;
        boolean titleTextEmpty = false;

        // 0x3f covers the five string bits and full invalidation (0x20).
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x21 is the positive bit or full invalidation. Example: positiveText "Retry" gives
            // VISIBLE, while null or "" gives GONE.
            if ((dirtyFlags & 0x21L) != 0) {
                    // read TextUtils.isEmpty(positiveText)
                    positiveTextEmpty = android.text.TextUtils.isEmpty(positiveText);
                // Records the branch in the local flags, 0x2000 for empty and 0x1000 otherwise, as
                // in the flag map.
                if((dirtyFlags & 0x21L) != 0) {
                    if(positiveTextEmpty) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read TextUtils.isEmpty(positiveText) ? View.GONE : View.VISIBLE
                    positiveButtonPositiveTextEmptyViewGONEViewVISIBLE = ((positiveTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Same test for negativeText under 0x22, recording 0x80 or 0x40.
            if ((dirtyFlags & 0x22L) != 0) {
                    // read TextUtils.isEmpty(negativeText)
                    negativeTextEmpty = android.text.TextUtils.isEmpty(negativeText);
                if((dirtyFlags & 0x22L) != 0) {
                    if(negativeTextEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read TextUtils.isEmpty(negativeText) ? View.GONE : View.VISIBLE
                    negativeButtonNegativeTextEmptyViewGONEViewVISIBLE = ((negativeTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Same test for messageText under 0x24, recording 0x200 or 0x100.
            if ((dirtyFlags & 0x24L) != 0) {
                    // read TextUtils.isEmpty(messageText)
                    messageTextEmpty = android.text.TextUtils.isEmpty(messageText);
                if((dirtyFlags & 0x24L) != 0) {
                    if(messageTextEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE
                    messageViewMessageTextEmptyViewGONEViewVISIBLE = ((messageTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Same test for neutralText under 0x28, recording 0x8000 or 0x4000.
            if ((dirtyFlags & 0x28L) != 0) {
                    // read TextUtils.isEmpty(neutralText)
                    neutralTextEmpty = android.text.TextUtils.isEmpty(neutralText);
                if((dirtyFlags & 0x28L) != 0) {
                    if(neutralTextEmpty) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read TextUtils.isEmpty(neutralText) ? View.GONE : View.VISIBLE
                    neutralButtonNeutralTextEmptyViewGONEViewVISIBLE = ((neutralTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Same test for titleText under 0x30, recording 0x800 or 0x400.
            if ((dirtyFlags & 0x30L) != 0) {
                    // read TextUtils.isEmpty(titleText)
                    titleTextEmpty = android.text.TextUtils.isEmpty(titleText);
                if((dirtyFlags & 0x30L) != 0) {
                    if(titleTextEmpty) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE
                    titleViewTitleTextEmptyViewGONEViewVISIBLE = ((titleTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // Only blocks whose mask meets the pending bits run. Example: setTitleText("") then
        // setNeutralText("Later") before a pass gives flags 0x18. The neutral block (0x28 & 0x18 =
        // 0x8) shows its button, the title block (0x30 & 0x18 = 0x10) hides the title, and the
        // positive, negative and message blocks are skipped.
        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.neutralButton, neutralText);
            this.neutralButton.setVisibility(neutralButtonNeutralTextEmptyViewGONEViewVISIBLE);
        }
        // Text is written before visibility in every block, so a button that becomes visible
        // already holds its new label.
        if ((dirtyFlags & 0x21L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positiveButton, positiveText);
            this.positiveButton.setVisibility(positiveButtonPositiveTextEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.negativeButton, negativeText);
            this.negativeButton.setVisibility(negativeButtonNegativeTextEmptyViewGONEViewVISIBLE);
        }
        // Title and message follow the same rule as the buttons: an empty string hides the view
        // entirely, so it takes no space.
        if ((dirtyFlags & 0x30L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleText);
            this.titleView.setVisibility(titleViewTitleTextEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, messageText);
            this.messageView.setVisibility(messageViewMessageTextEmptyViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag #0 (0x1L): positiveText
        flag #1 (0x2L): negativeText
        flag #2 (0x4L): messageText
        flag #3 (0x8L): neutralText
        flag #4 (0x10L): titleText
        flag #5 (0x20L): null
        flag #6 (0x40L): TextUtils.isEmpty(negativeText) ? View.GONE : View.VISIBLE
        flag #7 (0x80L): TextUtils.isEmpty(negativeText) ? View.GONE : View.VISIBLE
        flag #8 (0x100L): TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE
        flag #9 (0x200L): TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE
        flag #10 (0x400L): TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE
        flag #11 (0x800L): TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE
        flag #12 (0x1000L): TextUtils.isEmpty(positiveText) ? View.GONE : View.VISIBLE
        flag #13 (0x2000L): TextUtils.isEmpty(positiveText) ? View.GONE : View.VISIBLE
        flag #14 (0x4000L): TextUtils.isEmpty(neutralText) ? View.GONE : View.VISIBLE
        flag #15 (0x8000L): TextUtils.isEmpty(neutralText) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
