/*
 * Tests the QR scanner through the album route. A caller starts the scanner; the test draws a QR
 * image with ZXing, serves it as a PNG from a content URI and returns it as the pick result, then
 * waits for the scanner to finish. The home-page route checks that the text comes back as the
 * result's url extra and that closing the scanner ends its camera thread. The web route checks
 * that QrCodeScanner hands the text to its callback. The static opened controller is overwritten
 * by each scan.
 */
package com.tencent.temm.mummodule.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.tmf.android.api.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.auth.LoginView;
import app.qrcode.QrCodeScanner;
import app.resid.ResourceIds;

/** The QR scanner: an album picture is decoded and handed back to its caller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScanTest {
    /**
     * Polls at most 300 times, idling the main looper and sleeping 10 ms each round, which is
     * about three seconds of real time. The final assert fails the test if the condition never
     * held.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Set by scanAlbumPicture so a test can later pause, stop and destroy the same scanner.
     */
    static ActivityController<QRCodeScanMainActivity> opened;

    /** Opens the scanner the caller started and picks a picture of a QR code holding text from the album. */
    static QRCodeScanMainActivity scanAlbumPicture(Activity caller, String text) throws Exception {
        // Granted before setup so the scanner opens with camera access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The intent the caller just started is the scanner's launch intent.
        Intent start = shadowOf(caller).getNextStartedActivity();
        opened = Robolectric.buildActivity(QRCodeScanMainActivity.class, start).setup();
        QRCodeScanMainActivity scanner = opened.get();
        scanner.findViewById(ResourceIds.photo).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Encodes the text at 300 by 300 and copies each cell to a black or white ARGB pixel. This
        // works because the matrix and the bitmap share coordinates.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                picture.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG ignores the quality value, and the image stays lossless either way.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Every open of the URI gets a fresh stream over the same bytes, so the scanner can read
        // it more than once.
        shadowOf(scanner.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        // Delivers the picture as the result of the scanner's pick request.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        until(scanner::isFinishing);
        return scanner;
    }

    @Test
    public void homeScanGetsTheUrlBack() throws Exception {
        Activity home = Robolectric.buildActivity(CommonFragmentActivity.class).setup().get();
        // The home page's scan button.
        ServiceManager.with(home).getService(LoginView.class).startActivityForResult(home, 101);
        QRCodeScanMainActivity scanner = scanAlbumPicture(home, "https://desk.example.invalid/login?c=42");
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("https://desk.example.invalid/login?c=42", shadowOf(scanner).getResultIntent().getStringExtra("url"));

        // closing the scanner ends its camera thread, with no crash
        opened.pause().stop().destroy();
        // join waits at most five seconds. isAlive then shows whether the thread ended, and
        // wasKilled shows whether the process was killed.
        scanner.cameraThread.join(5000);
        assertFalse(scanner.cameraThread.isAlive());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void webPageScanGetsTheTextThroughItsCallback() throws Exception {
        Activity page = Robolectric.buildActivity(CommonFragmentActivity.class).setup().get();
        List<String> got = new ArrayList<>();
        // QrCodeScanner starts the scanner from page and hands the decoded value to this callback,
        // which collects it in got.
        new QrCodeScanner().startScan(page, value -> got.add((String) value), null, null);
        scanAlbumPicture(page, "otpauth://totp/iOA:alice?secret=MTIz&digits=6");
        assertEquals(List.of("otpauth://totp/iOA:alice?secret=MTIz&digits=6"), got);
    }
}
