/*
 * Binds four strings to the common dialog layout, setting each text on its view and hiding that
 * view when the string is null or empty. Each setter stores its string, sets its own dirty bit and
 * requests a rebind; executeBindings then updates only the views whose bit is set, so changing one
 * string leaves the other three views untouched. The bits are 0x1 for the first button, 0x2 for
 * the second button, 0x4 for the message and 0x8 for the title, with 0x10 set by invalidateAll to
 * force all four.
 */
package com.tencent.uem_framework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutCommonDialogBindingImpl extends LayoutCommonDialogBinding {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * No id map is passed, so mapBindings locates all five views by their binding tags, filling
     * slots 0 through 4.
     */
    public LayoutCommonDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }
    /**
     * Unpacks by fixed index: 0 root layout, 1 message view, 2 title view, 3 first button, 4
     * second button. No observable is watched and no click listener is set here. Tags are cleared
     * after lookup, and invalidateAll schedules the first bind.
     */
    private LayoutCommonDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.titleView.setTag(null);
        this.messageView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0x10, which every view block in executeBindings tests alongside its own bit.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Routes ids 2, 6, 24 and 23 to the first button, second button, message and title setters;
     * any other id returns false and changes nothing. A non-String value throws ClassCastException
     * in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setFirstButtonText((java.lang.String) variable);
        }
        else if (6 == variableId) {
            setSecondButtonText((java.lang.String) variable);
        }
        else if (24 == variableId) {
            setMessageText((java.lang.String) variable);
        }
        else if (23 == variableId) {
            setTitleText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the text and marks bit 0x1 so only the first button is refreshed, then notifies id 2
     * and asks for a rebind; null is accepted and hides the button.
     */
    @Override
    public void setFirstButtonText(@Nullable String FirstButtonText) {
        this.firstButtonText = FirstButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Same steps with bit 0x2 and id 6, so only the second button is refreshed.
     */
    @Override
    public void setSecondButtonText(@Nullable String SecondButtonText) {
        this.secondButtonText = SecondButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Same steps with bit 0x8 and id 23, so only the title view is refreshed.
     */
    @Override
    public void setTitleText(@Nullable String TitleText) {
        this.titleText = TitleText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    /**
     * Same steps with bit 0x4 and id 24, so only the message view is refreshed.
     */
    @Override
    public void setMessageText(@Nullable String MessageText) {
        this.messageText = MessageText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * Always false: all inputs are plain strings pushed through the setters.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Snapshots and clears the flags under the lock, then tests each mask on its own. For example,
     * after only setTitleText("Notice") the flags are 0x8: just the 0x18 blocks run, so the title
     * view shows "Notice" and turns VISIBLE while the buttons and message keep their state. After
     * invalidateAll, bit 0x10 makes all four masks match.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String FirstButtonText = firstButtonText;
        java.lang.String SecondButtonText = secondButtonText;
        java.lang.String MessageText = messageText;
        java.lang.String TitleText = titleText;
        int firstButtonVisibility = 0;
        int secondButtonVisibility = 0;
        int messageViewVisibility = 0;
        int titleViewVisibility = 0;

        // Mask 0x11 is the first button's bit plus the invalidate-all bit; the other blocks pair
        // 0x2, 0x4 and 0x8 with 0x10 the same way.
        if ((dirtyFlags & 0x11L) != 0) {
                // read TextUtils.isEmpty(FirstButtonText)
                boolean FirstButtonTextEmpty = android.text.TextUtils.isEmpty(FirstButtonText);
            if((dirtyFlags & 0x11L) != 0) {
                if(FirstButtonTextEmpty) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                // read TextUtils.isEmpty(FirstButtonText) ? View.GONE : View.VISIBLE
                firstButtonVisibility = ((FirstButtonTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x12L) != 0) {
                // read TextUtils.isEmpty(SecondButtonText)
                boolean SecondButtonTextEmpty = android.text.TextUtils.isEmpty(SecondButtonText);
            if((dirtyFlags & 0x12L) != 0) {
                if(SecondButtonTextEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // read TextUtils.isEmpty(SecondButtonText) ? View.GONE : View.VISIBLE
                secondButtonVisibility = ((SecondButtonTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x14L) != 0) {
                // read TextUtils.isEmpty(MessageText)
                boolean MessageTextEmpty = android.text.TextUtils.isEmpty(MessageText);
            if((dirtyFlags & 0x14L) != 0) {
                if(MessageTextEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read TextUtils.isEmpty(MessageText) ? View.GONE : View.VISIBLE
                messageViewVisibility = ((MessageTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x18L) != 0) {
                // read TextUtils.isEmpty(TitleText)
                boolean TitleTextEmpty = android.text.TextUtils.isEmpty(TitleText);
            if((dirtyFlags & 0x18L) != 0) {
                if(TitleTextEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read TextUtils.isEmpty(TitleText) ? View.GONE : View.VISIBLE
                titleViewVisibility = ((TitleTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Text and visibility are applied only under the same mask that computed them, so a
        // skipped block never writes the local's initial visibility 0 onto a view.
        if ((dirtyFlags & 0x11L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstButton, FirstButtonText);
            this.firstButton.setVisibility(firstButtonVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondButton, SecondButtonText);
            this.secondButton.setVisibility(secondButtonVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, TitleText);
            this.titleView.setVisibility(titleViewVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, MessageText);
            this.messageView.setVisibility(messageViewVisibility);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
