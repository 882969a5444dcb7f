/*
 * Delivers a config outcome to a callback as a Bundle holding request_result, an empty ret_msg and
 * ret_config_change. It is posted to the manager's main-looper handler, so the callback runs on
 * that thread.
 */
package app.companyconfig;

import android.os.Bundle;

public class ConfigResultNotifier implements Runnable {
    public final int code;
    public final boolean changed;
    public final NgnService.ResultCallback callback;

    public ConfigResultNotifier(CompanyConfigManager manager, int code, boolean changed, NgnService.ResultCallback callback) {
        this.code = code;
        this.changed = changed;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bundle result = new Bundle();
        result.putInt("request_result", this.code);
        result.putString("ret_msg", "");
        result.putBoolean("ret_config_change", this.changed);
        this.callback.onResult(result);
    }
}
