/*
 * Runs a camera QR scanner. After camera permission is granted, it opens the camera once the
 * preview surface is valid and attaches a QR scan proxy and a capture handler. Decoded text goes
 * either to a static callback or back to the caller as an activity result under "url". A gallery
 * image can also be picked, scaled and decoded on a dedicated camera thread. Pinch gestures change
 * the zoom, and a low-light check may show a toast. The camera is released in onPause, or on the
 * camera thread when the surface is destroyed.
 */
package com.tencent.temm.mummodule.login.view;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.temm.permission.ui.PermissionRequestTipsActivity;
import com.tencent.tmf.scan.api.CameraConfigurationUtils;
import com.tencent.tmf.scan.api.CameraManager;
import com.tencent.tmf.scan.api.CaptureHandler;
import com.tencent.tmf.scan.api.DecodeCallback;
import com.tencent.tmf.scan.api.DecodeHandler;
import com.tencent.tmf.scan.api.TMFQrCodeScanService;
import com.tencent.tmf.scan.api.proxy.QrcodeScanProxy;
import com.tencent.tmf.scan.api.proxy.ScanProxy;
import com.tencent.tmf.scan.api.utils.BitmapUtils;
import com.tencent.tmf.scan.api.utils.Tools;

import app.callback2.ProgressListener;
import app.core2.ResultCallback;
import app.qrcode2.ScanResetPreviewListener;
import app.qrcode2.ScanSuccessListener;
import app.resid.LayoutIds;
import app.resid.ResourceIds;
import app.util2.AppUtils;

public class QRCodeScanMainActivity extends PermissionRequestTipsActivity
    implements View.OnClickListener, DecodeCallback, CameraManager.OnLocalRecognizeListener, SurfaceHolder.Callback {
    public SurfaceView previewView;
    public TextView photoButton;
    public TextView passwordLoginButton;
    public ImageView backButton;
    /**
     * This thread's handler runs the teardown for message 1 and the gallery image decoding,
     * keeping both off the main thread.
     */
    public Handler cameraHandler = null;
    public HandlerThread cameraThread = null;
    public CameraManager cameraManager = null;
    public boolean permissionGranted = false;
    public CaptureHandler captureHandler = null;
    public ScanProxy scanProxy;
    public TMFQrCodeScanService scanService;
    /**
     * Message 1 comes from surfaceDestroyed. It stops the capture handler before closing the
     * camera driver, the reverse of the start order.
     */
    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override // android.os.Handler.Callback
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                if (QRCodeScanMainActivity.this.captureHandler != null) {
                    QRCodeScanMainActivity.this.captureHandler.quitSynchronously();
                    QRCodeScanMainActivity.this.captureHandler = null;
                }
                if (QRCodeScanMainActivity.this.cameraManager != null) {
                    QRCodeScanMainActivity.this.cameraManager.closeDriver();
                    QRCodeScanMainActivity.this.cameraManager = null;
                    return true;
                }
                return true;
            }
            return true;
        }
    };
    /**
     * True until a surface callback fires, and set true again when the surface is destroyed.
     * onResume and the light check both consult it.
     */
    public boolean surfaceNotReady = true;
    /**
     * Holds the isDark value passed to onPicLightChanged.
     */
    public boolean lightSensorBright = true;
    public boolean lightAvailable = true;
    public boolean flashlightOn = false;
    /**
     * -1 means the flash state has not been evaluated yet, so the first light change always
     * applies.
     */
    public long lastFlashChangeTime = -1;
    /**
     * 1 after a second finger goes down and 0 after a fresh first touch; zoom changes only while
     * it is 1.
     */
    public int pinchState = 0;
    public double lastPinchDistance = 0.0d;
    /**
     * Static half-size of the framing rect, shared by every instance. It is measured on the first
     * photo-button click, and the gallery decode uses it as the target size.
     */
    public static int photoHalfWidth = -1;
    public static int photoHalfHeight = -1;
    /**
     * Stays -1 only when no extras are present. If extras exist without the key, getInt yields 0,
     * and results then go back through setResult.
     */
    public int requestCode = -1;
    /** Gets the decoded text when the scanner is opened without a request code (a web page's scan). */
    public static ResultCallback valueCallback;

    public static void setValueCallback(ResultCallback callback) {
        valueCallback = callback;
    }

    /**
     * Its handleMessage ignores the message; the handler exists so camera-side callbacks can post
     * work to the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            int i = msg.what;
        }
    };

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((RelativeLayout) LayoutInflater.from(this).inflate(LayoutIds.activity_qrcode_scan_main, null));
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                this.requestCode = extras.getInt("requestCode");
            }
        }
        // Only sets the flag; the camera is started by onResume once the flag is true.
        this.tipsHelper.requestPermission(this, "android.permission.CAMERA", new ProgressListener() {
            @Override
            public void onProgress(String cameraPermission, int i) {
                QRCodeScanMainActivity.this.permissionGranted = true;
            }
        });
        this.previewView = (SurfaceView) findViewById(ResourceIds.preview_view);
        this.photoButton = (TextView) findViewById(ResourceIds.photo);
        this.passwordLoginButton = (TextView) findViewById(ResourceIds.go2psw);
        this.backButton = (ImageView) findViewById(ResourceIds.left_return);
        this.photoButton.setOnClickListener(this);
        this.passwordLoginButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.cameraThread = new HandlerThread("piqrcode camera thread");
        this.cameraThread.start();
        this.cameraHandler = new Handler(this.cameraThread.getLooper(), this.messageCallback);
        this.scanService = TMFQrCodeScanService.init(getApplicationContext());
        // Clears shared scan state and zoom so a new session does not inherit the previous one.
        DecodeHandler.resetAllScanInfo();
        CameraConfigurationUtils.resetCurrentZoom();
    }

    @Override // android.app.Activity
    public void onRestart() {
        super.onRestart();
    }

    @Override // android.app.Activity
    public void finish() {
        super.finish();
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        if (this.permissionGranted) {
            SurfaceHolder holder = this.previewView.getHolder();
            // Ready if the holder already has a valid surface or a surface callback has cleared
            // the flag. Otherwise this activity waits for surfaceCreated to start the camera.
            boolean surfaceReady = ((holder.getSurface() != null ? holder.getSurface().isValid() : false)) || !this.surfaceNotReady;
            if (surfaceReady) {
                startCamera(holder);
                return;
            }
            holder.addCallback(this);
            // 3 is SURFACE_TYPE_PUSH_BUFFERS, the legacy surface type for camera preview.
            holder.setType(3);
        }
    }

    /**
     * Creates a fresh camera manager on each call. If openDriver throws, the error is swallowed:
     * cameraManager stays set, but no capture handler is created.
     */
    public void startCamera(SurfaceHolder holder) {
        this.cameraManager = new CameraManager(this);
        this.cameraManager.setLocalRecognizeListener(this);
        try {
            this.cameraManager.openDriver(holder);
            // Runs after the driver opens, so the scan proxy is wired to an opened camera manager.
            setScanType(2);
            if (this.cameraManager != null) {
                this.captureHandler = new CaptureHandler(this.cameraManager, new ScanResetPreviewListener(this), new ScanSuccessListener(this));
            }
        } catch (Throwable th) {
        }
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        // Same release order as message 1. The scan proxy is only paused here; onDestroy destroys
        // it.
        if (this.captureHandler != null) {
            this.captureHandler.quitSynchronously();
            this.captureHandler = null;
        }
        if (this.cameraManager != null) {
            this.cameraManager.closeDriver();
            this.cameraManager = null;
        }
        if (this.scanProxy != null) {
            this.scanProxy.pause();
        }
    }

    /**
     * May be called off the main thread, so the camera check and any toast run through
     * mainHandler.
     */
    @Override
    public void onPicLightChanged(boolean isDark) {
        this.lightSensorBright = isDark;
        this.mainHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (QRCodeScanMainActivity.this.surfaceNotReady || QRCodeScanMainActivity.this.cameraManager == null) {
                    return;
                }
                Camera camera = QRCodeScanMainActivity.this.cameraManager.getCamera();
                if (camera == null) {
                    return;
                }
                // The flash is wanted when the light is available and the sensor flag is set.
                boolean turnFLashLight = QRCodeScanMainActivity.this.lightAvailable && QRCodeScanMainActivity.this.lightSensorBright;
                if (QRCodeScanMainActivity.this.lastFlashChangeTime == -1) {
                    QRCodeScanMainActivity.this.flashlightOn = turnFLashLight;
                } else {
                    // Debounce: an unchanged wanted state within 1000 ms of the last change is
                    // skipped. For example, with the last change at 5000 ms, the same state at
                    // 5600 returns, but at 6100 it proceeds. A changed state always proceeds.
                    if (QRCodeScanMainActivity.this.flashlightOn == turnFLashLight && System.currentTimeMillis() - QRCodeScanMainActivity.this.lastFlashChangeTime < 1000) {
                        return;
                    }
                    QRCodeScanMainActivity.this.flashlightOn = turnFLashLight;
                }
                QRCodeScanMainActivity.this.lastFlashChangeTime = System.currentTimeMillis();
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    // The toast appears only when the flash is not wanted and the camera reports
                    // it is off.
                    if (!turnFLashLight && !CameraConfigurationUtils.isFlashlightOn(parameters)) {
                        AppUtils.showToastOnMain("光线过暗", 0);
                    }
                } catch (Throwable th) {
                }
            }
        });
    }

    /**
     * Also receives results from gallery scans, because onActivityResult passes this activity to
     * scanService.scan.
     */
    @Override
    public void afterDecode(String content) {
        this.mainHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Without a request code, the text goes to the static callback and the page
                // closes. With a code, the text is returned as a RESULT_OK extra "url". Empty
                // text, or a missing callback in the first case, does nothing.
                if (!TextUtils.isEmpty(content) && QRCodeScanMainActivity.this.requestCode == -1 && valueCallback != null) {
                    valueCallback.onResult(content);
                    QRCodeScanMainActivity.this.closeActivity();
                } else if (!TextUtils.isEmpty(content) && QRCodeScanMainActivity.this.requestCode != -1) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("url", content);
                    QRCodeScanMainActivity.this.setResult(-1, resultIntent);
                    QRCodeScanMainActivity.this.onBackPressed();
                }
            }
        });
        // Runs right after posting the result, on the caller's thread, and only while a live
        // capture session exists.
        if (this.captureHandler != null) {
            this.captureHandler.sendEmptyMessageDelayed(305418245, 100);
        }
    }

    @Override
    public boolean isLocalRecognizing() {
        return false;
    }

    public void closeActivity() {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override // android.app.Activity
    public boolean onTouchEvent(MotionEvent event) {
        // Any error in zoom handling is swallowed, and the event is reported as consumed.
        try {
            return handlePinchZoom(event);
        } catch (Throwable th) {
            return true;
        }
    }

    /**
     * Zooms by one step per 10 px of change in finger spread. For example, a spread growing from
     * 200 to 235 px gives (int)(35/10) = 3, so zoom rises by 3, clamped to between 0 and
     * getMaxZoom(). lastPinchDistance moves only when zoom changes, so small moves add up. When a
     * camera exists, every event is reported as handled.
     */
    public final boolean handlePinchZoom(MotionEvent event) {
        if (this.cameraManager == null) {
            return false;
        }
        Camera.Parameters cameraParameters = this.cameraManager.getCameraParameters();
        if (cameraParameters == null) {
            return false;
        }
        // Masks out the pointer index. 0 is ACTION_DOWN, 2 is ACTION_MOVE and 5 is
        // ACTION_POINTER_DOWN.
        int action = event.getAction() & 255;
        switch (action) {
            case 0:
                this.pinchState = 0;
                break;
            case 2:
                if (this.pinchState == 1) {
                    if (event.getPointerCount() < 2) {
                        return true;
                    }
                    double distance = getFingerDistance(event);
                    int distanceDelta = (int) ((distance - this.lastPinchDistance) / 10.0d);
                    if (distanceDelta >= 1 || distanceDelta <= -1) {
                        int zoom = cameraParameters.getZoom() + distanceDelta;
                        if (zoom > cameraParameters.getMaxZoom()) {
                            zoom = cameraParameters.getMaxZoom();
                        }
                        cameraParameters.setZoom(zoom >= 0 ? zoom : 0);
                        this.cameraManager.getCamera().setParameters(cameraParameters);
                        this.lastPinchDistance = distance;
                        break;
                    }
                }
                break;
            case 5:
                this.pinchState = 1;
                this.lastPinchDistance = getFingerDistance(event);
                break;
        }
        return true;
    }

    /**
     * Straight-line pixel distance between the first two pointers. Callers reach it only when at
     * least two pointers are down.
     */
    public final double getFingerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt((x * x) + (y * y));
    }

    @Override
    public boolean isDialogShowing() {
        return false;
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the gallery pick started in onClick. It is handled only when no proxy exists
        // or the proxy is in QR mode 2.
        if (requestCode == 1 && (this.scanProxy == null || this.scanProxy.getScanType() == 2)) {
            if (resultCode != -1) {
                return;
            }
            final Intent resultIntent = data;
            if (resultIntent.getData() == null) {
                return;
            }
            // Loading and decoding the picked image runs on the camera thread, keeping it off the
            // main thread.
            this.cameraHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    Uri pictureUri;
                    try {
                        QRCodeScanMainActivity thiz = QRCodeScanMainActivity.this;
                        Intent data2 = resultIntent;
                        int photoHalfWidth = QRCodeScanMainActivity.photoHalfWidth;
                        int photoHalfHeight = QRCodeScanMainActivity.photoHalfHeight;
                        if (data2 != null && (pictureUri = data2.getData()) != null) {
                            System.currentTimeMillis();
                            ContentResolver resolver = thiz.getContentResolver();
                            // The 800x400 fallback applies only when both sizes are still -1,
                            // meaning the photo button never measured the framing rect.
                            if (photoHalfWidth == -1 && photoHalfHeight == -1) {
                                photoHalfWidth = 800;
                                photoHalfHeight = 400;
                            }
                            Bitmap bitmap = BitmapUtils.getBitmapFormUri(resolver, pictureUri, photoHalfWidth, photoHalfHeight);
                            if (bitmap != null) {
                                thiz.scanService.scan(bitmap, QRCodeScanMainActivity.this);
                            }
                        }
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.photo) {
            // The half-size is measured once for the whole process, since the fields are static
            // and stay set after this.
            if (this.cameraManager != null && (photoHalfWidth == -1 || photoHalfHeight == -1)) {
                Rect frameRect = this.cameraManager.getFramingRectInPreview();
                if (frameRect != null) {
                    photoHalfWidth = frameRect.width() / 2;
                    photoHalfHeight = frameRect.height() / 2;
                }
            }
            // isLocalRecognizing always returns false, so the picker always opens.
            if (!isLocalRecognizing()) {
                startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        } else if (id == ResourceIds.go2psw) {
            closeActivity();
        } else if (id == ResourceIds.left_return) {
            closeActivity();
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        if (this.scanProxy != null) {
            this.scanProxy.destory();
        }
        if (this.cameraThread != null) {
            try {
                this.cameraThread.quit();
            } catch (Exception e) {
            }
        }
        // Drops runnables still queued on the main thread, so pending decode results or light
        // checks do not run on a destroyed activity.
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only type 2 creates a proxy, a QR proxy. An existing proxy of another type is destroyed
     * first. The proxy and camera manager are then linked both ways.
     */
    public final void setScanType(int newType) {
        boolean needChange = this.scanProxy == null || this.scanProxy.getScanType() != newType;
        if (needChange) {
            if (this.scanProxy != null) {
                this.scanProxy.destory();
            }
            if (newType == 2) {
                this.scanProxy = new QrcodeScanProxy(this);
            }
        }
        if (this.cameraManager != null && this.scanProxy != null) {
            this.cameraManager.setScanProxy(this.scanProxy);
            this.scanProxy.setCameraManager(this.cameraManager);
        }
        // The frame is computed once and then reused. It is a square 240 dp wide, centered
        // horizontally, with its top aligned to the scan_area view. For example, with a 1080 px
        // screen and 240 dp = 720 px, the rect is left 180 to right 900.
        if (this.scanFrameRect == null || this.scanFrameRect.width() == 0 || this.scanFrameRect.height() == 0) {
            Rect rect = null;
            if (this.cameraManager != null) {
                Point point = this.cameraManager.getScreenPoint();
                if (point != null) {
                    int scanFrameWidth = Tools.dip2px(this, 240.0f);
                    Tools.dip2px(this, 88.0f);
                    int intLeft = (point.x - scanFrameWidth) / 2;
                    Tools.dip2px(this, 30.0f);
                    int intTop = findViewById(ResourceIds.scan_area).getTop();
                    rect = new Rect(intLeft, intTop, intLeft + scanFrameWidth, intTop + scanFrameWidth);
                }
            }
            this.scanFrameRect = rect;
        }
        if (this.scanFrameRect != null && this.scanProxy != null) {
            this.scanProxy.setFrameRect(this, this.scanFrameRect);
        }
    }

    public Rect scanFrameRect;

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Starts the camera once per new surface; onResume takes the direct path when the surface
        // is already valid.
        if (this.surfaceNotReady) {
            this.surfaceNotReady = false;
            startCamera(surfaceHolder);
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // Clears the flag without starting the camera; starting is left to surfaceCreated or
        // onResume.
        this.surfaceNotReady = false;
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.surfaceNotReady = true;
        // Unregisters so that the next onResume can register this activity again. The release
        // itself is sent to the camera thread as message 1.
        surfaceHolder.removeCallback(this);
        this.cameraHandler.sendEmptyMessage(1);
    }
}
