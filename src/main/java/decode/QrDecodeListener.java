/*
 * Each decode call stores the callback, then builds a new decoder with this object as its
 * listener; the result arrives later through onResult.
 */
package decode;

import android.graphics.Bitmap;

import com.tencent.qbar.QBarAIDecoder;
import com.tencent.tmf.scan.api.DecodeCallback;
import com.tencent.tmf.scan.api.TMFQrCodeScanService;

/**
 * Receives the QR decoder's result and passes it to the scan callback ("" when nothing was
 * found, so the scanner asks for the next frame).
 */
public class QrDecodeListener {
    public DecodeCallback callback;

    public void decode(Bitmap bitmap, DecodeCallback callback) {
        // Stored before decoding starts so onResult can reach it; a second decode replaces the
        // callback of the first.
        this.callback = callback;
        QBarAIDecoder decoder = new QBarAIDecoder(TMFQrCodeScanService.getContext(), this);
        decoder.init(0);
        decoder.decodeBitmap(bitmap);
    }

    public void onResult(String text) {
        if (callback != null) {
            callback.afterDecode(text == null ? "" : text);
        }
    }
}
