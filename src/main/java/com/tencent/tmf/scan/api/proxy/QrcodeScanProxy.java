/*
 * Scan proxy for QR codes: it sets its type to QR code, lazily creates one QrcodeScanHandler bound
 * to the proxy's callback, and sizes the scan frame from the screen width instead of the base
 * class's fixed width. A frame set from outside is trimmed at the top and bottom before it is
 * kept.
 */
package com.tencent.tmf.scan.api.proxy;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.tencent.tmf.scan.api.DecodeCallback;
import com.tencent.tmf.scan.api.handler.QrcodeScanHandler;
import com.tencent.tmf.scan.api.handler.ScanHandler;
import com.tencent.tmf.scan.api.utils.Tools;

/**
 * qrcode实现的扫码代理类
 */
public class QrcodeScanProxy extends ScanProxy {
    
    public QrcodeScanProxy(DecodeCallback decodeCallback) {
        super(decodeCallback);
        mScanType = TYPE_SCAN_TYPE_QRCODE;
    }
    
    @Override
    public synchronized Rect getFramingRect(Context context) {
        // The frame is built once and then reused, and it stays null while the screen size is
        // unknown. It is a square whose side is the screen width less 76dp, centred horizontally;
        // for example, on a 1080 px screen where 76dp is 228 px, the side is 852 and the left edge
        // is 114.
        if (framingRect == null) {
            Point screenPoint = mCameraManager.getScreenPoint();
            if (screenPoint == null) {
                return null;
            }
            
            // view上移
            int offset = 0;
            // 扫码框宽度默认比屏幕尺寸小76dp
            int width = screenPoint.x - Tools.dip2px(context, 76);
            // 距离左右两边的距离
            int leftOffset = (screenPoint.x - width) / 2;
            // 扫码框距离顶部的距离(55dp+66dp)
            int topOffset = Tools.dip2px(context, 55) + Tools.dip2px(context, 66) + offset;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + width);
        }
        return framingRect;
    }
    
    
    @Override
    public boolean needJumpPicLight() {
        return false;
    }
    
    @Override
    public boolean needJumpMove(){
        return false;
    }
    
    
    @Override
    public void setFrameRect(Context context, Rect rect) {
        if (rect == null || rect.isEmpty()) {
            return;
        }
        int offset = Tools.dip2px(context, 30);
        // Trimming happens only when the rect is taller than 60dp, so the result always keeps a
        // positive height; a shorter rect is stored as the same object.
        if (rect.height() > offset * 2) {
            // 上下各去掉30dp
            framingRect = new Rect(rect.left, rect.top + offset, rect.right, rect.bottom - offset);
        } else {
            framingRect = rect;
        }
    }
    
    @Override
    public ScanHandler getScanHandler() {
        if (mScanHandler == null) {
            mScanHandler = new QrcodeScanHandler(mIRecognizeCallBack);
        }
        return mScanHandler;
    }
}
