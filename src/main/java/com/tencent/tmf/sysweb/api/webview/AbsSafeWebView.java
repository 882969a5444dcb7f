/*
 * Wraps one android.webkit.WebView as a BaseWebView and forwards navigation, loading, scrolling,
 * timer and query calls straight to that view. The constructor registers this object as the
 * download listener, attaches a long-click listener, removes three JavaScript interfaces and
 * registers a network-state receiver, so every instance starts in the same state. Navigation calls
 * hide the error view first, and the client and settings setters unwrap host objects into platform
 * types. A download goes from onDownloadStart through a permission check into download, which asks
 * for storage permissions and then hands the request to the external controller's lifecycle
 * listener. destroyWebView tears the view down on the main thread and sets the field to null, so
 * no other method may be called afterwards.
 */
package com.tencent.tmf.sysweb.api.webview;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;

import androidx.annotation.Nullable;

import java.util.Map;

import callbacks.WebLifecycleListener;
import policy.ActionPolicy;

import app.core2.LogUtils;
import app.core2.EmptyUtils;
import app.core2.ResultCallback;

import app.webview.DefaultWebLongClickListener;

import app.settings3.BaseWebView;

import app.permission2.Permission;
import app.permission2.PermissionState;

import permission.PermissionPrompter;

import app.lifecycle.LifecycleComponent;

import app.webview2.WebViewHost;

import app.settings.SettingsConfig;
import app.settings.SettingsConfigImpl;

import app.webclient.WebViewClientHandler;

/**
 * 使用Android原生控件WebView实现的封装类，把接口委托到mWebView上。
 */
public abstract class AbsSafeWebView extends BaseWebView<WebView, WebSettings> implements DownloadListener {
    /**
     * The only wrapped view. Every delegate method dereferences it without a null check, and
     * destroyWebView sets it to null.
     */
    private WebView mWebView;

    /**
     * The order matters: the view must be stored before the listeners and interface removal below
     * dereference it.
     */
    public AbsSafeWebView(WebView webView) {
        super(webView);
        mWebView = webView;
        mWebView.setDownloadListener(this);
        mWebView.setOnLongClickListener(new DefaultWebLongClickListener(this));
        hideJsApis();
        registNetWorkStateReceiver();
    }

    /**
     * Removes these named JavaScript interfaces from the view, so page scripts cannot reach them
     * through the bridge. Any other interface added later with addJavascriptInterface is not
     * affected.
     */
    private void hideJsApis() {
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    @Override
    public Context getContext() {
        return mWebView.getContext();
    }

    @Override
    public Handler getHandler() {
        return mWebView.getHandler();
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebView.getSettings();
    }

    @Override
    public View getWebView() {
        return mWebView;
    }

    /**
     * Hides the error view and sends the history-back event to listeners before WebView.goBack is
     * issued.
     */
    @Override
    public void goBack() {
        hideErrorView();
        mOnHistoryBackEvent.sendEvent(this);
        mWebView.goBack();
    }

    @Override
    public void goForward() {
        hideErrorView();
        mWebView.goForward();
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void onPause() {
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
    }


    /**
     * Hides the error view first, so the reloaded page is not covered by a stale error from the
     * previous load.
     */
    @Override
    public void reload() {
        hideErrorView();

        mWebView.reload();
    }

    @Override
    public void resumeTimers() {
        mWebView.resumeTimers();
    }

    /**
     * A null host is ignored and the current client stays in place. A host whose client is not a
     * platform WebChromeClient throws a RuntimeException instead of being dropped silently.
     */
    @Override
    public void setWebChromeClient(WebViewHost webViewHost) {
        if (webViewHost != null) {
            WebChromeClient webChromeClient = webViewHost.getWebChromeClient() instanceof WebChromeClient ?
                    (WebChromeClient) webViewHost.getWebChromeClient() : null;
            if (webChromeClient != null) {
                mWebView.setWebChromeClient(webChromeClient);
            } else {
                throw new RuntimeException("can not cast to android.webkit.WebChromeClient");
            }
        }
    }

    /**
     * Applies the config to the live WebSettings and then appends a TMFWeb token to the user
     * agent. The cast assumes the config is a SettingsConfigImpl. Any exception, such as a
     * ClassCastException or a null config, is swallowed, so the settings may be left partly
     * applied and the user agent left unchanged.
     */
    @Override
    public void setWebSettings(final SettingsConfig webSettings) {
        try {
            final WebSettings settings = mWebView.getSettings();

            ((SettingsConfigImpl) webSettings).apply(settings);
            // Appending keeps the platform's own user agent tokens. Each call appends again, so
            // calling setWebSettings twice adds the suffix twice.
            settings.setUserAgentString(
                    String.format("%s TMFWeb(version/%s)", settings.getUserAgentString(), "99.0.0.6"));
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same rules as setWebChromeClient: null is ignored, and a handler whose client is
     * not a platform WebViewClient throws a RuntimeException.
     */
    @Override
    public void setWebViewClient(WebViewClientHandler webViewClientHandler) {
        if (webViewClientHandler != null) {
            WebViewClient webViewClient = webViewClientHandler.getWebViewClient() instanceof WebViewClient ?
                    (WebViewClient) webViewClientHandler.getWebViewClient() :
                    null;
            if (webViewClient != null) {
                mWebView.setWebViewClient(webViewClient);
            } else {
                throw new RuntimeException("can not cast to android.webkit.WebViewClient");
            }
        }
    }

    /**
     * Runs the base teardown first. The WebView itself is torn down only when the field is set and
     * the call is on the main thread.
     */
    @Override
    public void destroyWebView() {
        super.destroyWebView();

        // After an earlier destroy the field is null, so a second call stops here.
        if (EmptyUtils.isEmpty2(mWebView)) {
            return;
        }

        // 只在主线程销毁
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread nothing is torn down here and the field stays set, so the view
            // stays alive.
            return;
        }
        // Loading about:blank before stopLoading replaces the current page before the view is
        // detached.
        mWebView.loadUrl("about:blank");
        mWebView.stopLoading();
        if (mWebView.getHandler() != null) {
            // Drops pending callbacks and messages posted to the view's handler, so they cannot
            // run against a destroyed view.
            mWebView.getHandler().removeCallbacksAndMessages(null);
        }
        removeAllViews();
        // Detaches the view from its parent layout, so the hierarchy no longer holds it.
        ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mWebView);
        }
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.setTag(null);
        mWebView.clearHistory();

        // Passes true for every flag. Cookies, saved credentials, form data, web storage and icons
        // are stores shared by all WebViews in the process, so this clears them for every WebView,
        // not just this one.
        clearCache(true, true, true);

        mWebView.destroy();
        // Any later call to a delegate method on this instance throws a NullPointerException.
        mWebView = null;
    }

    /**
     * Resumes the process-wide WebView timers first. It then runs the same main-thread detach and
     * destroy steps as destroyWebView, but without the base teardown, without clearing the cache
     * and without setting the field to null. Any Throwable, including a NullPointerException after
     * destroyWebView, is swallowed.
     */
    public void onDestory() {
        try {
            mWebView.resumeTimers();
            // 只在主线程销毁
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return;
            }
            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
            if (mWebView.getHandler() != null) {
                mWebView.getHandler().removeCallbacksAndMessages(null);
            }
            mWebView.removeAllViews();
            ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mWebView);
            }
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
        } catch (Throwable e) {
        }
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    @Override
    public void evaluateJavascript(String script, @Nullable ValueCallback<String> resultCallback) {
        mWebView.evaluateJavascript(script, resultCallback);
    }

    /**
     * Negative steps move back and positive steps move forward; for example, -2 goes back two
     * entries.
     */
    public void goBackOrForward(int steps) {
        hideErrorView();
        mWebView.goBackOrForward(steps);
    }

    public void loadData(String data, String mimeType, String encoding) {
        mWebView.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    public void removeAllViews() {
        mWebView.removeAllViews();
    }

    public void clearHistory() {
        mWebView.clearHistory();
    }

    /**
     * The resource cache, including its disk files, is always cleared whatever the first flag is.
     * The flags choose what else goes: the first removes all cookies, the second removes saved
     * passwords and HTTP auth credentials, and the third removes form data, all web storage and
     * favicons. Failures are logged, not thrown.
     */
    public void clearCache(boolean includeDiskFiles, boolean singleDomain, boolean formDate) {
        try {
            mWebView.clearCache(true);

            if (includeDiskFiles) {
                // The CookieSyncManager singleton is created before cookies are removed. With a
                // null callback the removal runs asynchronously and nobody is told when it
                // finishes.
                CookieSyncManager.createInstance(mWebView.getContext());
                CookieManager.getInstance().removeAllCookies(null);
            }

            if (singleDomain) {
                WebViewDatabase.getInstance(mWebView.getContext()).clearUsernamePassword();
                WebViewDatabase.getInstance(mWebView.getContext()).clearHttpAuthUsernamePassword();
            }

            if (formDate) {
                WebViewDatabase.getInstance(mWebView.getContext()).clearFormData();
                WebStorage.getInstance().deleteAllData();
                WebIconDatabase.getInstance().removeAllIcons();
            }
        } catch (Throwable e) {
            LogUtils.logError("SafeWeb", "clearAllWebViewCache, exception: ", e);
        }
    }

    @Override
    public void pauseTimers() {
        mWebView.pauseTimers();
    }

    public void scrollBy(int x, int y) {
        mWebView.scrollBy(x, y);
    }

    public void scrollTo(int x, int y) {
        mWebView.scrollTo(x, y);
    }

    public void stopLoading() {
        mWebView.stopLoading();
    }

    public int getScrollX() {
        return mWebView.getScrollX();
    }

    public int getScrollY() {
        return mWebView.getScrollY();
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    public int getWidth() {
        return mWebView.getWidth();
    }

    public int getHeight() {
        return mWebView.getHeight();
    }

    /**
     * Returns the platform HitTestResult as an Object, or null if the call throws.
     */
    @Override
    public Object getHitTestResult() {
        try {
            return mWebView.getHitTestResult();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The state is fixed to ALLOW, so control reaches the final branch and download is called
     * directly. REJECT would drop the request, and ASK would show a storage dialog first.
     * userAgent and contentDisposition are not passed on, and any Throwable is swallowed.
     */
    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, final String mimeType,
            final long contentLength) {
        try {
            ActionPolicy prompter = PermissionPrompter.obtain(getExternalController());
            // 下载权限一直打开
            PermissionState permissionManager = PermissionState.ALLOW;
            if (permissionManager == PermissionState.REJECT) {
                return;
            } else if (permissionManager == PermissionState.ASK) {
                ((PermissionPrompter) prompter)
                        .showPermissionDialog(this.getContext(), Permission.STORAGE, new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                // A null or empty result counts as a refusal. Any other result
                                // must be a Boolean.
                                Boolean ok = false;
                                if (!EmptyUtils.isEmpty2(result)) {
                                    ok = (Boolean) result;
                                }
                                if (ok) {
                                    download(url, mimeType, contentLength);
                                }
                            }
                        });
            } else {
                download(url, mimeType, contentLength);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Requests the read and write storage permissions under Permission.DOWNLOAD. When they are
     * granted, it passes the URL, MIME type and length to the listener on the external controller,
     * which is cast to LifecycleComponent. With no listener set, the download request is dropped.
     */
    private void download(String url, String mimeType, long contentLength) {

        ((PermissionPrompter) PermissionPrompter.obtain(getExternalController()))
                .requestPermissions(mWebView.getContext(), Permission.DOWNLOAD,
                        new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                Boolean ok = false;
                                if (!EmptyUtils.isEmpty2(result)) {
                                    ok = (Boolean) result;
                                }

                                if (ok) {
                                    WebLifecycleListener resource = ((LifecycleComponent) getExternalController()).resource;
                                    if (EmptyUtils.isNotEmpty(resource)) {
                                        resource.onDownload(url, mimeType, contentLength);
                                    }
                                }
                            }
                        });
    }

    public float getScale() {
        return mWebView.getScale();
    }

    public int getContentHeight() {
        return mWebView.getContentHeight();
    }

    public Bitmap getFavicon() {
        return mWebView.getFavicon();
    }

    public String getTitle() {
        return mWebView.getTitle();
    }

    /**
     * The setting is static, so it turns on remote content debugging for every WebView in the
     * process, not just this one.
     */
    public void setWebContentsDebuggingEnabled() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
