/*
 * An event holding one key; constructing it with a null key throws.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class KeyEvent2 extends Event {
    public final Object key;

    public KeyEvent2(Object key) {
        super(null);
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }
}
