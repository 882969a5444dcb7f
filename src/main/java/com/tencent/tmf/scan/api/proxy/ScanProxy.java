/*
 * Base scan proxy driven by a camera screen: it stores the callback and camera manager, works out
 * the scan frame on screen and maps it into camera preview coordinates, and forwards frames and
 * bitmaps to the ScanHandler returned by getScanHandler. Both frame rects are cached on first
 * successful use, and the two getters are synchronized on the proxy. Subclasses set the scan type,
 * supply the handler, and may change the frame size and the flag methods.
 */
package com.tencent.tmf.scan.api.proxy;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.tencent.tmf.scan.api.CameraManager;
import com.tencent.tmf.scan.api.DecodeCallback;
import com.tencent.tmf.scan.api.handler.ScanHandler;
import com.tencent.tmf.scan.api.utils.Tools;

/**
 * 扫码基础代理类.
 */
public class ScanProxy {
    public String            TAG                    = "QRCodeScan";
    /**
     * Defaults to OCR; QrcodeScanProxy sets the QR code type in its constructor.
     */
    public int               mScanType              = TYPE_SCAN_TYPE_OCR;
    public DecodeCallback    mIRecognizeCallBack    = null;
    public CameraManager     mCameraManager         = null;
    /**
     * Scan frame in screen pixels, built lazily by getFramingRect or set directly by setFrameRect.
     */
    public Rect              framingRect            = null;
    /**
     * The scan frame scaled into camera preview coordinates, cached after its first successful
     * computation.
     */
    public Rect              framingRectInPreview   = null;
    public ScanHandler       mScanHandler;
    public final static int  TYPE_SCAN_TYPE_LOGO    = 1;
    public final static int  TYPE_SCAN_TYPE_OCR     = 0;
    public final static int  TYPE_SCAN_TYPE_QRCODE  = 2;
    
    public ScanProxy(DecodeCallback callBack) {
        mIRecognizeCallBack = callBack;
    }
    
    public void start() {
    
    }
    
    public void setCameraManager(CameraManager cameraManager) {
        mCameraManager = cameraManager;
    }
    
    public int getScanType() {
        return mScanType;
    }
    
    public String getTAG() {
        return TAG;
    }
    
    /**
     * Lifecycle calls reach the handler only if one already exists; they do not create it.
     */
    public void pause() {
        if (mScanHandler != null) {
            mScanHandler.pause();
        }
    }
    
    public void stop() {
        if (mScanHandler != null) {
            mScanHandler.stop();
        }
    }
    
    public void destory() {
    
    }
    
    public void scanSuccess() {
    
    }
    
    /**
     * 根据规则返回宽高.
     */
    public synchronized Rect getFramingRect(Context context) {
        // Returns null without caching until both a camera manager and a screen size are
        // available, so a later call can still succeed. The frame is a 305dp square placed 121dp
        // below the top; the left offset is negative when the screen is narrower than 305dp.
        if (framingRect == null) {
            if (mCameraManager == null) {
                return null;
            }
            
            Point screenPoint = mCameraManager.getScreenPoint();
            if (screenPoint == null) {
                return null;
            }
            
            // 扫码框的宽度默认为305dp
            int width = Tools.dip2px(context, 305);
            // 扫码框距离顶部的距离(55dp+66dp)
            int topOffset = Tools.dip2px(context, 55) + Tools.dip2px(context, 66);
            // 扫码框距离左右两边的距离
            int leftOffset = (screenPoint.x - width) / 2;
            
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + width);
        }
        return framingRect;
    }
    
    /**
     * 获取预览中图像的扫码框位置.和相机预览有关
     */
    public synchronized Rect getFramingRectInPreview(Context context) {
        if (framingRectInPreview == null) {
            Rect rect = getFramingRect(context);
            if (rect == null) {
                return null;
            }
            Rect rectInPreview = new Rect(rect);
            Point cameraResolution = mCameraManager.getCameraResolution();
            Point screenResolution = mCameraManager.getScreenPoint();
            
            if (cameraResolution == null || screenResolution == null) {
                // 避免空指针
                return null;
            }
            // In portrait the screen x values are scaled by the camera's y resolution and the
            // screen y values by its x resolution. For example, a 1080x1920 screen with a 1280x720
            // camera maps left 114 to 114*720/1080 = 76 and top 363 to 363*1280/1920 = 242, each
            // truncated by integer division.
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                rectInPreview.left = rectInPreview.left * cameraResolution.y / screenResolution.x;
                rectInPreview.right = rectInPreview.right * cameraResolution.y / screenResolution.x;
                rectInPreview.top = rectInPreview.top * cameraResolution.x / screenResolution.y;
                rectInPreview.bottom = rectInPreview.bottom * cameraResolution.x / screenResolution.y;
            } else {
                rectInPreview.left = rectInPreview.left * cameraResolution.x / screenResolution.x;
                rectInPreview.right = rectInPreview.right * cameraResolution.x / screenResolution.x;
                rectInPreview.top = rectInPreview.top * cameraResolution.y / screenResolution.y;
                rectInPreview.bottom = rectInPreview.bottom * cameraResolution.y / screenResolution.y;
            }
            framingRectInPreview = rectInPreview;
        }
        return framingRectInPreview;
    }
    
    public void setFrameRect(Context context, Rect frameRect) {
        framingRect = frameRect;
    }
    
    /**
     * Does nothing when getScanHandler returns null, which the base class does unless mScanHandler
     * was assigned.
     */
    public void handleBytes(byte[] data, int width, int height, Rect rect) {
        if (getScanHandler() != null) {
            getScanHandler().handleBytes(data, width, height, rect);
        }
    }
    
    public void handleBitmap(Bitmap bitmap) {
        if (getScanHandler() != null) {
            getScanHandler().handleBitmap(bitmap);
        }
    }
    
    public ScanHandler getScanHandler() {
        return mScanHandler;
    }
    
    public int getFlashViewTop(){
        return 130;
    }
    
    public long getScanInternalTime() {
        return 500l;
    }
    
    public boolean needJumpPicLight() {
        return true;
    }
    
    public boolean needJumpMove(){
        return true;
    }
}
