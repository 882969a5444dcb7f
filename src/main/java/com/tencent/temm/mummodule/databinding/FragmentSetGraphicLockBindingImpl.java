/*
 * Keeps a lock-pattern setup screen in step with its view model and sends taps on the forget
 * button back into it. Setters and change callbacks from four observable fields of the view model
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits under the object lock and rewrites just the views whose inputs changed. onViewClick reads
 * the view model's step field and moves it to another step. Until a view model is set, the three
 * bound texts are set to null and the forget button stays GONE.
 */
package com.tencent.temm.mummodule.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentSetGraphicLockBindingImpl extends FragmentSetGraphicLockBinding implements app.ui.click.ViewClickDelegate.ClickCallback {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with no binding expression are found by resource id, and each id is mapped to its
        // slot (4 to 9) in the bindings array; slots 1 to 3 are the tagged views that have
        // expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resid.ResourceIds.header_title, 4);
        sViewsWithIds.put(app.resid.ResourceIds.header_right, 5);
        sViewsWithIds.put(app.resid.ResourceIds.hint_tips, 6);
        sViewsWithIds.put(app.resid.ResourceIds.err_container, 7);
        sViewsWithIds.put(app.resid.ResourceIds.graphic_wrapper, 8);
        sViewsWithIds.put(app.resid.ResourceIds.graphic, 9);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    public FragmentSetGraphicLockBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Ten slots: 0 is the root layout, 1 to 3 are the views with expressions, and 4 to 9 come
        // from sViewsWithIds. The private constructor casts each slot to the type the base class
        // expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private FragmentSetGraphicLockBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 4 is the number of observables this binding may watch, matching the registration ids
        // 0 to 3 used in executeBindings and onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[3]
            , (com.tencent.temm.mummodule.login.view.component.graphic.LockPatternView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // These views were located through their binding tags, which are cleared once the views
        // are captured.
        this.tipView.setTag(null);
        this.forgetButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.ui.click.ViewClickDelegate(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; bit 0x20 alone passes every mask in executeBindings, so
                // any bits it overwrites are redone anyway.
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
        // Only variable id 31 is accepted. Any other id returns false and changes nothing, and a
        // value of the wrong type fails the cast.
        if (31 == variableId) {
            setViewModel((com.tencent.temm.mummodule.secondarypsw.SetGraphicLockViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tencent.temm.mummodule.secondarypsw.SetGraphicLockViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in the masks of all four observable fields, so a new view model makes
            // the next pass re-read and re-register each of them. The click listener is not
            // reattached, because onViewClick reads mViewModel at click time.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration: 0 title, 1 tipText, 2
        // forgetButtonText, 3 forgetEnabled. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle(fieldId);
            case 1 :
                return onChangeViewModelTipText(fieldId);
            case 2 :
                return onChangeViewModelForgetButtonText(fieldId);
            case 3 :
                return onChangeViewModelForgetEnabled(fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelTitle(int fieldId) {
        // Only fieldId 0, a change of the observable as a whole, marks the title dirty (bit 0x1);
        // true reports that this binding is affected.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelTipText(int fieldId) {
        // Same rule for tipText, which sets bit 0x2; the next two methods set 0x4 and 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelForgetButtonText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelForgetEnabled(int fieldId) {
        // Bit 0x8 ends up changing the forget button's visibility, not its text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the pending bits in one locked step. A change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelForgetButtonTextGet = null;
        int viewModelForgetEnableVfalseViewVISIBLEViewGONE = 0;
        java.lang.String viewModelTitleGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTipText = null;
        com.tencent.temm.mummodule.secondarypsw.SetGraphicLockViewModel viewModel = mViewModel;
        boolean viewModelForgetEnable = false;
        java.lang.String viewModelTipTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelForgetButtonText = null;
        androidx.databinding.ObservableBoolean viewModelForgetEnabled = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;

        // 0x3f covers bits 0 to 5; when none of them is set, nothing needs reading from the view
        // model.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is title (0x1), view model (0x10) or full invalidation (0x20). Re-registering
            // slot 0 on each pass follows a replaced ObservableField, and passing null stops
            // watching the old one.
            if ((dirtyFlags & 0x31L) != 0) {
                    // read viewModel != null ? viewModel.title : null
                    viewModelTitle = ((viewModel) != (null)) ? viewModel.title : null;
                    updateRegistration(0, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
            // Same pattern for tipText with mask 0x32, forgetButtonText with 0x34, and
            // forgetEnabled with 0x38.
            if ((dirtyFlags & 0x32L) != 0) {
                    // read viewModel != null ? viewModel.tipText : null
                    viewModelTipText = ((viewModel) != (null)) ? viewModel.tipText : null;
                    updateRegistration(1, viewModelTipText);


                    if (viewModelTipText != null) {
                        // read viewModel.tipText.get()
                        viewModelTipTextGet = viewModelTipText.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    // read viewModel != null ? viewModel.forgetButtonText : null
                    viewModelForgetButtonText = ((viewModel) != (null)) ? viewModel.forgetButtonText : null;
                    updateRegistration(2, viewModelForgetButtonText);


                    if (viewModelForgetButtonText != null) {
                        // read viewModel.forgetButtonText.get()
                        viewModelForgetButtonTextGet = viewModelForgetButtonText.get();
                    }
            }
            // A null view model or null field leaves viewModelForgetEnable false, so the button
            // becomes GONE.
            if ((dirtyFlags & 0x38L) != 0) {
                    // read viewModel != null ? viewModel.forgetEnabled : null
                    viewModelForgetEnabled = ((viewModel) != (null)) ? viewModel.forgetEnabled : null;
                    updateRegistration(3, viewModelForgetEnabled);


                    if (viewModelForgetEnabled != null) {
                        // read viewModel.forgetEnabled.get()
                        viewModelForgetEnable = viewModelForgetEnabled.get();
                    }
                // Records the chosen visibility branch in the local copy of the flags: 0x80 for
                // true and 0x40 for false, as in the flag map below.
                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelForgetEnable) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewModelForgetEnable ? View.VISIBLE : View.GONE
                    viewModelForgetEnableVfalseViewVISIBLEViewGONE = ((viewModelForgetEnable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Each view is written only when one of its inputs changed. For example, after
        // setViewModel alone (0x10), every update below runs except the listener, which needs
        // 0x20.
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipView, viewModelTipTextGet);
        }
        // The listener depends only on full invalidation, so it is set once per invalidateAll and
        // never on field changes.
        if ((dirtyFlags & 0x20L) != 0) {

            this.forgetButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.forgetButton, viewModelForgetButtonTextGet);
        }
        // Example: forgetEnabled true gives View.VISIBLE; false, or no view model, gives
        // View.GONE.
        if ((dirtyFlags & 0x38L) != 0) {

            this.forgetButton.setVisibility(viewModelForgetEnableVfalseViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitleGet);
        }
    }
    // callback impls
    @Override
    public final void onViewClick(int sourceId, android.view.View callbackArg_0) {
        // viewModel
        com.tencent.temm.mummodule.secondarypsw.SetGraphicLockViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // With no view model a click does nothing. Otherwise the step picks the move: 2 goes to 7
        // when the button shows the forget-password string resource and to 0 otherwise, 3 goes to
        // 0, 4 goes to 3, and any other step is left as is.
        viewModelJavaLangObjectNull = ((viewModel) != (null));
        if (viewModelJavaLangObjectNull) {
            if (viewModel.step.get() == 2) {
                // equals is called on the resource string, so a null button text simply compares
                // unequal.
                if (viewModel.getContext().getString(app.resid.StringIds.set_graphic_forget_psw).equals(viewModel.forgetButtonText.get())) {
                    viewModel.step.set(7);
                } else {
                    viewModel.step.set(0);
                }
            } else if (viewModel.step.get() == 3) {
                viewModel.step.set(0);
            } else if (viewModel.step.get() == 4) {
                viewModel.step.set(3);
                // postValue delivers the new value to graphicLiveData's observers on the main
                // thread later, not inside this click.
                viewModel.graphicLiveData.postValue("");
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag #0 (0x1L): viewModel.title
        flag #1 (0x2L): viewModel.tipText
        flag #2 (0x4L): viewModel.forgetButtonText
        flag #3 (0x8L): viewModel.forgetEnabled
        flag #4 (0x10L): viewModel
        flag #5 (0x20L): null
        flag #6 (0x40L): viewModel.forgetEnabled ? View.VISIBLE : View.GONE
        flag #7 (0x80L): viewModel.forgetEnabled ? View.VISIBLE : View.GONE
    flag mapping end*/
}
