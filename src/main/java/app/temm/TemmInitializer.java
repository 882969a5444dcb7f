package app.temm;

import android.app.Application;

import assist.AssistantPlugin;
import lifecycle2.ActivityStateListener;

import com.tencent.temm.basemodule.TemmApplication;

/**
 * Hands the base module's app-state callbacks (started count, state listeners, lifecycle
 * callbacks, the debug assistant plugin, application init) to AppStateManager.
 */
public class TemmInitializer {

    public interface Callbacks {
        int getStartedCount();

        void addStateListener(ActivityStateListener listener);

        void removeStateListener(ActivityStateListener listener);

        AssistantPlugin getAssistantPlugin();

        Application.ActivityLifecycleCallbacks getLifecycleCallbacks();

        void onApplicationInit(TemmApplication application);
    }

    public static volatile Callbacks callbacks;

    public TemmInitializer(Callbacks callbacks) {
        TemmInitializer.callbacks = callbacks;
    }
}
