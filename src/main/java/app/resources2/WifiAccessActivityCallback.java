/*
 * An abstract certificate callback bound to one Wi-Fi access page; subclasses supply both result
 * methods.
 */
package app.resources2;

import com.elnerel.wifiaccess.WiFiAccessActivity;

/**
 * Certificate callback of the Wi-Fi access page; notifyResult posts the connect checks to the
 * page's handler through outer.
 */
public abstract class WifiAccessActivityCallback implements CertCallback {
    /**
     * Set once at construction, so every result a subclass handles reaches the same page.
     */
    public final WiFiAccessActivity outer;

    public WifiAccessActivityCallback(WiFiAccessActivity outer) {
        this.outer = outer;
    }
}
