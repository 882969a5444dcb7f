/*
 * Stores the server public key from a successful reply: when ret is 0 and data carries a non-empty
 * pki, it is written to preferences under key_server_public_key, where PrivateKeyCertRequester
 * later reads it to encrypt its key exchange. Failures are only logged.
 */
package app.companyconfig;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Objects;

import org.json.JSONObject;

import app.auth2.MasterKeyManager;
import app.companyconfig.NgnService.ResultCallback;
import app.log.AppLogger;
import app.log3.TextBuilders;
import enums.LocalStore;

/**
 * 解析公钥的回调
 */
public class ServerKeyCallback implements ResultCallback {

    public ServerKeyCallback(NgnService thisNetworkClient) {
    }

    @Override
    public void onResult(Bundle bundle) {
        // request_result defaults to 1, so a bundle without it is logged as a failure.
        int resultCode = bundle.getInt("request_result", 1);
        String responseMsg = bundle.getString("ret_msg");
        if (resultCode == 0) {
            long startTime = System.currentTimeMillis();
            Objects.requireNonNull(MasterKeyManager.getInstance());
            if (!TextUtils.isEmpty(responseMsg)) {
                try {
                    JSONObject response = new JSONObject(responseMsg);
                    if (response.getInt("ret") == 0) {
                        JSONObject data = response.getJSONObject("data");
                        if (data.has("pki")) {
                            String publicKey = data.getString("pki");
                            // A missing pki, a nonzero ret or an empty value leaves any previously
                            // stored key in place.
                            if (!TextUtils.isEmpty(publicKey)) {
                                LocalStore.Holder.INSTANCE.prefs.putString("key_server_public_key", publicKey);
                            }
                            AppLogger.info("NetworkService", "服务器证书, dealServerPublicKey 获取到的服务器公钥 " + publicKey
                                    + "  共" + publicKey.length() + "位");
                        }
                    }
                } catch (Throwable e) {
                    // Bad JSON or a missing data object is logged here, and the success log below
                    // still runs.
                    AppLogger.error("NetworkService", TextBuilders.newBuilder("dealServerPublicKey error ").append(e.getMessage()).toString());
                }
            }
            AppLogger.info("Main_NetworkService", TextBuilders.newBuilder("双向认证, requestServerPublicKey 成功 解析耗时 = ").append(System.currentTimeMillis() - startTime).append("ms retMsg = ").append(responseMsg).toString());
            return;
        }
        AppLogger.error("Main_NetworkService", "双向认证, requestServerPublicKey 失败 bundle = " + bundle);
    }
}
