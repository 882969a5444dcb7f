/*
 * AppInitializer calls this once for each created, non-null activity.
 */
package assist;

import android.app.Activity;

/**
 * The debug assistant's hook into each activity that a screen base creates.
 */
public interface AssistantPlugin {
    void onActivityCreate(Activity activity);
}
