/*
 * Told of every finished scan before the per-request callbacks run.
 */
package app.scan3;

public interface ResultListener {
    void onResult(Scanner.ScanResult result);
}
