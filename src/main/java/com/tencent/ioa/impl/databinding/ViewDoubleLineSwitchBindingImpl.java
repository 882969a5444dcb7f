/*
 * Binds a switch row to a DLSwitchViewModel and observes three of its fields: remark in local slot
 * 0, showBottomLine in slot 1 and checked in slot 2. Each observed change sets its own dirty bit
 * through onFieldChange, setViewModel sets 0x8 and invalidateAll sets 0x20. executeBindings tests
 * combined masks so that only the views tied to the changed inputs are rewritten. A click on the
 * root layout goes through a ClickForwarder into onAction, which passes the current view model to
 * its mModelOperatorListener.
 */
package com.tencent.ioa.impl.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.ioa.main.ui.viewmodel.BaseModel;
import com.tencent.ioa.main.ui.viewmodel.DLSwitchViewModel;

import app.binding.IndexedCallback;

import ui.click.ClickForwarder;

public class ViewDoubleLineSwitchBindingImpl extends ViewDoubleLineSwitchBinding implements ClickForwarder.ActionCallback {

    /**
     * The view in slot 4 has no field in the base class, and only its visibility is bound, from
     * showBottomLine.
     */
    @NonNull
    public final View mboundView4;
    /**
     * Created once in the constructor and attached to rootLayout on a full refresh; it forwards
     * clicks with source id 1.
     */
    @Nullable
    public final View.OnClickListener mCallback7;

    /**
     * Bits: 0x1 remark, 0x2 showBottomLine, 0x4 checked, 0x8 view model, 0x10 operator listener,
     * 0x20 full refresh; higher bits are set only on the local copy inside executeBindings.
     */
    public long dirtyFlags = -1L;

    public ViewDoubleLineSwitchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: root layout, title, detail, switch and the unnamed view at index 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ViewDoubleLineSwitchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 reserves one observer slot for each observed view-model field.
        super(bindingComponent, root, 3
            , (TextView) bindings[2]
            , (Switch) bindings[3]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[1]
            );
        this.detailView.setTag(null);
        this.titleView.setTag(null);
        this.toggleSwitch.setTag(null);
        this.rootLayout.setTag(null);
        this.mboundView4 = (View) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new ClickForwarder(this, 1);
        // mCallback7 already exists at this point, and the 0x20 pass scheduled here is the one
        // that attaches it to rootLayout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every update mask (0x29, 0x2a, 0x28, 0x2c), and it alone causes the
                // root click listener to be attached.
                dirtyFlags = 0x20L;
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
        // Id 16 stores the operator-listener tag and sets 0x10, id 11 goes through setViewModel,
        // and any other id returns false.
        if (16 == variableId) {
            this.mOperatorListener = (IndexedCallback.Tag) variable;
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(16);
            super.requestRebind();
        }
        else if (11 == variableId) {
            setViewModel((DLSwitchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DLSwitchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in every field mask, so a new model causes all three observed fields to be
            // re-read and re-registered on the next pass.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration calls in executeBindings: 0 remark, 1
        // showBottomLine, 2 checked.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelRemark(fieldId);
        case 1 :
            return onChangeViewModelShowBottomLine(fieldId);
        case 2 :
            return onChangeViewModelChecked(fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelRemark(int fieldId) {
        // Only fieldId 0, the whole-value change that ObservableField and ObservableBoolean report
        // from set(), marks the field dirty; any other id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelShowBottomLine(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelChecked(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DLSwitchViewModel viewModel = mViewModel;
        String viewModelRemark = null;
        boolean viewModelChecked = false;
        String viewModelName = null;
        boolean viewModelCheckedListenerNull = false;
        boolean toggleSwitchClickable = false;
        int viewModelShowBottomLineVisibility = 0;
        int viewModelRemarkVisibility = 0;
        boolean viewModelRemarkEmpty = false;
        ObservableField<String> viewModelRemark1 = null;
        CompoundButton.OnCheckedChangeListener viewModelCheckedListener = null;
        ObservableBoolean viewModelShowBottomLine = null;
        boolean viewModelShowBottomLine3 = false;
        ObservableBoolean viewModelChecked2 = null;

        // 0x2f is the union of the field masks below, and bit 0x10 is not part of it.
        if ((dirtyFlags & 0x2fL) != 0) {


            // Remark is re-read when it changed (0x1), when the model changed (0x8) or on a full
            // refresh (0x20).
            if ((dirtyFlags & 0x29L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.remark
                        viewModelRemark1 = viewModel.remark;
                    }
                    // Ties observer slot 0 to the current remark field and moves it off any field
                    // from a previous model; a null field leaves the slot empty.
                    updateRegistration(0, viewModelRemark1);


                    if (viewModelRemark1 != null) {
                        // read viewModel.remark.get()
                        viewModelRemark = viewModelRemark1.get();
                    }
                // read TextUtils.isEmpty(viewModel.remark.get())
                viewModelRemarkEmpty = TextUtils.isEmpty(viewModelRemark);
        if((dirtyFlags & 0x29L) != 0) {
            if(viewModelRemarkEmpty) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
                // Example: a null or "" remark gives GONE, so detailView disappears, while "abc"
                // gives VISIBLE.
                viewModelRemarkVisibility = viewModelRemarkEmpty ? View.GONE : View.VISIBLE;
            }
            // 0x2a covers a showBottomLine change, a new model or a full refresh.
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showBottomLine
                        viewModelShowBottomLine = viewModel.showBottomLine;
                    }
                    updateRegistration(1, viewModelShowBottomLine);


                    // A null model or field leaves the value false, so the bottom view is hidden.
                    if (viewModelShowBottomLine != null) {
                        // read viewModel.showBottomLine.get()
                        viewModelShowBottomLine3 = viewModelShowBottomLine.get();
                    }
        if((dirtyFlags & 0x2aL) != 0) {
            if(viewModelShowBottomLine3) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }


                // read viewModel.showBottomLine.get() ? View.VISIBLE : View.GONE
                viewModelShowBottomLineVisibility = ((viewModelShowBottomLine3) ? (View.VISIBLE) : (View.GONE));
            }
            // name and checkedListener are read directly rather than observed, so they are
            // refreshed only when the model is replaced or on a full refresh (mask 0x28).
            if ((dirtyFlags & 0x28L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.name;
                        // read viewModel.checkedListener
                        viewModelCheckedListener = viewModel.checkedListener;
                    }


                // read viewModel.checkedListener == null
                viewModelCheckedListenerNull = (viewModelCheckedListener) == (null);
        if((dirtyFlags & 0x28L) != 0) {
            if(viewModelCheckedListenerNull) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
                // the switch is only clickable when a listener is attached
                toggleSwitchClickable = !viewModelCheckedListenerNull;
            }
            // 0x2c covers a checked change, a new model or a full refresh; a null checked field
            // leaves the switch unchecked.
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.checked
                        viewModelChecked2 = viewModel.checked;
                    }
                    updateRegistration(2, viewModelChecked2);


                    if (viewModelChecked2 != null) {
                        // read viewModel.checked.get()
                        viewModelChecked = viewModelChecked2.get();
                    }
            }
        }
        // Each view is written only under the mask of its inputs; for example a checked change
        // alone (0x4) matches only 0x2c and touches only the switch state.
        if ((dirtyFlags & 0x29L) != 0) {

            TextViewBindingAdapter.setText(this.detailView, viewModelRemark);
            this.detailView.setVisibility(viewModelRemarkVisibility);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, viewModelChecked);
        }
        // Replacing the model also replaces the switch listener, and a null listener clears it.
        if ((dirtyFlags & 0x28L) != 0) {

            this.toggleSwitch.setClickable(toggleSwitchClickable);
            this.toggleSwitch.setOnCheckedChangeListener(viewModelCheckedListener);
            TextViewBindingAdapter.setText(this.titleView, viewModelName);
        }
        // A new model does not need the listener attached again, because onAction reads mViewModel
        // at click time.
        if ((dirtyFlags & 0x20L) != 0) {

            this.rootLayout.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            this.mboundView4.setVisibility(viewModelShowBottomLineVisibility);
        }
    }

    @Override
    public final void onAction(int sourceId, View callbackArg_0) {
        // viewModel
        BaseModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.mModelOperatorListener
        IndexedCallback viewModelModelOperatorListener = null;
        // viewModel.mModelOperatorListener != null
        boolean viewModelModelOperatorListenerJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelModelOperatorListener = viewModel.mModelOperatorListener;
            viewModelModelOperatorListenerJavaLangObjectNull = (viewModelModelOperatorListener) != (null);
            if (viewModelModelOperatorListenerJavaLangObjectNull) {

                viewModelModelOperatorListener.onIndexedValue(1, viewModel);
            }
        }
    }
}
