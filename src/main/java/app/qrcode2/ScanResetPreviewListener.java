/*
 * Implements the scanner's reset-preview callback with an empty body; the constructor takes the
 * scan activity but keeps nothing.
 */
package app.qrcode2;

import com.tencent.temm.mummodule.login.view.QRCodeScanMainActivity;
import com.tencent.tmf.scan.api.CaptureHandler;

public class ScanResetPreviewListener implements CaptureHandler.OnResetPreviewListener {

    public ScanResetPreviewListener(QRCodeScanMainActivity activity) {
    }

    @Override
    public void onResetPreview() {
    }
}
