// Stand-in for the database engine's cancellation signal (the maker's SDK, not served here):
// cancel() marks it and tells the listener; operations given the signal stop when it is set.
package app.cancellation;

import android.os.OperationCanceledException;

/**
 * A listener set after cancel() never runs here; Android's CancellationSignal runs it at once.
 */
public class CancelSignal {
    public interface OnCancelListener {
        void onCancel();
    }

    private boolean canceled;
    private OnCancelListener listener;

    public void cancel() {
        OnCancelListener l;
        synchronized (this) {
            if (canceled) {
                return;
            }
            canceled = true;
            l = listener;
        }
        if (l != null) {
            l.onCancel();
        }
    }

    public synchronized void setOnCancelListener(OnCancelListener listener) {
        this.listener = listener;
    }

    public synchronized void throwIfCanceled() {
        if (canceled) {
            throw new OperationCanceledException();
        }
    }
}
