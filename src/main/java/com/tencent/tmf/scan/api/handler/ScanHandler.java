/*
 * Base handler that holds the DecodeCallback for its subclasses. Every lifecycle and decode method
 * here does nothing, and handleRawByte returns null, so a subclass overrides only what it
 * supports.
 */
package com.tencent.tmf.scan.api.handler;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.tencent.tmf.scan.api.DecodeCallback;

/**
 * 扫码基类管理类
 */
public class ScanHandler {
    public DecodeCallback mIRecognizeCallBack = null;
    
    public ScanHandler(DecodeCallback callBack) {
        mIRecognizeCallBack = callBack;
    }
    
    public void pause() {
    
    }
    
    public void stop() {
    
    }
    
    public void destory() {
    
    }
    
    public void handleBytes(final byte[] data, int width, int height, Rect frame) {
    
    }
    
    public String handleRawByte(byte[] data, int width, int height) {
        return null;
    }
    
    public void handleBitmap(Bitmap bitmap) {
    
    }
}
