/*
 * Two-level in-memory bitmap cache. A byte-bounded, access-ordered map holds strong references,
 * and bitmaps evicted from it move into a map of soft references that the garbage collector may
 * clear. get promotes a surviving soft entry back into the strong map through put. Every access
 * through put and get is synchronized on the cache.
 */
package app.icon;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruBitmapCache implements BitmapCache {

    public final int maxSize;

    public LruBitmapCache(Context context) {
        // a quarter of the app's memory class, kept between 8 MB and 128 MB
        int maxSize = Math.max(Math.min(((ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024 / 4,
                128 * 1024 * 1024), 8 * 1024 * 1024);
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive.");
        }
        this.maxSize = maxSize;
        // Access order makes iteration start at the least recently used entry, which trimToSize
        // evicts first.
        this.lruMap = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);
        this.softMap = new HashMap<String, SoftReference<Bitmap>>();
    }

    public int putCount;
    public int evictionCount;
    public int hitCount;
    public int missCount;
    public int softHitCount;
    /**
     * Byte total of the bitmaps in lruMap, counted as row bytes times height.
     */
    public int size;

    public final LinkedHashMap<String /*key*/, Bitmap> lruMap;
    public final HashMap<String /*key*/, SoftReference<Bitmap>> softMap;

    @Override
    public synchronized void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        int byteSize = bitmap.getRowBytes() * bitmap.getHeight();
        // bitmaps of 8 MB or more are not cached
        if (byteSize >= 8 * 1024 * 1024) {
            return;
        }
        this.putCount++;
        this.size += byteSize;

        // When a key is replaced, the old bitmap's bytes are subtracted, so size stays the sum
        // over the current entries.
        Bitmap previous = lruMap.put(key, bitmap);
        if (previous != null) {
            this.size -= previous.getRowBytes() * previous.getHeight();
        }
        trimToSize(maxSize, false);
    }

    @Override
    public synchronized Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        Bitmap mapValue = lruMap.get(key);
        SoftReference<Bitmap> softReference;
        Bitmap softValue = null;
        if (mapValue == null) {
            softReference = softMap.get(key);
            if (softReference != null) {
                softValue = softReference.get();
            }
            // The soft entry is dropped whether or not it survived. A live bitmap goes back
            // through put, which may in turn push older entries into softMap.
            softMap.remove(key);
            if (softValue != null) {
                softHitCount++;
                put(key, softValue);
            }
        }
        if (mapValue != null || softValue != null) {
            hitCount++;
        }
        else {
            missCount++;
        }
        return mapValue != null ? mapValue : softValue;
    }

    /**
     * Evicts least recently used entries until size is within maxSize. isCluear set discards
     * evicted bitmaps instead of keeping soft references to them.
     */
    public final void trimToSize(int maxSize, boolean isCluear) {
        // The loop only exits without returning when size is negative, or when the map is empty
        // but size is non-zero. For example, an empty map with size 100 falls through to the reset
        // below.
        while (size >= 0 && (!lruMap.isEmpty() || size == 0)) {
            if (size <= maxSize || lruMap.isEmpty()) {
                return;
            }
            Map.Entry<String, Bitmap> toEvict = lruMap.entrySet().iterator().next();
            String key  = toEvict.getKey();
            Bitmap value = toEvict.getValue();
            lruMap.remove(key);
            size -= CacheUtils.getBitmapByteCount(value);
            evictionCount++;
            if (!isCluear) {
                softMap.put(key, new SoftReference<Bitmap>(value));
            }
        }
        // inconsistent size: start over with empty maps
        size = 0;
        lruMap.clear();
        softMap.clear();
    }
}
