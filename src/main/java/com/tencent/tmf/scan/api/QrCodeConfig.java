/*
 * Carries a scan session's surface holder, context, scan-box getter, decode callback and optional
 * local-recognition listener. Instances come only from Builder.build, which requires a surface
 * holder, frame-rect getter and callback and throws RuntimeException when one is null;
 * with(context) also rejects a null context. Builder setters return the builder so calls can be
 * chained.
 */
package com.tencent.tmf.scan.api;

import android.content.Context;
import android.view.SurfaceHolder;

public class QrCodeConfig {
    public SurfaceHolder surfaceHolder;
    public Context context;
    public FrameRectGetter frameRect;
    public DecodeCallback callback;
    public CameraManager.OnLocalRecognizeListener listener;

    /**
     * Private, so every instance has passed Builder.build's checks; the builder's frameRectGetter
     * is stored as frameRect.
     */
    private QrCodeConfig(Builder builder) {
        surfaceHolder = builder.surfaceHolder;
        frameRect = builder.frameRectGetter;
        callback = builder.callback;
        context = builder.context;
        listener = builder.listener;
    }

    /**
     * A null context is rejected here; creating a Builder directly skips this check.
     */
    public static Builder with(Context context) {
        if (context == null) {
            throw new RuntimeException("context can not be null");
        }
        return new Builder(context);
    }

    public static class Builder {
        public SurfaceHolder surfaceHolder;
        public Context context;
        public FrameRectGetter frameRectGetter;
        public DecodeCallback callback;
        public CameraManager.OnLocalRecognizeListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public QrCodeConfig build() {
            // Checked in the order surfaceHolder, frameRectGetter, callback, so the first missing
            // one is reported; context and listener are not checked here.
            if (surfaceHolder == null) {
                throw new RuntimeException("surfaceHolder can not be null");
            }
            if (frameRectGetter == null) {
                throw new RuntimeException("frameRectGetter can not be null");
            }
            if (callback == null) {
                throw new RuntimeException("callback can not be null");
            }
            return new QrCodeConfig(this);
        }

        /**
         * 设置回调接口
         */
        public Builder setDecodeCallback(DecodeCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 设置FrameRectGetter
         */
        public Builder setFrameRectGetter(FrameRectGetter frameRectGetter) {
            this.frameRectGetter = frameRectGetter;
            return this;
        }

        /**
         * 设置本地二维码识别的监听器
         */
        public Builder setLocalRecognizeListener(CameraManager.OnLocalRecognizeListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 设置Surface
         */
        public Builder setSurfaceHolder(SurfaceHolder surfaceHolder) {
            this.surfaceHolder = surfaceHolder;
            return this;
        }
    }
}
