/*
 * Handles the result bundle of a policy request and routes it to the shared PolicyConfigLoader. On
 * success it parses the JSON reply, checks RetCode, and compares PolicyMd5 with the hash kept in
 * LocalStore prefs, so an unchanged policy is not parsed again. A changed policy is stored and its
 * matching business entry goes to parseConfigs. Each parse outcome goes through sendRequestResult.
 * A failed request queues a delayed retry message on the loader's handler.
 */
package app.companyconfig;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.AppLogger;
import enums.LocalStore;

/**
 * 请求6638策略
 */
public class StrategyResponseHandler implements NgnService.ResultCallback {

    public StrategyResponseHandler(NgnService ngnService) {
    }

    @Override
    public void onResult(Bundle data) {
        // A bundle without request_result defaults to 1, so it takes the failure and retry branch.
        int requestResult = data.getInt("request_result", 1);
        String retMsg = data.getString("ret_msg");
        if (requestResult == 0) {
            PolicyConfigLoader loader = PolicyConfigLoader.ConfigHolder.instance;
            AppLogger.info("LifeChannelConfig", "parse6638Config  start : retResult = " + retMsg);
            // The labelled block lets each early exit skip the success report at the end but still
            // reach the log line after the block.
            parse:
            {
                try {
                    JSONObject result = new JSONObject(retMsg.toString());
                    if (!result.has("RetCode")) {
                        loader.sendRequestResult(1, "服务器数据返回有问题，没有retcode ", null);
                        break parse;
                    }
                    int retCode = result.getInt("RetCode");
                    if (retCode != 0) {
                        loader.sendRequestResult(1, "服务器数据返回有问题，retcode = " + retCode, null);
                        break parse;
                    }
                    if (!result.has("PolicyMd5")) {
                        loader.sendRequestResult(1, "协议有问题，PolicyMd5 为空", null);
                        break parse;
                    }
                    LocalStore store = LocalStore.Holder.INSTANCE;
                    String localMd5 = store.prefs.getString("key_6638_Policy_Md5", "");
                    String policyMd5 = result.getString("PolicyMd5");
                    if (TextUtils.equals(localMd5, policyMd5)) {
                        loader.sendRequestResult(0, "parse6638Config policyMd5 内容一致", null);
                        break parse;
                    }
                    // The new hash is saved before BusinessList is checked. A later reply with the
                    // same hash is reported as unchanged, even if this reply had no list or no
                    // matching entry.
                    store.prefs.putString("key_6638_Policy_Md5", policyMd5);
                    if (!result.has("BusinessList")) {
                        loader.sendRequestResult(0, "BusinessList 为空，可能配置已经拉取过了，服务器不下发", null);
                        break parse;
                    }
                    JSONArray businessList = result.getJSONArray("BusinessList");
                    if (businessList == null || businessList.length() <= 0) {
                        loader.sendRequestResult(0, "BusinessList 为空，可能配置已经拉取过了，服务器不下发（内容为空）", null);
                        break parse;
                    }
                    for (int i = 0; i < businessList.length(); i++) {
                        JSONObject business = businessList.getJSONObject(i);
                        // Only the first entry whose BusinessId is 170 is parsed. If none matches,
                        // the request is still reported as a success with an empty message.
                        if (business != null && business.has("BusinessId") && business.getInt("BusinessId") == 170) {
                            loader.parseConfigs(business);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // the hash is dropped, so the next request gets the list again
                    LocalStore.Holder.INSTANCE.prefs.putString("key_6638_Policy_Md5", "");
                    loader.sendRequestResult(1, "requestIOAConfig error " + e.getMessage(), null);
                    break parse;
                }
                loader.sendRequestResult(0, "", null);
            }
            AppLogger.info("Main_NetworkService", "拉取6638策略, request6638Config 成功 retMsg = " + retMsg);
        } else {
            AppLogger.error("Main_NetworkService", "拉取6638策略, request6638Config 失败 bundle = " + data);
            //设置定时器 2分钟后再请求
            PolicyConfigLoader.ConfigHolder.instance.handler.removeMessages(1);
            // 2 * 60 * 1000 gives a delay of 120000 ms.
            PolicyConfigLoader.ConfigHolder.instance.handler.sendEmptyMessageDelayed(1, 2 * 60 * 1000);
        }
    }
}
