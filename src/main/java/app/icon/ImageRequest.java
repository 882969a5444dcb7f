/*
 * Abstract load request whose settings BitmapTask's constructor copies into its own final fields.
 * The target is held only through a WeakReference, so a pending request does not keep it
 * reachable, and subclasses receive outcomes through the three abstract callbacks.
 */
package app.icon;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 请求抽象类
 */
public abstract class ImageRequest<T> {

    public final WeakReference<T> targetRef;
    public final ImageLoader loader;
    public final boolean noCache;
    public final ImageRequest2 options;
    public final boolean memoryOnly;
    public final long requestId;
    public final Drawable placeholder;
    public final String key;
    public final boolean diskOnly;
    public final boolean multiFrame;
    public final int frameCount;
    public boolean finished;

    public ImageRequest(ImageLoader imageLoader, T target, boolean noCache, ImageRequest2 options, boolean memoryOnly, long requestId, boolean unusedFlag, Drawable drawable, String key, boolean diskOnly, boolean multiFrame, int frameCount, boolean justGetBytes, double unusedValue) {
        this.loader = imageLoader;
        this.targetRef = new WeakReference<>(target);
        this.noCache = noCache;
        this.options = options;
        this.memoryOnly = memoryOnly;
        this.requestId = requestId;
        this.placeholder = drawable;
        this.key = key;
        this.diskOnly = diskOnly;
        this.multiFrame = multiFrame;
        this.frameCount = frameCount;
    }

    /** 标记停止请求 */
    public void finish() {
        this.finished = true;
    }

    /**
     * Returns null once the target has been garbage collected, so callers must check the result
     * before using it.
     */
    public T getTarget() {
        WeakReference<T> weakReference = this.targetRef;
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    // 继承类各自实现回调
    public abstract void onBitmapLoaded(Bitmap bitmap);
    public abstract void onBitmapsLoaded(List<Bitmap> list);
    /**
     * The codes BitmapTask.run assigns are 2 for a missing file, 3 for a timeout, 1 for a server
     * error, -1 for other network errors, and 0 when no code was mapped.
     */
    public abstract void onError(int errorCode);
}
