/*
 * Counters for cache hits and misses and for bitmap sizes. The record methods are synchronized so
 * that concurrent calls do not lose increments. The public fields themselves are not guarded when
 * read or written directly. Byte totals add rowBytes times height for each bitmap.
 */
package app.icon;

import android.graphics.Bitmap;

public class Stats {
    public int cacheSize;

    public int cacheMaxSize;

    public int cacheEvictions;

    public int cacheHits;

    public int cacheMisses;

    public long downloadBytes;

    public int downloadCount;

    public long originalBitmapBytesTotal;

    public int originalBitmapCount;

    public long transformedBitmapBytes;

    public int transformedBitmapCount;

    public synchronized void recordOriginalBitmap(Bitmap bitmap) {
        this.originalBitmapCount++;
        this.originalBitmapBytesTotal += CacheUtils.getBitmapByteCount(bitmap);
    }


    public synchronized void recordTransformedBitmap(Bitmap bitmap) {
        this.transformedBitmapCount++;
        this.transformedBitmapBytes += CacheUtils.getBitmapByteCount(bitmap);
    }

    public synchronized void recordHit() {
        this.cacheHits++;
    }

    public synchronized void recordMiss() {
        this.cacheMisses++;
    }
}
