/*
 * Robolectric tests of the home page and its services for a signed-in user without a licence. home
 * stores a signed-in state through Pages.signIn, asks MainUiService to route to main and builds
 * the activity that routing started, so each test reaches MainFragment the way the app does. The
 * tests cover routing by login state, the unlicensed home page and its keep-alive service, tunnel
 * notifications driven through NgnService.onStateChanged, the token card filled from a scanned
 * code, and the choice stored by mode selection. Pages.closeAll runs after each test and destroys
 * the opened activities so that their listeners do not leak into the next test.
 */
package com.tencent.ioa.main.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ioa.R;
import com.tencent.ioa.main.ui.fragment.MainFragment;
import com.tencent.ioa.main.ui.fragment.ModeSelectionFragment;
import com.tencent.ngn.NGNCore;
import com.tencent.temm.keepalive.KeepAliveService;
import com.tencent.temm.mummodule.login.v1.view.LoginActivity;
import com.tencent.temm.mummodule.login.v1.view.fragment.AccountLoginFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.auth2.InitManager;
import app.auth2.MainUiService;
import app.auth2.NetworkReceiver;
import app.ngn.NgnService;
import auth.totp.TotpManager;
import enums.LocalStore;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @After
    public void close() {
        // Runs after every test, a failed one too, so listeners from this test's pages are gone
        // before the next test starts.
        Pages.closeAll();
    }

    /** Routes a signed-in user (the licence is absent, as in every test) and opens the home page. */
    static MainFragment home(String uid) {
        Application app = Pages.signIn(uid);
        MainUiService.InstanceHolder.instance.jumpToMain(app, null);
        // If routing started nothing, next returns null and page throws, and a different page
        // fails the cast.
        FragmentActivity a = Pages.next();
        return (MainFragment) Pages.page(a);
    }

    @Test
    public void routesByLoginState() {
        Application app = Pages.signIn(null);
        // The reset forces jumpToMain to run the init again, which the assert below checks.
        InitManager.Holder.INSTANCE.initialized = false; // once per process; the host keeps it across tests
        MainUiService.InstanceHolder.instance.jumpToMain(app, null);
        assertTrue(InitManager.Holder.INSTANCE.initialized);
        FragmentActivity login = Pages.next();
        assertTrue(login instanceof LoginActivity);
        assertTrue(Pages.page(login) instanceof AccountLoginFragment);

        // signed in: the mode selection page needs a licence, so the home page opens
        LocalStore.Holder.INSTANCE.prefs.putBoolean("KEY_S_M_S_UI_P_u1", true);
        // After a mode is chosen this key holds false (see modeSelectionStoresChoice); here it is
        // true, and the home page must still open.
        MainFragment home = home("u1");
        assertNotNull(home);
    }

    @Test
    public void homePageUnlicensed() {
        MainFragment home = home("u1");
        View root = home.getView();
        // Pages.text matches only shown views, so these checks are on visible text, starting with
        // the company name stored by Pages.signIn.
        assertNotNull(Pages.text(root, "Example Co"));
        Context c = home.getContext();
        assertNotNull(Pages.text(root, c.getString(R.string.main_ngn_no_license)));
        assertNotNull(Pages.text(root, c.getString(R.string.ngn_no_license)));
        View icon = root.findViewById(R.id.main_card_safe_anim_nolicense);
        // Unlicensed, the no-licence icon shows, the loading one is gone and the second card stays
        // hidden.
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.main_card_safe_anim_loading).getVisibility());
        assertEquals(Boolean.FALSE, home.mainViewModel.secondCardVisible.getValue());

        // keep-alive: the service is started and its periodic job scheduled
        Intent service;
        // Consumes other started services until the KeepAliveService start; if there is none, the
        // loop ends on null and the assert below fails.
        do {
            service = shadowOf(home.getActivity().getApplication()).getNextStartedService();
        } while (service != null && !KeepAliveService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull(service);
        JobScheduler js = (JobScheduler) c.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(js.getPendingJob(1001));
        // Starting the service for real must in turn start its InnerService, the next service in
        // the queue.
        Robolectric.buildService(KeepAliveService.class, service).create().startCommand(0, 1);
        Intent inner = shadowOf(home.getActivity().getApplication()).getNextStartedService();
        assertEquals(KeepAliveService.InnerService.class.getName(), inner.getComponent().getClassName());

        // home key: a system rescan is queued for the return
        assertFalse(home.pendingSystemScan);
        c.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The broadcast reaches its receiver through the main looper, hence the idle before the
        // flag is read.
        ShadowLooper.idleMainLooper();
        assertTrue(home.pendingSystemScan);
    }

    /**
     * Feeds a state to NgnService as the engine would, then runs its handler's looper and the main
     * looper so that work posted on either has happened before the caller asserts.
     */
    static void engine(NGNCore.State state) {
        NgnService.ServiceHolder.instance.onStateChanged(state);
        shadowOf(NgnService.ServiceHolder.instance.handler.getLooper()).idle();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tunnelNotifications() {
        MainFragment home = home("u1");
        Context c = home.getContext();
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications reported off and sdp_common_prefs cleared, the nudge dialog checked
        // below starts with no stored count or time.
        shadowOf(nm).setNotificationsEnabled(false);
        c.getSharedPreferences("sdp_common_prefs", 0).edit().clear().commit();
        // Idle first, then Failed, which must post notification 3; Connected must remove it.
        engine(NGNCore.State.Idle);
        engine(NGNCore.State.Failed);
        assertNotNull(shadowOf(nm).getNotification(3));
        engine(NGNCore.State.Connected);
        assertNull(shadowOf(nm).getNotification(3));
        // network lost while the tunnel is up: notification 4 until the network is back
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Wifi, none, wifi: notification 4 must exist exactly when the active network is null, so
        // it appears on the loss and goes away on the return.
        for (NetworkInfo net : new NetworkInfo[]{wifi, null, wifi}) {
            shadowOf(cm).setActiveNetworkInfo(net);
            NetworkReceiver.Holder.INSTANCE.onReceive(c, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
            assertEquals(net == null, shadowOf(nm).getNotification(4) != null);
        }
        // the notification-permission nudge: once a day, at most three times
        assertNotNull(ShadowDialog.getLatestDialog());
        // Each row is last_noti_time, noti_count and whether a dialog shows. With nothing written,
        // the state left by the earlier nudge stands and no dialog shows. A time of 1 with count 3
        // shows none, and with count 2 it shows one.
        String[][] cases = {{null, "0", "no"}, {"1", "3", "no"}, {"1", "2", "yes"}};
        for (String[] k : cases) {
            ShadowDialog.reset();
            if (k[0] != null) {
                c.getSharedPreferences("sdp_common_prefs", 0).edit().putString("last_noti_time", k[0]).putInt("noti_count", Integer.parseInt(k[1])).commit();
            }
            engine(NGNCore.State.Failed);
            engine(NGNCore.State.Connected);
            // The expected answer is the assert message, so a failure names its case.
            assertEquals(k[2], k[2].equals("yes"), ShadowDialog.getLatestDialog() != null);
        }
        engine(NGNCore.State.Idle);
    }

    @Test
    public void tokenCardFromHomeScan() {
        // Clears the stored token and TotpManager's user data so the first card starts hidden;
        // both are cleared again at the end because they outlive the test.
        LocalStore.Holder.INSTANCE.prefs.putString("k_t_r_d", "");
        TotpManager.getInstance().userData = null;
        MainFragment home = home("u1");
        assertEquals(Boolean.FALSE, home.mainViewModel.firstCardVisible.getValue());
        // A code for account u9 does not match the signed-in u1 and must be refused with a toast.
        // The same code with u1, delivered as the result for request 101 in the url extra, shows
        // the card and is stored unchanged under k_t_r_d.
        String qr = "otpauth://totp/iOA:u9?secret=JBFHX9CSUMMI2IFV&issuer=iOA";
        home.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("url", qr));
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.FALSE, home.mainViewModel.firstCardVisible.getValue());
        assertEquals(home.getString(R.string.token_mismatch_account_err_toast), ShadowToast.getTextOfLatestToast());
        home.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("url", qr.replace("u9", "u1")));
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, home.mainViewModel.firstCardVisible.getValue());
        assertEquals(qr.replace("u9", "u1"), LocalStore.Holder.INSTANCE.prefs.getString("k_t_r_d", ""));
        LocalStore.Holder.INSTANCE.prefs.putString("k_t_r_d", "");
        TotpManager.getInstance().userData = null;
    }

    @Test
    public void modeSelectionStoresChoice() {
        // With u2 signed in, clicking the safe-mode option must store KEY_SAFE_MODE_u2 true and
        // KEY_S_M_S_UI_P_u2 false, and the app then opens the home page.
        Pages.signIn("u2");
        MainUiService.InstanceHolder.instance.openModeSelectionPage(Pages.app());
        FragmentActivity a = Pages.next();
        assertTrue(Pages.page(a) instanceof ModeSelectionFragment);
        a.findViewById(R.id.safe_mode).performClick();
        assertTrue(LocalStore.Holder.INSTANCE.prefs.getBoolean("KEY_SAFE_MODE_u2", false));
        assertFalse(LocalStore.Holder.INSTANCE.prefs.getBoolean("KEY_S_M_S_UI_P_u2", true));
        assertTrue(Pages.page(Pages.next()) instanceof MainFragment);
    }
}
