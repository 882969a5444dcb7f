/*
 * start() registers the listener, claims the URL under DownloadRegistry's write lock and hands a
 * DownloadClient to the executor; the client calls finished() and notifyListeners() as it runs.
 * Listener lists are guarded by locking each list, while the taskIds and names maps change
 * together under the registry's write lock.
 */
package download.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import app.download.DownloadTask;
import app.log2.TmfLog;
import app.network.SingletonHolder;
import app.util2.AppUtils;
import download.DownloadRegistry;
import download.client.DownloadClient;
import listener.DownloadListener;

/**
 * Entry of the downloader: makes requests, runs one download per URL on the configured executor
 * (AppUtils.downloadConfig) and passes each change to the URL's listeners (DownloadRegistry).
 */
public class DownloadService {

    /** The download running for each URL, so a cancel (messenger message 400) can reach it. */
    private final ConcurrentHashMap<String, DownloadClient> running = new ConcurrentHashMap<>();

    public static DownloadService getInstance() {
        return factory.get();
    }

    private static final SingletonHolder<DownloadService> factory = new SingletonHolder<DownloadService>() {
        @Override
        public DownloadService create() {
            return new DownloadService();
        }
    };

    /**
     * Only builds the request; nothing starts until its start().
     */
    public DownloadClient.Request newRequest(String url) {
        return new DownloadClient.Request(url);
    }

    /**
     * Adds the request's listener to its URL and starts the download, unless that URL is already
     * downloading: then the listener just joins it.
     */
    public void start(DownloadClient.Request request) {
        if (TextUtils.isEmpty(request.url)) {
            throw new IllegalArgumentException("url can not be empty");
        }
        DownloadRegistry registry = DownloadRegistry.getInstance();
        if (request.listener != null) {
            ArrayList<DownloadListener> list = registry.listenerMap.get(request.url);
            if (list == null) {
                // putIfAbsent then get makes two racing callers end up sharing one list.
                registry.listenerMap.putIfAbsent(request.url, new ArrayList<DownloadListener>());
                list = registry.listenerMap.get(request.url);
            }
            synchronized (list) {
                // A listener already on the list is not added twice.
                if (!list.contains(request.listener)) {
                    list.add(request.listener);
                }
            }
        }
        int id;
        DownloadRegistry.fileLock.writeLock().lock();
        try {
            // Check and claim happen under one lock, so two starts of a URL cannot both run; the
            // listener added above simply joins the running download.
            if (registry.taskIds.containsKey(request.url)) {
                TmfLog.info("已在下载：" + request.url);
                return;
            }
            id = registry.totalCount.incrementAndGet();
            registry.taskIds.put(request.url, id);
            registry.names.put(id, request.url);
        } finally {
            DownloadRegistry.fileLock.writeLock().unlock();
        }
        DownloadClient client = new DownloadClient(request, id);
        running.put(request.url, client);
        AppUtils.downloadConfig.callback.attach(client.task);
        // The first notice goes out before the executor runs the client.
        notifyListeners(request.url, client.task);
        AppUtils.downloadConfig.executor.execute(client);
    }

    /** Called by a download as it ends, before its last notice. */
    public void finished(DownloadClient client) {
        // Removes only if this client is still the mapped one, so a newer download of the same URL
        // keeps its entries; the taskIds removal below checks the id the same way.
        running.remove(client.request.url, client);
        DownloadRegistry registry = DownloadRegistry.getInstance();
        DownloadRegistry.fileLock.writeLock().lock();
        try {
            registry.taskIds.remove(client.request.url, client.id);
            registry.names.remove(client.id);
        } finally {
            DownloadRegistry.fileLock.writeLock().unlock();
        }
    }

    public void cancel(String url) {
        // Does nothing when the URL is not running.
        DownloadClient client = running.get(url);
        if (client != null) {
            client.cancel();
        }
    }

    public void removeListener(DownloadListener listener) {
        // Takes the listener off every URL; emptied lists stay in the map.
        for (ArrayList<DownloadListener> list : DownloadRegistry.getInstance().listenerMap.values()) {
            synchronized (list) {
                list.remove(listener);
            }
        }
    }

    public void notifyListeners(String url, DownloadTask task) {
        ArrayList<DownloadListener> list = DownloadRegistry.getInstance().listenerMap.get(url);
        if (list == null) {
            return;
        }
        ArrayList<DownloadListener> copy;
        synchronized (list) {
            // Listeners are called on a copy, outside the lock, so one may add or remove listeners
            // from its callback without a concurrent-modification error.
            copy = new ArrayList<>(list);
        }
        for (DownloadListener listener : copy) {
            listener.onUpdate(task);
        }
    }
}
