/*
 * Drives a main-card view of a title, a description and an action button from LiveData inside the
 * view model's AccelerationState and from the static AccelerationState.disconnectError LiveData.
 * Setting the view model, or a change in any observed LiveData, sets a bit in mDirtyFlags and
 * schedules a rebind. executeBindings then copies and clears those bits and re-registers the
 * LiveData it reads. It writes only the views whose masks contain a set bit. Bits 0x1 to 0x100
 * match local field ids 0 to 8, 0x200 is the view model and 0x400 is a full refresh. License state
 * and the NgnService connection are read directly rather than observed, so a change in them shows
 * only on a later rebind.
 */
package com.tencent.ioa.impl.databinding;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;
import com.tencent.tmf.android.application.ContextHolder;

import enums.ConnectState;
import app.auth2.CommonUtils;
import license.LicenseHolder;
import app.ngn.NgnService;
import app.colors.StringRes;
import app.colors.ViewIds;
import app.settings2.AccelerationState;

public class LayoutMainCardModeSafeBindingImpl extends LayoutMainCardModeSafeBinding  {

    /**
     * Maps the ids of views that have no binding tag to slots 4 to 13 of the bindings array; slots
     * 0 to 3 hold the root and the tagged views, which is why mapBindings is asked for 14 slots.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.scene, 4);
        sViewsWithIds.put(ViewIds.main_card_safe_anim_nolicense, 5);
        sViewsWithIds.put(ViewIds.main_card_safe_anim_disconnect, 6);
        sViewsWithIds.put(ViewIds.main_card_safe_anim_connectting, 7);
        sViewsWithIds.put(ViewIds.main_card_safe_anim_connect_success, 8);
        sViewsWithIds.put(ViewIds.main_card_safe_anim_running, 9);
        sViewsWithIds.put(ViewIds.main_card_safe_anim_disconnecting, 10);
        sViewsWithIds.put(ViewIds.main_card_safe_anim_loading, 11);
        sViewsWithIds.put(ViewIds.main_card_safe_anim_error, 12);
        sViewsWithIds.put(ViewIds.main_card_safe_anim, 13);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    /**
     * Resolves the layout's views into the 14-slot array and passes it on to the private
     * constructor.
     */
    public LayoutMainCardModeSafeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }
    /**
     * The 9 passed here is the local field count, one for each id 0 to 8 that executeBindings
     * registers. Each slot is cast to the view type the base class expects, so moving a view to
     * another slot breaks these casts.
     */
    private LayoutMainCardModeSafeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
            , (View) bindings[13]
            , (LottieAnimationView) bindings[8]
            , (LottieAnimationView) bindings[7]
            , (LottieAnimationView) bindings[6]
            , (LottieAnimationView) bindings[10]
            , (LottieAnimationView) bindings[12]
            , (LottieAnimationView) bindings[11]
            , (ImageView) bindings[5]
            , (LottieAnimationView) bindings[9]
            , (Button) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            );
        // Clears the binding tags on the bound views and then marks the binding fully dirty, so
        // the first executeBindings fills every view.
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags rather than OR-ing them, with 0x400, a bit that every view mask in
     * executeBindings contains, so one pass recomputes everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any bit is set; executeBindings zeroes the field at its start.
     */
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
     * Only variable id 30, the view model, is accepted; any other id returns false and changes
     * nothing, and a value of another type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (30 == variableId) {
            setViewModel((MainFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x200 is in every view mask except 0x402, because the description colour depends only on
     * the static disconnectError LiveData and not on the view model.
     */
    @Override
    public void setViewModel(@Nullable MainFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    /**
     * Dispatches by the local field id under which executeBindings registered each LiveData: 0
     * lastRun, 1 the static disconnectError, 2 loadingSdpConfig, 3 buttonEnabled, 4 connected, 5
     * isBottom, 6 runState, 7 startTime, 8 accelerationState. Go by the bit each handler sets, not
     * by its name; true asks the framework to rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSafeChanged(fieldId);
            case 1 :
                return onLicenseChanged(fieldId);
            case 2 :
                return onConnectedChanged(fieldId);
            case 3 :
                return onEnabledChanged(fieldId);
            case 4 :
                return onLastRunChanged(fieldId);
            case 5 :
                return onDisconnectChanged(fieldId);
            case 6 :
                return onRunningChanged(fieldId);
            case 7 :
                return onAlertChanged(fieldId);
            case 8 :
                return onStateChanged(fieldId);
        }
        return false;
    }
    /**
     * Local field 8 is the accelerationState LiveData itself; bit 0x100 is in every mask except
     * 0x402, so swapping the state object refreshes all views derived from it. Only fieldId 0 is
     * handled, and any other returns false with no rebind.
     */
    public final boolean onStateChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local field 6 is runState; bit 0x40 re-runs only the title (mask 0x746).
     */
    public final boolean onRunningChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local field 3 is buttonEnabled; bit 0x8 re-runs only the button alpha (mask 0x708).
     */
    public final boolean onEnabledChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local field 2 is loadingSdpConfig; bit 0x4 re-runs only the title.
     */
    public final boolean onConnectedChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local field 0 is lastRun; bit 0x1 re-runs only the description (mask 0x793).
     */
    public final boolean onSafeChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local field 1 is the static disconnectError LiveData; bit 0x2 is in the description, title
     * and description-colour masks (0x793, 0x746, 0x402).
     */
    public final boolean onLicenseChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local field 4 is connected; bit 0x10 refreshes the description and, through 0x730, the
     * button text.
     */
    public final boolean onLastRunChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local field 5 is isBottom; bit 0x20 refreshes the button background, text colour and text
     * (0x720, 0x730).
     */
    public final boolean onDisconnectChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local field 7 is startTime; bit 0x80 re-runs only the description, whose time figure comes
     * from this value.
     */
    public final boolean onAlertChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The copy and clear happen under the lock, so a change that arrives during the pass sets
        // fresh bits and schedules another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainFragmentViewModel viewModel = mViewModel;
        boolean disconnectError;
        int textColor;
        // disconnectError is read first because the description and title branches below also use
        // it.
        if ((dirtyFlags & 0x7d7L) != 0) {
            // shared error flag, also read by the description and title texts
            LiveData disconnectErrorData = AccelerationState.disconnectError;
            // Keeps an observer on the shared LiveData under id 1, so its changes set bit 0x2
            // through onFieldChange.
            updateLiveDataRegistration(1, disconnectErrorData);
            disconnectError = ViewDataBinding.safeUnbox(disconnectErrorData != null ? (Boolean) disconnectErrorData.getValue() : null);
            // The colour is chosen only for bit 0x2 or 0x400. A null value unboxes to false and
            // picks the second colour.
            textColor = (dirtyFlags & 0x402L) != 0
                    ? disconnectError ? Color.parseColor("#FFFF0000") : Color.parseColor("#9934485F")
                    : 0;
        } else {
            disconnectError = false;
            textColor = 0;
        }
        AccelerationState viewModelCValue;
        LiveData connectedData;
        Boolean connectedValue;
        String title;
        float buttonAlpha;
        int buttonTextColor;
        Drawable buttonBackGround;
        String description;
        // With any bit set, the nested LiveData are re-read from the current AccelerationState; a
        // null view model or null state leaves every nested LiveData null.
        if ((dirtyFlags & 0x7ffL) != 0) {
            LiveData viewModelC;
            if (viewModel != null) {
                viewModelC = viewModel.accelerationState;
            } else {
                viewModelC = null;
            }
            // Re-registering id 8 moves the observer to the current view model's accelerationState
            // LiveData, so the previous model no longer triggers rebinds.
            updateLiveDataRegistration(8, viewModelC);
            if (viewModelC != null) {
                viewModelCValue = (AccelerationState) viewModelC.getValue();
            } else {
                viewModelCValue = null;
            }
            if ((dirtyFlags & 0x793L) != 0) {
                LiveData lastRunData;
                LiveData startTimeData;
                if (viewModelCValue != null) {
                    lastRunData = viewModelCValue.lastRun;
                    connectedData = viewModelCValue.connected;
                    startTimeData = viewModelCValue.startTime;
                } else {
                    startTimeData = null;
                    lastRunData = null;
                    connectedData = null;
                }
                // These ids must match the onFieldChange cases; registering null drops the
                // observer held for that id.
                updateLiveDataRegistration(0, lastRunData);
                updateLiveDataRegistration(4, connectedData);
                updateLiveDataRegistration(7, startTimeData);
                Boolean lastRunValue = lastRunData != null ? (Boolean) lastRunData.getValue() : null;
                if (connectedData != null) {
                    connectedValue = (Boolean) connectedData.getValue();
                } else {
                    connectedValue = null;
                }
                Long startTimeValue = startTimeData != null ? (Long) startTimeData.getValue() : null;
                boolean lastRun = ViewDataBinding.safeUnbox(lastRunValue);
                boolean connected = ViewDataBinding.safeUnbox(connectedValue);
                // startTime is used directly as a count of seconds, and null unboxes to 0.
                long seconds = ViewDataBinding.safeUnbox(startTimeValue);
                boolean licensed = LicenseHolder.getInstance().isLicensed();
                // The description stays empty when unlicensed, or when licensed but not connected,
                // with no error and no last run. Connected wins over the error, and the error wins
                // over the last run.
                description = "";
                if (licensed) {
                    if (connected) {
                        // Example: 45 uses the seconds string with 45; 125 uses the minutes string
                        // with 2 and 5; 3725 uses the hours string with 1 and 2, and the leftover
                        // seconds are dropped.
                        if (seconds < 60) {
                            description = String.format(ContextHolder.application.getString(StringRes.main_ngn_run_seconds),
                                    seconds);
                        } else if (seconds < 3600) {
                            description = String.format(ContextHolder.application.getString(StringRes.main_ngn_run_minutes),
                                    seconds / 60, seconds % 60);
                        } else {
                            description = String.format(ContextHolder.application.getString(StringRes.main_ngn_run_hours),
                                    seconds / 3600, seconds / 60 % 60);
                        }
                    } else if (disconnectError) {
                        description = ContextHolder.application.getString(StringRes.main_ngn_disconnect_error);
                    } else if (lastRun) {
                        // Same three ranges and arithmetic as the connected case, using the
                        // last-run strings.
                        if (seconds < 60) {
                            description = String.format(ContextHolder.application.getString(StringRes.main_ngn_last_run_seconds),
                                    seconds);
                        } else if (seconds < 3600) {
                            description = String.format(ContextHolder.application.getString(StringRes.main_ngn_last_run_minutes),
                                    seconds / 60, seconds % 60);
                        } else {
                            description = String.format(ContextHolder.application.getString(StringRes.main_ngn_last_run_hours),
                                    seconds / 3600, seconds / 60 % 60);
                        }
                    }
                }
            } else {
                // These nulls are never written, because the description is set only under mask
                // 0x793, the same test as the branch above.
                connectedValue = null;
                connectedData = null;
                description = null;
            }
            if ((dirtyFlags & 0x746L) != 0) {
                LiveData loadingSdpConfigData;
                LiveData runStateData;
                if (viewModelCValue != null) {
                    loadingSdpConfigData = viewModelCValue.loadingSdpConfig;
                    runStateData = viewModelCValue.runState;
                } else {
                    loadingSdpConfigData = null;
                    runStateData = null;
                }
                updateLiveDataRegistration(2, loadingSdpConfigData);
                updateLiveDataRegistration(6, runStateData);
                Boolean loadingSdpConfigValue = loadingSdpConfigData != null ? (Boolean) loadingSdpConfigData.getValue() : null;
                ConnectState runState;
                if (runStateData != null) {
                    runState = (ConnectState) runStateData.getValue();
                } else {
                    runState = null;
                }
                boolean loadingSdpConfig = ViewDataBinding.safeUnbox(loadingSdpConfigValue);
                // Lacking a license overrides every run state; a null runState, including one from
                // a null view model or state, gives an empty title.
                if (!LicenseHolder.getInstance().isLicensed()) {
                    title = ContextHolder.application.getString(StringRes.main_ngn_no_license);
                } else if (runState == null) {
                    title = "";
                } else {
                    // title text picked by the position of the connection state
                    switch (runState.ordinal()) {
                        // Cases follow ConnectState's declaration order, so reordering its
                        // constants changes the titles. At ordinal 0 the text comes from the
                        // NgnService connection at this moment, not from any LiveData.
                        case 0: {
                            if (NgnService.ServiceHolder.instance.isConnected()) {
                                title = ContextHolder.application.getString(StringRes.main_ngn_alread_connect);
                            } else {
                                title = ContextHolder.application.getString(StringRes.main_ngn_alread_disconnect);
                            }
                            break;
                        }
                        // At ordinal 1, a set disconnectError shows the reconnect string instead
                        // of connecting.
                        case 1: {
                            if (disconnectError) {
                                title = ContextHolder.application.getString(StringRes.main_ngn_reconnect);
                            } else {
                                title = ContextHolder.application.getString(StringRes.main_ngn_connecting);
                            }
                            break;
                        }
                        // Ordinals 2 and 3 share the connected title; ordinal 6 and any ordinal
                        // above 7 fall through to the unknown title.
                        case 2:
                        case 3: {
                            title = ContextHolder.application.getString(StringRes.main_ngn_alread_connect);
                            break;
                        }
                        case 4: {
                            title = ContextHolder.application.getString(StringRes.main_ngn_alread_disconnect);
                            break;
                        }
                        case 5: {
                            title = ContextHolder.application.getString(StringRes.main_ngn_disconnecting);
                            break;
                        }
                        // Ordinal 7 resolves its string through the context's resources, choosing
                        // between the two loading strings by loadingSdpConfig.
                        case 7: {
                            title = ContextHolder.context.getResources()
                                    .getString(loadingSdpConfig ? StringRes.loading_sdp_config : StringRes.loading_scene);
                            break;
                        }
                        default: {
                            title = ContextHolder.application.getString(StringRes.main_ngn_unknown);
                        }
                    }
                }
            } else {
                title = null;
            }
            long enabledFlags = dirtyFlags & 0x708L;
            if (enabledFlags != 0) {
                LiveData buttonEnabledData;
                if (viewModelCValue != null) {
                    buttonEnabledData = viewModelCValue.buttonEnabled;
                } else {
                    buttonEnabledData = null;
                }
                updateLiveDataRegistration(3, buttonEnabledData);
                boolean click = ViewDataBinding.safeUnbox(buttonEnabledData != null ? (Boolean) buttonEnabledData.getValue() : null);
                if (enabledFlags != 0) {
                    if (click) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // The alpha depends only on buttonEnabled: true gives 1.0, and false or null gives
                // 0.5.
                buttonAlpha = click ? 1.0f : 0.5f;
            } else {
                buttonAlpha = 0.0f;
            }
            long bottomFlags = dirtyFlags & 0x730L;
            if (bottomFlags != 0) {
                LiveData isBottomData;
                if (viewModelCValue != null) {
                    isBottomData = viewModelCValue.isBottom;
                } else {
                    isBottomData = null;
                }
                updateLiveDataRegistration(5, isBottomData);
                boolean actionButtonIsBottom = ViewDataBinding.safeUnbox(isBottomData != null ? (Boolean) isBottomData.getValue() : null);
                if (bottomFlags != 0) {
                    // Each branch sets a bit inside 0x6000, so any change under 0x730 makes the
                    // button text be recomputed below; the isBottom value does not pick the text.
                    // These extra bits exist only in the local copy.
                    if (actionButtonIsBottom) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x720L) != 0) {
                    if (actionButtonIsBottom) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                }
                // The background and text colour come from CommonUtils whenever bit 0x20, 0x100,
                // 0x200 or 0x400 is set; both isBottom branches above lead to these same calls.
                if ((dirtyFlags & 0x720L) != 0) {
                    buttonTextColor = CommonUtils.getMainCardButtonColor();
                    buttonBackGround = CommonUtils.getMainCardButtonDrawable();
                } else {
                    buttonBackGround = null;
                    buttonTextColor = 0;
                }
            } else {
                buttonBackGround = null;
                buttonTextColor = 0;
            }
        } else {
            title = null;
            buttonBackGround = null;
            viewModelCValue = null;
            buttonAlpha = 0.0f;
            description = null;
            connectedValue = null;
            buttonTextColor = 0;
            connectedData = null;
        }
        String textActionButton;
        if ((dirtyFlags & 0x6000L) != 0) {
            // connected is fetched again because, when only isBottom changed, the description
            // branch was skipped and connectedData is still null there.
            if (viewModelCValue != null) {
                connectedData = viewModelCValue.connected;
            }
            updateLiveDataRegistration(4, connectedData);
            // If the LiveData is null, the value read earlier is used; null still unboxes to false
            // and gives the start text.
            boolean connected = ViewDataBinding.safeUnbox(connectedData != null ? (Boolean) connectedData.getValue() : connectedValue);
            // Without a license the button shows the no-license text whatever the connection;
            // otherwise connected shows stop and disconnected shows start.
            if (!LicenseHolder.getInstance().isLicensed()) {
                textActionButton = ContextHolder.application.getString(StringRes.ngn_no_license);
            } else if (connected) {
                textActionButton = ContextHolder.application.getResources().getString(StringRes.ngn_stop);
            } else {
                textActionButton = ContextHolder.application.getResources().getString(StringRes.ngn_start);
            }
        } else {
            textActionButton = null;
        }
        long bottomFlags = dirtyFlags & 0x730L;
        String actionButtonText = bottomFlags != 0 ? textActionButton : null;

        // setAlpha is called only when the build SDK level is at least 11.
        if ((dirtyFlags & 0x708L) != 0 && getBuildSdkInt() >= 11) {
            this.actionButton.setAlpha(buttonAlpha);
        }
        if ((dirtyFlags & 0x720L) != 0) {
            ViewBindingAdapter.setBackground(this.actionButton, buttonBackGround);
            this.actionButton.setTextColor(buttonTextColor);
        }
        // Each view is written only when its own mask matched, so a view whose inputs did not
        // change keeps its current content.
        if (bottomFlags != 0) {
            TextViewBindingAdapter.setText(this.actionButton, actionButtonText);
        }
        if ((dirtyFlags & 0x746L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x793L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, description);
        }
        if ((dirtyFlags & 0x402L) != 0) {
            this.descriptionText.setTextColor(textColor);
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
