package app.scan.model2;

import engine.ScanEngine;

public class ScanCallbackHolder  {

    public static ScanEngine callback;

    /**
     * Marker interface with no methods; the handler implements it.
     */
    public interface ScanCallback {}
}
