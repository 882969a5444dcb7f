/*
 * Receives the policy request's result bundle and moves its handling onto the fetcher's handler
 * thread. A request_result of 0 makes the fetcher parse ret_msg as the policy, logs its length and
 * parse time, and tells listeners the fetch succeeded. Any other code tells them it failed.
 */
package app.ngn;

import android.os.Bundle;
import android.util.Log;

import app.companyconfig.NgnService;
import app.log.AppLogger;
import app.log3.TextBuilders;

public class PolicyResultCallback implements NgnService.ResultCallback {
    public final NgnPolicyFetcher fetcher;

    public PolicyResultCallback(NgnPolicyFetcher ngnPolicyFetcher) {
        this.fetcher = ngnPolicyFetcher;
    }

    @Override
    public void onResult(final Bundle bundle) {
        // Posting runs parsing and listener notification on the same looper that runs
        // NgnPolicyHandler, rather than on whatever thread NgnService calls back on.
        this.fetcher.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int i = bundle.getInt("request_result");
                    String string = bundle.getString("ret_msg");
                    if (i == 0) {
                        AppLogger.info("NGN_PolicyFetcher", "NGN策略, fetchNgnPolicy 成功 bundle = " + bundle);
                        long currentTimeMillis = System.currentTimeMillis();
                        PolicyResultCallback.this.fetcher.parsePolicy(string, true);
                        // Elapsed milliseconds cover only parsePolicy, not listener notification.
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        AppLogger.info("ioa_performance", "ioa_performance: parse NGN policy from server, bytes: " + string.length() + ", time used: " + currentTimeMillis2 + " ms");
                        NgnPolicyFetcher.notifyListeners(PolicyResultCallback.this.fetcher, true);
                    } else {
                        AppLogger.error("NGN_PolicyFetcher", "NGN策略, fetchNgnPolicy 失败 bundle = " + bundle);
                        NgnPolicyFetcher.notifyListeners(PolicyResultCallback.this.fetcher, false);
                    }
                } catch (Exception e) {
                    AppLogger.error("NGN_PolicyFetcher", TextBuilders.newBuilder("NGN策略, fetchNgnPolicy 异常 err = ").append(Log.getStackTraceString(e)).toString());
                }
            }
        });
    }
}
