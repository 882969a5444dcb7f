/*
 * Declares a module with priority 90 whose detach override looks up the update service through the
 * service manager for the application held in ContextHolder, then calls that service's init.
 */
package app.res;

import app.component.Component;
import com.tencent.temm.update.api.IUpdateService;
import com.tencent.tmf.android.annotation.Module;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

@Module(priority = 90)
public class UpdateModule extends Component {
    // Hands an empty callback to the update service.
    @Override
    public void detach() {
        ServiceManager.with(ContextHolder.application)
                .getService(IUpdateService.class)
                .init(new IUpdateService.UpdateCallback() {});
    }
}
