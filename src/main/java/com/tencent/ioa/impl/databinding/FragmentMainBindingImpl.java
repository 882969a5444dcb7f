/*
 * Binds a MainFragmentViewModel to the main screen. Two card layouts follow its firstCardVisible
 * and secondCardVisible, and the included header gets status, images, title, risk count, subtitle
 * and footer flag from fields of its headerState value. Each observed LiveData has a numbered slot
 * whose change sets a bit in mDirtyFlags. executeBindings takes and clears those bits under the
 * lock, rereads only the sources whose masks match, pushes the results, then flushes the header. A
 * new headerState value forces every field under it to be re-registered and reread.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.ioa.main.ui.fragment.MainFragment;

import app.colors.LayoutRes2;
import app.colors.ViewIds;

import app.settings2.MainViewState;

public class FragmentMainBindingImpl extends FragmentMainBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    public final android.widget.RelativeLayout mboundView1;

    static {
        // Six binding slots; the include sits inside slot 1, the RelativeLayout, and its binding
        // is placed in slot 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"layout_main_header"},
            new int[] {4},
            new int[] {LayoutRes2.layout_main_header});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 5 is the only plain id lookup; the other slots come from layout tags and the
        // include.
        sViewsWithIds.put(ViewIds.main_bottom_card_manager, 5);
    }


    public FragmentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 matches the slot count declared for sIncludes; the two must change together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot and bit map as registered in executeBindings: 0 fingerprintLayout 0x1, 1
        // firstCardVisible 0x2, 2 pageState 0x4, 3 secondCardVisible 0x8, 4 riskCount 0x10, 5
        // subtitleText 0x20, 6 0x40, 7 headerState 0x80, 8 backgroundImage 0x100, 9 bottomImageUrl
        // 0x200, 10 hintText 0x400. setViewModel adds 0x800 and invalidateAll sets 0x1000. Go by
        // these slot numbers, not by the handler names.
        switch (localFieldId) {
            case 0 :
                return onChangeVisibilityLiveData(fieldId);
            case 1 :
                return onChangeFieldThreeLiveData(fieldId);
            case 2 :
                return onChangeTypeLiveData(fieldId);
            case 3 :
                return onChangeTitleLiveData(fieldId);
            case 4 :
                return onChangeCountLiveData(fieldId);
            case 5 :
                return onChangeLabelLiveData(fieldId);
            case 6 :
                return onChangeHeaderBinding(fieldId);
            case 7 :
                return onChangeStateLiveData(fieldId);
            case 8 :
                return onChangeSubtitleLiveData(fieldId);
            case 9 :
                return onChangeFlagLiveData(fieldId);
            case 10 :
                return onChangeDescLiveData(fieldId);
        }
        return false;
    }
    public final boolean onChangeVisibilityLiveData(int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the slot dirty. Returning true asks
        // the library to schedule a rebind, while false for any other id schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFieldThreeLiveData(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTypeLiveData(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTitleLiveData(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCountLiveData(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLabelLiveData(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 lies outside every mask in executeBindings, so when it alone is set, a rebind
     * reaches only the final executeBindingsOn(headerBinding).
     */
    public final boolean onChangeHeaderBinding(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStateLiveData(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSubtitleLiveData(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFlagLiveData(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDescLiveData(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    private FragmentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 11 is the number of local-field slots, covering ids 0 to 10 handled in onFieldChange.
        super(bindingComponent, root, 11
            , (android.widget.LinearLayout) bindings[5]
            , (com.tencent.ioa.impl.databinding.LayoutMainHeaderBinding) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            );
        // Marks this binding as the header's container, so a rebind the header requests is routed
        // through this binding.
        setContainedBinding(this.headerBinding);
        // These tags were only used by mapBindings to locate the views.
        this.firstCardLayout.setTag(null);
        this.secondCardLayout.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Must come after every field is assigned, because it calls headerBinding.invalidateAll.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed: every mask in executeBindings includes 0x1000, so
                // this one bit rereads every source.
                mDirtyFlags = 0x1000L;
        }
        // The header is invalidated too, so all its own values are reapplied when it is flushed at
        // the end of executeBindings.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header also counts, since this binding flushes it at the end of
        // executeBindings.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 30 is the same id setViewModel passes to notifyPropertyChanged; any other id is ignored
        // and reported with false.
        if (30 == variableId) {
            setViewModel((com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x800 is in every read mask, so a new view model re-registers and rereads all its
            // LiveData and moves the observers off the old one.
            mDirtyFlags |= 0x800L;
        }
        // Callbacks watching property 30 hear of the change before the rebind is scheduled.
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded so the header's LiveData observers use the same lifecycle owner as this
        // binding's.
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared together under the lock, so a change that arrives during
        // this pass sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so one pass uses a single view model throughout.
        com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel viewModel = this.viewModel;
        int viewModelFirstCardVisibleViewGONEViewVISIBLE = 0;
        int viewModelThirdCardVisibleViewGONEViewVISIBLE = 0;
        // Header values stay null when the view model, the headerState value or the field's
        // LiveData is null, and the header setters below then receive null.
        java.lang.Boolean fingerprintLayoutGetValue = null;
        MainFragment.ScanStatus pageStateGetValue = null;
        java.lang.Integer stateRiskCountGetValue = null;
        java.lang.String stateSubtitleTextGetValue = null;
        java.lang.String stateBackgroundImageGetValue = null;
        java.lang.String stateBottomImageUrlGetValue = null;
        java.lang.String hintTextGetValue = null;

        // 0x1fbf is the union of every read mask below; a pass with no matching bit skips all
        // reading.
        if ((dirtyFlags & 0x1fbfL) != 0) {
            // Reread when invalidated (0x1000), when the view model is replaced (0x800) or when
            // firstCardVisible changed (0x2).
            if ((dirtyFlags & 0x1802L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> firstCardVisible = null;
                if (viewModel != null) {
                    // read viewModel.firstCardVisible
                    firstCardVisible = viewModel.firstCardVisible;
                }
                // Moves slot 1's observer to the current LiveData, or drops it when the view model
                // is null, so later changes keep setting bit 0x2.
                updateLiveDataRegistration(1, firstCardVisible);
                java.lang.Boolean viewModelFirstCardVisibleGetValue = null;
                if (firstCardVisible != null) {
                    viewModelFirstCardVisibleGetValue = firstCardVisible.getValue();
                }

                // safeUnbox turns null into false. A missing view model or an unset LiveData
                // therefore gives GONE rather than leaving the card visible.
                boolean safeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFirstCardVisibleGetValue);
                if((dirtyFlags & 0x1802L) != 0) {
                    if(safeUnbox) {
                        dirtyFlags |= 0x10000L;
                    }
                    else {
                        dirtyFlags |= 0x8000L;
                    }
                }

                viewModelFirstCardVisibleViewGONEViewVISIBLE = ((safeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Same pattern for secondCardVisible, on slot 3 with bit 0x8.
            if ((dirtyFlags & 0x1808L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> secondCardVisible = null;
                if (viewModel != null) {
                    // read viewModel.secondCardVisible
                    secondCardVisible = viewModel.secondCardVisible;
                }
                updateLiveDataRegistration(3, secondCardVisible);
                java.lang.Boolean viewModelSecondCardVisibleGetValue = null;
                if (secondCardVisible != null) {
                    viewModelSecondCardVisibleGetValue = secondCardVisible.getValue();
                }

                boolean safeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSecondCardVisibleGetValue);
                if((dirtyFlags & 0x1808L) != 0) {
                    if(safeUnbox) {
                        dirtyFlags |= 0x4000L;
                    }
                    else {
                        dirtyFlags |= 0x2000L;
                    }
                }

                // Despite its Third name, this is the value secondCardLayout receives below.
                viewModelThirdCardVisibleViewGONEViewVISIBLE = ((safeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1fb5 joins headerState (0x80) with the bit of every field read from its value,
            // since any of them is reached through the current state object.
            if ((dirtyFlags & 0x1fb5L) != 0) {
                androidx.lifecycle.LiveData<MainViewState> stateLiveData = null;
                if (viewModel != null) {
                    // read viewModel.headerState
                    stateLiveData = viewModel.headerState;
                }
                // Slot 7 observes headerState itself; a new state object sets 0x80, which each
                // inner mask includes, so every field is then read from the new object.
                updateLiveDataRegistration(7, stateLiveData);

                MainViewState stateValue = null;
                if (stateLiveData != null) {
                    stateValue = stateLiveData.getValue();
                }

                // Each inner mask is a field's own bit plus 0x1880. For example, if only riskCount
                // changes, it sets 0x10; that passes 0x1fbf and 0x1fb5, so headerState is read
                // again, then only 0x1890 matches, and setRiskCount alone runs below.
                if((dirtyFlags & 0x1881L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.Boolean> fingerprintLayout = null;
                    if (stateValue != null) {
                        fingerprintLayout = stateValue.fingerprintLayout;
                    }
                    // Slot 0 holds fingerprintLayout, so its changes arrive as onFieldChange case
                    // 0 and set 0x1.
                    updateLiveDataRegistration(0, fingerprintLayout);
                    if (fingerprintLayout != null) {
                        fingerprintLayoutGetValue = fingerprintLayout.getValue();
                    }
                }
                if((dirtyFlags & 0x1884L) != 0) {
                    androidx.lifecycle.LiveData<MainFragment.ScanStatus> pageState = null;
                    if (stateValue != null) {
                        pageState = stateValue.pageState;
                    }
                    // Slot 2, bit 0x4.
                    updateLiveDataRegistration(2, pageState);
                    if (pageState != null) {
                        pageStateGetValue = pageState.getValue();
                    }
                }
                if((dirtyFlags & 0x1890L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.Integer> stateRiskCount = null;
                    if (stateValue != null) {
                        stateRiskCount = stateValue.riskCount;
                    }
                    // Slot 4, bit 0x10.
                    updateLiveDataRegistration(4, stateRiskCount);
                    if (stateRiskCount != null) {
                        stateRiskCountGetValue = stateRiskCount.getValue();
                    }
                }
                if((dirtyFlags & 0x18a0L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> stateSubtitleText = null;
                    if (stateValue != null) {
                        stateSubtitleText = stateValue.subtitleText;
                    }
                    // Slot 5, bit 0x20.
                    updateLiveDataRegistration(5, stateSubtitleText);
                    if (stateSubtitleText != null) {
                        stateSubtitleTextGetValue = stateSubtitleText.getValue();
                    }
                }
                if((dirtyFlags & 0x1980L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> stateBackgroundImage = null;
                    if (stateValue != null) {
                        stateBackgroundImage = stateValue.backgroundImage;
                    }
                    // The three string fields use slots 8, 9 and 10, with bits 0x100, 0x200 and
                    // 0x400.
                    updateLiveDataRegistration(8, stateBackgroundImage);
                    if (stateBackgroundImage != null) {
                        stateBackgroundImageGetValue = stateBackgroundImage.getValue();
                    }
                }
                if((dirtyFlags & 0x1a80L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> stateBottomImageUrl = null;
                    if (stateValue != null) {
                        stateBottomImageUrl = stateValue.bottomImageUrl;
                    }
                    updateLiveDataRegistration(9, stateBottomImageUrl);
                    if (stateBottomImageUrl != null) {
                        stateBottomImageUrlGetValue = stateBottomImageUrl.getValue();
                    }
                }
                if((dirtyFlags & 0x1c80L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> stateHintText = null;
                    if (stateValue != null) {
                        stateHintText = stateValue.hintText;
                    }
                    updateLiveDataRegistration(10, stateHintText);
                    if (stateHintText != null) {
                        hintTextGetValue = stateHintText.getValue();
                    }
                }
            }
        }
        // Each setter is guarded by the same mask as its read. A value is pushed only when it was
        // reread in this pass, so the null defaults never overwrite the header.
        if ((dirtyFlags & 0x1884L) != 0) {
            this.headerBinding.setStatus(pageStateGetValue);
        }
        if ((dirtyFlags & 0x1980L) != 0) {
            this.headerBinding.setTopImageUrl(stateBackgroundImageGetValue);
        }
        if ((dirtyFlags & 0x1a80L) != 0) {
            this.headerBinding.setBottomImageUrl(stateBottomImageUrlGetValue);
        }
        if ((dirtyFlags & 0x1c80L) != 0) {
            this.headerBinding.setTitle(hintTextGetValue);
        }
        if ((dirtyFlags & 0x1890L) != 0) {
            this.headerBinding.setRiskCount(stateRiskCountGetValue);
        }
        if ((dirtyFlags & 0x18a0L) != 0) {
            this.headerBinding.setSubtitle(stateSubtitleTextGetValue);
        }
        if ((dirtyFlags & 0x1881L) != 0) {
            // The header gets the Boolean exactly as read, null included, unlike the cards, which
            // pass through safeUnbox.
            this.headerBinding.setShowFooter(fingerprintLayoutGetValue);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            this.firstCardLayout.setVisibility(viewModelFirstCardVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            this.secondCardLayout.setVisibility(viewModelThirdCardVisibleViewGONEViewVISIBLE);
        }
        // Runs last, so the header applies everything set above in this same pass.
        executeBindingsOn(this.headerBinding);
    }
}
