/*
 * Binds an ErrorViewModel to an error panel spread over several root views: a title, an icon, and
 * a message that hides when it is empty and carries the model's click listener. setViewModel sets
 * bit 0x1 of mDirtyFlags and invalidateAll sets bit 0x2, and both request a rebind.
 * executeBindings then takes and clears the bits under the lock and, when either bit is set,
 * writes all three views from one read of the model. No observable fields are watched, so only a
 * new model or a full invalidation changes the views.
 */
package com.tencent.ioa.impl.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.ioa.main.ui.viewmodel.ErrorViewModel;

public class ViewErrorBindingImpl extends ViewErrorBinding  {

    public ViewErrorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings walks every root and returns three views: index 0 is the icon, 1 the title
        // and 2 the message.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 3, null, null));
    }
    private ViewErrorBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] serves as the binding's root, and the 0 means no local field is observed, so
        // changes inside the model never trigger a rebind by themselves.
        super(bindingComponent, roots[0], 0
            , (TextView) bindings[2]
            , (ImageView) bindings[0]
            , (TextView) bindings[1]
            );
        this.messageText.setTag(null);
        this.iconImage.setTag(null);
        this.titleText.setTag(null);
        // Stores this binding on each of the root views.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 falls inside the 0x3 mask, so a full invalidation rewrites every view.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 15, the view model, is accepted; any other id returns false.
        if (15 == variableId) {
            setViewModel((ErrorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ErrorViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 also falls inside the 0x3 mask, so any new model, null included, rewrites
            // the whole panel.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared in one locked step, so a model set during this pass
            // schedules another pass instead of being missed.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelMessage = null;
        boolean androidTextTextUtilsIsEmptyViewModelMe = false;
        Drawable viewModelIcon = null;
        int messageTextViewVisibilityInt8View8Vi = 0;
        String viewModelTitle = null;
        ErrorViewModel viewModel = mViewModel;
        View.OnClickListener viewModelClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                    // With a null model the locals keep their defaults: null texts, no icon and no
                    // click listener, which leaves the message hidden.
                    if (viewModel != null) {
                        // read viewModel.message
                        viewModelMessage = viewModel.message;
                        // read viewModel.icon
                        viewModelIcon = viewModel.icon;
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                        // read viewModel.clickListener
                        viewModelClickListener = viewModel.clickListener;
                    }


                    // read TextUtils.isEmpty(viewModel.message)
                    androidTextTextUtilsIsEmptyViewModelMe = TextUtils.isEmpty(viewModelMessage);
                    // read TextUtils.isEmpty(viewModel.message) ? View.GONE : View.VISIBLE
                    if((dirtyFlags & 0x3L) != 0) {
                        if(androidTextTextUtilsIsEmptyViewModelMe) {
                                dirtyFlags |= 0x8L;
                        }
                        else {
                                dirtyFlags |= 0x4L;
                        }
                    }
                    // read TextUtils.isEmpty(viewModel.message) ? View.GONE : View.VISIBLE
                    messageTextViewVisibilityInt8View8Vi = (androidTextTextUtilsIsEmptyViewModelMe) ? (View.GONE) : (View.VISIBLE);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The click listener goes only on the message text; a null listener removes any
            // earlier one.
            this.messageText.setOnClickListener(viewModelClickListener);
            TextViewBindingAdapter.setText(this.messageText, viewModelMessage);
            this.messageText.setVisibility(messageTextViewVisibilityInt8View8Vi);
            ImageViewBindingAdapter.setImageDrawable(this.iconImage, viewModelIcon);
            // The title view's visibility is never changed here, so an empty or null title simply
            // shows no text.
            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
