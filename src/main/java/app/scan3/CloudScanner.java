/*
 * Runs the cloud app-risk check in three stages that report through a PrivateCloudHandler. scan()
 * collects installed-app info, encodes it into a ScanRequest and hands the bytes over.
 * sendDataToScanPublicServer posts such bytes over HTTP and returns the reply body or null.
 * doRespData decodes a reply into a RiskInfoList. All stages share one ScanEngine kept in the
 * static ScanCallbackHolder.callback, which the first stage that needs it creates; outcomes are
 * numeric codes, 0 for success and negatives for the step that failed.
 */
package app.scan3;

import android.content.Context;

import com.tencent.tmf.android.application.ContextHolder;

import app.auth2.CommonUtils;
import app.codec.Base64Util;
import app.log.AppLogger;
import app.log3.TextBuilders;
import app.scan.model2.AppRiskInfo;
import app.scan.model2.RiskInfoList;
import app.scan.model2.ScanCallbackHolder;
import app.util2.AppUtils;
import network.HttpUtil;
import risk.scan.AppScanFinishCallback;
import app.scan5.ScanEngine;
import protocol.ApkScanInfo;
import protocol.RequestEnv;
import protocol.ScanRequest;
import protocol.ScanResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

// 云查扫描器
public class CloudScanner extends ScanBase<AppRiskInfo> {

    /**
     * Used to create the shared ScanEngine when none exists yet.
     */
    public final Context context;
    /**
     * Receives each stage notification; every call site casts it to PrivateCloudHandler, so it
     * must hold that type, and the constructor binds one to this scanner.
     */
    public ScanCallbackHolder.ScanCallback callback;

    public CloudScanner(Context context) {
        // AppScanFinishCallback becomes the ResultListener that ScanHandler2 notifies before the
        // business callbacks.
        super(new AppScanFinishCallback());
        this.context = context;
        callback = new PrivateCloudHandler(this);
    }

    /**
     * Runs as a thread-pool task started by ScanHandler2. Codes passed to onClientDataReceived are
     * -10 when there are no apps, -20 when encoding returns null, 0 with the encoded bytes, and
     * -100 when anything is thrown.
     */
    @Override
    public void scan() {
        AppLogger.info(tag, "doScan");

        // 收集app列表信息
        final Context context1 = context;
        final ScanCallbackHolder.ScanCallback callback1 = callback;
        // Creates the shared engine on first use; doRespData reuses it, so request encoding and
        // reply decoding go through the same codec.
        if (null == ScanCallbackHolder.callback) {
            ScanCallbackHolder.callback = new ScanEngine(context1);
        }
        final ScanEngine engine = ScanCallbackHolder.callback;
        Objects.requireNonNull(engine);

        try {
            // Each AppRiskInfo in this list becomes one ApkScanInfo in the request.
            final List<AppRiskInfo> info = CommonUtils.getAppInfoList(engine.context, true);

            if (AppUtils.isNullOrEmptyCollection(info)) {
                // 没有要扫描的app信息，回调通知
                if (callback1 != null) {
                    ((PrivateCloudHandler) callback1).onClientDataReceived(-10, null);
                }
                return;
            }

            // 组装ScanRequest请求数据
            final ScanRequest scanRequest = new ScanRequest();

            // 环境信息
            final RequestEnv requestEnv = new RequestEnv();
            scanRequest.env = requestEnv;
            // Constant environment sent with every request: only nCloudCheckVersion, language and
            // nNeedReq are non-zero, and no context is attached.
            requestEnv.nCloudCheckVersion = 11;
            requestEnv.language = 1;
            requestEnv.requestType = 0;
            requestEnv.nEngineVersion = 0;
            requestEnv.nVirusBaseVersion = 0;
            requestEnv.context = null;
            requestEnv.nFeatureEngineVersion = 0;
            requestEnv.nNeedReq = 1;

            // 待上传的程序信息
            scanRequest.vecApkInfo = new ArrayList<ApkScanInfo>();
            // The loop index goes into buildRequest, so each entry carries its position in info;
            // the third app gets index 2.
            for (int index = 0; index < info.size(); ++index) {
                ApkScanInfo apkInfo = ScanEngine.buildRequest(engine.context, info.get(index), index);
                scanRequest.vecApkInfo.add(apkInfo);
            }
            // A null result means encoding failed, and it is reported as -20 rather than thrown.
            final byte[] scanRequestBytes = engine.codec.encodeRequest(scanRequest);
            if (null == scanRequestBytes) {
                // 编码失败，回调通知
                if (callback1 != null) {
                    ((PrivateCloudHandler) callback1).onClientDataReceived(-20, null);
                }
                return;
            }

            // 编码成功，回调请求数据
            if (null != callback1) {
                ((PrivateCloudHandler) callback1).onClientDataReceived(0, scanRequestBytes);
            }
        } catch (Throwable th) {
            // 异常，回调通知
            if (null != callback1) {
                ((PrivateCloudHandler) callback1).onClientDataReceived(-100, null);
            }
        }

    }

    /**
     * Static and blocking: it runs connect, post and a full read on the calling thread. It returns
     * the reply body only when all three phases succeed; every failure is logged with its code and
     * yields null, so the codes never leave this method.
     */
    public static byte[] sendDataToScanPublicServer(CloudScanner scanner, byte[] data) {
        AppLogger.info(scanner.tag, "sendDataToScanPublicServer");
        // Stays 0 unless reading the reply body fails.
        int readErr = 0;
        final String networkAddr = String.format("%s?mc=2", "https://scan-server.example");

        final HttpUtil httpUtil = new HttpUtil(ContextHolder.application);
        TextBuilders.logConcatTwo("wup \u53d1\u8d77wup\u901a\u4fe1\uff0c\u73af\u5883\uff1a", networkAddr, scanner.tag);

        // 建立连接
        int err;
        // Phase one, connection setup: -1052 with no network, otherwise 0 or a per-exception code
        // from -1053 to -1059, or -1000 for any other exception.
        if (httpUtil.connType == HttpUtil.ConnType.CONN_NONE) {
            err = -1052;
        } else {
            try {
                final URL url = new URL(networkAddr);
                AppLogger.info("HttpUtil", "network type == " + httpUtil.connType);
                // On a WAP connection the request goes through an HTTP proxy on port 80; the host
                // is Base64-decoded unless proxyHostPlain marks it as plain text.
                if (httpUtil.connType == HttpUtil.ConnType.CONN_CMWAP) {
                    // wap网络走代理，代理地址可能经过Base64编码
                    final String proxyHost = HttpUtil.proxyHostPlain ? HttpUtil.proxyHost
                            : new String(Base64Util.Decoder.decode(HttpUtil.proxyHost.getBytes(StandardCharsets.UTF_8), 0),
                            StandardCharsets.UTF_8);
                    httpUtil.connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP,
                            new InetSocketAddress(proxyHost, 80)));
                } else {
                    httpUtil.connection = (HttpURLConnection) url.openConnection();
                }
                // Both timeouts are 15000 ms; a stall while waiting for the response surfaces as
                // an IOException in the post phase, giving -2056.
                httpUtil.connection.setReadTimeout(15000);
                httpUtil.connection.setConnectTimeout(15000);
                err = 0;
            } catch (MalformedURLException e) {
                err = -1053;
                AppLogger.warn("HttpUtil", TextBuilders.newBuilder("url error: ").append(e.getMessage()).toString());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                err = -1057;
                AppLogger.warn("HttpUtil", TextBuilders.newBuilder("arg error: ").append(e.getMessage()).toString());
                e.printStackTrace();
            } catch (SecurityException e) {
                err = -1058;
                AppLogger.warn("HttpUtil", TextBuilders.newBuilder("security error: ").append(e.getMessage()).toString());
                e.printStackTrace();
            } catch (UnsupportedOperationException e) {
                err = -1059;
                AppLogger.warn("HttpUtil", TextBuilders.newBuilder("unsupported operation error: ").append(e.getMessage()).toString());
                e.printStackTrace();
            } catch (IOException e) {
                err = -1056;
                AppLogger.warn("HttpUtil", TextBuilders.newBuilder("io error: ").append(e.getMessage()).toString());
                e.printStackTrace();
            } catch (Exception e) {
                err = -1000;
                AppLogger.warn("HttpUtil", TextBuilders.newBuilder("init error: ").append(e.getMessage()).toString());
                e.printStackTrace();
            }
        }

        // 发送数据
        if (err == 0) {
            // Phase two, the POST. err starts at -2000, so every path that misses a 200 leaves a
            // failure; a generic Exception, or a response code of -1, keeps -2000.
            httpUtil.postSuccess = false;
            err = -2000;
            try {
                final int length = data.length;
                httpUtil.connection.setDoOutput(true);
                httpUtil.connection.setDoInput(true);
                httpUtil.connection.setUseCaches(false);
                httpUtil.connection.setRequestMethod("POST");
                httpUtil.connection.setRequestProperty("User-Agent", "QQPimSecure");
                httpUtil.connection.setRequestProperty("Accept", "*/*");
                httpUtil.connection.setRequestProperty("Accept-Charset", "utf-8");
                httpUtil.connection.setRequestProperty("Content-Type", "application/octet-stream");
                // The header carries the exact byte count of data, for example 512 for a 512-byte
                // request; a null data throws inside the try and ends with -2000.
                httpUtil.connection.setRequestProperty("Content-length", "" + length);
                final OutputStream outputStream = httpUtil.connection.getOutputStream();
                outputStream.write(data);
                outputStream.close();
                final int responseCode = httpUtil.connection.getResponseCode();
                AppLogger.info("HttpUtil", "responseCode == " + responseCode);
                if (responseCode == 200) {
                    httpUtil.postSuccess = true;
                    err = 0;
                } else if (responseCode != -1) {
                    // Any other status is folded into the code: 404 gives -2000 - 404 = -2404.
                    err = -2000 - responseCode;
                }
            } catch (IllegalAccessError e) {
                err = -2060;
                AppLogger.warn("HttpUtil", TextBuilders.newBuilder("illegal access error:").append(e.getMessage()).toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                err = -2061;
                AppLogger.warn("HttpUtil", TextBuilders.newBuilder("illegal state error:").append(e.getMessage()).toString());
                e.printStackTrace();
            } catch (ProtocolException e) {
                err = -2051;
                AppLogger.warn("HttpUtil", TextBuilders.newBuilder("protocol error:").append(e.getMessage()).toString());
                e.printStackTrace();
            } catch (IOException e) {
                err = -2056;
                AppLogger.warn("HttpUtil", TextBuilders.newBuilder("post io error:").append(e.getMessage()).toString());
                e.printStackTrace();
            } catch (Exception e) {
                AppLogger.warn("HttpUtil", TextBuilders.newBuilder("post error:").append(e.getMessage()).toString());
                e.printStackTrace();
            }
        }

        byte[] responseData = null;
        if (err != 0) {
            AppLogger.warn(scanner.tag, "wup httpUtil.post(), err: " + err + " hostUrl: " + networkAddr);
        } else {
            // 读取返回数据
            final AtomicReference<byte[]> res = new AtomicReference<>();
            final HttpURLConnection connection = httpUtil.connection;
            int responseErr = -4000;
            // Phase three, the read. It runs only after a 200 and with a live connection;
            // otherwise responseErr keeps -4000 and null is returned.
            if (connection != null && httpUtil.postSuccess) {
                byte[] body;
                try {
                    AppLogger.info("HttpUtil", "url: " + httpUtil.connection.getURL());
                    final InputStream inputStream = httpUtil.connection.getInputStream();
                    final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Reads one byte at a time until end of stream, buffering the whole body in
                    // memory.
                    while (true) {
                        final int read = inputStream.read();
                        if (read == -1) {
                            break;
                        }
                        stream.write(read);
                    }
                    body = stream.toByteArray();
                } catch (IOException e) {
                    // A read failure still reaches the disconnect below; body becomes null, with
                    // code -4056, or -4000 for other exceptions.
                    readErr = -4056;
                    AppLogger.warn("HttpUtil", "response io error");
                    e.printStackTrace();
                    body = null;
                } catch (Exception e) {
                    AppLogger.warn("HttpUtil", "response error");
                    e.printStackTrace();
                    readErr = -4000;
                    body = null;
                }
                res.set(body);
                final HttpURLConnection openConnection = httpUtil.connection;
                // The connection is closed and cleared after both a successful and a failed read,
                // so HttpUtil keeps no open connection.
                if (openConnection != null) {
                    openConnection.disconnect();
                    httpUtil.connection = null;
                }
                // readErr is still 0 when the read succeeded, which selects the body; an empty
                // body comes back as a zero-length array, which doRespData treats as invalid.
                responseErr = readErr;
            }
            if (responseErr != 0) {
                AppLogger.warn(scanner.tag, "wup httpUtil.getResponse(), err: " + responseErr);
            } else {
                responseData = res.get();
            }
        }
        return responseData;
    }

    /**
     * A null or empty array skips decoding. Otherwise onRespDataParsed receives -30 when decoding
     * returns null, 0 with a RiskInfoList on success, or -100 if anything throws.
     */
    public static void doRespData(CloudScanner scanner, byte[] data) {
        // 返回的数据是否合法
        if (data != null && data.length > 0) {
            AppLogger.info(scanner.tag, "doRespData, 云查代理返回的数据合法，准备解析");
            final Context context1 = scanner.context;
            final ScanCallbackHolder.ScanCallback callback1 = scanner.callback;
            if (null == ScanCallbackHolder.callback) {
                ScanCallbackHolder.callback = new ScanEngine(context1);
            }
            final ScanEngine engine = ScanCallbackHolder.callback;
            Objects.requireNonNull(engine);
            try {
                final ScanResponse scanResponse = engine.codec.decodeResponse(data);
                if (scanResponse == null) {
                    // 解码失败，回调通知
                    if (callback1 != null) {
                        ((PrivateCloudHandler) callback1).onRespDataParsed(-30, null);
                    }
                } else {
                    // 解码成功，回调通知
                    final RiskInfoList riskInfoList = new RiskInfoList();
                    final ArrayList<AppRiskInfo> riskList = new ArrayList<AppRiskInfo>();
                    final ArrayList<AppRiskInfo> authRiskList = new ArrayList<AppRiskInfo>();
                    if (scanResponse.vecApkInfo != null) {
                        // Skipped when the reply lists no apps; riskList then stays empty but is
                        // still reported with code 0.
                        engine.splitScanResults(scanResponse, riskList, authRiskList);
                    }
                    // Only riskList is attached to the result.
                    riskInfoList.riskList = riskList;
                    if (callback1 != null) {
                        ((PrivateCloudHandler) callback1).onRespDataParsed(0, riskInfoList);
                    }
                }
            } catch (Throwable th) {
                // 异常，回调通知
                if (null != callback1) {
                    ((PrivateCloudHandler) callback1).onRespDataParsed(-100, null);
                }
            }
        } else {
            // 返回的数据为空或者不合法，回调通知
            AppLogger.info(scanner.tag, "doRespData, 云查代理返回的数据为空或者不合法，回调通知");
            // Ends the scan without a handler callback: message 2 carries scanType 1, retCode -1,
            // level -1 and an empty list, which ScanHandler2 delivers to the listener and to all
            // pending callbacks before clearing the scanning flag.
            scanner.handler.obtainMessage(2, new Scanner.ScanResult(1, -1, -1, new ArrayList<>(0))).sendToTarget();
        }
    }
}
