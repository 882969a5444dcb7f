/*
 * Bridges a net scan to a ResultListener: when the scan result arrives, it passes the result and
 * the stored listener to ScanResultStore.convertScanResults for conversion.
 */
package app.scan4;

import app.scan.ResultListener;
import app.scan3.ScanCallback;
import app.scan3.Scanner;

public class NetResultCallback extends ScanCallback {
    public final ScanResultStore resultHandler;
    public final ResultListener listener;

    public NetResultCallback(ScanResultStore resultHandler, ResultListener listener) {
        this.resultHandler = resultHandler;
        this.listener = listener;
    }

    @Override
    public void onResult(Scanner.ScanResult result) {
        resultHandler.convertScanResults(listener, result);
    }
}
