/*
 * Handles the home card's setup dialog. It posts verifying true, registers a login listener on the
 * session controller, then starts setup with theme 2. hasFinger selects
 * openSecondaryPasswordSetup; otherwise openGraphicLockSetup runs. On a true result the dialog is
 * dismissed and vpnSwitch is posted true, which IoaCardHelper's observer turns into a tunnel open
 * attempt.
 */
package app.home;

import android.os.Bundle;

import app.auth.SessionController;
import app.log.AppLogger;
import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;
import dialog.PasswordSetupDialog;

public final class PasswordSetupListener implements PasswordSetupDialog.OnSetupListener{
    public final MainFragmentViewModel model;
    public final SessionController verifier;
    public final PasswordSetupDialog dialog;


    public PasswordSetupListener(MainFragmentViewModel model, SessionController verifier, PasswordSetupDialog dialog) {
        this.model = model;
        this.verifier = verifier;
        this.dialog = dialog;
    }

    @Override
    public void onSetup(boolean hasFinger) {
        model.accelerationState.getValue().verifying.postValue(true);
        // The listener is registered before setup starts and removes itself on its first callback,
        // so it reacts to one result only.
        verifier.setOnLoginListener(new SessionController.LoginListener() {
            @Override
            public void onLogin(Bundle extras) {
                if(dialog != null) {
                    dialog.dismiss();
                }
                verifier.removeOnLoginListener(this);
                // A missing result key reads as false. On failure only a log line is written and
                // vpnSwitch is left untouched.
                boolean result = extras.getBoolean("key_secondary_pwd_result", false);
                if(result) {
                    AppLogger.info("TAG_HOME","设置验证密码返回结果：成功");
                    model.accelerationState.getValue().vpnSwitch.postValue(true);
                } else {
                    AppLogger.info("TAG_HOME","设置验证密码返回结果：失败");
                }



            }
        });
        int theme = 2;
        if(hasFinger) {
            AppLogger.info("TAG_HOME","开始设置手势&指纹验证密码");
            verifier.openSecondaryPasswordSetup(theme);
        } else {
            AppLogger.info("TAG_HOME","开始设置手势验证密码");
            verifier.openGraphicLockSetup(theme);
        }
    }
}
