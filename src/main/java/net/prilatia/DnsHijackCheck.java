/*
 * Runs a network diagnostic in two stages and reports through fields inherited from CheckTask.
 * When consoleEnabled is set, a local stage compares the DHCP DNS servers with the gateway's
 * subnet and with nearby Wi-Fi scan results. When verbose is set, a probe stage sends uncached
 * GETs to two URLs without following redirects. probeUrl builds each request with openConnection
 * and uses resolveRedirect to get the target, and doCheck then compares the two HttpProbeResults
 * in a fixed order. doCheck always returns true; resultCode, resultState and message carry the
 * outcome.
 */
package net.prilatia;

import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.text.TextUtils;

import app.check.CheckTask;
import app.vpn.service.LogHub.DeviceHelpers.DeviceInfo;
import app.network2.NetworkChecker;
import app.settings.FeatureFlags;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Marks hijacking with result code 10 and state 2, either from a DNS server inside the gateway's subnet
 * or from unexpected redirects of two probe URLs.
 */
public class DnsHijackCheck extends CheckTask {

    public DnsHijackCheck(int type) {
        super(type, "DnsHijack");
        // Nine seconds in total; doCheck gives each of the two probes half of it, 4500 ms, used as
        // both the connect and the read timeout.
        timeoutMs = 1000 * 9;
    }

    @Override
    public boolean doCheck() {
        if (FeatureFlags.consoleEnabled) {
            //首先判断是否同网关
            long startTime = System.currentTimeMillis();
            boolean dnshijacked = false;

            DhcpInfo dhcpInfo = DeviceInfo.getDhcpInfo();
            if (dhcpInfo != null) {
                int mask = dhcpInfo.netmask;
                int gateway = dhcpInfo.gateway;
                int[] dns = new int[]{dhcpInfo.dns1, dhcpInfo.dns2};
                // A zero mask is replaced by 0x00FFFFFF, which keeps the low three bytes of each
                // packed address in the comparison.
                if (mask == 0){
                    mask = 0x00FFFFFF;
                }
                // A gateway or mask of -1 ends the local stage without flagging anything.
                if (gateway == -1 || mask == -1){
                    dnshijacked = false;
                } else {
                    for (int i = 0; i < 2; i++) {
                        // DNS entries of 0 or -1 are skipped; dns1 and dns2 are checked in turn,
                        // and either one can set the flag.
                        if (dns[i] == -1 || dns[i] == 0 || mask == 0) {
                            continue;
                        }
                        if (gateway == dns[i]) {
                            //网关本身作为dns时不检查
                        } else if ((gateway & mask) == (dns[i] & mask)) {
                            // Same-subnet example with mask 0x00FFFFFF: gateway 0x0101A8C0 and DNS
                            // 0x0501A8C0 both mask to 0x01A8C0, so this branch runs; being in the
                            // subnet alone does not flag, the scan results decide.
                            List<ScanResult> list = null;

                            // If the scan query fails, list stays null, and a null or empty list
                            // skips this server without flagging it.
                            try {
                                list = DeviceInfo.getWifiManager().getScanResults();
                            } catch (Throwable t) {
                                //获取失败时按无扫描结果处理
                            }

                            ArrayList<ScanResult> scanResults = (ArrayList<ScanResult>) list;
                            String ssid = DeviceInfo.getSsid();
                            String bssid = DeviceInfo.getBssid();

                            if (scanResults != null && !scanResults.isEmpty()) {
                                try {
                                    Collections.reverse(scanResults);
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                                boolean ssidAndBssidIsInner = false;
                                // The server is treated as hijacked unless some scan entry has the
                                // connected SSID with a different BSSID, meaning another access
                                // point of the same network is visible.
                                for (ScanResult scanResult : scanResults) {
                                    if (ssid.equals(scanResult.SSID)) {
                                        if (!bssid.equals(scanResult.BSSID)) {
                                            ssidAndBssidIsInner = true;
                                            break;
                                        }
                                    }
                                }
                                if (!ssidAndBssidIsInner) {
                                    // If both servers are flagged, message names the last one;
                                    // dnshijacked is never reset once set.
                                    message = "dns is inner ip" + dns[i];
                                    dnshijacked = true;
                                }
                            }

                        }
                    }
                }

            } else {
                dnshijacked = false;
            }
            long costTime = (System.currentTimeMillis() - startTime);
            // Appended even when nothing is flagged, so it records the local stage's elapsed
            // milliseconds.
            log += "10:" + costTime;

            if (dnshijacked) {
                // resultCode 10 with resultState 2 marks hijacking on each path that detects it.
                resultCode = 10;
                resultState = 2;
                finish();
                return true;
            }
        }
        //未开启详细检测时直接结束
        if (!FeatureFlags.verbose) {
            finish();
            return true;
        }
        int time = (int) (timeoutMs / 2);
        // A non-zero code from probeNetwork ends the check before any probe, with only message set
        // and no result code.
        int retCode = new NetworkChecker().probeNetwork(name);
        if (retCode != 0) {
            message = "isNetAvailable = false, retCode = " +
                            retCode
                    ;

            finish();
            return true;
        }
        // Both probes run before any comparison, so every branch below can use both results.
        String baiduRedirectCheckUrl = "http://tools.3g.qq.com/wifi/ssl";
        HttpProbeResult baiduResult = probeUrl(baiduRedirectCheckUrl, time);
        String taobaoRedirectCheckUrl = "http://m.taobao.com";
        HttpProbeResult taobaoResult = probeUrl(taobaoRedirectCheckUrl, time);

        String taobaoRedirectUrl = "http://m.taobao.com";
        String taobaoShowCheckUrl = taobaoRedirectUrl;
        String baiDuRedirectUrl = "http://tools.3g.qq.com/wifi/ssl";
        String baiduShowUrl = null;

        try {
            // Encoding turns ':' and '/' into %3A and %2F, so a redirect that carries the probe
            // URL as a query parameter still matches the checks below.
            baiduShowUrl = URLEncoder.encode(baiDuRedirectUrl, "UTF-8");
            taobaoShowCheckUrl = URLEncoder.encode(taobaoRedirectUrl, "UTF-8");
        } catch (Exception e) {
            // Only the first display URL is reset here; if encoding fails, the second keeps the
            // plain value it was given at declaration.
            baiduShowUrl = baiDuRedirectUrl;
        }
        if (TextUtils.isEmpty(baiduShowUrl) || TextUtils.isEmpty(baiduShowUrl.toLowerCase())) {
            baiduShowUrl = baiDuRedirectUrl;
        }

        if (TextUtils.isEmpty(taobaoShowCheckUrl) || TextUtils.isEmpty(taobaoShowCheckUrl.toLowerCase())) {
            taobaoShowCheckUrl = taobaoRedirectUrl;
        }
        //被重定向至检测地址本身则是良性情况
        if (!baiduResult.mIsNetError && !TextUtils.isEmpty(baiduResult.mRedirectUrl) && (baiduResult.mRedirectUrl.toLowerCase().contains(baiduShowUrl.toLowerCase()) || baiduResult.mRedirectUrl.toLowerCase().contains(baiduRedirectCheckUrl))) {
            message = "Redirect baidu RedirectUrl = " + baiduResult.mRedirectUrl + ", taobao RedirectUrl = " + taobaoResult.mRedirectUrl;
            finish();
            return true;
        } else if (!baiduResult.mIsNetError && !TextUtils.isEmpty(baiduResult.mRedirectUrl) && !baiduResult.mRedirectUrl.toLowerCase().contains("baidu.com")) {
            message = "baidu: " + baiduResult.mRedirectUrl;
            resultCode = 10;
            resultState = 2;
            finish();
            return true;
        } else if (!taobaoResult.mIsNetError && !TextUtils.isEmpty(taobaoResult.mRedirectUrl) && (taobaoResult.mRedirectUrl.toLowerCase().contains(taobaoShowCheckUrl.toLowerCase()) || taobaoResult.mRedirectUrl.toLowerCase().contains(taobaoRedirectCheckUrl))) {
            message = "Redirect baidu RedirectUrl = " + baiduResult.mRedirectUrl + ", taobao RedirectUrl = " + taobaoResult.mRedirectUrl;
            finish();
            return true;
        } else if (!taobaoResult.mIsNetError && !TextUtils.isEmpty(taobaoResult.mRedirectUrl) && !taobaoResult.mRedirectUrl.toLowerCase().startsWith(taobaoRedirectCheckUrl) && !taobaoResult.mRedirectUrl.toLowerCase().startsWith("https://m.taobao.com")) {
            message = "taobao: " + taobaoResult.mRedirectUrl;
            resultCode = 10;
            resultState = 2;
            finish();
            return true;
        } else if (!baiduResult.mIsNetError && !taobaoResult.mIsNetError && !TextUtils.isEmpty(baiduResult.mRedirectUrl) && !TextUtils.isEmpty(taobaoResult.mRedirectUrl) && TextUtils.equals(baiduResult.mRedirectUrl.toLowerCase(), taobaoResult.mRedirectUrl.toLowerCase())) {
            message = "baidu and taobao has the same redirectUrl, url = " + taobaoResult.mRedirectUrl;
            resultCode = 10;
            resultState = 2;
            return true;
        } else {
            // Covers both probes failing, neither giving a redirect, or redirects that matched
            // none of the rules above.
            message = "safe";
            finish();
            return true;
        }

    }

    /**
     * Exceptions do not propagate: any failure, and any response other than 200, 301 or 302, sets
     * mIsNetError, and mRedirectUrl stays null unless a 200 or a redirect is seen.
     */
    public final HttpProbeResult probeUrl(String checkUrl, int timeout) {
        HttpProbeResult httpProbeResult = new HttpProbeResult();
        httpProbeResult.mCheckUrl = checkUrl;
        httpProbeResult.mRedirectUrl = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            // 初始化连接对象
            connection = openConnection(checkUrl, timeout);

            if (connection == null) {
                httpProbeResult.mIsNetError = true;
                return httpProbeResult;
            }

            // getResponseCode performs the request; because redirects are disabled, a 3xx comes
            // back here instead of being followed.
            int responseCode = connection.getResponseCode();
            // HttpURLConnection throws here for codes of 400 and above, and the IOException catch
            // turns that into a network error.
            inputStream = connection.getInputStream();
            if (responseCode == 200) {
                // Recording the probe URL itself lets doCheck's self-match rule treat a direct 200
                // as benign.
                httpProbeResult.mRedirectUrl = checkUrl;
            }else if (responseCode == 301 || responseCode == 302) {
                String respString = null;

                if (inputStream != null) {
                    // The body is read only for redirects, so resolveRedirect can fall back to a
                    // URL found in the page when the headers give none.
                    respString = NetworkChecker.readStream(inputStream, -1);
                }
                httpProbeResult.mRedirectUrl = resolveRedirect(connection, checkUrl, respString);
            } else {
                // Other codes, such as 303 or 307, count as network errors rather than redirects.
                httpProbeResult.mIsNetError = true;
            }
        } catch (SocketTimeoutException stexception) {
            //超时异常
            httpProbeResult.mIsNetError = true;
        } catch (IOException ioexception) {
            //连接异常
            httpProbeResult.mIsNetError = true;
        } catch (Exception exception) {
            //其他异常
            httpProbeResult.mIsNetError = true;
        } finally {
            // Closing and disconnecting run on every path; failures while closing are ignored.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException ioexception) {
            }
        }
        return httpProbeResult;
    }


    /**
     * Returns null when the URL cannot be parsed or opened; exceptions are printed, not thrown.
     */
    public final HttpURLConnection openConnection(String urlStr, int timeout) {
        HttpURLConnection httpurlconnection = null;
        try {
            URL url = null;
            url = new URL(urlStr);
            // 初始化连接对象
            httpurlconnection = (HttpURLConnection) url.openConnection();
            //关闭keepAlive
            if (Build.VERSION.SDK_INT < 8) {
                // A process-wide property, set only below API level 8, so it affects every later
                // HTTP connection in the process.
                System.setProperty("http.keepAlive", "false");
            }

            // Caching is disabled and no-cache headers are sent, so each probe sees the network's
            // current answer rather than a stored response.
            httpurlconnection.setUseCaches(false);
            httpurlconnection.setRequestProperty("Pragma", "no-cache");
            httpurlconnection.setRequestProperty("Cache-Control", "no-cache");
            //不自动跟随重定向,以便读取重定向地址
            httpurlconnection.setInstanceFollowRedirects(false);
            httpurlconnection.setRequestMethod("GET");
            // The same timeout applies separately to connecting and to each read.
            httpurlconnection.setReadTimeout(timeout);
            httpurlconnection.setConnectTimeout(timeout);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpurlconnection;
    }

    /**
     * Tries sources in order and keeps the first non-empty one: the Location header, the Refresh
     * header, the connection's URL when its host differs, then a URL found in respString; returns
     * "" when none gives one.
     */
    public final String resolveRedirect(HttpURLConnection conn, String checkUrl, String respString) {
        String redirectUrl = "";
        try {
            String extUrl = "";
            try {
                if (TextUtils.isEmpty(extUrl)) {
                    // A failure while reading this header returns "" at once and skips the later
                    // sources.
                    extUrl = conn.getHeaderField("Location");
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return redirectUrl;
            }
            try {
                if (TextUtils.isEmpty(extUrl)) {//头中Refresh可能带有重定向的url
                    String refresh = null;
                    try {
                        refresh = conn.getHeaderField("Refresh");
                        // Only a value with exactly one ';' is used, so "0; target" gives
                        // "target"; a missing header leaves refresh null, and the resulting
                        // exception is absorbed by the inner catch.
                        String[] parts = refresh.split(";");
                        if (parts != null && parts.length == 2) {
                            extUrl = parts[1].trim();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (TextUtils.isEmpty(extUrl)) {//对比url地址判断是不是重定向
                    // Only hosts are compared, so a different path on the same host does not count
                    // as a redirect; a host mismatch returns the connection URL in full.
                    String currentHost = (checkUrl != null) ? (new URL(checkUrl)).getHost() : "";
                    String localHost = (conn.getURL() != null) ? conn.getURL().getHost() : "";
                    if (TextUtils.isEmpty(extUrl) && currentHost.compareTo(localHost) != 0) {
                        extUrl = conn.getURL().toExternalForm();
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                // An error at this stage returns whatever was found so far and skips the body
                // search.
                return extUrl;
            }
            try {
                if (TextUtils.isEmpty(extUrl) && !TextUtils.isEmpty(respString)) {
                    // Body parsing runs last, and only when no header or host change supplied a
                    // target.
                    extUrl = NetworkChecker.extractRedirectUrl(respString);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            redirectUrl = extUrl;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return redirectUrl;
    }

    /**
     * A non-static inner class, so it can only be created through a DnsHijackCheck instance, as
     * probeUrl does.
     */
    public class HttpProbeResult {
        public String mCheckUrl;
        public boolean mIsNetError = false;
        /**
         * null when the probe failed or no response was classified, "" when a 3xx gave no target,
         * and the probe URL itself for a 200.
         */
        public String mRedirectUrl;

        @Override
        public String toString() {
            return "mCheckUrl = " +
                    mCheckUrl +
                    " mRedirectUrl = " +
                    mRedirectUrl +
                    " mIsNetError = " +
                    mIsNetError;
        }
    }
}
