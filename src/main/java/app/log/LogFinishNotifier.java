/*
 * Closes the collector's loading dialog and shows the finish toast; it is handed to the main
 * thread once the zip has been written.
 */
package app.log;

import android.widget.Toast;

import app.auth2.CommonUtils;
import app.resources4.StringRes;
import app.util2.AppUtils;

public class LogFinishNotifier implements Runnable {
    public LogFinishNotifier(LogCollector collector) {
        this.collector = collector;
    }
    @Override
    public void run() {
        CommonUtils.dismissDialogSafely(collector.dialog);
        AppUtils.showToastOnMain(collector.context.getString(StringRes.log_dialog_finish), Toast.LENGTH_LONG);
    }
    public final LogCollector collector;
}
