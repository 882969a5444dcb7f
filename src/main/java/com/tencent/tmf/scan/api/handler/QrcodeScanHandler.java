/*
 * Decodes QR codes for a scan proxy: a bitmap goes to a fresh QrDecodeListener, while a camera
 * frame goes through a QBarAIDecoder that is given a listener carrying the handler's
 * DecodeCallback. Raw-byte decoding is left to the base class, which returns null.
 */
package com.tencent.tmf.scan.api.handler;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.tencent.qbar.QBarAIDecoder;
import com.tencent.tmf.scan.api.DecodeCallback;
import com.tencent.tmf.scan.api.TMFQrCodeScanService;

import decode.QrDecodeListener;

/**
 * qrcode实现的扫码管理类
 */
public class QrcodeScanHandler extends ScanHandler {
    public QrcodeScanHandler(DecodeCallback callBack) {
        super(callBack);
    }
    
    @Override
    public void handleBitmap(Bitmap bitmap) {
        QrDecodeListener qrDecodeListener = new QrDecodeListener();
        qrDecodeListener.decode(bitmap, mIRecognizeCallBack);
    }
    
    @Override
    public void handleBytes(final byte[] data, int width, int height, Rect frame) {
        Point dimens = new Point();
        dimens.x = width;
        dimens.y = height;
        // A new listener and decoder are built and initialised for every frame, so no decoder
        // state carries over between calls.
        QrDecodeListener qrDecode = new QrDecodeListener();
        DecodeCallback decodeCallback = mIRecognizeCallBack;
        try {
            qrDecode.callback = decodeCallback;
            QBarAIDecoder qbarAIDecoder = new QBarAIDecoder(TMFQrCodeScanService.getContext(), qrDecode);
            qbarAIDecoder.init(0);
            qbarAIDecoder.decodeFrame(data, dimens, frame);
        } catch (Throwable e) { // 增加异常捕获
            // Any failure, including an Error thrown by the decoder, is reported to the callback
            // as an empty result, so the caller still gets an answer for this frame.
            if (decodeCallback != null) {
                decodeCallback.afterDecode("");
            }
        }
    }
    
    @Override
    public String handleRawByte(byte[] data, int width, int height) {
        return super.handleRawByte(data, width, height);
    }
}
