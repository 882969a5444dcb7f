/*
 * Forwards a config reply bundle to CompanyConfigManager.handleConfigResponse, together with the
 * manager and the callback that should receive the final outcome.
 */
package app.companyconfig;

import android.os.Bundle;

public class ConfigResultForwarder implements NgnService.ResultCallback {
    public final CompanyConfigManager manager;
    public final NgnService.ResultCallback callback;

    public ConfigResultForwarder(CompanyConfigManager manager, NgnService.ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle data) {
        CompanyConfigManager.handleConfigResponse(this.manager, data, this.callback);
    }
}
