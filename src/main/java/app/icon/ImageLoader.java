/*
 * Hands out request builders, tracks which request currently owns each target, and delivers
 * finished bitmaps back to those requests. recordAction replaces a target's previous request,
 * cancelling it and posting it to the dispatcher's handler. The deliver methods take the finished
 * request out of the tracking maps under the same lock, then call its success or error callback.
 * Requests flagged noCache are held in a strong map; the others are in a WeakHashMap keyed by
 * target.
 */
package app.icon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {
    /**
     * getInstance stores only the application context here, never an activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static ImageLoader instance;

    public final Context context;
    public final DispatchHub handler;
    public final BitmapCache cache;
    public final Stats stats;
    /**
     * Weak keys let an entry vanish once its target is garbage collected, without any explicit
     * removal.
     */
    public final Map<Object, ImageRequest> targetActions;
    /**
     * Strong keys keep the target reachable until the request is delivered or replaced.
     */
    public final Map<Object, ImageRequest> strongTargetActions; // 不带缓存的请求
    public final ImageRequestBuilder requestCreator;
    /**
     * Guards both target maps; every read-modify step on them runs under this monitor.
     */
    public final Object lock = new Object();

    public ImageLoader(Context context, DispatchHub evokeHandler,
                BitmapCache cache, Stats stats) {
        this.context = context;
        this.handler = evokeHandler;
        this.cache = cache;
        this.stats = stats;

        targetActions = new WeakHashMap<Object, ImageRequest>();
        strongTargetActions = new HashMap<Object, ImageRequest>();

        requestCreator = new ImageRequestBuilder(this);
    }

    /**
     * Only the first caller's context is used, converted to the application context; later calls
     * ignore their argument.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            context = context.getApplicationContext();
            DispatchHub handler = new DispatchHub();
            BitmapCache cache = new LruBitmapCache(context);
            Stats stats = new Stats();
            instance = new ImageLoader(context, handler, cache, stats);
        }
        return instance;
    }

    /**
     * Passing a null action only cancels whatever request the target had. Both maps are searched
     * because the old request may have had a different noCache flag than the new one.
     */
    public final void recordAction(Object target, ImageRequest action) {
        synchronized (lock) {
            // a previous request for the same target is cancelled and handed to the dispatcher
            ImageRequest temp = targetActions.remove(target);
            if (temp != null) {
                temp.cancel();
                handler.handler.obtainMessage(2, temp).sendToTarget();
            }
            temp = strongTargetActions.remove(target);
            if (temp != null) {
                temp.cancel();
                handler.handler.obtainMessage(2, temp).sendToTarget();
            }
            if (action == null) {
                return;
            }
            if (action.noCache) {
                strongTargetActions.put(target, action);
            } else {
                targetActions.put(target, action);
            }
        }
    }

    /**
     * A task can carry a single request, a batch list, or both. Single-frame results go through
     * deliverBitmap. A multi-frame task's first frame is delivered without untracking, so the
     * request still owns its target when the frame list arrives through deliverBitmapList. A
     * Throwable from any callback ends delivery for the requests after it.
     */
    public void deliverResult(BitmapTask bitmapRunnable) {
        try {
            ImageRequest single = bitmapRunnable.request;
            List<ImageRequest> batch = bitmapRunnable.requests;
            if (bitmapRunnable.multiFrame) {
                if (bitmapRunnable.firstFrame) {
                    if (single != null) {
                        deliverBitmapOptional(bitmapRunnable.result, single,
                                bitmapRunnable.errorCode, false);
                    }
                    if (batch != null) {
                        for (int i = 0, n = batch.size(); i < n; i++) {
                            ImageRequest action = batch.get(i);
                            deliverBitmapOptional(bitmapRunnable.result, action,
                                    bitmapRunnable.errorCode, false);
                        }
                    }
                } else {
                    List<Bitmap> results = bitmapRunnable.results;
                    if (single != null) {
                        deliverBitmapList(results, single, bitmapRunnable.errorCode);
                    }
                    if (batch != null) {
                        for (int i = 0, n = batch.size(); i < n; i++) {
                            ImageRequest action = batch.get(i);
                            deliverBitmapList(results, action, bitmapRunnable.errorCode);
                        }
                    }
                }
            } else {
                Bitmap result = bitmapRunnable.result;
                if (single != null) {
                    deliverBitmap(result, single, bitmapRunnable.errorCode);
                }
                if (batch != null) {
                    for (int i = 0, n = batch.size(); i < n; i++) {
                        ImageRequest action = batch.get(i);
                        deliverBitmap(result, action, bitmapRunnable.errorCode);
                    }
                }
            }
        }
        catch (Throwable e) {
        }
    }

    /**
     * The cancelled check matters: a request replaced by recordAction returns here, so it never
     * removes the mapping that now belongs to its replacement.
     */
    public final void deliverBitmap(Bitmap bitmap, ImageRequest action, int retcode) {
        if (action.cancelled) {
            return;
        }
        synchronized (lock) {
            if (action.noCache) {
                strongTargetActions.remove(action.getTarget());
            }
            else {
                targetActions.remove(action.getTarget());
            }
        }
        if (bitmap != null) {
            action.onBitmapLoaded(bitmap);
        }
        else {
            action.onError(retcode);
        }
    }


    /**
     * With needRemove false the request stays tracked after its callback runs. A null bitmap turns
     * into onError with retcode.
     */
    public final void deliverBitmapOptional(Bitmap bitmap, ImageRequest action, int retcode, boolean needRemove) {
        if (action.cancelled) {
            return;
        }
        synchronized (lock) {
            if (needRemove) {
                if (action.noCache) {
                    strongTargetActions.remove(action.getTarget());
                }
                else {
                    targetActions.remove(action.getTarget());
                }
            }
        }
        if (bitmap != null) {
            action.onBitmapLoaded(bitmap);
        }
        else {
            action.onError(retcode);
        }
    }

    /**
     * Same removal rule as deliverBitmap, but a non-null list goes to onBitmapsLoaded.
     */
    public final void deliverBitmapList(List<Bitmap> bitmaps, ImageRequest action, int retcode) {
        if (action.cancelled) {
            return;
        }
        synchronized (lock) {
            if (action.noCache) {
                strongTargetActions.remove(action.getTarget());
            }
            else {
                targetActions.remove(action.getTarget());
            }
        }
        if (bitmaps != null) {
            action.onBitmapsLoaded(bitmaps);
        }
        else {
            action.onError(retcode);
        }
    }

    /**
     * On the main thread the one shared builder is reset and reused, so a builder returned here
     * must be finished before the next main-thread load call. Other threads get a fresh builder
     * each time. Note that reset runs even when the URI check then throws.
     */
    public ImageRequestBuilder load(Uri uri) {
        if (CacheUtils.isMainThread()) {
            requestCreator.reset();
            if (uri == null) {
                throw new IllegalArgumentException("Image URI may not be null.");
            }
            requestCreator.uri = uri;
            return requestCreator;
        }
        else {
            ImageRequestBuilder builder = new ImageRequestBuilder(this);
            if (uri == null) {
                throw new IllegalArgumentException("Image URI may not be null.");
            }
            builder.uri = uri;
            return builder;
        }
    }

}
