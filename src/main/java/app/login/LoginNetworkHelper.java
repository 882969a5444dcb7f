/*
 * Builds the URLs and JSON payloads for the login, ticket-check and gesture-password requests, and
 * turns their responses into 0/1 result codes. Every URL comes from buildUrlList, which appends an
 * API path to each base URL from LoginManager and drops duplicates. Device fields (name, MAC, IP,
 * ROM, device id) are read fresh on each call and packed as JSON. That JSON is either returned as
 * text or passed through DeviceInfoUtils.deflateAndEncrypt. The single instance, held by
 * LoginNetworkHolder, keeps soleId: buildLoginUrl and getLoginJsonObject2 regenerate and persist
 * it, and getSoleId reloads it from storage when it is empty. The onLoginSuccess methods store a
 * login response and then start the gesture-info request.
 */
package app.login;

import android.text.TextUtils;

import com.tencent.tmf.android.application.ContextHolder;

import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.auth.LoginInfo;
import app.codec.Base64Util;
import app.codec.DeviceInfoUtils;
import app.log.AppLogger;
import app.logging.LogLevel;
import app.login2.LoginResp;
import app.login3.LoginRespData;
import app.storage.LocalStorage;
import app.util2.AppUtils;
import app.vpn.service.LogHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 辅助生成HTTP请求的信息
 */
public class LoginNetworkHelper {

    /**
     * Holds the value sent as sole_id in the latest login payload; it stays empty until it is
     * generated or read back by getSoleId.
     */
    public String soleId = "";
    /**
     * Read once in the constructor from local storage, with an empty default; this class never
     * refreshes it afterwards.
     */
    public String lastLoginH5Url;

    /**
     * Private, so the only instance is the one created by LoginNetworkHolder.
     */
    private LoginNetworkHelper() {

        lastLoginH5Url = LocalStorage.Holder.INSTANCE.mmkv.getString("k_l_w_l_h_u", "");
        LogHub.log(LogLevel.info, "MUM_MUMDao", "getLastWorkedLoginH5Url: " + lastLoginH5Url);
    }

    /**
     * An interface field is implicitly public static final, so instance is built once, when the
     * holder is first touched, and every caller shares it along with its soleId.
     */
    public interface LoginNetworkHolder {
        LoginNetworkHelper instance = new LoginNetworkHelper();
    }

    /**
     * 生成登录相关的url
     *
     * @param apiInfo 二级API路径
     * @return URL+参数
     */
    public final String buildLoginUrl(String apiInfo) {
        // Returns only the first candidate URL with the encrypted payload in the v query
        // parameter. An empty base list, or any exception while building or encrypting, yields an
        // empty string.
        AppLogger.info("MUM_LoginNetworkHelper", "genLoginParams: apiInfo = " + apiInfo);
        String url = "";
        try {
            List<String> list = buildUrlList(apiInfo);

            JSONObject jsonObject = new JSONObject();
            // toEmpty maps null, empty, or the literal text null to an empty string, so the
            // payload never carries the word null.
            jsonObject.put("mac", toEmpty(DeviceInfoUtils.getMacAddress(ContextHolder.application)));
            jsonObject.put("device_id", LoginManager.Holder.INSTANCE.deviceId);
            jsonObject.put("host_name", toEmpty(DeviceInfoUtils.getDeviceName(ContextHolder.application)));
            jsonObject.put("device_type", "Android");
            // Seconds since the epoch, sent as a string; for example 12345678 ms becomes "12345".
            jsonObject.put("time_stamp", String.valueOf(System.currentTimeMillis() / 1000L));
            String rom = DeviceInfoUtils.getRomVersion();
            // An empty ROM version falls back to the plain label Android.
            if (TextUtils.isEmpty(rom)) {
                rom = "Android";
            }
            jsonObject.put("os", rom);
            jsonObject.put("ip", AppUtils.getLocalIpAddress(ContextHolder.application));
            // A new sole id is generated and saved on every call, replacing whatever getSoleId
            // would have returned.
            soleId = generateSoleId();
            LocalStorage.Holder.INSTANCE.saveSoleId(soleId);
            jsonObject.put("sole_id", soleId);
            jsonObject.put("context", "");
            jsonObject.put("os_type", 1);
            jsonObject.put("out_flag", "outer");
            jsonObject.put("scheme", "ioazt");

            // String.getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] data = jsonObject.toString().getBytes();
            String encryptData = DeviceInfoUtils.deflateAndEncrypt(data);
            // URL-encoded so the encrypted text can sit inside a query value without its reserved
            // characters being misread.
            encryptData = URLEncoder.encode(encryptData, "utf-8");

            // Only the first URL is used; for example, bases [a, b] with path /p give a/p?v=....
            if (!list.isEmpty()) {
                url = list.get(0) + "?v=" + encryptData;
            }

        } catch (Exception e) {
            AppLogger.info("MUM_LoginNetworkHelper", "genLoginParams : " + e);
        }
        return url;
    }

    /**
     * Picks 32 characters uniformly from the 62 letters and digits using SecureRandom, appends the
     * current time in milliseconds, and passes the whole string to Base64Util.encode. For example,
     * 32 random characters plus a 13-digit time form a 45-character string before encoding. The
     * time suffix makes two ids from different milliseconds differ even if the random part
     * repeated.
     */
    public final String generateSoleId() {
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        String chars = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
        int len = 32;
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        String date = sb.toString();
        date += String.valueOf(System.currentTimeMillis());
        date = Base64Util.encode(date);
        return date;
    }

    /**
     * 生成url
     *
     * @param apiInfo 二级API路径
     * @return 根据二级路径拼接后的URL列表
     */
    public final List<String> buildUrlList(String apiInfo) {

        // Keeps the order of the base list, so the first entry, which buildLoginUrl uses, always
        // comes from the first base URL.
        List<String> urlList = new ArrayList<>();

        List<String> baseUrlList = LoginManager.Holder.INSTANCE.getLoginUrlList();
        // With no base URLs an empty list is returned, and every caller then has no URL to send
        // to.
        if (baseUrlList.isEmpty()) {
            AppLogger.info("MUM_LoginNetworkHelper", "Base Login Url list is empty.");
            return urlList;
        }

        for (String baseUrl : baseUrlList) {
            String url = baseUrl + apiInfo;
            // Drops repeated full URLs while keeping first-seen order; for example, bases [a, b,
            // a] with path /x give [a/x, b/x].
            if (!urlList.contains(url)) {
                urlList.add(url);
            }
        }
        return urlList;
    }

    /**
     * @return 加密后的参数, 无法验证登录态时为空
     */
    public String getCheckTicketParams(String responseData) {
        // Builds the encrypted ticket-check payload from a login response. It returns empty when
        // the response is empty, does not parse, has no data or no ticket, or when building or
        // encrypting throws.
        LogHub.log(LogLevel.info, "MUM_LoginNetworkHelper", "getCheckTicketParamsV2, mid: " +
                LoginManager.Holder.INSTANCE.deviceId + ", data: " + responseData);
        if (TextUtils.isEmpty(responseData)) {
            return "";
        }

        LoginRespData loginRespData = LoginRespData.parse(responseData);
        if (loginRespData != null && loginRespData.data != null && !TextUtils.isEmpty(loginRespData.data.ticket)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("MenuId", loginRespData.data.menuId);
                jsonObject.put("UserId", loginRespData.data.userId);
                jsonObject.put("DeviceId", LoginManager.Holder.INSTANCE.deviceId);
                jsonObject.put("DeviceType", loginRespData.data.deviceType);
                jsonObject.put("Ticket", loginRespData.data.ticket);
                jsonObject.put("TicketType", loginRespData.data.ticketType);
                jsonObject.put("HostName", toEmpty(DeviceInfoUtils.getDeviceName(ContextHolder.application)));
                jsonObject.put("Ip", AppUtils.getLocalIpAddress(ContextHolder.application));
                jsonObject.put("Mac", DeviceInfoUtils.getMacAddress(ContextHolder.application));

                String rom = DeviceInfoUtils.getRomVersion();
                if (TextUtils.isEmpty(rom)) {
                    rom = "Android";
                }
                jsonObject.put("Os", rom);
                // Sent as a number here, whereas buildLoginUrl sends time_stamp as a string.
                jsonObject.put("Timestamp", System.currentTimeMillis() / 1000L);

                LogHub.log(LogLevel.info, "MUM_LoginNetworkHelper", "getCheckTicketParamsV2, json length: " +
                        jsonObject.toString().length());
                byte[] data = jsonObject.toString().getBytes();

                // Not URL-encoded here, unlike buildLoginUrl; the caller gets the raw encrypted
                // string.
                return DeviceInfoUtils.deflateAndEncrypt(data);
            } catch (Exception e) {
                LogHub.log(LogLevel.error, "MUM_LoginNetworkHelper",
                        "getCheckTicketParamsV2 err !!!\n" + e.getMessage());
            }
        }

        return "";
    }

    public List<String> getGestureInfoUrls() {
        // Full URLs for the gesture-info endpoint on every base URL; onLoginSuccess passes this
        // list to getGraphicData.
        List<String> urlList = buildUrlList("/api/public/clientlogin/gesture_pwd_info");
        AppLogger.info("MUM_LoginNetworkHelper", "getGestureInfoUrl: url size = " + urlList.size());
        return urlList;
    }

    public List<String> getGestureUpdateUrls() {
        // Same expansion for the gesture-update endpoint, one URL per distinct base URL.
        List<String> urlList = buildUrlList("/api/public/clientlogin/update_info");
        AppLogger.info("MUM_LoginNetworkHelper", "getGestureUpdateUrl: url = " + urlList.size());
        return urlList;
    }

    /**
     * Returns plain, unencrypted JSON in which uid carries loginInfo.accountId, user_id carries
     * loginInfo.uid and ticket carries loginInfo.avatar. A JSON failure, or a null loginInfo (a
     * NullPointerException caught below), yields an empty string.
     */
    public String getGraphicInfoParams(LoginInfo loginInfo) {
        String params = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", loginInfo.accountId);
            jsonObject.put("user_id", loginInfo.uid);
            jsonObject.put("ticket", loginInfo.avatar);
            jsonObject.put("device_id", LoginManager.Holder.INSTANCE.deviceId);

            AppLogger.info("MUM_LoginNetworkHelper", "data json length: " + jsonObject.toString().length());
            params = jsonObject.toString();
        } catch (Exception e) {
            AppLogger.info("MUM_LoginNetworkHelper", "getGraphicInfoParams : " + e);
        }

        AppLogger.info("MUM_LoginNetworkHelper", "getGraphicInfoParams params = " + params.length());
        return params;
    }

    /**
     * @param gesture 为空时上传空的手势密码
     */
    public String getGraphicUpdateParams(LoginInfo loginInfo, String gesture) {
        // Only the gesture is encrypted; the outer JSON is returned as plain text. A null or empty
        // gesture goes out as an empty gesture_pwd rather than being encrypted.
        String params = "";
        try {
            String gesturePwd = "";
            if (!TextUtils.isEmpty(gesture)) {
                gesturePwd = DeviceInfoUtils.deflateAndEncrypt(gesture.getBytes());
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", loginInfo.accountId);
            jsonObject.put("user_id", loginInfo.uid);
            jsonObject.put("ticket", loginInfo.avatar);
            jsonObject.put("gesture_pwd", gesturePwd);
            jsonObject.put("type", 1);
            jsonObject.put("device_id", LoginManager.Holder.INSTANCE.deviceId);
            AppLogger.info("MUM_LoginNetworkHelper", "getGraphicUpdateParams json length: " + jsonObject.toString().length());
            params = jsonObject.toString();
        } catch (Exception e) {
            AppLogger.info("MUM_LoginNetworkHelper", "getGraphicUpdateParams : " + e);
        }
        AppLogger.info("MUM_LoginNetworkHelper", "getGraphicUpdateParams params = " + params.length());
        return params;
    }

    /**
     * @return 从API请求得到的数据中获取手势密码
     */
    public String parseGraphicData(String responseData) {
        // Returns the gesture decoded by DeviceInfoUtils.decodeAndInflate from data.gesture_pwd.
        // It returns an empty string for empty or invalid JSON, a nonzero ret or errorcode, a
        // missing data object, or any exception.
        String graphic = "";
        try {
            if (TextUtils.isEmpty(responseData) || !AppUtils.isValidJson(responseData)) {
                return graphic;
            }

            JSONObject jsonObject = new JSONObject(responseData);
            // optInt gives 0 for an absent key, so a response with neither ret nor errorcode
            // counts as success here.
            int ret = jsonObject.optInt("ret");
            int errorCode = jsonObject.optInt("errorcode");
            AppLogger.info("MUM_LoginNetworkHelper", "parseGraphicData: ret = " + ret + ", errorCode = " + errorCode);
            if (ret != 0 || errorCode != 0) {
                return graphic;
            }
            if (!jsonObject.has("data")) {
                AppLogger.info("MUM_LoginNetworkHelper", "NO gesture data.");
                return graphic;
            }
            JSONObject dataObj = jsonObject.getJSONObject("data");
            // getString throws JSONException when gesture_pwd is absent; the catch below turns
            // that into an empty result.
            String gesturePwd = dataObj.getString("gesture_pwd");
            if (!TextUtils.isEmpty(gesturePwd)) {
                graphic = DeviceInfoUtils.decodeAndInflate(gesturePwd.getBytes());
            }

        } catch (Exception e) {
            AppLogger.info("MUM_LoginNetworkHelper", "parseGraphicData exception : " + e);
        }

        AppLogger.info("MUM_LoginNetworkHelper", "parseGraphicData: 手势密码 graphic.length() = " + graphic.length());
        return graphic;
    }


    public String getSoleId() {
        // Fills soleId from storage only while it is empty; if storage also has none it stays
        // empty and is re-read on the next call.
        if (TextUtils.isEmpty(soleId)) {
            String id = LocalStorage.Holder.INSTANCE.mmkv.getString("key_login_sole_id", "");
            AppLogger.info("MUM_MUMDao", "getSoleId soleId = " + id);
            soleId = id;
        }
        return soleId;
    }

    public final String toEmpty(String str) {
        // The check ignores case, so "NULL" or "Null" also becomes empty.
        if (TextUtils.isEmpty(str) || str.equalsIgnoreCase("null")) {
            return "";
        }
        return str;
    }

    /**
     * Builds the unencrypted password-login JSON. When isDeviceRegisterSuccess is true, a fresh
     * sole id is generated and saved; otherwise the stored one is reused. password must not be
     * null, because its length is logged first.
     */
    public final JSONObject getLoginJsonObject2(String account, String password, boolean isDeviceRegisterSuccess) throws JSONException {
        AppLogger.info("MUM_LoginNetworkHelper", "getLoginJsonObject() called with: account = [" + account +
                "], password.length() = [" + password.length() + "], isLogin = [" + isDeviceRegisterSuccess + "]");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", account);
        jsonObject.put("password", password);
        jsonObject.put("old_password", "");

        jsonObject.put("host_name", toEmpty(DeviceInfoUtils.getDeviceName(ContextHolder.application)));
        jsonObject.put("ip", AppUtils.getLocalIpAddress(ContextHolder.application));
        jsonObject.put("mac", toEmpty(DeviceInfoUtils.getMacAddress(ContextHolder.application)));
        String mid = LoginManager.Holder.INSTANCE.deviceId;
        jsonObject.put("device_id", mid);
        jsonObject.put("device_type", "Android");
        jsonObject.put("time_stamp", String.valueOf(System.currentTimeMillis() / 1000L));
        String rom = DeviceInfoUtils.getRomVersion();
        if (TextUtils.isEmpty(rom)) {
            rom = "Android";
        }
        jsonObject.put("os", rom);
        jsonObject.put("account_type", 0);
        jsonObject.put("seat", "");
        jsonObject.put("otp", "");


        if (isDeviceRegisterSuccess) {
            soleId = generateSoleId();
            LocalStorage.Holder.INSTANCE.saveSoleId(soleId);
        } else {
            soleId = getSoleId();
        }
        jsonObject.put("sole_id", soleId);
        // Runs after the sole-id step, so soleId is already updated even when this reduced payload
        // replaces the full one.
        if (TextUtils.isEmpty(mid)) {
            AppLogger.info("MUM_LoginNetworkHelper", "getLoginJsonObject mid is null. 设备注册失败，返回不完整登录参数");
            jsonObject = new JSONObject();  // 返回这个不完整的参数，只有一个user_id和password
            jsonObject.put("user_id", account);
            jsonObject.put("password", password);
        }
        return jsonObject;
    }


    /**
     * Returns 0 only when the text parses as LoginRespData with errorCode 0, a data object and
     * data.status 0. Anything else, including unparsable text, gives 1.
     */
    public int getTicketRetCode(String retData) {
        LoginRespData loginRespData = LoginRespData.parse(retData);
        if (loginRespData != null && loginRespData.errorCode == 0
                && loginRespData.data != null && loginRespData.data.status == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Same rule as getTicketRetCode but uses LoginResp and its retCode. sendHttpPostRequest
     * applies it to every successful response.
     */
    public int getLoginRetCode2(String retData) {
        AppLogger.info("MUM_LoginNetworkHelper", "getLoginRetCode() called with: data = [" + retData + "]");
        LoginResp loginResp = LoginResp.parse(retData);
        if (loginResp != null && loginResp.retCode == 0
                && loginResp.data != null && loginResp.data.status == 0) {
            return 0;
        }
        return 1;
    }



    /**
     * For retCode 0, stores the response in the login2 LoginManager in both parsed and raw form.
     * It then builds gesture-info params from that manager's loginInfo and requests gesture data
     * from every gesture-info URL. Any other code does nothing.
     */
    public void onLoginSuccess(int retCode, String retResult) {
        if (retCode == 0) {
            // 执行登录成功操作
            app.login2.LoginManager loginManager = app.login2.LoginManager.LoginManagerHolder.INSTANCE;
            loginManager.applyLoginData(LoginResp.parse(retResult));
            loginManager.setLoginData(retResult);

            // 获取手势密码信息
            AppLogger.info(app.login2.LoginManager.TAG, "getGraphicLock: ");
            // The private constructor allows only one instance, so this holder lookup yields the
            // same object as this.
            LoginNetworkHelper helper = LoginNetworkHolder.instance;
            String graphicInfoParams = helper.getGraphicInfoParams(loginManager.loginInfo);
            List<String> urlList = helper.getGestureInfoUrls();
            loginManager.networkClient.getGraphicData(urlList, graphicInfoParams, new app.login2.GetGraphicLockCallback(loginManager));

        }
    }

    /**
     * The login3 counterpart of onLoginSuccess: it parses with LoginRespData, stores into
     * userInfo, and sends through the manager's requester. It logs the full response before
     * checking retCode.
     */
    public void onLoginSuccessV2(int retCode, String retResult) {
        LogHub.log(LogLevel.info, "MUM_LoginNetworkHelper",
                "LoginSuccV2, retCode: " + retCode + ", retResult: " + retResult);
        if (retCode == 0) {
            app.login3.LoginManager loginManager = app.login3.LoginManager.LoginManagerHolder.instance;
            loginManager.setUserInfo(LoginRespData.parse(retResult));
            loginManager.setLoginData(retResult);

            // 获取手势密码信息
            AppLogger.info(app.login3.LoginManager.TAG, "getGraphicLock");
            LoginNetworkHelper helper = LoginNetworkHolder.instance;
            String graphicInfoParams = helper.getGraphicInfoParams(loginManager.userInfo);
            List<String> urlList = helper.getGestureInfoUrls();
            loginManager.requester.getGraphicData(urlList, graphicInfoParams, new app.login3.GetGraphicLockCallback(loginManager));
        }
    }

    /**
     * 委托给系统默认的证书校验
     */
    private class SystemTrustManager implements X509TrustManager {
        /**
         * Resolved once, when the enclosing object is created; if lookup fails, an
         * IllegalStateException escapes that construction.
         */
        private final X509TrustManager systemTrustManager = findSystemTrustManager();

        /**
         * Initialising the default-algorithm factory with a null KeyStore makes it use the
         * platform's default trusted certificates. The first X509TrustManager it offers is taken.
         */
        private X509TrustManager findSystemTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager trustManager : factory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        return (X509TrustManager) trustManager;
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager found");
        }

        /**
         * Each check is passed straight to the platform manager, so any chain it rejects throws
         * CertificateException here as well.
         */
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            systemTrustManager.checkClientTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            systemTrustManager.checkServerTrusted(x509Certificates, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return systemTrustManager.getAcceptedIssuers();
        }
    }
}
