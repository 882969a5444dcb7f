/*
 * Binds four nullable strings to a dialog layout: a title view, a message view and two buttons,
 * each shown only while its string is non-empty. Each setter stores its value, ORs one bit into
 * mDirtyFlags under the instance lock, notifies listeners and asks for a rebind. executeBindings
 * later takes and clears those bits in one locked step and rewrites only the views whose bit, or
 * the full-rebind bit 0x10, is set. The constructor ends with invalidateAll, so the first pass
 * fills every view.
 */
package com.tencent.ioa.impl.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class LayoutMainDialogBindingImpl extends LayoutMainDialogBinding {

    // one bit per variable; 0x10 requests a full rebind
    public long mDirtyFlags = -1L;
    /**
     * Outer ConstraintLayout taken from bindings[0]; no variable writes to it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * mapBindings walks root and collects five tagged views into an array: 0 root layout, 1
     * message, 2 title, 3 positive button, 4 negative button. There are no included layouts and no
     * id-only views, so both trailing arguments are null.
     */
    public LayoutMainDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
                null, null));
    }

    private LayoutMainDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order here decides which view each inherited field refers to, so slots 3, 4, 2
        // and 1 must stay in this order.
        super(bindingComponent, root, 0
                , (Button) bindings[3]
                , (Button) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        // Clearing the tags drops the markers through which mapBindings located these views.
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.titleView.setTag(null);
        this.messageView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag links root to this binding so the binding can be looked up from the view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces, rather than ORs, any pending bits. 0x10 alone is enough because every
            // mask in executeBindings (0x11, 0x12, 0x14, 0x18) contains it, so all four views
            // rebind.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including 0x10, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setTitle((String) variable);
        }
        else if (6 == variableId) {
            setMessage((String) variable);
        }
        else if (24 == variableId) {
            setNegativeText((String) variable);
        }
        else if (23 == variableId) {
            setPositiveText((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bits per setter: positive text 0x1, negative text 0x2, title 0x4, message 0x8.
     */
    @Override
    public void setTitle(@Nullable String Title) {
        // The field is written before the bit is set under the lock, so a pass that sees bit 0x4
        // also sees the new title.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setMessage(@Nullable String Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setPositiveText(@Nullable String PositiveText) {
        this.mPositiveText = PositiveText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setNegativeText(@Nullable String NegativeText) {
        this.mNegativeText = NegativeText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Bits are copied and zeroed in one locked step. A setter that runs during this pass sets
        // its bit again and gets a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read after the flags are cleared. A value stored after the snapshot is at
        // worst bound once more on the next pass.
        String positiveText = this.mPositiveText;
        String negativeText = this.mNegativeText;
        String title = this.mTitle;
        String message = this.mMessage;

        boolean positiveTextEmpty = false;
        int positiveTextVisibility = 0;
        boolean negativeTextEmpty = false;
        int negativeTextVisibility = 0;
        boolean titleEmpty = false;
        int titleVisibility = 0;
        boolean messageEmpty = false;
        int messageVisibility = 0;

        // Mask 0x11 is the positive-text bit plus the full-rebind bit. TextUtils.isEmpty treats
        // null and "" alike, so either one hides the button. With positiveText "" and flags 0x1,
        // 0x1 & 0x11 is non-zero, and the button gets empty text and GONE.
        if ((dirtyFlags & 0x11L) != 0) {
            positiveTextEmpty = TextUtils.isEmpty(positiveText);
            if((dirtyFlags & 0x11L) != 0) {
                if(positiveTextEmpty) {
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x800L;
                }
            }
            positiveTextVisibility = ((positiveTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x12L) != 0) {
            negativeTextEmpty = TextUtils.isEmpty(negativeText);
            if((dirtyFlags & 0x12L) != 0) {
                if(negativeTextEmpty) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            negativeTextVisibility = ((negativeTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x14L) != 0) {
            titleEmpty = TextUtils.isEmpty(title);
            if((dirtyFlags & 0x14L) != 0) {
                if(titleEmpty) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
            titleVisibility = ((titleEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x18L) != 0) {
            messageEmpty = TextUtils.isEmpty(message);
            if((dirtyFlags & 0x18L) != 0) {
                if(messageEmpty) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }
            messageVisibility = ((messageEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Each view is written only under the same mask that computed its values. Otherwise the
        // preset 0, which equals View.VISIBLE, would be applied to a group that was never checked.
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.positiveButton, positiveText);
            this.positiveButton.setVisibility(positiveTextVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.negativeButton, negativeText);
            this.negativeButton.setVisibility(negativeTextVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.messageView, message);
            this.messageView.setVisibility(messageVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setVisibility(titleVisibility);
        }
    }
}
