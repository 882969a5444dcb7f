/*
 * Routes each login-screen call to the login implementation that matches a persisted login
 * version. The constructor reads the version from MMKV (default 1), builds the matching
 * implementation and then wraps itself in a dynamic proxy. Almost every interface method forwards
 * to that proxy, whose handler sends the calls to the current implementation. The exceptions are
 * getStatus, which returns the version directly, and setStatusCode, which stores a new version and
 * swaps the implementation so later calls take the new path.
 */
package com.tencent.temm.mummodule.service;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.auth.LoginInfo;
import app.auth.LoginView;
import app.storage.LocalStorage;
import app.log.AppLogger;
import app.login2.LoginManager2;
import app.login3.LoginBridge;
import app.log3.TextBuilders;

import com.tencent.tmf.android.annotation.AutoService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

@AutoService(interfaces = LoginView.class)
public class LoginService implements LoginView {
    /**
     * Concatenates the interface's Class object, so the tag carries Class.toString() output rather
     * than a plain name.
     */
    public static final String TAG = "MUM_" + LoginView.class;

    /**
     * Built only after versionImpl exists. Forwarding methods use it instead of versionImpl, so a
     * version switch is picked up on the next call without the caller re-fetching anything.
     */
    public final LoginView proxy;
    public LoginView versionImpl;

    /**
     * Mirrors the "k_l_v" MMKV entry: 1 selects LoginManager2, 2 selects LoginBridge.
     */
    public int loginVersion;

    public LoginService() {
        int version = LocalStorage.Holder.INSTANCE.mmkv.getInt("k_l_v", 1);
        TextBuilders.logConcatInt("getLoginVersion: ", version, "MUM_MUMDao");
        loginVersion = version;
        AppLogger.info(TAG, "on construct, last version: " + loginVersion);
        // Must run before the proxy is used so the handler finds a non-null implementation for
        // versions 1 and 2.
        updateLoginImpl();

        InvocationHandler handler = new LoginInvocationHandler(this);
        // Proxies the interfaces declared directly by the runtime class, which for this class is
        // LoginView.
        proxy = (LoginView) Proxy.newProxyInstance(this.getClass().getClassLoader(), this.getClass().getInterfaces(),
                handler);
    }

    public static class LoginInvocationHandler implements InvocationHandler {
        public final LoginService service;

        public LoginInvocationHandler(LoginService service) {
            this.service = service;
        }

        @Override
        public Object invoke(Object target, Method method, Object[] args) throws Throwable {
            if (method == null) {
                return null;
            }
            String name = method.getName();
            // 登录版本的读写由 LoginService 自身处理，其余方法转发给当前版本的实现
            if (TextUtils.equals(name, "setStatusCode") || TextUtils.equals(name, "getStatus")) {
                // Dispatches to the service itself, so version state never reaches an
                // implementation even when the proxy receives these calls.
                return method.invoke(service, args);
            }
            LoginView impl = service.versionImpl;
            if (impl == null) {
                String returnType = method.getReturnType().getSimpleName();
                // With no implementation, a boolean method yields false and every other method
                // yields null.
                return TextUtils.equals(returnType, "boolean") ? Boolean.FALSE : null;
            }
            return method.invoke(impl, args);
        }
    }

    @Override
    public void setLeftClickListener(View.OnClickListener onClickListener) {
        proxy.setLeftClickListener(onClickListener);
    }

    @Override
    public void setRightClickListener(View.OnClickListener onClickListener) {
        proxy.setRightClickListener(onClickListener);
    }

    @Override
    public void setController(Marker marker) {
        proxy.setController(marker);
    }

    @Override
    public void setCallback(Callback callback) {
        proxy.setCallback(callback);
    }

    @Override
    public LoginInfo getUserInfo() {
        return proxy.getUserInfo();
    }

    @Override
    public void dismiss() {
        proxy.dismiss();
    }

    @Override
    public void setLoading(boolean isLoading) {
        proxy.setLoading(isLoading);
    }

    /**
     * Keeps the current instance when it already has the right type, so calling setStatusCode(1)
     * twice does not rebuild LoginManager2. Any version other than 1 or 2 leaves versionImpl as it
     * was.
     */
    public final void updateLoginImpl() {
        int version = this.loginVersion;
        if (version == 1) {
            if (versionImpl == null || !(versionImpl instanceof LoginManager2)) {
                versionImpl = new LoginManager2();
            }
        } else if (version == 2) {
            if (versionImpl == null || !(versionImpl instanceof LoginBridge)) {
                versionImpl = new LoginBridge();
            }
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        proxy.restoreState(savedInstanceState);
    }

    @Override
    public void startActivityForResult(Activity activity, int requestCode) {
        proxy.startActivityForResult(activity, requestCode);
    }

    @Override
    public int getStatus() {
        // Answered from the cached field without going through the proxy.
        return loginVersion;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        proxy.setCancelable(cancelable);
    }

    @Override
    public boolean isEnabled() {
        return proxy.isEnabled();
    }

    @Override
    public void showToast(String message) {
        proxy.showToast(message);
    }

    @Override
    public void setItems(List<String> keys) {
        proxy.setItems(keys);
    }

    @Override
    public void setDismissCallback(Callback callback) {
        proxy.setDismissCallback(callback);
    }

    @Override
    public void putCredentials(String key, String value) {
        proxy.putCredentials(key, value);
    }

    @Override
    public void setStatusCode(int version) {
        TextBuilders.logConcatInt("setLoginVersion, version: ", version, TAG);
        LocalStorage dao = LocalStorage.Holder.INSTANCE;
        AppLogger.info("MUM_MUMDao", "setLoginVersion, version: " + version);
        // Persisting before the swap means a new LoginService built later starts on this version.
        // For example, setStatusCode(2) stores 2, and the next constructor picks LoginBridge.
        dao.mmkv.putInt("k_l_v", version);
        loginVersion = version;
        updateLoginImpl();
    }
}
