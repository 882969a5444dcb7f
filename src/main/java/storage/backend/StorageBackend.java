/*
 * Global backend name; isMmkv matches "mmkv" exactly, case included.
 */
package storage.backend;

public class StorageBackend {
    public static String backendName = "";
    public static boolean isMmkv(){
        return "mmkv".equals(backendName);
    }
}
