/*
 * Runs the Wi-Fi access page, which fetches this device's certificate from the company server and
 * installs it as an EAP-TLS network. signIn starts a local CompanyServer holding one user and one
 * device, points LoginView at it and signs in. configure opens WiFiAccessActivity with the extras
 * the home card passes and taps the button, and certificate issues RSA-signed X.509 certificates.
 * The first test covers a missing certificate, then install, join timeout and the home-page
 * validity check. The second covers the hidden card, the screen-lock requirement and a missing
 * certificate URL. server is static and shared by the helpers, so tearDown stops whichever one is
 * running.
 */
package com.elnerel.wifiaccess;

import static app.auth2.Await.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.view.View;

import com.tencent.ioa.main.ui.fragment.MainFragment;
import com.tencent.temm.mummodule.secondarypsw.GestureLockTest;
import com.tencent.tmf.android.api.ServiceManager;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.auth.LoginInfo;
import app.auth.LoginView;
import app.auth2.GuidManager;
import app.auth2.InitManager;
import app.companyconfig.StrategyConfigParser;
import app.home.TunnelCardTest;
import app.resources2.StringRes;
import enums.LocalStore;
import stubserver.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class WiFiAccessTest {
    static CompanyServer server;

    @After
    public void tearDown() {
        TunnelCardTest.closeMain();
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The stand-in, holding this device's Wi-Fi certificate when one is given, and the user signed in on the device. */
    static String signIn(String guid, JSONObject wifiCert) throws Exception {
        // putOpt skips the wifiCert key when it is null, so the device entry then carries no
        // certificate at all.
        JSONObject device = new JSONObject().put("guid", guid).put("mid", "M1").put("authorized", true).putOpt("wifiCert", wifiCert);
        server = new CompanyServer(new JSONObject("{'users':[{'id':1,'account':'alice','password':'alice-pass-1'}],"
                + "'codec':{'key':'AES_KEY_16_BYTES','iv':'AES_IV_16_BYTES_'}}").put("devices", new JSONArray().put(device)), new File("."));
        int port = server.start();
        String url = server.address() + ":" + port;
        LoginView login = ServiceManager.with(RuntimeEnvironment.getApplication()).getService(LoginView.class);
        // The login server list is replaced by this one server, so sign-in and later requests go
        // to it.
        login.setItems(Collections.singletonList(url));
        login.putCredentials(guid, "M1");
        GestureLockTest.signIn();
        return url;
    }

    /** The page with the extras the home card gives it, after the user taps to configure. */
    static WiFiAccessActivity configure(String certUrl) {
        LoginInfo user = ServiceManager.with(RuntimeEnvironment.getApplication()).getService(LoginView.class).getUserInfo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WiFiAccessActivity.class)
                .putExtra("cert_requestUrl", certUrl).putExtra("wifi_ssid", "CorpNet")
                .putExtra("deviceId", GuidManager.GuidManagerHolder.instance.getGuid()).putExtra("ticket", user.avatar)
                .putExtra("userId", user.uid);
        WiFiAccessActivity wifi = Robolectric.buildActivity(WiFiAccessActivity.class, intent).setup().get();
        // The tap starts the flow; its outcome shows later through the page's handler and views.
        wifi.operateButton.performClick();
        return wifi;
    }

    static X509Certificate certificate(String subject, PublicKey key, PrivateKey issuerKey, long serial) throws Exception {
        long now = System.currentTimeMillis();
        // The certificate is valid from a minute ago to a day ahead, so it is already valid when
        // checked. The issuer is always CN=Corp CA. Serial 1 gets a critical CA basic constraint,
        // and any other serial an end-entity one.
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name("CN=Corp CA"),
                BigInteger.valueOf(serial), new Date(now - 60_000), new Date(now + 86_400_000), new X500Name(subject), key)
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(serial == 1))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
    }

    @Test
    public void certificateOfThisDeviceIsInstalledAndItsSerialChecksOut() throws Exception {
        InitManager.Holder.INSTANCE.init();
        until(() -> GuidManager.GuidManagerHolder.instance.guidInitialized);
        String guid = GuidManager.GuidManagerHolder.instance.getGuid();
        Application app = RuntimeEnvironment.getApplication();
        // The keyguard is marked secure because, as the second test shows, the page will not ask
        // for a certificate without a screen lock.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);

        // a device the data file holds no certificate for gets the app's failure message
        WiFiAccessActivity wifi = configure(signIn(guid, null));
        until(() -> wifi.failButton.getVisibility() == View.VISIBLE);
        // The failure text is the app's server-error string followed by the server's own message.
        assertTrue(wifi.tipsText.getText().toString(), wifi.tipsText.getText().toString()
                .startsWith(app.getString(StringRes.wifi_server_error) + "no certificate for this device"));
        // signIn overwrites the static field, so the first server is stopped here or it would keep
        // running unreferenced.
        server.stop();

        // the device's certificate (a PKCS12 with its key, and the CA in PEM), as the data file holds it
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        KeyPair caKeys = rsa.generateKeyPair();
        KeyPair deviceKeys = rsa.generateKeyPair();
        X509Certificate ca = certificate("CN=Corp CA", caKeys.getPublic(), caKeys.getPrivate(), 1);
        X509Certificate client = certificate("CN=dev01", deviceKeys.getPublic(), caKeys.getPrivate(), 0x5eed);
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        p12.load(null, null);
        // The chain is stored as the client then the CA under alias dev01; the same password is
        // sent as pwd so the app can open the PKCS12.
        p12.setKeyEntry("dev01", deviceKeys.getPrivate(), "p12-pass".toCharArray(), new Certificate[]{client, ca});
        ByteArrayOutputStream p12Bytes = new ByteArrayOutputStream();
        p12.store(p12Bytes, "p12-pass".toCharArray());
        // The MIME encoder splits the base64 into lines of 76 characters, the usual PEM body
        // layout.
        String pem = "-----BEGIN CERTIFICATE-----\n" + java.util.Base64.getMimeEncoder().encodeToString(ca.getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        String certUrl = signIn(guid, new JSONObject().put("ca", pem).put("pwd", "p12-pass")
                .put("cert", java.util.Base64.getEncoder().encodeToString(p12Bytes.toByteArray())));

        // it comes back and is installed as an EAP-TLS network, which the page then joins
        WiFiAccessActivity installed = configure(certUrl);
        // Either outcome ends the wait, so a failed install is caught by the asserts below rather
        // than by a timeout.
        until(() -> installed.handler.hasMessages(2) || installed.failButton.getVisibility() == View.VISIBLE);
        // Serial 0x5eed is stored as lowercase hex under a key that ends with the SSID.
        assertEquals("5eed", LocalStore.Holder.INSTANCE.prefs.getString("KEY_WiFi_cert_serialNumber_CorpNet", ""));
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration network = wifiManager.getConfiguredNetworks().get(0);
        // The SSID is stored wrapped in double quotes, the WifiConfiguration form for a plain-text
        // network name.
        assertEquals("\"CorpNet\"", network.SSID);
        assertEquals(WifiEnterpriseConfig.Eap.TLS, network.enterpriseConfig.getEapMethod());
        // The identity equals the client certificate's CN.
        assertEquals("dev01", network.enterpriseConfig.getIdentity());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After 2 s of looper time the network the page added is the one it enabled.
        assertEquals(network.networkId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);
        // joining is the device's part: on this host it never happens, and the page times out
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // Thirty more seconds of looper time with no connection leads to the timeout message.
        assertEquals(app.getString(StringRes.wifi_config_timeout), installed.tipsText.getText().toString());

        // the home page asks the stand-in about the installed certificate: valid (0)
        StrategyConfigParser.SingletonHolder.instance.parseNacConfig(new JSONObject("{'Version':1,'Data':{'Configs':[{'Details':"
                + "{'Method':'3','NACDetails':{'WifiSsid':'CorpNet','WifiEnable':'1','CertUrl':'" + certUrl + "'}}}]}}"));
        MainFragment page = TunnelCardTest.openMain();
        // The state is set to -1 first, so the wait below sees a real change to 0 and not a
        // leftover value.
        page.wifiConfigViewModel.setState(-1);
        page.scanStateListener.onConfigFetched(null);
        until(() -> Integer.valueOf(0).equals(page.wifiConfigViewModel.state.getValue()));
        assertEquals(0, LocalStore.Holder.INSTANCE.prefs.getInt("KEY_CARD_status", -1));
    }

    @Test
    public void unlicensedCardHiddenAndPageNeedsAScreenLock() throws Exception {
        // the company config names a Wi-Fi access network (NAC method 3)
        StrategyConfigParser.SingletonHolder.instance.parseNacConfig(new JSONObject("{'Version':1,'Data':{'Configs':[{'Details':"
                + "{'Method':'3','NACDetails':{'WifiSsid':'CorpNet','WifiEnable':'1','CertUrl':'http://127.0.0.1:9'}}}]}}"));
        MainFragment page = TunnelCardTest.openMain();
        // The second card stays hidden even though the NAC config names a network.
        assertFalse(page.mainViewModel.secondCardVisible.getValue());

        // the page as the card opens it: without a screen lock no certificate is asked for
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WiFiAccessActivity.class)
                .putExtra("cert_requestUrl", "http://127.0.0.1:9").putExtra("wifi_ssid", "CorpNet")
                .putExtra("deviceId", "guid").putExtra("ticket", "tgt").putExtra("userId", "alice");
        WiFiAccessActivity wifi = Robolectric.buildActivity(WiFiAccessActivity.class, intent).setup().get();
        wifi.operateButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(wifi.getString(app.resources2.StringRes.wifi_config_lock_error), wifi.tipsText.getText().toString());
        assertEquals(View.VISIBLE, wifi.failButton.getVisibility());
        assertEquals(View.GONE, wifi.operateButton.getVisibility());
        // No message 1 queued shows that no certificate request was scheduled.
        assertFalse(wifi.handler.hasMessages(1));

        // without a certificate address the page closes
        intent.removeExtra("cert_requestUrl");
        // Without cert_requestUrl the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(WiFiAccessActivity.class, intent).setup().get().isFinishing());
    }
}
