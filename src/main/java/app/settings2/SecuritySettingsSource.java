/*
 * Builds the security settings list. It holds a gesture-lock switch paired with a modify-gesture
 * row, followed by a fingerprint switch when biometrics are supported. Taps on these rows call the
 * SessionController service, which runs verification or setup flows. secondaryCheckCallback and
 * secondaryLockCallback are listeners for the results of those flows; they update the switches and
 * the label kept in this class's fields. Those listeners touch view models that loadItems creates,
 * so a load must have run before any result arrives. Each reload replaces the view models.
 */
package app.settings2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import app.auth.SessionController;
import app.auth2.CommonUtils;
import app.binding.IndexedCallback;
import app.codec.DataCallback;
import app.dialog.SetConfirmDialog;
import app.log.AppLogger;
import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.BaseModel;
import com.tencent.ioa.main.ui.viewmodel.DLSwitchAndTextViewModel;
import com.tencent.ioa.main.ui.viewmodel.DLSwitchViewModel;
import com.tencent.ioa.main.ui.viewmodel.DLTextViewModel;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;
import app.colors.ColorIds;
import app.colors.DrawableIds;
import app.colors.StringRes;

import java.util.ArrayList;
import java.util.List;

public class SecuritySettingsSource extends AsyncDataSource<ArrayListModel> {

    /**
     * The close-gesture confirmation dialog is built from this field. Whoever creates the source
     * must set it before the gesture switch is tapped while checked.
     */
    public Context context;
    /**
     * Recreated on every loadItems; the result listeners update whichever instance was built last.
     */
    public DLSwitchViewModel gestureSwitch;
    // 手势密码按钮布局的viewmodel
    public DLTextViewModel gestureModifyText;
    /**
     * Assigned only when a load finds biometrics supported, so it may be null or left over from an
     * earlier load.
     */
    public DLSwitchViewModel fingerprintSwitch;

    @Override
    public void loadItems(DataCallback<ArrayListModel> callback) {
        // Capacity 3 allows room for the combined gesture entry and the fingerprint switch.
        List<BaseModel> securityModels = new ArrayList<>(3);
        SessionController service = ServiceManager.with(ContextHolder.context).getService(SessionController.class);
        boolean enableFinger = service.isBiometricSupported();
        // isGraphicLockSet drives the gesture switch, and isBiometricSupported decides whether a
        // fingerprint row exists at all.
        boolean enableGesture = service.isGraphicLockSet();
        // The switch starts checked when a graphic lock is already set.
        gestureSwitch = new DLSwitchViewModel(0L, ContextHolder.context.getString(StringRes.setting_auth_mode_gesture_title),
                ContextHolder.context.getString(StringRes.setting_auth_mode_gesture_remark), enableGesture, null);
        gestureSwitch.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int i, Object o) {
               // When checked is true, a confirmation dialog is shown and openGraphicLockCheck(true)
               // runs only on confirm. Otherwise openGraphicLockSetup(1) is requested directly.
               if (gestureSwitch.checked.get()) {
                   SetConfirmDialog setConfirmDialog = new SetConfirmDialog(context);
                   setConfirmDialog.title = context.getString(StringRes.main_close_graphic_dialog_title);
                   setConfirmDialog.content = context.getString(StringRes.main_close_graphic_dialog_content);
                   setConfirmDialog.cancelText = context.getString(StringRes.main_close_graphic_dialog_cancel);
                   setConfirmDialog.confirmText = context.getString(StringRes.main_close_graphic_dialog_confirm);
                   setConfirmDialog.cancelListener = new SetConfirmDialog.CancelListener(){

                       @Override
                       public void onClick() {
                           try {
                               setConfirmDialog.dismiss();
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                       }
                   };
                   setConfirmDialog.confirmListener = new SetConfirmDialog.ConfirmListener(){

                       @Override
                       public void onClick() {
                           try {
                               setConfirmDialog.dismiss();
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                           // Runs after dismissal has been attempted, so a failing dismiss still
                           // starts the lock check.
                           service.openGraphicLockCheck(true);
                       }
                   };
                   try {
                       // A failed show is only printed, and the tap then has no further effect.
                       setConfirmDialog.show();
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               } else {
                   service.openGraphicLockSetup(1);
               }
            }
        });
        int defaltTextColor = ContextHolder.context.getResources().getColor(ColorIds.sdp_main_color_black);
        Drawable gotoIc = ContextHolder.context.getDrawable(DrawableIds.ic_goto);
        // The label stays empty while no gesture is set. secondaryLockCallback fills it on type 2
        // success and clears it on type 4 success.
        gestureModifyText = new DLTextViewModel("", enableGesture ? ContextHolder.context.getString(StringRes.setting_modify_gesture) : "", "", gotoIc, defaltTextColor);
        gestureModifyText.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int i, Object o) {
                // This row always requests setup mode 3, even when its label is empty.
                service.openGraphicLockSetup(3);
            }
        });
        // The gesture switch and the modify row are wrapped in one combined model, so together
        // they form a single list entry.
        securityModels.add(new DLSwitchAndTextViewModel(0L, gestureSwitch, gestureModifyText));
        if (enableFinger) {
            fingerprintSwitch = new DLSwitchViewModel(0L, ContextHolder.context.getString(StringRes.setting_auth_mode_fingerprint_title),
                    ContextHolder.context.getString(StringRes.setting_auth_mode_fingerprint_remark), enableGesture && service.isFingerLockEnabled(), null);
            fingerprintSwitch.setModelOperatorListener(new IndexedCallback() {
                @Override
                public void onIndexedValue(int i, Object o) {
                    // The checked flag read at tap time picks the flow. secondaryLockCallback type
                    // 1 later sets the flag from that flow's result.
                    if (fingerprintSwitch.checked.get()) {
                        service.openFingerCheck();
                    } else {
                        service.openSecondaryPasswordSetup(1);
                    }
                }
            });
            securityModels.add(fingerprintSwitch);
        }
        callback.onResult(new ArrayListModel(securityModels));
    }

    /**
     * 二次验证结果的回调监听
     */
    public SessionController.EventListener secondaryCheckCallback = new SessionController.EventListener(){
        @Override
        public void onEvent(Bundle bundle) {
            // The controller is looked up again for each event, separately from the one used in
            // loadItems.
            SessionController sessionController = ServiceManager.with(ContextHolder.context).getService(SessionController.class);
            // Both keys read 0 when absent, and for the result code 0 is the success value.
            int checkType = bundle.getInt("key_secondary_check_type");
            int resultCode = bundle.getInt("key_secondary_pwd_result");
            // Type 3 success unchecks fingerprint and calls setFingerLockEnabled(false). Type 2 success logs
            // out through the controller, while result 3 logs out via CommonUtils.
            if (checkType == 3) {
                // Only success is handled; any other result leaves the fingerprint switch as it
                // is.
                if (resultCode == 0) {
                    fingerprintSwitch.checked.set(false);
                    sessionController.setFingerLockEnabled(false);
                }
            } else if (checkType == 2) {
                if (resultCode == 0) {
                    // Nothing in this branch updates the gesture switch; only
                    // secondaryLockCallback changes it.
                    sessionController.closeGraphicLock();
                } else if (resultCode == 3) {
                    AppLogger.info("Main_AuthModePersistent", "验证手势流程：mSecondaryCheckCallback 手势验证次数达到上限，退出登录");
                    CommonUtils.logout(ContextHolder.context);
                }
            }
        }
    };
    /**
     * 指纹密码，修改手势密码的回调监听
     */
    public SessionController.ResultListener secondaryLockCallback = new SessionController.ResultListener() {
        @Override
        public void onResult(Bundle result) {
            // Type 1 updates the fingerprint switch, type 2 updates the gesture switch and its
            // row, and type 3 acts only on result 3, by logging out.
            int type = result.getInt("key_set_secondary_lock_result_type");
            int resultCode = result.getInt("key_secondary_pwd_result");
            if (type == 1) {
                // Any result other than 0 unchecks the switch; result 1 and every other code
                // behave the same.
                if (resultCode == 0) {
                    fingerprintSwitch.checked.set(true);
                } else if (resultCode == 1) {
                    fingerprintSwitch.checked.set(false);
                } else {
                    fingerprintSwitch.checked.set(false);
                }
            } else if (type == 2) {
                if (resultCode == 0) {
                    gestureSwitch.checked.set(true);
                    // On success the bottom line is hidden and the modify label is filled; type 4
                    // success reverses both.
                    gestureSwitch.showBottomLine.set(false);
                    gestureModifyText.name.set(ContextHolder.context.getString(StringRes.setting_modify_gesture));
                } else if (resultCode == 1) {
                    gestureSwitch.checked.set(false);
                } else {
                    gestureSwitch.checked.set(false);
                }
            } else if (type == 3) {
                // Other result codes for type 3 leave the UI unchanged.
                if (resultCode == 3) {
                    AppLogger.info("Main_AuthModePersistent", "修改手势流程：手势验证次数达到上限，退出登录");
                    CommonUtils.logout(ContextHolder.context);
                }
            } else if (type == 4) {
                // Type 4 success turns both switches off and restores the bottom line and the
                // empty label. Without fingerprint hardware there is no fingerprint row.
                if (resultCode == 0) {
                    if (fingerprintSwitch != null) {
                        fingerprintSwitch.checked.set(false);
                    }
                    gestureSwitch.checked.set(false);
                    gestureSwitch.showBottomLine.set(true);
                    gestureModifyText.name.set("");
                }
            }
        }
    };
}
