/*
 * A Robolectric test of start-up in an APK that carries no licence. It checks that nothing is
 * licensed, including a named module, and that the first page opened before MainActivity is sent
 * on. Any other first activity starts MainActivity in a cleared task and closes soon after. Once
 * MainActivity has run, the same page class opens normally, so the redirect depends on whether
 * MainActivity has already started in this process.
 */
package startup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.ioa.main.MainActivity;
import com.tencent.ioa.main.ui.Pages;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import license.LicenseHolder;

/** The licence load at start (no licence in this APK) and the entry redirect to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    @Test
    public void withoutAnApkLicenceNothingIsLicensedAndAnotherFirstPageGoesToMain() {
        // Pages.app() gives the application whose start-up already tried to load the licence that
        // the next two checks read.
        Application app = Pages.app();
        assertFalse(LicenseHolder.getInstance().isLicensed());
        assertFalse(LicenseHolder.getInstance().hasModuleLicense("APP_PURCHASE_MODULE_compliance_all"));

        // a first page other than MainActivity: MainActivity is started in a new task, the page closes
        Activity first = Robolectric.buildActivity(CommonFragmentActivity.class).create().get();
        Intent redirect = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), redirect.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so MainActivity replaces the task instead of
        // stacking on the page.
        assertNotEquals(0, redirect.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The page does not close synchronously. Advancing the main looper by 60 ms runs the
        // pending close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(first.isFinishing());

        // once MainActivity has started, other pages open as they are
        Robolectric.buildActivity(MainActivity.class, redirect).setup();
        // This drains any activities MainActivity itself started, so they cannot be mistaken for a
        // new redirect.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        Activity later = Robolectric.buildActivity(CommonFragmentActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        // After MainActivity has run, the same page stays open through the same 60 ms window.
        assertFalse(later.isFinishing());
    }
}
