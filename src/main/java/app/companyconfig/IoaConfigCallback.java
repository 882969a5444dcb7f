/*
 * Handles the reply to the IOA configuration request and turns it into parsed policy state plus a
 * result bundle for the wrapped callback. On success it parses the JSON response, checks RetCode
 * and PolicyMd5, stores the hash, and reports the policy version. It then makes sure business 140
 * is present by falling back to the locally cached "140_config", and hands each business item to
 * the StrategyConfigParser singleton by id. On a failed request it parses only the cached 140
 * config, if one exists. Both paths share the parser's posted flags and the LocalStore
 * preferences.
 */
package app.companyconfig;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.companyconfig.NgnService.ResultCallback;
import app.log.AppLogger;
import app.log3.TextBuilders;
import enums.LocalStore;

/**
 * 请求IOA配置的回调
 */
public class IoaConfigCallback implements ResultCallback {
    /**
     * Receiver of the final outcome; every return path of onResult reports to it, either directly
     * or through sendRequestResult.
     */
    public final ResultCallback callback;

    public IoaConfigCallback(NgnService thisNetworkClient, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A missing "request_result" key defaults to 1, so the bundle is then treated as a failed
        // request and takes the cache fallback below.
        int resultCode = bundle.getInt("request_result", 1);
        String responseMsg = bundle.getString("ret_msg");
        if (resultCode == 0) {
            AppLogger.info("Main_NetworkService", "IOA全局策略, requestIOAConfig 成功 bundle = " + bundle);
            StrategyConfigParser parser = StrategyConfigParser.SingletonHolder.instance;
            Objects.requireNonNull(parser);
            AppLogger.info("Main_IOAStrategyConfig", "IOA全局策略, parseIOAStrategyConfig start");
            Bundle resultBundle = new Bundle();
            // The flags are reset before parsing, so observers see false until the dispatch loop
            // finishes and requestDone is posted true.
            parser.spaEnabled.postValue(Boolean.FALSE);
            parser.requestDone.postValue(Boolean.FALSE);
            parser.setPriorityChanged.postValue(Boolean.FALSE);
            try {
                JSONObject response = new JSONObject(responseMsg);
                if (!response.has("RetCode")) {
                    parser.sendRequestResult(1, "服务器数据返回有问题，没有retcode ", callback);
                    return;
                }
                int retCode = response.getInt("RetCode");
                if (retCode != 0) {
                    parser.sendRequestResult(1, "服务器数据返回有问题，retcode = " + retCode, callback);
                    return;
                }
                if (!response.has("PolicyMd5")) {
                    parser.sendRequestResult(1, "协议有问题，PolicyMd5 为空", callback);
                    return;
                }
                String policyMd5 = response.getString("PolicyMd5");
                LocalStore localStore = LocalStore.Holder.INSTANCE;
                // The hash is saved before BusinessList is read; a later JSONException clears it
                // again in the catch block.
                localStore.savePolicyMd5(policyMd5);
                String policyVersion;
                if (response.has("PolicyVer")) {
                    policyVersion = response.getString("PolicyVer");
                    AppLogger.info("Main_IOAStrategyConfig", "IOA全局策略, 6621策略协议版本 PolicyVer = " + policyVersion);
                } else {
                    policyVersion = "";
                }
                // When PolicyVer is absent, an empty string is still reported, so a report is made
                // on every response that reaches this point.
                NgnService.NgnHolder.instance.reportPolicyVersion(1, policyVersion);
                // An absent list (the policy is unchanged) takes the cached 140 config, as an empty one does
                JSONArray businessList = response.optJSONArray("BusinessList");
                // Example: a list holding only ids 104 and 105 has no 140, so the cached item, if
                // any, is appended and the list grows to three entries.
                if (businessList != null && businessList.length() > 0) {
                    // 下发列表中没有 140 时补上本地缓存的配置
                    boolean has140Config = false;
                    for (int index = 0; index < businessList.length(); index++) {
                        JSONObject item = businessList.getJSONObject(index);
                        if (item != null && item.has("BusinessId") && item.getInt("BusinessId") == 140) {
                            has140Config = true;
                            break;
                        }
                    }
                    if (!has140Config) {
                        String cachedConfig = LocalStore.Holder.INSTANCE.prefs.getString("140_config", "");
                        if (!TextUtils.isEmpty(cachedConfig)) {
                            businessList.put(new JSONObject(cachedConfig));
                            // The array was changed in place, so this only re-stores the same
                            // reference under the key.
                            response.put("BusinessList", businessList);
                        }
                    }
                } else {
                    String cachedConfig = localStore.prefs.getString("140_config", "");
                    if (TextUtils.isEmpty(cachedConfig)) {
                        // This path reports code 0 and returns before the dispatch loop, so this
                        // method does not post requestDone as true here.
                        parser.sendRequestResult(0, "BusinessList 为空，可能配置已经拉取过了，服务器不下发（内容为空）", callback);
                        return;
                    }
                    JSONObject cachedItem = new JSONObject(cachedConfig);
                    JSONArray cachedList = new JSONArray();
                    cachedList.put(cachedItem);
                    response.put("BusinessList", cachedList);
                    businessList = response.getJSONArray("BusinessList");
                }
                // Items run in list order, so an appended cached 140 entry is parsed last. Items
                // without BusinessId, or with any other id, are skipped.
                for (int index = 0; index < businessList.length(); index++) {
                    JSONObject item = businessList.getJSONObject(index);
                    if (item != null && item.has("BusinessId")) {
                        int businessId = item.getInt("BusinessId");
                        AppLogger.info("Main_IOAStrategyConfig", "IOA全局策略, parseIOAStrategyConfig: ***** businessId = " + businessId
                                + "\n businessItem = " + item);
                        if (businessId == 147) {
                            parser.parseNacConfig(item);
                        } else if (businessId == 105) {
                            parser.parseUpdateVersion(item);
                        } else if (businessId == 104) {
                            parser.parseBaseSettings(item);
                        } else if (businessId == 140) {
                            // Only the 140 handler writes into resultBundle, so the callback's
                            // bundle carries compliance data and nothing from the other ids.
                            parser.parseCompliance(item, resultBundle);
                        } else if (businessId == 162) {
                            parser.parseNgnLogin(item);
                        } else if (businessId == 151) {
                            parser.parseSpa(item);
                        }
                    }
                }
            } catch (JSONException e) {
                // the hash is dropped, so the next request gets the list again
                LocalStore.Holder.INSTANCE.savePolicyMd5("");
                parser.sendRequestResult(1, TextBuilders.newBuilder("requestIOAConfig error ").append(e.getMessage()).toString(), callback);
                return;
            }
            // The reply uses the same keys the incoming bundle was read with, so the receiver can
            // test "request_result" == 0 the same way.
            resultBundle.putInt("request_result", 0);
            resultBundle.putString("ret_msg", "");
            parser.requestDone.postValue(Boolean.TRUE);
            callback.onResult(resultBundle);
            return;
        }
        // Failure path: it reuses the cached 140 config so compliance state can still be built
        // without a server reply.
        AppLogger.info("Main_NetworkService", "IOA全局策略, requestIOAConfig 失败 bundle = " + bundle);
        StrategyConfigParser parser = StrategyConfigParser.SingletonHolder.instance;
        Objects.requireNonNull(parser);
        String cachedConfig = LocalStore.Holder.INSTANCE.prefs.getString("140_config", "");
        if (TextUtils.isEmpty(cachedConfig)) {
            parser.sendRequestResult(1, "", callback);
            return;
        }
        JSONObject cachedItem;
        // Any parse error, not only JSONException, leaves cachedItem null and turns the result
        // into a failure.
        try {
            cachedItem = new JSONObject(cachedConfig);
        } catch (Exception e) {
            e.printStackTrace();
            cachedItem = null;
        }
        if (cachedItem == null) {
            parser.sendRequestResult(1, "", callback);
            return;
        }
        Bundle resultBundle = new Bundle();
        // Unlike the success path, the SPA, request and priority flags are not reset here; only
        // compliance is parsed.
        parser.parseCompliance(cachedItem, resultBundle);
        resultBundle.putInt("request_result", 0);
        resultBundle.putString("ret_msg", "");
        parser.requestDone.postValue(Boolean.TRUE);
        callback.onResult(resultBundle);
    }
}
