/*
 * Declares the operations a web view wrapper offers: page loading and navigation, JavaScript
 * evaluation, pause and resume of the view and its timers, setup of clients and settings, and
 * access to the JS bridge and external controllers. BaseWebView implements the controller, ID and
 * teardown parts, and concrete subclasses supply the rest.
 */
package app.settings3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import com.tencent.tmf.sysweb.api.jsbridge.controller.IJsController;

import app.webview2.WebViewHost;
import external.ExternalController;
import app.webclient.WebViewClientHandler;
import app.settings.SettingsConfig;

public interface WebViewInterface<T, S> {

    IJsController getJsController();

    ExternalController getExternalController();

    View getWebView();

    /**
     * Returns a plain Object, so callers must cast it to the type the implementation actually
     * returns.
     */
    Object getHitTestResult();

    void reload();

    void loadUrl(String url);

    void onPause();

    void onResume();

    void resumeTimers();

    void pauseTimers();

    void destroyWebView();

    void evaluateJavascript(String script, @Nullable ValueCallback<String> resultCallback);

    void setID(int id);

    int getID();

    String getUrl();

    Handler getHandler();

    boolean canGoBack();

    void goBack();

    boolean canGoForward();

    void goForward();
    

    void setWebSettings(SettingsConfig webSettings);

    void setWebViewClient(WebViewClientHandler webViewClient);

    void setWebChromeClient(WebViewHost webChromeClient);

    /**
     * Settings come back as S, the second type parameter, while setWebSettings takes a
     * SettingsConfig.
     */
    S getWebSettings();

    Context getContext();
}
