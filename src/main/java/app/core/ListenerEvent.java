/*
 * An event pairing a key with a listener that takes a Network and a Boolean; both are null-checked
 * on construction.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.net.Network;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ListenerEvent extends Event {
    public final Object key;
    public final Function2<Network, Boolean, Unit> listener;

    public ListenerEvent(Object key, Function2<? super Network, ? super Boolean, Unit> listener) {
        super(null);
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.key = key;
        // Unchecked cast narrowing the wildcard type; erasure makes it a no-op at runtime.
        this.listener = (Function2<Network, Boolean, Unit>) listener;
    }
}
