/*
 * Runs on the decode thread's looper and turns each preview frame into a bitmap of the scan box
 * for ScanProxy. decodeFrame skips frames during local recognition or an open dialog, reports
 * failure to resultHandler when the proxy, data or crop is missing, and can reject dark frames by
 * sampling luma. Otherwise it crops through CameraManager.buildLuminanceSource, compresses the
 * crop to JPEG and decodes it at half size for scanProxy.handleBitmap. Each failure posts
 * MSG_DECODE_FAILED so CaptureHandler requests another frame, and static counters tally attempts
 * and failures across instances.
 */
package com.tencent.tmf.scan.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.tmf.scan.api.bitmap.PlanarYUVLuminanceSource;
import com.tencent.tmf.scan.api.proxy.ScanProxy;

import java.io.ByteArrayOutputStream;

/**
 * 进行二维码识别或访问二维码识别服务
 */
public final class DecodeHandler extends Handler {
    public CameraManager cameraManager = null;
    public Handler resultHandler;

    /**
     * At 0 the next frame is skipped once and the value becomes 1; from its start value of -1
     * frames are decoded normally.
     */
    public int warmupState = -1;
    /**
     * Records the latest darkness verdict from the light check.
     */
    public boolean lastPicDark = false;

    // 扫码信息跟踪_Begin --
    public static int mScanCountForFail = 0;    //刷新统计数
    public static int mScanxCountForSuccess = 0;    //刷新统计数
    public static boolean mHasSuccess = false;       //是否成功过
    public static int mSCanCount = 0;    //真扫码次数
    //扫码信息跟踪_End --

    public DecodeHandler(CameraManager cameraManager, Handler resultHandler) {
        this.resultHandler = resultHandler;
        this.cameraManager = cameraManager;
    }

    /**
     * The counters are static, so this reset is shared by every handler.
     */
    public static void resetAllScanInfo() {
        mScanCountForFail = 0;    //刷新统计数
        mScanxCountForSuccess = 0;    //刷新统计数
        mHasSuccess = false;       //是否成功过
        mSCanCount = 0;    //真扫码次数
    }

    public static void resetScanCountForSuccess() {
        mScanxCountForSuccess = 0;
        mSCanCount = 0;
    }

    /**
     * Expects obj as NV21 bytes and arg1 and arg2 as camera width and height, matching
     * CameraManager.PreviewCallback's message.
     */
    public final void decodeFrame(Message message) {
        byte[] data = (byte[]) message.obj;
        int width = message.arg1;
        int height = message.arg2;

        if (cameraManager.isLocalRecognizing() || cameraManager.isDialogShowing()) {
            // Nothing is reported back, so no new frame is requested from here.
            return;
        }
        ScanProxy scanProxy = cameraManager.getScanProxy();
        if (scanProxy == null) {
            // Without a proxy nothing can decode the frame; a failure report keeps the loop asking
            // for frames.
            sendDecodeFailed(true);
            return;
        }
        scanProxy.needJumpMove();
        if (warmupState == 0) {
            warmupState = 1;
        } else {
            mSCanCount++;
            // An empty frame still counts as an attempt but fails at once.
            if (data == null || width == 0 || height == 0) {
                sendDecodeFailed(true);
            } else {
                boolean picDark = false;
                // With light checking on and the flashlight off, the frame fails and the proxy is
                // paused without any analysis.
                if (scanProxy.needJumpPicLight() && !CameraConfigurationUtils.isFlashlightOn(cameraManager.getCameraParameters())) {
                    sendDecodeFailed(true);
                    scanProxy.pause();
                } else {
                    if (scanProxy.needJumpPicLight()) {
                        System.currentTimeMillis();
                        float scale = 1.5f;
                        // An NV21 frame is width*height*1.5 bytes, so e.g. 640x480 must be 460800
                        // bytes; any other length is treated as dark without sampling.
                        if (Math.abs(data.length - scale * (width * height)) > 0.00001f) {
                            picDark = true;
                            lastPicDark = true;
                        } else {
                            // 每隔10个像素采样亮度，平均值过低则视为光线过暗
                            long all = 0;
                            // For 640x480 the loop reads indices 0, 10, ... up to 307190, i.e.
                            // 30720 luma bytes, and divides the sum by 307200/10 = 30720.
                            int tmp = 0;
                            while (tmp < width * height) {
                                all += (0xFF & data[tmp]);
                                tmp += 10;
                            }
                            picDark = all / ((width * height) / 10) < 30;
                            lastPicDark = picDark;
                        }
                    }
                    // Reports true for light enough on each analysed frame; with light checking
                    // off picDark stays false.
                    cameraManager.onPicLightChanged(!picDark);
                    if (picDark) {
                        sendDecodeFailed(true);
                        scanProxy.pause();
                    } else {
                        System.currentTimeMillis();
                        Bitmap bitmap;
                        try {
                            // The crop comes from the proxy rather than CameraManager's cached
                            // rects; a null rect makes buildLuminanceSource return null, which is
                            // reported as a failure.
                            Rect rect = scanProxy.getFramingRectInPreview(TMFQrCodeScanService.getContext());
                            PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height, rect);
                            if (source == null) {
                                sendDecodeFailed(true);
                                return;
                            }
                            // Uses the source's data dimensions, which are swapped in portrait,
                            // and compressToJpeg crops to rect at quality 100.
                            YuvImage yuvImage = new YuvImage(source.getYuvData(), cameraManager.getPreviewFormat(), source.getDataWidth(), source.getDataHeight(), null);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            yuvImage.compressToJpeg(rect, 100, baos);
                            byte[] rawImage = baos.toByteArray();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A sample size of 2 decodes at half width and half height, a quarter
                            // of the pixels.
                            options.inSampleSize = 2;
                            bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
                        } catch (Throwable e) {
                            // Any error while cropping, encoding or decoding becomes a failure
                            // report.
                            sendDecodeFailed(true);
                            return;
                        }
                        if (bitmap == null) {
                            sendDecodeFailed(true);
                        } else if (!cameraManager.isLocalRecognizing()) {
                            scanProxy.handleBitmap(bitmap);
                        }
                    }
                }
            }
        }
    }

    public final void sendDecodeFailed(boolean needSendMessage) {
        // Suppressed entirely during local recognition. With needSendMessage the failure is posted
        // 100 ms later, pacing frame requests; every caller here passes true.
        if (cameraManager.isLocalRecognizing()) {// 正在本地二维码识别
            return;
        }
        mScanCountForFail++;
        Message message = Message.obtain(resultHandler, CaptureHandler.MSG_DECODE_FAILED);
        if (needSendMessage) {
            resultHandler.sendMessageDelayed(message, 100);
        } else {
            message.sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case CaptureHandler.MSG_DECODE:
                // Exceptions from decodeFrame are swallowed under MSG_DECODE.
                try {
                    decodeFrame(message);// 开始解码
                } catch (Throwable e) {
                }
                break;
            case CaptureHandler.MSG_RESTART_PREVIEW:
                // Frames requested by CaptureHandler and CameraManager arrive under this code; its
                // exceptions are not caught here.
                decodeFrame(message);// 再次解码
                break;
            case CaptureHandler.MSG_QUIT:
                // Quitting the looper lets Looper.loop return, ending DecodeRunnable.run and the
                // decode thread.
                Looper.myLooper().quit();
                break;
        }
    }
}
