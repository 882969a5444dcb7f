/*
 * Robolectric tests that drive the first-run server setup page. serverSetup asks MainUiService to
 * open the company info page on the test application, then takes the next page that Pages
 * recorded. Each test checks one rule of that page: how the address and port fields gate the next
 * button, that a scanned code without a port changes nothing, the order of consent, storage
 * permission and initialisation, and that a long press on feedback opens the debug panel only
 * while Assistant is open.
 */
package com.tencent.ioa.main.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.assistant.api.Assistant;
import com.tencent.assistant.impl.ui.fragment.CrashFragment;
import com.tencent.ioa.R;
import com.tencent.ioa.main.ui.fragment.CompanyInfoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.auth2.InitManager;
import app.auth2.MainUiService;
import dialog.PrivacyDialog;
import privacy.PrivacyPreferences;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    @After
    public void close() {
        // Runs after every test, pass or fail, so each test starts with no pages left open by the
        // one before.
        Pages.closeAll();
    }

    /**
     * Returns the page this call opened; the cast fails at once if the next page is not a
     * CompanyInfoFragment.
     */
    static CompanyInfoFragment serverSetup() {
        Application app = Pages.app();
        MainUiService.InstanceHolder.instance.openCompanyInfoPage(app);
        return (CompanyInfoFragment) Pages.page(Pages.next());
    }

    @Test
    public void addressRulesGateNext() {
        CompanyInfoFragment f = serverSetup();
        Context c = f.getContext();
        String portError = c.getString(R.string.main_input_port_error);
        // An incomplete address keeps next disabled even before any port is typed.
        f.ipEdit.setText("10.0.");
        assertFalse(f.nextButton.isEnabled());
        f.ipEdit.setText("10.0.0.1");
        // Both values, 0 and 65535, are refused: each must disable next and show the port error
        // text before the valid port 443 is tried.
        for (String port : new String[]{"0", "65535"}) {
            f.portEdit.setText(port);
            assertFalse(port, f.nextButton.isEnabled());
            assertEquals(portError, f.errorTipsView.getText().toString());
        }
        f.portEdit.setText("443");
        assertTrue(f.nextButton.isEnabled());
        // A valid pair clears the error text to empty. Shortening the address afterwards disables
        // next again, so the check reruns on every edit.
        assertEquals("", f.errorTipsView.getText().toString());
        f.ipEdit.setText("10.0");
        assertFalse(f.nextButton.isEnabled());
    }

    /** A scanned code without a port is refused whole: the typed address stays. */
    @Test
    public void scannedCodeWithoutPortKeepsTheTypedAddress() {
        CompanyInfoFragment f = serverSetup();
        f.ipEdit.setText("10.0.0.1");
        f.portEdit.setText("443");
        // The scanned result has an ip but no port. The page shows the QR error toast and the ip
        // field keeps the typed value.
        f.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("url", "{\"ip\":\"10.0.0.9\"}"));
        assertEquals(f.getString(R.string.qrcode_error_tips), ShadowToast.getTextOfLatestToast());
        assertEquals("10.0.0.1", f.ip);
    }

    @Test
    public void consentThenStoragePermissionThenInit() {
        CompanyInfoFragment f = serverSetup();
        FragmentActivity a = f.getActivity();
        // Cleared before consent, so the final assertion proves that initialisation ran as a
        // result of the permission answer.
        InitManager.Holder.INSTANCE.initialized = false;
        // The privacy dialog is already up as soon as the setup page opens, before any user
        // action.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        dialog.binding.confirmButton.performClick();
        // Confirming stores the consent as "1" and then requests storage permission; the request
        // code 803 is the one fed back to onRequestPermissionsResult below.
        assertEquals("1", PrivacyPreferences.getString(a, "privacypolicy_state"));
        assertEquals(803, shadowOf(a).getLastRequestedPermission().requestCode);

        // the tips overlay explains the request while the system dialog is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The overlay is read only after the main looper has run 300 ms, which is why the looper
        // is advanced first.
        View tips = f.tipsHelper.requestView;
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertNotNull(Pages.text(tips, a.getString(R.string.request_external_storage_perm_dialog_title)));

        // The grant is set in the shadow and the result is then delivered by hand, because no
        // system dialog can be answered here; grant result 0 is PackageManager.PERMISSION_GRANTED.
        shadowOf((Application) a.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(803, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        // Answering hides the overlay and runs initialisation, which sets the flag cleared
        // earlier.
        assertEquals(View.GONE, tips.getVisibility());
        assertTrue(InitManager.Holder.INSTANCE.initialized);
    }

    @Test
    public void debugPanelOnlyWithDebugFlag() {
        CompanyInfoFragment f = serverSetup();
        Assistant assistant = Assistant.get();
        // Reset so that a panel built earlier cannot satisfy the null check.
        assistant.funcView = null;
        View feedback = f.getView().findViewById(R.id.feedback_btn);
        // With Assistant not open, the long press neither opens it nor builds a panel.
        feedback.performLongClick();
        assertFalse(assistant.isOpen());
        assertNull(assistant.funcView);
        // a debug build opens it (InitManager sets the build's debug flag): its bar lists three pages
        assistant.setOpen(true);
        // The finally block closes Assistant again, so later tests find it closed even if an
        // assertion here fails.
        try {
            feedback.performLongClick();
            assertNotNull(assistant.funcView);
            assertEquals(3, assistant.funcView.adapter.getItemCount());
            // Clicking the second of the three entries must make the next page a CrashFragment.
            assistant.funcView.adapter.clickListener.onItemClick(1, assistant.funcView.adapter.items.get(1));
            assertTrue(Pages.page(Pages.next()) instanceof CrashFragment);
        } finally {
            assistant.setOpen(false);
        }
    }
}
