/*
 * Hosts a web page in a screen with a toolbar and a bottom bar. Its look and its target URL arrive
 * as intent extras written by H5ContainerService.buildIntent. onCreate decodes the extras into an
 * H5ContainerService that serves only as a holder (stash), wires and styles the views, builds a
 * WebViewController from WebViewParams, loads the URL and registers JS APIs. The inner clients
 * keep the back and forward buttons, the navigation icon and the title in step with the page. The
 * back and close paths consult listeners that H5ContainerService.addButtons parked in
 * H5ListenerRegistry under ids passed in the intent, and lifecycle calls are forwarded to the
 * controller's delegate.
 */
package com.tencent.uem.h5container;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.temm.basemodule.ui.base.BaseActivity;
import com.tencent.tmf.android.application.ContextHolder;
import com.tencent.tmf.sysweb.api.jsbridge.controller.IJsController;
import com.tencent.tmf.sysweb.api.ui.widget.FontResizeView;
import com.tencent.tmf.sysweb.api.webview.webchromeclient.AbsSafeWebChromeClient;
import com.tencent.tmf.sysweb.api.webview.webviewclient.AbsSafeWebViewClient;
import com.tencent.tmf.sysweb.api.webview.widget.NestedScrollSysWebView;
import com.tencent.uem.h5container.fontsize.FontSizeDialog;

import callbacks.ControllerDelegate;
import callbacks.WebLifecycleListener;
import titlebar.OptionMenuController;
import titlebar.TitleController;
import app.vpn.service.LogHub;
import engine.WebEngine;
import external.ExternalController;
import app.h5.H5CloseListener;
import app.ui.click.H5ListenerRegistry;
import jsapi.JsApiManager;
import jsapi.SendTempTicketApi;
import jsapi.ThirdPartyLoginApi;
import jsapi.UserInfoApi;
import app.lifecycle.LifecycleComponent;
import app.logging.LogLevel;
import params.ActivityWebViewParams;
import params.WebViewParams;
import res.ColorIds;
import app.res3.DrawableIds;
import res.LayoutIds;
import app.res3.ViewIds;
import app.settings.SettingsConfigImpl;
import support.WindowHelper;
import app.log3.TextBuilders;
import app.core2.EmptyUtils;
import app.core2.LogUtils;
import app.core2.RomUtils;
import app.core2.StatusBarUtils;
import framework.config.Framework;
import app.resources.WebViewController;
import app.settings3.SafeWebViewWrapper;
import app.settings3.WebViewInterface;

public class H5ContainerActivity extends BaseActivity implements View.OnClickListener {
   public static final String TAG = TextBuilders.appendSimpleName(H5ContainerActivity.class, TextBuilders.newBuilder("H5_"));
   public static final int[] toolbarColors = {80, 100, 110, 120, 130, 140, 150};
   public ViewGroup container;
   public Toolbar toolbar;
   public View navigationBar;
   public TextView toolbarTitle;
   public ImageView settingsButton;
   public TextView settingText;
   public FontSizeDialog fontSizeDialog;
   public View goBackButton;
   public View goForwardButton;
   public ImageView goBackIcon;
   public ImageView goForwardIcon;
   public WebViewController webController;
   /**
    * Launch options decoded from the intent in onCreate; the interval, colors and icons are all
    * read through it, so it must be assigned before any view is styled.
    */
   public H5ContainerService stash;
   /**
    * Turns true once a started page URL contains back=true and is never reset here; it switches
    * the toolbar home button from closing the screen to stepping back in history.
    */
   public boolean canGoBackToPrevious;
   /**
    * Time of the last back press that showed the exit hint; it starts at 0, so the first press
    * always counts as outside the interval.
    */
   public long lastBackPressTime = 0L;

   @Override
   public void handleBackPressed() {
      LogHub.log(LogLevel.info, TAG, "onBackPressed");
      if (this.webController.webView.canGoBack()) {
         this.webController.webView.goBack();
         return;
      }

      // With a positive interval the first back press only shows a hint; a second one within the interval leaves
      if (this.stash.interval > 0 && System.currentTimeMillis() - this.lastBackPressTime > this.stash.interval) {
         // The toast text means "press once more to exit".
         Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
         this.lastBackPressTime = System.currentTimeMillis();
      } else {
         // Looks up the listener that addButtons stored under this extra; a missing extra yields
         // id 0, which finds nothing unless a listener is stored under 0.
         int listenerId = getIntent().getIntExtra("l_b_c_l_i", 0);
         View.OnClickListener listener = H5ListenerRegistry.getInstance().backClickListeners.get(listenerId);
         if (listener != null) {
            // The listener receives a null view, so it must not rely on its argument.
            listener.onClick(null);
            finish();
            return;
         }

         super.handleBackPressed();
      }
   }

   @Override
   public void onClick(View view) {
      LogLevel level = LogLevel.info;
      String tag = H5ContainerActivity.TAG;
      LogHub.log(level, tag, "onClick");
      int id = view.getId();
      if (id != ViewIds.settings && id != ViewIds.settingText) {
         if (id == ViewIds.goBack) {
            if (this.webController.webView.canGoBack()) {
               this.webController.webView.goBack();
            }
         } else if (id == ViewIds.goForward && this.webController.webView.canGoForward()) {
            this.webController.webView.goForward();
         }
      } else {
         LogHub.log(level, tag, "on default setting click");
         this.webController.webView.reload();
      }
   }

   @Override
   @RequiresApi(api = 24)
   public void onCreate(Bundle savedInstanceState) {
      // Order matters: the window and status bar are set up, the layout is inflated, extras are
      // decoded into stash, the views are bound and styled from stash, and only then is the web
      // controller built and the URL loaded, after which the title, menu and download hooks and
      // the JS APIs are attached.
      super.onCreate(savedInstanceState);
      getWindow().setFormat(-3);
      try {
         if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
            getWindow().setFlags(16777216, 16777216);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      WindowHelper.setup(this, getApplication());
      setContentView(LayoutIds.activity_container);
      String romVersion = RomUtils.romVersion;
      String model = Build.MODEL;
      // Light status bar, except on the ZTE C2016
      if (!(model != null && model.toLowerCase().contains("zte c2016"))) {
         // StatusBarUtils.MODE is static and caches which light status bar method worked: 1 for
         // MIUI, 2 for Meizu, 3 for the platform call. A value of 0 means no probe has run yet, so
         // the first activity probes and later ones reuse the result.
         int lightModeType = StatusBarUtils.MODE;
         if (lightModeType != 0) {
            if (lightModeType == 1) {
               StatusBarUtils.setMiuiDarkMode(getWindow(), true);
            } else if (lightModeType == 2) {
               StatusBarUtils.setMeizuDarkIcon(getWindow(), true);
            } else if (lightModeType == 3) {
               StatusBarUtils.setLightStatusBar(getWindow(), true);
            }
         } else {
            "v9".equals(RomUtils.romVersion);
            // The MIUI call is tried only for ROM versions v5 to v8. Otherwise, or when it fails,
            // the Meizu call is tried, and failing that the platform call, which is stored as mode
            // 3 without checking its result.
            boolean isOldMiui = "v5".equals(RomUtils.romVersion) || "v6".equals(RomUtils.romVersion)
                    || "v7".equals(RomUtils.romVersion) || "v8".equals(RomUtils.romVersion);
            if (isOldMiui && StatusBarUtils.setMiuiDarkMode(getWindow(), true)) {
               StatusBarUtils.MODE = 1;
            } else if (StatusBarUtils.setMeizuDarkIcon(getWindow(), true)) {
               StatusBarUtils.MODE = 2;
            } else {
               StatusBarUtils.setLightStatusBar(getWindow(), true);
               StatusBarUtils.MODE = 3;
            }
         }
      }

      Intent intent = getIntent();
      H5ContainerService service = new H5ContainerService();
      // When the intent is empty, the holder keeps only its field initializers, such as interval
      // 2000 and errorLayoutId -1; otherwise each getXxxExtra default applies to its own missing
      // key.
      if (!EmptyUtils.isEmpty(intent)) {
         service.enableBehavior = intent.getBooleanExtra("UI_ARGS_enableBehavior", true);
         service.toolbarBgColor = intent.getIntExtra("UI_ARGS_toolbarBgColor", ColorIds.colorPrimary);
         service.navigationIcon = intent.getIntExtra("UI_ARGS_navigationIcon", DrawableIds.ic_close_dark);
         service.menuIcon = intent.getIntExtra("UI_ARGS_menuIcon", DrawableIds.ic_more_dark);
         service.bottomBarBg = intent.getIntExtra("UI_ARGS_bottomBarBg", ColorIds.color_bottom_bar);
         // This value reaches setVisibility unchanged, so it must be a View visibility constant;
         // the default 0 is View.VISIBLE.
         service.bottomBarVisible = intent.getIntExtra("UI_ARGS_bottomBarVisible", 0);
         service.goBackIcon = intent.getIntExtra("UI_ARGS_goBackIcon", DrawableIds.icon_back);
         service.forwardIcon = intent.getIntExtra("UI_ARGS_forwardIcon", DrawableIds.icon_forward);
         service.indicatorColor = intent.getIntExtra("UI_ARGS_indicatorColor", ColorIds.color_indicator);
         service.errorLayoutId = intent.getIntExtra("UI_ARGS_errorLayoutId", -1);
         service.onlyFreshSetting = intent.getBooleanExtra("UI_ARGS_onlyFreshSetting", false);
         // The 2000 ms default applies only when the extra is absent; any value of 0 or below
         // disables the press-twice hint in handleBackPressed.
         service.interval = intent.getIntExtra("DATA_ARGS_interval", 2000);
         service.title = intent.getStringExtra("DATA_ARGS_title");
         service.url = intent.getStringExtra("DATA_ARGS_url");
         service.watermark = intent.getStringExtra("DATA_ARGS_watermark");
         service.enableWaterMark = intent.getBooleanExtra("DATA_ARGS_enableWaterMark", false);
         service.enableScreenShot = intent.getBooleanExtra("DATA_ARGS_enableScreenShot", false);
         // These keys must match the ones H5ContainerService.buildIntent writes character for
         // character, including the DATA_AEGS prefix, or the values arrive as defaults.
         service.enableCopy = intent.getBooleanExtra("DATA_AEGS_enableCopy", false);
         service.pkgName = intent.getStringExtra("DATA_AEGS_pkgName");
         service.initParams = intent.getStringExtra("DATA_AEGS_initParams");
      }

      this.stash = service;
      this.container = (ViewGroup) findViewById(ViewIds.container);
      this.toolbar = (Toolbar) findViewById(ViewIds.toolbar);
      this.toolbar.setTitle("");
      this.toolbar.setOverflowIcon(getResources().getDrawable(DrawableIds.ic_more_dark));
      this.toolbarTitle = (TextView) findViewById(ViewIds.toolbar_title);
      this.settingsButton = (ImageView) findViewById(ViewIds.settings);
      // In refresh-only mode a text button replaces the settings icon; the icon stays in the
      // layout as INVISIBLE but still receives a listener below.
      if (this.stash.onlyFreshSetting) {
         this.settingText = (TextView) findViewById(ViewIds.settingText);
         this.settingText.setVisibility(View.VISIBLE);
         this.settingText.setOnClickListener(this);
         this.settingsButton.setVisibility(View.INVISIBLE);
      }

      H5ListenerRegistry registry = H5ListenerRegistry.getInstance();
      // A menu listener parked by addButtons takes over the settings icon; without one, the
      // activity's own onClick reloads the page.
      int menuListenerId = getIntent().getIntExtra("o_m_c_l_i", 0);
      View.OnClickListener menuListener = registry.menuClickListeners.get(menuListenerId);
      this.settingsButton.setOnClickListener(menuListener == null ? this : menuListener);
      this.goBackButton = findViewById(ViewIds.goBack);
      this.goForwardButton = findViewById(ViewIds.goForward);
      this.goForwardButton.setOnClickListener(this);
      this.goBackButton.setOnClickListener(this);
      this.navigationBar = findViewById(ViewIds.navigation_bar);
      this.navigationBar.setOnClickListener(this);
      this.goBackIcon = (ImageView) findViewById(ViewIds.goBackIcon);
      this.goForwardIcon = (ImageView) findViewById(ViewIds.goForwardIcon);
      // Back and forward start grey and disabled until ChromeClient.onProgressChanged re-evaluates
      // them as pages load.
      this.goBackIcon.setColorFilter(Color.LTGRAY);
      this.goForwardIcon.setColorFilter(Color.LTGRAY);
      this.goBackButton.setEnabled(false);
      this.goForwardButton.setEnabled(false);
      this.toolbar.setBackgroundColor(getResources().getColor(this.stash.toolbarBgColor));
      this.toolbar.setNavigationIcon(this.stash.navigationIcon);
      this.settingsButton.setImageResource(this.stash.menuIcon);
      this.navigationBar.setBackgroundColor(getResources().getColor(this.stash.bottomBarBg));
      this.goBackIcon.setImageResource(this.stash.goBackIcon);
      this.goForwardIcon.setImageResource(this.stash.forwardIcon);
      this.navigationBar.setVisibility(this.stash.bottomBarVisible);
      setSupportActionBar(this.toolbar);
      CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(-1, -1);
      layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
      SafeWebViewWrapper webViewWrapper = new SafeWebViewWrapper(new NestedScrollSysWebView(this));
      WindowHelper.setup(this, getApplication());
      // The controller is built in one step from these parameters: a progress bar tinted from
      // stash.indicatorColor and the fixed h5 error layout with its retry button.
      WebViewParams params = new ActivityWebViewParams(this);
      params.container = this.container;
      params.layoutParams = layoutParams;
      params.progressStyle = 1;
      params.showProgress = true;
      params.progressColor = getResources().getColor(this.stash.indicatorColor);
      int errorLayoutId = LayoutIds.layout_h5_err_view;
      int retryButtonId = ViewIds.h5_err_retry_btn;
      params.showErrorView = true;
      params.errorLayoutId = errorLayoutId;
      params.errorRetryId = retryButtonId;
      params.webView = webViewWrapper;
      params.webViewClient = new WebViewClient2();
      params.webChromeClient = new ChromeClient();
      params.settingsConfig = new SettingsConfigImpl();
      this.webController = new WebViewController(params);
      WebViewInterface webView = this.webController.webView;
      // Lets this web view accept cookies set by domains other than the page's own.
      CookieManager.getInstance().setAcceptThirdPartyCookies((WebView) webView.getWebView(), true);
      WebSettings webSettings = (WebSettings) webView.getWebSettings();
      // Appends the app marker to the existing user agent, so a default agent A becomes "A
      // iOA/<version name>".
      webSettings.setUserAgentString(String.format("%s iOA/%s", webSettings.getUserAgentString(),
              Framework.Defaults.defaultInstance.reader.getVersionName()));
      WebViewController controller = this.webController;
      String url = this.stash.url;
      // A load failure is only logged; the activity stays open and shows whatever the web view
      // holds.
      try {
         controller.webView.loadUrl(url);
      } catch (Throwable t) {
         LogUtils.logError("SafeWeb", "open url error:", t);
      }

      this.fontSizeDialog = new FontSizeDialog();
      this.fontSizeDialog.fontChangeListener = new FontResizeView.OnFontSizeChangeListener() {};
      ExternalController externalController = this.webController.webView.getExternalController();
      TitleController titleController = new TitleController(this.toolbarTitle);
      // The external controller is cast to LifecycleComponent to plug in the title controller, the
      // options menu controller and the download and lifecycle hooks below.
      LifecycleComponent component = (LifecycleComponent) externalController;
      component.sessionStore = titleController;
      component.loader = new OptionMenuController(this.settingsButton);
      component.resource = new WebLifecycleListener() {
         // Downloads are not handled in place: ACTION_VIEW with the browsable category lets a
         // browser or another app take the URL. NEW_TASK lets the start go through
         // ContextHolder.context, which need not be an activity, and a failed start is only
         // printed.
         @Override
         public void onDownload(String url, String extra, long contentLength) {
            // Hand downloads over to an external browser
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            viewIntent.addCategory("android.intent.category.BROWSABLE");
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
               ContextHolder.context.startActivity(viewIntent);
            } catch (Throwable t) {
               t.printStackTrace();
            }
         }

         @Override
         public void onDestroy() {
         }

         @Override
         public void onPause() {
         }

         @Override
         public void onResume() {
         }
      };
      WebViewController jsController = this.webController;
      if (jsController == null) {
         LogHub.log(LogLevel.warn, TAG, "initJSAPI failed, it's a null web");
      } else {
         IJsController jsApis = jsController.webView.getJsController();
         // Each JS API is added only when JsApiManager reports a callback under its name, such as
         // one registered through H5ContainerService.registerCallback before launch; the
         // temp-ticket API also gets a close listener bound to this activity.
         if (JsApiManager.getInstance().hasCallback("iOA_sendTempTicket")) {
            jsApis.addJsApi(new SendTempTicketApi(new H5CloseListener(this)));
         }

         if (JsApiManager.getInstance().hasCallback("iOA_callThirdPartyLogin")) {
            jsApis.addJsApi(new ThirdPartyLoginApi());
         }

         if (JsApiManager.getInstance().hasCallback("iOA_getUserInfo")) {
            jsApis.addJsApi(new UserInfoApi());
         }

         LogHub.log(LogLevel.info, TAG, "initJSAPI finish");
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // The guard covers an onCreate that stopped before the controller was created; otherwise the
      // web controller's delegate is told the activity is gone.
      if (EmptyUtils.isNotEmpty(this.webController)) {
         this.webController.delegate.onDestroy();
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      LogHub.log(LogLevel.info, TAG, "onOptionsItemSelected");
      // android.R.id.home is the toolbar navigation icon, which onPageStarted shows as back or
      // close.
      if (item.getItemId() == android.R.id.home) {
         // Once back=true has been seen, home only steps back in history and never closes, even
         // with no history left. Before that, it fires the registered back listener, if any, and
         // always finishes.
         if (this.canGoBackToPrevious) {
            if (this.webController.webView.canGoBack()) {
               this.webController.webView.goBack();
            }
         } else {
            int listenerId = getIntent().getIntExtra("l_b_c_l_i", 0);
            View.OnClickListener listener = H5ListenerRegistry.getInstance().backClickListeners.get(listenerId);
            if (listener != null) {
               listener.onClick(null);
            }

            finish();
         }
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onPause() {
      super.onPause();
      if (EmptyUtils.isNotEmpty(this.webController)) {
         this.webController.delegate.onPause();
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      if (EmptyUtils.isNotEmpty(this.webController)) {
         this.webController.delegate.onResume();
      }
   }

   public class ChromeClient extends AbsSafeWebChromeClient {
      public ChromeClient() {
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
         super.onProgressChanged(view, newProgress);
         H5ContainerActivity activity = H5ContainerActivity.this;
         // Progress ticks are where history changes show up, so both icons are re-tinted and both
         // buttons enabled to match. MEASURED_STATE_MASK is 0xff000000, opaque black, for a usable
         // button, and light grey marks one that is not.
         if (activity.webController.webView.canGoBack()) {
            activity.goBackIcon.setColorFilter(ViewCompat.MEASURED_STATE_MASK);
         } else {
            activity.goBackIcon.setColorFilter(Color.LTGRAY);
         }

         if (activity.webController.webView.canGoForward()) {
            activity.goForwardIcon.setColorFilter(ViewCompat.MEASURED_STATE_MASK);
         } else {
            activity.goForwardIcon.setColorFilter(Color.LTGRAY);
         }

         activity.goBackButton.setEnabled(activity.webController.webView.canGoBack());
         activity.goForwardButton.setEnabled(activity.webController.webView.canGoForward());
      }

      @Override
      public void onReceivedIcon(WebView view, Bitmap icon) {
         super.onReceivedIcon(view, icon);
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
         super.onReceivedTitle(view, title);
         // Blanks the title when the external controller's ruleValidator is set and, as a
         // WebEngine, has hideTitle on; otherwise the page title is shown.
         ControllerDelegate delegate =
            ((LifecycleComponent) H5ContainerActivity.this.webController.webView.getExternalController()).ruleValidator;
         if (delegate != null && ((WebEngine) delegate).hideTitle) {
            H5ContainerActivity.this.toolbarTitle.setText("");
            return;
         }

         H5ContainerActivity.this.toolbarTitle.setText(title);
      }
   }

   public class WebViewClient2 extends AbsSafeWebViewClient {
      public WebViewClient2() {
      }

      @Override
      public void onPageFinished(WebView view, String url) {
         super.onPageFinished(view, url);
         LogHub.log(LogLevel.error, H5ContainerActivity.TAG, "onPageFinished");
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
         super.onPageStarted(view, url, favicon);
         LogHub.log(LogLevel.info, H5ContainerActivity.TAG, "onPageStarted, url: " + url);
         // Any started URL containing back=true anywhere, for example in a query ending in
         // ?back=true, sets the flag for the rest of the activity's life; later URLs without it
         // leave it set.
         if (url.contains("back=true")) {
            H5ContainerActivity.this.canGoBackToPrevious = true;
         }

         H5ContainerActivity activity = H5ContainerActivity.this;
         // A back arrow is shown when home steps through history, and a close icon when home
         // closes the screen.
         activity.toolbar.setNavigationIcon(activity.canGoBackToPrevious ? DrawableIds.bar_back : DrawableIds.bar_close);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
         LogHub.log(LogLevel.error, H5ContainerActivity.TAG, "onReceivedSslError");
         // Cancelling the handler aborts the load of any page that has a certificate error.
         handler.cancel();
      }
   }
}
