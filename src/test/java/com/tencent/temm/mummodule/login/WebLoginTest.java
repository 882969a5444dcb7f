/*
 * Drives the version-2 web sign-in under Robolectric. start sets status code 2, the gateway list
 * and the device credentials, then opens a SettingFragment page so that an activity sits beneath
 * the login pages. open builds each started activity from its intent and records its controller,
 * so that close can destroy them in order. The first test picks the live gateway of two, posts the
 * login form to the server and feeds the page's console message into the web view, then checks the
 * callback and the signed-in uid. The other tests send bridge calls for third-party sign-in,
 * checking their return codes and the SSO return link, and check that a desktop QR link opens in
 * the web container.
 */
package com.tencent.temm.mummodule.login;

import static app.auth2.Await.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.tencent.ioa.feishu.FeiShuActivity;
import com.tencent.ioa.main.MainActivity;
import com.tencent.ioa.main.ui.Pages;
import com.tencent.ioa.main.ui.fragment.SettingFragment;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.temm.mummodule.login.v2.view.PickHiQUrlPage;
import com.tencent.temm.mummodule.login.v2.view.RespondSSOLoginPage;
import com.tencent.temm.mummodule.service.LoginService;
import com.tencent.uem.h5container.H5ContainerActivity;
import com.tencent.uem.h5container.H5ContainerTest;
import com.tencent.uem.h5container.api.IH5ContainerService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.auth.LoginView;
import app.login.LoginNetworkHelper;
import app.login3.GetUserInfoHandler;
import app.login3.PcLoginHandler;
import app.storage.LocalStorage;
import jsapi.JsApiManager;
import stubserver.CompanyServer;
import ui.common.ContainerNavigator;

/** Sign-in through the web login page (v2): its URL pick, the page's native calls, desktop login by QR. */
@RunWith(RobolectricTestRunner.class)
public class WebLoginTest {
    /**
     * Null in tests that never create a server, which close checks before stopping it.
     */
    CompanyServer server;
    /**
     * Kept in opening order, because back relies on the last entry being the topmost page.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        Pages.closeAll();
        if (server != null) {
            server.stop();
        }
    }

    /** A signed-out app on login version 2 whose login gateways are the given addresses, with a page on top. */
    LoginView start(String... gateways) {
        // Passing null means the app begins signed out.
        Pages.signIn(null);
        LoginView login = new LoginService();
        login.setStatusCode(2);
        login.setItems(Arrays.asList(gateways));
        login.putCredentials("g1", "m1");
        // The navigator starts the activity through the application. started then fetches that
        // intent and open builds it, giving a page from which later activities start.
        ContainerNavigator.startContainerActivity(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class,
                SettingFragment.class.getName(), null, null);
        open(CommonFragmentActivity.class, started(CommonFragmentActivity.class));
        return login;
    }

    <T extends Activity> T open(Class<T> page, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(page, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The page opened last has finished: it goes, and the one below it comes back. */
    void back() {
        // Destroys the top controller, then pauses and resumes the one below, as when it returns
        // to the front. It needs at least two open pages, or get throws.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        opened.get(opened.size() - 1).pause().resume();
    }

    static List<String> targets(List<ResolveInfo> found) {
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : found) {
            names.add(info.activityInfo.name);
        }
        return names;
    }

    Intent started(Class<?> page) {
        // Takes the application's next started intent, which removes it from the queue. The assert
        // makes the test fail if that intent targets an unexpected class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    @Config(shadows = H5ContainerTest.AttachedWebView.class)
    public void loginPagePicksTheGatewayThatAnswersAndItsTicketSignsIn() throws Exception {
        // Seeds one account and device g1/m1 marked authorized.
        server = new CompanyServer(new JSONObject("{\"users\":[{\"id\":1,\"account\":\"alice\",\"password\":\"alice-pass-1\",\"name\":\"Alice\"}],"
                + "\"devices\":[{\"guid\":\"g1\",\"mid\":\"m1\",\"authorized\":true}],"
                + "\"codec\":{\"key\":\"AES_KEY_16_BYTES\",\"iv\":\"AES_IV_16_BYTES_\"}}"), new File("."));
        int port = server.start();
        String live = server.address() + ":" + port;
        // This address comes first in the list and does not answer, so the pick must end on the
        // live one.
        String dead = "http://127.0.0.1:1";
        LoginView login = start(dead, live);
        // the gateway that worked last time is tried first
        LoginNetworkHelper.LoginNetworkHolder.instance.lastLoginH5Url = live;
        // restoreState(null) starts the URL pick page. That page finishes once it has a working
        // gateway, stored under k_l_w_l_h_u.
        login.restoreState(null);
        PickHiQUrlPage pick = open(PickHiQUrlPage.class, started(PickHiQUrlPage.class));
        until(pick::isFinishing);
        assertEquals(live, LocalStorage.Holder.INSTANCE.mmkv.getString("k_l_w_l_h_u", ""));
        Intent page = started(H5ContainerActivity.class);
        String url = page.getStringExtra("DATA_ARGS_url");
        // The container gets the chosen gateway's login page, with the device mid and a language
        // parameter.
        assertEquals(live + "/akpage/login?mid=m1&hl=en-US", url);

        // the user signs in on the page (the test posts its form); the page hands its one-time ticket to the app
        H5ContainerActivity container = open(H5ContainerActivity.class, page);
        HttpURLConnection form = (HttpURLConnection) new URL(url).openConnection();
        form.setDoOutput(true);
        form.getOutputStream().write("account=alice&password=alice-pass-1".getBytes(StandardCharsets.UTF_8));
        String html = new String(form.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Extracts the argument of the page's console.log call from the HTML: 12 is the length of
        // "console.log(", and the argument ends at the last ");". Wrapped in brackets it parses as
        // a JSON array whose first string is the message handed to the web chrome client, as the
        // page's own console call would deliver it.
        String log = html.substring(html.indexOf("console.log(") + 12, html.lastIndexOf(");"));
        WebView web = H5ContainerTest.web(container);
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage(new JSONArray("[" + log + "]").getString(0),
                "", 0, ConsoleMessage.MessageLevel.LOG));
        // The app answers the page by loading a javascript: URL that calls handleMessageFromTcs
        // with 'onCallback' and a JSON argument. The test polls until such a URL is loaded.
        String head = "javascript:handleMessageFromTcs('onCallback', ";
        until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(head));
        String answer = shadowOf(web).getLastLoadedUrl();
        // Strips the prefix and the trailing ')' to get the JSON, whose ret must be 0.
        assertEquals(0, new JSONObject(answer.substring(head.length(), answer.length() - 1)).getInt("ret"));
        assertEquals("alice", app.login3.LoginManager.LoginManagerHolder.instance.userInfo.uid);
        assertTrue(container.isFinishing());
    }

    @Test
    public void pageCallsThirdPartySignIn() throws Exception {
        // No gateways are given, because this test needs no server.
        start();
        new LoginService().restoreState(null);
        List<String> answers = new ArrayList<>();
        IH5ContainerService.MessageCallback page = answers::add;
        // the page's calls, as the web container's bridge hands them on
        IH5ContainerService.EventCallback call = (params, cb) -> assertTrue(JsApiManager.getInstance().onEvent("iOA_callThirdPartyLogin", params, cb));
        // the office apps are not installed here
        call.onEvent("{\"loginType\":1,\"schema\":\"s\",\"corpID\":\"c\",\"agentID\":\"a\"}", page);
        // Each call's answer goes to page and is appended to answers in call order.
        call.onEvent("{\"loginType\":2,\"schema\":\"s\",\"corpID\":\"c\",\"agentID\":\"a\"}", page);
        call.onEvent("{\"loginType\":3,\"APP_ID\":\"dd\"}", page);
        call.onEvent("{\"loginType\":4,\"APP_ID\":\"fs\"}", page);
        // Type 4 still opens its activity, which finishes at once. back closes it and resumes the
        // page below.
        assertTrue(open(FeiShuActivity.class, started(FeiShuActivity.class)).isFinishing());
        back();
        call.onEvent("{\"loginType\":1,\"schema\":\"s\"}", page);
        call.onEvent("{\"loginType\":9}", page);
        call.onEvent("", page);
        // Collects ret from each answer in order. The first four calls, whose apps are not
        // installed, give 1001. A call missing fields, an unknown type and an empty string each
        // give 1003.
        int[] rets = new int[answers.size()];
        for (int i = 0; i < rets.length; i++) {
            rets[i] = new JSONObject(answers.get(i)).optInt("ret");
        }
        assertArrayEquals(new int[]{1001, 1001, 1001, 1001, 1003, 1003, 1003}, rets);

        // browser single sign-on: the browser's return link reaches RespondSSOLoginPage alone (version 1's stays with MainActivity)
        call.onEvent("{\"loginType\":5,\"url\":\"https://idp.example/sso\"}", page);
        // Type 5 starts a view of the given URL.
        assertEquals("https://idp.example/sso", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // The two links share a scheme and differ by host. Each must resolve to exactly one
        // activity: sso to MainActivity, ssologin to RespondSSOLoginPage.
        Intent v1 = new Intent(Intent.ACTION_VIEW, Uri.parse("ioazt://sso?sso_auth_code=c&state=s")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(Collections.singletonList(MainActivity.class.getName()), targets(packages.queryIntentActivities(v1, 0)));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ioazt://ssologin?code=x&state=y")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(Collections.singletonList(RespondSSOLoginPage.class.getName()), targets(packages.queryIntentActivities(link, 0)));
        // Opening the return page sends the web page one last answer holding only the link's code
        // and state.
        open(RespondSSOLoginPage.class, link);
        JSONObject back = new JSONObject(answers.get(answers.size() - 1));
        assertEquals(2, back.length());
        assertEquals("x", back.getString("code"));
        assertEquals("y", back.getString("state"));
    }

    @Test
    public void desktopLoginByQrOpensThePage() {
        LoginView login = start();
        // A URL passed here registers the desktop-login and user-info handlers and opens that URL
        // in the web container.
        login.showToast("https://pc.example/qrlogin?k=1");
        assertTrue(JsApiManager.getInstance().callbacks.get("iOA_callThirdPartyLogin") instanceof PcLoginHandler);
        assertTrue(JsApiManager.getInstance().callbacks.get("iOA_getUserInfo") instanceof GetUserInfoHandler);
        assertEquals("https://pc.example/qrlogin?k=1", started(H5ContainerActivity.class).getStringExtra("DATA_ARGS_url"));
    }
}
