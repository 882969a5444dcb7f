/*
 * Handles the TOTP screen's secondary-password result once, removing itself before reading the
 * code. Code 0 asks the view model for a token, code 3 logs the user out, and any other code does
 * nothing.
 */
package app.home;

import android.os.Bundle;

import app.auth.SessionController;
import app.auth2.CommonUtils;
import app.log.AppLogger;
import com.tencent.ioa.main.ui.logicblock.TOTPViewModel;
import com.tencent.tmf.android.application.ContextHolder;

public class TotpPasswordVerifyCallback implements SessionController.EventListener {
    public final TOTPViewModel model;
    public final SessionController verifier;


    public TotpPasswordVerifyCallback(TOTPViewModel model, SessionController verifier) {
        this.model = model;
        this.verifier = verifier;
    }

    @Override
    public void onEvent(Bundle bundle) {
        verifier.removeEventListener(this);
        int code = bundle.getInt("key_secondary_pwd_result");
        if(code == 0) {
            AppLogger.info("Main_TokenViewModel","验证密码返回结果：成功");
            model.generateToken();
        } else if(code == 3) {
            AppLogger.info("Main_TokenViewModel","验证密码返回结果：失败且退出登录");
            CommonUtils.logout(ContextHolder.context);
        }
    }
}
