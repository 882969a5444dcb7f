package app.settings;

import app.args.ArgumentReader;
import wifi.DefaultTaskFactory;
import wifi.TaskFactory;

public class ServiceRegistry implements TaskFactory {
    /**
     * Empty anonymous subclass, so every method keeps DefaultTaskFactory's inherited behaviour.
     */
    public static DefaultTaskFactory fallbackHandler = new DefaultTaskFactory(){};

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
