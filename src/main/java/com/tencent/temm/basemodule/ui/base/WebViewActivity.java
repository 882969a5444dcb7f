/*
 * Shows a web page under a title bar and is opened through start() with a title and URL carried as
 * intent extras. onCreate reads both extras and closes at once when the URL is empty. Otherwise it
 * inflates the layout, wires the back button, configures the WebView and starts loading before
 * setting the content view. The Chrome client drives the progress bar, and both c() and the back
 * button finish the activity unless it is already finishing.
 */
package com.tencent.temm.basemodule.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ui.common.DownloadHandler;
import app.resources4.LayoutRes2;
import app.resources4.ResourceIds;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    public String url;

    public String title;

    public WebView webView;
    public TextView titleView;
    public View leftReturnView;
    public ProgressBar progressBar;

    /**
     * 启动Activity
     */
    public static void start(Context context, String title, String url){
        Intent intent = new Intent(context, WebViewActivity.class);
        // These two extra keys must match the ones read in onCreate.
        intent.putExtra("key_web_title_text", title);
        intent.putExtra("key_web_open_url", url);

        context.startActivity(intent);
    }

    @Override
    public void c() {
        if (!isFinishing()){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the left_return view is handled; clicks on any other view do nothing.
        if (v.getId() == ResourceIds.left_return){
            if (!isFinishing()){
                finish();
            }

            return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent != null){
            url = intent.getStringExtra("key_web_open_url");

            title = intent.getStringExtra("key_web_title_text");
        }

        // A missing or empty URL finishes the activity before any view is built, so the view
        // fields stay null and no page loads.
        if (TextUtils.isEmpty(url)){
            finish();
            return;
        }

        // Inflated with a null parent; setContentView below attaches the root.
        View rootView = LayoutInflater.from(WebViewActivity.this).inflate(LayoutRes2.layout_web_view, null);

        titleView = rootView.findViewById(ResourceIds.title_view);
        leftReturnView = rootView.findViewById(ResourceIds.left_return);
        progressBar = rootView.findViewById(ResourceIds.progress_bar);
        webView = rootView.findViewById(ResourceIds.web_view);
        progressBar.setProgress(0);

        leftReturnView.setOnClickListener(this);
        titleView.setText(title);

        // Because shouldOverrideUrlLoading returns false, every navigation stays inside this
        // WebView.
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        webView.setDownloadListener(new DownloadHandler(this));
        try {
            // Removes the JavaScript interface registered under that name through reflection; any
            // error, including a missing method, is ignored.
            webView.getClass().getDeclaredMethod("removeJavascriptInterface", new Class[]{String.class}).invoke(webView, new Object[]{"searchBoxJavaBridge_"});
        } catch (Throwable ignored) {
        }

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);

        // Refuses mixed content: an HTTPS page does not load HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Media may start playing without a user gesture.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webView.loadUrl(url);

        setContentView(rootView);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    public class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            // Returning false lets the WebView load each URL itself instead of passing it on to
            // another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                super.onPageFinished(view, url);
            }catch (Exception e){
            }
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }


    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Values below 100 keep the bar visible and 100 hides it. Example: 40 shows the bar at
            // 40, then 100 fills it and hides it.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            progressBar.setProgress(newProgress);
        }
    }
}
