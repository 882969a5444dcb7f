/*
 * Drives the periodic refresh: each message 1 sends a policy request with no callback, reads the
 * interval again and re-posts itself, so the tick repeats until message 1 is removed. Other
 * messages are ignored.
 */
package app.compliance;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class RefreshHandler extends Handler {
    public final ComplianceConfigFetcher owner;

    public RefreshHandler(ComplianceConfigFetcher fetcher, Looper looper) {
        super(looper);
        this.owner = fetcher;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            this.owner.requestConfig(null);
            this.owner.updateRefreshInterval();
            this.owner.handler.removeMessages(1);
            this.owner.handler.sendEmptyMessageDelayed(1, this.owner.refreshIntervalMs);
        }

    }
}
