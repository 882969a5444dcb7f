/*
 * The host page calls these methods in lifecycle order. Destroy unregisters the view by its ID,
 * releases the external controller and then destroys the web view.
 */
package bridge;

import app.jsbridge.JsBridgeManager;
import app.registry.HandlerRegistry;
import app.settings3.WebViewInterface;
import lifecycle.PageLifecycle;

/**
 * Carries the host page's lifecycle to its web view: the shown web view is the one the JS bridge
 * serves; a destroyed one leaves the container registry and is released.
 */
public class JsBridgeAdapter implements PageLifecycle {

    public final WebViewInterface webView;

    public JsBridgeAdapter(WebViewInterface webView) {
        this.webView = webView;
    }

    @Override
    public void onResume() {
        // Set first, so this view is the bridge's target while the page is shown.
        JsBridgeManager.get().setCurrentWebView(webView);
        webView.onResume();
        webView.getExternalController().onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
        webView.getExternalController().onPause();
    }

    @Override
    public void onDestroy() {
        HandlerRegistry.getInstance().handlers.remove(webView.getID());
        // Compared by reference, so destroying a page that is no longer current leaves the newer
        // page's view in place.
        if (JsBridgeManager.get().currentWebView == webView) {
            JsBridgeManager.get().setCurrentWebView(null);
        }
        webView.getExternalController().release();
        webView.destroyWebView();
    }
}
