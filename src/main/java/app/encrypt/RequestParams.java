package app.encrypt;

import java.util.Map;

public class RequestParams {
    public static class Params {
        public String key = null;
        public String value = null;
        public Map<String, String> headers = null;
        public String body = null;
        public int type = 0;
    }
}
