/*
 * Drives the secondary password, which is made up of a graphic lock and fingerprint unlock. Some
 * methods open the fragments that set up or check a lock and pass their options in a Bundle.
 * Others read the lock flags from LocalStorage, or add and remove listeners in SecondaryManager's
 * lists, each list under its own lock object. Resetting the graphic lock after login and closing
 * it both ask the LoginView service for its version (1 or 2) and then use the login manager that
 * matches it. Closing also sends a network request to that manager's client, which reports back
 * through a registered callback.
 */
package com.tencent.temm.mummodule.service;

import android.os.Bundle;
import android.text.TextUtils;

import app.auth.LoginInfo;
import app.auth.LoginView;
import app.auth.SessionController;
import app.storage.LocalStorage;
import app.fragment.FragmentLauncher;
import app.login.LoginNetworkHelper;
import lifecycle2.ActivityHolder;
import app.log.AppLogger;
import app.login2.LoginManager;
import auth.secondary.CloseGraphicLockCallback;
import auth.secondary.CloseGraphicLockFallbackCallback;
import auth.secondary.SecondaryManager;
import app.log3.TextBuilders;

import com.tencent.temm.mummodule.secondarypsw.CheckFingerFragment;
import com.tencent.temm.mummodule.secondarypsw.GraphicLockFragment;
import com.tencent.temm.mummodule.secondarypsw.SetGraphicLockFragment;
import com.tencent.tmf.android.annotation.AutoService;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;
import com.tencent.tmf.biometricauth.api.AuthWrapperApi;

import java.util.List;

/**
 * Session controller for the secondary password, covering both the biometric check and the graphic
 * lock. Its state is kept in LocalStorage and its listeners are held by SecondaryManager.
 */
@AutoService(interfaces = SessionController.class)
public class SecondaryPswService implements SessionController {
    @Override
    public void openSecondaryPasswordSetup(int jumpSource) {
        Bundle bundle = new Bundle();
        // The jump source is passed on to whichever fragment opens.
        bundle.putInt("key_jump_set_secondary_pwd_source", jumpSource);
        // With a graphic lock already in place, the user first verifies it and then goes on to
        // fingerprint setup. Otherwise a new graphic lock is set first, with a flag that leads on
        // to the fingerprint step.
        if (isGraphicLockSet()) {
            bundle.putBoolean("check_graphic_and_set_finger", true);
            FragmentLauncher.openFragment(ActivityHolder.Holder.instance.getActivity(),
                    GraphicLockFragment.class.getName(), bundle);
        } else {
            bundle.putInt("set_finger_after_graphic", 1);
            FragmentLauncher.openFragment(ActivityHolder.Holder.instance.getActivity(),
                    SetGraphicLockFragment.class.getName(), bundle);
        }
    }

    @Override
    public void openGraphicLockSetup(int jumpSource) {
        Bundle bundle = new Bundle();
        // Unlike openSecondaryPasswordSetup, no follow-up flag is added, so only the graphic lock
        // is set up.
        bundle.putInt("key_jump_set_secondary_pwd_source", jumpSource);
        FragmentLauncher.openFragment(ActivityHolder.Holder.instance.getActivity(),
                SetGraphicLockFragment.class.getName(), bundle);
    }

    @Override
    public boolean isBiometricSupported() {
        // Checks only the hardware. Whether any fingerprint is enrolled is checked separately in
        // isFingerLockEnabled.
        boolean supportBiometric = AuthWrapperApi.getInstance().isSupportBiometric(ContextHolder.context, 1);
        TextBuilders.logConcatBoolean("[\u6307\u7eb9] \u624b\u673a\u786c\u4ef6\u662f\u5426\u652f\u6301\u6307\u7eb9?",
                supportBiometric, "MUM_SecondaryManager");
        return supportBiometric;
    }

    @Override
    public boolean isFingerLockEnabled() {
        if (!isBiometricSupported()) {
            return false;
        }
        // This getter also writes: when no biometric is enrolled, the stored finger-lock enable
        // flag is turned off before the stored fingerprint flag is read.
        if (!SecondaryManager.Holder.INSTANCE.isBiometricEnrolled()) {
            LocalStorage.Holder.INSTANCE.setFingerLockEnabled(false);
        }
        return LocalStorage.Holder.INSTANCE.isFingerprintSet();
    }

    @Override
    public boolean isGraphicLockSet() {
        return LocalStorage.Holder.INSTANCE.isGraphicLockSet();
    }

    @Override
    public boolean setFingerLockEnabled(boolean enabled) {
        // Stores the flag without checking hardware or enrollment and reports success
        // unconditionally.
        LocalStorage.Holder.INSTANCE.setFingerLockEnabled(enabled);
        return true;
    }

    @Override
    public void removeEventListener(EventListener listener) {
        SecondaryManager manager = SecondaryManager.Holder.INSTANCE;
        AppLogger.info("MUM_SecondaryManager", "1 unregisterCallback: ");
        // Removal shares eventLock with addEventListener, so a removal and an addition on the
        // event list never interleave. A null listener is ignored.
        synchronized (manager.eventLock) {
            if (listener != null) {
                manager.eventListeners.remove(listener);
            }
        }
    }

    @Override
    public void addEventListener(EventListener listener) {
        SecondaryManager manager = SecondaryManager.Holder.INSTANCE;
        AppLogger.info("MUM_SecondaryManager", "1 registerCallback: ");
        synchronized (manager.eventLock) {
            // Null listeners and ones already in the list are skipped, so registering twice leaves
            // one entry.
            if (listener != null && !manager.eventListeners.contains(listener)) {
                manager.eventListeners.add(listener);
            }
        }
    }

    @Override
    public void setOnResultListener(ResultListener listener) {
        SecondaryManager manager = SecondaryManager.Holder.INSTANCE;
        AppLogger.info("MUM_SecondaryManager", "3 registerCallback: ");
        synchronized (manager.resultLock) {
            // Checks for duplicates under resultLock, which guards the result list only.
            if (!manager.resultListeners.contains(listener)) {
                manager.resultListeners.add(listener);
            }
        }
    }

    @Override
    public void setOnLoginListener(LoginListener listener) {
        SecondaryManager manager = SecondaryManager.Holder.INSTANCE;
        AppLogger.info("MUM_SecondaryManager", "2 registerCallback: ");
        synchronized (manager.loginLock) {
            // Login listeners use their own loginLock, apart from the event and result lists.
            if (listener != null && !manager.loginListeners.contains(listener)) {
                manager.loginListeners.add(listener);
            }
        }
    }

    @Override
    public void openGraphicLockCheck(boolean closeGraphic) {
        Bundle bundle = new Bundle();
        // The flag tells GraphicLockFragment whether this check is for closing the lock.
        bundle.putBoolean("key_close_graphic", closeGraphic);
        FragmentLauncher.openFragment(
                ActivityHolder.Holder.instance.getActivity(),
                GraphicLockFragment.class.getName(),
                bundle);
    }

    @Override
    public void removeOnLoginListener(LoginListener listener) {
        SecondaryManager manager = SecondaryManager.Holder.INSTANCE;
        AppLogger.info("MUM_SecondaryManager", "2 unregisterCallback: ");
        synchronized (manager.loginLock) {
            if (listener != null) {
                manager.loginListeners.remove(listener);
            }
        }
    }

    @Override
    public void removeOnResultListener(ResultListener listener) {
        SecondaryManager manager = SecondaryManager.Holder.INSTANCE;
        AppLogger.info("MUM_SecondaryManager", "3 unregisterCallback: ");
        synchronized (manager.resultLock) {
            // Removes under resultLock, the same lock setOnResultListener takes.
            manager.resultListeners.remove(listener);
        }
    }

    @Override
    public boolean isSecondaryPasswordSet() {
        // 两项检查都要执行，isFingerLockEnabled() 可能会更新本地标记
        boolean graphicLockSet = isGraphicLockSet();
        boolean fingerLockEnabled = isFingerLockEnabled();
        return graphicLockSet || fingerLockEnabled;
    }

    @Override
    public boolean isBiometricEnrolled() {
        return SecondaryManager.Holder.INSTANCE.isBiometricEnrolled();
    }

    @Override
    public void resetGraphicByLogin() {
        // Runs only when the persisted reset flag is set. It then compares the stored user string
        // with one built from the current login's uid and account id.
        LocalStorage dao = LocalStorage.Holder.INSTANCE;
        boolean resetGraphic = dao.mmkv.getBoolean("key_reset_graphic_by_login", false);
        AppLogger.info("MUM_MUMDao", "getResetGraphicByLogin resetGraphic = " + resetGraphic);
        AppLogger.info("MUM_SecondaryManager", "resetGraphicByLogin resetGraphic = " + resetGraphic);
        if (resetGraphic) {
            String modifyUserId = dao.mmkv.getString("key_reset_graphic_user_info", "");
            TextBuilders.logConcatTwo("getResetGraphicUserInfo data = ", modifyUserId, "MUM_MUMDao");
            LoginView service = ServiceManager.with(ContextHolder.application).getService(LoginView.class);
            String userId;
            int accountId;
            // The current user comes from the login manager that matches the version. A missing
            // service or any other version gives an empty id with account id 0.
            if (service != null) {
                // getStatus is the login version kept by LoginService, so it decides which login
                // manager holds the current user.
                if (service.getStatus() == 1) {
                    LoginInfo loginInfo = LoginManager.LoginManagerHolder.INSTANCE.loginInfo;
                    userId = loginInfo.uid;
                    accountId = loginInfo.accountId;
                } else if (service.getStatus() == 2) {
                    LoginInfo loginInfo = app.login3.LoginManager.LoginManagerHolder.instance.userInfo;
                    userId = loginInfo.uid;
                    accountId = loginInfo.accountId;
                } else {
                    accountId = 0;
                    userId = "";
                }
            } else {
                accountId = 0;
                userId = "";
            }
            String newUser = TextBuilders.concatInt(userId, accountId);
            AppLogger.info("MUM_SecondaryManager",
                    "resetGraphicByLogin: modifyUserId = " + modifyUserId + ", newUser = " + newUser);
            // 只有记录的用户与当前登录用户一致时才重新设置手势
            if (!TextUtils.isEmpty(modifyUserId) && !TextUtils.isEmpty(newUser)
                    && TextUtils.equals(modifyUserId, newUser)) {
                Bundle bundle = new Bundle();
                // Opens graphic lock setup with jump source 4.
                bundle.putInt("key_jump_set_secondary_pwd_source", 4);
                FragmentLauncher.openFragment(ActivityHolder.Holder.instance.getActivity(),
                        SetGraphicLockFragment.class.getName(), bundle);
                // The flag and stored user are cleared only after a match. On a mismatch both
                // stay, so a later call can still trigger the reset.
                dao.setResetGraphicByLogin(false);
                dao.saveResetGraphicUser("");
                AppLogger.info("MUM_SecondaryManager", "resetGraphicByLogin: end");
            } else {
                AppLogger.info("MUM_SecondaryManager",
                        "resetGraphicByLogin: \u7528\u6237\u540d\u79f0\u4e0d\u5339\u914d\u6216\u8005\u7528\u6237\u540d\u4e3a\u7a7a\uff0c\u4e0d\u9700\u8981\u91cd\u7f6e\u624b\u52bf");
            }
        }
    }

    @Override
    public void verifySecondaryPassword(SessionController.EventListener listener) {
        // Fingerprint takes priority over the graphic lock. The listener is registered only when a
        // check screen is opened.
        if (isFingerLockEnabled()) {
            addEventListener(listener);
            Bundle bundle = new Bundle();
            bundle.putBoolean("switch_graphic_check_btn", true);
            FragmentLauncher.openFragment(
                    ActivityHolder.Holder.instance.getActivity(),
                    CheckFingerFragment.class.getName(),
                    bundle);
        } else if (isGraphicLockSet()) {
            addEventListener(listener);
            openGraphicLockCheck(false);
        } else {
            // With neither lock set, no screen opens and the listener passed in is not registered.
            // The result goes out through SecondaryManager instead.
            SecondaryManager.Holder.INSTANCE.sendCheckResult(1, -1);
        }
    }

    @Override
    public void openFingerCheck() {
        Bundle bundle = new Bundle();
        // Same screen as the biometric branch of verifySecondaryPassword, but with the switch button turned
        // off.
        bundle.putBoolean("switch_graphic_check_btn", false);
        FragmentLauncher.openFragment(ActivityHolder.Holder.instance.getActivity(),
                CheckFingerFragment.class.getName(), bundle);
    }

    @Override
    public void closeGraphicLock() {
        // Only versions 1 and 2 do anything. With no LoginView service or any other version, no
        // callback is registered and no result is sent.
        SecondaryManager manager = SecondaryManager.Holder.INSTANCE;
        AppLogger.info("MUM_SecondaryManager", "closeGraphicLock: ");
        LoginView service = ServiceManager.with(ContextHolder.application).getService(LoginView.class);
        if (service != null) {
            if (service.getStatus() == 1) {
                LoginManager loginManager = LoginManager.LoginManagerHolder.INSTANCE;
                // The callback is registered before the request is made, so the result of the
                // network call below is handed to SecondaryManager.
                loginManager.registerSecondaryCallback(new CloseGraphicLockCallback(manager));
                String oldData = LocalStorage.Holder.INSTANCE.getGraphicLock();
                AppLogger.info("MUM_SecondaryManager", "closeGraphicLock: hasOldData = " + !TextUtils.isEmpty(oldData));
                if (TextUtils.isEmpty(oldData)) {
                    // With no stored graphic lock there is nothing to clear on the server, so the
                    // result is reported straight away without a network call.
                    manager.sendSetLockResult(4, 2);
                } else {
                    // The old graphic is logged as a fixed mask, never as its stored value.
                    AppLogger.debug(LoginManager.TAG, TextBuilders.concatFive("closeGraphicLock() called with: oldGraphic = [",
                            "***", "], newGraphic = [", "", "]"));
                    LoginNetworkHelper dataManager = LoginNetworkHelper.LoginNetworkHolder.instance;
                    // The new graphic is empty, so the request replaces the stored lock with
                    // nothing.
                    String graphicData = dataManager.getGraphicUpdateParams(loginManager.loginInfo, "");
                    List<String> keys = dataManager.getGestureUpdateUrls();
                    loginManager.networkClient.modifyGraphicLock(keys, graphicData, new app.login2.CloseGraphicLockCallback(loginManager),
                            loginManager.loginInfo);
                }
            } else if (service.getStatus() == 2) {
                app.login3.LoginManager loginManager = app.login3.LoginManager.LoginManagerHolder.instance;
                // The version 2 branch follows the same steps as version 1, but uses login3's
                // manager, its userInfo and its requester client.
                loginManager.registerSecondaryCallback(new CloseGraphicLockFallbackCallback(manager));
                String oldData = LocalStorage.Holder.INSTANCE.getGraphicLock();
                AppLogger.info("MUM_SecondaryManager", "closeGraphicLock: hasOldData = " + !TextUtils.isEmpty(oldData));
                if (TextUtils.isEmpty(oldData)) {
                    // As in version 1, an empty stored lock is reported with the same result codes
                    // and no request is made.
                    manager.sendSetLockResult(4, 2);
                } else {
                    AppLogger.debug(app.login3.LoginManager.TAG, TextBuilders.concatFive("closeGraphicLock() called with: oldGraphic = [",
                            "***", "], newGraphic = [", "", "]"));
                    LoginNetworkHelper dataManager = LoginNetworkHelper.LoginNetworkHolder.instance;
                    String graphicData = dataManager.getGraphicUpdateParams(loginManager.userInfo, "");
                    List<String> keys = dataManager.getGestureUpdateUrls();
                    loginManager.requester.modifyGraphicLock(keys, graphicData, new app.login3.CloseGraphicLockCallback(loginManager),
                            loginManager.userInfo);
                }
            }
        }
    }

}
