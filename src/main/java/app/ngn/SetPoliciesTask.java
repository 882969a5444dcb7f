/*
 * Applies a policy string to the NGN core, clears cached tickets, and logs the time taken, the
 * string length and the policies.
 */
package app.ngn;

import com.tencent.ngn.NGNCore;

import app.log.AppLogger;
import org.json.JSONArray;

public class SetPoliciesTask implements Runnable {
    public final String info;

    public SetPoliciesTask(NgnStateObserver host, String event) {
        info = event;
    }

    @Override
    public void run() {
        long ts = System.currentTimeMillis();
        NGNCore.setPolicies(info);
        long cost = System.currentTimeMillis() - ts;
        // Tickets are cleared after setPolicies returns, so later ticket lookups miss the cache
        // and request new ones.
        NgnTicketManager.TicketManagerHolder.instance.clearCache();
        String info2;
        try {
            // Pretty-prints with an indent of 2 when the text parses as a JSON array; otherwise
            // the raw string is logged.
            info2 = new JSONArray(info).toString(2);
        } catch (Exception e) {
            info2 = info;
        }
        AppLogger.info("NGN_NgnService", "ioa_performance: call NGNCore.setPolicies, time used: "
                + cost + " ms, policyInfo bytes: "
                + info.length() + "\n----NGN策略, NGNCore.setPolicies 切换策略成功----\n"
                + info2);
    }
}
