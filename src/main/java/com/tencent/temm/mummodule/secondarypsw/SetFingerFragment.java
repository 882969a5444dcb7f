/*
 * Runs the screen that turns on fingerprint lock, reacting to the biometric progress held in
 * SetFingerViewModel.step. onCreateView builds the binding and view model, sets the header from
 * the launch source and registers a step listener. If a biometric is enrolled it then starts
 * authentication; otherwise it shows a dialog leading to system settings, and onResume re-checks
 * enrollment on return. A step of 3 turns the lock on and leaves, 4 or 5 shows the error-count
 * tips and 7 leaves as a cancel. Every exit goes through onBackPressed, which reports the outcome
 * to SecondaryManager and to the host activity.
 */
package com.tencent.temm.mummodule.secondarypsw;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.temm.basemodule.ui.base.BaseFragment;
import com.tencent.temm.basemodule.ui.base.ContextFragBaseViewModel;
import com.tencent.temm.mummodule.databinding.FragmentSetFingerBinding;
import com.tencent.tmf.android.application.ContextHolder;

import app.log.AppLogger;
import app.log3.TextBuilders;
import app.resid.LayoutIds;
import app.resid.StringIds;
import app.util2.AppUtils;
import ui.common.AppDialog;
import auth.secondary.SecondaryManager;
import auth.secondary.SetFingerLogoutListener;
import auth.secondary.SetFingerPwdListener;
import app.storage.LocalStorage;

public class SetFingerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Reads the shared SecondaryManager error counter, so the tips appear only once it reaches 3.
     * Below that nothing is changed, and tips already showing stay up. A launch source of 1 gets
     * its own message and hides the error-limit button; any other source shows the button.
     */
    public static void showErrorCountTips(SetFingerFragment fragment) {
        if (SecondaryManager.Holder.INSTANCE.lastErrorCount >= 3) {
            fragment.viewModel.showErrorTips.set(true);
            if (fragment.jumpSource == 1) {
                fragment.viewModel.errorMessage.set(fragment.getString(StringIds.set_finger_error_count_tips_from_setting));
                fragment.binding.errorLimitButton.setVisibility(View.GONE);
            } else {
                fragment.viewModel.errorMessage.set(fragment.getString(StringIds.set_finger_error_count_tips_from_main));
                fragment.binding.errorLimitButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Maps the step to the count sent with the result. Step 3 is the only success and sends 0;
        // steps 1 and 7 send 2; any other step, including 0 before init, 2, 4 and 5, sends 1. For
        // example, cancelling the settings dialog sets step 7, which ends here with askCount 2 and
        // a false result.
        AppLogger.info("MUM_SetFingerFragment", TextBuilders.newBuilder("onBackPressed step = ").append(viewModel.step.get()).toString());
        boolean isSetSuccess = false;
        int askCount;
        if (viewModel.step.get() == 3) {
            isSetSuccess = true;
            askCount = 0;
        } else {
            if (viewModel.step.get() == 1 || viewModel.step.get() == 7) {
                askCount = 2;
            } else {
                askCount = 1;
            }
        }

        SecondaryManager.Holder.INSTANCE.sendSetLockResult(1, askCount);
        Intent intent = new Intent();
        intent.putExtra("set_finger_result", isSetSuccess);
        // The activity is null once the fragment is detached, and then no result intent is set.
        Activity rootActivity = getActivity();
        if (rootActivity != null) {
            rootActivity.setResult(Activity.RESULT_OK, intent);
        }
        // The pending authentication is cancelled before the base class handles back, so the
        // sensor does not keep listening after the screen leaves.
        viewModel.stopBiometricAuth();
        super.onBackPressed();
    }

    /**
     * Holds whichever settings dialog is currently showing; onResume dismisses it and replaces it.
     */
    public AppDialog systemSetDialog = null;
    /**
     * Set true only when the user taps through to system settings, so onResume knows to re-check
     * enrollment.
     */
    public boolean returningFromSettings = false;

    public SetFingerViewModel viewModel;
    public FragmentSetFingerBinding binding;
    /**
     * Kept so onDestroyView can unregister the same instance.
     */
    private Observable.OnPropertyChangedCallback stepCallback;

    @Override
    public View onCreateView() {
        binding = (FragmentSetFingerBinding) DataBindingUtil.inflate(getLayoutInflater(),
                LayoutIds.fragment_set_finger, null, false);
        // The view model is built with the application-wide context from ContextHolder, not the
        // activity.
        ContextFragBaseViewModel.Factory factory = new ContextFragBaseViewModel.Factory(ContextHolder.context);
        viewModel =
                new ViewModelProvider(this, factory).get(SetFingerViewModel.class);
        binding.setViewModel(viewModel);
        // Without arguments jumpSource stays at its default of 1. A value other than 1 or 2 leaves
        // the header as the layout defines it.
        if (getArguments() != null) {
            jumpSource = getArguments().getInt("key_jump_set_secondary_pwd_source");
        }
        if (jumpSource == 1) {
            binding.headerBack.setVisibility(View.VISIBLE);
            binding.headerRight.setVisibility(View.INVISIBLE);
            binding.headerTitle.setText(ContextHolder.context.getString(StringIds.set_secondary_check_title));
        } else if (jumpSource == 2) {
            binding.headerBack.setVisibility(View.INVISIBLE);
            binding.headerRight.setVisibility(View.VISIBLE);
            binding.headerTitle.setText(ContextHolder.context.getString(StringIds.set_secondary_check_title));
        }
        binding.headerBack.setOnClickListener(this);
        binding.headerRight.setOnClickListener(this);
        binding.errorLimitButton.setOnClickListener(this);
        // Fires on every step change, but only steps 3, 4, 5 and 7 are acted on; 1 and 2 reach the
        // screen only through data binding.
        stepCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (viewModel.step.get() == 3) {
                    AppLogger.info("MUM_SetFingerFragment", "指纹验证通过");
                    AppUtils.showToastOnMain(ContextHolder.context.getString(StringIds.set_finger_success), 0);
                    // The lock is marked enabled before leaving, so the stored flag is already set
                    // when the caller reads the activity result.
                    LocalStorage.Holder.INSTANCE.setFingerLockEnabled(true);
                    onBackPressed();
                } else if (viewModel.step.get() == 4) {
                    AppLogger.info("MUM_SetFingerFragment", "指纹验证失败一次");
                    showErrorCountTips(SetFingerFragment.this);
                } else if (viewModel.step.get() == 5) {
                    AppLogger.info("MUM_SetFingerFragment", "指纹验证失败次数过多");
                    showErrorCountTips(SetFingerFragment.this);
                } else if (viewModel.step.get() == 7) {
                    AppLogger.info("MUM_SetFingerFragment", "指纹验证取消");
                    AppUtils.showToastOnMain(ContextHolder.context.getString(StringIds.cancel_set_finger), 0);
                    onBackPressed();
                }
            }
        };
        // Registered before initBiometric so that no step change from the asynchronous init is
        // missed.
        viewModel.step.addOnPropertyChangedCallback(stepCallback);
        if (SecondaryManager.Holder.INSTANCE.isBiometricEnrolled()) {
            viewModel.initBiometric();
        } else {
            showSystemNotSetDialog();
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (stepCallback != null) {
            // The view model is scoped to the fragment and can outlive the view, so the listener
            // is removed to stop it touching a destroyed binding.
            viewModel.step.removeOnPropertyChangedCallback(stepCallback);
            stepCallback = null;
        }
        super.onDestroyView();
    }

    /**
     * The dialog is shown first and filled in afterwards. The click listeners capture the local
     * dialog because systemSetDialog can be reassigned by onResume.
     */
    public final void showSystemNotSetDialog() {
        AppDialog dialog = new AppDialog(getContext());
        systemSetDialog = dialog;
        systemSetDialog.show();
        systemSetDialog.setCanceledOnTouchOutside(false);
        systemSetDialog.setTitleText(ContextHolder.context.getString(StringIds.set_finger_system_not_set_dialog_title));
        systemSetDialog.setContentText(String.format(
                ContextHolder.context.getString(StringIds.set_finger_system_not_set_dialog_content),
                ContextHolder.context.getString(StringIds.app_name)));
        // allowCancel is true unless changed after construction. When it is false there is no
        // cancel button and the back key cannot dismiss the dialog.
        if (viewModel.allowCancel.get()) {
            systemSetDialog.setLeftButtonText(ContextHolder.context.getString(StringIds.set_finger_system_not_set_dialog_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            returningFromSettings = false;
                            // Setting step 7 lets the step listener show the cancel toast and
                            // exit, with askCount 2.
                            viewModel.step.set(7);
                        }
                    });
        } else {
            systemSetDialog.setCancelable(false);
        }
        systemSetDialog.setRightButtonText(ContextHolder.context.getString(StringIds.set_finger_system_not_set_dialog_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Marks that the user left for settings; onResume acts on this when they
                        // come back.
                        returningFromSettings = true;
                        // 跳到设置页
                        Intent intent = new Intent("android.settings.SETTINGS");
                        startActivity(intent);
                    }
                });
    }

    /**
     * A value of 1 shows the back button; 2 shows the right header button instead.
     */
    public int jumpSource = 1;

    /**
     * All three buttons lead to the same exit, so the outcome depends only on the current step.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == binding.headerBack.getId()) {
            onBackPressed();
        } else if (view.getId() == binding.headerRight.getId()) {
            onBackPressed();
        } else if (view.getId() == binding.errorLimitButton.getId()) {
            onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the first resume, but the flag is false then, so nothing happens. Returning
        // from settings dismisses the old dialog. If a biometric is now enrolled, the flag is
        // cleared and a follow-up dialog is shown with listeners that receive this fragment and
        // that dialog.
        if (returningFromSettings) {
            if (systemSetDialog != null && systemSetDialog.isShowing()) {
                systemSetDialog.dismiss();
                systemSetDialog = null;
            }
            if (SecondaryManager.Holder.INSTANCE.isBiometricEnrolled()) {
                returningFromSettings = false;
                AppDialog dialog = new AppDialog(getContext());
                systemSetDialog = dialog;

                systemSetDialog.show();
                systemSetDialog.setCanceledOnTouchOutside(false);
                systemSetDialog.setTitleText(ContextHolder.context.getString(StringIds.set_finger_system_set_dialog_title));
                systemSetDialog.setContentText(String.format(
                        ContextHolder.context.getString(StringIds.set_finger_system_set_dialog_content),
                        ContextHolder.context.getString(StringIds.app_name)));

                if (viewModel.allowCancel.get()) {
                    systemSetDialog.setLeftButtonText(ContextHolder.context.getString(StringIds.set_finger_system_set_dialog_cancel),
                            new SetFingerPwdListener(this, dialog));
                } else {
                    systemSetDialog.setCancelable(false);
                }
                systemSetDialog.setRightButtonText(ContextHolder.context.getString(StringIds.set_finger_system_set_dialog_ok),
                        new SetFingerLogoutListener(this, dialog));
            } else {
                // If still not enrolled, the flag stays true, so every later resume checks
                // enrollment again.
                showSystemNotSetDialog();
            }
        }
    }
}
