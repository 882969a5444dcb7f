package app.core;

import app.util.DefaultConstructorMarker;

public abstract class Event {
    /**
     * The marker argument is ignored; it only selects this constructor.
     */
    public Event(DefaultConstructorMarker marker) {
    }

    public Event() {
    }
}
