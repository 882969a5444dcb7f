/*
 * Builds an image request for a resource and loads it into an ImageView from the main thread.
 * forResource stores a "res:<id>" uri. into() then fills in a 48dp default size, builds an
 * ImageRequest2 and a key of the form "uri?resize:WxH", and checks the owner's memory cache. A hit
 * is shown at once. On a miss the placeholder is shown and an ImageViewAction is posted to the
 * owner's dispatcher handler as message 1. The static key builder is shared by every instance.
 */
package app.icon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fluent API for building an image download request.
 */
public class ImageRequestBuilder {
    public final ImageLoader owner;
    public int targetWidth;
    public int targetHeight;

    public Resources resources;
    public int targetFlags;
    /**
     * 48dp converted to pixels and rounded; at density 2.0 it is 48 * 2 + 0.5 = 96.5, truncated to
     * 96.
     */
    public final int thumbnailSize;

    public Drawable placeholder;
    /**
     * All bits set, which is -1 as an int; reset() restores the same value.
     */
    public int rotation = 0xffffffff;
    public Uri uri;
    /**
     * Counts each into() call that had a uri set, across all builders.
     */
    public final static AtomicInteger requestCount = new AtomicInteger(0);
    /**
     * Shared by all builders; into() fills it only after the main-thread check and empties it once
     * the key is built.
     */
    public final static StringBuilder keyBuilder = new StringBuilder();

    public ImageRequestBuilder(ImageLoader owner) {
        this.owner = owner;
        int densityDp = 48;
        float scale = owner.context.getResources().getDisplayMetrics().density;
        thumbnailSize = (int) (densityDp * scale + 0.5f);
    }

    /**
     * Clears the per-request fields but keeps resources from the last forResource call.
     */
    public void reset() {
        uri = null;
        targetWidth = 0;
        targetHeight = 0;
        targetFlags = 0;
        placeholder = null;
        rotation = 0xffffffff;
    }

    public ImageRequestBuilder forResource(Resources resources, int resId) {
        // Zero is rejected because getDefaultIconResId and similar lookups use 0 to mean no
        // resource.
        if (resId == 0) {
            throw new IllegalArgumentException("Image resId may not be 0.");
        }
        // ResourceRequestHandler strips the "res:" prefix to get the id back.
        this.uri = Uri.parse("res:" + resId);
        this.resources = resources;
        return this;
    }

    /**
     * Asynchronously fulfills the request into the specified {@link ImageView}.
     *
     * @return the memory cache key, or null if no uri was set
     */
    public String into(ImageView target) {
        int density = target.getResources().getDisplayMetrics().densityDpi;
        System.nanoTime();
        // The view and the shared keyBuilder are touched below, so calls from other threads are
        // refused.
        if (!CacheUtils.isMainThread()) {
            throw new IllegalStateException("checkMain failed!!!");
        }

        String key = null;

        Drawable finalPlaceholder = placeholder;
        // With no uri, the target is registered with no action, shows the placeholder and null is
        // returned.
        if (uri == null) {
            owner.recordAction(target, null);
            target.setImageDrawable(finalPlaceholder);
        } else {
            requestCount.getAndIncrement();
            // Zero means no size was set, so the 48dp thumbnail size is used.
            if (targetWidth == 0) {
                targetWidth = thumbnailSize;
            }
            if (targetHeight == 0) {
                targetHeight = thumbnailSize;
            }

            final ImageRequest2 request = new ImageRequest2(resources, uri, targetWidth, targetHeight, targetFlags, false, false, false, rotation, false,
                    -1.0, 0, 0, false);

            // 动态生成key
            keyBuilder.ensureCapacity(uri.toString().length() + 20);
            keyBuilder.append(uri.toString());
            keyBuilder.append('?');

            keyBuilder.append("resize:");
            keyBuilder.append(request.targetWidth);
            keyBuilder.append('x');
            keyBuilder.append(request.targetHeight);

            // For example "res:123?resize:96x96"; the same uri at another size gives a separate
            // cache entry.
            key = keyBuilder.toString();
            // Emptied so the next call starts from a blank builder.
            keyBuilder.setLength(0);

            // Memory cache lookup; recycled bitmaps count as a miss
            Bitmap bitmap = owner.cache.get(key);
            if (bitmap != null && !bitmap.isRecycled()) {
                owner.stats.recordHit();
            } else {
                owner.stats.recordMiss();
                bitmap = null;
            }
            if (bitmap != null) {
                // Registers no action for the target, as the no-uri branch does, before the cached
                // bitmap is shown.
                owner.recordAction(target, null);

                // Setting the bitmap density to the screen density makes it draw without density
                // scaling.
                bitmap.setDensity(density);
                target.setImageBitmap(bitmap);
            } else {
                target.setImageDrawable(finalPlaceholder);
                ImageViewAction action = new ImageViewAction(owner, target, false, request, false, 0,
                        false, null, key, true, false, this.rotation, false, -1.0);
                action.cancelled = false;
                action.density = density;
                Object actionTarget = action.getTarget();
                // The action is registered only when getTarget returns non-null, but the
                // dispatcher message below is sent either way.
                if (actionTarget != null) {
                    owner.recordAction(actionTarget, action);
                }
                // Hand the action over to the dispatcher thread
                owner.dispatcher.handler.obtainMessage(1, action).sendToTarget();
            }
        }
        return key;
    }
}
