/*
 * Checks the high-availability pick. From a company config with sets 2 and 3, InitManager learns
 * the egress IP and caches the InternalSvr URLs of the chosen set whose IpFilter contains that IP.
 * A network change repeats the pick, and changeSetId filters again by the new set. The local
 * server stops in finally even when an assert fails.
 */
package app.auth2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.ioa.main.ui.Pages;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import app.companyconfig.CompanyConfigManager;
import enums.LocalStore;
import stubserver.CompanyServer;

import static app.auth2.Await.until;
import static app.auth2.Await.start;

/** The one-time init chain's identity parts: the high-availability server pick and the line switch. */
@RunWith(RobolectricTestRunner.class)
public class ServerPickTest {
    @Test
    public void serverPickFiltersByIpAndSetRerunsOnNetworkChangeAndSwitchesLine() throws Exception {
        CompanyServer server = new CompanyServer(new JSONObject("{}"), new File("."));
        int port = server.start();
        try {
            start();
            String entry = "{\"Type\":3,\"ProtoType\":\"https\",\"Port\":1,\"IP\":";
            LocalStore.Holder.INSTANCE.setCompanyConfig("{\"SetList\":[{\"SetId\":2,\"SetName\":\"A\"},{\"SetId\":3,\"SetName\":\"B\"}],"
                    + "\"Server\":{\"ShortConnSvr\":[{\"Type\":3,\"IP\":\"127.0.0.1\",\"Port\":" + port + ",\"ProtoType\":\"http\",\"SetId\":0}],"
                    + "\"InternalSvr\":[" + entry + "\"a.example\",\"SetId\":2,\"IpFilter\":\"127.0.0.0~127.255.255.255\"},"
                    + entry + "\"b.example\",\"SetId\":3}," + entry + "\"c.example\",\"SetId\":0,\"IpFilter\":\"10.0.0.0~10.255.255.255\"}]}}");
            LocalStore.Holder.INSTANCE.prefs.putString("key_high_avail_ip", "10.1.1.1");
            InitManager.Holder.INSTANCE.init();
            // 6004 gives the egress IP; the cache keeps set 2 (the first) and entries whose IpFilter holds it
            until(() -> "127.0.0.1".equals(LocalStore.Holder.INSTANCE.prefs.getString("key_high_avail_ip", "")));
            until(() -> HighAvailService.serverUrlCache.containsKey("InternalSvr"));
            assertEquals(Collections.singletonList("https://a.example:1"), HighAvailService.serverUrlCache.get("InternalSvr"));

            // a network change reruns the pick after 500 ms
            LocalStore.Holder.INSTANCE.prefs.putString("key_high_avail_ip", "");
            ConnectivityManager cm = Pages.app().getSystemService(ConnectivityManager.class);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            Pages.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // 600 ms of main-looper time passes the 500 ms delay before the pick reruns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            until(() -> "127.0.0.1".equals(LocalStore.Holder.INSTANCE.prefs.getString("key_high_avail_ip", "")));

            // the line switch to set 3 keeps only that set's entries
            HighAvailService.Holder.INSTANCE.changeSetId(CompanyConfigManager.InstanceHolder.instance.findSetItemById(3));
            // Set 3 keeps b.example, which has no filter, while c.example still fails on
            // 127.0.0.1.
            assertEquals(Arrays.asList("https://b.example:1"), HighAvailService.serverUrlCache.get("InternalSvr"));
        } finally {
            server.stop();
        }
    }
}
