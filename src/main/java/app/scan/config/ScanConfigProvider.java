package app.scan.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ScanConfigProvider {
    public static volatile Gson instance = null;

    /**
     * Lazily builds one shared j_2 with double-checked locking. The field is volatile so other
     * threads never see a half-built instance.
     */
    public static Gson getInstance() {
        if (instance == null) {
            synchronized (ScanConfigProvider.class) {
                if (instance == null) {
                    List factories = new ArrayList<>();
                    List extraFactories = new ArrayList<>();
                    // Each list is reversed before they are joined, so within each group the
                    // last-added factory comes first.
                    List reversedFactories = new ArrayList<>(extraFactories.size() + factories.size() + 3);
                    reversedFactories.addAll(factories);
                    Collections.reverse(reversedFactories);
                    Collections.reverse(extraFactories);
                    reversedFactories.addAll(extraFactories);
                    instance = new GsonBuilder().serializeNulls().create();
                }
            }
        }
        return instance;
    }

}
