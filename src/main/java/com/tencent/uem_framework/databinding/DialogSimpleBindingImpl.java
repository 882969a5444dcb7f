/*
 * Binds a DialogViewModel to the simple dialog layout: setVariable stores the model and marks it
 * dirty, and executeBindings later copies its title, message, button texts and button listeners
 * onto the views, hiding each view whose text is null or empty. Pending work lives in mDirtyFlags,
 * where bit 0x1 means the model was replaced and bit 0x2 means invalidateAll asked for a full
 * refresh. Either bit makes executeBindings redraw every bound view together, and each read or
 * write of mDirtyFlags happens under the object's lock.
 */
package com.tencent.uem_framework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources4.ResourceIds;

public class DialogSimpleBindingImpl extends DialogSimpleBinding {

    /**
     * Maps the id of the button row, which has no binding expression, to slot 6 of the bindings
     * array; mapBindings finds the remaining views by their binding tags.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ResourceIds.dialog_btn_layout, 6);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.view.View divider;

    /**
     * Sizes the bindings array at 7, one slot for each index 0 through 6, which the private
     * constructor reads back.
     */
    public DialogSimpleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    /**
     * Unpacks the bindings array by fixed index: 0 root layout, 1 title, 2 message, 3 second
     * button, 4 divider, 5 first button, 6 button row. A local field count of 0 means no
     * observable is watched, which is why onFieldChange has nothing to handle. Tags are cleared
     * after lookup, and invalidateAll at the end schedules the first full bind.
     */
    private DialogSimpleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.messageText.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.divider = (android.view.View) bindings[4];
        this.divider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces rather than ORs the flags because bit 0x2 alone already forces every view to be
     * rebound.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
     * Only variable id 9 belongs to this layout; any other id returns false and changes nothing. A
     * value that is not a DialogViewModel throws ClassCastException before the field or flags
     * change. The model's fields are plain values read during a pass, so later edits to them show
     * only after another rebind is requested.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            this.viewModel = (com.tencent.temm.basemodule.ui.base.viewmodel.DialogViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(9);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Always false, since this binding registers no observables.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the flags in one locked step, so a change made while the views are being
     * set marks fresh bits and leads to another pass instead of being dropped. With a null model
     * every text is null, TextUtils.isEmpty treats null as empty, and so every text view and the
     * divider go GONE and both click listeners are cleared.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelC = null;
        boolean viewModelCEmpty = false;
        java.lang.String viewModelD = null;
        boolean viewModelDEmpty = false;
        android.view.View.OnClickListener viewModelF = null;
        java.lang.String viewModelB = null;
        android.view.View.OnClickListener viewModelE = null;
        java.lang.String viewModelA = null;
        boolean viewModelBEmpty = false;
        boolean viewModelAEmpty = false;
        int firstButtonVisibility = 0;
        int messageTextVisibility = 0;
        int secondButtonVisibility = 0;
        int titleTextVisibility = 0;
        com.tencent.temm.basemodule.ui.base.viewmodel.DialogViewModel viewModel = this.viewModel;
        int dividerVisibility = 0;

        // Only bits 0x1 and 0x2 matter here: the model is read only when it was replaced or
        // everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each text is read straight from the model's fields. For example, title "Hi",
                // message "", first button text "OK" and second button text null later yield title
                // VISIBLE, message GONE, first button VISIBLE and second button GONE.
                if (viewModel != null) {
                    // read viewModel.firstButtonText
                    viewModelC = viewModel.firstButtonText;
                    // read viewModel.secondButtonText
                    viewModelD = viewModel.secondButtonText;
                    // read viewModel.secondButtonListener
                    viewModelF = viewModel.secondButtonListener;
                    // read viewModel.message
                    viewModelB = viewModel.message;
                    // read viewModel.firstButtonListener
                    viewModelE = viewModel.firstButtonListener;
                    // read viewModel.title
                    viewModelA = viewModel.title;
                }


                // read TextUtils.isEmpty(viewModel.firstButtonText)
                viewModelCEmpty = android.text.TextUtils.isEmpty(viewModelC);
                // read TextUtils.isEmpty(viewModel.secondButtonText)
                viewModelDEmpty = android.text.TextUtils.isEmpty(viewModelD);
                // read TextUtils.isEmpty(viewModel.message)
                viewModelBEmpty = android.text.TextUtils.isEmpty(viewModelB);
                // read TextUtils.isEmpty(viewModel.title)
                viewModelAEmpty = android.text.TextUtils.isEmpty(viewModelA);
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelCEmpty) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelDEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelBEmpty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelAEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read viewModelCEmpty ? View.GONE : View.VISIBLE
                firstButtonVisibility = ((viewModelCEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read viewModelBEmpty ? View.GONE : View.VISIBLE
                messageTextVisibility = ((viewModelBEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read viewModelDEmpty ? View.GONE : View.VISIBLE
                secondButtonVisibility = ((viewModelDEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read viewModelAEmpty ? View.GONE : View.VISIBLE
                titleTextVisibility = ((viewModelAEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The divider shows only when both buttons show. For example, firstButtonText="OK" and secondButtonText="" hide the
            // second button and the divider.
            if ((viewModelCEmpty) || (viewModelDEmpty)) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }

            // read viewModelCEmpty || viewModelDEmpty ? View.GONE : View.VISIBLE
            dividerVisibility = ((((viewModelCEmpty) || (viewModelDEmpty))) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

            // Texts and listeners are paired per button: firstButtonText with firstButtonListener, secondButtonText
            // with secondButtonListener.
            this.firstButton.setOnClickListener(viewModelE);
            // TextViewBindingAdapter.setText leaves the view alone when the new text equals what
            // it already shows, which avoids resetting the text on every pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstButton, viewModelC);
            this.firstButton.setVisibility(firstButtonVisibility);
            this.secondButton.setOnClickListener(viewModelF);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondButton, viewModelD);
            this.secondButton.setVisibility(secondButtonVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, viewModelB);
            this.messageText.setVisibility(messageTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelA);
            this.titleText.setVisibility(titleTextVisibility);
            this.divider.setVisibility(dividerVisibility);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
