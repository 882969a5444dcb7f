/*
 * Loads the tmf-gm native library once, when this class is first initialized.
 */
package app.nativeload;

public class GmNativeLoader {

    static {
        System.loadLibrary("tmf-gm");
    }

}
