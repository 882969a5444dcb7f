/*
 * Forwards privacy log messages to the app logger at info level under PandoraModule's tag, joining
 * tag and message into one line.
 */
package app.pandora;

import app.log.AppLogger;
import privacy.PrivacyLogger;

public class PandoraLogCallback implements PrivacyLogger.LogCallback {
    public PandoraLogCallback(PandoraModule module) {
    }

    @Override  // privacy.PrivacyLogger$LogCallback
    public void logMessage(String tag, String msg) {
        AppLogger.info(PandoraModule.TAG, "ILogCallback, tag: " + tag + " msg: " + msg);
    }
}
