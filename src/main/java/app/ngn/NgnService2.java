/*
 * Keeps a client key pair registered with NGNCore, exchanging a new one with the server when no
 * valid one is stored. scheduleKeyExchange queues a debounced message on a main-looper handler.
 * handleMessage loads the stored key through getSpaKey and, if it matches the current device mid,
 * hands it to NGNCore. Otherwise it generates a pair and sends the public half with login data to
 * NgnService.exchangeSpaKey. SpaKeyExchangeCallback posts the reply back onto the same handler,
 * stores the result and queues a retry when no valid key resulted; a successful login reported to
 * the constructor's callback starts the cycle.
 */
package app.ngn;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.tencent.ngn.NGNCore;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;
import com.tencent.tmf.android.application.TApplication;


import org.json.JSONObject;

import app.auth.LoginInfo;
import app.auth.LoginView;
import app.codec.DeviceInfoUtils;
import app.companyconfig.NgnService;
import app.crypto.keys.KeyManager;
import app.auth2.DeviceRegister;
import app.log.AppLogger;
import app.log3.TextBuilders;
import app.security.keystore.SecureStorage;

//Json格式 {"keyMid":"xxx", "serverPub":"xxx", "clientPri":"xxx"}
public class NgnService2 {
    /**
     * The only message code the handler acts on; SpaKeyExchangeCallback reuses it to queue
     * retries.
     */
    static final int MSG_SPA_KEY_EXCHANGE = 1;

    /**
     * Holds the single shared instance; interface fields are implicitly static and final, so it is
     * built the first time InstanceHolder is touched.
     */
    public interface InstanceHolder {
        NgnService2 instance = new NgnService2();
    }

    /**
     * Runs on the main looper, so checks, exchanges started here and results posted by
     * SpaKeyExchangeCallback are handled one at a time on one thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SPA_KEY_EXCHANGE) {
                // Drops any other pending exchange message, so a retry and a login-triggered
                // request queued together lead to only one check.
                removeMessages(MSG_SPA_KEY_EXCHANGE);
                String action = String.valueOf(msg.obj);
                Pair<String, String> spaKey = getSpaKey(action);
                if (spaKey == null) {
                    TextBuilders.logConcatTwo(action, ", check spa key, key is null on first check", "NGN_NgnService");
                    // Reads the store once more, under a second log reason, before falling back to
                    // a fresh exchange.
                    spaKey = getSpaKey("exchange spa key");
                    if (spaKey == null) {
                        try {
                            // The returned JSON must carry clientPri, clientPub and clientPriMD5;
                            // an empty result ends the attempt without queuing a retry.
                            String keyPair = NGNCore.generateKeyPair();
                            if (TextUtils.isEmpty(keyPair)) {
                                AppLogger.info("NGN_NgnService", "exchange spa key, generate key pair failed");
                                return;
                            }

                            LoginInfo loginInfo = ServiceManager.with(ContextHolder.context)
                                    .getService(LoginView.class).getUserInfo();
                            // The login's avatar field is sent as the ticket, so a missing login
                            // or empty avatar postpones the exchange until the next scheduling,
                            // such as the login callback.
                            if (loginInfo == null || TextUtils.isEmpty(loginInfo.avatar)) {
                                AppLogger.info("NGN_NgnService", "exchange spa key, user not login, not exchange now");
                                return;
                            }

                            JSONObject ngnJsonObject = new JSONObject(keyPair);
                            String clientPri = ngnJsonObject.getString("clientPri");
                            String clientPub = ngnJsonObject.getString("clientPub");
                            String clientPriMD5 = ngnJsonObject.getString("clientPriMD5");

                            // The mid captured here travels to the callback, which only accepts a
                            // server reply whose device_id matches it.
                            String mid = DeviceRegister.DeviceRegisterHolder.instance.getMid();

                            JSONObject extParamJson = new JSONObject();
                            extParamJson.put("host_name", DeviceInfoUtils.getDeviceName(ContextHolder.context));
                            extParamJson.put("uid", "" + loginInfo.accountId);
                            extParamJson.put("device_id", mid);
                            extParamJson.put("mac", DeviceInfoUtils.getMacAddress(ContextHolder.application));
                            extParamJson.put("ticket", loginInfo.avatar);
                            extParamJson.put("pubkey", clientPub);
                            extParamJson.put("pubkey_md5", clientPriMD5);

                            // The parameter JSON is deflated and encrypted into a string before
                            // being passed to exchangeSpaKey.
                            String requestParams = DeviceInfoUtils.deflateAndEncrypt(extParamJson.toString().getBytes());
                            AppLogger.info("NGN_NgnService", "exchange spa key, ngn raw length = " + keyPair.length()
                                    + ", request params length = " + requestParams.length());
                            //开始请求NGN SPA密钥
                            NgnService.NgnHolder.instance.exchangeSpaKey(requestParams,
                                    new SpaKeyExchangeCallback(NgnService2.this, clientPri, mid));
                        } catch (Exception e) {
                            // Any JSON or request failure is only logged; no retry is queued from
                            // this path.
                            AppLogger.info("NGN_NgnService", "exchange spa key, err: " + Log.getStackTraceString(e));
                        }
                    }
                } else {
                    // Stored order is (clientPri, serverPub), while setClientKeyPair takes the
                    // server key first, as SpaKeyExchangeCallback also does.
                    NGNCore.setClientKeyPair(spaKey.second, spaKey.first);
                    // Only key lengths are logged, or an empty pair of quotes for an empty key.
                    AppLogger.info("NGN_NgnService", action
                            + ", check spa key, key exists, call SPA.setClientKeyPair("
                            + (spaKey.second.length() > 0 ? spaKey.second.length() : "\"\"")
                            + ", " + (spaKey.first.length() > 0 ? spaKey.first.length() : "\"\"")
                            + ")");
                }
            }
        }
    };

    /**
     * Debounces: each call cancels the pending message and requeues it 500 ms later, so several
     * calls within that window cause one check carrying the last reason.
     */
    public void scheduleKeyExchange(String reason) {
        handler.removeMessages(MSG_SPA_KEY_EXCHANGE);
        Message msg = Message.obtain();
        msg.what = MSG_SPA_KEY_EXCHANGE;
        msg.obj = reason;
        handler.sendMessageDelayed(msg, 500);
    }

    /**
     * Clears both the persisted key and the pair in NGNCore, so the stored state and the native
     * state stay in step.
     */
    public void removeSpaKey(String reason) {
        KeyManager.InstanceHolder.instance.store.remove("key_spa_key_with_mid");
        NGNCore.setClientKeyPair("", "");
        AppLogger.info("NGN_NgnService", reason + ", remove spa key and call SPA.setClientKeyPair(\"\", \"\")");
    }

    /**
     * Returns (clientPri, serverPub) only when the decrypted JSON parses and its keyMid equals the
     * current device mid with both keys non-empty. A decrypted value failing any of these,
     * including a parse error, is deleted via removeSpaKey and null is returned; an empty
     * decrypted value returns null without removal.
     */
    public Pair<String, String> getSpaKey(String reason) {
        KeyManager keyManager = KeyManager.InstanceHolder.instance;
        System.currentTimeMillis();
        String storedKey = keyManager.store.getString("key_spa_key_with_mid", "");
        Context applicationContext = TApplication.getApplication().getApplicationContext();
        // The stored string is decrypted under the storage key name; the JSON shape is the one in
        // the class comment.
        String spaKey = SecureStorage.Holder.INSTANCE.decrypt(applicationContext, "key_spa_key_with_mid", storedKey);
        if (!TextUtils.isEmpty(spaKey)) {
            //校验 mid
            String mid = DeviceRegister.DeviceRegisterHolder.instance.getMid();
            try {
                JSONObject jsonObject = new JSONObject(spaKey);
                String keyMid = jsonObject.getString("keyMid");
                String clientPri = jsonObject.getString("clientPri");
                String serverPub = jsonObject.getString("serverPub");
                if (TextUtils.equals(mid, keyMid) && !TextUtils.isEmpty(clientPri)
                        && !TextUtils.isEmpty(serverPub)) {
                    return new Pair<>(clientPri, serverPub);
                }
            } catch (Exception e) {
                TextBuilders.logException(e, TextBuilders.newBuilder(reason + ", get spa key, err: "), "NGN_NgnService");
            }
            AppLogger.info("NGN_NgnService", reason + ", spa key is out of date, current mid: " + mid
                    + ", key length: " + spaKey.length());
            removeSpaKey(reason);
        }
        return null;
    }

    /**
     * Registers the login dismiss callback once, when the singleton is created.
     */
    public NgnService2() {
        //用户登录变化的时候检测
        ServiceManager.with(ContextHolder.context).getService(LoginView.class)
                .setDismissCallback(new LoginView.Callback() {
                    @Override
                    public void onComplete(Bundle bundle) {
                        if (bundle == null) {
                            return;
                        }
                        int type = bundle.getInt("key_ret_type", 0);
                        int code = bundle.getInt("key_ret_code", 1);
                        // Schedules an exchange only for a zero result code whose type is not 101;
                        // a missing code reads as 1 and is ignored.
                        if (type != 101 && code == 0) {
                            scheduleKeyExchange("登录成功");
                        }
                    }
                });
    }
}
