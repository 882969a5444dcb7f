/*
 * Checks the policy step of the init chain against a local stub server. The first test points the
 * stored company config at the stub server's port and runs init. It then waits until the policy's
 * values reach the key store and local prefs: the new-certificate key, the request interval, the
 * server-certificate check and the policy hash. It then fires a second request and checks that an
 * unchanged hash leaves a reset flag alone while the next request is queued again. The second test
 * gives the response handler a reply whose BusinessList holds bare numbers instead of config
 * objects, and checks that no hash is stored.
 */
package app.companyconfig;

import static app.auth2.Await.start;
import static app.auth2.Await.until;
import static org.junit.Assert.*;

import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.auth2.InitManager;
import app.crypto.keys.KeyManager;
import enums.LocalStore;
import stubserver.CompanyServer;

/** The server-certificate / channel policy (cmd 40006638), started by the init chain. */
@RunWith(RobolectricTestRunner.class)
public class ServerCertPolicyTest {
    @Test
    public void policyFlagsAreStoredAndAnUnchangedPolicyChangesNothing() throws Exception {
        // The stub serves business 170 with three configs: check_svr_certs off, proto_type 1 and
        // cron_interval 15. The assertions below expect the check flag false and the interval 15.
        CompanyServer server = new CompanyServer(new JSONObject("{\"businesses\":[{\"BusinessId\":170,\"Version\":2,\"Data\":{\"Configs\":["
                + "{\"Name\":\"check_svr_certs\",\"Details\":{\"ioa_client\":\"off\"}},{\"Name\":\"proto_type\",\"Details\":{\"proto\":\"1\"}},"
                + "{\"Name\":\"cron_interval\",\"Details\":{\"value\":\"15\"}}]}}]}"), new File("."));
        // start returns the port it bound, which is spliced into the company config so the init
        // chain's requests reach this server.
        int port = server.start();
        try {
            start();
            LocalStore store = LocalStore.Holder.INSTANCE;
            // One short-connection server entry of Type 3, pointing at loopback and the stub's
            // port; the policy request is sent to it.
            store.setCompanyConfig("{\"RetCode\":0,\"Server\":{\"ShortConnSvr\":[{\"Type\":3,\"IP\":\"127.0.0.1\",\"Port\":" + port
                    + ",\"ProtoType\":\"http\",\"SetId\":0}]}}");
            InitManager.Holder.INSTANCE.init();
            KeyManager keys = KeyManager.InstanceHolder.instance;
            // until polls the condition. The -1 default means the key stays absent until the
            // policy reply has been handled.
            until(() -> keys.store.getInt("KEY_USE_NEW_CERT_KEY", -1) == 1);
            until(() -> store.prefs.getInt("key_request_6638_interval_time", 0) == 15);
            assertFalse(keys.store.getBoolean("key_need_check_server_certs", true));
            // A non-empty hash is what the second request sends back, and the second half of the
            // test relies on it.
            assertFalse(store.prefs.getString("key_6638_Policy_Md5", "").isEmpty());

            // the next request: same PolicyMd5, the stored flags stay as they are
            keys.store.putInt("KEY_USE_NEW_CERT_KEY", 0);
            PolicyConfigLoader loader = PolicyConfigLoader.ConfigHolder.instance;
            // Message 1 on the loader's handler starts the next policy request. The loop gives the
            // main looper and the reply about one second, 20 rounds of 50 ms, to finish.
            loader.handler.sendEmptyMessage(1);
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // Still 0, so the reply with the same PolicyMd5 did not apply the flags again.
            assertEquals(0, keys.store.getInt("KEY_USE_NEW_CERT_KEY", -1));
            // A pending message 1 shows that the following request was scheduled.
            assertTrue(loader.handler.hasMessages(1));
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void aPolicyWhoseListFailsToParseKeepsNoHash() {
        Bundle reply = new Bundle();
        // request_result 0 and RetCode 0 both mark success, so only turning BusinessList into
        // configs can go wrong.
        reply.putInt("request_result", 0);
        reply.putString("ret_msg", "{\"RetCode\":0,\"PolicyMd5\":\"m1\",\"BusinessList\":[170]}");
        // The handler is built with null and fed the reply directly, with no server involved.
        new StrategyResponseHandler(null).onResult(reply);
        // the next request sends no hash, so the server sends the list again
        assertEquals("", LocalStore.Holder.INSTANCE.prefs.getString("key_6638_Policy_Md5", ""));
    }
}
