/*
 * Holds one shared Gson built once in the static initializer and uses it to serialize any object
 * to a JSON string.
 */
package app.core2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;


public class JsonUtils {
    public static Gson gson;
    static {
        if(gson == null) {

            List builderFactories = new ArrayList<>();
            List builderHierarchyFactories = new ArrayList<>();
            List factories = new ArrayList<>(builderFactories.size() + builderHierarchyFactories.size() + 3);

            factories.addAll(builderFactories);
            Collections.reverse(factories);

            Collections.reverse(builderHierarchyFactories);
            factories.addAll(builderHierarchyFactories);

            // serializeNulls keeps null fields in the output, e.g. a field name left null becomes
            // "name":null instead of being omitted.
            gson = new GsonBuilder().serializeNulls().create();
        }
    }
    public static String toJson(Object src) {
        return gson.toJson(src);
    }

}
