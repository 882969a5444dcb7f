/*
 * Binds a LinearLayout that includes a ViewDoubleLineSwitchBinding and a ViewDoubleLineTextBinding
 * to one DLSwitchAndTextViewModel. setVariable stores the composite model, and executeBindings
 * gives its switchViewModel and textViewModel to the two children before running each child's own
 * pending bindings. Invalidation, the pending-binding check and the lifecycle owner are all
 * forwarded to the children, so the parent and its includes refresh as one unit.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.ioa.main.ui.viewmodel.DLSwitchAndTextViewModel;
import com.tencent.ioa.main.ui.viewmodel.DLSwitchViewModel;
import com.tencent.ioa.main.ui.viewmodel.DLTextViewModel;

import app.colors.LayoutRes2;

public class ViewDoubleLineSwitchAndSingleLineTextBindingImpl extends ViewDoubleLineSwitchAndSingleLineTextBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);

    static {
        // The root view (index 0) contains two includes, placed in binding slots 1 and 2 with the
        // given layouts, so mapBindings creates child bindings there instead of plain views.
        sIncludes.setIncludes(0, new String[]{"view_double_line_switch", "view_double_line_text"}, new int[]{1, 2}, new int[]{LayoutRes2.view_double_line_switch, LayoutRes2.view_double_line_text});
    }
    @Nullable
    public final ViewDoubleLineSwitchBinding mboundView1;
    @Nullable
    public final ViewDoubleLineTextBinding mboundView2;

    public long dirtyFlags = -1L;

    public ViewDoubleLineSwitchAndSingleLineTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the container plus the two included bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, null));
    }

    private ViewDoubleLineSwitchAndSingleLineTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            );
        this.container.setTag(null);

        // included layouts
        this.mboundView1 = (ViewDoubleLineSwitchBinding) bindings[1];
        // Registering each child as a contained binding ties it to this parent; the casts rely on
        // slots 1 and 2 holding the bindings declared in sIncludes.
        setContainedBinding(this.mboundView1);
        this.mboundView2 = (ViewDoubleLineTextBinding) bindings[2];
        setContainedBinding(this.mboundView2);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        // The children are invalidated too, so a full refresh also rewrites every view in both
        // includes.
        mboundView1.invalidateAll();
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
            // A child with changes of its own makes the whole row pending even when this binding's
            // flags are clear.
            if (mboundView1.hasPendingBindings()) {
                return true;
            }
            if (mboundView2.hasPendingBindings()) {
                return true;
            }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 10 is accepted, and any other id returns false.
        if (10 == variableId) {
            this.mViewModel = (DLSwitchAndTextViewModel) variable;
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(10);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is passed down so each include uses the same lifecycle as this row.
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView1.setLifecycleOwner(lifecycleOwner);
        this.mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DLSwitchAndTextViewModel viewModel = mViewModel;
        DLSwitchViewModel viewModelSwitchViewModel = null;
        DLTextViewModel viewModelTextViewModel = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null composite model leaves both sub-models null, and null is what the
                // children then receive.
                if (viewModel != null) {
                    // read viewModel.switchViewModel
                    viewModelSwitchViewModel = viewModel.switchViewModel;
                    // read viewModel.textViewModel
                    viewModelTextViewModel = viewModel.textViewModel;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Sub-models are handed over only when this row's model changed or was invalidated.
            this.mboundView1.setViewModel(viewModelSwitchViewModel);
            this.mboundView2.setViewModel(viewModelTextViewModel);
        }
        // These run on every pass, so a child with its own pending changes is flushed even when
        // this row had nothing to update.
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView2);
    }
}
