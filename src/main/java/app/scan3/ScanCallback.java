/*
 * Business-side receiver of one scan result, dropped after it is called.
 */
package app.scan3;

public abstract class ScanCallback {

    public abstract void onResult(Scanner.ScanResult result);

}
