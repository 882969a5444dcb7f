package app.core2;

import app.adapter.c_2;
import app.adapter.j_2;
import app.adapter.y_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import k0.o_2;

public class JsonUtils {
    public static j_2 gson;
    static {
        if(gson == null) {

            List builderFactories = new ArrayList<>();
            List builderHierarchyFactories = new ArrayList<>();
            List factories = new ArrayList<>(builderFactories.size() + builderHierarchyFactories.size() + 3);

            factories.addAll(builderFactories);
            Collections.reverse(factories);

            Collections.reverse(builderHierarchyFactories);
            factories.addAll(builderHierarchyFactories);

            gson = new j_2(o_2.c, c_2.IDENTITY, new HashMap(), true, false, false, true, false, false, false, y_2.DEFAULT, factories);
        }
    }
    public static String toJson(Object src) {
        return gson.f(src);
    }

}
