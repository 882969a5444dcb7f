/*
 * Runs on the given Looper and, for message code 1, asks the loader for its configuration and then
 * schedules the next request; other codes are ignored.
 */
package app.companyconfig;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class RefreshHandler extends Handler {
    public final PolicyConfigLoader refresher;

    public RefreshHandler(PolicyConfigLoader refresher, Looper looper) {
        super(looper);
        this.refresher = refresher;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 1){
            refresher.requestConfig();
            refresher.scheduleNextRequest();
        }
    }
}
