/*
 * Runs the tunnel-gateway features against a local CompanyServer on loopback that serves the DATA
 * policy and records reports by command number. Before each test, startServer registers the test
 * key-store provider and points three server kinds in HighAvailService's URL cache at that server;
 * stopServer undoes all three, so every test starts from the same setup. The tests cover policy
 * fetch and conversion, ticket requests with a local fallback, access-log and policy-version
 * reports, startup wiring into the engine, and the SPA key exchange. engineKey reads what the
 * engine was handed, and waitUntil is the shared polling loop.
 */
package app.ngn;

import static org.junit.Assert.*;

import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.security.Security;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import com.tencent.ngn.NGNCore;
import com.tencent.ngn.NGNSMSSLConfig;
import com.tencent.temm.mummodule.TestAndroidKeyStore;

import app.auth2.HighAvailService;
import app.auth2.InitManager;
import app.encrypt.RequestDispatcher;
import app.log.SysLogCollector;
import app.login2.LoginManager;
import app.login2.LoginResp;
import enums.LocalStore;
import stubserver.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class GatewayTest {
    /**
     * One business holds gateway g1 and two areas. Area 7 is typed by IP, with a single address
     * and a full last-octet range, and has internaldirect '0'. Area 8 is a domain area with
     * internaldirect '2'. The single quotes rely on org.json's lenient parser.
     */
    static final String DATA = "{'businesses':[{'BusinessId':143,'Version':3,'Data':{'Configs':[{'Name':'gw','Details':{"
            + "'module':'ngn','switch':'on','smartgate_details':[{'id':'g1','svr_address_config':['203.0.113.7:443'],'set_id':'0'}],"
            + "'accessiblearea':[{'areaid':'7','type':'ip','connaddr':'10.9.0.5;10.9.1.0-10.9.1.255','connport':'443',"
            + "'internaldirect':'0','protocol':'tcp','smartgate_id':['g1']},"
            + "{'areaid':'8','type':'domain','connaddr':'wiki.intra','internaldirect':'2','smartgate_id':['g1']}]}}]}}]}";
    CompanyServer server;

    /** The company server stand-in on loopback, listed as the short-request and report server; the device's key store. */
    @Before
    public void startServer() throws Exception {
        Security.addProvider(new TestAndroidKeyStore());
        server = new CompanyServer(new JSONObject(DATA), new File("."));
        // start() returns the bound port, so the URL is only known after the server is running.
        String self = "http://127.0.0.1:" + server.start();
        for (String kind : new String[]{"ShortConnSvr", "DataReportSvr", "InternalSvr"}) {
            HighAvailService.serverUrlCache.put(kind, Collections.singletonList(self));
        }
    }

    @After
    public void stopServer() {
        HighAvailService.serverUrlCache.clear();
        server.stop();
        // Removal is by the name "AndroidKeyStore", so it only undoes the addProvider above if
        // that provider registers under this name.
        Security.removeProvider("AndroidKeyStore");
    }

    static void waitUntil(BooleanSupplier done) {
        // Up to 1500 rounds of 20 ms, about 30 s of real time; the final assert turns a condition
        // that never held into a test failure rather than a silent pass.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            // Rethrown unchecked because the BooleanSupplier-based helper declares no checked
            // exceptions.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void periodicFetchConvertsPolicyAndReportsItsVersion() throws Exception {
        NgnPolicyFetcher fetcher = NgnPolicyFetcher.InstanceHolder.instance;
        // Message 1 starts a fetch; it is removed again once the policy arrives, so re-posted
        // fetches do not keep running past this test.
        fetcher.handler.sendEmptyMessage(1);
        waitUntil(() -> String.valueOf(fetcher.policyLiveData.getValue()).contains("10.9.0.5"));
        fetcher.handler.removeMessages(1);
        // The live data holds a JSON array string: entry 0 covers the gateway itself, entry 1 area
        // 7 and entry 2 area 8, as the asserts read them.
        JSONArray policy = new JSONArray(fetcher.policyLiveData.getValue());
        // the gateways themselves are reached directly; an area goes through its gateway unless it is direct
        assertEquals("[[\"direct\"],[\"203.0.113.7\"]]", "[" + policy.getJSONObject(0).get("proxies") + "," + policy.getJSONObject(0).get("servers") + "]");
        // Area 7 goes through the gateway's address:port with direct listed after it, and its
        // range 0–255 in the last octet is rewritten as a /24 prefix.
        assertEquals("[[\"203.0.113.7:443\",\"direct\"],[\"10.9.0.5\",\"10.9.1.0\\/24\"]]", "[" + policy.getJSONObject(1).get("proxies") + "," + policy.getJSONObject(1).get("servers") + "]");
        assertEquals("[[\"direct\"],[\"wiki.intra\"]]", "[" + policy.getJSONObject(2).get("proxies") + "," + policy.getJSONObject(2).get("servers") + "]");
        // An address inside area 7's range on port 443 resolves to group "7"; the domain-only
        // lookup on port 80 gives null.
        assertEquals("7", fetcher.getResourceGroupId("10.9.1.20", "", 443));
        assertNull(fetcher.getResourceGroupId("", "wiki.intra", 80));
        // The IP area's connaddr is split at ';' into its single address and its range, each kept
        // in its own preference.
        assertEquals("10.9.0.5", LocalStore.Holder.INSTANCE.prefs.getString("key_ngn_connect_ip_data", ""));
        assertEquals("10.9.1.0-10.9.1.255", LocalStore.Holder.INSTANCE.prefs.getString("key_ngn_connect_ip_segment_data", ""));
        assertFalse(fetcher.isPolicyEmpty());
        waitUntil(() -> !server.reports(40007056).isEmpty());
        JSONObject report = new JSONObject(server.reports(40007056).get(0).body);
        assertEquals(2, report.getInt("Type"));
        // Only the length of PolicyVer is checked, so its exact value is left free; Type 2 marks
        // this report.
        assertEquals(8, report.getString("PolicyVer").length());
    }

    @Test
    public void ticketFallsBackToLocalWhenTheServerRefuses() {
        LoginManager.LoginManagerHolder.INSTANCE.applyLoginData(LoginResp.parse(
                "{'ret':0,'errorcode':0,'data':{'id':3,'user_id':'alice','status':0,'ticket':'tgt-1'}}"));
        NgnBridgeImpl bridge = (NgnBridgeImpl) NgnService.ServiceHolder.instance.bridge;
        // Clearing the cache makes the first request really go to the server instead of returning
        // a stored ticket.
        NgnTicketManager.TicketManagerHolder.instance.clearCache();
        String ticket = bridge.requestTicket("t", 0, "10.9.0.5", 443, "");
        // The pattern requires "1." followed by two dot-separated runs of word characters or
        // hyphens.
        assertTrue(ticket, ticket.matches("1\\.[\\w-]+\\.[\\w-]+"));
        // The same destination given as the last argument instead of the third returns the
        // identical ticket, so the cache matches on the address from either parameter.
        assertEquals(ticket, bridge.requestTicket("t", 0, "", 443, "10.9.0.5"));

        // no server known: the local ticket comes at once, not after the 60 s wait
        HighAvailService.serverUrlCache.clear();
        long start = System.currentTimeMillis();
        assertTrue(bridge.requestTicket("t", 0, "10.9.0.6", 443, "").startsWith("1."));
        assertTrue(System.currentTimeMillis() - start < 10000);
    }

    @Test
    public void accessLogIsReported() throws Exception {
        NgnService.ServiceHolder.instance.bridge.report("{'proc_name':'mail','dest_ip':'10.9.0.5','dest_port':443,"
                + "'username':'alice','keepalive_time':12,'request_url':'https://mail.intra/'}");
        waitUntil(() -> !server.reports(40007053).isEmpty());
        JSONObject log = new JSONObject(server.reports(40007053).get(0).body);
        // Fields are joined with '|' so a single assert shows them all; keepalive_time 12 arrives
        // as lifetime, and the numeric port is read as a string.
        assertEquals("ngnaccesslog|mail|alice|12|443|https://mail.intra/", log.getString("category") + "|" + log.getString("procname")
                + "|" + log.getString("current_user") + "|" + log.getString("lifetime") + "|" + log.getString("dest_port")
                + "|" + log.getString("request_url"));
    }

    @Test
    public void startupTurnsOnTheSmChannel() {
        InitManager.Holder.INSTANCE.init();
        // idle pumps the work init started; after it the engine's SM config must verify
        // certificates, the engine's log archive must be among the collected log paths, and the
        // dispatcher must have a client.
        app.home.TunnelCardTest.idle();
        assertFalse(((NGNSMSSLConfig) engineKey("smsslConfig")).skipVerify);
        assertTrue(SysLogCollector.extraLogPaths.contains(NGNCore.getLogArchive()));
        assertNotNull(RequestDispatcher.ngnClient);
    }

    @Test
    public void spaKeyExchange() {
        LoginManager.LoginManagerHolder.INSTANCE.applyLoginData(LoginResp.parse(
                "{'ret':0,'errorcode':0,'data':{'id':3,'user_id':'alice','status':0,'ticket':'tgt-1'}}"));
        NgnService2 spa = NgnService2.InstanceHolder.instance;
        // Removing the key empties the engine's serverPublicKey, so the later asserts see only
        // this test's exchange.
        spa.removeSpaKey("test");
        assertEquals("", engineKey("serverPublicKey"));
        // the server does not know this sign-in: no key, and a retry is armed
        spa.scheduleKeyExchange("login");
        // One second of looper time lets the scheduled exchange run; the server has no record of
        // this sign-in, so the app posts MSG_SPA_KEY_EXCHANGE again.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        waitUntil(() -> spa.handler.hasMessages(NgnService2.MSG_SPA_KEY_EXCHANGE));
        assertNull(spa.getSpaKey("test"));

        String mid = app.auth2.DeviceRegister.DeviceRegisterHolder.instance.getMid();
        // A reply whose device_id differs from the requesting mid is ignored, which leaves the
        // engine's key empty.
        reply(spa, mid, mid + "-other");
        assertEquals("", engineKey("serverPublicKey"));
        reply(spa, mid, mid);
        // the engine gets the server's key and the client's private key; the app keeps its copy
        // sealed with the Android key store
        assertEquals("server-pub|client-pri", engineKey("serverPublicKey") + "|" + engineKey("clientPrivateKey"));
        assertEquals(new Pair<>("client-pri", "server-pub"), spa.getSpaKey("test"));
        // The armed retry is removed so it cannot fire during later tests.
        spa.handler.removeMessages(NgnService2.MSG_SPA_KEY_EXCHANGE);
    }

    /** What the app handed the tunnel engine. */
    static Object engineKey(String name) {
        try {
            // getDeclaredField with setAccessible reads a private field, and get(null) only works
            // because the field is static; reflection failures become assertion errors.
            java.lang.reflect.Field f = com.tencent.ngn.NGNCore.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The server's answer to an exchange the app made for device mid. */
    static void reply(NgnService2 spa, String mid, String device) {
        android.os.Bundle b = new android.os.Bundle();
        b.putInt("request_result", 0);
        b.putString("ret_msg", "{'ret':0,'errorcode':0,'data':{'server_key':'server-pub','device_id':'" + device + "'}}");
        // The callback is built with the client private key and mid the exchange used; a Bundle
        // with request_result 0 and the ret_msg JSON is what onResult receives, and idling
        // delivers any work it posts.
        new SpaKeyExchangeCallback(spa, "client-pri", mid).onResult(b);
        ShadowLooper.idleMainLooper();
    }
}
