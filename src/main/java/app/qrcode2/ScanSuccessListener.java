/*
 * Receives the scanner's success callback with a string and a bitmap, but does nothing with
 * either. The activity passed in is not stored.
 */
package app.qrcode2;

import android.graphics.Bitmap;

import com.tencent.temm.mummodule.login.view.QRCodeScanMainActivity;
import com.tencent.tmf.scan.api.CaptureHandler;

public class ScanSuccessListener implements CaptureHandler.OnSuccessListener {


    public ScanSuccessListener(QRCodeScanMainActivity activity) {
    }

    @Override
    public void onSuccess(String s, Bitmap bitmap) {
    }

}
