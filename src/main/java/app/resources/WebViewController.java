/*
 * Builds a web page from a WebViewParams bundle. The constructor stores the activity context and
 * application context and configures a WebEngine from the params. It then links the settings and
 * both client objects with the web view in both directions and fills in collaborators on the
 * view's external controller. Last, it registers the view under a fresh id in HandlerRegistry.
 * Pause, resume and destroy calls all go to the JsBridgeAdapter that the constructor creates
 * around the same view.
 */
package app.resources;

import android.content.Context;

import bridge.JsBridgeAdapter;
import app.webview2.WebViewHost;
import app.webclient.WebViewClientHandler;
import app.lifecycle.LifecycleComponent;
import engine.WebEngine;
import navigation.Navigator;
import app.util.holder.AppHolder;
import lifecycle.PageLifecycle;
import params.WebViewParams;
import image.preview.PhotoPreviewHandler;
import app.registry.HandlerRegistry;
import app.settings.SettingsConfig;
import app.util2.AppUtils;
import app.settings3.WebViewInterface;

import com.tencent.tmf.sysweb.api.jsbridge.JSBridgeEngine;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * 描述: H5页面生命周期控制器
 */
public class WebViewController implements PageLifecycle {

    /**
     * A weak reference does not keep the activity alive, and get() returns null once the activity
     * has been collected.
     */
    public WeakReference<Context> contextRef;

    public WebViewInterface webView;
    public SettingsConfig webSettings;
    public WebViewClientHandler webViewClient;
    public WebViewHost webChromeClient;

    public WebEngine engine;
    /**
     * Set only in the constructor, to a JsBridgeAdapter. The three lifecycle methods depend on it
     * being non-null.
     */
    public PageLifecycle delegate;

    /**
     * 通过下述关键参数，初始化Web页面。
     */
    public WebViewController(WebViewParams webViewParams) {
        contextRef = webViewParams.activityRef;

        /* 初始化APP上下文 */
        AppUtils.appContext = contextRef.get().getApplicationContext();

        Context context = contextRef.get();
        Objects.requireNonNull(context, "activity can not be null!");

        /* 初始化引擎参数 */
        WebEngine.Builder2 builder = new WebEngine.Builder2(context);
        builder.container = webViewParams.container;
        builder.layoutParams = webViewParams.layoutParams;
        builder.showProgress = webViewParams.showProgress;
        builder.progressColor = webViewParams.progressColor;
        builder.showErrorView = webViewParams.showErrorView;
        builder.errorLayoutId = webViewParams.errorLayoutId;
        builder.errorRetryId = webViewParams.errorRetryId;
        builder.webView = webViewParams.webView;
        // The engine reads its container, progress, error-view and web view settings from the
        // builder fields copied above, so those fields must be set before this call.
        engine = new WebEngine(builder);

        /* 初始化Web服务组件 */
        webView = webViewParams.webView;
        webSettings = webViewParams.settingsConfig;
        webViewClient = webViewParams.webViewClient;
        webChromeClient = webViewParams.webChromeClient;

        // The view first receives its settings and clients here. The two calls after this hand the
        // view back to each client, so the clients can reach the view they serve.
        webView.setWebSettings(webSettings);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        webViewClient.setWebViewDelegate(webView);
        webChromeClient.setWebViewDelegate(webView);

        ((LifecycleComponent) webView.getExternalController()).ruleValidator = engine;

        /* 确保全局单例已创建 */
        if (AppHolder.instance == null) {
            synchronized (AppHolder.class) {
                AppHolder.instance = new AppHolder();
            }
        }
        // This throws NullPointerException if getExternalController returns null. The casts
        // require the controller to be a LifecycleComponent, or ClassCastException is thrown.
        Objects.requireNonNull((LifecycleComponent) webView.getExternalController());

        ((LifecycleComponent) webView.getExternalController()).tracker = new PhotoPreviewHandler();
        ((LifecycleComponent) webView.getExternalController()).imageLoader = new Navigator();

        // Every lifecycle call below forwards to this adapter, which wraps the same web view as
        // the registry entry.
        delegate = new JsBridgeAdapter(webView);
        JSBridgeEngine.get().setRemoteService(null);

        /* 为WebView分配ID并登记 */
        HandlerRegistry registry = HandlerRegistry.getInstance();
        // The current nextId is stored on the view and used as its registry key, then it is
        // increased. If nextId is 5, this view gets 5 and the next controller's view gets 6.
        if (webView != null) {
            webView.setID(registry.nextId);
            registry.handlers.append(registry.nextId, webView);
            registry.nextId++;
        }

    }

    /**
     * Pause and resume add no logic of their own; the adapter built in the constructor handles
     * them.
     */
    @Override
    public void onPause() {
        delegate.onPause();
    }

    @Override
    public void onResume() {
        delegate.onResume();
    }

    /**
     * This only forwards to the delegate, which also takes the web view out of the registry.
     */
    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }

}
