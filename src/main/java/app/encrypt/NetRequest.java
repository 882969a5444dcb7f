/*
 * Describes one outgoing HTTP call: target, method, headers, params, optional body and signing and
 * encryption markers. cloneWithUrl copies a request onto another URL.
 */
package app.encrypt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetRequest {
    public NetConfig config;
    public String host;
    public HashMap<String, String> headers = new HashMap<>();
    public HashMap<String, String> params = new HashMap<>();
    public HttpMethod method;
    public String sign = null;
    public byte[] body = null;
    public boolean encrypted = false;
    public String url;
    public List<String> urls;

    /**
     * Headers and params are copied into the clone's own maps, while config and body stay shared
     * references. urls is not copied and stays null in the clone.
     */
    public static NetRequest cloneWithUrl(NetRequest targetRequest, String targetUrl) {
        NetRequest requestClone = new NetRequest();
        requestClone.url = targetUrl;
        requestClone.putParams(targetRequest.params);
        if (targetRequest.headers != null && targetRequest.headers.size() > 0) {
            requestClone.headers.putAll(targetRequest.headers);
        }
        requestClone.method = targetRequest.method;
        requestClone.sign = targetRequest.sign;
        requestClone.config = targetRequest.config;
        requestClone.host = targetRequest.host;
        requestClone.body = targetRequest.body;
        requestClone.encrypted = targetRequest.encrypted;
        return requestClone;
    }

    /**
     * Merges into params, overwriting existing keys; null or empty input changes nothing. Returns
     * this so calls can be chained.
     */
    public NetRequest putParams(Map<String, String> extraParams) {
        if (extraParams != null && extraParams.size() > 0) {
            this.params.putAll(extraParams);
        }
        return this;
    }
}
