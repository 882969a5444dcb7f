/*
 * Broadcast receiver that passes every received context and intent to a callback given at
 * construction, so the whole reaction to a broadcast lives in that callback.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function2;

public final class ConnectivityReceiver extends BroadcastReceiver {
    public final Function2 callback;

    public ConnectivityReceiver(Function2 callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both arguments are null-checked first, so the callback never receives null.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        this.callback.invoke(context, intent);
    }
}
