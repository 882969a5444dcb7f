/*
 * Shows a failure card whose texts come from the view model's failTexts LiveData, which holds
 * primary and secondary observable strings. Changes to the model, the LiveData or either string
 * set dirty bits through setViewModel or onFieldChange and request a rebind. executeBindings then
 * takes a snapshot of the bits, walks model, LiveData and strings, and re-registers the three
 * observed slots on the current objects. It sets the description text from the primary string, and
 * sets the retry button's text and visibility from the secondary string.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;

import app.settings2.ObservableStrings;

public class LayoutMainCardFailBindingImpl extends LayoutMainCardFailBinding  {

    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.TextView descriptionText;
    /**
     * Bits: 0x1 secondary string changed, 0x2 primary string changed, 0x4 LiveData value changed,
     * 0x8 view model replaced, 0x10 full invalidate.
     */
    public long dirtyFlags = -1;
    public LayoutMainCardFailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // the views have to be mapped before the super constructor can receive them
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private LayoutMainCardFailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are slots 0, 1 and 2 for the secondary string, the primary string and
        // the LiveData, matching onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[2]
            );
        this.retryButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[1];
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside both masks 0x1d and 0x1e, so a full invalidate recomputes both
                // texts and the button visibility.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 30 is the variable id for the view model; setViewModel notifies with the same id.
        if (30 == variableId) {
            setViewModel((com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MainFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in both text masks, so a new model refreshes the whole card.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the registration slot, so it must match the first argument of
        // updateRegistration and updateLiveDataRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onSecondaryTextChanged(fieldId);
            case 1 :
                return onPrimaryTextChanged(fieldId);
            case 2 :
                return onLiveDataChanged(fieldId);
        }
        return false;
    }
    public final boolean onLiveDataChanged(int fieldId) {
        // Only field id 0, a change to the whole observed object, counts; returning true lets the
        // framework schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSecondaryTextChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onPrimaryTextChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Bits are copied and cleared under the lock, so a change that arrives while binding sets
        // fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableStrings cardTexts = null;
        LiveData<ObservableStrings> liveData = null;
        androidx.databinding.ObservableField<java.lang.String> primaryText = null;
        androidx.databinding.ObservableField<java.lang.String> secondaryText = null;
        java.lang.String PrimaryTextGet = null;
        int RetryBtnVisible = 0;
        java.lang.String SecondaryTextGet = null;
        boolean SecondaryTextIsNullOrEmpty = false;
        com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel viewModel = mViewModel;

        // 0x1f is any bit, so every path starts by reading the model's LiveData.
        if ((dirtyFlags & 0x1fL) != 0) {


            if (viewModel != null) {
                // read viewModel.failTexts
                liveData = viewModel.failTexts;
            }
            // Re-points slot 2 at the current LiveData; when the model is null, null is passed and
            // the slot no longer observes the old LiveData.
            updateLiveDataRegistration(2, liveData);


            if (liveData != null) {
                // read liveData.getValue()
                cardTexts = liveData.getValue();
            }

            // 0x1d is 0x1|0x4|0x8|0x10, everything except a primary-string change, which cannot
            // affect the secondary text.
            if ((dirtyFlags & 0x1dL) != 0) {

                if (cardTexts != null) {
                    // read cardTexts.secondaryText
                    secondaryText = cardTexts.secondaryText;
                }
                // Observes the current secondary string in slot 0 so its later set() calls reach
                // onSecondaryTextChanged.
                updateRegistration(0, secondaryText);


                if (secondaryText != null) {
                    // read SecondaryText.get()
                    SecondaryTextGet = secondaryText.get();
                }


                // read TextUtils.isEmpty(SecondaryText.get())
                SecondaryTextIsNullOrEmpty = android.text.TextUtils.isEmpty(SecondaryTextGet);
                // The secondary-emptiness result is also recorded in bits 0x40 or 0x20 of the
                // local copy.
                if((dirtyFlags & 0x1dL) != 0) {
                    if(SecondaryTextIsNullOrEmpty) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read TextUtils.isEmpty(SecondaryText.get()) ? View.GONE : View.VISIBLE
                RetryBtnVisible = ((SecondaryTextIsNullOrEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }


            // 0x1e is 0x2|0x4|0x8|0x10, everything except a secondary-string change.
            if ((dirtyFlags & 0x1eL) != 0) {

                if (cardTexts != null) {
                    // read cardTexts.primaryText
                    primaryText = cardTexts.primaryText;
                }
                // Observes the current primary string in slot 1.
                updateRegistration(1, primaryText);


                if (primaryText != null) {
                    // read PrimaryText.get()
                    PrimaryTextGet = primaryText.get();
                }
            }
        }
        // Example: with secondary text "" isEmpty is true, so the button gets empty text and GONE;
        // with "Retry" it shows that text and is VISIBLE. A null model or value gives null text,
        // which also hides it.
        if ((dirtyFlags & 0x1dL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.retryButton, SecondaryTextGet);
            this.retryButton.setVisibility(RetryBtnVisible);
        }
        // A primary-string change alone (bit 0x2, mask 0x1e) updates only the description, not the
        // button.
        if ((dirtyFlags & 0x1eL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, PrimaryTextGet);
        }
    }

}
