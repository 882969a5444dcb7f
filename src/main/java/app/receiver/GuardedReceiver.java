/*
 * Base broadcast receiver that runs the subclass's handleReceive and discards any Throwable it
 * throws.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GuardedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // Errors and runtime exceptions from handleReceive are caught and dropped without
            // logging, so they never leave onReceive.
            handleReceive(context, intent);
        } catch (Throwable th) {
        }
    }

    public abstract void handleReceive(Context context, Intent intent);

}
