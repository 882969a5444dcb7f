package check;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.check.CheckTask;

/**
 * A check's timeout: message 1, posted timeoutMs after the check starts, ends a check that has not
 * finished by then with what it has found so far.
 */
public class CheckHandler extends Handler {
    public final CheckTask task;

    public CheckHandler(CheckTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !task.isCompleted()) {
            task.finish();
        }
    }
}
