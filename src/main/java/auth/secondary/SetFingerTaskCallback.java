/*
 * Handles a biometric task's ReturnResult for a SetFingerViewModel by its mErrorCode. Code 35 puts
 * the init-error string, with the code in full-width parentheses, into errorMessage and sets step
 * 2. Code 32 clears errorMessage to an empty string without changing step. Every other code is
 * only logged.
 */
package auth.secondary;

import androidx.annotation.NonNull;

import com.tencent.temm.mummodule.secondarypsw.SetFingerViewModel;
import com.tencent.tmf.biometricauth.model.ReturnResult;
import com.tencent.tmf.biometricauth.task.TaskCallback;
import app.log.AppLogger;
import app.resid.StringIds;

public class SetFingerTaskCallback implements TaskCallback {
    public final SetFingerViewModel viewModel;

    public SetFingerTaskCallback(SetFingerViewModel model) {
        this.viewModel = model;
    }

    @Override
    public void onResult(@NonNull ReturnResult returnResult) {
        AppLogger.info("MUM_SetFingerViewModel", "验证指纹登录结果 = " + returnResult);
        int code = returnResult.mErrorCode;
        // Example: mErrorCode 35 sets errorMessage to the init-error text followed by "（35）".
        if (code == 35) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.viewModel.getContext().getString(StringIds.login_finger_init_error));
            sb.append("（");
            sb.append(returnResult.mErrorCode);
            sb.append("）");
            this.viewModel.errorMessage.set(sb.toString());
            this.viewModel.step.set(2);
        } else if (code == 32) {
            this.viewModel.errorMessage.set("");
        }
    }
}
