/*
 * Keeps one process-wide disk cache in a "picasso-cache" folder under the app cache directory, and
 * looks up cached responses by the MD5 of the URI string. getInstance opens the cache lazily with
 * double-checked locking on the shared lock. Other code reads and writes the static diskCache
 * field directly. loadFromCache turns an entry into a response and counts hits, misses and
 * expirations on the Stats it is given.
 */
package app.icon;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

public class DiskCacheStore {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully opened cache.
     * It stays null if opening throws, and loadFromCache then counts every lookup as a miss.
     */
    public volatile static DiskLruCache diskCache;

    public static final Object lock = new Object();
    /**
     * The holder's instance is created on first access and carries no state of its own; all cache
     * state lives in the static fields.
     */
    public interface InstanceHolder {
        DiskCacheStore instance = new DiskCacheStore();
    }
    public static DiskCacheStore getInstance(Context context) {
        if (diskCache == null) {
            synchronized (lock) {
                if (diskCache == null) {
                    // 初始化缓存
                    try {
                        File cacheDir = new File(context.getCacheDir(), "picasso-cache");
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                        }
                        diskCache = DiskLruCache.open(cacheDir, 0, 1, CacheUtils.calculateDiskCacheSize(cacheDir));
                    }
                    catch (Exception ignored) {}
                }
            }
        }
        return InstanceHolder.instance;
    }

    
    /**
     * requestId acts as a maximum age in milliseconds, and 0 turns expiry off. For example, with
     * an entry timestamp of 1000 and a requestId of 500, a lookup at time 1600 counts an
     * expiration and returns null.
     */
    public Downloader.Response loadFromCache(Uri uri, Stats stats, long requestId) {
        try {
            String key = CacheUtils.md5(uri.toString());
            DiskLruCache.Snapshot snapshot = diskCache.get(key);
            if (snapshot != null) {
                long expiresAtMillis = snapshot.timestamps[0] + requestId;
                boolean expired = requestId != 0 && System.currentTimeMillis() > expiresAtMillis;
                if (expired) {
                    // Stats is shared between threads, so each counter is bumped under its
                    // monitor.
                    synchronized (stats) {
                        stats.cacheExpirations++;
                    }
                    // The snapshot is closed here because its stream is not handed out; on a hit
                    // the open stream goes to the caller, who must close it.
                    snapshot.close();
                    return null;
                }
                else {
                    InputStream stream = snapshot.inputStreams[0];
                    long length = snapshot.lengths[0];
                    synchronized (stats) {
                        stats.cacheHits++;
                    }
                    return new Downloader.Response(stream,
                                        true, length);
                }
            }
            else {
                synchronized (stats) {
                    stats.cacheMisses++;
                }
            }
        }
        catch (Exception e) {
            synchronized (stats) {
                stats.cacheMisses++;
            }
        }
        return null;
    }
}
