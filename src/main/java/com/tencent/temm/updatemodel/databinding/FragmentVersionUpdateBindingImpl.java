/*
 * Binds the version update fragment's views to a VersionUpdateViewModel. Four observable text
 * fields and the view model itself each own a bit in dirtyFlags, and a sixth bit means "rebind
 * all". Field changes and setViewModel set bits and request a rebind. executeBindings then takes
 * and clears the bits and updates only the views whose mask overlaps them. The three buttons get
 * ClickHandler listeners that pass clicks on to the hosting fragment.
 */
package com.tencent.temm.updatemodel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickHandler;

import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;
import com.tencent.temm.basemodule.ui.widget.TitleBarView;
import com.tencent.temm.updatemodel.version.bean.VersionUpdateViewModel;
import com.tencent.temm.updatemodel.version.view.LoadingProgressButton;

import app.res.ViewIds;

public class FragmentVersionUpdateBindingImpl extends FragmentVersionUpdateBinding implements ClickHandler.OnClickCallback {
    /**
     * Maps untagged view ids to slots 9–21 of the bindings array; slots 0–8 hold the tagged views
     * that have bindings.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @Nullable
    public final View.OnClickListener confirmListener;
    @Nullable
    public final View.OnClickListener cancelListener;
    @NonNull
    public final RelativeLayout rootLayout;
    @Nullable
    public final View.OnClickListener updateListener;
    @NonNull
    public final TextView titleText;
    /**
     * Bit 1 deviceInfo, 2 stateText, 4 authStatus, 8 versionLabel, 16 view model, 32 rebind all;
     * the constructor's invalidateAll replaces the initial all-ones value with 32.
     */
    public long dirtyFlags = -1L;

    static {
        VIEW_IDS.put(ViewIds.update_score_view, 9);
        VIEW_IDS.put(ViewIds.update_logo, 10);
        VIEW_IDS.put(ViewIds.update_current_version_layout, 11);
        VIEW_IDS.put(ViewIds.update_line1, 12);
        VIEW_IDS.put(ViewIds.update_no_need_update_layout, 13);
        VIEW_IDS.put(ViewIds.update_need_update_layout, 14);
        VIEW_IDS.put(ViewIds.update_find_version_text, 15);
        VIEW_IDS.put(ViewIds.update_safe_space_text, 16);
        VIEW_IDS.put(ViewIds.update_info, 17);
        VIEW_IDS.put(ViewIds.bottom_layout, 18);
        VIEW_IDS.put(ViewIds.update_loading_btn, 19);
        VIEW_IDS.put(ViewIds.user_manual_layout, 20);
        VIEW_IDS.put(ViewIds.copy_right_tv, 21);
    }

    public FragmentVersionUpdateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 22 is the number of slots, 0 to 21, that mapBindings fills by tag or by VIEW_IDS.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 22, null, VIEW_IDS));
    }

    // Takes the views mapped once by mapBindings so every field comes from the same lookup.
    private FragmentVersionUpdateBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 4 matches the four observable registration slots, 0 to 3, used by updateRegistration
        // in executeBindings.
        super(bindingComponent, view, 4, (RelativeLayout)bindings[18], (TextView)bindings[21], (TextView)bindings[3], (TextView)bindings[8], (TextView)bindings[6], (TextView)bindings[2], (LinearLayout)bindings[11], (TextView)bindings[15], (TextView)bindings[17], (LinearLayout)bindings[12], (LoadingProgressButton)bindings[19], (ImageView)bindings[10], (RelativeLayout)bindings[14], (LinearLayout)bindings[13], (TextView)bindings[16], (NestedScrollView)bindings[9], (TextView)bindings[5], (TitleBarView)bindings[1], (LinearLayout)bindings[20], (TextView)bindings[7]);
        // Once mapped, the bound views' layout tags are cleared; the root tag is then set through
        // setRootTag.
        this.authStatusText.setTag((Object)null);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.titleText = (TextView)bindings[4];
        this.titleText.setTag((Object)null);
        this.confirmButton.setTag((Object)null);
        this.updateButton.setTag((Object)null);
        this.deviceInfoText.setTag((Object)null);
        this.stateTextView.setTag((Object)null);
        this.titleBarView.setTag((Object)null);
        this.cancelButton.setTag((Object)null);
        this.setRootTag(view);
        // The numbers 1, 2 and 3 come back as the id in onClick.
        this.cancelListener = new ClickHandler(this, 2);
        this.confirmListener = new ClickHandler(this, 3);
        this.updateListener = new ClickHandler(this, 1);
        // Sets bit 32, so the first executeBindings reads every field and attaches the click
        // listeners.
        this.invalidateAll();
    }

    /**
     * Marks only bit 16, so the next pass refreshes every view that depends on the view model; 27
     * is the same variable id that setVariable accepts.
     */
    @Override
    public void setViewModel(@Nullable VersionUpdateViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the registrations in executeBindings: 0 deviceInfo, 1 stateText,
        // 2 authStatus, 3 versionLabel.
        switch(localFieldId) {
            case 0:
                return this.setDirtyBit0(fieldId);
            case 1:
                return this.setDirtyBit1(fieldId);
            case 2:
                return this.setDirtyBit2(fieldId);
            case 3:
                return this.setDirtyBit3(fieldId);
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlagsLocal = 0L;
        TitleBarViewModel titleBarViewModel = null;
        TitleBarViewModel tmpTitleBar = null;
        String deviceInfoObservable = null;
        String authStatusObservable = null;
        // Swapping the flags to 0 under the lock means a change arriving during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlagsLocal = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        VersionUpdateViewModel viewModel = this.viewModel;
        String stateTextObservable = null;
        String versionLabelObservable = null;
        // 63 is the union of all six bits; each mask below is one field's bit plus 16 and 32. For
        // example, a deviceInfo change sets bit 1, so only the 49 (32|16|1) blocks run.
        if ((63L & dirtyFlagsLocal) != 0L) {
            ObservableField<String> deviceInfoInstance;
            if ((49L & dirtyFlagsLocal) != 0L) {
                deviceInfoInstance = null;
                if (viewModel != null) {
                    deviceInfoInstance = viewModel.deviceInfo;
                }

                // Moves observation in slot 0 to the current view model's field, so a replaced
                // view model's old field no longer marks bits; with a null view model the text
                // ends up null.
                this.updateRegistration(0, deviceInfoInstance);
                if (deviceInfoInstance != null) {
                    deviceInfoObservable = deviceInfoInstance.get();
                }
            }

            if ((50L & dirtyFlagsLocal) != 0L) {
                deviceInfoInstance = null;
                if (viewModel != null) {
                    deviceInfoInstance = viewModel.stateText;
                }

                this.updateRegistration(1, deviceInfoInstance);
                if (deviceInfoInstance != null) {
                    stateTextObservable = deviceInfoInstance.get();
                }
            }

            // The title bar is a plain field, not observable, so it refreshes only when the view
            // model is replaced or on a full rebind.
            if ((48L & dirtyFlagsLocal) != 0L && viewModel != null) {
                tmpTitleBar = viewModel.titleBar;
            }

            if ((dirtyFlagsLocal & 52L) != 0L) {
                deviceInfoInstance = null;
                if (viewModel != null) {
                    deviceInfoInstance = viewModel.authStatus;
                }

                this.updateRegistration(2, deviceInfoInstance);
                if (deviceInfoInstance != null) {
                    authStatusObservable = deviceInfoInstance.get();
                }
            }

            if ((dirtyFlagsLocal & 56L) != 0L) {
                deviceInfoInstance = null;
                if (viewModel != null) {
                    deviceInfoInstance = viewModel.versionLabel;
                }

                this.updateRegistration(3, deviceInfoInstance);
                if (deviceInfoInstance != null) {
                    versionLabelObservable = deviceInfoInstance.get();
                }
            }

            titleBarViewModel = tmpTitleBar;
        }

        if ((dirtyFlagsLocal & 52L) != 0L) {
            TextViewBindingAdapter.setText(this.authStatusText, authStatusObservable);
        }

        if ((dirtyFlagsLocal & 56L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, versionLabelObservable);
        }

        // The listeners are final and never change, so they are attached only on a full rebind
        // (bit 32).
        if ((dirtyFlagsLocal & 32L) != 0L) {
            this.confirmButton.setOnClickListener(this.confirmListener);
            this.updateButton.setOnClickListener(this.updateListener);
            this.cancelButton.setOnClickListener(this.cancelListener);
        }

        if ((dirtyFlagsLocal & 49L) != 0L) {
            TextViewBindingAdapter.setText(this.deviceInfoText, deviceInfoObservable);
        }

        if ((dirtyFlagsLocal & 50L) != 0L) {
            TextViewBindingAdapter.setText(this.stateTextView, stateTextObservable);
        }

        if ((dirtyFlagsLocal & 48L) != 0L) {
            this.titleBarView.setViewModel(titleBarViewModel);
        }

    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs; 32 already falls inside every mask, so no pending bit is
            // lost.
            this.dirtyFlags = 32L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, because the constructor leaves
        // bit 32 set.
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Only field id 0, the "_all" whole-object change, marks the field dirty; any other property
     * id is ignored and returns false.
     */
    public final boolean setDirtyBit0(int variableId) {
        if (variableId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    public final boolean setDirtyBit1(int variableId) {
        if (variableId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    public final boolean setDirtyBit2(int variableId) {
        if (variableId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    public final boolean setDirtyBit3(int variableId) {
        if (variableId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * The update, cancel and confirm buttons (ids 1, 2, 3) hand their clicks to the page that
     * shows this layout, which tells them apart by view id.
     */
    @Override
    public void onClick(int id, View view) {
        // findFragment throws if the view is not inside a fragment; a host fragment that does not
        // implement View.OnClickListener silently drops the click.
        androidx.fragment.app.Fragment page = androidx.fragment.app.FragmentManager.findFragment(view);
        if (page instanceof View.OnClickListener) {
            ((View.OnClickListener) page).onClick(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Only variable 27, the view model, is accepted; the false result tells the caller the
        // variable is not bound here.
        if (27 == variableId) {
            this.setViewModel((VersionUpdateViewModel)value);
        } else {
            return false;
        }

        return true;
    }
}
