/*
 * Wraps LiveData.observeForever in a Runnable so the registration can be posted to the main
 * thread, where LiveData requires observers to be added.
 */
package app.ngn;

import androidx.lifecycle.Observer;

public class ObserveForeverTask implements Runnable {
    public final NgnPolicyFetcher fetcher;
    public final Observer observer;

    public ObserveForeverTask(NgnPolicyFetcher ngnPolicyFetcher, Observer observer) {
        this.fetcher = ngnPolicyFetcher;
        this.observer = observer;
    }

    @Override
    public void run() {
        this.fetcher.policyLiveData.observeForever(this.observer);
    }
}
