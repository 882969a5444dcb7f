/*
 * Tests fingerprint setup and use against Robolectric's fingerprint and keyguard shadows, with
 * keys kept in the test key store. Each test starts from a device with one enrolled finger, a
 * secure keyguard, a stored gesture lock and no secondary sign-in state. The setup flow always
 * checks the gesture first: GestureLockTest's open and draw helpers step through the launched
 * pages, and Await.until polls until the fingerprint page reports a step and the shadow holds a
 * pending authentication. The tests then drive the sensor's success, failure or error and check
 * the stored flags, the miss counter and the key name.
 */
package com.tencent.temm.mummodule.secondarypsw;

import static com.tencent.temm.mummodule.secondarypsw.GestureLockTest.draw;
import static com.tencent.temm.mummodule.secondarypsw.GestureLockTest.open;
import static com.tencent.temm.mummodule.secondarypsw.GestureLockTest.text;
import static app.auth2.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;

import com.tencent.ioa.R;
import com.tencent.ioa.main.ui.logicblock.TOTPViewModel;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.temm.mummodule.TestAndroidKeyStore;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.biometricauth.api.AuthWrapperApi;
import com.tencent.tmf.biometricauth.api.init.LocalInitParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadow.api.Shadow;

import java.security.Security;
import java.util.ArrayList;
import java.util.List;


import app.auth.SessionController;
import app.storage.LocalStorage;
import auth.secondary.SecondaryManager;
import auth.totp.TotpManager;

/** Fingerprint set and verify: keys in the (test) Android key store, the sensor through FingerprintManager. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    Activity host;
    ShadowFingerprintManager sensor;
    ShadowKeyguardManager keyguard;

    @Before
    public void deviceWithEnrolledFinger() {
        // The static key map survives between tests, so it is emptied before the provider is
        // installed again; the success test later checks that this map holds the fingerprint key.
        TestAndroidKeyStore.KEYS.clear();
        Security.addProvider(new TestAndroidKeyStore());
        Context app = RuntimeEnvironment.getApplication();
        // The feature flag, the secure keyguard, the detected hardware and one default fingerprint
        // together are what the init test later takes away one at a time.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        keyguard = shadowOf(app.getSystemService(KeyguardManager.class));
        keyguard.setIsKeyguardSecure(true);
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        // Logging out clears whatever an earlier test left in the secondary-password state, so the
        // miss counter starts from zero.
        SecondaryManager.Holder.INSTANCE.logout();
        LocalStorage.Holder.INSTANCE.setGraphicLockEnabled(true);
        // With the gesture lock enabled and saved, opening the fingerprint setup first asks for
        // this pattern, which is why openFingerSetup draws 0, 1, 2, 5.
        LocalStorage.Holder.INSTANCE.saveGraphicLock(GestureLockTest.PATTERN);
        host = Robolectric.buildActivity(CommonFragmentActivity.class).setup().get();
    }

    @After
    public void removeKeyStore() {
        // Security.addProvider does nothing when a provider of the same name is already installed,
        // so the provider has to be removed by the name the test key store registers under, or the
        // next test would keep this one.
        Security.removeProvider("AndroidKeyStore");
    }

    static boolean sensorListening() {
        // The shadow keeps the callback of the authentication in progress in a static field, so a
        // non-null value means some page is listening to the sensor.
        return ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback") != null;
    }

    /** The settings' fingerprint switch: the gesture is checked first, then the fingerprint page opens and listens. */
    SetFingerFragment openFingerSetup() throws InterruptedException {
        // The static callback outlives earlier tests and pages; clearing it makes sensorListening
        // turn true only when the new page registers its own.
        ReflectionHelpers.setStaticField(ShadowFingerprintManager.class, "pendingCallback", null);
        ServiceManager.with(host).getService(SessionController.class).openSecondaryPasswordSetup(1);
        GraphicLockFragment check = open(host, GraphicLockFragment.class);
        draw(check.binding.lockPatternView, 0, 1, 2, 5);
        SetFingerFragment page = open(check.getActivity(), SetFingerFragment.class);
        // The sensor callback is registered asynchronously, so the test polls until the page is at
        // step 1 and listening before it drives the sensor.
        until(() -> page.viewModel.step.get() == 1 && sensorListening());
        return page;
    }

    @Test
    public void initReportsWhatTheDeviceLacks() {
        Context app = RuntimeEnvironment.getApplication();
        List<Integer> codes = new ArrayList<>();
        // The key name matches the one checked in the key store map after a successful setup.
        LocalInitParam param = new LocalInitParam.Builder().setCustomAppSecureKeyName("sdp_finger").build();
        // Each call below removes one more requirement, so the three results are, in order, no
        // enrolled finger (10), then also no hardware (8), then also an insecure keyguard (9); the
        // list is checked right after the calls, so the callbacks must run before each init call
        // returns.
        sensor.setHasEnrolledFingerprints(false);
        AuthWrapperApi.initForLocalAuth(app, param, result -> codes.add(result.mErrorCode));
        sensor.setIsHardwareDetected(false);
        AuthWrapperApi.initForLocalAuth(app, param, result -> codes.add(result.mErrorCode));
        keyguard.setIsKeyguardSecure(false);
        AuthWrapperApi.initForLocalAuth(app, param, result -> codes.add(result.mErrorCode));
        assertEquals(List.of(10, 8, 9), codes);
    }

    @Test
    public void fingerIsSetAfterOneMissAndThenUnlocksTheToken() throws InterruptedException {
        SetFingerFragment page = openFingerSetup();
        // One failed touch moves the page to step 4, counts one miss and shows the check-failed
        // message, while the sensor keeps listening for the next touch.
        sensor.authenticationFails();
        until(() -> page.viewModel.step.get() == 4);
        assertEquals(1, SecondaryManager.Holder.INSTANCE.lastErrorCount);
        assertEquals(text(R.string.login_finger_check_fail), page.viewModel.errorMessage.get());
        // The next touch succeeds, which stores the fingerprint flag, resets the miss counter to 0
        // and creates the key under the name used in the init test.
        sensor.authenticationSucceeds();
        until(() -> LocalStorage.Holder.INSTANCE.isFingerprintSet());
        assertEquals(0, SecondaryManager.Holder.INSTANCE.lastErrorCount);
        assertTrue(TestAndroidKeyStore.KEYS.containsKey("sdp_finger"));

        // The token card now asks for the finger.
        TotpManager.getInstance().parseData("otpauth://totp/iOA:?secret=MTKlGAZ3Fxn1QOGcFcD3Esf1MCO=&digits=6&period=30&algorithm=SHA1");
        TOTPViewModel card = new TOTPViewModel();
        card.toggleEye();
        // Showing the token with a fingerprint set opens the fingerprint check page instead of the
        // gesture page; the token becomes visible, with state 2, only after the sensor succeeds.
        CheckFingerFragment check = open(host, CheckFingerFragment.class);
        until(() -> check.viewModel.step.get() == 1 && sensorListening());
        sensor.authenticationSucceeds();
        until(() -> card.tokenState == 2);
    }

    @Test
    public void cancelAndLockoutLeaveTheFingerUnset() throws InterruptedException {
        List<Integer> results = new ArrayList<>();
        // Each result the controller reports is recorded as its integer code, so the order of the
        // two flows can be checked at the end.
        SessionController.ResultListener listener = bundle -> results.add(bundle.getInt("key_secondary_pwd_result"));
        SessionController controller = ServiceManager.with(host).getService(SessionController.class);
        controller.setOnResultListener(listener);
        // The listener is removed in finally so that the shared controller does not keep calling
        // into this test's list after it ends.
        try {
            // Back while the sensor listens: cancelled.
            SetFingerFragment page = openFingerSetup();
            page.binding.headerBack.performClick();
            until(() -> results.size() == 1);

            page = openFingerSetup();
            // The second page has registered a new callback; it is taken straight from the shadow
            // so the lockout error can be delivered to exactly this listening request.
            FingerprintManager.AuthenticationCallback listening =
                    ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
            listening.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "locked");
            // page is reassigned above, so it cannot be used inside the lambda; this effectively
            // final copy can.
            SetFingerFragment locked = page;
            until(() -> locked.viewModel.step.get() == 5);
            assertEquals(text(R.string.login_finger_check_more_error), page.viewModel.errorMessage.get());
            page.binding.headerBack.performClick();
            until(() -> results.size() == 2);
        } finally {
            controller.removeOnResultListener(listener);
        }
        // The cancelled first flow reports 2 and the locked-out second flow, closed by its back
        // button, reports 1; neither one stores the fingerprint.
        assertEquals(List.of(2, 1), results);
        assertFalse(LocalStorage.Holder.INSTANCE.isFingerprintSet());
    }
}
