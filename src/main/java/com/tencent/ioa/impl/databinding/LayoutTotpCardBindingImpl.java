/*
 * Binds a TOTP card layout to a TOTPViewModel. Six observable fields of the view model each drive
 * the text, image, progress or visibility of a view, and a click on actionIcon calls toggleEye.
 * Setters and field-change callbacks only set bits in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock, then updates only the
 * views whose bits are set. Bit 16 (new view model) and bit 128 (full refresh) sit in every
 * section mask, so either one rebinds all views.
 */
package com.tencent.ioa.impl.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.ioa.main.ui.logicblock.TOTPViewModel;

import ui.click.ClickForwarder;

public class LayoutTotpCardBindingImpl extends LayoutTotpCardBinding implements ClickForwarder.ActionCallback {

    /**
     * Click listener for actionIcon, built with this binding as callback and id 1; onAction
     * ignores the id.
     */
    @Nullable
    public final View.OnClickListener mCallback1;

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Bits 1, 2, 4, 8, 32 and 64 stand for statusText, titleText, hintText, progress, eyeIcon and
     * errorIcon, 16 for the view model and 128 for a full refresh. It starts with every bit set,
     * but the constructor's invalidateAll narrows it to 128 before any binding pass.
     */
    public long dirtyFlags = -1L;

    public LayoutTotpCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }

    // Views are looked up once and handed to the base constructor.
    private LayoutTotpCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 7 is the number of observable slots, matching local ids 0 to 6 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 7, (TextView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4], (TextView) bindings[5], (TextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[6];
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        this.actionIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.subtitleText.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so it exists when the first pass, driven by bit 128,
        // attaches it to actionIcon.
        this.mCallback1 = new ClickForwarder(this, 1);
        invalidateAll();
    }

    /**
     * With no view model set, a click does nothing; the id and view are not used.
     */
    @Override
    public final void onAction(int i, View view) {
        TOTPViewModel tOTPViewModel = this.viewModel;
        boolean z = tOTPViewModel != null;
        if (z) {
            tOTPViewModel.toggleEye();
        }
    }

    /**
     * Moves observation in slot 4 to the new view model and marks bit 16 so every view is rebound
     * against it. The change is announced under id 26, the same id setVariable accepts.
     */
    @Override
    public void setViewModel(@Nullable TOTPViewModel tOTPViewModel) {
        updateRegistration(4, tOTPViewModel);
        this.viewModel = tOTPViewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * Slots map to 0 statusText, 1 titleText, 2 hintText, 3 progress, 4 the view model, 5 eyeIcon
     * and 6 errorIcon. Unknown slots return false, so no rebind follows.
     */
    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                return onSubtitleChange(i2);
            case 1:
                return onTitleChange(i2);
            case 2:
                return onLabelChange(i2);
            case 3:
                return onProgressChange(i2);
            case 4:
                return onViewModelChange(i2);
            case 5:
                return onIconChange(i2);
            case 6:
                return onSecondIconChange(i2);
            default:
                return false;
        }
    }

    /**
     * Only field id 0 marks the bit; any other id returns false and changes nothing. The handlers
     * below follow the same rule with their own bits.
     */
    public final boolean onSubtitleChange(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    public final boolean onTitleChange(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    public final boolean onLabelChange(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    public final boolean onProgressChange(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Bit 16 is part of every section mask in executeBindings, so a whole-model change refreshes
     * all views.
     */
    public final boolean onViewModelChange(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    public final boolean onIconChange(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    public final boolean onSecondIconChange(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Replaces, rather than adds to, the pending bits. Since 128 is in every mask, all views and
     * the click listener are refreshed.
     */
    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        String str;
        int i;
        int i2;
        int i3;
        String str2;
        Drawable drawable;
        int i4;
        Drawable drawable2;
        int i5;
        int i6;
        int i7;
        int i8;
        int i9;
        // Reading and clearing in one locked step means a change that arrives during this pass
        // sets fresh bits and gets its own pass instead of being lost.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TOTPViewModel tOTPViewModel = this.viewModel;
        // 255 covers bits 1 to 128; when none is set, nothing is read and no view is written.
        long j2 = j & 255;
        String str3 = null;
        if (j2 != 0) {
            // 145 = 128 + 16 + 1. Each read re-registers its field, so after a view model swap the
            // listener follows the new field; a null view model registers nothing and yields null.
            if ((j & 145) != 0) {
                ObservableField<String> observableField = tOTPViewModel != null ? tOTPViewModel.statusText : null;
                updateRegistration(0, observableField);
                str = observableField != null ? observableField.get() : null;
                long j3 = 145 & j;
                boolean isEmpty = TextUtils.isEmpty(str);
                if (j3 != 0) {
                    j = isEmpty ? j | 2048 : j | 1024;
                }
                // Empty or null text gives 8 (View.GONE), otherwise 0 (View.VISIBLE); for example,
                // a statusText of "" hides subtitleText.
                i = isEmpty ? 8 : 0;
            } else {
                str = null;
                i = 0;
            }
            // 146 = 128 + 16 + 2, for titleText, with the same empty-hides rule.
            if ((j & 146) != 0) {
                ObservableField<String> observableField2 = tOTPViewModel != null ? tOTPViewModel.titleText : null;
                updateRegistration(1, observableField2);
                String str4 = observableField2 != null ? observableField2.get() : null;
                str3 = str4;
                boolean isEmpty2 = TextUtils.isEmpty(str4);
                if ((146 & j) != 0) {
                    j = isEmpty2 ? j | 32768 : j | 16384;
                }
                i2 = isEmpty2 ? 8 : 0;
            } else {
                i2 = 0;
                str3 = null;
            }
            // 148 = 128 + 16 + 4, for hintText, shown in labelText.
            if ((j & 148) != 0) {
                ObservableField<String> observableField3 = tOTPViewModel != null ? tOTPViewModel.hintText : null;
                updateRegistration(2, observableField3);
                str2 = observableField3 != null ? observableField3.get() : null;
                boolean isEmpty3 = TextUtils.isEmpty(str2);
                if ((148 & j) != 0) {
                    j = isEmpty3 ? j | 512 : j | 256;
                }
                i3 = isEmpty3 ? 8 : 0;
            } else {
                i3 = 0;
                str2 = null;
            }
            // 152 = 128 + 16 + 8; a null holder gives progress 0.
            if ((j & 152) != 0) {
                ObservableInt observableInt = tOTPViewModel != null ? tOTPViewModel.progress : null;
                updateRegistration(3, observableInt);
                if (observableInt != null) {
                    i9 = observableInt.get();
                } else {
                    i9 = 0;
                }
                i4 = i9;
                drawable = null;
            } else {
                drawable = null;
                i4 = 0;
            }
            // 176 = 128 + 16 + 32. actionIcon hides when the eyeIcon drawable is null.
            if ((j & 176) != 0) {
                ObservableField<Drawable> observableField4 = tOTPViewModel != null ? tOTPViewModel.eyeIcon : null;
                updateRegistration(5, observableField4);
                drawable2 = observableField4 != null ? observableField4.get() : null;
                boolean z = drawable2 == null;
                if ((j & 176) != 0) {
                    j = z ? j | 8192 : j | 4096;
                }
                i5 = z ? 8 : 0;
            } else {
                drawable2 = null;
                i5 = 0;
            }
            // 208 = 128 + 16 + 64, for errorIcon in secondIcon, hidden when null.
            if ((j & 208) != 0) {
                ObservableField<Drawable> observableField5 = tOTPViewModel != null ? tOTPViewModel.errorIcon : null;
                updateRegistration(6, observableField5);
                drawable = observableField5 != null ? observableField5.get() : null;
                boolean z2 = drawable == null;
                if ((208 & j) != 0) {
                    j = z2 ? j | 131072 : j | 65536;
                }
                i6 = z2 ? 8 : 0;
            } else {
                i6 = 0;
            }
            i8 = i4;
            i7 = i5;
        } else {
            str = null;
            drawable = null;
            drawable2 = null;
            i = 0;
            i2 = 0;
            i3 = 0;
            str2 = null;
            i6 = 0;
            i7 = 0;
            i8 = 0;
        }
        if ((152 & j) != 0) {
            this.progressBar.setProgress(i8);
        }
        if ((146 & j) != 0) {
            // The progress bar takes the title's visibility, so an empty titleText hides both.
            this.progressBar.setVisibility(i2);
            TextViewBindingAdapter.setText(this.titleText, str3);
            this.titleText.setVisibility(i2);
        }
        if ((176 & j) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.actionIcon, drawable2);
            this.actionIcon.setVisibility(i7);
        }
        // The listener is attached only on a full refresh; a new view model needs no reattach
        // because onAction reads viewModel at click time.
        if ((j & 128) != 0) {
            this.actionIcon.setOnClickListener(this.mCallback1);
        }
        if ((208 & j) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.secondIcon, drawable);
            this.secondIcon.setVisibility(i6);
        }
        if ((145 & j) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, str);
            this.subtitleText.setVisibility(i);
        }
        if ((j & 148) != 0) {
            TextViewBindingAdapter.setText(this.labelText, str2);
            this.labelText.setVisibility(i3);
        }
    }

    /**
     * Only id 26 is accepted; any other id returns false.
     */
    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        if (26 != i) {
            return false;
        }
        setViewModel((TOTPViewModel) obj);
        return true;
    }
}
