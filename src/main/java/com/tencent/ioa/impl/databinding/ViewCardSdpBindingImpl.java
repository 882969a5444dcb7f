/*
 * Shows the view model's cardData string in titleText. The model is set only through setVariable
 * with id 20 and is not observed. A later cardData change appears only after the model is set
 * again or invalidateAll runs. Bit 1 marks a new model and bit 2 a full refresh.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.ioa.main.ui.logicblock.SdpCardViewModel;

public class ViewCardSdpBindingImpl extends ViewCardSdpBinding {

    public long dirtyFlags = -1L;

    public ViewCardSdpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    // Views are looked up once and handed to the base constructor.
    private ViewCardSdpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 0 means no observable slots, matching onFieldChange, which always returns false.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (TextView) bindings[1]);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        String str;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SdpCardViewModel sdpCardViewModel = this.viewModel;
        // 3 = 1 + 2. A null model sets the title text to null.
        if ((j & 3) != 0) {
            str = sdpCardViewModel != null ? sdpCardViewModel.cardData : null;
        } else {
            str = null;
        }
        if ((j & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleText, str);
        }
    }

    /**
     * Assigns the field directly without updateRegistration, marks bit 1 and requests a rebind;
     * other ids return false.
     */
    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        if (20 != i) {
            return false;
        }
        this.viewModel = (SdpCardViewModel) obj;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
        return true;
    }

    @Override
    // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }
}
