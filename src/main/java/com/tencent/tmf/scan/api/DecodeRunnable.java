/*
 * Body of the decode thread: it prepares a looper, builds a DecodeHandler on it bound to the
 * result handler, then loops until quit. The latch makes getDecodeHandler wait on other threads
 * until that handler exists.
 */
package com.tencent.tmf.scan.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public final class DecodeRunnable implements Runnable {
    public final CountDownLatch handlerReady = new CountDownLatch(1);
    public Handler decodeHandler;
    public Handler resultHandler;
    public CameraManager cameraManager;

    public DecodeRunnable(CameraManager cameraManager, Handler resultHandler) {
        this.resultHandler = resultHandler;
        this.cameraManager = cameraManager;
    }

    /**
     * 获取二维码解码Handler
     *
     * @return Handler
     */
    public Handler getDecodeHandler() {
        try {
            // Blocks the caller, such as CaptureHandler on the main thread, until run has counted
            // down.
            handlerReady.await();
        } catch (InterruptedException ie) {
        }
        return decodeHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        decodeHandler = new DecodeHandler(cameraManager, resultHandler);
        // Counted down only after assignment, so waiters never see a null handler.
        handlerReady.countDown();
        Looper.loop();
    }
}
