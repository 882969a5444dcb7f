/*
 * Turns biometric authentication events into state on a SetFingerViewModel. Error, failure and
 * success events are logged on the calling thread and then handled in a Runnable passed to
 * SetFingerViewModel.runOnUiThread. That Runnable returns early once showErrorTips is set.
 * Otherwise errors and failures add one to initialErrorCount and copy the new value into
 * SecondaryManager.lastErrorCount, while success resets both to 0. Each path then sets
 * errorMessage followed by a step: 3 for success, 4 for failure, 5 or 6 for an error. Help, cancel
 * and start events are only logged.
 */
package auth.secondary;

import com.tencent.temm.mummodule.secondarypsw.SetFingerViewModel;
import com.tencent.tmf.biometricauth.api.BiometricStateCallback;
import com.tencent.tmf.biometricauth.core.biometric.BiometricManagerCompact;
import app.log.AppLogger;
import app.resid.StringIds;
import app.log3.TextBuilders;

public class SetFingerStateCallback implements BiometricStateCallback {
    public final SetFingerViewModel viewModel;

    public SetFingerStateCallback(SetFingerViewModel model) {
        this.viewModel = model;
    }

    @Override
    public void onAuthenticationCancelled() {
        AppLogger.info("MUM_SetFingerViewModel", "on authentication cancelled...");
    }

    @Override
    public void onAuthenticationError(final int errorCode, final CharSequence errString) {
        // The count logged here is read before the Runnable increments it on the UI thread, so it
        // shows the value before this error.
        TextBuilders.appendIntAndLog(new StringBuilder().append("onAuthenticationError  errorCode = ").append(errorCode).append(", errString = ").append(errString).append("， mFingerErrorCount = "), this.viewModel.initialErrorCount, "MUM_SetFingerViewModel");
        SetFingerViewModel.runOnUiThread(this.viewModel, new Runnable() {
            @Override
            public void run() {
                AppLogger.info("MUM_SetFingerViewModel", "run: onAuthenticationError");
                // Once showErrorTips is true, later events change neither the counter nor
                // errorMessage nor step, so the screen keeps what it showed when the flag was set.
                if (SetFingerStateCallback.this.viewModel.showErrorTips.get()) {
                    AppLogger.info("MUM_SetFingerViewModel", "Finger Check Count Error Limit.");
                    return;
                }
                SetFingerViewModel model = SetFingerStateCallback.this.viewModel;
                // Example: with initialErrorCount at 2, this error makes it 3, and
                // SecondaryManager.lastErrorCount also becomes 3.
                int i = model.initialErrorCount + 1;
                model.initialErrorCount = i;
                SecondaryManager.Holder.INSTANCE.lastErrorCount = i;
                // Code 50 gets a fixed message and step 5 without the code. Any other code gets
                // the match-error text followed by the code and text in full-width parentheses,
                // e.g. code 7 with text "x" appends "（7, x）", and step 6.
                if (errorCode == 50) {
                    model.errorMessage.set(model.getContext().getString(StringIds.login_finger_check_more_error));
                    SetFingerStateCallback.this.viewModel.step.set(5);
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(SetFingerStateCallback.this.viewModel.getContext().getString(StringIds.login_finger_match_error));
                sb.append("（");
                sb.append(errorCode);
                sb.append(", ");
                sb.append(errString);
                sb.append("）");
                model.errorMessage.set(sb.toString());
                SetFingerStateCallback.this.viewModel.step.set(6);
            }
        });
    }

    @Override
    public void onAuthenticationFailed() {
        // As with errors, the logged count is the value before this failure's increment.
        TextBuilders.appendIntAndLog(TextBuilders.newBuilder("authentication failed once mFingerErrorCount = "), this.viewModel.initialErrorCount, "MUM_SetFingerViewModel");
        SetFingerViewModel.runOnUiThread(this.viewModel, new Runnable() {
            @Override
            public void run() {
                AppLogger.info("MUM_SetFingerViewModel", "run: onAuthenticationFailed");
                if (SetFingerStateCallback.this.viewModel.showErrorTips.get()) {
                    AppLogger.info("MUM_SetFingerViewModel", "Finger Check Count Error Limit.");
                    return;
                }
                SetFingerViewModel model = SetFingerStateCallback.this.viewModel;
                int i = model.initialErrorCount + 1;
                model.initialErrorCount = i;
                SecondaryManager.Holder.INSTANCE.lastErrorCount = i;
                // Failures carry no code, so the message is always the same check-fail string.
                model.errorMessage.set(model.getContext().getString(StringIds.login_finger_check_fail));
                SetFingerStateCallback.this.viewModel.step.set(4);
            }
        });
    }

    @Override
    public void onAuthenticationHelp(int errorCode, CharSequence errString) {
        AppLogger.info("MUM_SetFingerViewModel", "onAuthenticationHelp  errorCode = " + errorCode + ", errString = " + errString);
        // Help events never change the counter, message or step, even when showErrorTips is false.
        if (this.viewModel.showErrorTips.get()) {
            AppLogger.info("MUM_SetFingerViewModel", "Finger Check Count Error Limit.");
        }
    }

    @Override
    public void onAuthenticationSucceeded(BiometricManagerCompact.AuthenticationResult authenticationResult) {
        TextBuilders.appendIntAndLog(TextBuilders.newBuilder("on authentication succeeded...  mFingerErrorCount = "), this.viewModel.initialErrorCount, "MUM_SetFingerViewModel");
        SetFingerViewModel.runOnUiThread(this.viewModel, new Runnable() {
            @Override
            public void run() {
                AppLogger.info("MUM_SetFingerViewModel", "run: onAuthenticationSucceeded");
                if (SetFingerStateCallback.this.viewModel.showErrorTips.get()) {
                    AppLogger.info("MUM_SetFingerViewModel", "Finger Check Count Error Limit.");
                    return;
                }
                SetFingerViewModel model = SetFingerStateCallback.this.viewModel;
                // A success clears the count in both places, so earlier failures no longer carry
                // over into SecondaryManager.lastErrorCount.
                model.initialErrorCount = 0;
                SecondaryManager.Holder.INSTANCE.lastErrorCount = 0;
                model.errorMessage.set(model.getContext().getString(StringIds.login_finger_check_success));
                SetFingerStateCallback.this.viewModel.step.set(3);
            }
        });
    }

    @Override
    public void onStartAuthentication() {
        AppLogger.info("MUM_SetFingerViewModel", "start authentication...");
    }
}
