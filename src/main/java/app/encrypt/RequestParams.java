/*
 * Plain holder for message, protocol, headers, body and status code; fields start null or 0.
 */
package app.encrypt;

import java.util.Map;

public class RequestParams {
    public static class Params {
        public String message = null;
        public String protocol = null;
        public Map<String, String> headers = null;
        public String body = null;
        public int statusCode = 0;
    }
}
