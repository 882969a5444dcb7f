/*
 * Abstract base of the event classes; both constructors ignore their argument and do nothing.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Event {
    public Event(DefaultConstructorMarker marker) {
    }

    public Event() {
    }
}
