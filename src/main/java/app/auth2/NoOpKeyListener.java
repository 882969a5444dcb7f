/*
 * Dialog key listener that consumes no key events; returning false leaves every key to the
 * dialog's default handling.
 */
package app.auth2;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class NoOpKeyListener implements DialogInterface.OnKeyListener {
    public NoOpKeyListener(MainUiService service) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
