/*
 * Serves as both the Android WebViewClient and the handler that the web view delegate registers;
 * getWebViewClient returns this same object. setWebViewDelegate must be called before pages finish
 * loading for the bridge to be injected. After each page finishes, a JS controller that is an
 * IJsBridge injects the bridge. A load error in the main frame shows the engine's error view.
 */
package com.tencent.tmf.sysweb.api.webview.webviewclient;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.tmf.sysweb.api.jsbridge.controller.IJsBridge;

import app.lifecycle.LifecycleComponent;
import app.settings3.WebViewInterface;
import app.webclient.WebViewClientHandler;
import engine.WebEngine;

/**
 * Android WebViewClient of a safe web view: injects the JS bridge into each loaded page and shows
 * the error page when the main page fails to load.
 */
public abstract class AbsSafeWebViewClient extends WebViewClient implements WebViewClientHandler<WebViewClient> {

    public WebViewInterface mWebView;

    @Override
    public void setWebViewDelegate(WebViewInterface webViewInterface) {
        mWebView = webViewInterface;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return this;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs after every finished load, including reloads and navigations. instanceof is
        // also false for a null controller.
        if (mWebView != null && mWebView.getJsController() instanceof IJsBridge) {
            ((IJsBridge) mWebView.getJsController()).initJSBridge(mWebView);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of subresources such as images or scripts are ignored. Only a main-frame
        // failure swaps in the error view.
        if (request.isForMainFrame()) {
            showErrorView();
        }
    }

    public void showErrorView() {
        // The cast chain throws NullPointerException or ClassCastException when mWebView is null
        // or the controllers are of other types. The Throwable catch turns either case into a
        // no-op.
        try {
            ((WebEngine) ((LifecycleComponent) mWebView.getExternalController()).ruleValidator).showErrorView();
        } catch (Throwable ignored) {
            // no engine: the web view shows its own error page
        }
    }
}
