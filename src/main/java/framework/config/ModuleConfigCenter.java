/*
 * Keeps named configuration values in a HashMap, locking on that map for each read and write.
 */
package framework.config;

import java.util.HashMap;
import java.util.Map;

public class ModuleConfigCenter {
    public final Map<String, Object> configMap;

    public ModuleConfigCenter() {
        this.configMap = new HashMap<>();
    }

    /**
     * The cast is unchecked: a stored value of another type fails only where the caller uses it as
     * T, and a missing key yields null.
     */
    public <T> T getConfig(String key) {
        final Map<String, Object> map = configMap;
        synchronized (map) {
            return (T) configMap.get(key);
        }
    }

    public void putConfig(String name, Object value) {
        final Map<String, Object> map = configMap;
        synchronized (map) {
            configMap.put(name, value);
        }
    }

    @Override
    public String toString() {
        return "ModuleConfigCenter{" + "mConfigMap=" + configMap + '}';
    }
}
