package engine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tmf.sysweb.impl.ui.ErrorViewLayout;
import com.tencent.tmf.sysweb.impl.ui.WebViewLayout;

import app.settings3.WebViewInterface;
import callbacks.ControllerDelegate;
import indicator.IndicatorHolder;

/**
 * Lays a web view out in its host: the web view with its progress bar (WebViewLayout) inside an
 * ErrorViewLayout that shows the error page over it, added to the host's container.
 */
public class WebEngine implements ControllerDelegate {

    public static class Builder2 {
        public final Context context;
        public ViewGroup container;
        public ViewGroup.LayoutParams layoutParams;
        public boolean showProgress;
        public int progressColor = -1;
        public boolean showErrorView;
        public int errorLayoutId;
        public int errorRetryId;
        public WebViewInterface webView;

        public Builder2(Context context) {
            this.context = context;
        }
    }

    public IndicatorHolder indicatorHolder;
    /** When set, the host shows no page titles. */
    public boolean hideTitle;
    public ErrorViewLayout errorLayout;
    public boolean showErrorView;
    public int errorRetryId;

    public WebEngine(Builder2 builder) {
        ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        WebViewLayout webLayout = new WebViewLayout(builder.context);
        webLayout.addView(builder.webView.getWebView(), match);
        if (builder.showProgress) {
            indicatorHolder = webLayout.addProgressIndicator(null, builder.progressColor, 0);
        }
        showErrorView = builder.showErrorView;
        errorRetryId = builder.errorRetryId;
        errorLayout = new ErrorViewLayout(builder.context);
        errorLayout.setWebView(builder.webView);
        errorLayout.setErrorLayoutId(builder.errorLayoutId);
        errorLayout.addView(webLayout, new ViewGroup.LayoutParams(match));
        if (builder.container != null) {
            builder.container.addView(errorLayout, builder.layoutParams != null ? builder.layoutParams : match);
        }
    }

    /**
     * Shows the error page over the web view, built on first use; its retry view reloads the page.
     */
    public void showErrorView() {
        if (!showErrorView) {
            return;
        }
        if (errorLayout.errorView == null) {
            View errorView = LayoutInflater.from(errorLayout.getContext()).inflate(errorLayout.errorLayoutId, errorLayout, false);
            View retry = errorRetryId > 0 ? errorView.findViewById(errorRetryId) : null;
            if (retry != null) {
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorLayout.webView.reload();
                    }
                });
            }
            errorLayout.setErrorView(errorView);
            errorLayout.addView(errorView);
        }
        errorLayout.errorView.setVisibility(View.VISIBLE);
        errorLayout.errorView.bringToFront();
    }

    /**
     * Takes the error page away again; runs before the web view goes back, forward or reloads.
     */
    public void hideErrorView() {
        if (errorLayout.errorView != null) {
            errorLayout.errorView.setVisibility(View.GONE);
        }
    }
}
