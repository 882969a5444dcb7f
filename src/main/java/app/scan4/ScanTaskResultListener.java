/*
 * Records one converted result: it picks the RiskResult for the callback's type, stores it in the
 * runner's shared results, reports it to the runner's listener if one is set, and counts down the
 * latch so the runner moves on.
 */
package app.scan4;

import android.util.SparseArray;

import app.scan.ResultListener;
import app.scan.model.RiskResult;

public class ScanTaskResultListener implements ResultListener {
    public final ScanTaskCallback callback;

    public ScanTaskResultListener(ScanTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int i, SparseArray<RiskResult> sparseArray) {
        RiskResult result = sparseArray.get(callback.type);
        callback.runner.results.put(callback.type, result);
        if (callback.runner.listener != null) {
            callback.runner.listener.onItem(callback.type, result);
        }

        callback.latch.countDown();
    }
}
