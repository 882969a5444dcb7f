package app.core;

import app.util.Intrinsics;

import android.net.Network;

import t9.Unit;

import app.function.Function2;

public final class ListenerEvent extends Event {
    public final Object key;
    public final Function2<Network, Boolean, Unit> listener;

    public ListenerEvent(Object key, Function2<? super Network, ? super Boolean, Unit> listener) {
        super(null);
        Intrinsics.e(key, "key");
        Intrinsics.e(listener, "listener");
        this.key = key;
        // Unchecked cast; it holds because a listener that takes supertypes also accepts Network
        // and Boolean.
        this.listener = (Function2<Network, Boolean, Unit>) listener;
    }
}
