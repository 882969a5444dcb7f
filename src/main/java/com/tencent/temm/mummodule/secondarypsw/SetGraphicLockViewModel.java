/*
 * Runs the pattern-entry state machine for SetGraphicLockFragment through the observable step.
 * Step 2 checks the stored pattern, 3 takes a new pattern and 4 confirms it. A confirmed pattern
 * sends a set, modify or reset request, chosen by mode, through whichever login manager the
 * LoginView service status selects. A step callback registered in the constructor updates the
 * title, button text and tip per step. secondaryCallback turns the server answer into step 5
 * (pattern saved locally) or step 6 (failure). Wrong stored-pattern attempts are counted, mirrored
 * into SecondaryManager, and the fifth one moves to step 9, which the fragment observes to close.
 */
package com.tencent.temm.mummodule.secondarypsw;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.MutableLiveData;

import com.tencent.temm.basemodule.ui.base.ContextFragBaseViewModel;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.resid.StringIds;

import app.auth.LoginInfo;
import app.auth.LoginView;

import app.auth2.CommonUtils;

import app.log.AppLogger;

import app.login.LoginNetworkHelper;
import app.login.LoginNetworkImpl;

import app.login2.PrimaryRequestCallback;
import app.login2.RequestFinishCallback;
import app.login2.LoginManager;
import app.login2.SecondaryRequestCallback;

import app.storage.LocalStorage;

import auth.secondary.SecondaryManager;

import java.util.List;

public class SetGraphicLockViewModel extends ContextFragBaseViewModel {

    /**
     * Consecutive wrong attempts at the stored pattern. It is seeded from
     * SecondaryManager.fingerErrorCount and written back on every change, so the count carries
     * over to a new instance of this screen. It resets to 0 on a correct attempt.
     */
    public int errorCount;

    /**
     * Current state: 2 verify stored, 3 enter new, 4 confirm, 5 saved, 6 request failed, 9 attempt
     * limit. The fragment reacts to 0, 5, 6, 7 and 9.
     */
    public ObservableInt step = new ObservableInt();

    /**
     * Copy of the fragment's sourceType. Read in step 4 to choose the request.
     */
    public ObservableInt mode = new ObservableInt();

    public ObservableField<String> title = new ObservableField<>();

    public ObservableField<String> forgetButtonText = new ObservableField<>();

    public ObservableBoolean forgetEnabled = new ObservableBoolean();

    /**
     * Holds the verified stored pattern after step 2. The step-3 callback reads it to pick the
     * title. It is cleared when step becomes 2 and after each confirmed match.
     */
    public String firstGraphic = "";

    /**
     * Reason for the last rejection. The fragment copies it into the tip view whenever
     * onPatternResult returns false.
     */
    public ObservableField<String> tipText = new ObservableField<>();

    /**
     * First entry of the new pattern from step 3. Step 4 compares against it, and
     * secondaryCallback saves it on success.
     */
    public MutableLiveData<String> graphicLiveData;

    /**
     * Shown while a request is in flight. It is dismissed by secondaryCallback, or immediately
     * when mode matches no request.
     */
    public Dialog loadingDialog;

    public SetGraphicLockViewModel(@NonNull Context context) {
        super(context);

        // ObservableInt notifies only when the value actually changes, so setting the current step
        // again does not rerun this.
        step.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (step.get() == 2) {
                    title.set(getContext().getString(StringIds.set_graphic_last_title));
                    forgetButtonText.set(getContext().getString(StringIds.set_graphic_forget_psw));
                    firstGraphic = "";
                } else if(step.get() == 3) {
                    // Empty firstGraphic means step 3 was entered without verifying a stored
                    // pattern, so the start title is shown and forget disabled. Otherwise step 2
                    // has just passed.
                    if (TextUtils.isEmpty(firstGraphic)) {
                        title.set(getContext().getString(StringIds.set_graphic_start_title));
                        forgetEnabled.set(false);
                    } else {
                        title.set(getContext().getString(StringIds.set_graphic_first_title));
                        forgetButtonText.set(getContext().getString(StringIds.set_graphic_first_btn_text));
                    }
                    // Entering step 3 clears any tip left from step 2, such as the
                    // remaining-attempt count.
                    tipText.set("");
                } else if(step.get() == 4) {
                    title.set(getContext().getString(StringIds.set_graphic_second_title_2));
                    forgetButtonText.set(getContext().getString(StringIds.set_graphic_second_btn_text));
                }
            }
        });
        graphicLiveData = new MutableLiveData<>();
        errorCount = SecondaryManager.Holder.INSTANCE.fingerErrorCount;
    }

    /**
     * Returns false with tipText set when the attempt is rejected. Returns true when it is
     * accepted, and step may then change synchronously. An empty string is rejected in every step.
     */
    public boolean onPatternResult(String patternStr) {
        boolean isCorrect = true;
        if (TextUtils.isEmpty(patternStr)) {
            tipText.set(getContext().getString(StringIds.check_graphic_err_hint_text));
            isCorrect = false;
        } else {
            if (step.get() == 2) {
                //  校验最后一次密码
                if (patternStr.equals(LocalStorage.Holder.INSTANCE.getGraphicLock())) {
                    // firstGraphic is assigned before step.set(3) because the step callback runs
                    // synchronously and reads it to choose the title.
                    firstGraphic = patternStr;
                    step.set(3);
                    errorCount = 0;
                    SecondaryManager.Holder.INSTANCE.fingerErrorCount = errorCount;
                } else {
                    isCorrect = false;
                    errorCount++;
                    SecondaryManager.Holder.INSTANCE.fingerErrorCount = errorCount;
                    // Remaining attempts are 5 - errorCount: the third wrong try shows 2, the
                    // fifth shows 0 and moves to step 9.
                    String tipStr = String.format(getContext().getString(StringIds.set_graphic_err_count_hint_text), 5 - errorCount);
                    forgetButtonText.set(getContext().getString(StringIds.set_graphic_forget_psw));
                    tipText.set(tipStr);
                    if (errorCount >= 5) {
                        //  输错次数达到5次
                        step.set(9);
                    }
                }
            } else if (step.get() == 3) {
                // Length equals the number of cells, so fewer than 4 cells, for example "012", is
                // rejected and step stays 3.
                if (patternStr.length() < 4) {
                    tipText.set(getContext().getString(StringIds.check_graphic_point_not_enough));
                    isCorrect = false;
                } else {
                    //  校验两次
                    graphicLiveData.postValue(patternStr);
                    step.set(4);
                    forgetEnabled.set(true);
                }
            } else if (step.get() == 4) {
                String value = graphicLiveData.getValue();
                // On a mismatch step stays 4, so the next gesture is compared against the same
                // first entry.
                if (TextUtils.equals(patternStr, value)) {
                    loadingDialog = CommonUtils.createLoadingDialog(getContext(),
                            getContext().getString(StringIds.set_graphic_dialog_content));
                    if (TextUtils.isEmpty(firstGraphic)) {
                        firstGraphic = LocalStorage.Holder.INSTANCE.getGraphicLock();
                    }
                    SecondaryManager secondaryManager = SecondaryManager.Holder.INSTANCE;
                    AppLogger.debug("MUM_SecondaryManager",
                            "registerSecondaryCallback() called with: secondaryGraphicCallback = [" + secondaryCallback + "]");

                    // secondaryCallback is registered only with the login manager matching
                    // LoginView status 1 or 2. With no service or another status, nothing is
                    // registered.
                    LoginView sessionManager = ServiceManager.with(ContextHolder.application)
                            .getService(LoginView.class);
                    if (sessionManager != null) {
                        if (sessionManager.getStatus() == 1) {
                            LoginManager loginManager = LoginManager.LoginManagerHolder.INSTANCE;
                            loginManager.registerSecondaryCallback(secondaryCallback);
                        } else if (sessionManager.getStatus() == 2) {
                            app.login3.LoginManager loginManager = app.login3.LoginManager.LoginManagerHolder.instance;
                            loginManager.registerSecondaryCallback(secondaryCallback);
                        }
                    }

                    // Modes 1 and 2 send a set request, 3 a modify request and 4 a reset request.
                    // Each builds its params from the active login info and the confirmed pattern.
                    if (mode.get() == 1 || mode.get() == 2) {
                        AppLogger.debug("MUM_SecondaryManager", "setGraphicLock() called with: graphicData = [***]");
                        LoginView service = ServiceManager.with(ContextHolder.application).getService(LoginView.class);
                        if (service != null) {
                            if (service.getStatus() == 1) {
                                LoginManager loginManager = LoginManager.LoginManagerHolder.INSTANCE;
                                AppLogger.debug(LoginManager.TAG, "setGraphicLock() called with: graphicData = [***]");
                                LoginNetworkHelper helper = LoginNetworkHelper.LoginNetworkHolder.instance;
                                String params = helper.getGraphicUpdateParams(loginManager.loginInfo, value);
                                List<String> urlList = helper.getGestureUpdateUrls();
                                LoginNetworkImpl networkImpl = loginManager.networkClient;
                                PrimaryRequestCallback callback = new PrimaryRequestCallback(loginManager);
                                AppLogger.info("MUM_LoginNetworkImpl",
                                        "setGraphicLock: urlList size = " + urlList.size());
                                LoginInfo loginInfo = loginManager.loginInfo;
                                // The request is sent only when login info exists with a non-empty
                                // avatar. Otherwise the callback gets -1000002 directly, with no
                                // network call.
                                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.avatar)) {
                                    networkImpl.graphicRealRequest2(urlList, params, callback);
                                } else {
                                    AppLogger.info("MUM_LoginNetworkImpl", "Session 登录态无效");
                                    callback.onResult(-1000002, null);
                                }
                            } else if (service.getStatus() == 2) {
                                // Same as the status-1 branch, but uses the second login manager's
                                // userInfo, requester and callback type.
                                app.login3.LoginManager loginManager = app.login3.LoginManager.LoginManagerHolder.instance;
                                AppLogger.debug(app.login3.LoginManager.TAG, "setGraphicLock() called with: graphicData = [***]");
                                LoginNetworkHelper helper = LoginNetworkHelper.LoginNetworkHolder.instance;
                                String params = helper.getGraphicUpdateParams(loginManager.userInfo, value);
                                List<String> urlList = helper.getGestureUpdateUrls();
                                LoginNetworkImpl networkImpl = loginManager.requester;
                                app.login3.SetGraphicLockCallback callback = new app.login3.SetGraphicLockCallback(loginManager);
                                AppLogger.info("MUM_LoginNetworkImpl", "setGraphicLock: urlList = " + urlList);
                                LoginInfo loginInfo = loginManager.userInfo;
                                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.avatar)) {
                                    networkImpl.graphicRealRequest2(urlList, params, callback);
                                } else {
                                    AppLogger.info("MUM_LoginNetworkImpl", "Session 登录态无效");
                                    callback.onResult(-1000002, null);
                                }
                            }
                        }
                    } else if (mode.get() == 3) {
                        AppLogger.debug("MUM_SecondaryManager",
                                "modifyGraphicLock() called with: oldGraphic = [***], newGraphic = [***]");
                        LoginView service = ServiceManager.with(ContextHolder.application).getService(LoginView.class);
                        if (service != null) {
                            if (service.getStatus() == 1) {
                                LoginManager loginManager = LoginManager.LoginManagerHolder.INSTANCE;
                                AppLogger.debug(LoginManager.TAG,
                                        "modifyGraphicLock() called with: oldGraphic = [***], newGraphic = [***]");
                                LoginNetworkHelper helper = LoginNetworkHelper.LoginNetworkHolder.instance;
                                String params = helper.getGraphicUpdateParams(loginManager.loginInfo, value);
                                List<String> urlList = helper.getGestureUpdateUrls();
                                loginManager.networkClient.modifyGraphicLock(urlList, params,
                                        new SecondaryRequestCallback(loginManager), loginManager.loginInfo);
                            } else if (service.getStatus() == 2) {
                                app.login3.LoginManager loginManager = app.login3.LoginManager.LoginManagerHolder.instance;
                                AppLogger.debug(app.login3.LoginManager.TAG,
                                        "modifyGraphicLock() called with: oldGraphic = [***], newGraphic = [***]");
                                LoginNetworkHelper helper = LoginNetworkHelper.LoginNetworkHolder.instance;
                                String params = helper.getGraphicUpdateParams(loginManager.userInfo, value);
                                List<String> urlList = helper.getGestureUpdateUrls();
                                loginManager.requester.modifyGraphicLock(urlList, params,
                                        new app.login3.RequestStep103Callback(loginManager), loginManager.userInfo);
                            }
                        }
                    } else if (mode.get() == 4) {
                        AppLogger.debug("MUM_SecondaryManager", "forgetGraphicLock() called with:  newGraphic = [***]");
                        LoginView service = ServiceManager.with(ContextHolder.application).getService(LoginView.class);
                        if (service != null) {
                            if (service.getStatus() == 1) {
                                LoginManager loginManager = LoginManager.LoginManagerHolder.INSTANCE;
                                AppLogger.debug(LoginManager.TAG, "forgetGraphicLock() called with:  newGraphic = [***]");
                                LoginNetworkHelper helper = LoginNetworkHelper.LoginNetworkHolder.instance;
                                String params = helper.getGraphicUpdateParams(loginManager.loginInfo, value);
                                List<String> urlList = helper.getGestureUpdateUrls();
                                loginManager.networkClient.forgotGraphicLock(urlList, params, loginManager.loginInfo,
                                        new RequestFinishCallback(loginManager));
                            } else if (service.getStatus() == 2) {
                                app.login3.LoginManager loginManager = app.login3.LoginManager.LoginManagerHolder.instance;
                                AppLogger.debug(app.login3.LoginManager.TAG, "forgetGraphicLock() called with:  newGraphic = [***]");
                                LoginNetworkHelper helper = LoginNetworkHelper.LoginNetworkHolder.instance;
                                String params = helper.getGraphicUpdateParams(loginManager.userInfo, value);
                                List<String> urlList = helper.getGestureUpdateUrls();
                                loginManager.requester.forgotGraphicLock(urlList, params, loginManager.userInfo,
                                        new app.login3.RequestStep104Callback(loginManager));
                            }
                        }
                    } else {
                        secondaryManager.unregisterCallback(secondaryCallback);
                        if (loadingDialog != null) {
                            CommonUtils.dismissDialogSafely(loadingDialog);
                            loadingDialog = null;
                        }
                    }
                    firstGraphic = "";
                } else {
                    isCorrect = false;
                    tipText.set(getContext().getString(StringIds.set_graphic_not_match_last));
                }
            } else {
                // Any other step, such as 0 or 5, rejects the gesture.
                isCorrect = false;
                tipText.set(getContext().getString(StringIds.check_graphic_err_hint_text));
            }
        }
        return isCorrect;
    }

    /**
     * Receives request results as a bundle. Only steps 102, 103 and 104 are handled; others are
     * ignored and the callback stays registered.
     */
    public final app.login.LoginManager.SecondaryGraphicCallback secondaryCallback = new app.login.LoginManager.SecondaryGraphicCallback() {
        @Override
        public void onResult(Bundle args) {
            int step = args.getInt("key_secondary_request_step");
            int result = args.getInt("key_secondary_request_result");

            if (step == 102
                    || step == 103
                    || step == 104) {
                SecondaryManager.Holder.INSTANCE.unregisterCallback(SetGraphicLockViewModel.this.secondaryCallback);
                // Result 0 enables the lock and saves the confirmed pattern in the same digit
                // format step 2 compares against. It then sets step 5, which the fragment turns
                // into success.
                if (result == 0) {
                    LocalStorage.Holder.INSTANCE.setGraphicLockEnabled(true);
                    LocalStorage.Holder.INSTANCE.saveGraphicLock(graphicLiveData.getValue());
                    SetGraphicLockViewModel.this.step.set(5);
                } else {
                    // Negative results get the network-failure toast, positive ones the generic
                    // failure toast. Both set step 6, so the fragment closes with code 1.
                    if (result < 0) {
                        Toast.makeText(getContext(),
                                getContext().getString(StringIds.set_graphic_fail_by_network), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(),
                                getContext().getString(StringIds.set_graphic_fail), Toast.LENGTH_SHORT).show();
                    }
                    SetGraphicLockViewModel.this.step.set(6);
                }
                // The dialog is dismissed after either outcome, and the field is cleared so it is
                // not dismissed twice.
                Dialog dialog = loadingDialog;
                if (dialog != null) {
                    CommonUtils.dismissDialogSafely(dialog);
                    loadingDialog = null;
                }
            }
        }
    };
}
