/*
 * Loads module license levels in detach from a JSON block read out of the installed APK, then sets
 * up the connectivity reporter, and registers itself for activity lifecycle events. Levels land in
 * ModuleLicenseStore.getInstance().licenses as module name mapped to level text. The lifecycle
 * callbacks count started activities. Until a MainActivity is created as the first or task-root
 * activity, each activity created before then is replaced by a fresh MainActivity task and then
 * finished.
 */
package startup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import app.vpn.service.LogHub.DeviceHelpers.DeviceInfo;
import app.component.Component;
import app.core2.MainThreadUtils;
import license.ModuleLicenseStore;
import app.log.AppLogger;
import app.report.DeviceInfoReporter;
import app.util2.AppUtils;

import com.tencent.ioa.main.MainActivity;
import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.annotation.Module;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Module(
        priority = 0
)
public class LicenseModule extends Component implements Application.ActivityLifecycleCallbacks {
    /**
     * Starts true and is only ever cleared, so once a qualifying MainActivity has been created, no
     * later activity is redirected.
     */
    public boolean redirectToMain = true;
    /**
     * Activities started minus activities stopped; it is zero before any activity has started.
     */
    public int activityCount = 0;
    public LicenseModule() {
    }

    @Override
    public void detach() {
        // Registered before the license work so that lifecycle tracking begins whichever way the
        // loading below turns out.
        ContextHolder.application.registerActivityLifecycleCallbacks(this);
        ModuleLicenseStore licenseStore = ModuleLicenseStore.getInstance();
        Context applicationContext = ContextHolder.application.getApplicationContext();
        Context appContext = applicationContext.getApplicationContext();
        Map<String, String> apkInfo = null;
        String sourceDir;
        // A failure while reading ApplicationInfo is treated like a missing path, which skips the
        // APK read entirely.
        try {
            ApplicationInfo applicationInfo = appContext.getApplicationInfo();
            if (applicationInfo != null) {
                sourceDir = applicationInfo.sourceDir;
            } else {
                sourceDir = null;
            }
        } catch (Throwable e) {
            sourceDir = null;
        }
        // The APK file carries a JSON block with the module licenses
        if (!TextUtils.isEmpty(sourceDir)) {
            File apkFile = new File(sourceDir);
            HashMap<String, String> commentInfo;
            try {
                // A null result leaves apkInfo null, and the license step below is then skipped.
                String comment = DeviceInfo.readApkEntryString(apkFile);
                if (comment != null) {
                    JSONObject commentJson = new JSONObject(comment);
                    Iterator<String> keys = commentJson.keys();
                    commentInfo = new HashMap<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        commentInfo.put(key, commentJson.getString(key));
                    }
                } else {
                    commentInfo = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                commentInfo = null;
            }
            if (commentInfo != null) {
                apkInfo = commentInfo;
            }
        }
        if (apkInfo != null && apkInfo.size() > 0) {
            // Only the "apkinfo" entry is used; other keys in the block are ignored.
            String licenseContent = apkInfo.get("apkinfo");
            if (!TextUtils.isEmpty(licenseContent)) {
                AppLogger.info("ModuleLicenseMgr", "apk license content " + licenseContent);
                // The content must pass AppUtils.isLicenseValid before any module is read from it.
                if (AppUtils.isLicenseValid(licenseContent)) {
                    try {
                        // Expects the shape {"License":{"Modules":{name:level}}}; a missing object
                        // throws here, is caught below, and nothing is stored.
                        JSONObject modules = new JSONObject(licenseContent).getJSONObject("License").getJSONObject("Modules");
                        Iterator<String> moduleNames = modules.keys();
                        while (moduleNames.hasNext()) {
                            String moduleName = moduleNames.next();
                            if (TextUtils.isEmpty(moduleName)) {
                                continue;
                            }
                            // For example, "Modules":{"vpn":3} stores "vpn" as "3". A level that
                            // cannot be read as a number throws and ends the loop, but modules
                            // stored before it stay. Repeated names overwrite earlier values.
                            String level = "" + modules.getInt(moduleName);
                            licenseStore.licenses.put(moduleName, level);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        DeviceInfoReporter networkMonitor = DeviceInfoReporter.Holder.instance;
        // The reporter's context is assigned inside this call, so ServiceManager and the receiver
        // registration below both use ContextHolder.context.
        IThreadPool threadPool = ServiceManager.with(networkMonitor.context = ContextHolder.context).getService(IThreadPool.class);
        // The report handler is bound to the looper that the IThreadPool service provides.
        networkMonitor.handler = networkMonitor.new ReportHandler(threadPool.getLooper());
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkMonitor.context.registerReceiver(networkMonitor.connectivityReceiver, filter);
    }

    @Override
    public void onActivityCreated(final Activity activity, final Bundle bundle) {
        // onActivityCreated runs before onActivityStarted, so for the first activity of a launch
        // activityCount is still 0, and that first MainActivity turns redirecting off.
        if (activity != null && activity instanceof MainActivity && (this.activityCount == 0 || activity.isTaskRoot())) {
            this.redirectToMain = false;
        }

        // Until the main screen has started properly, route any other entry activity to it
        if (this.redirectToMain) {
            // Flags 32768 and 268435456 are FLAG_ACTIVITY_CLEAR_TASK and FLAG_ACTIVITY_NEW_TASK,
            // so MainActivity starts as the only activity of a fresh task.
            final Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(32768);
            intent.addFlags(268435456);
            activity.startActivity(intent);
            // Zero enter and exit animations hide the switch from the user.
            activity.overridePendingTransition(0, 0);
            // Finishing is posted to the main handler 50 ms later instead of being done here
            // inside the creation callback.
            MainThreadUtils.mainHandler.postDelayed(new ActivityFinisher(this, activity), 50L);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Paired with onActivityStopped, so the count covers only activities between start and
        // stop.
        ++this.activityCount;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --this.activityCount;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
