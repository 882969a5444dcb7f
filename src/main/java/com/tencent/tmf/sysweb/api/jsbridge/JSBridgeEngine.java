/*
 * Connects JsBridge engines that run in separate processes of one app. init keeps the context
 * weakly and registers a receiver that is guarded by a permission. setRemoteService broadcasts a
 * service class name and the sender's process name. Every other process that received the
 * broadcast binds that service. Once connected, the engine links to binder death, registers its
 * own JsBridgeService binder under its process name, and replays every locally added HostJsApi
 * method name. nativeCallJs and broadcastJsEvent then forward over the controller; all IPC
 * failures, including calls made before any connection exists, are caught and only logged.
 */
package com.tencent.tmf.sysweb.api.jsbridge;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.tmf.sysweb.api.ipc.AbsRemoteService;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.HostJsApi;

import app.adapter.JsonParams;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.core2.EmptyUtils;
import app.core2.Lazy;
import app.core2.LogUtils;
import app.core2.ThreadPoolHelper;

import app.util2.AppUtils;

import app.jsbridge.JsBridgeService;

import app.log3.TextBuilders;

import app.belderel.IIpcCallback;
import app.belderel.IRemoteJsController;

/**
 * JsBridge引擎 客户端
 */
public class JSBridgeEngine {
    /**
     * Extra key holding the canonical class name of the service that receiving processes should
     * bind.
     */
    public final static String PARAMS_SERVICE_CLASS = "params_service_class";
    /**
     * Extra key holding the sender's process name, so the receiver can drop broadcasts sent by its
     * own process.
     */
    public final static String PARAMS_CURRENT_PROCESS = "params_current_process";
    public final static String ACTION_CONNECT_TO_WEB_SERVICE = "connect_to_web_service";

    /**
     * Overwritten by each received broadcast, then loaded by name in bindRemoteWebServie.
     */
    private String mRemoteServiceClassPath;

    /**
     * Null until onServiceConnected, and null again after a disconnect or binder death; calls made
     * while it is null throw and are swallowed by their catch blocks.
     */
    private IRemoteJsController mIRemoteJsController;

    private WeakReference<Context> mContextReference;
    private InnerReceiver mReceiver;
    /**
     * Keyed by HostJsApi.method(), so adding a second api with the same method replaces the first;
     * every entry is pushed to the remote side on each new connection.
     */
    private Map<String, HostJsApi> mJsApis = new HashMap<>();

    private static Lazy<JSBridgeEngine> gDefault = new Lazy<JSBridgeEngine>() {

        @Override
        public JSBridgeEngine create() {
            return new JSBridgeEngine();
        }
    };

    private JSBridgeEngine() {
    }

    public static JSBridgeEngine get() {
        return gDefault.get();
    }

    /**
     * Must run before any other method, because they all dereference mContextReference, which is
     * set only here.
     */
    public static void init(Context context) {
        AppUtils.appContext = context;
        gDefault.get().initJsBridgeEngine(context);
    }

    private void initJsBridgeEngine(Context context) {
        mContextReference = new WeakReference<>(context);
        registReciever();
    }

    private void registReciever() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_CONNECT_TO_WEB_SERVICE);
            mReceiver = new InnerReceiver();
            // The permission argument lets only senders holding it reach this receiver; a failure
            // here is logged and leaves the receiver unregistered.
            mContextReference.get().registerReceiver(mReceiver, filter, "permission_sysweb_inner_brocast", null);
        } catch (Throwable e) {
            Log.e("SafeWeb", TextBuilders.newBuilder("exception：").append(e.getMessage()).toString());
        }
    }

    /**
     * Sends the announcement on a pool thread; a clazz that EmptyUtils treats as empty sends
     * nothing.
     */
    public void setRemoteService(final Class<? extends AbsRemoteService> clazz) {
        if (EmptyUtils.isNotEmpty(clazz)) {
            Callable callable = new Callable() {

                @Override
                public Object call() {
                    Intent intent = new Intent(ACTION_CONNECT_TO_WEB_SERVICE);

                    intent.putExtra(PARAMS_SERVICE_CLASS, clazz.getCanonicalName());
                    intent.putExtra(PARAMS_CURRENT_PROCESS, AppUtils.getCachedCmdlineName(mContextReference.get()));

                    // Passing the permission here also requires it of the receivers, so both sides
                    // must hold it.
                    mContextReference.get().sendBroadcast(intent, "permission_sysweb_inner_brocast");
                    return null;
                }
            };
            ThreadPoolHelper.instance.get().executor.submit(callable);
        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not already running; a class that cannot be
     * found or a failed bind is only logged.
     */
    private void bindRemoteWebServie() {
        try {
            Class mClass = Class.forName(mRemoteServiceClassPath);
            Intent intent = new Intent(mContextReference.get(), mClass);
            mContextReference.get().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            LogUtils.logError("SafeWeb", "bind service exception:", e);
        }
    }

    public void addJsApi(HostJsApi jsapi) {
        mJsApis.put(jsapi.method(), jsapi);
    }

    public HostJsApi findJsApi(String method) {
        return mJsApis.get(method);
    }

    /**
     * If no controller is connected, the resulting exception is logged and callback is never
     * invoked.
     */
    public void nativeCallJs(String method, final ValueCallback<String> callback, String... args) {
        try {
            mIRemoteJsController.nativeCallJs(method, new IIpcCallback.IpcCallbackStub() {

                @Override
                public void onResult(String result) throws RemoteException {
                    // The remote result is dropped when the caller passed no callback.
                    if (EmptyUtils.isNotEmpty(callback)) {
                        callback.onReceiveValue(result);
                    }
                }
            }, args);
        } catch (Throwable e) {
            LogUtils.logError("SafeWeb", "ipc nativeCallJs exception:", e);
        }
    }

    public void broadcastJsEvent(String event, JsonParams params) {
        try {
            // The parameters cross the process boundary as their toString() text.
            mIRemoteJsController.broadcastJsEvent(event, params.toString());
        } catch (Throwable e) {
            LogUtils.logError("SafeWeb", "ipc broadcastJsEvent exception:", e);
        }
    }


    private void addRemoteJsApi(HostJsApi jsapi) {
        try {
            // Only the method name travels, tagged with this process's name; the HostJsApi object
            // itself stays local.
            mIRemoteJsController.addJsApi(AppUtils.getCachedCmdlineName(mContextReference.get()), jsapi.method());
        } catch (Throwable e) {
            LogUtils.logError("SafeWeb", "ipc addJsApi exception:", e);
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIRemoteJsController = IRemoteJsController.RemoteJsControllerStub.asInterface(service);

            try {
                // Clearing the reference on death makes later calls fail fast into their catch
                // blocks instead of reaching a dead binder.
                mIRemoteJsController.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        Log.println(Log.WARN, "SafeWeb", "Web进程挂了");
                        mIRemoteJsController.asBinder().unlinkToDeath(this, 0);
                        mIRemoteJsController = null;
                    }
                }, 0);
            } catch (Throwable e) {
                LogUtils.logError("SafeWeb", "linkToDeath exception：", e);
            }

            try {
                // This process's binder is registered first, then the apis that were added before
                // the connection are replayed; a failure part way through skips the remaining
                // apis.
                mIRemoteJsController.registBinder(AppUtils.getCachedCmdlineName(mContextReference.get()), JsBridgeService.get().asBinder());

                for (String method : mJsApis.keySet()) {
                    addRemoteJsApi(mJsApis.get(method));
                }
            } catch (Throwable e) {
                LogUtils.logError("SafeWeb", "向Web进程注册JsBridge发生异常：", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIRemoteJsController = null;
        }
    };

    /**
     * Exceptions are ignored, for example when the receiver was never registered.
     */
    public void onDestroy() {
        try {
            mContextReference.get().unregisterReceiver(mReceiver);
        } catch (Throwable exp) {
        }
    }

    public class InnerReceiver extends BroadcastReceiver {

        private InnerReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                String currentProcess = intent.getStringExtra(PARAMS_CURRENT_PROCESS);

                // Stored before the action is checked, so this runs on every delivered intent.
                mRemoteServiceClassPath = intent.getStringExtra(PARAMS_SERVICE_CLASS);

                if (ACTION_CONNECT_TO_WEB_SERVICE.equals(action)) {
                    // A process never binds its own announced service: a broadcast from process
                    // "a" is ignored in "a" but makes process "b" bind.
                    if (TextUtils.equals(currentProcess, AppUtils.getCachedCmdlineName(context))) {
                        return;
                    }

                    bindRemoteWebServie();
                }
            } catch (Throwable e) {
            }
        }
    }
}
