/*
 * Handles one fetch result on the main thread: it stores the config when request_result is 0, runs
 * two follow-up CommonUtils steps, then notifies listeners.
 */
package app.compliance;

import android.os.Bundle;

import antivirus.config.ProtectionSettings;
import app.auth2.CommonUtils;
import app.log.AppLogger;

import java.util.Iterator;

public class ResultRunnable implements Runnable {
    public final Bundle bundle;
    public final FetchResultCallback fetchResultCallback;

    public ResultRunnable(FetchResultCallback fetchResultCallback, Bundle bundle) {
        this.fetchResultCallback = fetchResultCallback;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        try {
            int retCode = this.bundle.getInt("request_result");
            // Any other code keeps the previous config, which may still be null and is passed on
            // as it is.
            if (retCode == 0) {
                this.fetchResultCallback.fetcher.config = (ProtectionSettings)this.bundle.getSerializable("ComplianceConfig");
            }

            AppLogger.info("Main_IOAConfigFetcher", "realFetchIOAConfig 合规配置拉取回来 retCode = " + retCode + " ComplianceConfig " + this.fetchResultCallback.fetcher.config + " message = " + this.bundle.getString("ret_msg"));
            CommonUtils.syncClearIamLoginConfig();
            CommonUtils.triggerAppUpdateFromPrefs();
        } catch (Throwable ignored) {
        }

        // Errors above are swallowed, so listeners are still notified. A non-null callback comes
        // from fetch and is the only one told; a null one marks a timer or login refresh, which
        // goes to every registered listener.
        ComplianceConfigFetcher.FetchCallback callback = this.fetchResultCallback.callback;
        Iterator<ComplianceConfigFetcher.FetchCallback> iterator;
        if (callback != null) {
            callback.onConfigFetched(this.fetchResultCallback.fetcher.config);
        } else {
            if (this.fetchResultCallback.fetcher.callbacks.size() <= 0) {
                return;
            }

            iterator = this.fetchResultCallback.fetcher.callbacks.iterator();

            while(iterator.hasNext()) {
                ComplianceConfigFetcher.FetchCallback listener = iterator.next();
                if (listener != null) {
                    listener.onConfigFetched(this.fetchResultCallback.fetcher.config);
                }
            }
        }

    }
}
