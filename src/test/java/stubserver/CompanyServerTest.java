package stubserver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ioa.R;
import com.tencent.ioa.main.ui.Pages;
import com.tencent.ioa.main.ui.fragment.CompanyInfoFragment;
import com.tencent.temm.mummodule.login.v1.view.fragment.AccountLoginFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.auth2.DeviceAuthManager;
import app.auth2.GuidManager;
import app.auth2.MainUiService;
import app.login2.LoginManager;
import dialog.PrivacyDialog;
import enums.LocalStore;

/** The app reaches the company server stand-in as a user does: server setup, registration, sign-in. */
@RunWith(RobolectricTestRunner.class)
public class CompanyServerTest {
    CompanyServer server;

    @After
    public void close() {
        Pages.closeAll();
        server.stop();
    }

    /** Lets the app's requests run on their threads and their results on the main looper. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void serverSetupRegistersTheDeviceAndSignsTheUserIn() throws Exception {
        server = new CompanyServer(new JSONObject("{\"company\":{\"id\":\"1001\",\"name\":\"Example Co\"},"
                + "\"users\":[{\"id\":1,\"account\":\"alice\",\"password\":\"alice-pass-1\",\"name\":\"Alice\"}],"
                + "\"codec\":{\"key\":\"AES_KEY_16_BYTES\",\"iv\":\"AES_IV_16_BYTES_\"}}"), new File("."));
        int port = server.start();
        Application app = Pages.app();
        MainUiService.InstanceHolder.instance.openCompanyInfoPage(app);
        CompanyInfoFragment setup = (CompanyInfoFragment) Pages.page(Pages.next());
        ((PrivacyDialog) ShadowDialog.getLatestDialog()).binding.confirmButton.performClick();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setup.getActivity().onRequestPermissionsResult(803, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});

        // typed as a user does: the address with its scheme, the port in its own field
        setup.ipEdit.setText(server.address());
        setup.portEdit.setText(String.valueOf(port));
        setup.nextButton.performClick();
        String guid = GuidManager.GuidManagerHolder.instance.getGuid();
        await(() -> server.device(guid) != null && LocalStore.Holder.INSTANCE.hasRegister());
        assertEquals(port, LocalStore.Holder.INSTANCE.getPort());
        assertEquals(server.device(guid).mid, LocalStore.Holder.INSTANCE.getMid());
        // pending: setup gives up after its checks, with the registration error
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(DeviceAuthManager.Holder.INSTANCE.isAuthorized());
        assertEquals(app.getString(R.string.register_or_auth_error), ShadowToast.getTextOfLatestToast().toString().split("\n")[0]);

        // the administrator authorizes the device; the user taps next again and reaches sign-in
        server.authorize(guid);
        setup.nextButton.performClick();
        await(DeviceAuthManager.Holder.INSTANCE::isAuthorized);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        FragmentActivity page = Pages.next();
        AccountLoginFragment login = (AccountLoginFragment) Pages.page(page);
        login.agreeCheckBox.setChecked(true);
        login.accountInput.setText("alice");
        login.passwordInput.setText("wrong");
        login.nextButton.performClick();
        await(() -> "wrong account or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        login.passwordInput.setText("alice-pass-1");
        login.nextButton.performClick();
        await(() -> "alice".equals(LoginManager.LoginManagerHolder.INSTANCE.loginInfo.uid));
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast().toString());
        // the device info report came in, in the clear for the server
        CompanyServer.Report report = server.reports(40007005).get(0);
        assertEquals(server.device(guid).mid, report.mid);
        new JSONObject(report.body);
    }
}
