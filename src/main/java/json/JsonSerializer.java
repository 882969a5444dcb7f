package json;

import app.core2.JsonUtils;

/**
 * JSON for the web container's bridge: objects to JSON text and back, through the app's Gson.
 */
public class JsonSerializer {
    private static final JsonSerializer INSTANCE = new JsonSerializer();

    public static JsonSerializer getInstance() {
        return INSTANCE;
    }

    public String toJson(Object src) {
        return JsonUtils.toJson(src);
    }

    public <T> T parse(String json, Class<T> type) {
        return JsonUtils.gson.fromJson(json, type);
    }
}
