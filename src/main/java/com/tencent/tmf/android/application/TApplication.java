/*
 * Application base that, on the first of attachBaseContext or onCreate, sets up the service center
 * and then builds the module components registered for the current process. init wires the
 * ServiceCenter singleton into ServiceManager by reflection and runs the generated
 * ModuleInit.init. registModuleApplicationAgent fills sAgentMap, keyed by full process name, with
 * PriorityItems, and checkHasInit then sorts the current process's list and constructs each
 * missing component. Every lifecycle callback looks up that same list: attachBaseContext calls
 * attach, onCreate calls detach, and the others only null-check the components.
 */
package com.tencent.tmf.android.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.api.annotation.KeepNotProguard;
import com.tencent.tmf.android.service.server.RemoteConnectService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

import app.component.Component;
import app.component.PriorityItem;
import app.service.ServiceCenter;
import app.util2.AppUtils;

/**
 * 模块java代码的Application
 */
@KeepNotProguard
public class TApplication extends Application {
    private static final String TAG = TApplication.class.getSimpleName();
    //分隔符"：" 主要用于在进程化启动的时候，区别是哪个进程。
    private static final String PROCESS_PREFIX = ":";
    /*
    当前进程的Application实例
     */
    private static TApplication sInstance;
    //模块代理的集合，按进程名分组
    private static HashMap<String, ArrayList<PriorityItem>> sAgentMap = new HashMap<String, ArrayList<PriorityItem>>();
    /**
     * Per instance, and set at the start of init, so init runs once even if a later step inside it
     * fails.
     */
    private boolean mHasInit = false;


    public static Application getApplication() {
        return sInstance;
    }

    /**
     * Runs init and builds components only on the first call. attachBaseContext makes that call,
     * so the one in onCreate returns at once.
     */
    private void checkHasInit(Context context) {
        if (mHasInit) {
            return;
        }
        init();
        String processName = AppUtils.getCachedProcessName(context);

        // Looked up after init so that entries registered while init runs are included.
        ArrayList<PriorityItem> list = sAgentMap.get(processName);

        if (AppUtils.isNullOrEmptyCollection(list)) {
            return;
        }
        // Sorts in place by PriorityItem's own ordering; later callbacks iterate the same sorted
        // list.
        Collections.sort(list);
        for (PriorityItem item : list) {
            // Only items without a component are built. A constructor failure is printed and
            // leaves component null, so later callbacks skip that item.
            if (!AppUtils.isNull(item) && AppUtils.isNull(item.component)) {
                try {
                    // Requires a public no-argument constructor on the registered class.
                    Constructor constructor = item.targetClass.getConstructor();
                    item.component = (Component) constructor.newInstance();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * 在Application初始化的时候，首先进行IPC的初始化的工作
     */
    private void init() {
        mHasInit = true;

        ServiceCenter serviceCenter = ServiceCenter.getInstance();
        // Fails fast with NullPointerException if getInstance returns null.
        Objects.requireNonNull(serviceCenter);
        ServiceCenter.appContext = this;
        AppUtils.appContext = this;
        // Formatting with %s yields the package name unchanged, and that value serves as the main
        // process name.
        serviceCenter.processName = String.format("%s", getPackageName());
        boolean isMainProcess = false;
        try {
            // A failure reading the process name leaves isMainProcess false.
            isMainProcess = AppUtils.getCachedProcessName(this).equals(getPackageName());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        //如果在主进程中，就会去绑定RemoteConnectService
        if (isMainProcess) {
            AppUtils.bindServiceSafely(ServiceCenter.appContext, serviceCenter.connection, RemoteConnectService.class);
        }
        String processName = AppUtils.getCachedProcessName(this);

        // For a process named after the package only the first bind runs; for any other, such as
        // pkg:remote, only this one runs, provided the cached name is the same at both reads.
        if (!serviceCenter.processName.equals(processName)) {
            AppUtils.bindServiceSafely(ServiceCenter.appContext, serviceCenter.connection, RemoteConnectService.class);
        }

        //反射将ServiceCenter单例设置到ServiceManager的mServiceCenter字段
        try {
            ServiceManager sm = ServiceManager.with(this);
            // getDeclaredField needs the exact field name, so renaming mServiceCenter in
            // ServiceManager silently disables this wiring, because every failure here is
            // swallowed.
            Field field = sm.getClass().getDeclaredField("mServiceCenter");
            //私有字段，要设置成true
            field.setAccessible(true);
            field.set(sm, ServiceCenter.getInstance());
        } catch (Throwable t) {
        }
        //反射调用生成的ModuleInit类的init方法
        try {
            // Looked up by name at runtime; if the class is absent the error is printed and
            // startup continues.
            Class clazz = Class.forName("com.tencent.tmf.android.generated.ModuleInit");
            clazz.getDeclaredMethod("init").invoke(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /*
    按进程登记模块的Application代理，同一个类只登记一次
     */
    @KeepNotProguard
    public static void registModuleApplicationAgent(String process, int priority,
                                                    Class<? extends Component> cls) {
        // A null class is ignored.
        if (cls == null) {
            return;
        }
        // An empty process means the package name, and a ':'-prefixed one is appended, so ':push'
        // in package com.example.app gives com.example.app:push; other names are kept as given.
        // sInstance must already be set, which attachBaseContext does before init.
        if (TextUtils.isEmpty(process)) {
            process = TApplication.sInstance.getPackageName();
        } else if (process.startsWith(PROCESS_PREFIX)) {
            process = TApplication.sInstance.getPackageName() + process;
        }
        ArrayList<PriorityItem> list = sAgentMap.get(process);

        // A class name already listed for this process is not added again; an absent or empty list
        // is replaced by a new one.
        if (!AppUtils.isNullOrEmptyCollection(list)) {
            boolean findIt = false;
            for (PriorityItem temp : list) {
                if (cls.getName().equals(temp.targetClass.getName())) {
                    findIt = true;
                    break;
                }
            }
            if (findIt) {
                return;
            }
        } else {
            list = new ArrayList<>();
        }
        list.add(new PriorityItem(priority, cls));
        // Needed to store a newly created list; for an existing list it stores the same object
        // again.
        sAgentMap.put(process, list);
    }

    /**
     * attachBaseContext 是第一个方法
     *
     * @param base
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before checkHasInit because registration during init reads sInstance for the package
        // name.
        sInstance = this;
        // getApplication here is this class's static method, so it returns the instance just
        // stored.
        ContextHolder.application = this.getApplication();
        // getApplicationContext() is still null while the Application is being attached; this
        // Application is that context.
        ContextHolder.context = this;
        // Uses the base context to read the process name; this first call performs all
        // initialization.
        checkHasInit(base);
        //processName
        String processName = AppUtils.getCachedProcessName(base);
        //各个进程对应的子component
        ArrayList<PriorityItem> list = sAgentMap.get(processName);

        if (AppUtils.isNullOrEmptyCollection(list)) {
            return;
        }
        for (PriorityItem item : list) {
            if (!AppUtils.isNull(item) && !AppUtils.isNull(item.component)) {
                // Each built component receives attach with the base context, in sorted order.
                item.component.attach(base);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String processName = AppUtils.getCachedProcessName(sInstance);
        ArrayList<PriorityItem> list = sAgentMap.get(processName);
        if (AppUtils.isNullOrEmptyCollection(list)) {
            return;
        }
        // Components are only null-checked here; nothing is forwarded to them.
        for (PriorityItem item : list) {
            if (!AppUtils.isNull(item) && !AppUtils.isNull(item.component)) {
                Objects.requireNonNull(item.component);
            }
        }
    }

    /**
     * onCreate 是第二个方法
     *
     */
    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        // Reassigned now that the application context is available; attachBaseContext stored this
        // instance instead.
        ContextHolder.application = TApplication.getApplication();
        ContextHolder.context = this.getApplicationContext();

        // Normally returns at once because attachBaseContext already ran initialization on this
        // instance.
        checkHasInit(sInstance);
        // Runs after init and after the components are built.
        preInit();
        String processName = AppUtils.getCachedProcessName(sInstance);
        ArrayList<PriorityItem> list = sAgentMap.get(processName);
        if (AppUtils.isNullOrEmptyCollection(list)) {
            return;
        }
        for (PriorityItem item : list) {
            if (!AppUtils.isNull(item) && !AppUtils.isNull(item.component)) {
                // Components receive detach, not another attach, at the end of onCreate.
                item.component.detach();
            }
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        String processName = AppUtils.getCachedProcessName(sInstance);
        ArrayList<PriorityItem> list = sAgentMap.get(processName);
        if (AppUtils.isNullOrEmptyCollection(list)) {
            return;
        }
        // As in onConfigurationChanged, components are only null-checked.
        for (PriorityItem item : list) {
            if (!AppUtils.isNull(item) && !AppUtils.isNull(item.component)) {
                Objects.requireNonNull(item.component);
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        String processName = AppUtils.getCachedProcessName(sInstance);
        ArrayList<PriorityItem> list = sAgentMap.get(processName);
        if (AppUtils.isNullOrEmptyCollection(list)) {
            return;
        }
        // Components are only null-checked; nothing is forwarded on terminate.
        for (PriorityItem item : list) {
            if (!AppUtils.isNull(item) && !AppUtils.isNull(item.component)) {
                Objects.requireNonNull(item.component);
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        String processName = AppUtils.getCachedProcessName(sInstance);
        ArrayList<PriorityItem> list = sAgentMap.get(processName);
        if (AppUtils.isNullOrEmptyCollection(list)) {
            return;
        }
        // The trim level is not passed to components; they are only null-checked.
        for (PriorityItem item : list) {
            if (!AppUtils.isNull(item) && !AppUtils.isNull(item.component)) {
                Objects.requireNonNull(item.component);
            }
        }
    }

    /**
     * Empty hook called from onCreate; subclasses may override it to run setup after the module
     * components exist.
     */
    public void preInit() {

    }


}
