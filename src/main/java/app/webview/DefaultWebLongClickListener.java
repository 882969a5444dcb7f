/*
 * Concrete subclass that adds nothing, so WebLongClickListener's long-press handling applies as
 * is.
 */
package app.webview;

import androidx.annotation.NonNull;

import app.settings3.WebViewInterface;

/**
 * 默认长按监听器。
 */
public class DefaultWebLongClickListener extends WebLongClickListener {

    public DefaultWebLongClickListener(@NonNull WebViewInterface webController) {
        super(webController);
    }
}
