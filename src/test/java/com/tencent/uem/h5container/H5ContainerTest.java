package com.tencent.uem.h5container;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.sysweb.impl.permission.PermissionsActivity;
import com.tencent.uem.h5container.api.IH5ContainerService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = H5ContainerTest.AttachedWebView.class)
public class H5ContainerTest {

    /** A device WebView answers getHandler with its UI thread's handler; the host's has no engine behind it. */
    @Implements(WebView.class)
    public static class AttachedWebView extends ShadowWebView {
        @Implementation
        protected Handler getHandler() {
            return new Handler(Looper.getMainLooper());
        }
    }

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the build gives the package its version (the manifest here names none)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
    }

    /** Opens url the way the app does: the container service's builder, apply, loadUrl. */
    static ActivityController<H5ContainerActivity> open(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IH5ContainerService service = ServiceManager.with(host).getService(IH5ContainerService.class);
        service.apply(service.createBuilder(host)).loadUrl(url);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(H5ContainerActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<H5ContainerActivity> c = Robolectric.buildActivity(H5ContainerActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    static WebView web(H5ContainerActivity a) {
        return (WebView) a.webController.webView.getWebView();
    }

    /** The page calls name(params) through the bridge; returns what the page got back (null: nothing). */
    static JSONObject call(WebView web, String name, String params) throws Exception {
        String before = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage("#js_invoke#{\"funcName\":\"" + name
                + "\",\"params\":" + params + ",\"sessionId\":\"s1\",\"funcId\":7}", "", 0, ConsoleMessage.MessageLevel.LOG));
        ShadowLooper.idleMainLooper();
        return answer(web, before);
    }

    static JSONObject answer(WebView web, String before) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        String head = "javascript:handleMessageFromTcs('onCallback', ";
        if (url == null || url.equals(before) || !url.startsWith(head)) {
            return null;
        }
        JSONObject o = new JSONObject(url.substring(head.length(), url.length() - 1));
        assertEquals("s1", o.getString("sessionId"));
        assertEquals(7, o.getInt("funcId"));
        return o;
    }

    @Test
    public void containerPage() {
        ActivityController<H5ContainerActivity> c = open("https://example.com/a");
        H5ContainerActivity a = c.get();
        WebView web = web(a);
        assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());
        String ua = web.getSettings().getUserAgentString();
        assertTrue(ua, ua.contains(" TMFWeb(version/99.0.0.6) ") && ua.endsWith(" iOA/1.0.2444.0"));
        assertFalse(a.goBackButton.isEnabled());
        assertFalse(a.goForwardButton.isEnabled());

        // a certificate error cancels the load
        final boolean[] cancelled = {false};
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        // a download asks for storage, then goes to the browser
        ((android.webkit.DownloadListener) a.webController.webView).onDownloadStart("https://example.com/f.pdf", "ua", "", "application/pdf", 10);
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(app).grantPermissions(ask.getStringArrayExtra("params_permissions"));
        Robolectric.buildActivity(PermissionsActivity.class, ask).setup();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://example.com/f.pdf", view.getDataString());

        // back steps through the history first (telling the page), then leaves
        shadowOf(web).pushEntryToHistory("https://example.com/a");
        shadowOf(web).pushEntryToHistory("https://example.com/b");
        a.onBackPressed();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("initEvent('onHistoryBack')"));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bridgeAndCheckJsApi() throws Exception {
        WebView web = web(open("https://example.com/a").get());
        // page finished: the bridge script goes in, then sys:init
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.com/a");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:handleMessageFromTcs('sys:init'"));

        JSONObject r = call(web, "getVersion", "{}");
        assertEquals(0, r.getInt("ret"));
        assertEquals("1.0.0", r.getString("version"));

        r = call(web, "nope", "{}");
        assertEquals(1, r.getInt("ret"));
        assertEquals("system:function_not_exist", r.getString("errMsg"));

        r = call(web, "checkJsApi", "{\"apiList\":[\"getVersion\",\"nope\",\"iOA_closeH5\"]}");
        JSONObject check = r.getJSONObject("checkResult");
        assertTrue(check.getBoolean("getVersion"));
        assertFalse(check.getBoolean("nope"));
        assertTrue(check.getBoolean("iOA_closeH5"));
        assertEquals(2, call(web, "checkJsApi", "{\"apiList\":[]}").getInt("ret"));
    }

    @Test
    public void uiApis() throws Exception {
        H5ContainerActivity a = open("https://example.com/a").get();
        WebView web = web(a);
        String before = shadowOf(web).getLastLoadedUrl();
        call(web, "alert", "{\"message\":\"m\",\"okButton\":\"OK\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, answer(web, before).getInt("clickedButtonIndex"));
        before = shadowOf(web).getLastLoadedUrl();
        call(web, "confirm", "{\"message\":\"m\",\"okButton\":\"OK\",\"cancelButton\":\"No\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, answer(web, before).getInt("clickedButtonIndex"));

        assertEquals(0, call(web, "showToast", "{\"detail\":\"hello\"}").getInt("ret"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        call(web, "showLoading", "{}");
        AlertDialog loading = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        call(web, "hideLoading", "{}");
        assertFalse(loading.isShowing());
        call(web, "setTitle", "{\"title\":\"Title\",\"titleColor\":\"#ff0000\"}");
        assertEquals("Title", a.toolbarTitle.getText().toString());
        call(web, "hideOptionMenu", "{}");
        assertEquals(View.GONE, a.settingsButton.getVisibility());
        call(web, "showOptionMenu", "{}");
        assertEquals(View.VISIBLE, a.settingsButton.getVisibility());
        call(web, "openDefaultBrowser", "{\"url\":\"https://example.com/x\"}");
        assertEquals("https://example.com/x", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void appWindowDeviceAndStorageApis() throws Exception {
        H5ContainerActivity a = open("https://example.com/a").get();
        WebView web = web(a);
        JSONObject r = call(web, "isAppInstalled", "{\"packageName_android\":\"" + app.getPackageName() + "\"}");
        assertTrue(r.getBoolean("installed"));
        assertFalse(call(web, "isAppInstalled", "{\"packageName_android\":\"no.such.app\"}").getBoolean("installed"));

        JSONObject stack = call(web, "getContainerStack", "{}");
        assertTrue(stack.getJSONArray("containerStack").toString(),
                stack.getJSONArray("containerStack").toString().contains("\"containerId\":" + a.webController.webView.getID()));

        call(web, "setClipboardData", "{\"data\":\"copied\"}");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clip.getPrimaryClip().getItemAt(0).getText().toString());
        System.out.println("net " + call(web, "getNetworkType", "{}"));
        r = call(web, "getLocation", "{\"type\":\"wgs84\"}");
        assertEquals(2, r.getInt("ret"));
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        call(web, "stopWifi", "{}");
        assertFalse(wifi.isWifiEnabled());
        call(web, "startWifi", "{}");
        assertTrue(wifi.isWifiEnabled());

        call(web, "setSharedStorage", "{\"key\":\"k\",\"value\":\"v\"}");
        assertEquals("v", call(web, "getSharedStorage", "{\"key\":\"k\"}").getString("value"));
        call(web, "removeSharedStorage", "{\"key\":\"k\"}");
        assertEquals("", call(web, "getSharedStorage", "{\"key\":\"k\"}").getString("value"));
        assertEquals(2, call(web, "getSharedStorage", "{}").getInt("ret"));

        call(web, "iOA_closeH5", "{}");
        assertTrue(a.isFinishing());
    }

    @Test
    public void networkEvent() {
        WebView web = web(open("https://example.com/a").get());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("initEvent('onNetworkStatusChange')") && url.contains("networkType"));
    }
}
