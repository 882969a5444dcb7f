/*
 * Holds one registration: the process name, the implementation class, an optional shared instance,
 * and the per-interface proxies that getService caches.
 */
package app.service;

import java.util.HashMap;

public class ServiceEntry {
    public String name = null;
    public Class serviceClass = null;
    public Object serviceInstance = null;
    public HashMap<Class, Object> instances = new HashMap<>();

    public ServiceEntry() {
    }

    public ServiceEntry(String processName, Class serviceClass) {
        this.name = processName;
        this.serviceClass = serviceClass;
    }
}
