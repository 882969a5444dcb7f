/*
 * Checks for working network access by running two HTTP probes on background threads and
 * classifying their answers. probeNetwork starts an HTML probe and a 204 probe through
 * AppEnv.threadProvider. It then polls their finished and result fields, which the probe threads
 * write, for up to three rounds. Each Probe sends one GET, does not follow redirects, and maps the
 * answer to 0 (reachable), 1 (request failed) or 2 (unexpected answer). readStream and
 * extractRedirectUrl are static helpers that read a body and search it for a script redirect.
 */
package app.network2;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.env.AppEnv;

public class NetworkChecker {
    /**
     * Used as both the connect and read timeout in milliseconds; the 11000 ms poll window in
     * probeNetwork sits just above it.
     */
    private static final int PROBE_TIMEOUT = 10000;
    private static final String PROBE_204_URL = "http://connect.rom.miui.com/generate_204";
    private static final String PROBE_URL = "https://mmgr.gtimg.com/gjsmall/net/mmgr.html";
    public NetworkChecker.Probe htmlProbe = null;
    public NetworkChecker.Probe probe204 = null;

    /**
     * Joins the lines with their terminators dropped, so "a\nb" becomes "ab". With max > 0 it
     * stops once the running length exceeds max, but it keeps the line that crossed the limit, so
     * the result can be longer than max; max <= 0 reads to the end. On an IOException it returns
     * what was read so far, and the finally block closes the reader and, with it, the stream.
     */
    public static String readStream(InputStream is, int max) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        int len = 0;

        try {
            while (true) {
                String str = bufferedReader.readLine();
                if (str == null) {
                    return sb.toString();
                }

                sb.append(str);
                if (max > 0 && (len += str.length()) > max) {
                    return sb.toString();
                }
            }
        } catch (IOException e) {
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException ignored) {
            }

        }

        return sb.toString();
    }

    // Pulls the target of a location.href="..." or location.href='...' script redirect out of a page.
    public static String extractRedirectUrl(String data) {
        int start = data.indexOf("location.href=\"");
        String result = "";
        int end;
        if (start > 0) {
            end = data.indexOf("\"", start + 14 + 1);
            if (end > start + 14 && end > 0) {
                result = data.substring(start + 14 + 1, end);
                // A target such as /login does not begin with http, so it is dropped and the
                // single-quote form is tried next.
                if (!result.trim().toLowerCase().startsWith("http")) {
                    result = "";
                }
            } else {
                result = "";
            }
        }

        if (TextUtils.isEmpty(result)) {
            start = data.indexOf("location.href='");
            if (start > 0) {
                end = data.indexOf("'", start + 14 + 1);
                if (end > start + 14 && end > 0) {
                    result = data.substring(start + 14 + 1, end);
                    if (!result.trim().toLowerCase().startsWith("http")) {
                        result = "";
                    }
                }
            }
        }

        return result;
    }

    // Returns 0 when the network is reachable, 1 when a request failed, 2 when the response
    // looks redirected or altered, 3 when no probe finished in time.
    public int probeNetwork(String nameHint) {
        // Cancelling only sets a flag, which a running probe reads once after its response code
        // arrives; the old thread keeps running.
        if (this.htmlProbe != null) {
            this.htmlProbe.cancelled = true;
            this.htmlProbe = null;
        }

        if (this.probe204 != null) {
            this.probe204.cancelled = true;
            this.probe204 = null;
        }

        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        random.nextInt();
        String probe204Url = PROBE_204_URL;
        boolean try204 = !TextUtils.isEmpty(probe204Url);
        boolean retryChecking = true;
        int checkRetry = 0;

        int result;
        while(retryChecking) {
            long start;
            // A finished probe keeps its result across rounds; an unfinished one is flagged as
            // cancelled and replaced with a fresh probe.
            if (this.htmlProbe == null || !this.htmlProbe.finished) {
                if (this.htmlProbe != null) {
                    this.htmlProbe.cancelled = true;
                }

                this.htmlProbe = new NetworkChecker.Probe(PROBE_URL, false, PROBE_TIMEOUT, "checkNetworkHtml");
            }

            if (try204 && (this.probe204 == null || !this.probe204.finished)) {
                if (this.probe204 != null) {
                    this.probe204.cancelled = true;
                }

                this.probe204 = new NetworkChecker.Probe(probe204Url, true, PROBE_TIMEOUT, "checkNetwork204");
            }

            if (this.htmlProbe != null && !this.htmlProbe.finished) {
                AppEnv.threadProvider.execute(this.htmlProbe, "checkNetworkHtml", 1);
            }

            if (this.probe204 != null && !this.probe204.finished) {
                AppEnv.threadProvider.execute(this.probe204, "checkNetwork204", 1);
            }

            // After the third round that times out, the loop ends and the fallbacks below decide
            // the result.
            ++checkRetry;
            start = System.currentTimeMillis();

            // Poll the running probes; on timeout the outer loop starts another round.
            while (System.currentTimeMillis() - start <= 11000L) {
                try {
                    Thread.sleep(200L);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A 2 from the 204 probe ends the check at once, without waiting for the HTML
                // probe.
                if (this.probe204 != null && this.probe204.finished && this.probe204.result == 2) {
                    return 2;
                }

                if (this.htmlProbe != null && this.htmlProbe.finished && (this.probe204 == null || this.probe204.finished)) {
                    retryChecking = false;
                    break;
                }
            }

            if (retryChecking && checkRetry >= 3) {
                retryChecking = false;
            }
        }

        // Priority is a 2 from the 204 probe, then the HTML probe's result, then the 204 probe's
        // result, else 3. For example, if the HTML probe never finishes but the 204 probe returned
        // 0, the result is 0.
        if (this.probe204 != null && this.probe204.finished && this.probe204.result == 2) {
            result = 2;
        } else if (this.htmlProbe != null && this.htmlProbe.finished) {
            result = this.htmlProbe.result;
        } else if (this.probe204 != null && this.probe204.finished) {
            result = this.probe204.result;
        } else {
            result = 3;
        }

        return result;
    }

    public static class TrustAllManager implements X509TrustManager {
        /**
         * Returns the first X509TrustManager from a factory initialised with a null KeyStore,
         * which selects the system trust store. It is looked up again on every call, and both a
         * GeneralSecurityException and an empty factory surface as a CertificateException.
         */
        private static X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] xcs, String string) throws CertificateException {
            platformTrustManager().checkClientTrusted(xcs, string);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] xcs, String string) throws CertificateException {
            platformTrustManager().checkServerTrusted(xcs, string);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty array, rather than throwing, when no platform trust manager can be
            // found.
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    }

    /**
     * Performs one GET on a worker thread; result stays -1 and finished stays false until run
     * completes.
     */
    public class Probe implements Runnable {
        public String url;
        public boolean expect204;
        public boolean cancelled = false;
        public int result = -1;
        public boolean finished = false;

        public Probe(String url, boolean expect204, int timeout, String tag) {
            this.url = url;
            this.expect204 = expect204;
        }

        public final String getRedirectUrl(HttpURLConnection conn, String data) {
            String redirectUrl = "";

            try {
                if (TextUtils.isEmpty(redirectUrl)) {
                    redirectUrl = conn.getHeaderField("Location");
                }

                if (TextUtils.isEmpty(redirectUrl)) {
                    String refreshLoc = conn.getHeaderField("Refresh");
                    if (!TextUtils.isEmpty(refreshLoc)) {
                        String[] parts = refreshLoc.split(";");
                        if (parts.length == 2) {
                            parts[1] = parts[1].trim();
                            redirectUrl = parts[1];
                        }
                    }
                }

                if (TextUtils.isEmpty(redirectUrl) && !TextUtils.isEmpty(data)) {
                    redirectUrl = NetworkChecker.extractRedirectUrl(data);
                }
            } catch (Throwable ignored) {
            }

            return redirectUrl;
        }

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            String url = this.url;
            boolean expect204 = this.expect204;
            int status = -1;
            HttpURLConnection conn = null;
            InputStream nis = null;

            try {
                URL obj = new URL(url);
                conn = (HttpURLConnection)obj.openConnection();
                conn.setUseCaches(false);
                conn.setRequestProperty("Pragma", "no-cache");
                conn.setRequestProperty("Cache-Control", "no-cache");
                // Redirects are not followed, so a 3xx answer is seen here and counted as 2.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("GET");
                conn.setReadTimeout(PROBE_TIMEOUT);
                conn.setConnectTimeout(PROBE_TIMEOUT);

                int code = conn.getResponseCode();
                String html;
                String newd;
                // The cancelled flag is read only here; a probe cancelled by this point skips the
                // body and ends with result -1.
                if (!this.cancelled) {
                    nis = conn.getInputStream();
                    newd = conn.getHeaderField("Content-Length");
                    // A non-numeric Content-Length throws NumberFormatException, and the probe
                    // ends with status 1.
                    int contentLength = !TextUtils.isEmpty(newd) ? Integer.valueOf(newd) : -1;
                    html = "";
                    if (nis != null) {
                        html = NetworkChecker.readStream(nis, -1);
                    }

                    // For the 204 probe, any 200 counts as 2, and only a 204 counts as 0. For the
                    // HTML probe, a Content-Length of exactly 126 counts as 0. Otherwise the body
                    // must contain both the expected title and the expected heading, and a page
                    // with only the title counts as 2.
                    if (code == 200) {
                        if (expect204) {
                            status = 2;
                        } else if (contentLength == 126) {
                            status = 0;
                        } else if (!TextUtils.isEmpty(html) && html.contains("<title>mmgr</title>")) {
                            if (html.contains("<h1>mmgr</h1>")) {
                                status = 0;
                            } else {
                                status = 2;
                            }
                        } else {
                            status = 2;
                        }
                    } else if (code == 204 && expect204) {
                        status = 0;
                    } else {
                        status = 2;
                    }

                    if (status == 2) {
                        if (expect204) {
                            this.getRedirectUrl(conn, html);
                        } else {
                            this.getRedirectUrl(conn, html);
                        }
                    }
                }
            } catch (SocketTimeoutException e) {
                // Timeouts, other I/O errors, a bad Content-Length and any other throwable all end
                // with status 1.
                status = 1;
            } catch (IOException e) {
                status = 1;
            } catch (NumberFormatException e) {
                status = 1;
            } catch (Throwable e) {
                status = 1;
            } finally {
                try {
                    if (nis != null) {
                        nis.close();
                    }

                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Throwable ignored) {
                }

            }

            // result is written before finished, the flag that probeNetwork polls.
            this.result = status;
            this.finished = true;
        }
    }
}
