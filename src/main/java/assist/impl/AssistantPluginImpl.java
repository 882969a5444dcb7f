/*
 * Inserts one History row per created activity, holding the activity's class name, the event
 * "onCreate" and the creation time in milliseconds.
 */
package assist.impl;

import android.app.Activity;

import com.tencent.assistant.impl.cache.History;

import assist.AssistantPlugin;

/**
 * The open debug assistant's activity hook: records each created activity in its history table.
 */
public class AssistantPluginImpl implements AssistantPlugin {

    @Override
    public void onActivityCreate(Activity activity) {
        History history = new History();
        // The activity must be non-null, because getClass() on null throws.
        history.activity = activity.getClass().getName();
        history.event = "onCreate";
        history.createTime = System.currentTimeMillis();
        History.insert(history);
    }
}
