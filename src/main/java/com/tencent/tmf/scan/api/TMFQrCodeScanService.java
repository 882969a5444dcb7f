/*
 * Keeps one shared service and the application context. init must run before anything relies on
 * getContext, and scan gives each bitmap to a new QrcodeScanHandler built around the caller's
 * callback.
 */
package com.tencent.tmf.scan.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.tmf.scan.api.handler.QrcodeScanHandler;

/**
 * Entry of the QR scan module: init keeps the application context for the decoders, and scan
 * decodes a picture (e.g. one picked from the gallery), reporting to the callback.
 */
public class TMFQrCodeScanService {
    public static volatile TMFQrCodeScanService instance;
    public static Context context;

    public static synchronized TMFQrCodeScanService init(Context context) {
        // Keeping only the application context means the static field never holds an Activity. The
        // context is replaced on every init, even when the instance already exists.
        TMFQrCodeScanService.context = context.getApplicationContext();
        // init is synchronized and instance is volatile, so only one service is ever created here.
        if (instance == null) {
            instance = new TMFQrCodeScanService();
        }
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public void scan(Bitmap bitmap, DecodeCallback callback) {
        // Each call gets its own handler, which holds that call's callback.
        new QrcodeScanHandler(callback).handleBitmap(bitmap);
    }
}
