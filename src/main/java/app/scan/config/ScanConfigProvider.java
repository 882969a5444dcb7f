package app.scan.config;

import app.adapter.c_2;
import app.adapter.j_2;
import app.adapter.y_2;
import k0.o_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ScanConfigProvider {
    public static volatile j_2 instance = null;

    /**
     * Lazily builds one shared j_2 with double-checked locking. The field is volatile so other
     * threads never see a half-built instance.
     */
    public static j_2 getInstance() {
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
                    instance = new j_2(o_2.c, c_2.IDENTITY, new HashMap<>(), true, false, false, true, false, false, false, y_2.DEFAULT, reversedFactories);
                }
            }
        }
        return instance;
    }

}
