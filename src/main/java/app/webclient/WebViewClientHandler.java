/*
 * Pairs a web engine's own client type with the WebViewInterface it serves and hands that client
 * out through getWebViewClient.
 */
package app.webclient;

import app.settings3.WebViewInterface;

/**
 * A web view client that knows the web view it serves; T is the engine's own client type.
 */
public interface WebViewClientHandler<T> {

    void setWebViewDelegate(WebViewInterface webViewInterface);

    T getWebViewClient();
}
