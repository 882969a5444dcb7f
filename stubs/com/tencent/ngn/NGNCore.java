// Stand-in for the tunnel SDK's engine (a device-level network engine that can't be had here and
// is not rebuilt). It keeps the engine's state and tells the registered listeners of each change,
// also those the tunnel service (com.tencent.core.VpnService) publishes on AppState's channel,
// holds the config, bridge, SPA and SM-TLS settings, policies, client keys and device identity it
// is given (context, config, bridge and policies also in AppState, where the tunnel service reads
// them; it tells that service of new policies and of a stop by broadcast), and sends sendRequest
// directly through OkHttp. It opens no tunnel itself and sends no knock.
package com.tencent.ngn;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import app.state.AppState;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

public final class NGNCore {

    /** Engine states, in the order the app maps them. */
    public enum State { Idle, Connecting, Connected, Failed, Stopping, Stopped }

    public interface StateListener {
        void onStateChanged(State state);
    }

    private static final String VERSION = "1.0.0";
    private static final List<StateListener> listeners = new CopyOnWriteArrayList<>();
    private static final StateListener serviceStates = NGNCore::setState;
    private static volatile State state = State.Idle;
    private static Context context;
    private static NGNSpaConfig spaConfig;
    private static NGNSMSSLConfig smsslConfig;
    private static NGNConfig config;
    private static NGNBridge bridge;
    private static boolean spaLogEnabled;
    private static String deviceId;
    private static String deviceName;
    private static String policies;
    private static String serverPublicKey;
    private static String clientPrivateKey;

    private NGNCore() {
    }

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        AppState.instance.context = context;
        AppState.stateChannel.subscribe(serviceStates);
    }

    public static synchronized void init(Context ctx, NGNSpaConfig cfg) {
        init(ctx);
        spaConfig = cfg;
    }

    public static String version() {
        return VERSION;
    }

    public static String spaVersion() {
        return VERSION;
    }

    public static String smsslVersion() {
        return VERSION;
    }

    public static synchronized void enableSpaLog(boolean enable) {
        spaLogEnabled = enable;
    }

    public static synchronized void enableSMSSL(NGNSMSSLConfig cfg) {
        smsslConfig = cfg;
    }

    public static synchronized void setDeviceID(String id) {
        deviceId = id;
    }

    public static synchronized void setDeviceName(String name) {
        deviceName = name;
    }

    public static synchronized void updateSpaConfig(NGNSpaConfig cfg) {
        spaConfig = cfg;
    }

    /** Keys for SPA: the server's public key and the client's private key. */
    public static synchronized void setClientKeyPair(String serverPub, String clientPri) {
        serverPublicKey = serverPub;
        clientPrivateKey = clientPri;
    }

    public static synchronized void setPolicies(String policyJson) {
        policies = policyJson;
        AppState.policies = policyJson;
        tellService("com.tencent.ngn.POLICY");
    }

    /** The engine's log folder, "" before init. */
    public static String getLogArchive() {
        return dir("ngn_log");
    }

    /** The SPA log folder, "" unless SPA logging is on. */
    public static String spaLogPath() {
        return spaLogEnabled ? dir("ngn_spa_log") : "";
    }

    private static String dir(String name) {
        Context ctx = context;
        if (ctx == null) {
            return "";
        }
        File dir = new File(ctx.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Would send a knock packet; the stand-in has no SPA sender: -99 before init, else -1. */
    public static int knock(String ip, int port, String protocol) {
        return context == null ? -99 : -1;
    }

    /** A new client key pair as JSON: clientPri, clientPub (Base64) and clientPriMD5 (hex). */
    public static String generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            KeyPair pair = generator.generateKeyPair();
            String pri = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
            String pub = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(pri.getBytes("UTF-8"))) {
                md5.append(String.format("%02x", b & 0xff));
            }
            return new JSONObject().put("clientPri", pri).put("clientPub", pub)
                    .put("clientPriMD5", md5.toString()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The tunnel service, when it runs, listens for these: CLOSE shuts it down, POLICY re-reads the policies. */
    private static void tellService(String action) {
        if (context != null) {
            context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        }
    }

    public static State currentState() {
        return state;
    }

    public static void registerStateListener(StateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private static void setState(State newState) {
        state = newState;
        for (StateListener listener : listeners) {
            listener.onStateChanged(newState);
        }
    }

    public static synchronized void start(NGNConfig cfg, NGNBridge ngnBridge) {
        if (state == State.Connecting || state == State.Connected) {
            return;
        }
        setState(State.Connecting);
        if (context == null || cfg == null) {
            setState(State.Failed);
            return;
        }
        config = cfg;
        bridge = ngnBridge;
        AppState.config = cfg;
        AppState.bridgeRef = new WeakReference<>(ngnBridge);
        setState(State.Connected);
    }

    public static synchronized void stop() {
        if (state == State.Stopped || state == State.Idle) {
            return;
        }
        setState(State.Stopping);
        tellService("com.tencent.ngn.CLOSE");
        config = null;
        bridge = null;
        setState(State.Stopped);
    }

    /**
     * Sends one HTTP request and answers with JSON: StatusCode, Status, Proto, ContentLength, Body
     * and Header (name to array of values), or Error alone when it could not be sent. The last
     * argument is the engine's own switch; the stand-in has no tunnel, so every request goes out
     * directly.
     */
    public static String sendRequest(String url, String method, Map<String, String> headers, String body,
                                     long timeoutSeconds, boolean flag) {
        JSONObject result = new JSONObject();
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();
            Request.Builder builder = new Request.Builder().url(url);
            String contentType = null;
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() == null || header.getValue() == null) {
                        continue;
                    }
                    builder.header(header.getKey(), header.getValue());
                    if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                        contentType = header.getValue();
                    }
                }
            }
            String verb = method == null ? "GET" : method.toUpperCase();
            RequestBody requestBody = null;
            if (HttpMethod.permitsRequestBody(verb)) {
                requestBody = RequestBody.create(contentType == null ? null : MediaType.parse(contentType),
                        body == null ? "" : body);
            }
            builder.method(verb, requestBody);
            try (Response response = client.newCall(builder.build()).execute()) {
                String responseBody = response.body() != null ? response.body().string() : "";
                result.put("StatusCode", response.code());
                result.put("Status", response.code() + " " + response.message());
                result.put("Proto", response.protocol().toString().toUpperCase());
                result.put("ContentLength", response.body() != null ? response.body().contentLength() : -1);
                result.put("Body", responseBody);
                JSONObject headerJson = new JSONObject();
                Headers responseHeaders = response.headers();
                for (String name : responseHeaders.names()) {
                    // the engine names headers in canonical form (Content-Type), whatever case the server sent
                    StringBuilder canonical = new StringBuilder();
                    for (String part : name.split("-", -1)) {
                        canonical.append(canonical.length() > 0 ? "-" : "").append(part.isEmpty() ? ""
                                : Character.toUpperCase(part.charAt(0)) + part.substring(1).toLowerCase());
                    }
                    headerJson.put(canonical.toString(), new JSONArray(responseHeaders.values(name)));
                }
                result.put("Header", headerJson);
            }
        } catch (Exception e) {
            try {
                result = new JSONObject().put("Error", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
        }
        return result.toString();
    }
}
