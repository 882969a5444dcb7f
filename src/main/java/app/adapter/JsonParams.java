/*
 * Wraps one JSONObject so that toString gives its JSON text.
 */
package app.adapter;

import org.json.JSONObject;

/**
 * The data of a JS event: a JSON object whose text is handed to the page (see JsonParamsBuilder).
 */
public class JsonParams {

    public JSONObject data = new JSONObject();

    @Override
    public String toString() {
        return data.toString();
    }
}
