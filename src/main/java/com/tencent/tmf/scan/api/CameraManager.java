/*
 * Wraps one android.hardware.Camera for the scanner: openDriver opens and configures it on a
 * SurfaceHolder, startPreview and stopPreview toggle the previewing flag, and requestPreviewFrame
 * and requestAutoFocus arm the reusable PreviewCallback and AutoFocusCallback with a Handler and
 * message code. A frame reaches the decode side as a Message holding the camera resolution and raw
 * bytes, and buildLuminanceSource later rotates those NV21 bytes in portrait before wrapping them
 * for cropping. The scan box is computed lazily in screen pixels, scaled into preview pixels, and
 * both cached rects are cleared on close. The expected order is openDriver, startPreview, frame
 * and focus requests, then stopPreview and closeDriver; the open, close, preview and framing-rect
 * methods are synchronized on the manager.
 */
package com.tencent.tmf.scan.api;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.tencent.tmf.scan.api.bitmap.PlanarYUVLuminanceSource;
import com.tencent.tmf.scan.api.proxy.ScanProxy;
import com.tencent.tmf.scan.api.utils.Tools;

import java.io.IOException;

public final class CameraManager {
    public final Context context;
    public final PreviewCallback previewCallback;
    /**
     * Reused for every focus request; requestAutoFocus overwrites its handler and message, and
     * stopPreview clears them.
     */
    public AutoFocusCallback autoFocusCallback;
    public final CameraConfigurationManager configManager;
    public OpenCamera openCamera;
    /**
     * Scan box in screen pixels; built lazily by getFramingRect, replaced by setManualFramingRect
     * or setFramingRect, and nulled by closeDriver.
     */
    public Rect framingRect;
    /**
     * framingRect scaled into camera-preview pixels; cached and recomputed only while it is null.
     */
    public Rect framingRectInPreview;
    /**
     * Set by the first openDriver so surface-based configuration runs once per manager;
     * closeDriver does not reset it.
     */
    public boolean configured;
    // 手动方式置入
    public int manualFramingWidth;
    /**
     * A size passed to setManualFramingRect before configuration is parked in these two fields and
     * applied, then zeroed, during the first openDriver.
     */
    public int manualFramingHeight;
    public boolean previewing;
    /**
     * Index passed to OpenCameraInterface.open; the default NO_REQUESTED_CAMERA (-1) lets it pick
     * a back-facing camera.
     */
    public int manualCameraId = OpenCameraInterface.NO_REQUESTED_CAMERA;
    public ScanProxy scanProxy;
    public OnLocalRecognizeListener localRecognizeListener;

    public CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallback(configManager);
        autoFocusCallback = new AutoFocusCallback();
    }

    /**
     * Always false; whether a frame is rotated is decided by screen orientation in
     * buildLuminanceSource instead.
     */
    public boolean needRotate() {
        return false;
    }

    /**
     * Returns null when rect is null. In portrait the NV21 frame is copied rotated 90 degrees
     * clockwise and width and height are swapped so the source matches the upright screen; in
     * landscape the input array is used as is.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height, Rect rect) {
        if (rect == null) {
            return null;
        }
        // In portrait, rotate the NV21 frame by 90 degrees
        byte[] rotatedData = data;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // NV21 holds a full Y plane plus interleaved chroma at half that size, e.g. 640x480
            // gives 307200 + 153600 = 460800 bytes.
            int size = width * height;
            int clrSize = size * 3 / 2;
            rotatedData = new byte[clrSize];
            for (int y = 0; y < height; y++) {
                // Luma pixel (x, y) goes to row x, column height-1-y of the rotated image, whose
                // rows are height long; e.g. with width 4 and height 2, pixel (0,0) lands at index
                // 1 and (3,1) at index 6.
                for (int x = 0; x < width; x++)
                    rotatedData[x * height + height - y - 1] = data[x + y * width];
            }

            // Rotate the U and V color components, filled from the end
            int k = clrSize - 1;
            for (int j = width - 1; j > 0; j -= 2) {
                for (int i = 0; i < height / 2; i++) {
                    // Columns j-1 and j of chroma row i form one interleaved sample pair; writing
                    // j first while k falls keeps the two bytes in their original order.
                    rotatedData[k--] = data[size + (i * width) + j];
                    rotatedData[k--] = data[size + (i * width) + j - 1];
                }
            }

            // The source must be built with the rotated dimensions, so width and height trade
            // places.
            int tmp = width;
            width = height;
            height = tmp;
        }
        return new PlanarYUVLuminanceSource(rotatedData, width, height, rect);
    }

    /**
     * 关闭一个（打开）的摄像头
     */
    public synchronized void closeDriver() {
        if (openCamera != null) {
            // Releasing the camera and nulling openCamera make isOpen and getCamera report closed,
            // and the next openDriver opens a camera again.
            openCamera.getCamera().release();
            openCamera = null;
            // Make sure to clear these each time we close the camera.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /**
     * 返回当前打开的摄像头 真正的摄像头对象。
     *
     * @return {@link Camera}
     */
    public Camera getCamera() {
        return openCamera == null ? null : openCamera.getCamera();
    }

    /**
     * 返回相机的初始化的简单的参数，或者先返回<code>null</code>。
     */
    public Camera.Parameters getCameraParameters() {
        // Any failure reading parameters gives null rather than an exception.
        try {
            Camera camera = getCamera();
            return camera == null ? null : camera.getParameters();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 初始化相机所设置的分辨率大小
     *
     * @return <code>Point</code>
     */
    public Point getCameraResolution() {
        return configManager.cameraResolution;
    }

    /**
     * 获得二维码<code>framingRect</coe>
     */
    public synchronized Rect getFramingRect() {
        // Built once and cached; null is returned until a camera is open and the configuration
        // manager knows the screen resolution.
        if (framingRect == null) {
            if (openCamera == null) {
                return null;
            }
            Point screenResolution = configManager.screenResolution;
            if (screenResolution == null) {
                // Called early, before init even finished
                return null;
            }

            // The box is square: its side is the screen width less Tools.dip2px(40), centred
            // horizontally, with its top at dip2px(30) plus dip2px(55); e.g. if dip2px(40) gives
            // 120 on a 1080-wide screen, the side is 960 and left is 60.
            int width = screenResolution.x - Tools.dip2px(context, 40);

            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = Tools.dip2px(context, 30);
            topOffset += Tools.dip2px(context, 55);
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + width);
        }
        return framingRect;
    }

    /**
     * 获取预览图片中的二维码<code>framingRectInPreview</coe>。
     */
    public synchronized Rect getFramingRectInPreview() {
        // Cached; null whenever getFramingRect is null or either resolution is still unknown.
        if (framingRectInPreview == null) {
            Rect framingRect = getFramingRect();
            if (framingRect == null) {
                return null;
            }
            Rect rect = new Rect(framingRect);
            Point cameraResolution = configManager.cameraResolution;
            Point screenResolution = configManager.screenResolution;
            if (cameraResolution == null || screenResolution == null) {
                return null;
            }

            // In portrait the camera resolution is in landscape axes, so screen x scales by camera
            // y and screen y by camera x; e.g. screen 1080x1920 and camera 1280x720 turn left 60
            // into 60*720/1080 = 40 and top 255 into 255*1280/1920 = 170.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                rect.left = rect.left * cameraResolution.y / screenResolution.x;
                rect.right = rect.right * cameraResolution.y / screenResolution.x;
                rect.top = rect.top * cameraResolution.x / screenResolution.y;
                rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            } else {
                // In landscape the axes line up, so each side scales by its own ratio.
                rect.left = rect.left * cameraResolution.x / screenResolution.x;
                rect.right = rect.right * cameraResolution.x / screenResolution.x;
                rect.top = rect.top * cameraResolution.y / screenResolution.y;
                rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
            }
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * 返回相机预览图片格式
     */
    public int getPreviewFormat() {
        // Falls back to NV21 when no camera is open or the parameters can't be read, the layout
        // buildLuminanceSource's portrait rotation works on.
        try {
            Camera camera = getCamera();
            return camera == null ? ImageFormat.NV21 : camera.getParameters().getPreviewFormat();
        } catch (Throwable e) {
            return ImageFormat.NV21;
        }
    }

    /**
     * 返回扫码服务代理类。
     *
     * @return {@link ScanProxy}
     */
    public ScanProxy getScanProxy() {
        return scanProxy;
    }

    /**
     * 返回屏幕分辨率
     */
    public Point getScreenPoint() {
        return configManager.screenResolution;
    }

    /**
     * 是否聚焦成功
     */
    public boolean hasFocusSuccess() {
        // Reflects only the latest onAutoFocus result and is false until the first one arrives.
        return autoFocusCallback.hasFocusSuccess();
    }

    /**
     * 是否打开对话框
     */
    public boolean isDialogShowing() {
        // False without a listener; DecodeHandler checks this and isLocalRecognizing to skip
        // frames.
        return localRecognizeListener != null && localRecognizeListener.isDialogShowing();
    }

    /**
     * 是否正在本地二维码识别
     */
    public boolean isLocalRecognizing() {
        return localRecognizeListener != null && localRecognizeListener.isLocalRecognizing();
    }

    /**
     * 相机是否打开
     */
    public synchronized boolean isOpen() {
        return openCamera != null;
    }

    public void onPicLightChanged(final boolean light) {
        if (localRecognizeListener != null) {
            localRecognizeListener.onPicLightChanged(light);
        }
    }

    /**
     * Reuses an already open camera, runs surface-based configuration only on the first call,
     * applies desired parameters on every call and attaches the preview display last. Throws
     * IOException when no camera object is obtained.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        OpenCamera theOpenCamera = openCamera;
        if (theOpenCamera == null) {
            theOpenCamera = OpenCameraInterface.open(manualCameraId);
            if (theOpenCamera == null) {
                throw new IOException("Camera.open() failed to return object from driver");
            }
            openCamera = theOpenCamera;
        }

        if (!configured) {
            configured = true;
            Rect rect = holder.getSurfaceFrame();
            configManager.initFromCameraConfig(theOpenCamera, rect);

            // Screen resolution now exists, so a size parked before configuration can be centred
            // and applied, then cleared.
            if (manualFramingWidth > 0 && manualFramingHeight > 0) {
                setManualFramingRect(manualFramingWidth, manualFramingHeight);
                manualFramingWidth = 0;
                manualFramingHeight = 0;
            }
        }

        Camera cameraObject = theOpenCamera.getCamera();
        Camera.Parameters parameters = cameraObject.getParameters();
        // Snapshot of the current parameters so they can be restored if the desired ones are
        // rejected.
        String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save these, temporarily
        try {
            configManager.setDesiredCameraParameters(theOpenCamera, false);
        } catch (RuntimeException re) {
            // Reset:
            if (parametersFlattened != null) {
                // The snapshot is restored and configuration retried with the second argument
                // true; a second failure is swallowed and the camera keeps whatever parameters it
                // then has.
                parameters = cameraObject.getParameters();
                parameters.unflatten(parametersFlattened);
                try {
                    cameraObject.setParameters(parameters);
                    configManager.setDesiredCameraParameters(theOpenCamera, true);
                } catch (RuntimeException ignored) {
                }
            }
        }
        // Binds preview output to the holder's surface; startPreview must follow before any frames
        // flow.
        cameraObject.setPreviewDisplay(holder);
    }

    /**
     * 开始对焦
     */
    public void requestAutoFocus(Handler handler, int message) {
        // Ignored when no camera is open or preview isn't running; exceptions from autoFocus are
        // swallowed so one failed request does not end scanning.
        if (getCamera() != null && previewing) {
            try {
                autoFocusCallback.handler = handler;
                autoFocusCallback.message = message;
                getCamera().autoFocus(autoFocusCallback);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The platform callback is one-shot, so each call yields at most one frame to handler and the
     * decode loop must call again for the next one.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        OpenCamera theOpenCamera = openCamera;
        if (theOpenCamera != null && previewing) {
            previewCallback.handler = handler;
            previewCallback.message = message;
            theOpenCamera.getCamera().setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Replaces only the screen rect; a cached framingRectInPreview is kept.
     */
    public void setFramingRect(Rect rect) {
        this.framingRect = rect;
    }

    /**
     * 设置本地二维码识别的监听器
     */
    public void setLocalRecognizeListener(OnLocalRecognizeListener localRecognizeListener) {
        this.localRecognizeListener = localRecognizeListener;
        // The preview callback gets the same listener so it can drop frames during local
        // recognition.
        if (previewCallback != null) {
            previewCallback.setLocalRecognizeListener(localRecognizeListener);
        }
    }

    /**
     * Only read when openDriver finds no open camera, so it affects the next open.
     */
    public synchronized void setManualCameraId(int cameraId) {
        manualCameraId = cameraId;
    }

    /**
     * Before configuration the size is deferred to openDriver; afterwards it is clamped to the
     * screen and centred, e.g. 800x800 on 1080x1920 gives (140, 560, 940, 1360), and the preview
     * rect is dropped so it is rescaled.
     */
    public synchronized void setManualFramingRect(int width, int height) {
        if (configured) {
            Point screenResolution = configManager.screenResolution;
            if (width > screenResolution.x) {
                width = screenResolution.x;
            }
            if (height > screenResolution.y) {
                height = screenResolution.y;
            }

            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            framingRectInPreview = null;
        } else {
            manualFramingWidth = width;
            manualFramingHeight = height;
        }
    }

    public void setScanProxy(ScanProxy scanProxy) {
        this.scanProxy = scanProxy;
    }

    public synchronized void startPreview() {
        OpenCamera theOpenCamera = openCamera;
        if (theOpenCamera != null && !previewing) {
            theOpenCamera.getCamera().startPreview();
            previewing = true;
        }
    }

    /**
     * Clearing both callbacks' handlers means a frame or focus result that arrives after stopping
     * posts nothing.
     */
    public synchronized void stopPreview() {
        if (openCamera != null && previewing) {
            openCamera.getCamera().stopPreview();
            previewCallback.handler = null;
            previewCallback.message = 0;
            autoFocusCallback.handler = null;
            autoFocusCallback.message = 0;
            previewing = false;
        }
    }

    /**
     * Static callback that posts its message once per arming: after posting it nulls handler, so
     * later callbacks only update focusSuccess.
     */
    public static final class AutoFocusCallback implements Camera.AutoFocusCallback {
        public Handler handler;
        public int message;
        public boolean focusSuccess = false;

        public boolean hasFocusSuccess() {
            return focusSuccess;
        }

        @Override
        public void onAutoFocus(boolean focusSuccess, Camera camera) {
            this.focusSuccess = focusSuccess;
            if (handler != null) { // 对焦失败 仍再次进行尝试 避免识别失败情况
                // The 1000 ms delay paces the focus loop that CaptureHandler runs with
                // MSG_AUTO_FOCUS.
                handler.sendEmptyMessageDelayed(message, 1000);
                handler = null;
            }
        }
    }

    /**
     * 本地二维码识别监听接口
     */
    public interface OnLocalRecognizeListener {
        /**
         * 是否打开对话框
         */
        boolean isDialogShowing();

        /**
         * 是否正在本地二维码识别
         */
        boolean isLocalRecognizing();

        /**
         * 图片光线变黑
         */
        void onPicLightChanged(boolean light);
    }

    /**
     * Inner callback that hands at most one frame to the armed handler per requestPreviewFrame.
     */
    public final class PreviewCallback implements Camera.PreviewCallback {
        public final CameraConfigurationManager configManager;
        public Handler handler;
        public int message;
        public OnLocalRecognizeListener listener;

        public PreviewCallback(CameraConfigurationManager configManager) {
            this.configManager = configManager;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // 是否正在本地二维码识别
            if (listener != null && listener.isLocalRecognizing()) {
                // The handler is left set here, but since the platform callback is one-shot, no
                // further frame arrives until requestPreviewFrame is called again.
                return;
            }
            Point cameraResolution = configManager.cameraResolution;
            Handler thehandler = handler;
            if (cameraResolution != null && thehandler != null) {
                // arg1 carries the camera width, arg2 the height and obj the unrotated frame
                // bytes, the layout DecodeHandler.decodeFrame unpacks.
                Message message0 = thehandler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data);
                message0.sendToTarget();
                // Nulled so a stray extra callback cannot post a second message.
                handler = null;
            }
        }

        public void setLocalRecognizeListener(OnLocalRecognizeListener listener) {
            this.listener = listener;
        }
    }
}
