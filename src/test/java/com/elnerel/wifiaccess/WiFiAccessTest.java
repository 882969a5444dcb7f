package com.elnerel.wifiaccess;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.tencent.ioa.main.ui.fragment.MainFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.companyconfig.StrategyConfigParser;
import app.home.TunnelCardTest;

@RunWith(RobolectricTestRunner.class)
public class WiFiAccessTest {
    @After
    public void tearDown() {
        TunnelCardTest.closeMain();
    }

    @Test
    public void unlicensedCardHiddenAndPageNeedsAScreenLock() throws Exception {
        // the company config names a Wi-Fi access network (NAC method 3)
        StrategyConfigParser.SingletonHolder.instance.parseNacConfig(new JSONObject("{'Version':1,'Data':{'Configs':[{'Details':"
                + "{'Method':'3','NACDetails':{'WifiSsid':'CorpNet','WifiEnable':'1','CertUrl':'http://127.0.0.1:9'}}}]}}"));
        MainFragment page = TunnelCardTest.openMain();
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
        assertFalse(wifi.handler.hasMessages(1));

        // without a certificate address the page closes
        intent.removeExtra("cert_requestUrl");
        assertTrue(Robolectric.buildActivity(WiFiAccessActivity.class, intent).setup().get().isFinishing());
    }
}
