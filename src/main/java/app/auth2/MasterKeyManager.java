/*
 * Requests the master key and certificate after login or ticket checks, through a lazily created
 * singleton. requestMasterKey gates on a stored re-request flag and then delegates to
 * requestMasterKeyAndCert. That method returns early unless double authentication is on and a
 * server public key is stored. It then posts a pool task that clears the flag and, when no master
 * secret exists, asks for the guid asynchronously and hands it to a PrivateKeyCertRequester.
 */
package app.auth2;

import android.text.TextUtils;

import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.companyconfig.NgnService;
import app.companyconfig.PrivateKeyCertRequester;
import app.crypto.keys.KeyManager;
import app.encrypt.ProxyHeaderUtils;
import enums.LocalStore;

public class MasterKeyManager {

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized MasterKeyManager getInstance() {
        if (instance == null) {
            instance = new MasterKeyManager();
        }
        return instance;
    }

    public static MasterKeyManager instance;

    /**
     * 请求主密钥和证书，本地标志为需要重新请求时才请求
     *
     * @param isOpen 为 false 时不处理
     */
    public void requestMasterKey(boolean isOpen) {
        if (!isOpen) {
            return;
        }
        // 获取本地是否需要重新 请求主密钥和证书
        boolean isNeed = KeyManager.InstanceHolder.instance.store.getBoolean("key_need_request_master_key_and_cert", false);
        // The flag defaults to false, so a device that never stored it skips the request.
        if (!isNeed) {
            return;
        }
        requestMasterKeyAndCert(true);
    }

    public void requestMasterKeyAndCert(boolean isOpen) {

        if (!isOpen) {
            return;
        }
        // 不开双向认证的情况下就不需要再请求了
        if (!ProxyHeaderUtils.isDoubleAuthEnabled()) {
            return;
        }
        // 是否存在服务公钥，不存在的话就不请求
        String serverPublicKey = LocalStore.Holder.INSTANCE.prefs.getString("key_server_public_key", "");
        // Returning here leaves the stored re-request flag untouched, so a later requestMasterKey
        // call can still trigger a request.
        if (TextUtils.isEmpty(serverPublicKey)) {
            return;
        }
        // The work runs on the shared thread pool under the task name "onLoginCallback", not on
        // the caller's thread.
        ServiceManager.with(ContextHolder.context).getService(IThreadPool.class).postTask(new Runnable() {
            @Override
            public void run() {
                // 把是否需要重新请求设置为false
                KeyManager keyManager = KeyManager.InstanceHolder.instance;
                // The flag is cleared before the secret is checked, so it is reset even when a
                // secret already exists and no certificate request is made.
                keyManager.store.putBoolean("key_need_request_master_key_and_cert", false);
                String masterSecret = keyManager.getMasterSecret();
                if (TextUtils.isEmpty(masterSecret)) {
                    // 本地没有主密钥时请求私钥证书
                    NgnService certRequestService = NgnService.NgnHolder.instance;
                    // The certificate request starts only once the guid callback fires.
                    GuidManager.GuidManagerHolder.instance.getGuidAsync(new PrivateKeyCertRequester(certRequestService));
                }
            }
        }, "onLoginCallback", 1);
    }

}
