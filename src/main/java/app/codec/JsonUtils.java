/*
 * Turns JSON text into plain Java maps and lists of maps, printing and swallowing parse errors.
 */
package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json解析
 */
public class JsonUtils {

    /**
     * Copies only the top-level keys. Nested objects and arrays stay JSONObject and JSONArray
     * values, and JSON null stays JSONObject.NULL. Invalid JSON gives null.
     */
    public static Map<String, Object> toMap(String json) {
        Map<String, Object> map = null;
        try {
            JSONObject jo = new JSONObject(json);
            Iterator<String> keyItor = jo.keys();
            map = new HashMap<>();
            while (keyItor.hasNext()) {
                String key = keyItor.next();
                map.put(key, jo.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * Each array element must be an object, or the cast fails. On any failure after the array
     * parses, the list built so far is returned rather than null.
     */
    public static List<Map<String, Object>> toMapList(String json) {
        List<Map<String, Object>> list = null;
        try {
            JSONArray array = new JSONArray(json);
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = (JSONObject) array.get(i);
                Map<String, Object> map = toMap(jo.toString());
                list.add(map);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
