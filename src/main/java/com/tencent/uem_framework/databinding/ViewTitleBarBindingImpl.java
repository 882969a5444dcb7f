/*
 * Binds a TitleBarViewModel to a title bar made of several root views. The left icon, title, right
 * icon, action text and click listeners come from the model, and the right container and action
 * button hide when they have nothing to show. setViewModel marks bit 0x2, invalidateAll sets bit
 * 0x4, and a change reported by the model's observable title sets bit 0x1. executeBindings redraws
 * every model-driven view for 0x2 or 0x4 but only the title text for 0x1, and moves its watch onto
 * whichever title field the current model holds.
 */
package com.tencent.uem_framework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewTitleBarBindingImpl extends ViewTitleBarBinding {

    // views
    @NonNull
    public final android.widget.ImageView leftIcon;
    @NonNull
    public final android.widget.RelativeLayout rightContainer;
    @NonNull
    public final android.widget.ImageView rightIcon;

    /**
     * Takes an array of root views; mapBindings searches all of them and fills six slots, 0
     * through 5.
     */
    public ViewTitleBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6, null, null));
    }
    /**
     * Unpacks by fixed index: 0 root layout, 1 left icon, 2 title, 3 action button, 4 right
     * container, 5 right icon. The first root becomes the binding's root view.
     */
    private ViewTitleBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // One local field: slot 0 watches the observable title field read from viewModel.title.
        super(bindingComponent, roots[0], 1
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        this.leftIcon = (android.widget.ImageView) bindings[1];
        this.leftIcon.setTag(null);
        this.rightContainer = (android.widget.RelativeLayout) bindings[4];
        this.rightContainer.setTag(null);
        this.rightIcon = (android.widget.ImageView) bindings[5];
        this.rightIcon.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    /**
     * Sets bit 0x4, which lies inside both the 0x6 and 0x7 masks, so the next pass redraws
     * everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
     * Only variable id 25 is handled; other ids return false, and a value of another type throws
     * ClassCastException in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (25 == variableId) {
            setViewModel((com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model and marks bit 0x2; the watch on the old model's title moves during the next
     * executeBindings, not here.
     */
    @Override
    public void setViewModel(@Nullable com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only registered observable, and for it the decision passes to
     * onTitleFieldChanged. A true result tells ViewDataBinding to schedule a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        androidx.databinding.ObservableField Title = (androidx.databinding.ObservableField) object;
        return onTitleFieldChanged(fieldId);
    }
    /**
     * For example, title.set("Settings") reports field id 0, which sets bit 0x1 and returns true;
     * the next pass skips the 0x6 block and rewrites only titleText with "Settings". Any other
     * field id returns false and leaves the flags alone.
     */
    public final boolean onTitleFieldChanged(int fieldId) {
        // field id 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Takes and clears the flags under the lock. With a null model every listener, text and
     * drawable is null, so both right-side views are GONE, the left and right icons are cleared
     * and the title text is set to null.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable viewModelE = null;
        java.lang.String viewModelC = null;
        com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener viewModelB = null;
        android.view.View.OnClickListener viewModelD = null;
        android.graphics.drawable.Drawable viewModelF = null;
        java.lang.String TitleGet = null;
        boolean viewModelEIsNull = false;
        boolean viewModelCIsNullOrEmpty = false;
        int viewModelEIsNullViewGONEViewVISIBLE = 0;
        int viewModelCIsNullOrEmptyViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> Title = null;

        if ((dirtyFlags & 0x7L) != 0) {

            // Skipped for a title-only change (0x1), so the listeners, icons and right-side views
            // keep their last values.
            if ((dirtyFlags & 0x6L) != 0) {
                if(viewModel != null) {
                    // read viewModel.rightIcon
                    viewModelE = viewModel.rightIcon;
                    // read viewModel.rightText
                    viewModelC = viewModel.rightText;
                    // read viewModel.clickListener
                    viewModelB = viewModel.clickListener;
                    // read viewModel.rightClickListener
                    viewModelD = viewModel.rightClickListener;
                    // read viewModel.icon
                    viewModelF = viewModel.icon;
                }
                // read viewModel.rightIcon == null
                viewModelEIsNull = viewModelE == null;
                // read TextUtils.isEmpty(viewModel.rightText)
                viewModelCIsNullOrEmpty = android.text.TextUtils.isEmpty(viewModelC);

                if ((dirtyFlags & 0x6L) != 0) {
                    // The right container is GONE when rightIcon is null, and the action
                    // button is GONE when rightText is null or "".
                    if(viewModelEIsNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if(viewModelCIsNullOrEmpty) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // read viewModel.rightIcon == null ? View.GONE : View.VISIBLE
                viewModelEIsNullViewGONEViewVISIBLE = ((viewModelEIsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read TextUtils.isEmpty(viewModel.rightText) ? View.GONE : View.VISIBLE
                viewModelCIsNullOrEmptyViewGONEViewVISIBLE = ((viewModelCIsNullOrEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

                if(viewModel != null) {
                    // read viewModel.title
                    Title = viewModel.title;
                }
                // Runs on every pass that reads the title, so after a model swap slot 0 listens to
                // the new model's field and stops listening to the old one; a null field drops the
                // watch.
                updateRegistration(0, Title);


                if (Title != null) {
                    // read viewModel.title.get()
                    TitleGet = Title.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.rootLayout.setOnClickListener(viewModelB);
            // The rightClickListener serves both actionButton and rightContainer, so both trigger the same
            // action.
            this.actionButton.setOnClickListener(viewModelD);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, viewModelC);
            this.actionButton.setVisibility(viewModelCIsNullOrEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.leftIcon, viewModelF);
            this.rightContainer.setOnClickListener(viewModelD);
            this.rightContainer.setVisibility(viewModelEIsNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.rightIcon, viewModelE);
        }
        // Mask 0x7 covers all three bits, so the title text is refreshed on a model swap, an
        // invalidateAll or a title change alone.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, TitleGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
