/*
 * Tests the tunnel card on the main page. openMain() runs the init chain, has MainUiService open
 * the main page, builds MainActivity from the intent it started and returns its MainFragment.
 * idle() drains the tunnel service's handler and the main looper in turn, because work passes back
 * and forth between them. closeMain() destroys the page after each test so its listener leaves the
 * service. One test taps the card's button without a licence, first with the tunnel stopped and
 * then with it running; the other feeds a root finding while the tunnel runs.
 */
package app.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.tencent.ioa.impl.databinding.LayoutMainCardModeSafeBinding;
import com.tencent.ioa.main.MainActivity;
import com.tencent.ioa.main.ui.fragment.MainFragment;
import com.tencent.ngn.NGNConfig;
import com.tencent.ngn.NGNCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import antivirus.config.ProtectionItem;
import antivirus.config.ProtectionSettings;
import app.auth2.InitManager;
import app.auth2.MainUiService;
import app.ngn.NgnService;
import app.scan.model.RiskItemInfo;
import app.scan.model.RiskResult;
import app.settings2.AccelerationState;
import enums.ConnectState;
import enums.LocalStore;
import license.LicenseHolder;

@RunWith(RobolectricTestRunner.class)
public class TunnelCardTest {
    /** The main page as MainUiService opens it for a signed-in user, after the app's startup steps. */
    static ActivityController<MainActivity> opened;

    /** Closes the page, so that its tunnel listener leaves the service (the service outlives a test). */
    @After
    public void tearDown() {
        closeMain();
    }

    public static void closeMain() {
        if (opened != null) {
            opened.destroy();
            // Drained after destroy so the work that teardown posts has run before the next test
            // starts.
            idle();
            opened = null;
        }
    }

    public static MainFragment openMain() {
        InitManager.Holder.INSTANCE.init();
        MainUiService.InstanceHolder.instance.openMainPage(RuntimeEnvironment.getApplication());
        // The intent MainUiService started; building the activity from it gives the page the same
        // extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        opened = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity a = opened.get();
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) return (MainFragment) f;
        }
        throw new AssertionError("no main page");
    }

    /** Runs what the tunnel service's thread and then the main thread have queued. */
    public static void idle() {
        // Three rounds, because a step on one thread can queue more work on the other.
        for (int i = 0; i < 3; i++) {
            // A task posted behind everything already queued on the service's thread: once it
            // counts down, that queue has run, and the ten-second limit fails the test if the
            // thread is stuck.
            CountDownLatch done = new CountDownLatch(1);
            NgnService.ServiceHolder.instance.handler.post(done::countDown);
            try {
                assertTrue(done.await(10, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void unlicensedButtonOnlyStopsARunningTunnel() {
        // Stops any tunnel the previous test left running, since the engine's state outlives a
        // test.
        NGNCore.stop();
        MainFragment page = openMain();
        assertFalse(LicenseHolder.getInstance().isLicensed());
        ViewGroup cards = page.mainBinding.bottomCardManager;
        // The tunnel card is the last child of the bottom card container.
        LayoutMainCardModeSafeBinding card = DataBindingUtil.getBinding(cards.getChildAt(cards.getChildCount() - 1));
        // The state object is read once; its LiveData fields are checked after each step.
        AccelerationState state = page.mainViewModel.accelerationState.getValue();

        // not running: the click starts nothing and asks for nothing (no key/network/policy toast)
        card.actionButton.performClick();
        idle();
        assertNotEquals(NGNCore.State.Connecting, NGNCore.currentState());
        assertNotEquals(NGNCore.State.Connected, NGNCore.currentState());
        assertNotEquals(ConnectState.CONNECTING, state.runState.getValue());
        // No toast at all, so neither a key, a network nor a policy prompt was shown.
        assertNull(ShadowToast.getLatestToast());

        // a tunnel the engine reports running shows on the card, and the click stops it
        NGNCore.start(new NGNConfig(), NgnService.ServiceHolder.instance.bridge);
        idle();
        assertTrue(state.connected.getValue());
        assertEquals(ConnectState.CONNECT_SUCCESS, state.runState.getValue());
        card.actionButton.performClick();
        idle();
        assertEquals(NGNCore.State.Stopped, NGNCore.currentState());
        assertFalse(state.connected.getValue());
        // The service's own state follows the engine and ends up disconnected.
        assertEquals(ConnectState.DISCONNECTED, NgnService.ServiceHolder.instance.state);
    }

    @Test
    public void rootFoundStopsTheTunnel() {
        NGNCore.stop();
        MainFragment page = openMain();
        AccelerationState state = page.mainViewModel.accelerationState.getValue();
        NGNCore.start(new NGNConfig(), NgnService.ServiceHolder.instance.bridge);
        idle();
        assertTrue(NgnService.ServiceHolder.instance.isConnected());

        // A config with system protection enabled and SystemRoot set to 1, placed straight on the
        // scan callback instead of being fetched.
        ProtectionSettings config = new ProtectionSettings();
        config.mSystemProtection = new ProtectionItem();
        config.mSystemProtection.mEnable = 1;
        config.mSystemProtection.mOperations.put("SystemRoot", 1);
        page.scanCallback.config = config;
        SparseArray<RiskResult> results = new SparseArray<>();
        results.put(3, new RiskResult(0, 3, "system", 3, new ArrayList<>(Collections.singletonList(
                new RiskItemInfo("SystemRoot", 3, 3, "root", "", 0, "", "", null)))));
        // The batch carries one system result, keyed 3, that holds the SystemRoot finding.
        page.scanCallback.onBatch(2, results);
        idle();
        assertEquals(NGNCore.State.Stopped, NGNCore.currentState());
        assertNotEquals(ConnectState.CONNECT_SUCCESS, state.runState.getValue());
        assertFalse(state.connected.getValue());
        assertEquals(1, LocalStore.Holder.INSTANCE.prefs.getInt("key_device_is_root", 0));
        // Notification 1 is posted once root is found.
        assertNotNull(shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
    }
}
