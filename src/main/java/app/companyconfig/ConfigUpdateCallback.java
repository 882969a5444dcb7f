/*
 * Ends each refresh cycle: it sets configChanged to true only for result 0 with a changed config,
 * then always queues the next ten-minute check.
 */
package app.companyconfig;

import android.os.Bundle;

public class ConfigUpdateCallback implements NgnService.ResultCallback {
    public final CompanyConfigManager manager;

    public ConfigUpdateCallback(CompanyConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Bundle data) {
        int requestResult = data.getInt("request_result");
        boolean configChange = data.getBoolean("ret_config_change", false);
        if (requestResult == 0 && configChange) {
            this.manager.configChanged.postValue(true);
        }
        this.manager.scheduleConfigUpdate();
    }
}
