/*
 * Setup flow for the TOTP screen. A login listener dismisses the dialog, removes itself, and on a
 * true result asks the TOTP view model to generate a token. The listener is registered before
 * setup opens with theme 2. The hasFinger flag picks the combined setup or the gesture-only one.
 */
package app.home;

import android.os.Bundle;

import app.auth.SessionController;
import app.log.AppLogger;
import com.tencent.ioa.main.ui.logicblock.TOTPViewModel;
import dialog.PasswordSetupDialog;

public class TotpPasswordSetupListener implements PasswordSetupDialog.OnSetupListener {
    public final TOTPViewModel model;
    public final SessionController verifier;
    public final PasswordSetupDialog dialog;


    public TotpPasswordSetupListener(TOTPViewModel model, SessionController verifier, PasswordSetupDialog dialog) {
        this.model = model;
        this.verifier = verifier;
        this.dialog = dialog;
    }

    @Override
    public void onSetup(boolean hasFinger) {

        verifier.setOnLoginListener(new SessionController.LoginListener() {
            @Override
            public void onLogin(Bundle extras) {
                dialog.dismiss();
                verifier.removeOnLoginListener(this);
                // A missing result key reads as false, so no token is generated and only a failure
                // log is written.
                boolean result = extras.getBoolean("key_secondary_pwd_result", false);
                if(result) {
                    AppLogger.info("Main_TokenViewModel","设置验证密码返回结果：成功");
                    model.generateToken();
                } else {
                    AppLogger.info("Main_TokenViewModel","设置验证密码返回结果：失败");
                }
            }
        });
        int theme = 2;
        if(hasFinger) {
            AppLogger.info("Main_TokenViewModel","开始设置手势&指纹验证密码");
            verifier.openSecondaryPasswordSetup(theme);
        } else {
            AppLogger.info("Main_TokenViewModel","开始设置手势验证密码");
            verifier.openGraphicLockSetup(theme);
        }
    }
}
