/*
 * Wraps a platform WebView by passing it to AbsSafeWebView and adds nothing else.
 */
package app.settings3;

import android.webkit.WebView;

import com.tencent.tmf.sysweb.api.webview.AbsSafeWebView;

public class SafeWebViewWrapper extends AbsSafeWebView {

    public SafeWebViewWrapper(WebView mWebView) {
        super(mWebView);
    }
}
