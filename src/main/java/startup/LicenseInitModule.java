/*
 * When attached, hands a TaskScheduler a task that opens the main UI through MainUiService,
 * passing the application context and null.
 */
package startup;

import android.content.Context;

import app.auth2.MainUiService;
import app.component.Component;
import scheduler.TaskScheduler;

import com.tencent.tmf.android.annotation.Module;
import com.tencent.tmf.android.application.ContextHolder;

@Module(
        priority = 1
)
public class LicenseInitModule extends Component {
    public LicenseInitModule() {
    }
    @Override
    public void attach(Context context) {
        // No reference to the scheduler is kept, so when the task runs is left to TaskScheduler.
        new TaskScheduler(new TaskScheduler.Task() {
            @Override
            public void run() {
                MainUiService.InstanceHolder.instance.jumpToMain(ContextHolder.context, null);
            }
        });
    }

}
