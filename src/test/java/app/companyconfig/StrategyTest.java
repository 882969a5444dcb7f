/*
 * Checks that the device strategy, fetched through fetchIOAPolicyBeforeLogin, writes each item's
 * settings. The local CompanyServer returns four businesses: 104 with ConfigSync and
 * SetPriorityList, 147 with NAC Wi-Fi details, 151 with SPA and 162 with a login switch. Instead
 * of loading a company config, the test puts the server's URL straight into
 * HighAvailService.serverUrlCache under ShortConnSvr. It waits for
 * StrategyConfigParser.requestDone, then reads each value back from LocalStore's prefs or from the
 * parser's LiveData fields, and finally checks that version 4 was recorded for business 104.
 */
package app.companyconfig;

import static app.auth2.Await.start;
import static app.auth2.Await.until;
import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import app.auth2.CommonUtils;
import app.auth2.HighAvailService;
import enums.LocalStore;
import stubserver.CompanyServer;

/** The device strategy (cmd 40006621) as fetched once a device is authorized: each item's settings are stored. */
@RunWith(RobolectricTestRunner.class)
public class StrategyTest {
    @Test
    public void strategyItemsWriteTheirSettings() throws Exception {
        // Shared fields of the two BaseSettings items; each item appends its own Details object
        // after this prefix.
        String item = "\"Modify\":0,\"Value\":\"1\",\"ValueType\":\"int\",\"Details\":";
        CompanyServer server = new CompanyServer(new JSONObject("{\"businesses\":["
                + "{\"BusinessId\":104,\"BusinessName\":\"BaseSettings\",\"Version\":4,\"Data\":{\"Configs\":["
                + "{\"Name\":\"ConfigSync\"," + item + "{\"SyncIntervalMin\":7}},"
                + "{\"Name\":\"SetPriorityList\"," + item + "{\"Enable\":1,\"PriorityList\":[3,2]}}]}},"
                + "{\"BusinessId\":147,\"BusinessName\":\"NAC\",\"Version\":2,\"Data\":{\"Configs\":[{\"Name\":\"NAC\",\"Details\":"
                + "{\"Method\":\"3\",\"NACDetails\":{\"WifiSsid\":\"corp-wifi\",\"WifiEnable\":\"1\",\"CertUrl\":\"https://nac.example\"}}}]}},"
                + "{\"BusinessId\":151,\"BusinessName\":\"SPA\",\"Version\":1,\"Data\":{\"Configs\":[{\"Name\":\"SPA\",\"Details\":{\"UDPKnockEnable\":\"1\"}}]}},"
                + "{\"BusinessId\":162,\"BusinessName\":\"NgnLogin\",\"Version\":1,\"Data\":{\"Configs\":[{\"Name\":\"login\",\"Details\":{\"IamLogoutSwitch\":\"1\"}}]}}]}"),
                new File("."));
        int port = server.start();
        try {
            start();
            // Routes ShortConnSvr requests to the local server without any company config.
            HighAvailService.serverUrlCache.put("ShortConnSvr", Collections.singletonList("http://127.0.0.1:" + port));
            StrategyConfigParser parser = StrategyConfigParser.SingletonHolder.instance;
            CommonUtils.fetchIOAPolicyBeforeLogin();
            // requestDone is the only completion signal, so every assertion below waits for it.
            until(() -> Boolean.TRUE.equals(parser.requestDone.getValue()));
            LocalStore store = LocalStore.Holder.INSTANCE;
            // SyncIntervalMin 7 becomes the policy update interval in minutes.
            assertEquals(7, store.prefs.getInt("KEY_NGN_POLICY_UPDATE_INTERVAL_MIN", 0));
            // The priority list is kept as its JSON text, and Enable 1 also raises
            // setPriorityChanged.
            assertEquals("[3,2]", store.prefs.getString("key_set_priority_list_data", ""));
            assertEquals(Boolean.TRUE, parser.setPriorityChanged.getValue());
            assertEquals("corp-wifi", store.prefs.getString("KEY_WiFi_ssid", ""));
            assertEquals("https://nac.example", store.prefs.getString("key_wifi_cert_url", ""));
            // UDPKnockEnable "1" turns spaEnabled on.
            assertEquals(Boolean.TRUE, parser.spaEnabled.getValue());
            assertTrue(store.prefs.getBoolean("key_clear_iam_login_config", false));
            // Versions are keyed by the BusinessId as a string.
            assertEquals(4, store.getVersion("104"));
        } finally {
            server.stop();
        }
    }
}
