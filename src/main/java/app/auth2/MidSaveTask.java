/*
 * Re-syncs the mid on the work thread: readSavedMid picks the stored value or the first file
 * value, and saveMid writes it to every file and the store, ignoring errors.
 */
package app.auth2;

import app.log.AppLogger;

public class MidSaveTask implements Runnable {
    public final DeviceRegister deviceRegister;

    public MidSaveTask(DeviceRegister deviceRegister) {
        this.deviceRegister = deviceRegister;
    }

    @Override
    public void run() {
        AppLogger.info("Main_DeviceReg", "asyncMidInfo run: ");
        try {
            String oldMid = DeviceRegister.readSavedMid(deviceRegister);
            DeviceRegister.saveMid(deviceRegister, oldMid);
        } catch (Exception e) {
        }
    }
}
