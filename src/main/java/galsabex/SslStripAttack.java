/*
 * Network check run as a CheckTask. Once a feature flag and a network probe both pass, it requests
 * a plain-HTTP test page without following redirects and inspects the reply. A matching Location
 * header or a direct 200 answer sets resultCode 8 and resultState 4. Every path ends with finish()
 * and returns true.
 */
package galsabex;

import android.text.TextUtils;

import app.network2.NetworkChecker;
import app.settings.FeatureFlags;

import app.check.CheckTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Flags SSL stripping when the HTTP probe URL is answered with status 200
 * or redirected to http://www.baidu.com.
 */
public class SslStripAttack extends CheckTask {
    public SslStripAttack(int type) {
        super(type, "SSLStripAttack");
        // timeoutMs is 9000 ms, while the connection below allows 10 s each for connect and for
        // read.
        this.timeoutMs = 9000L;
    }

    @Override
    public boolean doCheck() {
        long startTime = System.currentTimeMillis();

        // When the flag is off, the check reports success with no probe and leaves resultCode and
        // resultState untouched.
        if (!FeatureFlags.fileEnabled) {
            finish();
            return true;
        }

        NetworkChecker networkChecker = new NetworkChecker();
        // Any non-zero probe result ends the check early with no attack recorded.
        int probeResult = networkChecker.probeNetwork(name);

        int attack = 0;

        if (probeResult != 0) {
            finish();
            return true;
        }

        // The return value is discarded, so the elapsed time is still measured from startTime.
        System.currentTimeMillis();
        try {
            URL url = new URL("http://tools.3g.qq.com/wifi/ssl");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10*1000);
            conn.setReadTimeout(10*1000);
            // Redirects are not followed so that the Location header of the first reply can be
            // read.
            conn.setInstanceFollowRedirects(false);

            int responseCode = conn.getResponseCode();
            // The copy drops null and empty keys, including the status line, which
            // HttpURLConnection's header map stores under a null key.
            Map<String, List<String>> headers = copyHeaders(conn.getHeaderFields());
            // The lookup uses the exact key "Location".
            List<String> locationList = headers.get("Location");
            if (locationList != null && locationList.size() == 1) {
                String location = locationList.get(0);
                if (location.toLowerCase().startsWith("http://www.baidu.com")) {
                    message = "url: http://www.baidu.com";
                    attack = 1;
                }
            } else if (responseCode == 200) {
                message = "StatusCode = 200";
                attack = 1;
            }
        } catch (Throwable th) {
            // ignore
        }

        // Any exception above was swallowed, so a timeout or failed request leaves attack at 0.
        // The elapsed time covers both the probe and the request.
        long endTimeCon = System.currentTimeMillis() - startTime;

        // Appends "8:" and the elapsed milliseconds to the task log.
        log = log + "8:" + endTimeCon;

        if (attack == 1) {
            resultCode = 8;
            resultState = 4;
        }

        finish();
        return true;
    }

    /**
     * Returns a new HashMap whose value lists are fresh ArrayLists. Null or empty keys and null or
     * empty value lists are left out, and a null input yields an empty map. Lookups on the copy
     * are case-sensitive.
     */
    public final Map<String, List<String>> copyHeaders(Map<String, List<String>> original) {
        HashMap<String, List<String>> copy = new HashMap<String, List<String>>();
        if (original != null && original.size() > 0) {
            Set<String> headerEntry = original.keySet();
            if (headerEntry != null && headerEntry.size() > 0) {
                for (String key : headerEntry) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    List<String> list = original.get(key);
                    if (list != null && list.size() > 0) {
                        List<String> listCopy = new ArrayList<String>();
                        for (String item : list) {
                            listCopy.add(item);
                        }
                        copy.put(key, listCopy);
                    }
                }
            }
        }
        return copy;
    }
}
