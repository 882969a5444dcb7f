/*
 * Holds only the ScanFormat choice, qrCode or barCode, and declares no methods.
 */
package app.scan;

/**
 * A web view's code scanner (see app.qrcode.QrCodeScanner) and the code formats a page may ask for.
 */
public interface Listener {

    enum ScanFormat { qrCode, barCode }
}
