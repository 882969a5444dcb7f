/*
 * Forwards each created activity to the assistant plugin returned by TemmInitializer's registered
 * callbacks, and does nothing when either one is absent.
 */
package appinit;

import android.app.Activity;

import app.temm.TemmInitializer;
import assist.AssistantPlugin;

/**
 * Per-activity start hook of the screen bases: while the debug assistant is open, its plugin is
 * attached to each new activity.
 */
public class AppInitializer {

    public static void onActivityCreate(Activity activity) {
        // Read once into a local, so the null check and the later use see the same callbacks.
        TemmInitializer.Callbacks callbacks = TemmInitializer.callbacks;
        if (callbacks == null || activity == null) {
            return;
        }
        AssistantPlugin plugin = callbacks.getAssistantPlugin();
        if (plugin != null) {
            plugin.onActivityCreate(activity);
        }
    }
}
