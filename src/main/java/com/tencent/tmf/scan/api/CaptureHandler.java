/*
 * Runs on the main looper and drives the scan loop between the camera and a background decode
 * thread. Construction starts the preview, launches the decode thread through DecodeRunnable and
 * calls restartPreview, which asks for focus and sends one preview frame to the decode handler.
 * The decode side replies with MSG_DECODE_FAILED, which requests the next frame, or
 * MSG_DECODE_SUCCEEDED, which sets SUCCESS and notifies the success listener; the state field
 * decides which requests are made. quitSynchronously stops the decode looper and clears pending
 * messages.
 */
package com.tencent.tmf.scan.api;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 扫码控制类
 */
public final class CaptureHandler extends Handler {
    /**
     * Message codes shared with DecodeHandler and the CameraManager callbacks; they only need to
     * differ from one another.
     */
    public static final int MSG_AUTO_FOCUS = 0x12345001;
    public static final int MSG_RESTART_PREVIEW = 0x12345002;
    public static final int MSG_DECODE = 0x12345003;
    public static final int MSG_DECODE_SUCCEEDED = 0x12345004;
    public static final int MSG_DECODE_FAILED = 0x12345005;
    public static final int MSG_QUIT = 0x12345006;
    public CameraManager cameraManager;
    public DecodeRunnable decodeRunnable = null;
    public Thread decodeThread = null;
    public OnResetPreviewListener resetPreviewListener = null;
    public OnSuccessListener successListener = null;
    /**
     * Starts as SUCCESS so the constructor's restartPreview passes its guard and opens the first
     * PREVIEW cycle.
     */
    public State state = State.SUCCESS;

    public CaptureHandler(CameraManager cameraManager, OnResetPreviewListener resetPreviewListener, OnSuccessListener successListener) {
        // Bound to the main looper, so handleMessage and both listeners run on the UI thread.
        super(Looper.getMainLooper());
        this.resetPreviewListener = resetPreviewListener;
        this.successListener = successListener;

        this.cameraManager = cameraManager;
        // Preview has to be running first, because requestAutoFocus and requestPreviewFrame do
        // nothing while not previewing.
        cameraManager.startPreview();
        decodeRunnable = new DecodeRunnable(cameraManager, this);
        decodeThread = new Thread(decodeRunnable, "qrcode decode thread");
        decodeThread.start();
        restartPreview();
    }

    public final void restartPreview() {
        // Acts only from SUCCESS, so a restart during a PREVIEW cycle or after DONE is ignored.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestAutoFocus(this, MSG_AUTO_FOCUS);
            // getDecodeHandler blocks until the decode thread has built its handler; the frame
            // arrives there under MSG_RESTART_PREVIEW.
            cameraManager.requestPreviewFrame(decodeRunnable.getDecodeHandler(), MSG_RESTART_PREVIEW);
            if (resetPreviewListener != null) {
                resetPreviewListener.onResetPreview();
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                if (state == State.PREVIEW) {
                    // Removing queued duplicates keeps a single focus loop pending.
                    removeMessages(MSG_AUTO_FOCUS);
                    cameraManager.requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_RESTART_PREVIEW:
                restartPreview();
                break;
            case MSG_DECODE_FAILED:
                if (state == State.SUCCESS) {
                    // In PREVIEW the MSG_AUTO_FOCUS loop already repeats, so focus is requested
                    // only when leaving SUCCESS; a new frame is requested on every failure.
                    cameraManager.requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                cameraManager.requestPreviewFrame(decodeRunnable.getDecodeHandler(), MSG_RESTART_PREVIEW);
                state = State.PREVIEW;
                break;
            case MSG_DECODE_SUCCEEDED:
                state = State.SUCCESS;
                if (successListener != null) {
                    // The decoded text travels in obj; no bitmap is passed.
                    successListener.onSuccess((String) message.obj, null);
                }
                break;
        }
    }

    public void quitSynchronously() {
        // DONE turns restartPreview into a no-op and stops the MSG_AUTO_FOCUS loop; join then
        // waits at most 100 ms for the decode thread before all queued messages are dropped.
        state = State.DONE;
        Message.obtain(decodeRunnable.getDecodeHandler(), MSG_QUIT).sendToTarget();
        try {
            decodeThread.join(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeCallbacksAndMessages(null);
    }

    public enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public interface OnResetPreviewListener {
        void onResetPreview();
    }

    public interface OnSuccessListener {
        void onSuccess(String result, Bitmap logobitmap);
    }
}
