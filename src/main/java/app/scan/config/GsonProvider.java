/*
 * Supplies one Gson instance shared by the whole process.
 */
package app.scan.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {
    public static volatile Gson instance = null;

    /**
     * Lazily builds one shared Gson with double-checked locking. The field is volatile so other
     * threads never see a half-built instance.
     */
    public static Gson getInstance() {
        if (instance == null) {
            synchronized (GsonProvider.class) {
                if (instance == null) {
                    // serializeNulls writes null fields as JSON null instead of dropping them, so
                    // every field name appears in the output.
                    instance = new GsonBuilder().serializeNulls().create();
                }
            }
        }
        return instance;
    }

}
