/*
 * Binds one diagnosis row to a DiagnosticViewModel. setVariable stores the model and marks it
 * dirty, and executeBindings later reads the model's item, status, module, title, detail and
 * result text once. From those values it derives every visibility, colour, icon, text and alpha
 * value for the eight mapped views. A single long of dirty bits, guarded by this object's monitor,
 * is shared between the setters and executeBindings. Bit 0x1 marks a new model and bit 0x2 a full
 * refresh, and either one rewrites every view. No observable fields are registered, so only
 * setVariable or invalidateAll start a new pass.
 */
package com.tencent.ioa.impl.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.ioa.main.diagnosis.model.DiagnosticViewModel;

import app.colors.ColorIds;
import app.colors.DrawableIds;

public class ViewDiagnosisCellBindingImpl extends ViewDiagnosisCellBinding  {

    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 0x2; in this
     * class it is only touched inside synchronized(this) blocks.
     */
    public long dirtyFlags = -1L;

    public ViewDiagnosisCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and returns 8 view slots, which the private
        // constructor casts by index; no included layouts or extra id map are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, null));
    }

    private ViewDiagnosisCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable model fields are tracked, and each cast
        // must match the slot index the layout gave that view.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (ProgressBar) bindings[6]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (ImageView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        // The tags mapBindings used to find each view are cleared once the view is held in a
        // field, and setRootTag then marks the root as owned by this binding.
        this.container.setTag(null);
        this.progressBar.setTag(null);
        this.typeView.setTag(null);
        this.titleView.setTag(null);
        this.statusView.setTag(null);
        this.resultView.setTag(null);
        this.subTitleView.setTag(null);
        this.subTitle2View.setTag(null);
        setRootTag(root);
        // Schedules the first pass so a new cell shows defaults before any model is set: with a
        // null model, status 0 and module 0 hide the container.
        invalidateAll();
    }

    /**
     * Assigning 0x2 instead of OR-ing is enough because every update block tests the combined mask
     * 0x3; requestRebind defers the work to executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet been consumed by executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            this.mViewModel = (DiagnosticViewModel) variable;
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(8);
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
        // The flags are copied and cleared under the lock, so a setVariable that arrives during
        // this pass sets fresh bits and triggers another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelDiagItem = 0;
        int viewModelDiagStatus = 0;
        String viewModelDiagRetStr = null;
        String viewModelDiagRetStr1 = null;
        int viewModelDiagModule = 0;
        String viewModelDiagDetail = null;
        String viewModelDiagDetail1 = null;
        String viewModelDiagTitle = null;
        boolean viewModelDiagItemZero = false;
        boolean viewModelDiagStatusNonZero = false;
        boolean viewModelDiagStatusOne = false;
        boolean viewModelDiagStatusTwo = false;
        boolean viewModelDiagStatusZero = false;
        boolean viewModelDiagRetStrEmpty = false;
        boolean viewModelDiagModuleTwo = false;
        boolean viewModelDiagModuleThree = false;
        boolean viewModelDiagModuleNonZero = false;
        boolean viewModelDiagDetailEmpty = false;
        boolean containerShown = false;
        boolean statusViewHidden = false;
        float subTitle2ViewAlpha = 0f;
        int progressBarVisibility = 0;
        int resultViewTextColor = 0;
        Drawable statusViewDrawable = null;
        int subTitle2ViewVisibility = 0;
        int typeViewVisibility = 0;
        int detailVisibility = 0;
        int resultViewVisibility = 0;
        int containerVisibility = 0;
        int statusViewVisibility = 0;
        Drawable typeViewModuleDrawable = null;
        Drawable typeViewDrawable = null;

        // Reading the field once means one pass uses a single model even if setVariable swaps it
        // in the meantime.
        DiagnosticViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null model leaves every input at 0 or null, so the container, result, status
                // icon and spinner are hidden and the title goes to subTitle2View.
                if (viewModel != null) {
                    // read viewModel.diagItem
                    viewModelDiagItem = viewModel.diagItem;
                    // read viewModel.diagStatus
                    viewModelDiagStatus = viewModel.diagStatus;
                    // read viewModel.getDiagDetail()
                    viewModelDiagDetail = viewModel.getDiagDetail();
                    // read viewModel.getDiagRetStr()
                    viewModelDiagRetStr = viewModel.getDiagRetStr();
                    // read viewModel.diagModule
                    viewModelDiagModule = viewModel.diagModule;
                    // read viewModel.getDiagDetail()
                    viewModelDiagDetail1 = viewModel.getDiagDetail();
                    // read viewModel.getDiagRetStr()
                    viewModelDiagRetStr1 = viewModel.getDiagRetStr();
                    // read viewModel.getDiagTitle()
                    viewModelDiagTitle = viewModel.getDiagTitle();
                }


                // read (viewModel.diagItem) == (0)
                viewModelDiagItemZero = (viewModelDiagItem) == (0);
                // read (viewModel.diagStatus) != (0)
                viewModelDiagStatusNonZero = (viewModelDiagStatus) != (0);
                // read (viewModel.diagStatus) == (1)
                viewModelDiagStatusOne = (viewModelDiagStatus) == (1);
                // read (viewModel.diagStatus) == (2)
                viewModelDiagStatusTwo = (viewModelDiagStatus) == (2);
                // read (viewModel.diagStatus) == (0)
                viewModelDiagStatusZero = (viewModelDiagStatus) == (0);
                // read TextUtils.isEmpty(viewModel.getDiagRetStr())
                viewModelDiagRetStrEmpty = TextUtils.isEmpty(viewModelDiagRetStr);
                // read (viewModel.diagModule) == (2)
                viewModelDiagModuleTwo = (viewModelDiagModule) == (2);
                // read (viewModel.diagModule) != (0)
                viewModelDiagModuleNonZero = (viewModelDiagModule) != (0);
                // read TextUtils.isEmpty(viewModel.getDiagDetail())
                viewModelDiagDetailEmpty = TextUtils.isEmpty(viewModelDiagDetail1);
        // Each branch records on the local copy which side of a test was taken; of these bits only
        // 0x40000 (module not 2) is tested again, to decide whether the module icon must be
        // loaded.
        if((dirtyFlags & 0x3L) != 0) {
            if(viewModelDiagItemZero) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(viewModelDiagStatusNonZero) {
                    dirtyFlags |= 0x800000L;
            }
            else {
                    dirtyFlags |= 0x400000L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(viewModelDiagStatusOne) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(viewModelDiagStatusTwo) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x100L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(viewModelDiagStatusZero) {
                    dirtyFlags |= 0x8000000L;
            }
            else {
                    dirtyFlags |= 0x4000000L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(viewModelDiagRetStrEmpty) {
                    dirtyFlags |= 0x2000000L;
            }
            else {
                    dirtyFlags |= 0x1000000L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(viewModelDiagModuleTwo) {
                    dirtyFlags |= 0x80000L;
            }
            else {
                    dirtyFlags |= 0x40000L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(viewModelDiagModuleNonZero) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(viewModelDiagDetailEmpty) {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x200000L;
            }
            else {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x100000L;
            }
        }

                // diagItem 0 dims subTitle2View to 0.6, and any other value gives full opacity.
                subTitle2ViewAlpha = viewModelDiagItemZero ? 0.6f : 1f;
                // The spinner shows only for status 1.
                progressBarVisibility = viewModelDiagStatusOne ? View.VISIBLE : View.GONE;
                // Status 2 gives green result text and the ic_diag_normal icon; every other status
                // gives red text and ic_diag_abnormal.
                resultViewTextColor = viewModelDiagStatusTwo
                        ? getColorFromResource(resultView, ColorIds.color_green)
                        : getColorFromResource(resultView, ColorIds.color_red);
                statusViewDrawable = AppCompatResources.getDrawable(statusView.getContext(),
                        viewModelDiagStatusTwo ? DrawableIds.ic_diag_normal : DrawableIds.ic_diag_abnormal);
                // Title and detail lines are exclusive: an empty or null detail hides titleView
                // and subTitleView, which share detailVisibility, and shows the title in
                // subTitle2View instead.
                subTitle2ViewVisibility = viewModelDiagDetailEmpty ? View.VISIBLE : View.GONE;
                typeViewVisibility = viewModelDiagModuleNonZero ? View.VISIBLE : View.GONE;
                detailVisibility = viewModelDiagDetailEmpty ? View.GONE : View.VISIBLE;
                // The result line shows only when the result string is neither null nor empty.
                resultViewVisibility = viewModelDiagRetStrEmpty ? View.GONE : View.VISIBLE;
        }
        // module icon when the module is not the network module
        if ((dirtyFlags & 0x40000L) != 0) {

                // read (viewModel.diagModule) == (3)
                viewModelDiagModuleThree = (viewModelDiagModule) == (3);
            if((dirtyFlags & 0x40000L) != 0) {
                if(viewModelDiagModuleThree) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
                // Module 3 takes ic_diag_strategy and any other module that is not 2 takes
                // ic_diag_ngn; this block runs only in a full pass, because 0x40000 is set only
                // under the 0x3 mask.
                typeViewModuleDrawable = AppCompatResources.getDrawable(typeView.getContext(),
                        viewModelDiagModuleThree ? DrawableIds.ic_diag_strategy : DrawableIds.ic_diag_ngn);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // Example: module 0 with status 0 hides the whole row, while module 0 with status
                // 2 shows it, because either value being non-zero is enough.
                containerShown = viewModelDiagModuleNonZero || viewModelDiagStatusNonZero;
                // The status icon hides for status 0 and 1 and shows for any other value, so it
                // never appears together with the spinner.
                statusViewHidden = viewModelDiagStatusOne || viewModelDiagStatusZero;
            if((dirtyFlags & 0x3L) != 0) {
                if(containerShown) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(statusViewHidden) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            }
                containerVisibility = containerShown ? View.VISIBLE : View.GONE;
                statusViewVisibility = statusViewHidden ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // Module 2 loads ic_diag_net directly, and every other module uses the icon chosen
                // above; typeView itself is still hidden when the module is 0.
                typeViewDrawable = viewModelDiagModuleTwo
                        ? AppCompatResources.getDrawable(typeView.getContext(), DrawableIds.ic_diag_net)
                        : typeViewModuleDrawable;
        }
        // All eight views are written together in one pass, whichever of setVariable or
        // invalidateAll caused it.
        if ((dirtyFlags & 0x3L) != 0) {

            this.container.setVisibility(containerVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.typeView, typeViewDrawable);
            this.typeView.setVisibility(typeViewVisibility);
            // The same title string feeds titleView and subTitle2View, and the emptiness of the
            // detail decides which of the two is visible.
            TextViewBindingAdapter.setText(this.titleView, viewModelDiagTitle);
            this.titleView.setVisibility(detailVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.statusView, statusViewDrawable);
            this.statusView.setVisibility(statusViewVisibility);
            TextViewBindingAdapter.setText(this.resultView, viewModelDiagRetStr1);
            this.resultView.setVisibility(resultViewVisibility);
            this.resultView.setTextColor(resultViewTextColor);
            TextViewBindingAdapter.setText(this.subTitleView, viewModelDiagDetail);
            this.subTitleView.setVisibility(detailVisibility);
            TextViewBindingAdapter.setText(this.subTitle2View, viewModelDiagTitle);
            this.subTitle2View.setVisibility(subTitle2ViewVisibility);
            // View.setAlpha exists only from API level 11, so the alpha is applied only when the
            // build SDK level is at least 11.
            if(getBuildSdkInt() >= 11) {
                    this.subTitle2View.setAlpha(subTitle2ViewAlpha);
            }
        }
    }
}
