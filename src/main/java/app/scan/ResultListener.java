/*
 * Deprecated callback delivering one batch number with its results keyed by int.
 */
package app.scan;

import android.util.SparseArray;

import app.scan.model.RiskResult;

@Deprecated
public interface ResultListener {
    void onResult(int batch, SparseArray<RiskResult> results);
}
