/*
 * Fetches client certificate material once a GUID is available: onResult derives a 16-character
 * key from the GUID's MD5, encrypts it with the server public key stored earlier by
 * ServerKeyCallback, and posts it with login and device details to the getcert path on every
 * internal server. The reply handler decrypts master_secret with that same key, read back from
 * preferences, and passes ca, cert, pwd and the decrypted secret to KeyManager.saveKeys. The
 * server public key must be in preferences before this runs, and key_md5_guid_16 is written before
 * the request is sent so the reply handler can find it.
 */
package app.companyconfig;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import app.auth.LoginInfo;
import app.auth.LoginView;
import app.auth2.DeviceRegister;
import app.auth2.GuidManager;
import app.auth2.MasterKeyManager;
import app.codec.AesCipher;
import app.codec.Base64Util;
import app.codec.DeviceInfoUtils;
import sm.SmContext;
import app.crypto.keys.KeyManager;
import app.encrypt.ProxyHeaderUtils;
import app.companyconfig.NgnService.ResultCallback;
import app.log.AppLogger;
import app.log3.TextBuilders;
import enums.LocalStore;

/**
 * 请求服务器私钥和证书
 */
public class PrivateKeyCertRequester implements GuidManager.GuidCallback {
    /**
     * Sends the getcert request; its reply arrives on the anonymous callback created in onResult.
     */
    public final NgnService networkClient;

    public PrivateKeyCertRequester(NgnService thisNetworkClient) {
        this.networkClient = thisNetworkClient;
    }

    @Override
    public void onResult(String guid) {
        // One URL per internal server, each ending in /api/public/ca/getcert; an empty server list
        // gives an empty URL list.
        List<String> serverUrls = ServerUrlManager.Holder.instance
                .buildUrls("/api/public/ca/getcert", ServerUrlManager.Holder.instance.getInternalServers());
        String deviceIdentifier = DeviceRegister.DeviceRegisterHolder.instance.getMid();
        TextBuilders.appendAndLog(
                TextBuilders.newBuilder("双向认证, requestPrivateKeyAndCert 请求url = ").append(serverUrls.toArray()).append(" guid = ").append(guid).append(" mid = "), deviceIdentifier,
                "Main_NetworkService"
        );
        Map<String, String> headers = ProxyHeaderUtils.buildHeaders(true, 2, true, true, deviceIdentifier);
        Objects.requireNonNull(MasterKeyManager.getInstance());

        String requestData = "";
        try {
            // Characters 8 to 23 of the MD5 result, 16 in all, act as the shared key: sent
            // encrypted in this request and used to decrypt master_secret in the reply. Saving it
            // to preferences is what links the two steps.
            String guid16 = Base64Util.md5(guid).substring(8, 24);
            LocalStore.Holder.INSTANCE.prefs.putString("key_md5_guid_16", guid16);

            // Reads the key ServerKeyCallback saved from the pki field; if none was saved the
            // default is an empty string.
            String serverPublicKey = LocalStore.Holder.INSTANCE.prefs.getString("key_server_public_key", "");
            String base64Decoded = new String(Base64Util.Base64Codec.decode(serverPublicKey.getBytes(), 2));
            // SmContext encrypts guid16 with the decoded server public key, and the output is sent
            // as clientkey_exchange.
            String keyExchangeData = SmContext.Holder.INSTANCE.encrypt(guid16, base64Decoded);

            String macAddress = DeviceInfoUtils.getMacAddress(ContextHolder.application);
            LoginView loginView = ServiceManager.with(ContextHolder.context).getService(LoginView.class);
            LoginInfo loginInfo = loginView.getUserInfo();

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("uid", String.valueOf(loginInfo.accountId));
            jsonBody.put("machine_name", DeviceInfoUtils.getDeviceName(ContextHolder.application));
            jsonBody.put("user_id", loginInfo.uid);
            jsonBody.put("device_id", deviceIdentifier);
            jsonBody.put("mac", macAddress);
            jsonBody.put("os", 5);
            jsonBody.put("ticket", loginInfo.avatar);
            jsonBody.put("clientkey_exchange", keyExchangeData);
            requestData = jsonBody.toString();

            // Only the length of the body is logged, not its content.
            AppLogger.info("NetworkService_KeyManager", "获取交换密钥和证书的配置数据 长度 = " + requestData.length());
        } catch (Throwable e) {
        }

        networkClient.sendPostRequest(NetworkConstants.requestType, serverUrls, headers, requestData, new ResultCallback() {
            @Override
            public void onResult(Bundle bundle) {
                // A missing request_result defaults to 1, which is treated as failure and only
                // logged.
                int resultCode = bundle.getInt("request_result", 1);
                String responseMsg = bundle.getString("ret_msg");
                if (resultCode == 0) {
                    long startTime = System.currentTimeMillis();
                    Objects.requireNonNull(MasterKeyManager.getInstance());
                    if (!TextUtils.isEmpty(responseMsg)) {
                        try {
                            long parseStartTime = System.currentTimeMillis();
                            JSONObject response = new JSONObject(responseMsg);
                            // A nonzero ret leaves the stored keys untouched and still falls
                            // through to the success log below.
                            if (response.getInt("ret") == 0) {
                                JSONObject data = response.getJSONObject("data");
                                String ca = data.getString("ca");
                                String cert = data.getString("cert");
                                String pwd = data.getString("pwd");
                                String masterSecret = data.getString("master_secret");
                                AppLogger.info("NetworkService_KeyManager", "主密钥 Master_secret 长度 " + masterSecret.length() + " 位");
                                // This is the value written before the request was sent; if that
                                // preference is missing, an empty string is read back instead.
                                String guid16 = LocalStore.Holder.INSTANCE.prefs.getString("key_md5_guid_16", "");
                                AppLogger.info("NetworkService_KeyManager", "guid md5后的中间16位 长度 = " + guid16.length());
                                // master_secret arrives Base64 encoded and encrypted; it is
                                // decoded, decrypted with AES/CBC/PKCS5PADDING using guid16 and a
                                // fixed second string, then Base64 encoded again before it is
                                // saved.
                                byte[] encryptedSecret = Base64Util.Base64Codec.decode(masterSecret.getBytes(), 2);
                                String decryptedSecret = Base64Util.encodeToString(
                                        new AesCipher(guid16, "jzThmvU0yO*&^8GW", "AES/CBC/PKCS5PADDING").decrypt(encryptedSecret), 2);
                                AppLogger.info("NetworkService_KeyManager", " master_secret 共 " + decryptedSecret.length()
                                        + " 位 解析耗时 = " + (System.currentTimeMillis() - parseStartTime));
                                // The four values are saved together only after every field was
                                // read and decryption succeeded; a missing field or a decryption
                                // error throws first, is logged below, and nothing is saved.
                                KeyManager.InstanceHolder.instance.saveKeys(ca, cert, pwd, decryptedSecret);
                                AppLogger.info("NetworkService", "dealPrivateKeyAndCert 获取到的私钥和证书 ca 长度 = " + ca.length() + "\n cert 长度 = " + cert.length());
                                AppLogger.info("NetworkService", "\ndealPrivateKeyAndCert 获取到的私钥和证书 pwd 长度 = " + pwd.length());
                            }
                        } catch (Throwable e) {
                            AppLogger.error("NetworkService", TextBuilders.newBuilder("dealPrivateKeyAndCert error ").append(e.getMessage()).toString());
                        }
                    }
                    // This log runs whenever the request itself succeeded, even if ret was nonzero
                    // or parsing threw.
                    AppLogger.info("Main_NetworkService", TextBuilders.newBuilder("双向认证, requestPrivateKeyAndCert 成功 解析耗时 = ").append(System.currentTimeMillis() - startTime).append("  ms").toString());
                    return;
                }
                AppLogger.error("Main_NetworkService", "双向认证, requestPrivateKeyAndCert 失败 bundle = " + bundle);
            }
        });
    }
}
