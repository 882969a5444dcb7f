/*
 * Forwards a click on the page's left button, with the clicked view, to LoginManager's
 * cancelClickListener; the constructor argument is not kept.
 */
package app.login3;

import android.view.View;

import app.logging.LogLevel;
import app.login.LoginManager;
import app.vpn.service.LogHub;

public class LeftBtnClickListener implements View.OnClickListener {

    public LeftBtnClickListener(PageUrlCallback caller) {

    }

    @Override
    public void onClick(View v) {
        LogHub.log(LogLevel.info, WeWorkLogin.TAG, "onLeftBtnClick");
        LoginManager.Holder.INSTANCE.cancelClickListener.onClick(v);
    }
}
