/*
 * Keeps download bookkeeping in one shared instance: listener lists and task ids keyed by string,
 * names keyed by int id, and two atomic counters. Callers reach the instance through getInstance,
 * which delegates to the static factory. A static read/write lock is exposed beside it for
 * coordinating file access.
 */
package download;

import android.util.SparseArray;

import app.network.SingletonHolder;
import listener.DownloadListener;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DownloadRegistry {

    /**
     * Each key maps to a list of listeners, so several listeners can watch the same key.
     */
    public final ConcurrentHashMap<String, ArrayList<DownloadListener>> listenerMap = new ConcurrentHashMap();
    public final ConcurrentHashMap<String, Integer> taskIds = new ConcurrentHashMap();
    public final SparseArray<String> names = new SparseArray();
    public final AtomicInteger activeCount = new AtomicInteger();
    public final AtomicInteger totalCount = new AtomicInteger();

    public static ReentrantReadWriteLock fileLock = new ReentrantReadWriteLock();

    public static DownloadRegistry getInstance() {
        return factory.get();
    }

    /**
     * Static initialization sets this before any outside call to getInstance can run.
     */
    public static SingletonHolder<DownloadRegistry> factory = new SingletonHolder<DownloadRegistry>() {
        @Override
        public DownloadRegistry create() {
            return new DownloadRegistry();
        }
    };

}
