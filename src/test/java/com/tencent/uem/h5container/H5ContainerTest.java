/*
 * Robolectric tests of the H5 container activity and its JS bridge, seen from the page's side.
 * open launches a page the way the app does and builds the activity from the intent that results.
 * call plays the page by sending a js_invoke console message with session s1 and funcId 7 to the
 * chrome client. answer then reads the reply, which the bridge loads as a javascript: URL into
 * handleMessageFromTcs. The tests cover the toolbar, errors, downloads and back handling, the UI,
 * device, storage and login APIs, network events, file choosing, and a native API reached through
 * another process's binder.
 */
package com.tencent.uem.h5container;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import app.adapter.JsonParams;
import app.auth.LoginInfo;
import app.belderel.IH5Callback;
import app.jsbridge.JsBridgeManager;
import app.login3.GetUserInfoHandler;
import app.login3.LoginManager;
import app.login3.SendTempTicketHandler;
import app.login3.WeWorkLogin;
import app.resources.ViewIds;
import com.tencent.temm.mummodule.login.view.QRCodeScanMainActivity;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.sysweb.api.ipc.AbsRemoteService;
import com.tencent.tmf.sysweb.api.jsbridge.JSBridgeEngine;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.HostJsApi;
import chooser.ChooserItem;
import com.tencent.tmf.sysweb.impl.controller.filechooser.FileChooserActivity;
import com.tencent.tmf.sysweb.impl.controller.filechooser.FileChooserDialogActivity;
import com.tencent.tmf.sysweb.impl.controller.filechooser.dialog.BottomDialog;
import com.tencent.tmf.sysweb.impl.permission.PermissionsActivity;
import com.tencent.uem.h5container.api.IH5ContainerService;
import jsapi.JsApiManager;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = H5ContainerTest.AttachedWebView.class)
public class H5ContainerTest {

    /** A device WebView answers getHandler with its UI thread's handler; the host's has no engine behind it. */
    @Implements(WebView.class)
    public static class AttachedWebView extends ShadowWebView {
        /**
         * Returns a main-looper handler, so anything posted through the WebView's handler runs
         * when the tests call idleMainLooper.
         */
        @Implementation
        protected Handler getHandler() {
            return new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Set again before each test from the current Robolectric application.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens url the way the app does: the container service's builder, apply, loadUrl. */
    static H5ContainerActivity open(String url) {
        // A plain host activity starts the container. Robolectric records the launch intent
        // instead of starting the activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IH5ContainerService service = ServiceManager.with(host).getService(IH5ContainerService.class);
        service.apply(service.createBuilder(host)).loadUrl(url);
        // getNextStartedActivity takes the intent off the queue, so each launch can be read only
        // once.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(H5ContainerActivity.class.getName(), next.getComponent().getClassName());
        // The container is built from that same intent, so it sees the extras the service's
        // builder put there.
        H5ContainerActivity a = Robolectric.buildActivity(H5ContainerActivity.class, next).setup().get();
        // Idling runs work posted during setup, such as the first load.
        ShadowLooper.idleMainLooper();
        return a;
    }

    public static WebView web(H5ContainerActivity a) {
        // Reaches through the controller's wrapper to the platform WebView that the shadows are
        // attached to.
        return (WebView) a.webController.webView.getWebView();
    }

    /** The page calls name(params) through the bridge; returns what the page got back (null: nothing). */
    static JSONObject call(WebView web, String name, String params) throws Exception {
        // The last URL before the call is kept, so answer can tell a fresh reply from what was
        // already loaded.
        String before = shadowOf(web).getLastLoadedUrl();
        // With name getVersion and params {}, this sends
        // #js_invoke#{"funcName":"getVersion","params":{},"sessionId":"s1","funcId":7}. params is
        // inserted raw, so it must already be JSON text.
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage("#js_invoke#{\"funcName\":\"" + name
                + "\",\"params\":" + params + ",\"sessionId\":\"s1\",\"funcId\":7}", "", 0, ConsoleMessage.MessageLevel.LOG));
        // Lets the bridge run the call and post its reply on the main looper.
        ShadowLooper.idleMainLooper();
        return answer(web, before);
    }

    static JSONObject answer(WebView web, String before) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        String head = "javascript:handleMessageFromTcs('onCallback', ";
        // Returns null when nothing was loaded, when the last URL is unchanged, or when it is some
        // other script such as an event. A reply exactly equal to the previous URL also counts as
        // none.
        if (url == null || url.equals(before) || !url.startsWith(head)) {
            return null;
        }
        // Drops the prefix and the final ')'. For example,
        // "javascript:handleMessageFromTcs('onCallback', {...})" leaves "{...}".
        JSONObject o = new JSONObject(url.substring(head.length(), url.length() - 1));
        // The echoed sessionId and funcId tie the reply to the call that call sent.
        assertEquals("s1", o.getString("sessionId"));
        assertEquals(7, o.getInt("funcId"));
        return o;
    }

    @Test
    public void containerPage() {
        H5ContainerActivity a = open("https://example.com/a");
        WebView web = web(a);
        assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());
        String ua = web.getSettings().getUserAgentString();
        // The user agent must carry the container's marker with a space on each side and must end
        // with the app's marker.
        assertTrue(ua, ua.contains(" TMFWeb(version/99.0.0.6) ") && ua.endsWith(" iOA/1.0.2444.0"));
        // There is no history yet, so both navigation buttons start disabled.
        assertFalse(a.goBackButton.isEnabled());
        assertFalse(a.goForwardButton.isEnabled());

        // a certificate error cancels the load
        final boolean[] cancelled = {false};
        // The SslError is null and only cancel is overridden; the flag records that the client
        // cancelled instead of proceeding.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        // the page's title goes to the toolbar; a failed page shows the error view, whose retry reloads
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page");
        assertEquals("Page", a.toolbarTitle.getText().toString());
        // The failing request is for the main frame, which is what makes the whole page switch to
        // the error view.
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://example.com/a"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            public int getErrorCode() { return android.webkit.WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "refused"; }
        });
        // The retry button sits inside the error view, so whether it is shown stands for the error
        // view.
        View error = a.findViewById(com.tencent.ioa.R.id.h5_err_retry_btn);
        assertTrue(error.isShown());
        error.performClick();
        // A single reload, after which the error view is hidden again.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertFalse(error.isShown());

        // a download asks for storage, then goes to the browser
        ((android.webkit.DownloadListener) a.webController.webView).onDownloadStart("https://example.com/f.pdf", "ua", "", "application/pdf", 10);
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        // Grants exactly the permissions named in the request page's extra, so its setup goes
        // straight on to the download.
        shadowOf(app).grantPermissions(ask.getStringArrayExtra("params_permissions"));
        Robolectric.buildActivity(PermissionsActivity.class, ask).setup();
        // Read from the application because the permission page, not the container, starts the
        // browser intent.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://example.com/f.pdf", view.getDataString());

        // back steps through the history first (telling the page), then leaves
        shadowOf(web).pushEntryToHistory("https://example.com/a");
        shadowOf(web).pushEntryToHistory("https://example.com/b");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(a.goBackButton.isEnabled());
        assertFalse(a.goForwardButton.isEnabled());
        // The first back sends onHistoryBack to the page and steps back once. The history is then
        // at its first entry, so the second back finishes the activity.
        a.onBackPressed();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("initEvent('onHistoryBack')"));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageWithOwnButtons() {
        // as the sign-in page opens it: no bottom bar, a refresh text, its own back and menu handlers
        final int[] clicks = new int[2];
        // The builder is made by hand here so that mode and watermark can be set before apply.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IH5ContainerService service = ServiceManager.with(host).getService(IH5ContainerService.class);
        com.tencent.uem.h5container.api.Builder builder = service.createBuilder(host);
        // A mode of GONE hides the bottom navigation bar.
        builder.mode = View.GONE;
        builder.showWatermark = true;
        // addButtons takes the back handler and then the menu handler; clicks[0] counts back
        // presses and clicks[1] menu clicks.
        service.apply(builder).addButtons("https://example.com/login", v -> clicks[0]++, v -> clicks[1]++);
        H5ContainerActivity a = Robolectric.buildActivity(H5ContainerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, a.navigationBar.getVisibility());
        assertEquals(View.VISIBLE, a.settingText.getVisibility());
        assertEquals("Refresh", a.settingText.getText().toString());
        // The settings button runs the page's menu handler instead of the default menu.
        a.settingsButton.performClick();
        assertEquals(1, clicks[1]);
        // once a page asks for back=true, the toolbar's home steps back instead of closing
        WebView web = web(a);
        // A page started with back=true in its URL switches the toolbar's home button to stepping
        // back.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/login?back=true", null);
        shadowOf(web).pushEntryToHistory("https://example.com/login");
        shadowOf(web).pushEntryToHistory("https://example.com/login?back=true");
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        // By now the history is at its first entry, so back runs the page's own back handler once
        // and then finishes.
        a.onBackPressed();
        assertEquals(1, clicks[0]);
        assertTrue(a.isFinishing());
    }

    @Test
    public void bridgeAndCheckJsApi() throws Exception {
        WebView web = web(open("https://example.com/a"));
        // page finished: the bridge script goes in, then sys:init
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.com/a");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:handleMessageFromTcs('sys:init'"));

        // A known API answers ret 0 together with its data.
        JSONObject r = call(web, "getVersion", "{}");
        assertEquals(0, r.getInt("ret"));
        assertEquals("1.0.0", r.getString("version"));

        // An unknown name answers ret 1 and the function_not_exist message.
        r = call(web, "nope", "{}");
        assertEquals(1, r.getInt("ret"));
        assertEquals("system:function_not_exist", r.getString("errMsg"));

        // checkJsApi maps each name in apiList to whether it is registered.
        r = call(web, "checkJsApi", "{\"apiList\":[\"getVersion\",\"nope\",\"iOA_closeH5\"]}");
        JSONObject check = r.getJSONObject("checkResult");
        assertTrue(check.getBoolean("getVersion"));
        assertFalse(check.getBoolean("nope"));
        assertTrue(check.getBoolean("iOA_closeH5"));
        // An empty apiList gives ret 2, the same code the other APIs here give for missing or
        // refused parameters.
        assertEquals(2, call(web, "checkJsApi", "{\"apiList\":[]}").getInt("ret"));
    }

    @Test
    public void uiApis() throws Exception {
        H5ContainerActivity a = open("https://example.com/a");
        WebView web = web(a);
        // The alert answers only after a button is clicked, so before is taken here and answer is
        // read after the click.
        String before = shadowOf(web).getLastLoadedUrl();
        call(web, "alert", "{\"message\":\"m\",\"okButton\":\"OK\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button answers 1, and the negative button below answers 0.
        assertEquals(1, answer(web, before).getInt("clickedButtonIndex"));
        before = shadowOf(web).getLastLoadedUrl();
        call(web, "confirm", "{\"message\":\"m\",\"okButton\":\"OK\",\"cancelButton\":\"No\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, answer(web, before).getInt("clickedButtonIndex"));

        assertEquals(0, call(web, "showToast", "{\"detail\":\"hello\"}").getInt("ret"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        call(web, "showLoading", "{}");
        // The loading indicator is an AlertDialog, and hideLoading dismisses that same dialog.
        AlertDialog loading = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        call(web, "hideLoading", "{}");
        assertFalse(loading.isShowing());
        call(web, "setTitle", "{\"title\":\"Title\",\"titleColor\":\"#ff0000\"}");
        assertEquals("Title", a.toolbarTitle.getText().toString());
        // hideOptionMenu and showOptionMenu switch the toolbar's settings button between GONE and
        // VISIBLE.
        call(web, "hideOptionMenu", "{}");
        assertEquals(View.GONE, a.settingsButton.getVisibility());
        call(web, "showOptionMenu", "{}");
        assertEquals(View.VISIBLE, a.settingsButton.getVisibility());
        call(web, "openDefaultBrowser", "{\"url\":\"https://example.com/x\"}");
        // openDefaultBrowser starts an intent whose data is the given URL.
        assertEquals("https://example.com/x", shadowOf(a).getNextStartedActivity().getDataString());

        // a sheet of buttons answers with the 1-based button, 0 for cancel
        before = shadowOf(web).getLastLoadedUrl();
        call(web, "actionSheet", "{\"buttons\":[\"x\",\"y\"],\"cancelButton\":\"c\"}");
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(ViewIds.list);
        // Position 1 is the second button, "y", so the 1-based answer is 2.
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(2, answer(web, before).getInt("clickedButtonIndex"));

        // a scanned code goes back to the page
        before = shadowOf(web).getLastLoadedUrl();
        // needResult 1 asks for the scanned text to be sent back to the page.
        call(web, "scanQRCode", "{\"needResult\":1,\"scanType\":[\"qrCode\"]}");
        Intent scan = shadowOf(a).getNextStartedActivity();
        // The scanner is only created, and afterDecode is called directly as if a code had been
        // read.
        QRCodeScanMainActivity scanner = Robolectric.buildActivity(QRCodeScanMainActivity.class, scan).create().get();
        scanner.afterDecode("https://example.com/qr");
        ShadowLooper.idleMainLooper();
        assertEquals("https://example.com/qr", answer(web, before).getString("result"));
    }

    @Test
    public void appWindowDeviceAndStorageApis() throws Exception {
        H5ContainerActivity a = open("https://example.com/a");
        WebView web = web(a);
        // The app's own package counts as installed.
        JSONObject r = call(web, "isAppInstalled", "{\"packageName_android\":\"" + app.getPackageName() + "\"}");
        assertTrue(r.getBoolean("installed"));
        assertFalse(call(web, "isAppInstalled", "{\"packageName_android\":\"no.such.app\"}").getBoolean("installed"));

        // The trailing comma keeps a match from being a mere prefix; for example, id 1 would
        // otherwise match id 12.
        String id = "\"containerId\":" + a.webController.webView.getID() + ",";
        assertTrue(call(web, "getContainerStack", "{}").getJSONArray("containerStack").toString().contains(id));
        // Closing by id takes the container out of the stack that getContainerStack reports.
        call(web, "iOA_closeH5s", "{\"containerIds\":[" + a.webController.webView.getID() + "]}");
        assertFalse(call(web, "getContainerStack", "{}").getJSONArray("containerStack").toString().contains(id));

        call(web, "setClipboardData", "{\"data\":\"copied\"}");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The test environment's default network reports as cellular.
        assertEquals("cellular", call(web, "getNetworkType", "{}").getString("networkType"));
        // location: refused without permission, else the next fix from the location manager
        r = call(web, "getLocation", "{\"type\":\"wgs84\"}");
        // Without the location permission the call is refused with ret 2.
        assertEquals(2, r.getInt("ret"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        String before = shadowOf(web).getLastLoadedUrl();
        // This reply comes only after a fix arrives, so answer is read after simulateLocation.
        call(web, "getLocation", "{\"type\":\"wgs84\"}");
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(114.0);
        shadowOf(lm).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        // The latitude from the simulated fix, 22.5, comes through unchanged.
        assertEquals(22.5, answer(web, before).getDouble("latitude"), 1e-9);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // stopWifi and startWifi switch the WifiManager's state.
        call(web, "stopWifi", "{}");
        assertFalse(wifi.isWifiEnabled());
        call(web, "startWifi", "{}");
        assertTrue(wifi.isWifiEnabled());

        call(web, "setSharedStorage", "{\"key\":\"k\",\"value\":\"v\"}");
        assertEquals("v", call(web, "getSharedStorage", "{\"key\":\"k\"}").getString("value"));
        call(web, "removeSharedStorage", "{\"key\":\"k\"}");
        // A removed key reads back as an empty string, while a call with no key at all gives ret
        // 2.
        assertEquals("", call(web, "getSharedStorage", "{\"key\":\"k\"}").getString("value"));
        assertEquals(2, call(web, "getSharedStorage", "{}").getInt("ret"));
        // no share module in this app: the page hears the failure
        assertEquals(2, call(web, "shareApp", "{\"title\":\"t\"}").getInt("ret"));

        // iOA_closeH5 with no parameters finishes the current container.
        call(web, "iOA_closeH5", "{}");
        assertTrue(a.isFinishing());
    }

    @Test
    public void networkEvents() {
        WebView web = web(open("https://example.com/a"));
        // A connectivity broadcast sends onNetworkStatusChange to the page, carrying the current
        // network type.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("initEvent('onNetworkStatusChange')") && url.contains("\"networkType\":\"cellular\""));
        Intent wifi = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // A connected Wi-Fi network info makes the page receive onWifiConnected with an SSID
        // field.
        wifi.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(wifi);
        ShadowLooper.idleMainLooper();
        url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("initEvent('onWifiConnected')") && url.contains("SSID"));
    }

    @Test
    public void imagePreviewAndFileUpload() throws Exception {
        H5ContainerActivity a = open("https://example.com/a");
        WebView web = web(a);
        // previewImage starts the preview activity, passing current and the list of urls as
        // extras.
        call(web, "previewImage", "{\"current\":\"https://example.com/1.png\",\"urls\":[\"https://example.com/1.png\",\"https://example.com/2.png\"]}");
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.tmf.image.PhotoPreviewActivity", preview.getComponent().getClassName());
        assertEquals("https://example.com/1.png", preview.getStringExtra("current"));
        assertEquals(2, preview.getStringArrayListExtra("urls").size());
        // Without current and urls the call gives ret 2.
        assertEquals(2, call(web, "previewImage", "{}").getInt("ret"));

        // <input type=file accept=image/*>: a sheet offers camera and gallery; cancel hands the page null
        final Object[] picked = {"none"};
        // picked starts as "none", so a null handed back to the page can be told apart from no
        // callback at all.
        ValueCallback<Uri[]> page = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        };
        WebChromeClient.FileChooserParams images = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, images);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // on a device the public folders sit in external storage (the host puts them apart)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("DCIM").getParentFile().toPath());
        FileChooserDialogActivity d = Robolectric.buildActivity(FileChooserDialogActivity.class, chooser).setup().get();
        ShadowLooper.idleMainLooper();
        // The bottom sheet is the dialog activity's first fragment.
        BottomDialog.CustomDialog sheet = (BottomDialog.CustomDialog) d.getSupportFragmentManager().getFragments().get(0);
        assertEquals(2, sheet.adapter.getItemCount());
        // Cancel hands the page null and closes the dialog activity.
        sheet.getView().findViewById(ViewIds.cancel).performClick();
        assertNull(picked[0]);
        assertTrue(d.isFinishing());

        // again, the user picks photos and allows the access: the permission page, then the gallery, hand the page its file
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, images);
        d = Robolectric.buildActivity(FileChooserDialogActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        sheet = (BottomDialog.CustomDialog) d.getSupportFragmentManager().getFragments().get(0);
        // Picks the sheet item whose title is title_image and clicks it through the sheet's
        // listener.
        for (ChooserItem item : sheet.items) {
            if (item.titleId == com.tencent.ioa.R.string.title_image) {
                sheet.itemClickListener.onItemClick(item);
            }
        }
        // (pages opened before the main one are sent on to it: startup.LicenseModule)
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what confirming the dialog posted, which leads to the permission page.
        ShadowLooper.idleMainLooper();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(app).grantPermissions(ask.getStringArrayExtra("params_permissions"));
        Robolectric.buildActivity(PermissionsActivity.class, ask).setup();
        FileChooserActivity gallery = Robolectric.buildActivity(FileChooserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The gallery's pick intent gets back a result with a content URI, which reaches the page
        // as a one-element array.
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/photo/1")));
        assertArrayEquals(new Uri[]{Uri.parse("content://media/photo/1")}, (Uri[]) picked[0]);
    }

    @Test
    public void loginApis() throws Exception {
        // Callbacks are cleared before and after the test, so handlers registered here do not leak
        // into other tests.
        JsApiManager.getInstance().callbacks = null;
        // The signed-in user is saved here and restored in finally.
        LoginInfo signedIn = LoginManager.LoginManagerHolder.instance.userInfo;
        IH5ContainerService service = ServiceManager.with(app).getService(IH5ContainerService.class);
        // Only these two names are registered, so checkJsApi reports iOA_getUserInfo as present
        // and iOA_callThirdPartyLogin as absent.
        service.registerCallback("iOA_getUserInfo", new GetUserInfoHandler(WeWorkLogin.getInstance()));
        service.registerCallback("iOA_sendTempTicket", new SendTempTicketHandler(WeWorkLogin.getInstance()));
        try {
            H5ContainerActivity a = open("https://example.com/login");
            WebView web = web(a);
            JSONObject check = call(web, "checkJsApi", "{\"apiList\":[\"iOA_getUserInfo\",\"iOA_callThirdPartyLogin\"]}")
                    .getJSONObject("checkResult");
            assertTrue(check.getBoolean("iOA_getUserInfo"));
            assertFalse(check.getBoolean("iOA_callThirdPartyLogin"));
            LoginInfo user = new LoginInfo();
            // The user is swapped in after the page is open and its fields are set before the
            // call, so the handler reads them when the page asks.
            LoginManager.LoginManagerHolder.instance.userInfo = user;
            user.uid = "u1";
            user.nickname = "Ann";
            JSONObject r = call(web, "iOA_getUserInfo", "{}");
            assertEquals(0, r.getInt("ret"));
            assertTrue(r.toString(), r.toString().contains("u1") && r.toString().contains("Ann"));
            // a ticket call without a ticket is refused, and the page closes
            r = call(web, "iOA_sendTempTicket", "{}");
            // A ticket call with no ticket answers ret 1003 and finishes the page.
            assertEquals(1003, r.getInt("ret"));
            assertTrue(a.isFinishing());
        } finally {
            JsApiManager.getInstance().callbacks = null;
            LoginManager.LoginManagerHolder.instance.userInfo = signedIn;
        }
    }

    @Test
    public void crossProcessBridge() throws Exception {
        // the app's own process holds a native API; the web process announces its service
        JSBridgeEngine.init(app);
        // A native API registered in the app's own process; it echoes its params wrapped under
        // "echo".
        JSBridgeEngine.get().addJsApi(new HostJsApi() {
            @Override
            public String method() {
                return "hostEcho";
            }

            @Override
            public void onJsCallNative(String param, IH5Callback callback) {
                try {
                    // Result code 0 with this JSON reaches the page as ret 0 plus the echo field.
                    callback.onResult(0, null, "{\"echo\":" + param + "}");
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }
        });
        WebView web = web(open("https://example.com/a"));
        // Maps the bind intent to the service's real binder, so the connection started by the
        // broadcast below reaches it.
        Intent bind = new Intent(app, WebProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.buildService(WebProcessService.class).create().get().onBind(bind));
        // The connect broadcast names the service class and the ":web" process, and is sent under
        // the inner broadcast permission.
        Intent hello = new Intent(JSBridgeEngine.ACTION_CONNECT_TO_WEB_SERVICE);
        hello.putExtra(JSBridgeEngine.PARAMS_SERVICE_CLASS, WebProcessService.class.getName());
        hello.putExtra(JSBridgeEngine.PARAMS_CURRENT_PROCESS, app.getPackageName() + ":web");
        app.sendBroadcast(hello, "permission_sysweb_inner_brocast");
        ShadowLooper.idleMainLooper();

        // hostEcho is not registered in the page's process, so the call goes through the bound
        // service and comes back as {"echo":{"a":5}}.
        JSONObject r = call(web, "hostEcho", "{\"a\":5}");
        assertEquals(0, r.getInt("ret"));
        assertEquals(5, r.getJSONObject("echo").getInt("a"));

        // and an event from the app's process reaches the page on screen
        JsonParams params = new JsonParams();
        params.data.put("k", "v");
        // An event broadcast from the app's process is loaded into the page as initEvent plus its
        // params.
        JSBridgeEngine.get().broadcastJsEvent("hostEvent", params);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("initEvent('hostEvent');tmfevent.tmf={\"k\":\"v\"}"));

        // an API whose process is gone answers the page with an error
        JsBridgeManager.get().addJsApi("com.example:gone", "goneApi");
        assertEquals(1, call(web, "goneApi", "{}").getInt("ret"));
    }
}

/** The web process's bridge service (its binder is the page's controller). */
class WebProcessService extends AbsRemoteService {
}
