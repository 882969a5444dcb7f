package app.login3;

import com.tencent.temm.mummodule.login.v2.jsapi.data.GetUserInfoResult;
import com.tencent.uem.h5container.api.IH5ContainerService;

import app.auth.LoginInfo;
import app.logging.LogLevel;
import app.scan.config.GsonProvider;
import app.vpn.service.LogHub;

/**
 * The constructor argument is not kept. Each event replies at once with the user info held in
 * LoginManager.
 */
public class GetUserInfoHandler implements IH5ContainerService.EventCallback {

    public GetUserInfoHandler(WeWorkLogin loginManager) {

    }

    @Override
    public void onEvent(String params, IH5ContainerService.MessageCallback callback) {
        LogHub.log(LogLevel.info, WeWorkLogin.TAG, "showPCLoginH5, on iOA_getUserInfo nativeCallback");
        LoginInfo loginInfo = LoginManager.LoginManagerHolder.instance.userInfo;
        String uid = loginInfo.uid;
        String menuID = loginInfo.menuId;
        String userName = loginInfo.nickname;
        LogHub.log(LogLevel.info, WeWorkLogin.TAG, "showPCLoginH5, on iOA_getUserInfo nativeCallback, "
                + String.format("menuID: %s, userID: %s, userName: %s", menuID, uid, userName));
        // The argument order is menuID, uid, userName, so loginInfo.menuId goes out in the menuID
        // slot.
        GetUserInfoResult result = new GetUserInfoResult(menuID, uid, userName);
        String ret = GsonProvider.getInstance().toJson(result);
        LogHub.log(LogLevel.info, WeWorkLogin.TAG, "showPCLoginH5, on iOA_getUserInfo nativeCallback, ready2Callback2H5: " + ret);
        callback.onMessage(ret);
    }
}
