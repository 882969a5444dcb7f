/*
 * Opens H5ContainerActivity with its options carried as intent extras. Callers get a Builder from
 * createBuilder, copy it in with apply, optionally set a listener and JS callbacks, then call
 * loadUrl or addButtons. Both of those first run prepareUrl, which, when a listener is set, knocks
 * NGN for the URL's host and blocks for up to 5 s, then build the intent with buildIntent and
 * start it. The activity reuses this class as a plain holder for the decoded extras, so its fields
 * double as the extra schema.
 */
package com.tencent.uem.h5container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.annotation.AutoService;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.uem.h5container.api.Builder;
import com.tencent.uem.h5container.api.IH5ContainerService;

import app.util2.AppUtils;
import app.vpn.service.LogHub;
import app.ui.click.H5ListenerRegistry;
import jsapi.JsApiManager;
import app.log.AppLogger;
import app.logging.LogLevel;
import net.ParsedUrl;
import app.companyconfig.H5ContainerListener;
import app.companyconfig.NgnService;
import app.log3.TextBuilders;
import app.core2.EmptyUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

@AutoService(
	interfaces = {IH5ContainerService.class}
)
public class H5ContainerService implements IH5ContainerService {
	public static final String TAG = TextBuilders.appendSimpleName(IH5ContainerService.class, TextBuilders.newBuilder("H5_"));
	public boolean enableBehavior;
	@ColorRes
	public int toolbarBgColor;
	@DrawableRes
	public int navigationIcon;
	@DrawableRes
	public int menuIcon;
	@ColorRes
	public int bottomBarBg;
	public int bottomBarVisible;
	@DrawableRes
	public int goBackIcon;
	@DrawableRes
	public int forwardIcon;
	@ColorRes
	public int indicatorColor;
	public boolean onlyFreshSetting;
	public String title;
	public String url;
	public String watermark;
	public boolean enableWaterMark;
	public boolean enableScreenShot;
	public boolean enableCopy;
	public String pkgName;
	public String initParams;
	// Assigned only by apply, and loadUrl and addButtons dereference it, so apply must run first.
	public WeakReference<Context> contextRef;
	// When non-null, prepareUrl performs the NGN knock; it must be an H5ContainerListener because
	// the knock reads its service.
	public IH5ContainerService.Listener callback;
	@LayoutRes
	public int errorLayoutId = -1;
	// Matches the activity's own default, but buildIntent sends -1 instead, which disables the
	// press-twice hint.
	public int interval = 2000;

	@Override
	public void loadUrl(String url) {
		// The URL is stored first because buildIntent reads it from the field; if the context has
		// been cleared, the call only logs.
		this.url = url;
		this.prepareUrl(url);
		Context context = this.contextRef.get();
		if (context != null) {
			context.startActivity(this.buildIntent(context));
		} else {
			AppLogger.error(TAG, "open url but context is null (" + url + ")");
		}
	}

	@Override
	public Builder createBuilder(Activity activity) {
		if (EmptyUtils.isEmpty(activity)) {
			throw new RuntimeException("activity can not be null!");
		}
		return new Builder(activity);
	}

	@Override
	public IH5ContainerService apply(Builder builder) {
		this.contextRef = builder.contextRef;
		this.enableBehavior = true;
		this.toolbarBgColor = builder.toolbarColor;
		this.navigationIcon = builder.closeIcon;
		this.menuIcon = builder.moreIcon;
		this.bottomBarBg = builder.bottomBarColor;
		this.bottomBarVisible = builder.mode;
		this.goBackIcon = builder.backIcon;
		this.forwardIcon = builder.forwardIcon;
		this.indicatorColor = builder.indicatorColor;
		this.errorLayoutId = -1;
		this.title = null;
		this.watermark = builder.watermarkText;
		this.enableWaterMark = false;
		this.enableScreenShot = false;
		this.enableCopy = false;
		this.pkgName = null;
		this.initParams = null;
		this.onlyFreshSetting = builder.showWatermark;
		return this;
	}

	@Override
	public void setListener(IH5ContainerService.Listener listener) {
		this.callback = listener;
	}

	@Override
	public void registerCallback(String name, IH5ContainerService.EventCallback eventCallback) {
		// Creates the shared map on first use, and registering the same name again replaces the
		// earlier callback; the activity checks this registry by name when it adds its JS APIs.
		JsApiManager manager = JsApiManager.getInstance();
		LogHub.log(LogLevel.info, JsApiManager.TAG, "registerCallback, JSAPIName: " + name + ", is callback null: false");
		if (manager.callbacks == null) {
			manager.callbacks = new HashMap<>();
		}

		manager.callbacks.put(name, eventCallback);
	}

	@Override
	public void addButtons(String url, View.OnClickListener backListener, View.OnClickListener menuListener) {
		Context context = this.contextRef.get();
		if (context != null) {
			this.url = url;
			this.prepareUrl(url);
			Intent intent = this.buildIntent(context);
			// The listeners are handed to the activity through the registry, keyed by their hash codes
			int menuListenerId = menuListener.hashCode();
			intent.putExtra("o_m_c_l_i", menuListenerId);
			H5ListenerRegistry menuRegistry = H5ListenerRegistry.getInstance();
			menuRegistry.menuClickListeners.put(menuListenerId, menuListener);
			int backListenerId = backListener.hashCode();
			intent.putExtra("l_b_c_l_i", backListenerId);
			H5ListenerRegistry backRegistry = H5ListenerRegistry.getInstance();
			backRegistry.backClickListeners.put(backListenerId, backListener);
			context.startActivity(intent);
		} else {
			AppLogger.error(TAG, "open url but context is null (" + url + ")");
		}
	}

	// The task is posted while the caller holds lock, and its notifyAll needs the same monitor, so
	// it cannot notify before wait releases the lock. wait then returns on notify or after 5000
	// ms, and the caller proceeds either way.
	public final void prepareUrl(String url) {
		if (this.callback != null) {
			Object lock = new Object();
			try {
				synchronized (lock) {
					// Knocks NGN for the URL's host on the thread pool and waits up to 5 s for it to finish
					ServiceManager.with(AppUtils.appContext).getService(IThreadPool.class).postTask(new Runnable() {
						@Override
						public void run() {
							ParsedUrl parsedUrl = ParsedUrl.parse(url);
							AppLogger.info(H5ContainerService.TAG,
									TextBuilders.newBuilder("open web view, url:").append(url).append(", 调用NGN敲门")
									.toString());
							IH5ContainerService.Listener listener = H5ContainerService.this.callback;
							String host = parsedUrl.host;
							int port = parsedUrl.port;
							// The knock uses the parsed host and port with scheme http; the
							// remaining arguments are fixed values.
							NgnService.knock(((H5ContainerListener) listener).service, host, port, "http", true, false, "WebView");
							try {
								synchronized (lock) {
									lock.notifyAll();
								}
							} catch (Exception e) {
								AppLogger.error(H5ContainerService.TAG,
										TextBuilders.newBuilder("open web view, url:").append(url)
										.append(", 调用NGN敲门失败 , notify err: ")
										.append(e.getMessage()).toString());
							}
						}
					}, "H5ContainerSpa", 1);
					lock.wait(5000L);
				}
			} catch (Exception e) {
				// Errors while posting or waiting are logged, and the launch still goes ahead.
				String tag = H5ContainerService.TAG;
				TextBuilders.logException(e, TextBuilders.newBuilderThree("open web view, url:", url, ", 调用NGN敲门失败 , notify err: "),
						tag);
			}
		}
	}

	// Every extra key here must match what H5ContainerActivity.onCreate reads. The interval is
	// always written as -1, so back presses with no page history go straight to the back listener
	// or the base back handling.
	public final Intent buildIntent(Context context) {
		Intent intent = new Intent(context, H5ContainerActivity.class);
		intent.putExtra("UI_ARGS_enableBehavior", this.enableBehavior);
		intent.putExtra("UI_ARGS_toolbarBgColor", this.toolbarBgColor);
		intent.putExtra("UI_ARGS_navigationIcon", this.navigationIcon);
		intent.putExtra("UI_ARGS_menuIcon", this.menuIcon);
		intent.putExtra("UI_ARGS_bottomBarBg", this.bottomBarBg);
		intent.putExtra("UI_ARGS_bottomBarVisible", this.bottomBarVisible);
		intent.putExtra("UI_ARGS_goBackIcon", this.goBackIcon);
		intent.putExtra("UI_ARGS_forwardIcon", this.forwardIcon);
		intent.putExtra("UI_ARGS_indicatorColor", this.indicatorColor);
		intent.putExtra("UI_ARGS_errorLayoutId", this.errorLayoutId);
		intent.putExtra("UI_ARGS_onlyFreshSetting", this.onlyFreshSetting);
		intent.putExtra("DATA_ARGS_interval", -1);
		intent.putExtra("DATA_ARGS_title", this.title);
		intent.putExtra("DATA_ARGS_url", this.url);
		intent.putExtra("DATA_ARGS_watermark", this.watermark);
		intent.putExtra("DATA_ARGS_enableWaterMark", this.enableWaterMark);
		intent.putExtra("DATA_ARGS_enableScreenShot", this.enableScreenShot);
		intent.putExtra("DATA_AEGS_enableCopy", this.enableCopy);
		intent.putExtra("DATA_AEGS_pkgName", this.pkgName);
		intent.putExtra("DATA_AEGS_initParams", this.initParams);
		return intent;
	}
}
