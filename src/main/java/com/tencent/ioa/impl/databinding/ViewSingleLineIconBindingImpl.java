/*
 * Binds an SLIconViewModel to a clickable row made of an icon and a label. The icon is fetched
 * from the model's imageUrl with Picasso and the label shows the model's name, while clicks on the
 * container go through a ClickForwarder into onAction, which reports the model to its operator
 * listener. Dirty bits are 0x1 for the listener, 0x2 for the model and 0x4 for a full
 * invalidation. executeBindings clears them under the lock and writes only what they cover.
 */
package com.tencent.ioa.impl.databinding;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.ioa.main.ui.viewmodel.BaseModel;
import com.tencent.ioa.main.ui.viewmodel.SLIconViewModel;
import com.tencent.tmf.android.application.ContextHolder;

import com.squareup.picasso.Picasso;

import app.binding.IndexedCallback;

import ui.click.ClickForwarder;

public class ViewSingleLineIconBindingImpl extends ViewSingleLineIconBinding implements ClickForwarder.ActionCallback {

    @Nullable
    public final View.OnClickListener mClickCallback;

    public ViewSingleLineIconBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: index 0 is the container, 1 the icon and 2 the label.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }
    private ViewSingleLineIconBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 local fields the name and url are plain fields read only during a rebind, so
        // edits to them appear only after the model is set again or the binding is invalidated.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[2]
            );
        this.iconImage.setTag(null);
        this.container.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        // Built before invalidateAll so that the first pass can attach it to the container.
        mClickCallback = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x6 test and the 0x4 test, so this bit alone rewrites the
                // icon, the label and the container listener.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 16 is the listener and id 21 the model; any other id returns false.
        if (16 == variableId) {
            this.mListener = (IndexedCallback.Tag) variable;
            synchronized(this) {
                // Bit 0x1 lies outside both 0x6 and 0x4, so setting only the listener schedules a
                // pass that writes no view.
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(16);
            super.requestRebind();
        }
        else if (21 == variableId) {
            // The model is cast and stored directly; a null model later clears the label and skips
            // the image load.
            this.mViewModel = (SLIconViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(21);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits together keeps a change made during this pass for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelName = null;
        String viewModelImageUrl = null;
        SLIconViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.name;
                        // read viewModel.imageUrl
                        viewModelImageUrl = viewModel.imageUrl;
                    }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // the icon is only loaded when an address is given
            if (!TextUtils.isEmpty(viewModelImageUrl)) {
                // Picasso loads the image asynchronously into iconImage using the context held by
                // ContextHolder; an empty or null url leaves whatever image the view already
                // showed.
                Picasso.with(ContextHolder.context).load(Uri.parse(viewModelImageUrl)).into(this.iconImage);
            }
            TextViewBindingAdapter.setText(this.labelText, viewModelName);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The forwarder is attached only on a full invalidation, such as the first pass
            // started from the constructor.
            this.container.setOnClickListener(mClickCallback);
        }
    }

    // forwards row clicks to the model's operator listener
    @Override
    public final void onAction(int sourceId, View view) {
        // The click's source id and view are ignored, and nothing happens without a model or an
        // operator listener.
        BaseModel viewModel = mViewModel;
        if (viewModel != null) {
            IndexedCallback viewModelMModelOperatorListener = viewModel.mModelOperatorListener;
            if (viewModelMModelOperatorListener != null) {
                // The index passed is the constant 0x1, and the model itself is the value.
                viewModelMModelOperatorListener.onIndexedValue(0x1, viewModel);
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
