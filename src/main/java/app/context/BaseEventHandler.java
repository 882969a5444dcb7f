/*
 * Extends ListenerAdapter with an onItem that ignores both the event id and the RiskResult, so
 * subclasses need override only other callbacks.
 */
package app.context;

import app.scan.model.RiskResult;
import app.scan.ListenerAdapter;

public abstract class BaseEventHandler extends ListenerAdapter {
    @Override
    public void onItem(int eventId, RiskResult result) {
    }
}
