/*
 * Runs the fingerprint step of a secondary check. onResume starts the view model's biometric flow,
 * or, when no fingerprint is enrolled in the system or set locally, opens SetFingerFragment and
 * leaves. A callback on viewModel.step reacts to each step the view model reports: a pass (3), a
 * refusal (6) or a cancel (7) finishes the check, and failure steps (4, 5) may hand over to
 * GraphicLockFragment under request code 1001. The answer from that screen comes back through
 * onActivityResult. Every exit through onBackPressed turns the current step into a result code
 * sent to SecondaryManager with type 3.
 */
package com.tencent.temm.mummodule.secondarypsw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.lifecycle.ViewModelProvider;

import app.fragment.FragmentLauncher;
import app.log.AppLogger;
import app.log3.TextBuilders;
import app.resid.LayoutIds;
import app.resid.StringIds;
import auth.secondary.FragmentRunnable;
import auth.secondary.SecondaryManager;

import com.tencent.temm.basemodule.ui.base.BaseFragment;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.temm.basemodule.ui.base.ContextFragBaseViewModel;
import com.tencent.temm.mummodule.databinding.FragmentCheckFingerBinding;
import com.tencent.tmf.android.application.ContextHolder;

import lifecycle2.ActivityHolder;

import ui.common.ContainerNavigator;

import app.storage.LocalStorage;

public class CheckFingerFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MUM_CheckFingerFragment";

    public FragmentCheckFingerBinding binding;
    public SetFingerViewModel viewModel;
    /**
     * Kept in a field so onDestroyView can remove this same instance from viewModel.step.
     */
    private Observable.OnPropertyChangedCallback stepCallback;

    /**
     * Opens GraphicLockFragment inside CommonFragmentActivity for request 1001, the code that
     * onActivityResult checks for.
     */
    public final void openGraphicCheck(){
        AppLogger.info(TAG, "openCheckGraphicPage 切换到手势密码验证");
        Bundle args = new Bundle();
        args.putBoolean("key_add_to_back_stack", true);
        args.putBoolean("key_need_check_repeat", true);
        ContainerNavigator.startFragmentForResult(this, CommonFragmentActivity.class, GraphicLockFragment.class.getName(),
                1001 ,null, args, null);
    }

    @Override
    public void onBackPressed() {
        AppLogger.info(TAG, TextBuilders.newBuilder("onBackPressed step = ").append(viewModel.step.get()).toString());
        // Step 3 is a passed check; steps 4, 5, 2 and 6 count as failures
        int checkResult = 2;
        if(viewModel.step.get() == 3){
            checkResult = 0;
        }else if(viewModel.step.get() == 4 ||
                viewModel.step.get() == 5 ||
                viewModel.step.get() == 2 || viewModel.step.get() == 6){
            checkResult = 1;
        }
        // The result is sent before the base back press, so every exit through this override
        // reports exactly one result. GraphicLockFragment reports with type 2 instead of 3.
        SecondaryManager.Holder.INSTANCE.sendCheckResult(3, checkResult);
        super.onBackPressed();
    }

    @Override
    public View onCreateView() {
        binding = (FragmentCheckFingerBinding) DataBindingUtil.inflate(getLayoutInflater(), LayoutIds.fragment_check_finger, null, false);
        boolean showSwitchGraphic = false;
        if (getArguments() != null) {
            // The switch button is shown only when the caller passes switch_graphic_check_btn as
            // true; with no arguments it stays hidden.
            showSwitchGraphic = getArguments().getBoolean("switch_graphic_check_btn", false);
        }
        // The provider is scoped to this fragment, so the same SetFingerViewModel instance is
        // returned for this owner.
        viewModel = new ViewModelProvider(this, new ContextFragBaseViewModel.Factory(ContextHolder.context)).get(SetFingerViewModel.class);
        binding.setViewModel(viewModel);

        binding.switchGraphicButton.setOnClickListener(this);
        if (showSwitchGraphic) {
            binding.switchGraphicButton.setVisibility(View.VISIBLE);
        } else {
            binding.switchGraphicButton.setVisibility(View.GONE);
        }
        binding.headerBack.setOnClickListener(this);
        // Step 2 only logs the error message. Steps 3 and 6 finish at once, step 7 stops biometric
        // auth first, and steps 4 and 5 go through retryGraphicCheckIfFailed.
        viewModel.step.addOnPropertyChangedCallback(stepCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if(viewModel.step.get() == 2 ){
                    TextBuilders.appendAndLog(TextBuilders.newBuilder("初始化失败，"), viewModel.errorMessage.get(), TAG);
                }else if(viewModel.step.get() == 3){
                    AppLogger.info(TAG, "指纹验证通过");
                    finishCheck();
                }else if(viewModel.step.get() == 4){
                    AppLogger.info(TAG, "指纹验证失败1次");
                    retryGraphicCheckIfFailed(CheckFingerFragment.this);
                }else if(viewModel.step.get() == 5){
                    AppLogger.info(TAG, "指纹验证失败次数过多");
                    retryGraphicCheckIfFailed(CheckFingerFragment.this);
                }else if(viewModel.step.get() == 6){
                    AppLogger.info(TAG, "指纹验证不通过");
                    finishCheck();
                }else if(viewModel.step.get() == 7){
                    AppLogger.info(TAG, "取消指纹密码验证");
                    viewModel.stopBiometricAuth();
                    finishCheck();
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The view model can outlive the view, so the callback is removed here to stop step
        // changes from reaching this fragment's discarded binding.
        viewModel.step.removeOnPropertyChangedCallback(stepCallback);
        super.onDestroyView();
    }

    /**
     * Routes through this class's onBackPressed so that the check result for the current step is
     * always sent.
     */
    public final void finishCheck(){
        AppLogger.info(TAG, "指纹验证结束, onFinish");
        onBackPressed();
    }

    /**
     * The switch to the gesture check depends on SecondaryManager's lastErrorCount. At 2, nothing
     * happens and the fingerprint prompt stays. At 3 or more, the error tips are shown and the
     * gesture screen opens.
     */
    public static void retryGraphicCheckIfFailed(CheckFingerFragment fragment){
        if(SecondaryManager.Holder.INSTANCE.lastErrorCount >= 3){
            fragment.viewModel.showErrorTips.set(true);
            fragment.openGraphicCheck();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                // OK with no data sets no message and only schedules the delayed FragmentRunnable.
                if (data == null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new FragmentRunnable(this), 100L);
                    return;
                }

                // check_graphic_result is the extra that GraphicLockFragment.setCheckResult puts
                // into its activity result.
                boolean isCheckGraphic = data.getBooleanExtra("check_graphic_result", false);
                TextBuilders.logConcatBoolean("手势验证结果 isCheckGraphic = ", isCheckGraphic, TAG);
                if (isCheckGraphic) {
                    binding.titleText.setVisibility(View.VISIBLE);
                    viewModel.errorMessage.set(getString(StringIds.check_graphic_success));
                } else {
                    viewModel.errorMessage.set(getString(StringIds.check_graphic_fail));
                    binding.titleText.setVisibility(View.VISIBLE);
                }
            }else{
                // Any non-OK result clears the error message before the same delayed runnable is
                // posted.
                AppLogger.info(TAG, "onActivityResult set SKIP");
                viewModel.errorMessage.set("");
            }
            // Posted on the main looper after 100 ms, wrapping this fragment.
            new Handler(Looper.getMainLooper()).postDelayed(new FragmentRunnable(this), 100L);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons set step 1 first. The step callback ignores 1, and onBackPressed maps 1 to
        // result 2.
        if (v.getId() == binding.switchGraphicButton.getId()) {
            viewModel.step.set(1);
            openGraphicCheck();
        }else if(v.getId() == binding.headerBack.getId()){
            viewModel.step.set(1);
            finishCheck();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.info(TAG, "onDestroy");
        // Biometric auth is also stopped here, because the step-7 path may never have run.
        viewModel.stopBiometricAuth();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean fingerSetAtSystem = SecondaryManager.Holder.INSTANCE.isBiometricEnrolled();
        boolean isSetFingerLock = LocalStorage.Holder.INSTANCE.isFingerprintSet();
        // Both are required: an enrolled system fingerprint and the local fingerprint flag.
        if(fingerSetAtSystem && isSetFingerLock){
            viewModel.initBiometric();
        }else{
            Bundle bundle = new Bundle();
            bundle.putInt("key_jump_set_secondary_pwd_source", 1);
            ActivityHolder.Holder holder = null;
            // Opens SetFingerFragment with source 1 on the held activity, then finishes. That
            // finish reports a result for whatever step is current.
            FragmentLauncher.openFragment(holder.instance.getActivity(), SetFingerFragment.class.getName(), bundle);
            finishCheck();
        }
        AppLogger.info(TAG, "onResume  isSetFingerLock = "+isSetFingerLock+"， fingerSetAtSystem = "+fingerSetAtSystem);
    }

    // Leaves through the base implementation, without sending a check result
    public static void finishAfterDelay(CheckFingerFragment fragment) {
        fragment.superBackPressed();
    }

    /**
     * Private bridge that lets the static finishAfterDelay reach the base onBackPressed, bypassing
     * this class's override.
     */
    private void superBackPressed() {
        super.onBackPressed();
    }

}
