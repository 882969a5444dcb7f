/*
 * Receives the secondary-password result started by the home card's button, removing itself first
 * so it handles a single event. Code 0 posts vpnSwitch true to begin opening the tunnel, code 3
 * logs the user out, and any other code is ignored.
 */
package app.home;

import android.os.Bundle;

import app.auth.SessionController;
import app.auth2.CommonUtils;
import app.log.AppLogger;
import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;
import com.tencent.tmf.android.application.ContextHolder;

public final class PasswordVerifyCallback implements SessionController.EventListener{
    public final SessionController verifier;
    public final MainFragmentViewModel model;


    public PasswordVerifyCallback(SessionController verifier, MainFragmentViewModel model) {
        this.verifier = verifier;
        this.model = model;
    }

    @Override
    public void onEvent(Bundle bundle) {
        verifier.removeEventListener(this);
        int code = bundle.getInt("key_secondary_pwd_result");
        if(code == 0) {
            AppLogger.info("TAG_HOME","验证密码返回结果：成功");
            model.accelerationState.getValue().vpnSwitch.postValue(true);
        } else if(code == 3) {
            AppLogger.info("TAG_HOME","验证密码返回结果：失败且退出登录");
            CommonUtils.logout(ContextHolder.context);
        }
    }
}
