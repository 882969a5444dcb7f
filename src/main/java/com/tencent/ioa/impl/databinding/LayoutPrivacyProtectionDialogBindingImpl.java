/*
 * Binds four nullable texts to a privacy dialog: confirm and cancel button labels, a description
 * and a styled privacy text, each view shown only while its text is non-empty. Setters store the
 * value, OR one bit into mDirtyFlags under the lock, notify and request a rebind. executeBindings
 * takes and clears the bits in one locked step and rewrites only the views whose bit, or the
 * full-rebind bit 0x10, is set. The constructor calls invalidateAll, so the first pass fills all
 * four views.
 */
package com.tencent.ioa.impl.databinding;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class LayoutPrivacyProtectionDialogBindingImpl extends LayoutPrivacyProtectionDialogBinding {

    // one bit per variable; 0x10 requests a full rebind
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * mapBindings collects five tagged views: 0 root layout, 1 description, 2 privacy text, 3
     * confirm button, 4 cancel button. There are no includes and no id-only views.
     */
    public LayoutPrivacyProtectionDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
                null, null));
    }

    private LayoutPrivacyProtectionDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order here follows the superclass parameters: confirm, cancel, privacy text,
        // description.
        super(bindingComponent, root, 0
                , (Button) bindings[3]
                , (Button) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        // Clearing the tags drops the markers mapBindings used to locate these views.
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        this.privacyTextView.setTag(null);
        this.descriptionView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 0x10, which every mask in executeBindings (0x11, 0x12,
            // 0x14, 0x18) contains, so all views rebind.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            setConfirmLabel((String) variable);
        }
        else if (6 == variableId) {
            setCancelLabel((String) variable);
        }
        else if (24 == variableId) {
            setDescriptionText((String) variable);
        }
        else if (23 == variableId) {
            setPrivacyText((SpannableString) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setConfirmLabel(@Nullable String ConfirmLabel) {
        // Bits per setter: confirm 0x1, cancel 0x2, description 0x4, privacy text 0x8. Storing the
        // field before taking the lock means a pass that sees the bit also sees the value.
        this.confirmLabel = ConfirmLabel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setCancelLabel(@Nullable String CancelLabel) {
        this.cancelLabel = CancelLabel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setDescriptionText(@Nullable String DescriptionText) {
        this.descriptionText = DescriptionText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setPrivacyText(@Nullable SpannableString PrivacyText) {
        this.privacyText = PrivacyText;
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
        // Snapshot and clear happen together under the lock, so a setter called mid-pass marks its
        // bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String confirmLabel = this.confirmLabel;
        String cancelLabel = this.cancelLabel;
        String descriptionText = this.descriptionText;
        SpannableString privacyText = this.privacyText;

        boolean confirmLabelEmpty = false;
        int confirmLabelVisibility = 0;
        boolean cancelLabelEmpty = false;
        int cancelLabelVisibility = 0;
        boolean descriptionTextEmpty = false;
        int descriptionTextVisibility = 0;
        boolean privacyTextEmpty = false;
        int privacyTextVisibility = 0;

        // TextUtils.isEmpty treats null and zero length alike. A null confirmLabel with bit 0x1
        // set gives GONE, and the button's text is set to null.
        if ((dirtyFlags & 0x11L) != 0) {
            confirmLabelEmpty = TextUtils.isEmpty(confirmLabel);
            if((dirtyFlags & 0x11L) != 0) {
                if(confirmLabelEmpty) {
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x800L;
                }
            }
            confirmLabelVisibility = ((confirmLabelEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x12L) != 0) {
            cancelLabelEmpty = TextUtils.isEmpty(cancelLabel);
            if((dirtyFlags & 0x12L) != 0) {
                if(cancelLabelEmpty) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            cancelLabelVisibility = ((cancelLabelEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x14L) != 0) {
            descriptionTextEmpty = TextUtils.isEmpty(descriptionText);
            if((dirtyFlags & 0x14L) != 0) {
                if(descriptionTextEmpty) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
            descriptionTextVisibility = ((descriptionTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // isEmpty takes any CharSequence, so the spanned text is judged by its length alone.
            privacyTextEmpty = TextUtils.isEmpty(privacyText);
            if((dirtyFlags & 0x18L) != 0) {
                if(privacyTextEmpty) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }
            privacyTextVisibility = ((privacyTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Each view is written under the same mask that computed its visibility. Otherwise the
        // preset 0, which equals View.VISIBLE, would show views that were never checked.
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.confirmButton, confirmLabel);
            this.confirmButton.setVisibility(confirmLabelVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.cancelButton, cancelLabel);
            this.cancelButton.setVisibility(cancelLabelVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The SpannableString is passed as a CharSequence, so its styling reaches the
            // TextView.
            TextViewBindingAdapter.setText(this.privacyTextView, privacyText);
            this.privacyTextView.setVisibility(privacyTextVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionView, descriptionText);
            this.descriptionView.setVisibility(descriptionTextVisibility);
        }
    }
}
