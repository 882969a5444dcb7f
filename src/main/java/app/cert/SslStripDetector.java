/*
 * Runs a check comparing the certificates that HTTPS endpoints actually present with expected
 * fingerprints. doCheck ends early when FeatureFlags.uploadEnabled is false or the network probe
 * returns non-zero. Otherwise it fills CertCache once per process from a configured
 * backtick-separated list of url, fingerprint, timestamp triples, overlays fingerprints stored in
 * the "CertsCache" preferences, and fetches every cached URL with CertFetcher on a three-thread
 * pool. Results are gathered with a short wait per unfinished fetch, and the first URL whose chain
 * holds no fingerprint equal to the expected one is picked out. Every path ends in finish();
 * stop() shuts the pool down.
 */
package app.cert;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.args.ArgumentReader;
import app.check.CheckTask;
import app.env.AppEnv;
import app.network2.NetworkChecker;
import app.settings.FeatureFlags;
import app.settings.ServiceRegistry;
import wifi.TaskFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class SslStripDetector extends CheckTask {
    public ExecutorService executor;
    /**
     * Set at the start of doCheck and read by finish() for the elapsed-time log.
     */
    public long startTime;

    public SslStripDetector(int itemId) {
        super(itemId, "SSLStripAttack");
        timeoutMs = 9 * 1000L;
    }

    @Override
    public boolean doCheck() {
        // Recorded first so every finish() path below logs a duration measured from here.
        this.startTime = System.currentTimeMillis();

        boolean online = true;

        if (!FeatureFlags.uploadEnabled) {
            finish();
            return true;
        }

        // do/while(false) serves as a block that break can leave; any non-zero probeNetwork result
        // counts as offline.
        do {
            NetworkChecker checker = new NetworkChecker();
            int ret = checker.probeNetwork(name);
            if (ret != 0) {
                online = false;
                break;
            }
        } while (false);

        if (!online) {
            finish();
            return true;
        }

        do {
            // A new pool is created on every doCheck; at most three fetches run at once and the
            // rest queue.
            executor = Executors.newFixedThreadPool(3);
            if (executor.isShutdown()) return true;

            // The cache is loaded only while empty, so entries persist across later checks in the
            // same process.
            if (CertCache.cache.size() <= 0) {
                ArgumentReader reader = null;
                TaskFactory handler = ServiceRegistry.handler;
                if (handler != null) {
                    reader = handler.createTask(2147);
                } else {
                    reader = new ArgumentReader(2147, null);
                }

                // Set when the configured entries are malformed; the local cache is then skipped
                boolean invalid = false;
                do {
                    String content = "";
                    if (reader == null) break;
                    if (reader.values == null) break;
                    // The list is read from index 1, so at least two values are needed; with
                    // fewer, invalid stays false but the next block then stops on the still-empty
                    // cache.
                    if (reader.values.size() < 2) break;
                    content = reader.get(1);
                    if (content == null) content = "";
                    if (TextUtils.isEmpty(content)) {
                        invalid = true;
                        break;
                    }

                    // Example: "u1`f1`t1`u2`f2`t2" splits into six parts, two triples; split drops
                    // trailing empty strings, so "u1`f1`" gives two parts and is rejected by the
                    // length-multiple-of-three rule.
                    String[] entries = content.split("`");
                    if (entries == null || entries.length < 3 || entries.length % 3 != 0) {
                        invalid = true;
                        break;
                    }
                    int i = 0;
                    // Each pass consumes one triple: i advances once in the loop header and twice
                    // through ++i below. Triples stored before a rejected URL stay in the cache
                    // even though invalid is set.
                    for (i = 0; i < entries.length; i++) {
                        String url = entries[i];
                        if (TextUtils.isEmpty(url)) {
                            invalid = true;
                            break;
                        }
                        // The prefix test accepts both http and https URLs.
                        if (!url.startsWith("http")) {
                            invalid = true;
                            break;
                        }
                        String fingerprint = entries[++i];
                        String timestamp = entries[++i];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            sdf.parse(timestamp).getTime();
                        } catch (Throwable ex) {
                        }
                        CertEntry ce = new CertEntry();
                        ce.fingerprint = fingerprint;
                        CertCache.cache.put(url, ce);
                    }
                } while (false);

                // Stored fingerprints replace configured ones, but only for URLs already in the
                // cache; preference keys for other URLs are never read.
                do {
                    // Read local cert caches
                    if (invalid) break;
                    if (CertCache.cache.size() <= 0) break;
                    SharedPreferences cacheBox = AppEnv.getContext().getSharedPreferences("CertsCache", 0);
                    Map<String, ?> items = cacheBox.getAll();
                    if (items == null || items.size() <= 0) break;
                    Set<String> urls = null;
                    if (CertCache.cache != null) {
                        urls = CertCache.cache.keySet();
                    }
                    if (urls == null || urls.size() <= 0) break;
                    for (String url : urls) {
                        if (TextUtils.isEmpty(url)) continue;
                        String raw = cacheBox.getString(url, "");
                        if (TextUtils.isEmpty(raw)) continue;

                        // Stored values have the form "<long>`<fingerprint>", e.g. "42`ab12"
                        // yields fingerprint "ab12"; a value with fewer than two parts is skipped
                        // silently.
                        String[] pair = raw.split("`");
                        if (pair != null && pair.length >= 2) {
                            String fingerprint = null;
                            try {
                                Long.parseLong(pair[0]);
                                fingerprint = pair[1];
                            } catch (Throwable e) {
                                // A value whose first part is not a long is deleted from
                                // preferences and the loop stops, so the remaining URLs keep their
                                // configured fingerprints.
                                cacheBox.edit().remove(url).apply();
                                break;
                            }

                            CertEntry ce = new CertEntry();
                            ce.fingerprint = fingerprint;
                            // put only replaces the value of a key already present, which is not a
                            // structural change, so iterating keySet at the same time does not
                            // throw.
                            CertCache.cache.put(url, ce);
                        }
                    }
                } while (false);
            }

            Set<String> urls = null;
            if (CertCache.cache != null) {
                urls = CertCache.cache.keySet();
            }
            // With nothing to fetch, control leaves the block to the trailing finish().
            if (urls == null || urls.size() <= 0) break;

            // Keeps each future's fetcher so a fetch still running after its wait can have its
            // connection closed.
            HashMap<Future<?>, CertFetcher> m = new HashMap<Future<?>, CertFetcher>();

            // Start fetch tasks
            for (String url: urls) {
                if (TextUtils.isEmpty(url)) continue;
                CertFetcher fetcher = new CertFetcher(url);
                try {
                    // submit throws once stop() has shut the pool down; that URL is then skipped.
                    Future<?> future = executor.submit(fetcher);
                    m.put(future, fetcher);
                } catch (Throwable e) {
                    continue;
                }
            }

            // Collect fetch results
            ArrayList<CertInfo> infos = new ArrayList<CertInfo>();
            Set<Future<?>> futures = m.keySet();
            // Futures are visited in HashMap order, not submission order, and each unfinished one
            // gets up to 700 ms, so waits add up: six stalled fetches can take about 4.2 seconds
            // in total.
            for (Future<?> f: futures) {
                if (f == null) continue;
                try {
                    CertInfo info = null;
                    CertFetcher fetcher = m.get(f);
                    if (f.isDone()) {
                        info = (CertInfo) f.get();
                    } else if (!f.isCancelled()) {
                        try {
                            info = (CertInfo) f.get(700L, TimeUnit.MILLISECONDS);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            // cancel(true) interrupts the worker, and disconnecting below closes
                            // the socket; cancelling a future that has just completed does
                            // nothing.
                            f.cancel(true);
                        } catch (Throwable e) {
                        }

                        // Mark the fetcher as cancelled and close its connection.
                        if (fetcher != null) {
                            // The flag only stops a fetcher whose call() has not started yet.
                            fetcher.cancelled = true;
                            try {
                                if (fetcher.connection != null) {
                                    fetcher.connection.disconnect();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (info != null) {
                        infos.add(info);
                    }
                } catch (Throwable e) {
                    continue;
                }
            }

            // Compare if any different certs are received
            CertInfo infoTarget = null;
            do {
                if (infos.size() <= 0) break;
                for (CertInfo info: infos) {
                    if (info == null) continue;
                    CertEntry entry = CertCache.cache.get(info.url);
                    List<String> fps = info.fingerprints;
                    // A result whose URL has no cache entry, or which carries no fingerprints,
                    // ends the comparison, so later results are not examined.
                    if (entry == null || fps == null || fps.size() <= 0) {
                        break;
                    }

                    // A URL counts as unchanged when any fingerprint in its chain equals the
                    // expected one; e.g. expected "ab" against chain fingerprints ["cd", "ab"] is
                    // a match.
                    boolean same = false;
                    for (String fp: fps) {
                        if (TextUtils.isEmpty(fp)) continue;
                        if (TextUtils.equals(entry.fingerprint, fp)) {
                            same = true;
                            break;
                        }
                    }

                    if (!same) {
                        infoTarget = info;
                        break;
                    }
                }
            } while (false);

            if (infoTarget == null || TextUtils.isEmpty(infoTarget.url)
                    || infoTarget.certificates == null || infoTarget.certificates.isEmpty()) {
                // do nothing
            }

            finish();
            return true;
        } while (false);

        finish();
        return true;
    }

    @Override
    public void stop() {
        try {
            if (executor != null) {
                if (!executor.isShutdown()) {
                    executor.shutdownNow();
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void finish() {
        // Produces "<name> # <elapsed ms since doCheck began>"; before doCheck has run, startTime
        // is 0 and the figure is the whole clock value.
        log = name + " # " + (System.currentTimeMillis() - startTime);
        super.finish();
    }
}
