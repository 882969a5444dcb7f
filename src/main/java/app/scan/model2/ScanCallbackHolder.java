/*
 * Keeps one static ScanEngine reference beside an empty marker interface.
 */
package app.scan.model2;

import app.scan5.ScanEngine;

public class ScanCallbackHolder  {

    public static ScanEngine callback;

    public interface ScanCallback {}
}
