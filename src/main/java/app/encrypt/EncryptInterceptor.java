/*
 * Gzips and SM4-GCM encrypts outgoing OkHttp request bodies, or deflates them through
 * DeviceInfoUtils, depending on request headers, and decrypts or gunzips successful response
 * bodies depending on response headers. intercept runs encryptRequest first, forwards the result
 * through the same RealInterceptorChain resources, and then hands the response and the full URL
 * text to decryptResponse. Both directions use the nonce field, derived once in the constructor,
 * as the SM4 IV. When double auth is enabled and the server reports X-Exception 1, the stored keys
 * are wiped in KeyManager and a flag is set so they are requested again.
 */
package app.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import app.log.AppLogger;
import app.util2.AppUtils;
import sm.SmContext;
import app.crypto.keys.KeyManager;
import app.codec.Base64Util;
import app.codec.DeviceInfoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http.RealInterceptorChain;
import okio.Buffer;
import okio.BufferedSource;

/**
 * 该拦截器目的是对请求内容进行加密，对响应内容进行解密
 */
public class EncryptInterceptor implements Interceptor {

    public byte[] encodedKey;
    /**
     * Base64 text of encodedKey, with no line wrapping; it is the IV for every SM4 encryption and
     * decryption done by this instance.
     */
    public String nonce;

    public EncryptInterceptor() {
        encodedKey = new byte[]{0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xab, (byte) 0xcd, (byte) 0xef};
        nonce = Base64Util.encodeToString(encodedKey, Base64.NO_WRAP);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // The cast throws ClassCastException for any other Chain type. It is needed because the
        // four-argument proceed reuses the chain's stream allocation, HTTP stream and connection.
        RealInterceptorChain ft = (RealInterceptorChain) chain;
        Request original = ft.request();
        HttpUrl url = original.url();
        String pathname = url.toString();
        url.encodedPath();

        Request request = encryptRequest(original);
        Response response = ft.proceed(request, ft.streamAllocation(), ft.httpStream(), (RealConnection) ft.connection());
        //获取响应的明文信息
        Response plainResponse = decryptResponse(pathname, response);
        return plainResponse;
    }

    /**
     * Returns the response unchanged unless its status is 2xx and it carries SM4 or gzip markers;
     * otherwise it returns a copy whose body is the decoded plain text.
     */
    public Response decryptResponse(String pathname, Response response) throws IOException {
        boolean doubleAuthed = ProxyHeaderUtils.isDoubleAuthEnabled();
        if (doubleAuthed){
            boolean illegalParams = TextUtils.equals(response.headers().get("X-Exception"), "1");
            if (illegalParams){
                    AppLogger.info("HttpProxy_Interceptor_NetworkService", "X-Exception = 1表示明确后台故障导致解密异常，客户端需要采用通用密钥重新协商密钥与证书");
            }
            if (response.headers() != null) {
                response.headers().toString();
            }
            // Runs before the status check, so a non-2xx reply with X-Exception 1 still clears the
            // saved keys.
            if (illegalParams) {
                //标记需要重新申请密钥和证书，并清空已保存的密钥
                KeyManager keyManager = KeyManager.InstanceHolder.instance;
                keyManager.store.putBoolean("key_need_request_master_key_and_cert", true);
                keyManager.saveKeys("", "", "", "");
            }
        }
        int code = response.code();
        boolean isSuccessed = false;
        // Only 200 to 299 is decoded; for example, 304 or 500 falls through to the early return
        // with its body untouched.
        if (code >= 200 && code < 300) {
            isSuccessed = true;
        }
        if (!isSuccessed) {
            return response;
        }

        ResponseBody body = response.body();
        String responseContent;

        byte[] bodyBytes = new byte[0];
        BufferedSource source = body.source();
        // Buffers the whole body; reading from a clone of the buffer leaves the source's own bytes
        // unconsumed.
        source.request(Long.MAX_VALUE);
        bodyBytes = source.buffer().clone().readByteArray();

        boolean isSm4Protocol = ProxyHeaderUtils.isSm4Encrypt(response.headers());
        boolean isGZipProtocol = false;
        if (response.headers() != null) {
            // Gzip handling needs both Vary equal to Accept-EncodingEx and
            // ProxyHeaderUtils.isGzipEnabled to agree.
            isGZipProtocol = TextUtils.equals("Accept-EncodingEx", response.headers().get("Vary"));
        }
        if (isGZipProtocol) {
            isGZipProtocol = ProxyHeaderUtils.isGzipEnabled(response.headers());
        }
        if (!isSm4Protocol && !isGZipProtocol) {
            return response;
        }
        String proxyParam = ProxyHeaderUtils.getProxyParam(response.headers());
        // The response is decrypted with the same nonce that encryptRequest used as the IV.
        String decodeNonce = nonce;
        String proxyKey = "";

        if (isSm4Protocol) {
            proxyKey = ProxyHeaderUtils.getProxyKey(response.headers());
            String bodyText = new String(bodyBytes, "utf-8");
            String xSign = response.headers().get("X-Sign");
            // A missing X-Sign is passed to decrypt as an empty string rather than null.
            if (TextUtils.isEmpty(xSign)) {
                xSign = "";
            }
            SmContext smContext = SmContext.Holder.INSTANCE;
            responseContent = smContext.decrypt(bodyText, proxyKey, decodeNonce, proxyParam, xSign);
            if (isGZipProtocol) {
                // When SM4 and gzip are both set, the decrypted text is Base64 of gzip data, so it
                // is Base64-decoded and then inflated in 8 KB chunks. An empty decrypted string
                // skips inflation and stays empty.
                if (responseContent.length() > 0) {
                    byte[] decode = Base64Util.Base64Codec.instance.decode(responseContent.getBytes(), Base64.NO_WRAP);
                    GZIPInputStream ins = new GZIPInputStream(new ByteArrayInputStream(decode));
                    ByteArrayOutputStream outs = new ByteArrayOutputStream();
                    byte[] temp = new byte[1024 * 8];
                    int size = 0;
                    // read returns -1 at end of stream, so the loop ends there.
                    while ((size = ins.read(temp)) > 0) {
                        outs.write(temp, 0, size);
                    }
                    responseContent = outs.toString("UTF-8");
                }
            } else {
                // SM4 without gzip: the decrypted text is decoded by smContext.decode, and its
                // bytes become the body text.
                responseContent = new String(smContext.decode(responseContent));
            }
        } else {
            // Gzip without SM4: the raw body bytes are only decompressed.
            responseContent = AppUtils.decompressGzip(bodyBytes, false);
        }
        // The new body keeps the original content type and is built from the decoded string.
        ResponseBody newRespBody = ResponseBody.create(body.contentType(), responseContent);
        Response.Builder builder = response.newBuilder();
        builder.body(newRespBody);
        return builder.build();
    }

    /**
     * Returns the request unchanged unless an SM4, gzip or Content-Encrypt v1 header calls for
     * encoding. With a body, steps run in the order gzip, then SM4 or deflate. Without a body,
     * only SM4 applies and only adds a signature header.
     */
    public Request encryptRequest(Request req) throws IOException {
        Request finalRequest = req;
        RequestBody reqBody = req.body();
        boolean isSm4 = ProxyHeaderUtils.isSm4Encrypt(req.headers());
        boolean DeflateProtocol = false;
        if (req.headers() != null) {
            DeflateProtocol = TextUtils.equals("v1", req.headers().get("Content-Encrypt"));
        }
        if (reqBody != null) {
            boolean isGzip = ProxyHeaderUtils.isGzipEnabled(req.headers());
            // If none of the three header markers is set, the original request is sent as is.
            if (!isGzip && !isSm4 && !DeflateProtocol) {
                return req;
            }
            Buffer buffer = new Buffer();
            reqBody.writeTo(buffer);
            String result = "";

            byte[] bytes = buffer.clone().readByteArray();

           result= new String(bytes);

            byte[] encryptBytes = new byte[0];
            Request.Builder builder = req.newBuilder();
            if (isGzip) {
                byte[] sourceBytes = bytes;
                // A zero-length body is not wrapped in a gzip stream and stays empty.
                if (sourceBytes.length <= 0) {
                    encryptBytes = sourceBytes;
                } else {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    GZIPOutputStream gos = new GZIPOutputStream(os);
                    gos.write(sourceBytes);
                    gos.close();
                    encryptBytes = os.toByteArray();
                }
                bytes = encryptBytes;
                // Gzip without SM4 returns here, so the deflate branch never runs after gzip.
                if (!isSm4) {
                    RequestBody body = RequestBody.create(reqBody.contentType(), bytes);
                    builder.method(req.method(), body);
                    return builder.build();
                }
            }
            // SM4 encrypts the bytes after any gzip step, so the server must decrypt before it
            // inflates.
            if (isSm4) {
                String proxyKey = ProxyHeaderUtils.getProxyKey(req.headers());
                String proxyParam = ProxyHeaderUtils.getProxyParam(req.headers());
                SmContext smContext = SmContext.Holder.INSTANCE;
                String iv = nonce;
                String[] results = new String[2];
                // The key, IV and proxyParam must all be non-empty and the body non-empty. An
                // empty body with the SM4 header set therefore leaves results null and ends in the
                // IOException below.
                if (bytes != null && bytes.length > 0 && !TextUtils.isEmpty(proxyKey) && !TextUtils.isEmpty(iv)
                        && !TextUtils.isEmpty(proxyParam)) {
                    byte[] keyBytes = smContext.decode(proxyKey);
                    byte[] ivBytes = smContext.decode(iv);
                    byte[] aadBytes = proxyParam.getBytes();
                    byte[][] output = new byte[2][];
                    // A return of 0 means success; output[0] is then the ciphertext and output[1]
                    // the tag, and both are text-encoded.
                    if (smContext.getCryptoEngine().SM4GCMEncrypt(bytes, keyBytes, ivBytes, aadBytes, output) == 0) {
                        results[0] = smContext.encode(output[0]);
                        results[1] = smContext.encode(output[1]);
                    }
                }
                if (results[0] == null || results[1] == null) {
                    throw new IOException("SM4 encryption failed");
                }
                // The encoded ciphertext replaces the body, and the tag goes out as the X-Sign
                // header.
                bytes = results[0].getBytes();
                builder.header("X-Sign", results[1]);//X-Sign:encode(tag)		加密请求内容时产生的签名tag
            } else if (DeflateProtocol) {
                // Content-Encrypt v1 without SM4: the body is replaced by the text that
                // deflateAndEncrypt returns.
                bytes = DeviceInfoUtils.deflateAndEncrypt(bytes).getBytes();
            }
            result = new String(bytes);
            // The method and content type are kept; only the body bytes change.
            reqBody = RequestBody.create(reqBody.contentType(), bytes);
            builder.method(req.method(), reqBody);
            return builder.build();
        }

        String xSign = "X-Sign";
        Request.Builder builder = null;

        builder = req.newBuilder();

        // With no body, SM4 encrypts proxyParam as both plaintext and AAD, and only the tag is
        // sent, as X-Sign.
        if (isSm4) {
            String proxyKey = ProxyHeaderUtils.getProxyKey(req.headers());
            String proxyParam = ProxyHeaderUtils.getProxyParam(req.headers());
            SmContext smContext = SmContext.Holder.INSTANCE;
            String iv = nonce;
            String[] results = new String[2];
            //无请求体时对 proxyParam 本身加密以产生签名
            if (!TextUtils.isEmpty(proxyParam) && !TextUtils.isEmpty(proxyKey) && !TextUtils.isEmpty(iv)
                    && !TextUtils.isEmpty(proxyParam)) {
                byte[] plainBytes = proxyParam.getBytes();
                byte[] keyBytes = smContext.decode(proxyKey);
                byte[] ivBytes = smContext.decode(iv);
                byte[] aadBytes = proxyParam.getBytes();
                byte[][] output = new byte[2][];
                if (smContext.getCryptoEngine().SM4GCMEncrypt(plainBytes, keyBytes, ivBytes, aadBytes, output) == 0) {
                    results[0] = smContext.encode(output[0]);
                    results[1] = smContext.encode(output[1]);
                }
            }
            String sign = results[1];
            // Fails the call instead of sending an SM4-marked request without a signature, for
            // example when proxyKey is empty.
            if (sign == null) {
                throw new IOException("SM4 encryption failed");
            }
            String cipherText = results[0];
            builder.header(xSign, sign);
            finalRequest = builder.build();
        }
        // Without SM4, a bodyless request is returned as the original object.
        return finalRequest;
    }
}
