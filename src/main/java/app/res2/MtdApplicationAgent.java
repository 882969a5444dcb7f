/*
 * Sets up app-wide state when detach() runs. Each call builds a new AppContext from the held
 * application, sets WifiSafeFlags.enabled from the framework debug reader and clears the scanning
 * flag. On the first call only, it also fills AppEnv with the application context, a started work
 * thread and its Handler, and state, handler and store objects, then marks AppEnv initialized.
 * Every call ends by starting the IDefender service obtained through ServiceManager.
 */
package app.res2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.tencent.temm.defender.api.IDefender;
import com.tencent.tmf.android.annotation.Module;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.component.Component;
import app.context.AppContext;
import app.env.AppEnv;
import app.flags.WifiSafeFlags;
import app.log.AppLogger;
import app.settings.ServiceRegistry;
import app.wifisafe.WifiSafeHandler;
import app.wifisafe.WifiSafeState;
import app.wifisafe.WifiSafeStore;
import app.wifisafe.WorkThreadProvider;
import framework.config.Framework;
import wifi.ScanTaskManager;

@Module(priority = 20)
public class MtdApplicationAgent extends Component{
    /**
     * Replaced on every detach() call, unlike the AppEnv fields, which are set once.
     */
    public AppContext mtdCore;

    @Override
    public void detach() {
        AppLogger.info("TApplicationAgent", "MTDApplication onCreate before");
        Context holderContext = ContextHolder.application;
        mtdCore = new AppContext(holderContext);
        AppLogger.info("MTDConst_WiFiChangedScanTask", "init");
        WifiSafeFlags.enabled = Framework.Defaults.defaultInstance.reader.isDebug();
        ScanTaskManager.scanning = false;
        Context context = holderContext.getApplicationContext();
        // 全局环境只初始化一次
        if (!AppEnv.initialized && context != null) {
            // This applies the same framework default as above once more during first setup.
            WifiSafeFlags.enabled = Framework.Defaults.defaultInstance.reader.isDebug();

            AppEnv.appContext = context.getApplicationContext();

            context.getApplicationContext();

            AppEnv.threadProvider = new WorkThreadProvider();

            HandlerThread handlerThread = AppEnv.threadProvider.threadFactory.newHandlerThread("WifiSafeWorkThread", Process.THREAD_PRIORITY_DEFAULT);
            // The thread must be started before getLooper() below; HandlerThread.getLooper()
            // returns null for a thread that is not alive.
            handlerThread.start();

            AppEnv.workHandler = new Handler(handlerThread.getLooper());

            AppEnv.state = new WifiSafeState();

            // ServiceRegistry.handler and AppEnv.wifiSafeHandler share this one instance.
            ServiceRegistry.handler = AppEnv.wifiSafeHandler = new WifiSafeHandler();

            AppEnv.store = new WifiSafeStore();

            // This is set last, so an exception earlier in the block leaves the flag false and the
            // next call runs the whole setup again.
            AppEnv.initialized = true;
        }
        // the app integrity self-check starts with the threat-defence module
        ServiceManager.with(holderContext).getService(IDefender.class).start2(holderContext);
        AppLogger.info("TApplicationAgent", "MTDApplication onCreate after");
    }
}
