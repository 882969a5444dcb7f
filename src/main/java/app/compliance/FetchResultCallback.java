/*
 * Adapts the network service's result for the fetcher by posting each result bundle as a
 * ResultRunnable on the fetcher's main-looper handler, along with the caller's callback, which may
 * be null.
 */
package app.compliance;

import android.os.Bundle;

import app.companyconfig.NgnService;

public class FetchResultCallback implements NgnService.ResultCallback {
    public final ComplianceConfigFetcher.FetchCallback callback;
    public final ComplianceConfigFetcher fetcher;

    public FetchResultCallback(ComplianceConfigFetcher fetcher, ComplianceConfigFetcher.FetchCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle bundle) {
        this.fetcher.handler.post(new ResultRunnable(this, bundle));
    }
}
