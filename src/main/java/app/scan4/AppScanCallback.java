/*
 * Posts an app scanner's result to ScanManager's handler as message 4, so the finish is handled on
 * that handler's thread.
 */
package app.scan4;

import app.scan3.ScanCallback;
import app.scan3.Scanner;

public class AppScanCallback extends ScanCallback {
    public final ScanManager scanManager;

    public AppScanCallback(ScanManager scanManager) {
        this.scanManager = scanManager;
    }

    @Override
    public void onResult(Scanner.ScanResult result) {
        // app scan finished
        scanManager.handler.obtainMessage(4, result).sendToTarget();
    }
}
