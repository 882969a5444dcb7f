/*
 * Abstract base giving empty bodies for onResult and four further callbacks, so subclasses
 * override only the events they need.
 */
package app.scan;

import android.util.SparseArray;

import app.scan.model.RiskResult;

public abstract class ListenerAdapter implements ResultListener {
    public void onResult(int batch, SparseArray<RiskResult> results) {}
    public void onMessage(String msg) {}
    public void onBatch(int batch, SparseArray<RiskResult> results) {}
    public void onItem(int batch, RiskResult result) {}
    public void onCount(int count) {}
}
