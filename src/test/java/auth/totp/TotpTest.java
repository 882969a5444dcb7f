/*
 * Covers the token card's TOTP support: TotpManager binds a token from a scanned otpauth QR
 * string, and TotpGenerator computes the codes. The first test signs in alice and clears the
 * stored QR under k_t_r_d. It resets the singleton and feeds QR strings, then simulates two
 * restarts by nulling the singleton and building the home view model each time. The second checks
 * generator output for three HMAC algorithms and an empty key. signOut logs out after each test
 * and pumps the looper so the logout's posted work finishes.
 */
package auth.totp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

import app.auth2.CommonUtils;
import app.login2.LoginManager;
import app.login2.LoginResp;
import enums.LocalStore;

/** The token card's code: bound by an otpauth://totp/ QR of the signed-in user, kept offline, RFC 6238 codes. */
@RunWith(RobolectricTestRunner.class)
public class TotpTest {
    static String qr(String user) {
        // The secret and parameters are fixed; only the user in the label varies, and that user is
        // what the manager compares with the signed-in one.
        return "otpauth://totp/iOA:" + user + "?secret=MTKlGAZ3Fxn1QOGcFcD3Esf1MCO=&issuer=iOA&algorithm=SHA1&digits=6&period=30";
    }

    @After
    public void signOut() {
        CommonUtils.logout(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void onlyTheSignedInUsersCodeIsKeptAndItSurvivesRestarts() {
        LoginManager.LoginManagerHolder.INSTANCE.applyLoginData(LoginResp.parse(
                "{\"ret\":0,\"errorcode\":0,\"data\":{\"id\":1,\"user_id\":\"alice\",\"status\":0,\"ticket\":\"t-1\"}}"));
        LocalStore.Prefs prefs = LocalStore.Holder.INSTANCE.prefs;
        prefs.putString("k_t_r_d", "");
        // Nulling the instance makes getInstance build a fresh manager that reads from the
        // preferences.
        TotpManager.instance = null;
        // What the home page does with a scanned code (request 101).
        TotpManager totp = TotpManager.getInstance();
        // A QR naming another user still parses, but toShow gives -2 and nothing is stored; a
        // non-otpauth URL is rejected outright.
        assertTrue(totp.parseData(qr("bob")));
        assertEquals(-2, totp.toShow());
        assertEquals("", prefs.getString("k_t_r_d", ""));
        assertFalse(totp.parseData("https://example.invalid/login"));
        assertTrue(totp.parseData(qr("alice")));
        assertEquals(0, totp.toShow());
        assertEquals(qr("alice"), prefs.getString("k_t_r_d", ""));
        // Two restarts: the home page shows the card from the stored code each time.
        for (int start = 1; start <= 2; start++) {
            TotpManager.instance = null;
            // With the singleton reset, each new view model rebuilds from the stored QR and shows
            // the first card.
            assertTrue(new MainFragmentViewModel().firstCardVisible.getValue());
        }
        assertEquals(qr("alice"), prefs.getString("k_t_r_d", ""));
    }

    @Test
    public void generatorMatchesRfc6238() {
        TotpGenerator generator = TotpGenerator.Holder.INSTANCE;
        // The generator is a shared holder instance, so its step is set before the checks to make
        // them independent of any earlier value.
        generator.timeStep = 30;
        byte[] seed = "12345678901234567890".getBytes(StandardCharsets.US_ASCII);
        byte[] seed32 = "12345678901234567890123456789012".getBytes(StandardCharsets.US_ASCII);
        byte[] seed64 = "1234567890123456789012345678901234567890123456789012345678901234".getBytes(StandardCharsets.US_ASCII);
        // The seeds are ASCII digits of 20, 32 and 64 bytes, paired with SHA1, SHA256 and SHA512;
        // each call asks for 8 digits.
        assertEquals("94287082", generator.generateTotp(seed, generator.counterToHex(59), "8", "HmacSHA1"));
        assertEquals("07081804", generator.generateTotp(seed, generator.counterToHex(1111111109), "8", "HmacSHA1"));
        assertEquals("46119246", generator.generateTotp(seed32, generator.counterToHex(59), "8", "HmacSHA256"));
        assertEquals("47863826", generator.generateTotp(seed64, generator.counterToHex(20000000000L), "8", "HmacSHA512"));
        // An empty key yields an empty string rather than a code or an exception.
        assertEquals("", generator.generateTotp(new byte[0], generator.counterToHex(59), "6", "HmacSHA1"));
    }
}
