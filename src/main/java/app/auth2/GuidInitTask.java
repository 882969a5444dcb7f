/*
 * Resolves the device GUID on a worker thread through GuidManager.getOldGuid, saves it, and hands
 * it to the main-thread resultHandler as message 1000.
 */
package app.auth2;

import android.os.Message;

import app.log.AppLogger;

public class GuidInitTask implements Runnable {
    public final GuidManager guidManager;

    public GuidInitTask(GuidManager guidManager) {
        this.guidManager = guidManager;
    }

    @Override
    public void run() {
        AppLogger.info("Main_GuidManager", "asyncInit run: ");
        String oldGuid;
        try {
            // 优先从数据库取
            oldGuid = GuidManager.getOldGuid(guidManager);
            guidManager.saveGuid(oldGuid);
            Message message = guidManager.resultHandler.obtainMessage();
            message.what = 1000;
            message.obj = oldGuid;
            // If anything above throws, message 1000 is never sent, so callbacks queued by
            // getGuidAsync keep waiting.
            guidManager.resultHandler.sendMessage(message);
        } catch (Exception e) {
            AppLogger.error("Main_GuidManager", "exception: " + e.getMessage());
        }
    }
}
