/*
 * Posts a system scanner's result to ScanManager's handler as message 6, where pending system
 * callbacks are answered or a whole scan is finished.
 */
package app.scan4;

import app.scan3.ScanCallback;
import app.scan3.Scanner;

public class SystemScanCallback extends ScanCallback {
    public final ScanManager scanManager;

    public SystemScanCallback(ScanManager scanManager) {
        this.scanManager = scanManager;
    }

    @Override
    public void onResult(Scanner.ScanResult result) {
        // system scan finished
        scanManager.handler.obtainMessage(6, result).sendToTarget();
    }
}
