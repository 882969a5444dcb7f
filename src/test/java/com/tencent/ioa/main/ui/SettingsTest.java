/*
 * Robolectric tests of the settings pages for a signed-in user without a licence. Pages are
 * reached from the home page's settings button or by Pages.open. They are driven by the visible
 * text of their rows through Pages.click, and each page they start is built by Pages.next. The
 * tests check the settings rows, the auth mode page's listeners on SecondaryManager and their
 * removal on close, sign-out, the language restart, the feature rows by login status, and the
 * privacy pages with their agreement links.
 */
package com.tencent.ioa.main.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ioa.R;
import com.tencent.ioa.main.MainActivity;
import com.tencent.ioa.main.ui.fragment.AuthModeFragment;
import com.tencent.ioa.main.ui.fragment.FunctionManagerFragment;
import com.tencent.ioa.main.ui.fragment.LanguageFragment;
import com.tencent.ioa.main.ui.fragment.MainFragment;
import com.tencent.ioa.main.ui.fragment.PermissionFragment;
import com.tencent.ioa.main.ui.fragment.PersonalInfoViewFragment;
import com.tencent.ioa.main.ui.fragment.SettingFragment;
import com.tencent.temm.basemodule.ui.base.WebViewActivity;
import com.tencent.temm.mummodule.login.v1.view.LoginActivity;
import com.tencent.tmf.android.api.ServiceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.auth.LoginView;
import app.crypto.keys.KeyManager;
import auth.secondary.SecondaryManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @After
    public void close() {
        Pages.closeAll();
    }

    /**
     * Each call goes through Pages.app, so it also idles the main looper and drops any pending
     * activity starts.
     */
    static String s(int id) {
        return Pages.app().getString(id);
    }

    @Test
    public void settingsRootFromHome() {
        MainFragment home = HomeTest.home("u1");
        home.mainBinding.headerBinding.settingButton.performClick();
        FragmentActivity a = Pages.next();
        assertTrue(Pages.page(a) instanceof SettingFragment);
        // The row's own text is the assert message, so a missing row is named.
        for (int row : new int[]{R.string.account_and_security, R.string.setting_language, R.string.function_manager,
                R.string.privacy_and_permissions, R.string.collected_personal_info, R.string.setting_about, R.string.setting_logout}) {
            assertNotNull(s(row), Pages.text(a, s(row)));
        }
        // the safe-mode switch needs a licence
        assertNull(Pages.text(a, s(R.string.peace_mind)));

        Pages.click(a, s(R.string.account_and_security));
        FragmentActivity account = Pages.next();
        Pages.click(account, s(R.string.setting_auth_mode));
        FragmentActivity authPage = Pages.next();
        AuthModeFragment auth = (AuthModeFragment) Pages.page(authPage);
        SecondaryManager sm = SecondaryManager.Holder.INSTANCE;
        // The page's view model must be registered with SecondaryManager while the page is open,
        // and closeAll must remove it, so no callback outlives the page.
        assertTrue(sm.resultListeners.contains(auth.viewModel.secondaryLockCallback));
        assertTrue(sm.eventListeners.contains(auth.viewModel.secondaryCheckCallback));
        // gesture lock closed (no fingerprint hardware here): the gesture row turns off
        auth.viewModel.gestureSwitch.checked.set(true);
        sm.sendSetLockResult(4, 0);
        assertFalse(auth.viewModel.gestureSwitch.checked.get());
        Pages.closeAll();
        assertFalse(sm.resultListeners.contains(auth.viewModel.secondaryLockCallback));
        assertFalse(sm.eventListeners.contains(auth.viewModel.secondaryCheckCallback));
    }

    @Test
    public void signOutReturnsToLogin() throws Exception {
        MainFragment home = HomeTest.home("u1");
        home.mainBinding.headerBinding.settingButton.performClick();
        FragmentActivity a = Pages.next();
        Pages.click(a, s(R.string.setting_logout));
        // Sign-out must finish the settings page, start LoginActivity and leave the LoginView
        // service enabled.
        assertTrue(a.isFinishing());
        FragmentActivity next = Pages.next();
        assertTrue(String.valueOf(next), next instanceof LoginActivity);
        assertTrue(ServiceManager.with(a).getService(LoginView.class).isEnabled());
    }

    @Test
    public void languageRestartsInChosenLocale() {
        Pages.signIn("u1");
        // The language type is 0 before the test and reset to 0 after it; choosing the zh row and
        // saving must store 1.
        KeyManager.InstanceHolder.instance.store.putInt("key_language_type", 0);
        FragmentActivity a = Pages.open(LanguageFragment.class);
        Pages.click(a, s(R.string.setting_language_zh));
        Pages.click(a, s(R.string.setting_language_save));
        assertEquals(1, KeyManager.InstanceHolder.instance.store.getInt("key_language_type", 0));
        assertTrue(a.isFinishing());
        // Peeked rather than taken, so Pages.next below still builds it; the flags must be exactly
        // NEW_TASK with CLEAR_TASK, so MainActivity starts in a fresh task.
        Intent restart = shadowOf(a).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        FragmentActivity main = Pages.next();
        // Built from that restart, MainActivity must run in the zh locale.
        assertEquals("zh", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        KeyManager.InstanceHolder.instance.store.putInt("key_language_type", 0);
    }

    @Test
    public void functionManagerLineSwitchOnlyForLoginV1() {
        Application app = Pages.signIn("u1");
        LoginView login = ServiceManager.with(app).getService(LoginView.class);
        // With status code 2 the diagnosis and feedback rows show but the change-set row does not,
        // and after setting 1 a freshly opened page shows it.
        login.setStatusCode(2);
        FragmentActivity a = Pages.open(FunctionManagerFragment.class);
        assertNotNull(Pages.text(a, s(R.string.diagnosis_test)));
        assertNotNull(Pages.text(a, s(R.string.setting_feedback_log)));
        assertNull(Pages.text(a, s(R.string.setting_change_set)));
        login.setStatusCode(1);
        assertNotNull(Pages.text(Pages.open(FunctionManagerFragment.class), s(R.string.setting_change_set)));
    }

    @Test
    public void privacyPages() {
        Application app = Pages.signIn("u1");
        // Only camera is granted, and the camera row must show while the storage row does not.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity perms = Pages.open(PermissionFragment.class);
        assertNotNull(Pages.text(perms, s(R.string.camera_permission)));
        assertNull(Pages.text(perms, s(R.string.storage_permission)));

        FragmentActivity info = Pages.open(PersonalInfoViewFragment.class);
        assertNotNull(Pages.text(info, s(R.string.model_name)));
        // The personal info page must show the model label and the Build.MODEL value itself.
        assertNotNull(Pages.text(info, Build.MODEL));

        FragmentActivity privacy = Pages.open(com.tencent.ioa.main.ui.fragment.PrivacyAndPermissionsFragment.class);
        Pages.click(privacy, s(R.string.related_agreements));
        FragmentActivity agreements = Pages.next();
        String[][] rows = {{s(R.string.privacy_policy), "https://docs.example/document/preview/ed07ccfa443649f1a0482de5916bdd36"},
                {s(R.string.software_license_agreement), "https://terms.example/j/agreement?id=75"},
                {s(R.string.third_info_sharing_checklist), "https://docs.example/document/preview/3872f0920bce4008b5c537109bea93b3"}};
        // Each agreement row must open WebViewActivity with its link in key_web_open_url; the
        // start is read straight from the queue rather than through Pages.next, so the web pages
        // are never built.
        for (String[] row : rows) {
            Pages.click(agreements, row[0]);
            Intent web = shadowOf(app).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(row[1], web.getStringExtra("key_web_open_url"));
        }
    }
}
