/*
 * Declares the privacy dialog binding: four non-null views fixed at construction, plus bindable
 * public fields for the confirm and cancel labels, a plain description and a styled
 * SpannableString privacy text. The concrete subclass implements the setters and copies these
 * fields into the views.
 */
package com.tencent.ioa.impl.databinding;

import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutPrivacyProtectionDialogBinding extends ViewDataBinding {


    @Bindable
    public String confirmLabel;
    @Bindable
    public String cancelLabel;
    @Bindable
    public SpannableString privacyText;
    @Bindable
    public String descriptionText;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final TextView privacyTextView;

    @NonNull
    public final TextView descriptionView;


    /**
     * Views are stored exactly as passed. The caller decides which mapped view lands in each
     * parameter, and the two Buttons or the two TextViews can be swapped without a compile error.
     */
    public LayoutPrivacyProtectionDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button confirmButton
        , Button cancelButton
        , TextView privacyTextView
        , TextView descriptionView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.privacyTextView = privacyTextView;
        this.descriptionView = descriptionView;
    }
    public abstract void setConfirmLabel(@Nullable String confirmLabel);
    public abstract void setCancelLabel(@Nullable String cancelLabel);
    public abstract void setPrivacyText(@Nullable SpannableString privacyText);
    public abstract void setDescriptionText(@Nullable String descriptionText);
}
