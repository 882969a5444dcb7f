/*
 * Robolectric helpers: start returns the app with external storage usable, and until polls a
 * condition while draining the main looper.
 */
package app.auth2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.tencent.ioa.main.ui.Pages;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Test helpers of the identity tests: the app started with storage granted; a bounded wait for requests. */
public class Await {
    public static Application start() {
        Application app = Pages.app();
        // Grants the storage permission and marks external storage mounted, so code that checks
        // either one finds it available.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return app;
    }

    /** Lets the app's requests and scans run on their threads and their results on the main looper (30 s at most). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // 1500 rounds of 20 ms give the 30 s bound; each round runs the work posted to the main
        // looper, and the assert fails the test on timeout.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
