/*
 * Posts a net scanner's result to ScanManager's handler as message 5, moving the finish onto that
 * handler's thread.
 */
package app.scan4;

import app.scan3.ScanCallback;
import app.scan3.Scanner;

public class NetScanCallback extends ScanCallback {
    public final ScanManager scanManager;

    public NetScanCallback(ScanManager scanManager) {
        this.scanManager = scanManager;
    }

    @Override
    public void onResult(Scanner.ScanResult result) {
        // net scan finished
        scanManager.handler.obtainMessage(5, result).sendToTarget();
    }
}
