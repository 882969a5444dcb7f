package app.settings;

import app.args.ArgumentReader;
import wifi.MidManager;
import wifi.TaskFactory;

public class ServiceRegistry implements TaskFactory {
    /**
     * Empty anonymous subclass, so every method keeps MidManager's inherited behaviour.
     */
    public static MidManager fallbackHandler = new MidManager(){};

    public static TaskFactory handler;

    /**
     * Builds the task through the installed handler, or through the fallback while none is
     * installed.
     */
    @Override
    public ArgumentReader createTask(int type) {
        return handler != null ? handler.createTask(type) : fallbackHandler.createTask(type);
    }
}
