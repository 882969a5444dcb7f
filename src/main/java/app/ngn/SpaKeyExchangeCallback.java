/*
 * Receives the server reply to an SPA key exchange started by NgnService2 and turns it into a
 * stored, active key pair. onResult moves the work onto NgnService2's handler thread, where the
 * reply is parsed and, if it checks out, saved and passed to NGNCore. It then reads the key back
 * through getSpaKey and queues another exchange two minutes later when none is valid.
 */
package app.ngn;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.ngn.NGNCore;

import org.json.JSONObject;

import app.companyconfig.NgnService;
import app.crypto.keys.KeyManager;
import app.log.AppLogger;

public class SpaKeyExchangeCallback implements NgnService.ResultCallback {

    public final NgnService2 service;
    /**
     * Holds the client private key from the generated pair, not a whole key pair; it is written
     * into the stored JSON as clientPri.
     */
    public final String spaKey;
    /**
     * The device mid at request time; a reply carrying another device_id is discarded.
     */
    public final String mid;

    public SpaKeyExchangeCallback(NgnService2 tmfNgnServiceV2, String spaKey, String mid) {
        this.service = tmfNgnServiceV2;
        this.spaKey = spaKey;
        this.mid = mid;
    }

    @Override
    public void onResult(Bundle bundle) {
        service.handler.post(new Runnable() {

            @Override
            public void run() {
                onResultInternal(bundle);
                //重试
                if (service.getSpaKey("after exchange spa key") == null) {
                    Message msg = Message.obtain();
                    msg.what = NgnService2.MSG_SPA_KEY_EXCHANGE;
                    msg.obj = "retry exchange spa key";
                    service.handler.sendMessageDelayed(msg, 2 * 60 * 1000);
                }
            }

            private void onResultInternal(Bundle bundle) {
                // 1，首选取得回调状态
                int retCode = bundle.getInt("request_result");
                String retMsg = bundle.getString("ret_msg", "");
                AppLogger.info("NGN_NgnService", "exchange spa key, retCode = " + retCode + " retMsg = " + retMsg);
                if (retCode == 0) {
                    // 2，取得返回错误码等数据
                    try {
                        JSONObject retJson = new JSONObject(retMsg);
                        int ngnRetCode = retJson.getInt("ret");
                        int ngnError = retJson.getInt("errorcode");
                        String data = retJson.getString("data");

                        JSONObject ngnJsonObject = new JSONObject(data);
                        String serverPub = ngnJsonObject.getString("server_key");
                        String keyMid = ngnJsonObject.getString("device_id");
                        // All five conditions must hold; otherwise nothing is saved and the retry
                        // above applies.
                        if (ngnRetCode == 0 && ngnError == 0 && TextUtils.equals(mid, keyMid)
                                && !TextUtils.isEmpty(spaKey) && !TextUtils.isEmpty(serverPub)) {
                            //构造json格式的key
                            String spaKeyJson = String.format("{\"keyMid\":\"%s\", \"serverPub\":\"%s\", \"clientPri\":\"%s\"}",
                                    keyMid, serverPub, spaKey);
                            KeyManager.InstanceHolder.instance.saveSpaKey(spaKeyJson);
                            NGNCore.setClientKeyPair(serverPub, spaKey);
                            AppLogger.info("NGN_NgnService", "exchange spa key, NGN敲门, save key and call SPA.setClientKeyPair("
                                    + serverPub + ", " + spaKey.length() + ")");
                        }
                    } catch (Exception e) {
                        AppLogger.info("NGN_NgnService", "exchange spa key, exchangeSpaKey err: "
                                + e.getMessage());
                    }
                }
            }
        });
    }
}
