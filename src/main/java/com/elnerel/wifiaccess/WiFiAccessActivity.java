/*
 * Runs an on-screen flow that installs a certificate-based Wi-Fi network for the SSID passed in
 * the launching intent and reports whether the phone joined it. A button tap calls startConfig,
 * which posts the device and user details to the server's certificate endpoint and hands the
 * returned certificate to WifiCertHelper. The main-thread handler shares retryCount with
 * startConfig and drives a timeout loop. The timeout either re-enables the saved network or shows
 * failure. A connectivity receiver shows success once the active connection is on the target SSID.
 * showSuccess and showFailure end the flow and cancel any pending handler messages.
 */
package com.elnerel.wifiaccess;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.log.AppLogger;

import app.auth2.CommonUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import app.resources2.ServerCertCallback;
import app.resources2.WifiAccessActivityCallback;
import app.resources2.WifiCertHelper;
import app.resources2.DrawableIds;
import app.resources2.ViewIds;
import app.resources2.LayoutRes2;
import app.resources2.StringRes;

import app.encrypt.NetRequest;
import app.encrypt.HttpMethod;
import app.encrypt.RequestDispatcher;

import ui.common.ContainerNavigator;
import app.codec.DeviceInfoUtils;
import app.log3.TextBuilders;

public class WiFiAccessActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "WiFiAccessActivity";
    /**
     * requestUrl is the server base that startConfig appends the certificate path to, and ssid
     * names the network to configure, match in the receiver and look up on retry; onCreate
     * overwrites both from intent extras.
     */
    public String requestUrl = "", ssid = "";
    public String deviceId, ticket,userId;
    public Dialog progressDialog;
    public TextView summaryText, tipsText;
    public Button operateButton, successButton, failButton;
	public ImageView logoImage;
	/**
	 * Counts enableNetwork calls made by the handler since the last startConfig, which resets it
	 * to 0; onFailed also resets it.
	 */
	public int retryCount = 0 ;

	public TextView problemHelpText;

	/**
	 * Message 1 is the timeout and message 2 is a connect request whose arg1 carries the network
	 * id; both run on the main looper, so they can touch the views directly.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) { //超时处理
				// 超时重试等失败处理
				AppLogger.info("WiFiAccessActivity", "配置超时");
				// Starting from startConfig's reset to 0, with nothing else changing it, the first
				// timeout schedules a connect that raises retryCount to 1. The next timeout
				// schedules another that raises it to 2, and the third timeout shows the failure.
				if (retryCount > 1){ //重试1次
					showFailure(WiFiAccessActivity.this, getApplication().getString(StringRes.wifi_config_timeout));
				}else {//未重试，就进行重试
					//根据上次连接wifi的ssid再获取网络id进行连接
					int netWorkId = WifiCertHelper.findNetworkIdBySsid(getApplicationContext(), ssid);
					if (netWorkId < 0 ){ //未配置,则显示获取失败
						showFailure(WiFiAccessActivity.this, getApplication().getString(StringRes.wifi_config_timeout));
					}else {
						TextBuilders.appendIntAndLog(TextBuilders.newBuilder(" 充实连接WiFi "), retryCount, "WiFiAccessActivity");
						// Clearing both message kinds first keeps only one connect and one timeout
						// pending, so a stale timeout cannot fire early against the new attempt.
						handler.removeMessages(1);
						handler.removeMessages(2);
						Message message = new Message() ;
						message.what = 2 ;
						message.arg1 = netWorkId;
						handler.sendMessageDelayed(message, 2*1000) ;
						// The new timeout comes 8 s after this point, which leaves about 6 s for
						// the association started 2 s from now.
						handler.sendEmptyMessageDelayed(1, 8*1000);
					}
				}
			}else if (msg.what == 2){ //连接路由器
				int netWorkId = msg.arg1;
				TextBuilders.logConcatInt("开始连接WiFi netWorkId ", netWorkId, TAG);
				// A negative id returns before retryCount is incremented, so it does not use up a
				// retry.
				if (netWorkId < 0){
					TextBuilders.logConcatInt("netWorkId 为负数 ", netWorkId, TAG);
					return;
				}

				retryCount ++ ;
				WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				boolean connectResult = wifiManager.enableNetwork(netWorkId, true);

				AppLogger.info(TAG, "开始连接WiFi netWorkId " + netWorkId + " enableNetwork result " + connectResult);
			}
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ContainerNavigator.applyLanguage(this, this.getApplication());
		setContentView(LayoutRes2.layout_wifi_access);
		findViewById(ViewIds.back_icon).setOnClickListener(this);
		TextView titleText = (TextView) findViewById(ViewIds.title);
		summaryText = (TextView) findViewById(ViewIds.summary);
		tipsText = (TextView) findViewById(ViewIds.tips);
		problemHelpText = (TextView) findViewById(ViewIds.problem_help_tips);
		logoImage = (ImageView) findViewById(ViewIds.logo);
		operateButton = (Button) findViewById(ViewIds.config_operate_button);
		operateButton.setOnClickListener(this);
		successButton = (Button) findViewById(ViewIds.config_success_button);
		successButton.setOnClickListener(this);
		failButton = (Button) findViewById(ViewIds.config_fail_button);
		failButton.setOnClickListener(this);

		// A missing extra leaves ssid null and the title and summary keep their layout text; the
		// receiver and retry lookup then receive null.
		ssid = getIntent().getStringExtra("wifi_ssid");
		if (ssid != null) {
			titleText.setText(getApplication().getString(StringRes.wifi_confi_title, ssid));
			summaryText.setText(getApplication().getString(StringRes.wifi_to_confi_summary, ssid));
		}

		requestUrl = getIntent().getStringExtra("cert_requestUrl");
		deviceId = getIntent().getStringExtra("deviceId");
		ticket = getIntent().getStringExtra("ticket");
		userId = getIntent().getStringExtra("userId");
		TextBuilders.appendAndLog(TextBuilders.newBuilder("onCreate ssid" ).append(ssid).append(" requestUrl ").append(requestUrl).append(" mdeviceId ").append(deviceId).append(" mUserId"), userId, TAG);

		// finish() does not stop this method, so the receiver below is still registered and is
		// later unregistered in onDestroy.
		if (TextUtils.isEmpty(requestUrl)) {
			AppLogger.info(TAG, "onCreate Finish 获取wifi证书日志为空 ");
			finish();
		}
		//监听网络变化，连接WiFi
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			// CONNECTIVITY_ACTION is how the activity learns that the newly enabled network came
			// up; any registration error is only printed.
			registerReceiver(networkReceiver, filter);
		}catch (Throwable t){
			t.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissProgress();
		try {
			unregisterReceiver(networkReceiver);
		}catch (Throwable t){
			t.printStackTrace();
		}
		// Removing the pending timeout stops the handler from running showFailure or reconnecting
		// after the activity is destroyed.
		handler.removeMessages(1);
	}

	/**
	 * Any connected state is checked against ssid through WifiCertHelper, so joining some other
	 * network does not count as success; any exception is printed and ignored.
	 */
	public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					AppLogger.info(TAG, "网络变化,收到WiFi连接事件");
					if (WifiCertHelper.isConnectedToSsid(getApplicationContext(), ssid)) {
						AppLogger.info(TAG, "网络变化,已配置");
						showSuccess(WiFiAccessActivity.this);
					}
				}

			}catch (Throwable t){
				t.printStackTrace();
			}
		}
	};

	public final void dismissProgress(){
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

    /**
     * Both message kinds are cancelled so that a later timeout or connect cannot replace the
     * success screen with a failure or another attempt.
     */
    public static void showSuccess(final WiFiAccessActivity activity) {
		activity.handler.removeMessages(1);
		activity.handler.removeMessages(2);
        activity.summaryText.setText(activity.getApplication().getString(StringRes.wifi_confi_success_summary));
        activity.tipsText.setVisibility(View.INVISIBLE);
        activity.successButton.setVisibility(View.VISIBLE);
        activity.operateButton.setVisibility(View.GONE);
        activity.failButton.setVisibility(View.GONE);
		activity.logoImage.setImageResource(DrawableIds.wifi_success);
		activity.problemHelpText.setVisibility(View.VISIBLE);
        activity.dismissProgress();
    }

    /**
     * The fail button left visible here also calls startConfig, so the user can restart the whole
     * flow from this screen.
     */
    public static void showFailure(final WiFiAccessActivity activity, String msg) {
		activity.handler.removeMessages(1);
		activity.handler.removeMessages(2);
		activity.summaryText.setText(activity.getApplication().getString(StringRes.wifi_confi_fail_summary));
        activity.tipsText.setVisibility(View.VISIBLE);
        activity.tipsText.setText(msg);
        activity.failButton.setVisibility(View.VISIBLE);
        activity.operateButton.setVisibility(View.GONE);
        activity.successButton.setVisibility(View.GONE);
		activity.logoImage.setImageResource(DrawableIds.wifi_error);
		activity.problemHelpText.setVisibility(View.GONE);
        activity.dismissProgress();
    }

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ViewIds.back_icon) {
			finish();
		} else if (id == ViewIds.config_operate_button) { // 完成配置
			AppLogger.info(TAG, "config_operate_button requestWiFiConfig");
			startConfig();
		} else if (id == ViewIds.config_success_button) {
			finish();
		} else if (id == ViewIds.config_fail_button) { // 重新配置
			AppLogger.info(TAG, "config_fail_button requestWiFiConfig");
			startConfig();
		}
	}

	/**
	 * The 12 s timeout is armed before the request and before the lock-screen check. Every failure
	 * path reaches showFailure, which cancels it again.
	 */
	public void startConfig() {
		retryCount = 0 ;
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 12*1000);
		HashMap<String, String> map = new HashMap<>();
		JSONObject json = new JSONObject();
		// Exceptions while building the JSON are swallowed, so any fields put before the error are
		// still sent.
		try {
			json.put("machinename", DeviceInfoUtils.getDeviceName(getApplicationContext()));
			json.put("userid", userId);
			json.put("deviceid", deviceId);
			json.put("mac", DeviceInfoUtils.getMacAddress(getApplicationContext()));
			json.put("os", 5);
			json.put("ticket", ticket);
			json.put("ssid", ssid);
		} catch (Throwable e) {
		}

		// The certificate endpoint is the intent's base URL plus this fixed path, joined with no
		// separator check.
		String wifiCertUrl = TextBuilders.appendTwo(new StringBuilder(), requestUrl, "/api/inac/ca/getcert");
		AppLogger.info(TAG, TextBuilders.newBuilderThree("requestWiFiConfig requestUrl " , wifiCertUrl, " userId ").append(userId).append("wifi ").append(ssid).toString());

		final WifiCertHelper certConfigHelper = new WifiCertHelper();
		String jsonBody = json.toString();

		// onFailed goes through handler.post so that showFailure runs on the main looper,
		// whichever thread the callback arrives on.
		final WifiAccessActivityCallback certCallback = new WifiAccessActivityCallback(WiFiAccessActivity.this) {
			@Override
			public void onFailed(final String errMsg) {
				TextBuilders.logConcatTwo(">>>>>>获取证书或者配置onFailure", errMsg, TAG);
				handler.post(new Runnable() {
					@Override
					public void run() {
						showFailure(WiFiAccessActivity.this, errMsg);
					}
				});
				retryCount = 0 ;
			}

			@Override
			public void onSuccess(String data) {
				try {
					AppLogger.info(TAG, "onGetCertSuccess 获取WiFi证书成功了");
					// The response must hold a "data" object with "ca", "cert" and "pwd" strings.
					// A missing key or bad Base64 is only logged, and the dialog then stays up
					// until the timeout message takes over.
					JSONObject jsonData = new JSONObject(data).getJSONObject("data");
					String rootcaBase64 = jsonData.getString("ca");
					String certBase64 = jsonData.getString("cert");
					String password = jsonData.getString("pwd");
					byte[] certBin = Base64.decode(certBase64, Base64.DEFAULT);
					AppLogger.info(TAG, "onGetCertSuccess configEapTlsWifi 配置和连接Wifi");
					AppLogger.info(TAG, "ca rootcaBase64 \n" + rootcaBase64 + "\n");
					AppLogger.info(TAG, "cert certBase64 length " + certBase64.length());

					// Only the client certificate is Base64-decoded; the CA is passed as the bytes
					// of its Base64 text in the platform default charset.
					int result = WifiCertHelper.installCertNetwork(getApplicationContext(), WiFiAccessActivity.this.ssid, password, certBin, rootcaBase64.getBytes());
					WifiCertHelper.notifyResult(result, this);
				} catch (Throwable e) {
					AppLogger.info(TAG, TextBuilders.newBuilder("onGetCertSuccess configEapTlsWifi").append(e.getMessage()).toString());
				}
			}
		};

		AppLogger.info(TAG, ">>>>>>onStart");
		progressDialog = CommonUtils.createLoadingDialog(WiFiAccessActivity.this, getApplication().getString(StringRes.config_wifi_progress));
		progressDialog.setCanceledOnTouchOutside(false);
		// The dialog cannot be dismissed by the user; only showSuccess, showFailure or onDestroy
		// close it.
		progressDialog.setCancelable(false);
		progressDialog.show();

		// 证书安装要求设置了锁屏密码
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// A missing KeyguardManager is treated the same as an unsecured lock screen, and both end
		// the flow at once through onFailed.
		if (!(keyguardManager != null && keyguardManager.isKeyguardSecure())) {
			certCallback.onFailed(getString(StringRes.wifi_config_lock_error));
			AppLogger.info("CertificationManager", "未设置锁屏密码，请先设置");
		} else {
			NetRequest request = new NetRequest();
			request.url = wifiCertUrl;
			// map is empty, so no query or form parameters are added; the data travels only in the
			// encoded JSON body.
			request.putParams(map);
			request.body = DeviceInfoUtils.encodeBody(jsonBody.getBytes());
			AppLogger.info("CertificationManager", "configureCert 发起请求");
			ServerCertCallback requestHandler = new ServerCertCallback(certConfigHelper, certCallback, this);
			AtomicInteger requestCounter = RequestDispatcher.requestSeq;
			request.method = HttpMethod.POST_JSON;
			// The response reaches certCallback through ServerCertCallback, which also holds
			// certConfigHelper and this activity.
			RequestDispatcher.requestNow(request, requestHandler);
		}
	}



}
