/*
 * Runs once the login page URL arrives as the result. When LoginManager holds a session marker,
 * the mid in deviceId is checked against three backup files, and a missing or contradicted mid
 * cancels the login page through cancelClickListener. Otherwise the URL is kept on loginManager
 * and an H5 builder is made for the held activity. The cookies saved for that URL are put into
 * CookieManager, and the page is then shown with LeftBtnClickListener and OptionMenuClickListener
 * as its buttons. Cookies are set before apply is called.
 */
package app.login3;

import enums.LocalStore;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.tencent.uem.h5container.api.Builder;
import com.tencent.uem.h5container.api.IH5ContainerService;

import app.auth.LoginView;
import app.auth2.DeviceRegister;
import app.codec.Base64Util;
import app.log.AppLogger;
import app.logging.LogLevel;
import app.login.LoginManager;
import app.login.ResultCallback;
import app.storage.LocalStorage;
import app.vpn.service.LogHub;
import lifecycle2.ActivityHolder;

import java.io.File;
import java.util.ArrayList;

public class PageUrlCallback implements ResultCallback {

    public final WeWorkLogin loginManager;
    public final IH5ContainerService h5Service;

    public PageUrlCallback(WeWorkLogin loginManager, IH5ContainerService h5Service) {
        this.loginManager = loginManager;
        this.h5Service = h5Service;
    }

    @Override
    public void onResult(Object result) {
        String pageUrl = (String)result;
        // The variable named password holds LoginManager's deviceId, which the checks below treat
        // as the mid.
        String password = LoginManager.Holder.INSTANCE.deviceId;
        LoginView.Marker sessionMarker = LoginManager.Holder.INSTANCE.session;
        boolean isMidInvalid;
        // Without a session marker the file check is skipped entirely, and the page always opens.
        if (sessionMarker != null) {
            DeviceRegister register = DeviceRegister.DeviceRegisterHolder.instance;
            // An empty mid counts as invalid without reading any file, and the stored mid is left
            // as it is.
            if (TextUtils.isEmpty(password)) {
                AppLogger.info("Main_DeviceReg", "isMidEmptyOrChanged, mid is empty");
                isMidInvalid = true;
            } else {
                StringBuilder details = new StringBuilder();
                details.append("mid: " + password);
                ArrayList<File> files = new ArrayList<>();
                files.add(new File(DeviceRegister.sdcardMidPath));
                files.add(new File(DeviceRegister.sharedDirMidPath));
                files.add(new File(DeviceRegister.ioaMidPath));
                int backupCount = 0;
                int sameCount = 0;
                // backupCount counts files with a non-empty mid, and sameCount counts those equal
                // to the current mid; readMidFile's output is used as returned.
                for (File file : files) {
                    String fileMid = register.readMidFile(file);
                    details.append("; file " + file.getAbsolutePath() + ", mid: " + fileMid);
                    if (!TextUtils.isEmpty(fileMid)) {
                        backupCount++;
                    }
                    if (TextUtils.equals(password, fileMid)) {
                        sameCount++;
                    }
                }
                // the mid counts as changed when most backup files disagree with it
                if (backupCount >= 2 && sameCount < 2) {
                    // For example, file mids A, B, B against mid A give backupCount 3 and
                    // sameCount 1, so the stored mid is cleared. File mids A, empty, empty give
                    // backupCount 1, so the check passes.
                    LocalStore.Holder.INSTANCE.setMid("");
                    isMidInvalid = true;
                } else {
                    isMidInvalid = false;
                }
                AppLogger.info("Main_DeviceReg",
                        "isMidEmptyOrChanged, ret: " + isMidInvalid + "; backupCount: " + backupCount + ", sameCount: " + sameCount + "; "
                        + details.toString());
            }
        } else {
            isMidInvalid = false;
        }
        if (isMidInvalid) {
            LogHub.log(LogLevel.info, WeWorkLogin.TAG, "mid为空 or 被串改 打不开登录h5，关闭登录页面");
            // The listener is called with a null view, and returning here leaves loginManager.url
            // unset and builds no page.
            LoginManager.Holder.INSTANCE.cancelClickListener.onClick(null);
            return;
        }

        loginManager.url = pageUrl;
        LogHub.log(LogLevel.info, WeWorkLogin.TAG, "got page url: " + pageUrl);

        Builder builder = h5Service.createBuilder(ActivityHolder.Holder.instance.getActivity());
        builder.mode = 8;
        // restore the cookies stored for this page
        if (TextUtils.isEmpty(pageUrl)) {
            AppLogger.info("MUM_CookieController", "setCookies, empty url.");
        } else {
            LocalStorage cookieController = LocalStorage.Holder.INSTANCE;
            // Cookies are stored under k_c_p_ plus the Base64 form of the full URL, as one string
            // of name=value pairs split on semicolons.
            String urlKey = Base64Util.encode(pageUrl);
            String cookies = cookieController.mmkv.getString("k_c_p_" + urlKey, "");
            if (TextUtils.isEmpty(cookies)) {
                AppLogger.info("MUM_CookieController", "setCookies, empty cookies.");
            } else {
                String[] cookieList = cookies.split(";");
                for (String cookie : cookieList) {
                    String[] pair = cookie.split("=");
                    // Only entries with exactly one equals sign are restored: a=1 is set, while
                    // t=x=y or a bare name is skipped.
                    if (pair != null && pair.length == 2) {
                        String newCookie = pair[0] + "=" + pair[1];
                        AppLogger.info("MUM_CookieController", "setCookies, url = " + pageUrl + " newCookie: " + pair[0]);
                        CookieManager.getInstance().setCookie(pageUrl, newCookie);
                    }
                }
            }
        }

        // Both listeners are given this object but keep nothing from it.
        h5Service.apply(builder).addButtons(pageUrl, new LeftBtnClickListener(this), new OptionMenuClickListener(this));
    }
}
