/*
 * Binds a DLTextViewModel to a row made of a container and six child views: a main text, an
 * annotation text, a second line, a remark, an enabled marker and an optional icon. Setting the
 * model or the listener, or a change of the model's observable name, sets bits in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the object lock and
 * writes only the views whose inputs the bits cover. Bit 0x1 marks a name change, 0x2 a new model,
 * 0x4 a new listener and 0x8 a full invalidation. Clicks on the container pass through a
 * ClickForwarder into onAction, which reports the model to its operator listener.
 */
package com.tencent.ioa.impl.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.ioa.main.ui.viewmodel.BaseModel;
import com.tencent.ioa.main.ui.viewmodel.DLTextViewModel;

import app.binding.IndexedCallback;

import ui.click.ClickForwarder;

/**
 * Implements ActionCallback so that the forwarder built in the constructor can route container
 * clicks back into onAction.
 */
public class ViewDoubleLineTextBindingImpl extends ViewDoubleLineTextBinding implements ClickForwarder.ActionCallback {

    /**
     * Created once in the constructor and attached to the container only when bit 0x8 is set, so
     * the same listener instance stays in place across model changes.
     */
    @Nullable
    public final View.OnClickListener mClickCallback;

    public ViewDoubleLineTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the seven views into an array, and the indices below decide which
        // field gets which view: index 0 is the container, 1 the main text, 2 the annotation text,
        // 3 the enabled marker, 4 the icon, 5 the remark and 6 the second line.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }
    private ViewDoubleLineTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields and matches the single ObservableField, the
        // model's name, which executeBindings registers as field 0.
        super(bindingComponent, root, 1
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.enabledIcon.setTag(null);
        this.container.setTag(null);
        this.moreImg.setTag(null);
        this.remarkTextView.setTag(null);
        this.secondLineTextView.setTag(null);
        this.textView.setTag(null);
        this.textView2.setTag(null);
        // Stores this binding on the root view so that it can later be looked up from that view.
        setRootTag(root);
        // One forwarder with source id 1 serves every click on the row and calls back into
        // onAction.
        mClickCallback = new ClickForwarder(this, 1);
        // Runs after mClickCallback exists, because the 0x8 pass it schedules attaches that
        // listener to the container.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing because 0x8 falls inside the 0xa mask, the 0xb mask and
                // the 0x8 test, so this bit alone makes executeBindings rewrite every view.
                mDirtyFlags = 0x8L;
        }
        // Bits set before the scheduled pass runs build up in mDirtyFlags and are handled together
        // in that one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including a bit whose pass will write no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 7 is the view model and id 16 is the listener; any other id returns false,
        // so the caller knows this layout has no such variable.
        if (7 == variableId) {
            setViewModel((DLTextViewModel) variable);
        }
        else if (16 == variableId) {
            this.mListener = (IndexedCallback.Tag) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(16);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DLTextViewModel viewModel) {
        // A null model is allowed. The next pass then clears every text, which also hides the
        // whole row because the name becomes empty.
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass reread every model field and re-register the name
            // observable.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the registered name observable, is tracked; any other id reports
        // that nothing changed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelName(fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelName(int fieldId) {
        // field id 0 stands for a change of the whole observable
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 on its own refreshes only the name text and the container's
                    // visibility, and leaves the other views untouched.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits in one locked step means that a change arriving during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so the whole pass works on one reference even if setViewModel
        // runs in the meantime.
        DLTextViewModel viewModel = mViewModel;
        View.OnClickListener viewModelClickListener;
        String viewModelSubText;
        int viewModelTextColor;
        String viewModelRemark;
        int viewModelSecondLineTextColor;
        int enabledIconVisibility;
        int secondLineTextViewVisibility;
        String viewModelNameGet;
        int textView2Visibility;
        String viewModelSecondLineText;
        int remarkTextViewVisibility;
        int moreImgVisibility;
        Drawable viewModelIcon;
        int containerVisibility;

        // Mask 0xb covers a name change, a new model and a full invalidation; only 0x2 and 0x8,
        // which make up mask 0xa, call for rereading the plain model fields.
        if ((dirtyFlags & 0xbL) != 0) {
            long viewModelDirtyFlags = dirtyFlags & 0xaL;
            if (viewModelDirtyFlags != 0) {
                boolean viewModelEnabled;
                // With a null model every value falls back to null, 0 or false, so each optional
                // view ends up GONE.
                if (viewModel != null) {
                    viewModelClickListener = viewModel.clickListener;
                    viewModelSubText = viewModel.annotationText;
                    viewModelSecondLineText = viewModel.subText;
                    viewModelTextColor = viewModel.textColor;
                    viewModelRemark = viewModel.remark;
                    viewModelSecondLineTextColor = viewModel.subTextColor;
                    viewModelEnabled = viewModel.enabled;
                    viewModelIcon = viewModel.icon;
                }
                else {
                    viewModelIcon = null;
                    viewModelRemark = null;
                    viewModelSecondLineTextColor = 0;
                    viewModelSecondLineText = null;
                    viewModelEnabled = false;
                    viewModelTextColor = 0;
                    viewModelClickListener = null;
                    viewModelSubText = null;
                }
                if (viewModelDirtyFlags != 0) {
                    dirtyFlags |= viewModelEnabled ? 0x200L : 0x100L;
                }
                // Visibility follows emptiness: an annotationText of "" or null leaves textView2
                // GONE, while any non-empty string makes it VISIBLE.
                boolean viewModelSubTextEmpty = TextUtils.isEmpty(viewModelSubText);
                boolean viewModelSecondLineTextEmpty = TextUtils.isEmpty(viewModelSecondLineText);
                boolean viewModelRemarkEmpty = TextUtils.isEmpty(viewModelRemark);
                // The enabled marker shows only for an enabled model, and the icon view shows only
                // when the drawable is not null.
                enabledIconVisibility = viewModelEnabled ? View.VISIBLE : View.GONE;
                boolean viewModelHasIcon = viewModelIcon != null;
                if ((dirtyFlags & 0xaL) != 0) {
                    dirtyFlags |= viewModelSubTextEmpty ? 0x80L : 0x40L;
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    dirtyFlags |= viewModelSecondLineTextEmpty ? 0x20L : 0x10L;
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    dirtyFlags |= viewModelRemarkEmpty ? 0x800L : 0x400L;
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    dirtyFlags |= viewModelHasIcon ? 0x2000L : 0x1000L;
                }
                textView2Visibility = viewModelSubTextEmpty ? View.GONE : View.VISIBLE;
                secondLineTextViewVisibility = viewModelSecondLineTextEmpty ? View.GONE : View.VISIBLE;
                remarkTextViewVisibility = viewModelRemarkEmpty ? View.GONE : View.VISIBLE;
                moreImgVisibility = viewModelHasIcon ? View.VISIBLE : View.GONE;
            }
            else {
                // This branch runs on a name-only change, when the flags are 0x1; these
                // placeholders are never applied, because 0x1 & 0xa is 0 and the write block below
                // is skipped.
                viewModelIcon = null;
                textView2Visibility = 0;
                viewModelRemark = null;
                viewModelSecondLineTextColor = 0;
                secondLineTextViewVisibility = 0;
                viewModelSecondLineText = null;
                enabledIconVisibility = 0;
                viewModelTextColor = 0;
                viewModelClickListener = null;
                viewModelSubText = null;
                remarkTextViewVisibility = 0;
                moreImgVisibility = 0;
            }
            ObservableField<String> viewModelName;
            if (viewModel != null) {
                viewModelName = viewModel.name;
            }
            else {
                viewModelName = null;
            }
            // Registering the current name observable as field 0 replaces any earlier
            // registration, so after a model change the old model's name no longer triggers
            // rebinds; a null observable only removes the registration.
            updateRegistration(0, viewModelName);
            if (viewModelName != null) {
                // The value is read after registering, so a change made after this point still
                // starts a new pass.
                viewModelNameGet = viewModelName.get();
            }
            else {
                viewModelNameGet = null;
            }
            boolean viewModelNameEmpty = TextUtils.isEmpty(viewModelNameGet);
            if ((dirtyFlags & 0xbL) != 0) {
                dirtyFlags |= viewModelNameEmpty ? 0x8000L : 0x4000L;
            }
            // the whole row is hidden when the name is empty
            containerVisibility = viewModelNameEmpty ? View.GONE : View.VISIBLE;
        }
        else {
            // This branch runs when no bit in 0xb is set, for example when the flags are just 0x4.
            // Every write below is then skipped, so these zeros are never used.
            moreImgVisibility = 0;
            containerVisibility = 0;
            remarkTextViewVisibility = 0;
            viewModelSecondLineTextColor = 0;
            secondLineTextViewVisibility = 0;
            textView2Visibility = 0;
            enabledIconVisibility = 0;
            viewModelTextColor = 0;
            viewModelSecondLineText = null;
            viewModelRemark = null;
            viewModelIcon = null;
            viewModelClickListener = null;
            viewModelSubText = null;
            viewModelNameGet = null;
        }
        // Plain model fields are written only for a new model or a full invalidation.
        if ((dirtyFlags & 0xaL) != 0) {
            this.enabledIcon.setVisibility(enabledIconVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.moreImg, viewModelIcon);
            this.moreImg.setVisibility(moreImgVisibility);
            TextViewBindingAdapter.setText(this.remarkTextView, viewModelRemark);
            this.remarkTextView.setVisibility(remarkTextViewVisibility);
            TextViewBindingAdapter.setText(this.secondLineTextView, viewModelSecondLineText);
            this.secondLineTextView.setVisibility(secondLineTextViewVisibility);
            this.secondLineTextView.setTextColor(viewModelSecondLineTextColor);
            // The second line gets the model's own click listener, separate from the forwarded
            // click on the container; a null listener removes any earlier one.
            this.secondLineTextView.setOnClickListener(viewModelClickListener);
            // The main text and the annotation text in textView2 share the model's single
            // textColor; a color of 0 is fully transparent.
            this.textView.setTextColor(viewModelTextColor);
            TextViewBindingAdapter.setText(this.textView2, viewModelSubText);
            this.textView2.setTextColor(viewModelTextColor);
            this.textView2.setVisibility(textView2Visibility);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The forwarder never changes, so it is attached only on a full invalidation, such as
            // the first pass started from the constructor.
            this.container.setOnClickListener(mClickCallback);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // These two writes run for every bit in 0xb, including a name-only change.
            this.container.setVisibility(containerVisibility);
            TextViewBindingAdapter.setText(this.textView, viewModelNameGet);
        }
    }

    // forwards row clicks to the model's operator listener
    @Override
    public final void onAction(int sourceId, View view) {
        // Only the view model is used: sourceId and the clicked view are ignored, and nothing
        // happens if the model or its operator listener is null.
        BaseModel viewModel = mViewModel;
        if (viewModel != null) {
            IndexedCallback viewModelMModelOperatorListener = viewModel.mModelOperatorListener;
            if (viewModelMModelOperatorListener != null) {
                // Passes the constant 0x1 as the index and the model itself as the value.
                viewModelMModelOperatorListener.onIndexedValue(0x1, viewModel);
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
