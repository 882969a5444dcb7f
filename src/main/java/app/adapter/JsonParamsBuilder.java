/*
 * Fills a JsonParams from JSON text. parse lets a malformed text throw, while setData swallows the
 * error and leaves an empty object. build returns the same instance that both of them wrote into.
 */
package app.adapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JsonParams from JSON text: parse and setData both take the keys of a JSON object.
 */
public class JsonParamsBuilder {

    public JsonParams params = new JsonParams();

    public JsonParamsBuilder parse(String json) throws JSONException {
        params.data = new JSONObject(json);
        return this;
    }

    public JsonParamsBuilder setData(String json) {
        try {
            params.data = new JSONObject(json);
        } catch (JSONException e) {
            params.data = new JSONObject();
        }
        return this;
    }

    public JsonParams build() {
        return params;
    }
}
