/*
 * Checks the periodic company config refresh against a local CompanyServer, driven by the
 * Robolectric main looper. The test seeds LocalStore with a config whose ShortConnSvr points at
 * that server and with a recent update time, then runs the init chain, which schedules the checks
 * on CompanyConfigManager's handler. The first check leaves a config younger than ten minutes
 * alone. After the stored time is pushed back past that limit, the next check fetches the server's
 * config, stores it, moves the time forward and sets configChanged. Both stages expect message
 * 1001 queued again, so each check schedules the next.
 */
package app.companyconfig;

import static app.auth2.Await.start;
import static app.auth2.Await.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import app.auth2.InitManager;
import enums.LocalStore;
import stubserver.CompanyServer;

/** The periodic company config refresh (cmd 40006003 on ShortConnSvr), started by the init chain. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRefreshTest {
    @Test
    public void aConfigUnder10MinutesOldIsKeptAnOlderOneIsRefetchedAndAChangeSaved() throws Exception {
        // The reply carries ServerEndVersion, which the seeded config lacks, so finding it in the
        // store later proves a fetch replaced the config.
        CompanyServer server = new CompanyServer(new JSONObject("{\"config\":{\"ServerEndVersion\":\"2\"}}"), new File("."));
        int port = server.start();
        try {
            start();
            LocalStore store = LocalStore.Holder.INSTANCE;
            String old = "{\"RetCode\":0,\"Server\":{\"ShortConnSvr\":[{\"Type\":3,\"IP\":\"127.0.0.1\",\"Port\":" + port
                    + ",\"ProtoType\":\"http\",\"SetId\":0}]}}";
            store.setCompanyConfig(old);
            store.prefs.putBoolean("key_has_company_config", true);
            // 60000 ms back makes the seeded config one minute old, well inside the ten-minute
            // window.
            store.prefs.putLong("key_update_company_config_time", System.currentTimeMillis() - 60000);
            InitManager.Holder.INSTANCE.init();
            CompanyConfigManager manager = CompanyConfigManager.InstanceHolder.instance;

            // first check at +30 s: the config is 1 minute old, nothing is fetched, the next check waits 10 minutes
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            // The sleep gives any work off the main thread time to finish, and idle() then runs
            // whatever it posted back, before the store is checked.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(old, store.getCompanyConfig());
            // A pending 1001 message means the next check is already scheduled.
            assertTrue(manager.handler.hasMessages(1001));

            // older than 10 minutes: the next check refetches, saves the changed reply and tells observers
            long stale = System.currentTimeMillis() - 660000;
            store.prefs.putLong("key_update_company_config_time", stale);
            // 600 seconds reaches the check queued ten minutes after the first one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
            // the time is stored after the config, so once it moved the config is there too
            until(() -> store.prefs.getLong("key_update_company_config_time", 0) > stale);
            assertTrue(store.getCompanyConfig().contains("ServerEndVersion"));
            until(() -> Boolean.TRUE.equals(manager.configChanged.getValue()));
            assertTrue(manager.handler.hasMessages(1001));
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running for later
            // tests.
            server.stop();
        }
    }
}
