/*
 * Checks how key renegotiation is started and finished. The first test builds a 400 reply marked
 * X-Exception 1 and passes it straight to EncryptInterceptor.decryptResponse. With
 * UseHttpsDoubleAuth off, the same Response comes back and the master secret stays; once the
 * option is on, the interceptor sets key_need_request_master_key_and_cert and empties the secret.
 * The second test turns mutual auth on, stores a server public key, sets that flag and calls
 * requestMasterKey(true), then waits until the flag is cleared.
 */
package app.encrypt;

import static org.junit.Assert.*;

import com.tencent.ioa.main.ui.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.auth2.Await;
import app.auth2.MasterKeyManager;
import app.crypto.keys.KeyManager;
import enums.LocalStore;
import framework.config.Framework;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** A reply marked X-Exception: 1 (the server could not decrypt): with mutual auth on, keys are dropped for renegotiation. */
@RunWith(RobolectricTestRunner.class)
public class MasterKeyTest {
    @Test
    public void xExceptionClearsTheKeysOnlyWithMutualAuth() throws Exception {
        Pages.app();
        KeyManager keys = KeyManager.InstanceHolder.instance;
        keys.saveKeys("ca", "cert", "pwd", "secret");
        // The request only serves to build the Response; the test never sends it.
        Request request = new Request.Builder().url("http://127.0.0.1:1/cmd.cgi?cmd=40006002").build();
        Response refused = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(400).message("refused")
                .header("X-Exception", "1").body(ResponseBody.create(null, "{\"RetCode\":1}")).build();
        EncryptInterceptor interceptor = new EncryptInterceptor();

        // mutual auth off (this build's config): nothing changes
        assertSame(refused, interceptor.decryptResponse(request.url().toString(), refused));
        assertEquals("secret", keys.getMasterSecret());
        assertFalse(keys.store.getBoolean("key_need_request_master_key_and_cert", false));

        // Mutual auth is switched on in the framework's default config, which decryptResponse
        // reads.
        Framework.Defaults.defaultInstance.config.putConfig("UseHttpsDoubleAuth", true);
        interceptor.decryptResponse(request.url().toString(), refused);
        assertTrue(keys.store.getBoolean("key_need_request_master_key_and_cert", false));
        assertEquals("", keys.getMasterSecret());
    }

    @Test
    public void theTicketCheckRequestsNewKeysOnceTheServerRefusedTheOldOnes() throws Exception {
        Pages.app();
        KeyManager keys = KeyManager.InstanceHolder.instance;
        Framework.Defaults.defaultInstance.config.putConfig("UseHttpsDoubleAuth", true);
        LocalStore.Holder.INSTANCE.prefs.putString("key_server_public_key", "key");
        keys.store.putBoolean("key_need_request_master_key_and_cert", true);

        MasterKeyManager.getInstance().requestMasterKey(true);
        // The default of true means a missing entry does not count as cleared; only an explicit
        // false ends the wait.
        Await.until(() -> !keys.store.getBoolean("key_need_request_master_key_and_cert", true));
    }
}
