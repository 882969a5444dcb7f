/*
 * Receives a scanner's result for one ScanTaskRunner task and converts it through the runner's
 * ScanResultStore, handing over a fresh ScanTaskResultListener that records the item and releases
 * the latch.
 */
package app.scan4;

import app.scan3.ScanCallback;
import app.scan3.Scanner;

import java.util.concurrent.CountDownLatch;

public class ScanTaskCallback extends ScanCallback {
    public final ScanTaskRunner runner;
    public final int type;
    public final CountDownLatch latch;

    public ScanTaskCallback(ScanTaskRunner runner, int type, CountDownLatch latch) {
        this.runner = runner;
        this.type = type;
        this.latch = latch;
    }

    @Override
    public void onResult(Scanner.ScanResult result) {
        runner.scanner.convertScanResults(new ScanTaskResultListener(this), result);
    }
}
