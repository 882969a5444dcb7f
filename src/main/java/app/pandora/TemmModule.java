/*
 * Starts TemmInitializer when the module attaches by handing it a set of callbacks. One
 * ActivityLifecycleTracker, created along with the callbacks object, is returned as the lifecycle
 * callbacks. The same tracker answers the started count and holds the state listeners, so the
 * object registered for lifecycle events is the one that keeps the count and the listener list. On
 * application init, the callbacks register a locale-change receiver and save the current system
 * language. The initializer is not kept after construction, and detach does nothing.
 */
package app.pandora;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import app.component.Component;
import app.temm.TemmInitializer;
import assist.AssistantPlugin;
import assist.impl.AssistantPluginImpl;
import lifecycle2.ActivityLifecycleTracker;
import lifecycle2.ActivityStateListener;
import ui.common.ContainerNavigator;

import com.tencent.assistant.api.Assistant;
import com.tencent.temm.basemodule.TemmApplication;
import com.tencent.tmf.android.annotation.Module;
import com.tencent.tmf.android.application.ContextHolder;

@Module(
        priority = 210
)
public class TemmModule extends Component {
    @Override
    public void attach(Context context) {
        new TemmInitializer(new TemmInitializer.Callbacks() {
            @Override
            public int getStartedCount() {
                // tracker is assigned when the anonymous object is built, so this check only
                // matters if the public field is later set to null; in that case the count is 0.
                if (tracker != null) {
                    return tracker.startedCount.get();
                }
                return 0;
            }

            @Override
            public void addStateListener(ActivityStateListener listener) {
                // Null listeners are ignored rather than added to the tracker's list, and the same
                // guard applies on removal.
                if (tracker != null && listener != null) {
                    tracker.listeners.add(listener);
                }
            }

            @Override
            public void removeStateListener(ActivityStateListener listener) {
                if (tracker != null && listener != null) {
                    tracker.listeners.remove(listener);
                }
            }

            @Override
            public AssistantPlugin getAssistantPlugin() {
                // A new AssistantPluginImpl is made on each call while the assistant reports open;
                // otherwise null is returned, so callers must handle a missing plugin.
                if (Assistant.get().isOpen()) {
                    return new AssistantPluginImpl();
                }
                return null;
            }

            @Override
            public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
                // Returns the same tracker the other callbacks read, so lifecycle events and the
                // count share one object.
                return tracker;
            }

            public ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();

            @Override
            public void onApplicationInit(TemmApplication application) {
                // The receiver is registered on the application context, so it is tied to the
                // application rather than to any activity.
                Context ctx = ContextHolder.application.getApplicationContext();
                ContainerNavigator.LocaleChangeReceiver receiver = new ContainerNavigator.LocaleChangeReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.LOCALE_CHANGED");
                ctx.registerReceiver(receiver, filter);
                // Saves the language once at init; later changes arrive through the LOCALE_CHANGED
                // receiver registered above.
                ContainerNavigator.saveSystemLanguage(ContextHolder.application.getApplicationContext());
            }
        });
    }

    @Override
    public void detach() {
    }
}
