/*
 * Runs the account-and-password sign-in flows end to end under Robolectric, against a local
 * CompanyServer seeded with two users and one authorized device. start builds and starts the
 * server and points the LoginService facade at it. It then installs a dismiss callback that
 * records each (key_ret_type, key_ret_code) pair into events, and tests drive the UI and poll with
 * until and hasEvent. The server, events and singletons such as LoginManager are static and
 * shared, so close stops the server, closes all pages and removes the AndroidKeyStore provider
 * after every test. The cases cover version selection, field validation, a forced password change,
 * a browser round trip through a deep link, and a forced logout when the server rejects the stored
 * ticket.
 */
package com.tencent.temm.mummodule.login;

import static app.auth2.Await.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ioa.main.MainActivity;
import com.tencent.ioa.main.ui.Pages;
import com.tencent.ioa.main.ui.fragment.SettingFragment;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.temm.mummodule.TestAndroidKeyStore;
import com.tencent.temm.mummodule.login.v1.view.LoginActivity;
import com.tencent.temm.mummodule.login.v1.view.fragment.AccountLoginFragment;
import com.tencent.temm.mummodule.login.v1.view.fragment.ModifyPasswordFragment;
import com.tencent.temm.mummodule.service.LoginService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.auth.LoginView;
import app.auth2.MainUiService;
import app.dialog.ConfirmDialog;
import app.dialog.MoreMenuDialog;
import app.fragment.EventDispatcher;
import app.login2.LoginManager;
import app.login2.LoginManager2;
import app.login3.LoginBridge;
import app.storage.LocalStorage;
import stubserver.CompanyServer;

/** Sign-in with account and password (v1) against the company server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    /**
     * Static so that start can set it and close can stop it. It is null until some test calls
     * start.
     */
    static CompanyServer server;
    /** The login events (type, code) that the app dispatches. */
    static final List<int[]> events = new CopyOnWriteArrayList<>();

    /**
     * Runs after every test, including those that never call start. Security.removeProvider does
     * nothing when no provider of that name is installed.
     */
    @After
    public void close() {
        Pages.closeAll();
        if (server != null) {
            server.stop();
        }
        Security.removeProvider("AndroidKeyStore");
    }

    /**
     * Any matching record counts, so an earlier event in the same test still satisfies a later
     * check. The copy-on-write list gives the stream a stable snapshot while the callback may
     * append.
     */
    static boolean hasEvent(int type, int code) {
        return events.stream().anyMatch(e -> e[0] == type && e[1] == code);
    }

    /** A configured app on registered, authorized device m1 that talks to the stand-in (as HighAvailService sets it up). */
    static Application start(String uid) throws Exception {
        // Seeds two accounts, the second flagged mustChangePassword, plus device g1/m1 marked
        // authorized. The codec block sets the server's AES parameters.
        server = new CompanyServer(new JSONObject("{\"company\":{\"id\":\"1001\",\"name\":\"Example Co\"},"
                + "\"users\":[{\"id\":1,\"account\":\"alice\",\"password\":\"alice-pass-1\",\"name\":\"Alice\"},"
                + "{\"id\":2,\"account\":\"bob\",\"password\":\"bob-first-pass\",\"name\":\"Bob\",\"mustChangePassword\":true}],"
                + "\"devices\":[{\"guid\":\"g1\",\"mid\":\"m1\",\"authorized\":true}],"
                + "\"codec\":{\"key\":\"AES_KEY_16_BYTES\",\"iv\":\"AES_IV_16_BYTES_\"}}"), new File("."));
        // start returns the bound port, which becomes part of the only gateway address handed to
        // the login view below.
        int port = server.start();
        // The uid goes to Pages.signIn. The ticket test passes one and then waits for stored
        // ticket data, while the other tests pass null.
        Application app = Pages.signIn(uid);
        LoginView login = new LoginService();
        // The status code is persisted under k_l_v and decides the facade's implementation, as
        // facadeUsesStoredVersion checks for the value 2.
        login.setStatusCode(1);
        login.setItems(Collections.singletonList(server.address() + ":" + port));
        login.putCredentials("g1", "m1");
        // Cleared before the callback is installed, so records left by an earlier test do not
        // count.
        events.clear();
        login.setDismissCallback(b -> events.add(new int[]{b.getInt("key_ret_type"), b.getInt("key_ret_code")}));
        return app;
    }

    /** The account page, as the facade opens it. */
    static AccountLoginFragment loginPage(Bundle args) {
        // restoreState with the bundle makes the facade open its sign-in page. Pages.next takes
        // that newly started activity, and Pages.page gives its fragment, cast to the account
        // page.
        new LoginService().restoreState(args);
        return (AccountLoginFragment) Pages.page(Pages.next());
    }

    @Test
    public void facadeUsesStoredVersion() {
        // Only the app is set up and no server runs, because the check concerns which
        // implementation the facade reads from storage.
        Pages.app();
        LoginService service = new LoginService();
        // Fresh storage gives LoginManager2. After setStatusCode(2), the same instance switches to
        // LoginBridge, 2 is persisted under k_l_v, and newly built facades read it back.
        assertTrue(service.versionImpl instanceof LoginManager2);
        service.setStatusCode(2);
        assertTrue(service.versionImpl instanceof LoginBridge);
        assertEquals(2, LocalStorage.Holder.INSTANCE.mmkv.getInt("k_l_v", 0));
        assertTrue(new LoginService().versionImpl instanceof LoginBridge);
        assertEquals(2, new LoginService().proxy.getStatus());
    }

    @Test
    public void accountLoginNeedsAgreementAndBothFields() throws Exception {
        start(null);
        AccountLoginFragment page = loginPage(null);
        FragmentActivity activity = page.getActivity();
        page.accountInput.setText("alice");
        page.passwordInput.setText("alice-pass-1");
        // Filling both fields is not enough: the button stays disabled until the agreement box is
        // ticked.
        assertFalse(page.nextButton.isEnabled());
        page.agreeCheckBox.performClick();
        assertTrue(page.nextButton.isEnabled());
        // A password of only spaces counts as empty, so the button turns off again.
        page.passwordInput.setText("  ");
        assertFalse(page.nextButton.isEnabled());
        page.passwordInput.setText("alice-pass-1");
        assertTrue(page.nextButton.isEnabled());

        // The more-menu button opens a MoreMenuDialog. It is dismissed so that later dialog checks
        // do not pick it up.
        activity.findViewById(com.tencent.ioa.R.id.more_menu_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MoreMenuDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // A wrong password produces the error toast. The test then retries with the right password
        // on the same page.
        page.passwordInput.setText("wrong");
        page.nextButton.performClick();
        until(() -> "wrong account or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        page.passwordInput.setText("alice-pass-1");
        page.nextButton.performClick();
        // Polls until the callback has recorded type 100 with code 0. After that the success
        // toast, the stored uid, the user_id in the login data JSON and the finishing activity are
        // checked.
        until(() -> hasEvent(100, 0));
        assertEquals(activity.getString(com.tencent.ioa.R.string.login_success), ShadowToast.getTextOfLatestToast().toString());
        LoginManager manager = LoginManager.LoginManagerHolder.INSTANCE;
        assertEquals("alice", manager.loginInfo.uid);
        assertEquals("alice", new JSONObject(manager.getLoginData()).getJSONObject("data").getString("user_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLoginForcesPasswordChange() throws Exception {
        start(null);
        AccountLoginFragment page = loginPage(null);
        page.agreeCheckBox.performClick();
        page.accountInput.setText("bob");
        page.passwordInput.setText("bob-first-pass");
        page.nextButton.performClick();
        // The account bob is flagged mustChangePassword, so even a correct password starts another
        // activity. The test waits for that intent and builds it below.
        until(() -> shadowOf(page.getActivity()).peekNextStartedActivity() != null);
        // started for a result from the sign-in page
        ActivityController<CommonFragmentActivity> next = Robolectric.buildActivity(CommonFragmentActivity.class,
                shadowOf(page.getActivity()).getNextStartedActivity()).setup();
        ModifyPasswordFragment change = (ModifyPasswordFragment) Pages.page(next.get());
        // Idling the main looper lets the sign-in page finish after the hand-over, which the next
        // assert checks.
        ShadowLooper.idleMainLooper();
        assertTrue(page.getActivity().isFinishing());

        // weakpass fails at least one checklist rule, so the button stays disabled even though the
        // two entries match.
        change.passwordOne.setText("weakpass");
        change.repeatPassword.setText("weakpass");
        assertFalse(change.nextButton.isEnabled());
        assertFalse(change.checkListAdapter.items.stream().allMatch(r -> r.matched));
        change.passwordOne.setText("New#Pass2026");
        change.repeatPassword.setText("New#Pass2026");
        assertTrue(change.nextButton.isEnabled());
        // The stronger password enables the button, and six checklist rows match.
        assertEquals(6, change.checkListAdapter.items.stream().filter(r -> r.matched).count());

        change.nextButton.performClick();
        until(() -> hasEvent(100, 0));
        assertEquals("bob", LoginManager.LoginManagerHolder.INSTANCE.loginInfo.uid);
        // The activity built in this test is torn down here.
        next.pause().stop().destroy();
    }

    @Test
    public void browserSignInComesBackByDeepLink() throws Exception {
        Application app = start(null);
        AccountLoginFragment page = loginPage(null);
        // Before the agreement box is ticked, the third-party button starts nothing.
        page.getActivity().findViewById(com.tencent.ioa.R.id.third_login_btn).performClick();
        assertNull(shadowOf(page.getActivity()).getNextStartedActivity());
        page.agreeCheckBox.performClick();
        page.getActivity().findViewById(com.tencent.ioa.R.id.third_login_btn).performClick();
        Intent browser = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String url = browser.getDataString();
        // The browser URL is the server's clientlogin/inner endpoint with a v parameter.
        assertTrue(url, url.startsWith(server.address() + ":" + server.port() + "/api/public/clientlogin/inner?v="));

        // the user signs in on the server's page in the browser, which sends the browser to the app's scheme
        HttpURLConnection form = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 response and its Location header (the app-scheme
        // link) can be read. The POST body carries the form fields.
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.getOutputStream().write("account=alice&password=alice-pass-1".getBytes(StandardCharsets.UTF_8));
        assertEquals(302, form.getResponseCode());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(form.getHeaderField("Location")));
        // The link must resolve to MainActivity through the manifest's intent filters.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // the link opens MainActivity, which hands its parameters on to the sign-in page (splash, MainUiService)
        Pages.closeAll();
        // MainActivity is launched with the link as its own intent, after all earlier pages were
        // closed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, link).setup();
        // Advances three seconds of virtual time on the main looper so the delayed hand-over to
        // the sign-in page runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the device as the stand-in registered it (the app's start handed on its own stored mid)
        new LoginService().putCredentials("g1", "m1");
        // Pages.next is the sign-in page that MainActivity started. Its arguments must carry the
        // sso_auth_code taken from the link.
        FragmentActivity signIn = Pages.next();
        assertEquals(link.getData().getQueryParameter("sso_auth_code"), Pages.page(signIn).getArguments().getString("sso_auth_code"));
        until(() -> hasEvent(100, 0));
        assertEquals("alice", LoginManager.LoginManagerHolder.INSTANCE.loginInfo.uid);
        // This sign-in path stores 1 under key_login_type.
        assertEquals(1, LocalStorage.Holder.INSTANCE.mmkv.getInt("key_login_type", 0));
        main.pause().stop().destroy();
    }

    @Test
    public void expiredTicketForcesLogout() throws Exception {
        // The provider is added before start, so key generation during sign-in finds
        // AndroidKeyStore. close removes it again.
        Security.addProvider(new TestAndroidKeyStore());
        Application app = start("alice");
        // Waits until the ticket data has been stored. The empty default keeps the check false
        // until then.
        until(() -> !LocalStorage.Holder.INSTANCE.mmkv.getString("key_login_ticket_data", "").isEmpty());
        LoginView login = new LoginService();
        // Results now go to the main UI service's callback.
        login.setDismissCallback(MainUiService.InstanceHolder.instance.mLoginCallback);
        FragmentActivity top = Pages.open(SettingFragment.class);
        // the stand-in does not know the stored ticket
        login.setLoading(false);
        // The server does not know the stored ticket, so after setLoading(false) the app records
        // type 102 with code 1 and shows a ConfirmDialog with the security text.
        until(() -> hasEvent(102, 1));
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(com.tencent.ioa.R.string.security_dialog_content), dialog.content);
        assertTrue(dialog.isShowing());

        // signed in through the browser, with the identity-provider logout on
        LocalStorage.Holder.INSTANCE.mmkv.putInt("key_login_type", 1);
        // key_login_type 1 and setCancelable(true) are set before the dialog button is pressed.
        // The logout that follows then also opens the identity provider's logout page.
        login.setCancelable(true);
        dialog.findViewById(com.tencent.ioa.R.id.dialog_button_b1).performClick();
        until(() -> hasEvent(101, 1));
        // After logout, the login data is the empty string, the uid is null and the view is
        // enabled.
        assertEquals("", LoginManager.LoginManagerHolder.INSTANCE.getLoginData());
        assertNull(LoginManager.LoginManagerHolder.INSTANCE.loginInfo.uid);
        assertTrue(login.isEnabled());
        // back to the sign-in page, the identity provider's logout page follows
        assertEquals(LoginActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        // At first only the sign-in activity has been started. The browser intent appears only
        // after 200 ms of virtual time, so the peek is null until the looper idles.
        assertNull(shadowOf(top).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent browser = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(server.address() + ":" + server.port() + "/api/public/clientlogin/iam_logout?v="));
    }
}
