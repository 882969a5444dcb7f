/*
 * Singleton that checks with the server whether this device is authorized, and schedules the next
 * check itself. requestAuth posts a request carrying the stored guid and mid. Its callback passes
 * a successful reply to applyAuthResult, which saves company details and the registered and
 * authorized flags, and then calls scheduleCheck. Every check goes through one main-looper handler
 * and one message code, and each scheduling first removes the pending one, so at most one check is
 * queued. lastAuthCheckTime, shared by requestAuth and reset, lets calls within 150 s skip the
 * network while authorized.
 */
package app.auth2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth.LoginInfo;
import app.auth.LoginView;
import app.companyconfig.NgnService;
import app.companyconfig.ServerUrlManager;
import app.log.AppLogger;
import app.ngn.NgnService2;
import app.colors.StringRes;
import enums.LocalStore;
import app.log3.TextBuilders;
import app.util2.AppUtils;

import java.util.List;

import org.json.JSONObject;

public class DeviceAuthManager
{
	/**
	 * Wall-clock ms when a check last passed the recent-check shortcut. Zero after reset, so the
	 * next requestAuth always goes through.
	 */
	public long lastAuthCheckTime = 0L;
	public Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg == null)
			{
				return;
			}
			switch (msg.what)
			{
				case MSG_SCHEDULE_AUTH:
					requestAuth();
					break;
				default:
					break;
			}
		}
	};

	public static interface Holder
	{
		/**
		 * Interface fields are implicitly static final. The single instance is created on first
		 * access to Holder.
		 */
		DeviceAuthManager INSTANCE = new DeviceAuthManager();
	}

	private DeviceAuthManager()
	{
	}

	public void requestAuth()
	{
		// The request is skipped only when both of these hold: the last check was under 150 s ago
		// (half of CHECK_INTERVAL), and the device is already authorized. For example, 60 s after
		// a check on an authorized device, the next check is simply pushed 5 minutes out.
		if (System.currentTimeMillis() - lastAuthCheckTime < MAX_DEVIECE_AUTH_INTERVAL && this.isAuthorized())
		{
			scheduleCheck(CHECK_INTERVAL);
			return;
		}
		lastAuthCheckTime = System.currentTimeMillis();
		String guid = GuidManager.GuidManagerHolder.instance.getGuid();
		String mid = LocalStore.Holder.INSTANCE.getMid();
		if (TextUtils.isEmpty(mid))
		{
			AppLogger.info("Main_DeviceAuth", "设备授权, checkDeviceAuth mid is null");
			scheduleCheck(CHECK_INTERVAL);
			return;
		}
		if (handler.hasMessages(MSG_SCHEDULE_AUTH))
		{
			handler.removeMessages(MSG_SCHEDULE_AUTH);
		}
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("msg", "hello");
		}
		catch (Exception e)
		{
		}
		String postContent = jsonObject.toString();
		NgnService ngnService = NgnService.NgnHolder.instance;
		NgnService.ResultCallback onDeviceAuth = new NgnService.ResultCallback()
		{
			@Override
			public void onResult(Bundle bundle)
			{
				int code = -1;
				String msg = "";
				try
				{
					code = bundle.getInt("request_result");
					msg = bundle.getString("ret_msg", "");
					int delay;
					if (code == 0)
					{
						AppLogger.info("Main_DeviceAuth", "设备授权, checkDeviceAuth 请求成功 retMsg = " + msg);
						applyAuthResult(DeviceAuthManager.this, msg);
						// The next check comes after 1 hour once authorized, else after 5
						// minutes.
						delay = DeviceAuthManager.this.isAuthorized() ? CHECK_INTERVAL_LONG : CHECK_INTERVAL;
					}
					else
					{
						AppLogger.info("Main_DeviceAuth", "设备授权, checkDeviceAuth 授权失败, bundle = " + bundle + ", 设备未授权");
						delay = CHECK_INTERVAL;
						if (!DeviceAuthManager.this.isAuthorized())
						{
							// Timeout and unknown-host failures get a localized message.
							// Otherwise, if msg is JSON with an integer Status, it is shortened to
							// that status: a reply with Status 6 shows as "status: 6".
							if (msg != null && (msg.contains("java.net.SocketTimeoutException") || msg.contains("java.net.UnknownHostException")))
							{
								msg = ContextHolder.context.getString(StringRes.socket_timeout_exception);
							}
							else
							{
								// keep the raw message when it is not JSON
								try
								{
									JSONObject retJson = new JSONObject(msg);
									msg = "status: " + retJson.getInt("Status");
								}
								catch (Exception e)
								{
								}
							}
							AppUtils.showToastOnMain(ContextHolder.context.getString(StringRes.register_or_auth_error) + "\n[code: " + code + ", " + msg + "]", Toast.LENGTH_LONG);
						}
					}
					// Each reply handled without error schedules the next check. The catch path
					// below only logs and, while unauthorized, shows a toast; it schedules
					// nothing.
					DeviceAuthManager.this.scheduleCheck(delay);
				}
				catch (Exception e)
				{
					AppLogger.error("Main_DeviceAuth", TextBuilders.newBuilder("设备授权, checkDeviceAuth onFinish err: ").append(Log.getStackTraceString(e)).append(", 设备未授权").toString());
					if (!DeviceAuthManager.this.isAuthorized())
					{
						AppUtils.showToastOnMain(ContextHolder.context.getString(StringRes.register_or_auth_error) + "\n[" + e.getMessage() + "]", Toast.LENGTH_LONG);
					}
				}
			}
		};
		ServerUrlManager serverUrlManager = ServerUrlManager.Holder.instance;
		// Command 40006002, the guid and the mid form the request path, which buildUrls combines
		// with the short-connection server list. The same three values also go into the request
		// headers.
		List urls = serverUrlManager.buildUrls(String.format("/cmd.cgi?cmd=%1$d&guid=%2$s&mid=%3$s", 40006002, guid, mid).trim(), serverUrlManager.getShortConnServers());
		AppLogger.info("Main_NetworkService", "设备授权, checkDeviceAuth 请求url = " + urls);
		ngnService.sendPostRequest(6002, urls, serverUrlManager.buildRequestHeaders(40006002, guid, mid), postContent, onDeviceAuth);
	}

	/**
	 * True only when the stored auth flag (default false) is set and a non-empty mid is stored.
	 * Each call logs both values.
	 */
	public boolean isAuthorized()
	{
		LocalStore localStore = LocalStore.Holder.INSTANCE;
		boolean auth = localStore.prefs.getBoolean("key_device_auth_state", false);
		AppLogger.info("Main_MainDao", "isDeviceAuthState isAuth = " + auth);
		String mid = localStore.getMid();
		AppLogger.info("Main_DeviceAuth", "isAuth auth = " + auth + " mid = " + mid);
		return auth && !TextUtils.isEmpty(mid);
	}

	/**
	 * Cancels the pending check and zeroes lastAuthCheckTime, so the next requestAuth cannot take
	 * the recent-check shortcut.
	 */
	public void reset()
	{
		handler.removeMessages(MSG_SCHEDULE_AUTH);
		lastAuthCheckTime = 0L;
	}

	/**
	 * Replaces any pending check with one that runs requestAuth after delay ms on the main looper.
	 */
	public final void scheduleCheck(int delay)
	{
		handler.removeMessages(MSG_SCHEDULE_AUTH);
		Message msg = handler.obtainMessage();
		msg.what = MSG_SCHEDULE_AUTH;
		handler.sendMessageDelayed(msg, delay);
	}

	/**
	 * Status, CompanyName and CompanyId are all read before anything is stored. A reply that lacks
	 * one of them, or is not JSON, throws inside the try, the exception is swallowed, and nothing
	 * changes. Company name and id are saved for every parsed status; a Status other than 1, 4, 5,
	 * 6 or 7 changes nothing else.
	 */
	public static void applyAuthResult(DeviceAuthManager deviceAuthManager, String retMsg)
	{
		try
		{
			JSONObject retJson = new JSONObject(retMsg);
			int status = retJson.getInt("Status");
			String companyName = retJson.getString("CompanyName");
			String companyId = retJson.getString("CompanyId");
			AppLogger.info("Main_DeviceAuth", "auth state = " + status + ", companyName = " + companyName + ", companyId = " + companyId);
			LocalStore.Holder.INSTANCE.setCompanyName(companyName);
			LocalStore.Holder.INSTANCE.setCompanyId(companyId);

			// Registered but not authorized: both flags are saved, the pending check is cleared,
			// and a new check is set 5 minutes out.
			if (status == 4)
			{
				AppLogger.info("Main_DeviceAuth", "设备授权, checkDeviceAuth 已注册，未授权");
				LocalStore.Holder.INSTANCE.setRegistered(true);
				LocalStore.Holder.INSTANCE.setAuthorized(false);
				CommonUtils.triggerUpdateCheck(true, false);
				deviceAuthManager.reset();
				deviceAuthManager.scheduleCheck(CHECK_INTERVAL);
			}
			else if (status == 5)
			{
				LocalStore.Holder.INSTANCE.setRegistered(true);
				LocalStore.Holder.INSTANCE.setAuthorized(true);
				CommonUtils.triggerUpdateCheck(true, true);
				LoginView loginView = ServiceManager.with(ContextHolder.context).getService(LoginView.class);
				LoginInfo user = loginView.getUserInfo();
				if (user != null && !TextUtils.isEmpty(user.avatar))
				{
					loginView.setLoading(true);
				}
				app.ngn.NgnService ngnService2 = app.ngn.NgnService.ServiceHolder.instance;
				synchronized (ngnService2)
				{
					ngnService2.ticket = null;
				}
				NgnService2.InstanceHolder.instance.scheduleKeyExchange("mid注册");
				CommonUtils.syncCompanyInfoToModule();
				CommonUtils.fetchIOAPolicyBeforeLogin();
			}
			else if (status == 7 || status == 6 || status == 1)
			{
				LocalStore.Holder.INSTANCE.setRegistered(false);
				LocalStore.Holder.INSTANCE.setAuthorized(false);
				CommonUtils.triggerUpdateCheck(false, false);
				LocalStore.Holder.INSTANCE.setMid("");
				deviceAuthManager.reset();
				DeviceRegister.DeviceRegisterHolder.instance.register();
			}
		}
		catch (Exception e)
		{
		}
	}

	private static final int CHECK_INTERVAL = 5 * 60 * 1000;
	private static final int CHECK_INTERVAL_LONG = 60 * 60 * 1000;
	private static final long MAX_DEVIECE_AUTH_INTERVAL = CHECK_INTERVAL / 2;
	private static final int MSG_SCHEDULE_AUTH = 2000;
}
