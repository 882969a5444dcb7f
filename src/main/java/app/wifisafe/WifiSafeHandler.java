package app.wifisafe;

import wifi.DefaultTaskFactory;

/**
 * The Wi-Fi safety module's task factory, installed as ServiceRegistry.handler; it builds tasks
 * as the default factory does.
 */
public class WifiSafeHandler extends DefaultTaskFactory {
}
