package app.settings;

import wifi.MidManager;
import wifi.TaskFactory;

public class ServiceRegistry implements TaskFactory {
    /**
     * Empty anonymous subclass, so every method keeps MidManager's inherited behaviour.
     */
    public static MidManager fallbackHandler = new MidManager(){};

    public static TaskFactory handler;
}
