/*
 * Walks the app's first start under Robolectric with native graphics. MainActivity shows the
 * splash, three seconds later the server setup page opens, and once a local CompanyServer is
 * entered and the device authorized, the sign-in page follows. shown lays out and draws the
 * current window at 1080 by 1920 into a PNG under target and returns its first fragment. next
 * builds whatever activity the app started last, so each step follows the app's own routing rather
 * than a direct launch. The server runs only inside the try, and finally stops it even when an
 * assertion fails.
 */
package com.tencent.ioa.main;

import static app.auth2.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.tencent.ioa.R;
import com.tencent.ioa.main.ui.fragment.CompanyInfoFragment;
import com.tencent.ioa.main.ui.fragment.FlashFragment;
import com.tencent.temm.mummodule.login.v1.view.fragment.AccountLoginFragment;
import app.auth2.DeviceAuthManager;
import app.auth2.GuidManager;
import dialog.PrivacyDialog;
import enums.LocalStore;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubserver.CompanyServer;

/**
 * The start: the app from its manifest, MainActivity, the splash, then the server setup page; with
 * the company server stand-in typed in, the sign-in page. Prints each page and saves its picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    static Fragment shown(Activity activity, String picture) {
        // Idles first so pending fragment transactions are committed before the window is
        // measured.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // Measured and laid out by hand at a fixed phone size so that every run draws a picture of
        // the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Saved relative to the working directory, for example target/start-splash.png for the
        // splash; mkdirs creates target if it does not exist yet.
        File file = new File(System.getProperty("user.dir"), "target/start-" + picture + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Takes the first attached fragment as the page, and an activity with no fragments throws
        // IndexOutOfBoundsException here.
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        System.out.println("shown: " + fragment.getClass().getName() + " (picture " + file + ")");
        return fragment;
    }

    /** Builds the activity that the app started last. */
    @SuppressWarnings("unchecked")
    static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips every start without a component; if the queue runs dry, intent ends as null and
        // the class lookup below fails with a NullPointerException.
        while (intent != null && intent.getComponent() == null) { // the permission request
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The class is loaded by name from the intent, so whatever page the app routed to is built
        // with that intent's extras.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    @Test
    public void startsWithTheSplashThenServerSetupAndWithTheServerStandInGoesOnToSignIn() throws Exception {
        // the app's own start routes once (startup/LicenseInitModule): the launcher's start follows
        ShadowLooper.idleMainLooper();
        // Empties the queue of starts from the app's own routing, so that next sees only what
        // follows from MainActivity below.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main, "splash") instanceof FlashFragment);
        // Advancing the main looper clock by three seconds lets the splash's delayed move to
        // server setup run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        CompanyInfoFragment setup = (CompanyInfoFragment) shown(next(), "server-setup");

        // the company server stand-in
        CompanyServer server = CompanyServer.fromFile("stubs/stubserver/example-data.json");
        int port = server.start();
        // Inside the try so finally stops the server even if a step fails; the first step confirms
        // the privacy dialog shown over server setup.
        try {
            ((PrivacyDialog) ShadowDialog.getLatestDialog()).binding.confirmButton.performClick();
            // The grant is fed back to the activity by hand with request code 803, and 0 in the
            // results equals PackageManager.PERMISSION_GRANTED.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            setup.getActivity().onRequestPermissionsResult(803,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
            // The port typed in is whatever server.start returned, and it must be the port that
            // registration stores.
            setup.ipEdit.setText("http://127.0.0.1");
            setup.portEdit.setText(String.valueOf(port));
            setup.nextButton.performClick();
            until(LocalStore.Holder.INSTANCE::hasRegister);
            assertEquals(port, LocalStore.Holder.INSTANCE.getPort());
            // a new device is pending: setup gives up; the administrator authorizes it, next again
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            // Only the first line of the latest toast is compared, so any detail after a newline
            // does not matter.
            assertEquals(main.getString(R.string.register_or_auth_error), ShadowToast.getTextOfLatestToast().toString().split("\n")[0]);
            // The device is authorized by its GUID from GuidManager, so the second click must get
            // through; seven more seconds let the move to sign-in run before next builds it.
            server.authorize(GuidManager.GuidManagerHolder.instance.getGuid());
            setup.nextButton.performClick();
            until(DeviceAuthManager.Holder.INSTANCE::isAuthorized);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            assertEquals(AccountLoginFragment.class, shown(next(), "sign-in").getClass());
        } finally {
            server.stop();
        }
    }
}
