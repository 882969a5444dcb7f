/*
 * Hosts the gesture-pattern screen that sets, updates or resets a secondary pattern lock. Each
 * drawn pattern becomes a digit string and goes to SetGraphicLockViewModel. The fragment reads its
 * mode from the launch arguments, seeds the view model's step and title, then reacts to step
 * changes through a callback. Success, request failure, the attempt limit, back and close lead to
 * sendResultAndFinish, while step 7 opens the forget-password dialog. That method reports a result
 * code to SecondaryManager, sets an activity result in mode 4, tells each copied login listener
 * whether any graphic or fingerprint lock exists, and closes the screen. When the arguments ask
 * for it, a successful set first opens SetFingerFragment and finishes only after it returns.
 */
package com.tencent.temm.mummodule.secondarypsw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.temm.basemodule.ui.base.BaseFragment;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.temm.basemodule.ui.base.ContextFragBaseViewModel;
import com.tencent.temm.mummodule.databinding.FragmentSetGraphicLockBinding;
import com.tencent.temm.mummodule.login.view.component.graphic.LockPatternView;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth.SessionController;

import app.log.AppLogger;

import app.resid.LayoutIds;
import app.resid.StringIds;

import app.storage.LocalStorage;

import app.util2.AppUtils;

import auth.secondary.SecondaryManager;

import ui.common.ContainerNavigator;

import java.util.ArrayList;
import java.util.List;

public class SetGraphicLockFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Launch mode read from the arguments and copied into the view model's mode. 1, 2 and 4 start
     * by drawing a new pattern; 3 first verifies the stored one. It also picks the source code
     * sent in sendResultAndFinish.
     */
    public int sourceType;

    /**
     * True only when the "set_finger_after_graphic" argument is 1. A successful set then opens the
     * fingerprint screen instead of closing.
     */
    public boolean setFingerAfterGraphic = false;

    /**
     * Set once the fingerprint screen has been launched. It stops a second launch on a later
     * step-5 notification, and lets sendResultAndFinish count success when a graphic lock is
     * stored.
     */
    public boolean jumpedToFinger = false;

    public FragmentSetGraphicLockBinding binding;

    public SetGraphicLockViewModel viewModel;

    /**
     * Kept so onDestroyView can detach it from the view model's step.
     */
    private Observable.OnPropertyChangedCallback stepCallback;


    /**
     * Back is handled like close: sendResultAndFinish derives the result code from the current
     * step.
     */
    @Override
    public void onBackPressed() {
        sendResultAndFinish();
    }

    @Override
    public View onCreateView() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), LayoutIds.fragment_set_graphic_lock, null, false);
        // The view model is scoped to the fragment and can outlive this view, which is why
        // onDestroyView removes stepCallback.
        viewModel = new ViewModelProvider(this, new ContextFragBaseViewModel.Factory(getActivity()))
            .get(SetGraphicLockViewModel.class);
        binding.setViewModel(viewModel);

        // Used when there are no arguments. If arguments exist but lack the key, Bundle.getInt
        // returns 0, no branch below matches, and step keeps its initial 0.
        sourceType = 1;
        if (getArguments() != null) {
            sourceType = getArguments().getInt("key_jump_set_secondary_pwd_source");
            setFingerAfterGraphic = getArguments().getInt("set_finger_after_graphic", 0) == 1;
        }
        binding.hiddenView.setVisibility(View.GONE);
        String title = getString(StringIds.set_graphic_start_title);
        // Sources 1, 2 and 4 start at step 3 (draw a new pattern) with the forget button disabled.
        // Source 3 starts at step 2 to check the stored pattern, enables forget and uses the
        // last-pattern title.
        if (sourceType == 1) {
            binding.closeView.setVisibility(View.VISIBLE);
            binding.titleView.setText(ContextHolder.context.getString(StringIds.set_secondary_check_title));
            viewModel.step.set(3);
            viewModel.forgetEnabled.set(false);
        } else if (sourceType == 2) {
            binding.closeView.setVisibility(View.VISIBLE);
            binding.titleView.setText(ContextHolder.context.getString(StringIds.set_secondary_check_title));
            viewModel.step.set(3);
            viewModel.forgetEnabled.set(false);
        } else if (sourceType == 3) {
            binding.closeView.setVisibility(View.VISIBLE);
            binding.titleView.setText(ContextHolder.context.getString(StringIds.update_graphic_title));
            viewModel.step.set(2);
            viewModel.forgetEnabled.set(true);
            title = getString(StringIds.set_graphic_last_title);
        } else if (sourceType == 4) {
            binding.closeView.setVisibility(View.VISIBLE);
            binding.titleView.setText(ContextHolder.context.getString(StringIds.update_graphic_title));
            viewModel.step.set(3);
            viewModel.forgetEnabled.set(false);
        }
        binding.closeView.setOnClickListener(this);

        // Set after the step assignments because the view model's own step callback also writes
        // title. This makes the title chosen here the final one.
        viewModel.title.set(title);
        // Mode selects which request the view model sends once the new pattern is confirmed.
        viewModel.mode.set(sourceType);

        binding.patternView.setTactileFeedbackEnabled(false);
        binding.patternView.setInStealthMode(false);
        binding.patternView.setOnPatternListener(new LockPatternView.PatternListener() {
            @Override
            public void onPatternStart() {
                // 按下八宫格的监听
                binding.tipView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPatternCleared() {
                
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                // 提交手势密码结果的监听
                StringBuilder sb = new StringBuilder();
                for (LockPatternView.Cell i : pattern) {
                    // Each cell maps to row * 3 + column, a digit from 0 to 8. For example
                    // top-left, centre, bottom-right gives "048". The string length equals the
                    // cell count, and this format must match the one stored and compared in step
                    // 2.
                    sb.append(i.column + i.row * 3);
                }
                String patternStr = sb.toString();
                // False means the attempt was rejected. The view model has already put the reason
                // into tipText.
                boolean yes = viewModel.onPatternResult(patternStr);
                if (!yes) {
                    binding.tipView.setVisibility(View.VISIBLE);
                    binding.tipView.setText(viewModel.tipText.get());
                }
                // Cleared after every attempt, accepted or not, so the next gesture starts on an
                // empty grid.
                binding.patternView.clearPattern();
            }
        });
        binding.patternView.clearPattern();
        stepCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // Step 5 is set only when the server accepted the pattern and it was saved
                // locally.
                if (viewModel.step.get() == 5) {
                    binding.tipView.setVisibility(View.VISIBLE);
                    // The jumpedToFinger check keeps a repeated step-5 notification from opening
                    // the fingerprint screen twice.
                    if (setFingerAfterGraphic && !jumpedToFinger) {
                        Context context = ContextHolder.context;
                        AppUtils.showToast(context,
                                context.getString(StringIds.set_graphic_success_then_set_finger), 1);
                        jumpedToFinger = true;
                        // 需要跳到设置指纹
                        Bundle bundle = new Bundle();
                        bundle.putInt("key_jump_set_secondary_pwd_source", sourceType);

                        Bundle activityArguments = new Bundle();
                        activityArguments.putBoolean("key_add_to_back_stack", true);
                        activityArguments.putBoolean("key_need_check_repeat", true);
                        // Request code 1000 is the one onActivityResult handles by closing this
                        // screen after the fingerprint flow.
                        ContainerNavigator.startFragmentForResult(SetGraphicLockFragment.this, CommonFragmentActivity.class, SetFingerFragment.class.getName(), 1000, bundle, activityArguments, null);
                    } else {
                        Context context = ContextHolder.context;
                        AppUtils.showToast(context,
                                context.getString(StringIds.set_graphic_success), 1);
                        sendResultAndFinish();
                    }
                } else if (viewModel.step.get() == 0) {
                    sendResultAndFinish();
                } else if (viewModel.step.get() == 6) {
                    sendResultAndFinish();
                } else if (viewModel.step.get() == 7) {
                    // On cancel, step goes back to 2, so the stored pattern must be drawn again.
                    // The view model's step callback clears firstGraphic there.
                    AppLogger.info("MUM_SetGraphicFragment", "step onPropertyChanged STEP_CHECK_PSW 走忘记密码流程");
                    SecondaryManager.Holder.INSTANCE.showForgetPwdDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppLogger.info("MUM_SetGraphicFragment", "onClick: 修改时走忘记密码流流程的取消事件");
                            viewModel.step.set(2);
                        }
                    });
                } else if (viewModel.step.get() == 9) {
                    AppUtils.showToast(ContextHolder.context,
                            getString(StringIds.set_graphic_count_limit_tips), 1);
                    sendResultAndFinish();
                }
            }
        };
        // Registered only after the initial step and title are set, so those setup assignments do
        // not trigger closing logic.
        viewModel.step.addOnPropertyChangedCallback(stepCallback);
        return binding.getRoot();
    }

    /**
     * Posts sendResultAndFinish to the main looper 100 ms later. It runs after the current result
     * handling returns, with the tip just written still shown.
     */
    public final void finishDelayed() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendResultAndFinish();
            }
        }, 100);
    }

    public final void sendResultAndFinish() {
        // This local shadows the field. Modes 3 and 4 report source code 3, every other mode
        // reports 2.
        int sourceType = 2;
        if (this.sourceType == 4 || this.sourceType == 3) {
            sourceType = 3;
        }
        // Read once and reused below for both the success check and the listener result.
        boolean isGraphicLockSet = LocalStorage.Holder.INSTANCE.isGraphicLockSet();
        // Success code 0 when step is 5, or when the fingerprint flow was launched and a graphic
        // lock is stored even if step changed since.
        if (viewModel.step.get() == 5 || (jumpedToFinger && isGraphicLockSet)) {
            SecondaryManager.Holder.INSTANCE.sendSetLockResult(sourceType, 0);
            setForgetPwdResult(true);
        } else {
            // Step 6 maps to code 1, step 9 to code 3, and anything else (close, back, step 0) to
            // code 2.
            if (viewModel.step.get() == 6) {
                SecondaryManager.Holder.INSTANCE.sendSetLockResult(sourceType, 1);
                setForgetPwdResult(false);
            } else if (viewModel.step.get() == 9) {
                SecondaryManager.Holder.INSTANCE.sendSetLockResult(sourceType, 3);
                setForgetPwdResult(false);
            } else {
                SecondaryManager.Holder.INSTANCE.sendSetLockResult(sourceType, 2);
                setForgetPwdResult(false);
            }
        }

        boolean isFingerLockSet = LocalStorage.Holder.INSTANCE.isFingerprintSet();
        // Listeners get true when either lock exists, so a failed attempt still reports true if an
        // earlier lock is stored.
        boolean result = isGraphicLockSet || isFingerLockSet;
        SecondaryManager secondaryManager = SecondaryManager.Holder.INSTANCE;
        AppLogger.info("MUM_SecondaryManager", "sendSetAllResult() called with:  retResult = [" + result + "]");
        List<SessionController.LoginListener> callbacks;
        synchronized (secondaryManager.loginLock) {
            AppLogger.info("MUM_SecondaryManager", "sendSetAllResult: size = " + secondaryManager.loginListeners.size());
            // The list is copied under loginLock and the callbacks run after the lock is released.
            // Listeners therefore run without holding it, and changes to the list during dispatch
            // do not affect this loop.
            callbacks = new ArrayList<>(secondaryManager.loginListeners);
        }
        if (callbacks.isEmpty()) {
            AppLogger.info("MUM_SecondaryManager", "sendSetAllResult: bundle is null or list is empty");
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_secondary_pwd_result", result);
            for (SessionController.LoginListener callback : callbacks) {
                callback.onLogin(bundle);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Return from the fingerprint screen. RESULT_OK without data closes at once. Otherwise the
        // tip shows the outcome, the generic reset-finger text on cancel, and the screen closes
        // after the delay.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    finishDelayed();
                    return;
                }
                boolean setFingerResult = data.getBooleanExtra("set_finger_result", false);
                if (setFingerResult) {
                    binding.tipView.setVisibility(View.VISIBLE);
                    viewModel.tipText.set(getString(StringIds.set_graphic_finger_success));
                } else {
                    viewModel.tipText.set(getString(StringIds.set_graphic_and_rest_finger));
                    binding.tipView.setVisibility(View.VISIBLE);
                }
            } else {
                binding.tipView.setVisibility(View.VISIBLE);
                viewModel.tipText.set(getString(StringIds.set_graphic_and_rest_finger));
            }
            finishDelayed();
        } else if (requestCode == 1005) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    finishDelayed();
                    return;
                }
                data.getBooleanExtra("forget_password_result", false);
            }
            finishDelayed();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close view has this fragment as its click listener.
        if (v.getId() == binding.closeView.getId()) {
            sendResultAndFinish();
        }
    }

    @Override
    public void onDestroyView() {
        // Without removal, a later step change on the surviving view model would run this callback
        // against a destroyed binding.
        if (stepCallback != null) {
            viewModel.step.removeOnPropertyChangedCallback(stepCallback);
            stepCallback = null;
        }
        super.onDestroyView();
    }

    /**
     * Only mode 4 sets an activity result: always RESULT_OK, with the boolean extra true on
     * success. getActivity can be null once the fragment is detached, hence the check.
     */
    public final void setForgetPwdResult(boolean result) {
        if (sourceType == 4) {
            Intent intent = new Intent();
            intent.putExtra("set_graphic_form_forget_pwd", result);
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
            }
        }
    }
}
