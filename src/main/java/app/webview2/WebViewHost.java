/*
 * Generic host contract: accepts a WebViewInterface delegate and exposes a chrome client typed T.
 */
package app.webview2;

import app.settings3.WebViewInterface;

public interface WebViewHost<T> {
    void setWebViewDelegate(WebViewInterface webViewInterface);

    T getWebChromeClient();
}
