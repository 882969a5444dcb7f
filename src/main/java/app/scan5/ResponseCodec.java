/*
 * Converts scan traffic to and from its wire form. encodeRequest puts the phone type, user info
 * and request under fixed keys in a WupRequest addressed by servant and function name, serializes
 * and compresses it, and passes it through CommonUtils.xxteaDecrypt with the bytes from
 * getPmirUrlBytesAlt. decodeResponse takes the opposite path: it runs XXTEA decryption rounds on
 * the body with a key derived from those same bytes, zlib-inflates the result, reads a
 * RequestPacket, unpacks its buffer into a map and deserializes the "resp" entry into a
 * ScanResponse. phoneType and userInfo are created on first encode and reused afterwards.
 */
package app.scan5;

import app.auth2.CommonUtils;
import app.wup.WupRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import packet.RequestPacket;
import codec.RequestConfig;

import protocol.ScanRequest;
import protocol.ScanResponse;
import protocol.PhoneType;
import protocol.UserInfo;

/**
 * Codec: Encodes requests using TEA and WUP framework, decodes responses.
 */
public class ResponseCodec {
    private static final String ENCODING = "UTF-8";
    /**
     * These are the servant and function names written into every request header by encodeRequest.
     */
    private static final String SERVANT_NAME = "viruscheck";
    private static final String FUNC_NAME = "VirusCheckSecureServer";
    /**
     * encodeRequest stores its three payload objects under these keys; replies are read under the
     * separate key "resp".
     */
    private static final String KEY_USER_INFO = "userinfo";
    private static final String KEY_PHONE_TYPE = "phonetype";
    private static final String KEY_REQUEST = "req";

    /**
     * Callers may set these before encoding; otherwise defaults are created on the first
     * encodeRequest and kept for later calls.
     */
    public PhoneType phoneType = null;
    public UserInfo userInfo = null;

    /**
     * Returns null for an empty body, a failed inflate, or a reply without "resp". It throws when
     * the inflated data is shorter than 4 bytes or when the packet or response cannot be read.
     */
    public ScanResponse decodeResponse(byte[] body) throws Exception {
        if (body == null || body.length <= 0) {
            return null;
        }

        // When this key is null the decryption block is skipped and the body is inflated as
        // received.
        byte[] file2Buffer = CommonUtils.md5IfLongAlt(CommonUtils.getPmirUrlBytesAlt());

        // Without a key the body is inflated as it is
        byte[] extractedPayload = body;

        if (file2Buffer != null && body.length != 0) {
            // XXTEA works on whole 32-bit words and needs at least two, so a body of 10 bytes or
            // of 4 bytes gets a null payload.
            if (body.length % 4 == 0 && body.length >= 8) {
                int dataWords = body.length >>> 2;
                int[] v = new int[dataWords];
                CommonUtils.bytesToIntsLEAlt(body, v);

                // The key length in words is rounded up and raised to at least 4, so k[0..3]
                // always exist. For example, a 16-byte key gives 4 words, and a 6-byte key gives 2
                // words raised to 4, with the extra words left zero.
                int keyWords = (file2Buffer.length % 4 == 0) ? (file2Buffer.length >>> 2) : ((file2Buffer.length >>> 2) + 1);
                if (keyWords < 4) keyWords = 4;
                int[] k = new int[keyWords];
                for (int i = 0; i < keyWords; i++) {
                    k[i] = 0;
                }
                CommonUtils.bytesToIntsLEAlt(file2Buffer, k);

                int maxIdx = dataWords - 1;
                int z = v[maxIdx];
                int y = v[0];
                int delta = -1640531527; // TEA delta constant
                // The round count is 6 + 52/n for n words. For example, an 8-byte body has n=2 and
                // 32 rounds, and a 64-byte body has n=16 and 9 rounds. sum starts at delta times
                // rounds and drops by delta each round until it reaches 0.
                int q = 6 + 52 / (maxIdx + 1);
                int sum = delta * q;

                while (sum != 0) {
                    int e = (sum >>> 2) & 3;
                    int p = maxIdx;

                    // Undoes the mixing from the last word down to the second, using the left
                    // neighbour as z and a key word picked by p and e. v[0] is done after the
                    // loop, with the last word as z.
                    while (p > 0) {
                        z = v[p - 1];
                        y = v[p] -= ((y ^ sum) + (z ^ k[p & 3 ^ e]) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4));
                        p--;
                    }

                    z = v[maxIdx];
                    y = v[0] -= ((y ^ sum) + (k[p & 3 ^ e] ^ z) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4));
                    sum -= delta;
                }

                // The last decrypted word holds the plaintext length, and it must fit in the
                // preceding words. A 16-byte body leaves 12 bytes, so lengths 0 to 12 pass and
                // anything else gives a null payload.
                int payloadLen = v[maxIdx];
                if (payloadLen < 0 || payloadLen > maxIdx << 2) {
                    extractedPayload = null;
                } else {
                    extractedPayload = new byte[payloadLen];
                    CommonUtils.intsToBytesLEAlt(v, maxIdx, extractedPayload);
                }
            } else {
                extractedPayload = null;
            }
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(extractedPayload);
        InflaterInputStream inflaterStream = new InflaterInputStream(bais);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] deflatedData = null;
        try {
            int nextByte;
            // Inflates byte by byte to end of stream. A bad zlib header or corrupt data throws
            // inside the try, which leaves deflatedData null.
            while ((nextByte = inflaterStream.read()) != -1) {
                baos.write(nextByte);
            }
            deflatedData = baos.toByteArray();
        } catch (Exception e) {
            // Corrupt data: the result stays null
        } finally {
            try {
                bais.close();
                inflaterStream.close();
                baos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        if (deflatedData == null) return null;

        RequestPacket requestPacket = new RequestPacket();
        Map<String, byte[]> rawReps = new HashMap<>();
        Map<String, Object> deserializedReps = new HashMap<>();
        requestPacket.iVersion = 3;

        // Anything shorter than the 4-byte size head is rejected with IllegalArgumentException
        // below.
        if (deflatedData.length >= 4) {
            try {
                RequestConfig reader = new RequestConfig(deflatedData, 4);
                reader.setEncoding("UTF-8");
                requestPacket.readFrom(reader);

                byte[] buffer = requestPacket.sBuffer;
                // The same reader is pointed at the packet's inner sBuffer, which holds the
                // name-to-bytes map.
                reader.wrap(buffer);
                // This static prototype map, with a String key and a byte[] value, is built once
                // and shared by every codec that calls readMap.
                if (WupRequest.sharedBuffers == null) {
                    WupRequest.sharedBuffers = new HashMap<>();
                    WupRequest.sharedBuffers.put("", new byte[0]);
                }
                rawReps = reader.readMap(WupRequest.sharedBuffers, 0, false);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            ScanResponse obj = new ScanResponse();

            if (rawReps.containsKey("resp")) {
                if (deserializedReps.containsKey("resp")) {
                    Object object = deserializedReps.get("resp");
                    return (ScanResponse) object;
                } else {
                    byte[] respBytes = (byte[]) rawReps.get("resp");

                    try {
                        RequestConfig wupInputStream = new RequestConfig();
                        wupInputStream.wrap(respBytes);
                        wupInputStream.setEncoding("UTF-8");
                        // Deserializes the "resp" bytes into the fresh ScanResponse; any failure
                        // is rethrown as a checked Exception.
                        ScanResponse scanResponse = (ScanResponse) wupInputStream.read(obj, 0, true);
                        if (scanResponse != null) {
                            deserializedReps.put("resp", scanResponse);
                        }
                        return scanResponse;
                    } catch (Exception ex) {
                        throw new Exception(ex);
                    }
                }
            } else {
                return null;
            }
        } else {
            throw new IllegalArgumentException("decode package must include size head");
        }
    }

    /**
     * Returns the encoded bytes, or null when compression returns null or any step throws.
     */
    public byte[] encodeRequest(ScanRequest request) {
        byte[] data = null;
        try {
            WupRequest wupRequest = new WupRequest();
            wupRequest.request.iRequestId = 3;
            wupRequest.request.sServantName = SERVANT_NAME;
            wupRequest.request.sFuncName = FUNC_NAME;
            wupRequest.encoding = ENCODING;

            if (phoneType == null) {
                phoneType = new PhoneType();
            }
            wupRequest.put2(KEY_PHONE_TYPE, phoneType);

            if (userInfo == null) {
                userInfo = new UserInfo();
            }
            wupRequest.put2(KEY_USER_INFO, userInfo);
            wupRequest.put2(KEY_REQUEST, request);

            byte[] wupData = wupRequest.toBytes();
            byte[] compressed = CommonUtils.compressBytesAlt(wupData);
            if (compressed != null) {
                // Encode the compressed packet with the shared key
                data = CommonUtils.xxteaDecrypt(compressed, CommonUtils.getPmirUrlBytesAlt());
            }
        } catch (Exception e) {
            data = null;
        }
        return data;
    }
}
