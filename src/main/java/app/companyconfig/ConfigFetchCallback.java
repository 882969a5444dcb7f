/*
 * Passes the first config reply from the handler's refresh request to
 * CompanyConfigManager.handleConfigResponse, together with the callback that receives the final
 * result.
 */
package app.companyconfig;

import android.os.Bundle;

public class ConfigFetchCallback implements NgnService.ResultCallback {
    public final CompanyConfigManager manager;
    public final NgnService.ResultCallback callback;

    public ConfigFetchCallback(CompanyConfigManager manager, NgnService.ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle data) {
        CompanyConfigManager.handleConfigResponse(this.manager, data, this.callback);
    }
}
