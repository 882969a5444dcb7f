package params;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import app.settings.SettingsConfig;
import app.settings3.WebViewInterface;
import app.webclient.WebViewClientHandler;
import app.webview2.WebViewHost;

/**
 * What app.resources.WebViewController builds a page's web view from: where it goes, its progress
 * bar and error page, the web view itself, its clients and settings.
 */
public class WebViewParams {

    public WeakReference<Context> activityRef;

    public ViewGroup container;
    public ViewGroup.LayoutParams layoutParams;

    public int progressStyle;
    public boolean showProgress;
    /** -1 keeps the indicator's own colour. */
    public int progressColor = -1;

    public boolean showErrorView;
    /** 0 or less takes the built-in error layout. */
    public int errorLayoutId;
    /** The view in the error layout that reloads the page; 0 for none. */
    public int errorRetryId;

    public WebViewInterface webView;
    public WebViewClientHandler webViewClient;
    public WebViewHost webChromeClient;
    public SettingsConfig settingsConfig;
}
