/*
 * Drives DeviceAuthManager and DeviceRegister against a local CompanyServer through four server
 * states in order: unknown MID, pending, authorized and server gone. Each step resets the manager,
 * asks again and waits with until, then moves the main looper's clock forward to see whether the
 * scheduled check (message 2000) fires.
 */
package app.auth2;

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
import java.util.Collections;

import enums.LocalStore;
import stubserver.CompanyServer;

/** Device registration (MID) and authorization polling against the company server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAuthTest {
    @Test
    public void unknownMidReRegistersPendingPollsIn5MinAuthorizedHourlyAndFailureRetries() throws Exception {
        CompanyServer server = new CompanyServer(new JSONObject("{\"company\":{\"id\":\"7\",\"name\":\"Example Co\"}}"), new File("."));
        int port = server.start();
        start();
        // Points ShortConnSvr at the local server, so registration and auth requests reach it.
        HighAvailService.serverUrlCache.put("ShortConnSvr", Collections.singletonList("http://127.0.0.1:" + port));
        LocalStore store = LocalStore.Holder.INSTANCE;
        // The saved fresh GUID is the key the server files the device under, and
        // server.device(guid) reads it back.
        GuidManager.GuidManagerHolder.instance.saveGuid(GuidManager.GuidManagerHolder.instance.genGuid());
        String guid = GuidManager.GuidManagerHolder.instance.getGuid();
        DeviceAuthManager auth = DeviceAuthManager.Holder.INSTANCE;

        // a MID the server doesn't know (status 7): cleared, and the device registers anew
        store.setMid("0123456789ABCDEF0123456789ABCDEF");
        store.setRegistered(true);
        auth.requestAuth();
        // Done when the server's record carries the locally stored MID and the device counts as
        // registered again.
        until(() -> server.device(guid) != null && server.device(guid).mid.equals(store.getMid())
                && DeviceRegister.DeviceRegisterHolder.instance.isRegistered());
        assertFalse(auth.isAuthorized());

        // pending (status 4): checked again in 5 minutes
        auth.reset();
        auth.requestAuth();
        until(() -> "Example Co".equals(store.prefs.getString("key_company_name", "")) && auth.handler.hasMessages(2000));
        Thread.sleep(300);
        long asked = auth.lastAuthCheckTime;
        // 301 s passes the 5-minute delay, so the queued check runs and rewrites
        // lastAuthCheckTime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        assertNotEquals(asked, auth.lastAuthCheckTime);

        // authorized (status 5): the next check is an hour away
        server.authorize(guid);
        auth.reset();
        auth.requestAuth();
        until(() -> auth.isAuthorized() && auth.handler.hasMessages(2000));
        Thread.sleep(300);
        auth.lastAuthCheckTime = 1; // as if the last check were long ago: a due check would ask again
        // Six minutes would reach a 5-minute check; lastAuthCheckTime staying 1 shows the pending
        // check is further off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals(1, auth.lastAuthCheckTime);
        assertTrue(auth.handler.hasMessages(2000));

        // the server gone: registration fails and a retry waits 300 s
        server.stop();
        DeviceRegister register = DeviceRegister.DeviceRegisterHolder.instance;
        register.register();
        // Message 1100 queued on the callback handler marks the scheduled retry.
        until(() -> register.callbackHandler.hasMessages(1100));
    }
}
