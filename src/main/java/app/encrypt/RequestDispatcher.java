/*
 * Sends HTTP requests described by NetRequest objects on RxJava io threads, with retries and
 * failover across several URLs. enqueueRequest builds an OkHttp Request, optionally knocks through
 * NgnService first, and calls doRequest up to three times. doRequest either goes through NGNCore
 * via sendViaNgn or through an OkHttp client from buildClient, and turns any thrown error into a
 * response with code 0. requestNow and postJsonSync wrap enqueueRequest with a Listener that moves
 * to the next URL from orderHosts on each failure. They record the last working base URL per host
 * in preferredIpCache, so the next call tries that URL first.
 */
package app.encrypt;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.ngn.NGNCore;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth2.CommonUtils;
import app.companyconfig.NgnConfigListener;
import app.companyconfig.NgnService;
import app.companyconfig.NgnSettingsAdapter;
import app.interceptor.InterceptorProvider;
import app.log.AppLogger;
import app.log3.TextBuilders;
import app.net.callback.Listener;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import framework.config.Framework;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import io.reactivex.schedulers.Schedulers;
import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestDispatcher {
    /**
     * When non-null, doRequest sends through sendViaNgn instead of OkHttp, and enqueueRequest adds
     * a last OkHttp attempt after a code-0 failure; sendViaNgn requires it to be set.
     */
    public static RequestParams ngnClient;

    /**
     * Shared counter for the Content-Seq header; incrementAndGet gives 1 to the first request in
     * the process and keeps the values unique across threads.
     */
    public static AtomicInteger requestSeq = new AtomicInteger(0);

    /**
     * When non-null, every enqueueRequest knocks through its service, after a cast to
     * NgnConfigListener, before sending.
     */
    public static ConfigListener spaGateConfig;

    /**
     * Maps a NetRequest host to the simplified base URL (see simplifyUrl) of its last successful
     * URL; orderHosts moves a URL containing that value to the front.
     */
    public static Map<String, String> preferredIpCache = new HashMap<>();

    public static String simplifyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String scheme = "";
        int schemeIndex = url.indexOf("//");
        if (schemeIndex >= 0) {
            scheme = url.substring(0, schemeIndex + 2);
            url = url.substring(schemeIndex + 2);
        }
        // The check is slashIndex > 0, so a remainder that starts with "/" is kept whole rather
        // than cut down to a single slash.
        int slashIndex = url.indexOf("/");
        if (slashIndex > 0) {
            url = url.substring(0, slashIndex + 1);
        }
        return TextBuilders.concatTwo(scheme, url);
    }

    /**
     * Sends one NetRequest asynchronously and reports the response body text to listener.onValue,
     * or an error text to listener.onMessage; the returned Disposable cancels delivery. The
     * entity's params map is changed in place.
     */
    public static Disposable enqueueRequest(NetRequest entity, Listener listener) {
        String tagInfo = TextBuilders.newBuilder("request REQ-").append(entity.host).append(" SN")
                .append(entity.hashCode()).toString();

        // Each call stamps a new Content-Seq, so every failover attempt made through requestNow or
        // postJsonSync carries a different number.
        int sequenceId = requestSeq.incrementAndGet();
        entity.params.put("Content-Seq", String.valueOf(sequenceId));
        entity.params.put("Content-Type", "application/json");
        String version = Framework.Defaults.defaultInstance.reader.getVersionName();
        entity.params.put("Client-Version", version);

        Observable<Object> observable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                String spaResult = "";
                try {
                    Request request;
                    // Picks the builder by entity.method; anything other than the three POST kinds
                    // is sent as a GET.
                    if (entity.method == HttpMethod.POST) {
                        Request.Builder builder = CommonUtils.buildPostFormRequest(entity);
                        request = builder.build();
                    } else if (entity.method == HttpMethod.POST_JSON) {
                        Request.Builder builder = CommonUtils.buildPostJsonRequest(entity);
                        request = builder.build();
                    } else if (entity.method == HttpMethod.POST_BYTE_ARRAY) {
                        // POST_BYTE_ARRAY sends entity.body as given with a text/plain UTF-8 media
                        // type and the headers that CommonUtils adds.
                        MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
                        RequestBody body = RequestBody.create(mediaType, entity.body);
                        Request.Builder builder2 = new Request.Builder();
                        CommonUtils.addHeadersTo(builder2, entity);
                        builder2.method("POST", body);
                        builder2.url(entity.url);
                        request = builder2.build();
                    } else {
                        Request.Builder builder = CommonUtils.buildGetRequest(entity);
                        request = builder.build();
                    }
                    Response response;
                    HttpUrl httpUrl = request.url();
                    String host = httpUrl.host();
                    int port = httpUrl.port();
                    boolean encrypted = entity.encrypted;
                    int sgStatus = 0;
                    // The knock result is kept in sgStatus. -101 is the only value that enables
                    // the second knock-and-retry below, and the log shows that value as a label
                    // instead of the number.
                    if (RequestDispatcher.spaGateConfig != null) {
                        sgStatus = NgnService.knock(((NgnConfigListener) RequestDispatcher.spaGateConfig).service, host, port, "http", false, encrypted, "控制通道");
                        spaResult = "SPA敲门host: " + host + ", port: " + port +
                                ", 敲门结果: " + (sgStatus == -101 ? "敲门关闭不敲" : sgStatus);
                    }
                    // First of up to three attempts, with a 10-second timeout. A response code of
                    // 0 always means doRequest caught an exception; it is never an HTTP status.
                    response = RequestDispatcher.doRequest(entity, request, 10, false);
                    int sequence = 1;
                    // failure messages of the attempts made so far
                    String failureInfo = "";
                    // The second attempt happens only when the first failed, the earlier knock
                    // returned -101 and a knock config exists. It knocks again with the retry flag
                    // true, then resends with a 5-second timeout.
                    if (response.code() == 0 && sgStatus == -101 && RequestDispatcher.spaGateConfig != null) {
                        failureInfo = "1. " + response.message() + "\n";
                        spaResult = spaResult + "; 第1次请求失败, 重试敲门结果: "
                                + NgnService.knock(((NgnConfigListener) RequestDispatcher.spaGateConfig).service, host, port, "http", true, encrypted, "控制通道")
                                + ", 第2次重试请求";
                        response = RequestDispatcher.doRequest(entity, request, 5, false);
                        sequence = 2;
                    }
                    // The last attempt forces the OkHttp path (fallback true) when the NGN client
                    // is set, so a request that failed over NGN is tried once through the plain
                    // HTTP stack. When ngnClient is null the earlier attempts already used OkHttp
                    // and no third attempt is made.
                    if (response.code() == 0 && RequestDispatcher.ngnClient != null) {
                        // failureInfo numbers each failed attempt, e.g. after two failures it
                        // reads "1. timeout\n2. reset\n". The final attempt's message is appended
                        // as the next number in the error branch.
                        failureInfo = failureInfo + sequence + ". " + response.message() + "\n";
                        sequence = sequence + 1;
                        spaResult = spaResult + "; 第" + sequence + "次请求失败; 系统Http库兜底(第" + sequence + "次重试)";
                        response = RequestDispatcher.doRequest(entity, request, 5, true);
                    }

                    // Only 2xx counts as success; any other status, including 0 from a caught
                    // exception, goes to the error branch.
                    if (response.code() >= 200 && response.code() < 300) {
                        String json = "";
                        ResponseBody body = response.body();
                        if (body != null) {
                            BufferedSource source = body.source();
                            try {
                                // Decodes with the charset from Content-Type, or UTF-8 when there
                                // is none, unless a byte-order mark says otherwise; the source is
                                // closed in every case.
                                MediaType mt = body.contentType();
                                json = source.readString(Util.bomAwareCharset(source,
                                        mt != null ? mt.charset(Util.UTF_8) : Util.UTF_8));
                            } finally {
                                Util.closeQuietly(source);
                            }
                        }

                        String tagText = tagInfo + " 成功";
                        RequestDispatcher.logRequest(
                                tagText,
                                entity.url,
                                spaResult,
                                entity.params.toString(),
                                entity.sign,
                                response.headers().toString(),
                                json,
                                String.valueOf(response.code()),
                                "");
                        // The body string is the only value emitted; an empty string is emitted
                        // when the response has no body.
                        emitter.onNext(json);
                        emitter.onComplete();
                    } else {
                        String failureText = failureInfo + sequence + ". " + response.message() + "\n";
                        String tagText = tagInfo + " 失败";
                        RequestDispatcher.logRequest(
                                tagText,
                                entity.url,
                                spaResult,
                                entity.params.toString(),
                                entity.sign,
                                response.headers().toString(),
                                "",
                                String.valueOf(response.code()),
                                "" + failureText);
                        // Only the status code reaches the subscriber; the numbered failure
                        // messages go to logRequest.
                        emitter.onError(new Exception("error code " + response.code()));
                    }
                } catch (Throwable tr) {
                    // Any exception from building the request, knocking or reading the body ends
                    // here and is logged with code -1. onError is skipped once the subscriber has
                    // disposed, because RxJava would otherwise route the error to its global
                    // handler.
                    String suffix = " 异常";
                    StringBuilder sb = new StringBuilder(tagInfo);
                    sb.append(suffix);
                    String tagText = sb.toString();
                    String stackTrace = Log.getStackTraceString(tr);
                    RequestDispatcher.logRequest(
                            tagText,
                            entity.url,
                            spaResult,
                            entity.params.toString(),
                            entity.sign,
                            "",
                            "",
                            "-1",
                            stackTrace);
                    if (!emitter.isDisposed()) {
                        emitter.onError(tr);
                    }
                }
            }
        });

        // Subscription and callbacks both run on the io scheduler, so listener methods are called
        // off the main thread and may call enqueueRequest again for failover.
        Scheduler scheduler = Schedulers.io();
        Disposable disposable = observable
                .subscribeOn(scheduler)
                .observeOn(scheduler)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) {
                        if (listener != null) {
                            listener.onValue(value);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        if (listener != null) {
                            // The listener receives the Throwable's toString, e.g.
                            // "java.lang.Exception: error code 500".
                            String message = error.toString();
                            listener.onMessage(message);
                        }
                    }
                });
        return disposable;
    }

    /**
     * Runs one blocking attempt and never throws for transport errors: any Throwable becomes a
     * synthetic Response with code 0 whose message is the first stack-trace line. A negative
     * timeout becomes 10 seconds, while 0 passes through unchanged.
     */
    public static Response doRequest(
            NetRequest entity,
            Request request,
            int timeout,
            boolean fallback) throws IOException {

        String errorMessage;
        Response response;
        int timeoutSec = timeout >= 0 ? timeout : 10;
        try {
            // fallback forces OkHttp; otherwise NGN is used whenever ngnClient is set. The
            // per-attempt timeout overwrites entity.config so that buildClient applies it to
            // write, connect and read. A value of 0 leaves OkHttp's defaults, because buildClient
            // skips zeros.
            if (fallback || ngnClient == null) {
                NetConfig config = new NetConfig();
                config.writeTimeout = timeoutSec;
                config.connectTimeout = timeoutSec;
                config.readTimeout = timeoutSec;
                entity.config = config;

                OkHttpClient client = buildClient(entity);
                Call call = client.newCall(request);
                response = call.execute();
            } else {
                response = sendViaNgn(request, timeoutSec);
            }
        } catch (Throwable tr) {
            // The message is the first line of the stack trace, normally the exception class and
            // message, e.g. "java.net.SocketTimeoutException: timeout". The whole trace is used
            // when it has one line, and getMessage is used only when the trace text is empty.
            String fullError = Log.getStackTraceString(tr);
            if (!TextUtils.isEmpty(fullError)) {
                int firstLine = fullError.indexOf("\n");
                if (firstLine > 0) {
                    String firstLineText = fullError.substring(0, firstLine);
                    if (!TextUtils.isEmpty(firstLineText)) {
                        errorMessage = firstLineText;
                    } else {
                        errorMessage = fullError;
                    }
                } else {
                    errorMessage = fullError;
                }
            } else {
                errorMessage = tr.getMessage();
            }
            // Code 0 is what enqueueRequest checks to decide on retries, so every failure here
            // maps to 0.
            Response.Builder builder = new Response.Builder();
            builder.request(request);
            builder.code(0);
            builder.protocol(Protocol.get("http/1.0"));
            builder.message(TextBuilders.concatTwo("", errorMessage));
            response = builder.build();
        }
        return response;
    }

    /**
     * Builds a multi-line text record of one request: tag, URL, the optional knock summary,
     * request params, request body, response headers, response body, code and an optional error
     * section.
     */
    public static void logRequest(
            String tag,
            String url,
            String extraInfo,
            String headers,
            String body,
            String respHeaders,
            String respData,
            String respCode,
            String exception) {

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("\n").append(tag);
        logBuilder.append("\n").append("URL: ").append(url);
        if (!TextUtils.isEmpty(extraInfo)) {
            logBuilder.append("\n").append(extraInfo);
        }
        try {
            // Strips the braces from the Map's toString form and puts each entry on its own line,
            // e.g. "{a=1, b=2}" becomes "a=1,\n b=2".
            String cleanHeaders = headers != null ? headers.replaceAll("\\{", "") : "";
            cleanHeaders = cleanHeaders != null ? cleanHeaders.replaceAll("\\}", "") : "";
            cleanHeaders = cleanHeaders != null ? cleanHeaders.replaceAll(",", ",\n") : "";
            logBuilder.append("\n").append("HEADER:").append("\n").append(cleanHeaders);

            String formattedBody = body;
            // A body that parses as a JSON object is re-indented with two spaces; any other text
            // is kept as is.
            try {
                JSONObject json = new JSONObject(body);
                formattedBody = json.toString(2);
            } catch (Exception e) {
                // ignore
            }
            logBuilder.append("\n").append("BODY:").append("\n").append(formattedBody);
        } catch (Exception e2) {
            // ignore
        }

        logBuilder.append("\n").append("--------");
        logBuilder.append("\n").append("RESP HEADER:").append("\n").append(respHeaders);
        logBuilder.append("\n").append("RESP BODY:").append("\n");
        // The response body section stays empty when there is no body, as on the failure paths.
        if (!TextUtils.isEmpty(respData)) {
            String respFormat = respData;
            try {
                JSONObject json = new JSONObject(respData);
                respFormat = json.toString(2);
            } catch (Exception e) {
                // ignore
            }
            logBuilder.append(respFormat);
        }
        logBuilder.append("\n").append("RESP CODE:").append("\n").append(respCode);
        if (!TextUtils.isEmpty(exception)) {
            logBuilder.append("\n").append("--------").append("\n").append("ERROR:").append("\n").append(exception);
        }
    }

    /**
     * Creates a fresh OkHttpClient on every call. EncryptInterceptor is added first, so in debug
     * builds the extra interceptor from InterceptorProvider runs after it on the way out.
     */
    public static OkHttpClient buildClient(NetRequest entity) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        EncryptInterceptor encryptIntercept = new EncryptInterceptor();
        builder.addInterceptor(encryptIntercept);

        if (Framework.Defaults.defaultInstance.reader.isDebug()) {
            InterceptorProvider provider = InterceptorProvider.get();
            Interceptor versionInterceptor = provider.getInterceptor();
            if (versionInterceptor != null) {
                builder.addInterceptor(versionInterceptor);
            }
        }

        NetConfig config = entity.config;
        // Timeouts are in seconds; a zero field leaves OkHttp's default for that timeout.
        if (config != null) {
            int writeTimeout = config.writeTimeout;
            if (writeTimeout != 0) {
                builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
            }
            int connectTimeout = config.connectTimeout;
            if (connectTimeout != 0) {
                builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
            }
            int readTimeout = config.readTimeout;
            if (readTimeout != 0) {
                builder.readTimeout(readTimeout, TimeUnit.SECONDS);
            }
        }

        String url = entity.url;
        // Custom TLS settings from HttpsUtils apply only to https URLs whose params carry
        // Proto-Ver "4"; all other requests use OkHttp's default TLS setup.
        if (url != null && url.startsWith("https")) {
            try {
                String commonKey = ProxyHeaderUtils.commonKey;
                Map<String, String> params = entity.params;
                boolean isV4 = params != null &&
                        TextUtils.equals("4", (String) params.get("Proto-Ver"));

                if (isV4) {
                    HttpsUtils.SslConfig sslConfig = HttpsUtils.createSslConfig(
                            ContextHolder.context.getApplicationContext());
                    if (sslConfig != null) {
                        SSLSocketFactory sslSocketFactory = sslConfig.socketFactory;
                        X509TrustManager trustManager = sslConfig.trustManager;
                        // A missing factory or trust manager throws before the builder is touched,
                        // and the catch below swallows it, so the client is then built with
                        // default TLS. A null sslConfig skips this step in the same way.
                        if (sslSocketFactory == null) {
                            throw new NullPointerException("sslSocketFactory == null");
                        }
                        if (trustManager == null) {
                            throw new NullPointerException("trustManager == null");
                        }
                        builder.sslSocketFactory(sslSocketFactory, trustManager);
                        builder.hostnameVerifier(sslConfig.hostnameVerifier);
                    }
                }
            } catch (Throwable t) {
                // ignore
            }
        }

        OkHttpClient client = builder.build();
        return client;
    }

    /**
     * Returns a copy of entity.urls with one URL moved to the front. That URL is the first one
     * containing the cached base URL for entity.host, or a random one when nothing is cached or
     * matches; the rest keep their order. entity.urls must be non-null, and a list of 0 or 1
     * entries comes back as a plain copy.
     */
    public static ArrayList orderHosts(NetRequest entity) {
        List<String> rawUrls = entity.urls;
        int total = rawUrls.size();
        ArrayList<String> ordered = new ArrayList<>(rawUrls);

        if (total <= 1) {
            return ordered;
        }

        boolean pinned = false;
        String host = entity.host;
        String preferredHost = "";
        if (!TextUtils.isEmpty(host)) {
            preferredHost = preferredIpCache.get(host);
        }
        if (!TextUtils.isEmpty(preferredHost)) {
            for (int i = 0; i < total; i++) {
                String item = (String) rawUrls.get(i);
                if (item.contains(preferredHost)) {
                    String target = (String) rawUrls.get(i);
                    ordered.remove(target);
                    ordered.add(0, target);
                    pinned = true;
                    break;
                }
            }
        }
        // Example: for [a, b, c] with no cached match and nextInt returning 2, the result is [c,
        // a, b]. remove drops only the first equal entry, so a duplicated URL keeps its other
        // copies.
        if (!pinned) {
            Random random = new Random();
            int pick = random.nextInt(total);
            String target = (String) ordered.get(pick);
            ordered.remove(target);
            ordered.add(0, target);
        }
        return ordered;
    }

    /**
     * 同步发送请求
     */
    public static boolean postJsonSync(NetRequest entity) {
        // Blocks the caller until one URL returns a JSON body whose RetCode is 0 (true), all URLs
        // fail (false), or 120 seconds pass (false). It forces POST_JSON, falls back to entity.url
        // when urls is empty, and returns false at once if both are missing.
        String logTagInfo = TextBuilders.newBuilder("postJsonSync REQ-").append(entity.host).append(" SN")
                .append(entity.hashCode()).toString();

        entity.method = HttpMethod.POST_JSON;
        List<String> urls = entity.urls;
        if (urls == null || urls.size() <= 0) {
            String url = entity.url;
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            ArrayList<String> urlList = new ArrayList<>();
            urlList.add(url);
            entity.urls = urlList;
        }

        ArrayList<String> orderedUrls = orderHosts(entity);
        String host = entity.host;
        int maxIndex = orderedUrls.size();
        // lock and resultList are shared with the listener, which runs on io threads. resultList
        // is a one-element box because the anonymous class cannot assign a local variable.
        Object lock = new Object();
        // 最后的结果
        final List<Boolean> resultList = new ArrayList<>(1);
        resultList.add(false);
        try {
            // The first request is enqueued while holding lock, and the listener must take lock
            // before notifyAll. A fast reply therefore cannot notify before wait releases the
            // monitor, so the wake-up is not lost.
            synchronized (lock) {
                Listener listener = new Listener() {
                    private int index = 0;

                    @Override
                    public void onValue(Object response) {
                        // An empty body counts as RetCode 0. A body that is not JSON or lacks
                        // RetCode counts as -1 and fails over like a transport error.
                        int retCode = -1;
                        try {
                            String text = response.toString();
                            retCode = TextUtils.isEmpty(text) ? 0 : new JSONObject(text).getInt("RetCode");
                        } catch (Exception e) {
                            retCode = -1;
                        }
                        // A non-zero RetCode is handled as a failure and passed to onMessage,
                        // which tries the next URL.
                        if (retCode != 0 || index >= maxIndex) {
                            onMessage("retCode(" + retCode + ") != 0");
                            return;
                        }

                        // Records the winning URL's base for this host so the next orderHosts call
                        // tries it first, then wakes the waiting caller.
                        resultList.set(0, true);
                        String url = orderedUrls.get(index);
                        String urlIpcmParam = simplifyUrl(url);
                        preferredIpCache.put(host, urlIpcmParam);
                        try {
                            synchronized (lock) {
                                lock.notifyAll();
                            }
                        } catch (Exception ignore) {
                            // ignore
                        }
                    }

                    @Override
                    public void onMessage(String error) {
                        // index tracks which entry of orderedUrls the current attempt used. Each
                        // failure advances it and sends a clone of entity with the next URL,
                        // reusing this listener.
                        index++;
                        if (index < maxIndex) {
                            String url = orderedUrls.get(index);
                            NetRequest requestEntity =
                                    NetRequest.cloneWithUrl(entity, url);
                            enqueueRequest(requestEntity, this);
                        } else {
                            // All URLs are exhausted: the result stays false and the caller is
                            // woken without waiting out the timeout.
                            resultList.set(0, false);
                            try {
                                synchronized (lock) {
                                    lock.notifyAll();
                                }
                            } catch (Exception ignore) {
                                // ignore
                            }
                        }
                    }

                };
                String firstUrl = orderedUrls.get(0);
                NetRequest request = NetRequest.cloneWithUrl(entity, firstUrl);
                enqueueRequest(request, listener);
                // Waits at most 120 seconds. If the time runs out, the method returns false while
                // the listener may keep trying the remaining URLs in the background.
                lock.wait(1000 * 120);
            }
        } catch (Throwable throwable) {
            // ignore
        }
        return resultList.size() > 0 && resultList.get(0);
    }

    /**
     * Sends one request through NGNCore.sendRequest and rebuilds an OkHttp Response from the JSON
     * it returns. No interceptor chain runs here, so POST bodies go through
     * EncryptInterceptor.encryptRequest and the rebuilt response through decryptResponse.
     */
    public static Response sendViaNgn(Request request, int timeout) throws IOException {
        EncryptInterceptor encryptInterceptor = new EncryptInterceptor();

        String url = request.url().toString();
        String method = request.method().toUpperCase();
        Map<String, String> headerMap = new HashMap<>();
        Headers headers = request.headers();
        if (headers != null && headers.size() > 0) {
            // Header names are lowercased and grouped case-insensitively, and repeated headers are
            // joined with commas, e.g. two Accept values a and b become accept "a,b". This is
            // needed because NGNCore takes one string per name.
            TreeMap<String, List<String>> treeMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            int headerCount = headers.size();
            for (int i = 0; i < headerCount; i++) {
                String key = headers.name(i).toLowerCase(Locale.US);
                List<String> list = treeMap.get(key);
                if (list == null) {
                    list = new ArrayList<>(2);
                    treeMap.put(key, list);
                }
                list.add(headers.value(i));
            }

            for (String name : treeMap.keySet()) {
                List<String> value = treeMap.get(name);
                String headerTxt = "";
                if (value != null) {
                    int valueSize = value.size();
                    for (int i = 0; i < valueSize; i++) {
                        StringBuilder nameBuilder = TextBuilders.newBuilder(headerTxt);
                        headerTxt = nameBuilder.append(value.get(i)).toString();
                        if (i != valueSize - 1) {
                            headerTxt = TextBuilders.concatTwo(headerTxt, ",");
                        }
                    }
                }
                headerMap.put(name, headerTxt);
            }
        }

        String body = "";
        // Only POST carries a body; other methods send an empty string. The encrypted body bytes
        // are decoded with the platform default charset.
        if ("POST".equals(method)) {
            Request encryptedRequest = encryptInterceptor.encryptRequest(request);
            Buffer buffer = new Buffer();
            encryptedRequest.body().writeTo(buffer);
            body = new String(buffer.clone().readByteArray());
        }

        RequestParams.Params paramsValue;
        // Non-positive timeouts become 10 seconds. requireNonNull throws when ngnClient is null,
        // which doRequest catches and turns into a code-0 response.
        int timeoutSeconds = timeout > 0 ? timeout : 10;
        Objects.requireNonNull((NgnSettingsAdapter) ngnClient);
        long timeoutLong = timeoutSeconds;
        try {
            String result = NGNCore.sendRequest(url, method, headerMap, body, timeoutLong, true);
            JSONObject json = new JSONObject(result);
            // A result with Error but no StatusCode carries only a message, and statusCode is
            // never assigned on this path.
            if (json.has("Error") && !json.has("StatusCode")) {
                paramsValue = new RequestParams.Params();
                paramsValue.message = json.optString("Error");
            } else {
                paramsValue = new RequestParams.Params();
                paramsValue.statusCode = json.optInt("StatusCode");
                paramsValue.message = json.optString("Status");
                paramsValue.body = json.optString("Body");
                json.optLong("ContentLength");
                paramsValue.protocol = json.optString("Proto");
                Map<String, String> outHeaders = new HashMap<>();
                paramsValue.headers = outHeaders;
                // Each header in the result is a JSON array of values, joined with commas into one
                // string, e.g. ["a","b"] gives "a,b". A key with an empty or non-array value gets
                // an empty string.
                JSONObject headerJson = json.optJSONObject("Header");
                if (headerJson != null && headerJson.length() > 0) {
                    Iterator<String> keys = headerJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONArray item = headerJson.optJSONArray(key);
                        String value = "";
                        if (item != null && item.length() > 0) {
                            int length = item.length();
                            for (int i = 0; i < length; i++) {
                                value = value + item.optString(i);
                                if (i != length - 1) {
                                    value = value + ",";
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(key) && value != null) {
                            paramsValue.headers.put(key, value);
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            // Failures from NGNCore or from JSON parsing are logged and turned into a Params
            // holding only an "Exception: " message.
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("国密通道sendRequest\nmethod: ")
                    .append(method)
                    .append(", URL: ")
                    .append(url)
                    .append("\nexception: ")
                    .append(Log.getStackTraceString(tr));
            String methodLog = logBuilder.toString();
            AppLogger.info("Main_NetworkService", methodLog);
            paramsValue = new RequestParams.Params();
            paramsValue.message = TextBuilders.newBuilder("Exception: ").append(tr.getMessage()).toString();
        }

        Response.Builder builder = new Response.Builder();
        builder.request(request);
        builder.code(paramsValue.statusCode);
        if (!TextUtils.isEmpty(paramsValue.message)) {
            builder.message(paramsValue.message);
        }
        // An empty protocol defaults to http/1.0. The name is lowercased because Protocol.get
        // matches lowercase identifiers and throws IOException for unknown ones.
        if (TextUtils.isEmpty(paramsValue.protocol)) {
            paramsValue.protocol = "http/1.0";
        }
        String proto = paramsValue.protocol.toLowerCase();
        builder.protocol(Protocol.get(proto));

        Map<String, String> headers2 = paramsValue.headers;
        if (headers2 != null && headers2.size() > 0) {
            Set<String> keys = paramsValue.headers.keySet();
            for (String key : keys) {
                String value = paramsValue.headers.get(key);
                if (!TextUtils.isEmpty(key)) {
                    StringBuilder valueBuilder = TextBuilders.newBuilder("");
                    builder.addHeader(key, valueBuilder.append(value).toString());
                }
            }

            // A body is attached only when the returned headers include Content-Type with exactly
            // that capitalization, because the map here is a plain HashMap.
            String contentType = paramsValue.headers.get("Content-Type");
            if (!TextUtils.isEmpty(contentType)) {
                MediaType mediaType = MediaType.parse(paramsValue.headers.get("Content-Type"));
                builder.body(ResponseBody.create(mediaType, paramsValue.body));
            }
        }

        Response response = builder.build();
        // Decryption uses the request URL and runs on the rebuilt response before it returns to
        // doRequest.
        Response decryptedResponse = encryptInterceptor.decryptResponse(url, response);
        return decryptedResponse;
    }

    /**
     * 马上发送请求
     */
    public static void requestNow(NetRequest entity, Listener listener) {
        // Asynchronous counterpart of postJsonSync: tries orderedUrls one after another and calls
        // listener.onValue with the first response body, or listener.onMessage with the last error
        // once every URL fails. Any 2xx body counts as success with no RetCode check, and
        // entity.method is left as given.
        String tagInfo = TextBuilders.newBuilder("requestNow REQ-").append(entity.host).append(" SN")
                .append(entity.hashCode()).toString();

        List<String> urls = entity.urls;
        if (urls == null || urls.size() <= 0) {
            String url = entity.url;
            ArrayList<String> urlList = new ArrayList<>();
            urlList.add(url);
            entity.urls = urlList;
        }

        String host = entity.host;
        ArrayList<String> orderedUrls = orderHosts(entity);
        int maxIndex = orderedUrls.size();
        Listener listener2 = new Listener() {
            private int index = 0;

            @Override
            public void onValue(Object response) {
                // The base URL is cached only for a non-empty host; the success is passed on
                // either way.
                if (!TextUtils.isEmpty(host) && index < maxIndex) {
                    String url = orderedUrls.get(index);
                    String urlIpcmParam = simplifyUrl(url);
                    preferredIpCache.put(host, urlIpcmParam);
                }
                if (listener != null) {
                    listener.onValue(response);
                }
            }

            @Override
            public void onMessage(String message) {
                // Each error advances index and resends a clone of entity with the next URL
                // through this listener; only the last error reaches the caller.
                index++;
                if (index < maxIndex) {
                    String url = orderedUrls.get(index);
                    NetRequest requestEntity =
                            NetRequest.cloneWithUrl(entity, url);
                    enqueueRequest(requestEntity, this);
                    return;
                }
                if (listener != null) {
                    listener.onMessage(message);
                }
            }

        };

        // The first attempt uses the URL that orderHosts put in front.
        String firstUrl = orderedUrls.get(0);
        NetRequest request = NetRequest.cloneWithUrl(entity, firstUrl);
        enqueueRequest(request, listener2);
    }
}
