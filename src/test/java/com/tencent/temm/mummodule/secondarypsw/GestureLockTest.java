/*
 * Tests the gesture lock, with the secondary-password controller on a Robolectric host activity:
 * setting a pattern from the token card, checking a stored one, locking out after five misses,
 * keeping the pattern on a local stub server and modifying it. Each test begins after a logout, so
 * no lock and no miss are left over. Pages are reached by taking the host's next started activity
 * and building a container activity from that intent. Patterns are drawn as single touch strokes
 * over the 3 by 3 grid, and the main looper is idled after each stroke so the view model's step
 * and tips are updated before the asserts. FingerprintTest reuses the static helpers and PATTERN.
 */
package com.tencent.temm.mummodule.secondarypsw;

import static app.auth2.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ioa.R;
import com.tencent.ioa.main.ui.logicblock.TOTPViewModel;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.temm.mummodule.login.view.component.graphic.LockPatternView;
import com.tencent.tmf.android.api.ServiceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.auth.LoginView;
import app.auth.SessionController;
import app.login.LoginNetworkHelper;
import app.login2.AccountLoginCallback;
import app.login2.LoginManager;
import app.storage.LocalStorage;
import auth.secondary.SecondaryManager;
import auth.totp.TotpManager;
import dialog.PasswordSetupDialog;
import stubserver.CompanyServer;
import ui.common.AppDialog;

/** The secondary-password controller and the gesture lock: set, check, modify and lockout. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    /**
     * The cells of the stored pattern, in the same order draw takes them, so draw(view, 0, 1, 2,
     * 5) matches it.
     */
    static final String PATTERN = "0125";
    Activity host;

    @Before
    public void signedOutOfLocks() {
        // What sign-out leaves: no lock, no miss counted.
        SecondaryManager.Holder.INSTANCE.logout();
        host = Robolectric.buildActivity(CommonFragmentActivity.class).setup().get();
    }

    static void idle() {
        // Runs the main looper's tasks due within one second of virtual time, so posted page and
        // view model updates are done before the asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens the page the app started last from {@code from} and returns its fragment. */
    static <T> T open(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next page
        // in launch order and fails if none was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The container activity picks its fragment from this extra, so a flow that opens the
        // wrong page fails here instead of at the cast.
        assertEquals(type.getName(), next.getStringExtra("key_fragment_name"));
        CommonFragmentActivity page = Robolectric.buildActivity(CommonFragmentActivity.class, next).setup().get();
        idle();
        return type.cast(page.d());
    }

    /** One stroke over the cells (0..8, row by row), finger lifted at the end. */
    static void draw(LockPatternView view, int... cells) {
        // Every event shares one timestamp: the stroke is a down, moves and an up, not a timed
        // gesture.
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            // Cells are numbered row by row, so the column is cell % 3 and the row is cell / 3;
            // for example cell 5 is column 2, row 1.
            x = view.centerX(cells[i] % 3);
            y = view.centerY(cells[i] / 3);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up is sent at the last cell's centre; it ends the stroke and makes the view report
        // the pattern.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void withoutLockTheCardAsksToSetOneAndAnUnsyncedPatternIsNotKept() {
        TOTPViewModel card = new TOTPViewModel();
        // With no lock set, asking to show the token opens the setup dialog instead of a check
        // page.
        card.toggleEye();
        PasswordSetupDialog dialog = (PasswordSetupDialog) ShadowDialog.getLatestDialog();
        // No fingerprint sensor: only the gesture is offered.
        assertEquals(View.GONE, dialog.switchView.getVisibility());
        // The dialog's first content layout is taken by position; its third child is the gesture
        // entry that starts the setup page.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(2).performClick();
        // peek leaves the intent queued, so open can still take it on the next line; source 2
        // marks a setup started from the card.
        Intent next = shadowOf(host).peekNextStartedActivity();
        assertEquals(2, next.getBundleExtra("key_frag_param").getInt("key_jump_set_secondary_pwd_source"));

        SetGraphicLockFragment page = open(host, SetGraphicLockFragment.class);
        // Three cells are too few: a tip is shown and the page stays at step 3, with nothing
        // recorded as the first pattern.
        draw(page.binding.patternView, 0, 1, 2);
        assertEquals(text(R.string.check_graphic_point_not_enough), page.binding.tipView.getText().toString());
        assertEquals(3, page.viewModel.step.get());
        // Four cells are accepted as the first pattern and the page moves to step 4, which asks
        // for the same pattern again.
        draw(page.binding.patternView, 0, 1, 2, 5);
        assertEquals(4, page.viewModel.step.get());
        // A different second pattern only shows a mismatch tip; the next stroke is compared with
        // the first pattern again.
        draw(page.binding.patternView, 0, 1, 2, 4);
        assertEquals(text(R.string.set_graphic_not_match_last), page.binding.tipView.getText().toString());
        // Confirmed, but no server took it: not kept, the card's dialog closes.
        draw(page.binding.patternView, 0, 1, 2, 5);
        // Step 6 is the end when the confirmed pattern is not kept; the server test reaches step 5
        // instead, where the pattern is stored.
        assertEquals(6, page.viewModel.step.get());
        assertFalse(LocalStorage.Holder.INSTANCE.isGraphicLockSet());
        assertFalse(dialog.isShowing());
        assertTrue(page.getActivity() == null || page.getActivity().isFinishing());
    }

    @Test
    public void storedLockIsCheckedAndFiveMissesLockOutAndSignOut() throws InterruptedException {
        LocalStorage.Holder.INSTANCE.setGraphicLockEnabled(true);
        LocalStorage.Holder.INSTANCE.saveGraphicLock(PATTERN);
        // A token must exist so that the card has something to show after the check; the test only
        // looks at tokenState, never at the code.
        TotpManager.getInstance().parseData("otpauth://totp/iOA:?secret=MTKlGAZ3Fxn1QOGcFcD3Esf1MCO=&digits=6&period=30&algorithm=SHA1");
        TOTPViewModel card = new TOTPViewModel();
        card.toggleEye();
        GraphicLockFragment check = open(host, GraphicLockFragment.class);
        draw(check.binding.lockPatternView, 0, 1, 2, 5);
        // The check passed: the token shows.
        assertEquals(2, card.tokenState);

        // Hiding and showing the token again asks for the gesture once more, which opens a new
        // check page.
        card.toggleEye();
        card.toggleEye();
        check = open(host, GraphicLockFragment.class);
        // Each wrong stroke leaves 5 - miss tries in the title: after the first miss it shows 4,
        // after the fourth 1.
        for (int miss = 1; miss <= 4; miss++) {
            draw(check.binding.lockPatternView, 0, 1, 2);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.check_graphic_err_count_hint_text, 5 - miss),
                    check.binding.titleText.getText().toString());
        }
        // The fifth miss, here with another wrong pattern, ends the tries and shows the lockout
        // dialog instead of a hint.
        draw(check.binding.lockPatternView, 3, 4, 5, 8);
        AppDialog lockout = (AppDialog) ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.graphic_check_error_title), lockout.titleView.getText().toString());
        lockout.rightButton.performClick();
        // Locked out: signed out, and the lock with its pattern is gone.
        until(() -> !LocalStorage.Holder.INSTANCE.isGraphicLockSet());
        assertEquals("", LocalStorage.Holder.INSTANCE.getGraphicLock());
    }

    @Test
    public void patternIsKeptOnTheServerAndComesBackAtTheNextSignIn() throws Exception {
        // A local stub server with one account and one authorized device, whose guid and mid are
        // the credentials set on the login view below.
        CompanyServer server = new CompanyServer(new JSONObject("{\"users\":[{\"id\":1,\"account\":\"alice\",\"password\":\"alice-pass-1\"}],"
                + "\"devices\":[{\"guid\":\"G1\",\"mid\":\"M1\",\"authorized\":true}],"
                + "\"codec\":{\"key\":\"AES_KEY_16_BYTES\",\"iv\":\"AES_IV_16_BYTES_\"}}"), new File("."));
        // start returns the port that the server list entry is then built from.
        int port = server.start();
        LoginView login = ServiceManager.with(host).getService(LoginView.class);
        try {
            // Points the login view's server list at the stub server only; the finally block
            // empties the list again for later tests.
            login.setItems(Collections.singletonList(server.address() + ":" + port));
            login.putCredentials("G1", "M1");
            signIn();
            assertFalse(LocalStorage.Holder.INSTANCE.isGraphicLockSet());
            // The card's dialog, confirmed with the switch off.
            ServiceManager.with(host).getService(SessionController.class).openGraphicLockSetup(2);
            SetGraphicLockFragment page = open(host, SetGraphicLockFragment.class);
            draw(page.binding.patternView, 0, 1, 2, 5);
            draw(page.binding.patternView, 0, 1, 2, 5);
            // Step 5 is reached only after the server took the pattern, which is why the test
            // polls instead of asserting right after the second stroke.
            until(() -> page.viewModel.step.get() == 5);
            assertEquals(PATTERN, LocalStorage.Holder.INSTANCE.getGraphicLock());

            // Dismissing the login view signs out, which clears the local lock and its pattern;
            // the next sign-in must bring the pattern back from the server.
            login.dismiss();
            until(() -> !LocalStorage.Holder.INSTANCE.isGraphicLockSet());
            assertEquals("", LocalStorage.Holder.INSTANCE.getGraphicLock());
            signIn();
            until(() -> LocalStorage.Holder.INSTANCE.isGraphicLockSet());
            assertEquals(PATTERN, LocalStorage.Holder.INSTANCE.getGraphicLock());
        } finally {
            // Signs out and drains the main looper before the server goes away, so no request is
            // still pending against the stopped server.
            login.dismiss();
            idle();
            login.setItems(Collections.emptyList());
            server.stop();
        }
    }

    /** The account page's sign-in. */
    public static void signIn() throws Exception {
        LoginManager manager = LoginManager.LoginManagerHolder.INSTANCE;
        // The avatar value before the call is kept because only a change to a new, non-empty
        // avatar shows that this sign-in has finished.
        String before = manager.loginInfo.avatar;
        LoginNetworkHelper helper = LoginNetworkHelper.LoginNetworkHolder.instance;
        // Posts the fixture account's credentials to the stub server's account login path, with
        // the same callback the account page uses.
        manager.networkClient.accountLogin2(helper.buildUrlList("/api/public/clientlogin/account_login"),
                helper.getLoginJsonObject2("alice", "alice-pass-1", true).toString(), new AccountLoginCallback(manager));
        until(() -> !TextUtils.isEmpty(manager.loginInfo.avatar) && !manager.loginInfo.avatar.equals(before));
    }

    @Test
    public void modifyingEndsAfterFiveWrongCurrentPatterns() {
        LocalStorage.Holder.INSTANCE.setGraphicLockEnabled(true);
        LocalStorage.Holder.INSTANCE.saveGraphicLock(PATTERN);
        // The settings row "modify gesture".
        ServiceManager.with(host).getService(SessionController.class).openGraphicLockSetup(3);
        SetGraphicLockFragment page = open(host, SetGraphicLockFragment.class);
        assertEquals(2, page.viewModel.step.get());
        for (int miss = 1; miss <= 5; miss++) {
            // Five wrong current patterns end the modify flow at step 9 with a limit toast, and
            // the stored lock is left as it was.
            draw(page.binding.patternView, 8, 7, 6, 3);
        }
        assertEquals(9, page.viewModel.step.get());
        assertEquals(text(R.string.set_graphic_count_limit_tips), ShadowToast.getTextOfLatestToast());
        // The old lock stays.
        assertTrue(LocalStorage.Holder.INSTANCE.isGraphicLockSet());
    }
}
