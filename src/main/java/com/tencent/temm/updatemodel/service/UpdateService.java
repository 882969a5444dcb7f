/*
 * Receives an update policy from the caller, records it in shared preferences, and decides on a
 * background handler when to start downloading a newer package. init must run first: it sets up
 * the download configuration and directory and creates the handler that every later scheduling
 * call posts to. showUpdateDialog and scheduleUpgradeCheck queue a check message (what 2) eleven
 * seconds out. That check applies the automatic or timed policy and, when allowed, queues a
 * download message (what 1), which posts an UpdateNotificationTask. Device flags go straight onto
 * the UpdateInfoManager singleton, and the dialog is shown on the main thread.
 */
package com.tencent.temm.updatemodel.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.temm.basemodule.TemmApplication;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.temm.service.api.IThreadPool;
import com.tencent.temm.update.api.IUpdateService;
import com.tencent.temm.updatemodel.version.view.UpdateFragment;
import com.tencent.tmf.android.annotation.AutoServices;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import framework.config.Framework;
import download.DownloadRegistry;
import download.DownloadMessenger;
import app.download2.DownloadConfig;
import download.core.DownloadService;
import app.concurrent.pool.TaskExecutor;
import app.log2.TmfLog;
import ui.common.ContainerNavigator;
import app.network.SingletonHolder;
import app.update2.UpdateDialog;
import app.update2.UpdateDownloadListener;
import app.update2.UpdateInfoManager;
import app.update.notify.UpdateLifecycleCallback;
import app.update.notify.UpdateNotificationTask;
import app.util2.AppUtils;
import app.update.VersionUpdateModel;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.Random;

/**
 * description: APP更新服务类
 */
@AutoServices(interfaces = IUpdateService.class)
public class UpdateService implements IUpdateService {

    /**
     * Resolves to "UPDATE_UpdateService"; log lines from this class, including those from the
     * handler, use it as their tag.
     */
    public static final String logTag = "UPDATE_" + UpdateService.class.getSimpleName();

    /**
     * Filled from ContextHolder in init and null until then; init reads storage paths and services
     * through it.
     */
    public Context context = null;

    // 定时下载策略的调度Handler
    public Handler handler = null;

    // 设备是否注册，是否鉴权标示
    @Override
    public void setSilent(boolean isRegister, boolean isAuth) {
        // Only the two flags on the shared UpdateInfoManager change here; nothing is scheduled or
        // cancelled by this call.
        TmfLog.info(logTag, "更新设备信息，isRegister：" + isRegister + " isAuth: " + isAuth);
        UpdateInfoManager infoManager = UpdateInfoManager.InstanceHolder.INSTANCE;
        TmfLog.info("UPDATE_UpdateInfoManager",
            "setDeviceAuthState() called with: isRegister = [" + isRegister + "], isAuth = [" + isAuth + "]");
        infoManager.isRegister = isRegister;
        infoManager.isAuth = isAuth;
    }

    // 根据升级开关决定是否需要下载升级
    @Override
    public void showUpdateDialog(String url, String fileMD5, String fullUrl, String fullFileMD5,
                                 String nowVersion, int isNeedUpdate, String updateType, int timeType, int day, int hour, int hourEnd, int minute,
                                 int minuteEnd) {
        TmfLog.info(logTag, "更新下载信息");
        TmfLog.info(logTag, "fullUrl " + fileMD5 + " url " + fullUrl + " version = " + nowVersion
            + " modifySwitch " + isNeedUpdate + " updateType = " + updateType + " timeType = "
            + timeType + " day " + day + " hourStart " + hour + " hourEnd " + hourEnd + " minute = " + minute
            + " minuteEnd = " + minuteEnd);
        UpdateInfoManager vum = UpdateInfoManager.InstanceHolder.INSTANCE;
        Framework appInfoManager = Framework.Defaults.defaultInstance;
        // curVersion is the installed app's version name, passed to isNewerVersion together with
        // the offered nowVersion.
        String curVersion = appInfoManager.reader.getVersionName();
        // 只有当升级开关开启且当前版本号小于最新版本号时才会升级
        if (isNeedUpdate != 0 && vum.isNewerVersion(curVersion, nowVersion)) {
            // 之前的升级版本
            String version = AppUtils.getCommonPrefString("key_update_app_new_version");
            // 相同版本号是否弹框
            boolean isSameDialog =
                AppUtils.getCommonPrefBoolean("KEY_N_S_U_D");
            // needUpdate only controls whether a check is scheduled below; the policy is written
            // to preferences either way. Example: with KEY_N_S_U_D false and the stored new
            // version already equal to nowVersion, the values are refreshed but no check is
            // queued.
            boolean needUpdate = true;
            // 相同版本只拉取一次
            if (!isSameDialog && TextUtils.equals(version, nowVersion)) {
                needUpdate = false;
            }
            TmfLog.info(logTag, "需要检测升级吗？ " + needUpdate + "上一次需要升级版本: " + version
                + ", 待升级版本: " + nowVersion + " 是否弹过升级框？" + isSameDialog);
            AppUtils.putCommonPrefBoolean("key_update_app_need", true);
            String downloadUrl;
            String md5;
            // An empty incremental url falls back to the full package url and its MD5; otherwise
            // the incremental pair is used even when fullUrl is also set.
            if (TextUtils.isEmpty(url)) {
                downloadUrl = fullUrl;
                md5 = fullFileMD5;
            } else {
                downloadUrl = url;
                md5 = fileMD5;
            }

            // 需要更新版本
            AppUtils.putCommonPrefLong("key_update_app_last_time",
                System.currentTimeMillis());
            AppUtils.putCommonPrefString("key_update_app_current_version",
                appInfoManager.reader.getVersionName());
            AppUtils.putCommonPrefString("key_update_app_new_version",
                nowVersion);
            AppUtils.putCommonPrefString("key_update_app_file_url",
                downloadUrl);
            AppUtils.putCommonPrefString("key_update_app_file_md5", md5);
            AppUtils.putCommonPrefString("key_update_app_packname",
                ContextHolder.application.getPackageName());
            AppUtils.putCommonPrefBoolean("KEY_need_unzip_complete_download", true);

            // The policy fields are stored exactly as received, with no range checks on day, hour
            // or minute.
            AppUtils.putCommonPrefInt("KEY_UPDATE_MOdifySwitch", isNeedUpdate);
            AppUtils.putCommonPrefString("KEY_UPDATE_TYPE", updateType);
            AppUtils.putCommonPrefInt("KEY_UPDATE_TIME_TYPE", timeType);
            AppUtils.putCommonPrefInt("KEY_UPDATE_DAY", day);
            AppUtils.putCommonPrefInt("KEY_UPDATE_HOUR", hour);
            AppUtils.putCommonPrefInt("KEY_UPDATE_HOUR_END", hourEnd);
            AppUtils.putCommonPrefInt("KEY_UPDATE_MINUTE", minute);
            AppUtils.putCommonPrefInt("KEY_UPDATE_MINUTEEND", minuteEnd);

            // 当前需要判断升级场景
            if (needUpdate) {
                // Rescheduling replaces any pending check, so several policies arriving within
                // eleven seconds collapse into a single check.
                scheduleUpgradeCheck("收到升级策略");
            }
        } else {
            // 清除版本信息
            vum.clearVersionUpdateInfo();
            // Cancels a download already queued by an earlier check, so a policy that turns
            // updating off stops it before it starts. handler is assigned only in init, so init
            // must have run before this branch.
            handler.removeMessages(1);
            TmfLog.info(logTag, "不需要更新版本，当前版本: " + curVersion + ", 待升级版本: "
                + nowVersion + ", 升级开关状态: " + isNeedUpdate);
        }

    }


    @Override
    public boolean isUpdating() {
        // Delegates to the same isUpdateRequired test that both handler messages apply before
        // acting.
        return UpdateInfoManager.InstanceHolder.INSTANCE.isUpdateRequired();
    }

    @Override
    public void init(IUpdateService.UpdateCallback updateCallback) {
        // Must run before showUpdateDialog or scheduleUpgradeCheck, since it creates the handler
        // they post to.
        this.context = ContextHolder.context;
        // 设置下载属性
        DownloadConfig.Builder2 builder = new DownloadConfig.Builder2(this.context);
        // Both timeouts are 10 s, downloads run on one thread with one retry, and debug logging
        // for the downloader and TmfLog follows the framework's debug flag.
        builder.readTimeout = 10 * 1000;
        TmfLog.enabled = builder.debugEnabled = Framework.Defaults.defaultInstance.reader.isDebug();
        builder.connectTimeout = 10 * 1000;
        // 默认将线程池大小设置为1
        int coreCount = 1;
        builder.threadCount = coreCount;
        // CORE_POOL_SIZE and MAX_POOL_SIZE are static fields of TaskExecutor, so capping them at
        // one changes the pool for every user of TaskExecutor, not only downloads.
        if (TaskExecutor.CORE_POOL_SIZE > 1) {
            TaskExecutor.CORE_POOL_SIZE = 1;
        }
        TaskExecutor.MAX_POOL_SIZE = 1;
        builder.retryCount = 1;
        // 下载文件保存路径
        String path = "";
        Context context = this.context;
        // Mounted external storage with write permission uses the app's external files
        // subdirectory update_dir; every other case uses the internal files directory plus
        // /update_dir.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 外部存储可用
            if (context.getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                // 使用外部存储下的应用私有目录
                path = context.getExternalFilesDir("update_dir").getAbsolutePath();
            } else {
                // 没有写权限，就保存到包名下面的/data/data/包名/files
                path = context.getFilesDir().getAbsolutePath() + File.separator + "update_dir";
            }
        } else {
            // 外部不可用，保存到包名下面的/data/data/包名/files
            path = context.getFilesDir().getAbsolutePath() + File.separator + "update_dir";
        }
        // Creation is attempted here, before the checks below, so the later block normally finds
        // the directory present and only logs that.
        final File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Each branch above assigns a non-empty path, so this guard passes and downloadDir is set
        // to that path.
        if (!TextUtils.isEmpty(path)) {
            File fileDir = new File(path);
            if (!fileDir.exists()) {
                TmfLog.info("设置的文件下载保存目录：" + path + " 还不存在，需要创建！");
                boolean mkdir = fileDir.mkdirs();
                if (mkdir) {
                    TmfLog.info("设置的文件下载保存目录：" + path + " 创建成功！");
                } else {
                    TmfLog.info("设置的文件下载保存目录：" + path + " 创建失败！");
                }
            } else {
                TmfLog.info("设置的文件下载保存目录：" + path + " 已存在，不需要创建！");
            }
            builder.downloadDir = path;
        }

        // The config is published through the static AppUtils.downloadConfig; the getInstance
        // calls around it make sure each download singleton exists before any download is queued
        // and fail with NullPointerException if one returns null.
        DownloadConfig config2 = new DownloadConfig(builder, null);
        // 下载初始化
        Objects.requireNonNull(DownloadService.getInstance());
        if (AppUtils.isNull(config2)) {
            throw new RuntimeException("config can not be null");
        }
        AppUtils.downloadConfig = config2;
        // 初始化下载相关单例
        Objects.requireNonNull(DownloadRegistry.getInstance());
        Objects.requireNonNull(DownloadMessenger.getInstance());

        // The handler is bound to the thread pool's looper, so both message kinds are handled off
        // the main thread, one at a time.
        final IThreadPool threadPool = ServiceManager.with(this.context).getService(IThreadPool.class);
        // 更新包下载
        handler = new Handler(threadPool.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                // what 1 means start a download; removeMessages drops duplicates queued by several
                // checks, so one batch of requests leads to one task.
                if (what == 1) { // 去下载APK
                    removeMessages(1);
                    TmfLog.info(logTag, "task handler 开始去下载apk");

                    if (!UpdateInfoManager.InstanceHolder.INSTANCE.isUpdateRequired()) {
                        // 已经不需要更新，无需下载
                        TmfLog.info(logTag, "handler 里去下载, 不需要更新");
                    } else {
                        UpdateNotificationTask task = new UpdateNotificationTask(UpdateService.this, "handler 里去下载");
                        TmfLog.info(logTag, "[handler 里去下载]doFetchUpdate: 开始检测是否拉取");
                        // The task is posted to this same handler 10 ms later and receives this
                        // service so it can call back into it.
                        handler.postDelayed(task, 10);
                    }
                } else if (what == 2) {
                    // what 2 is the policy check queued by scheduleUpgradeCheck; msg.obj carries
                    // the source text that prefixes every log line of this check.
                    removeMessages(2);
                    String hint = String.valueOf(msg.obj);
                    // 判断是否升级
                    UpdateInfoManager versionUpdateManager = UpdateInfoManager.InstanceHolder.INSTANCE;
                    // Both early exits clear the stored update info and cancel any pending
                    // download before returning.
                    if (!versionUpdateManager.isUpdateRequired()) {
                        // 升级开关关闭不需要升级
                        versionUpdateManager.clearVersionUpdateInfo();
                        handler.removeMessages(1);
                        TmfLog.info(logTag, hint + ", 本地升级开关为关，无需升级");
                        return;
                    }
                    final VersionUpdateModel model = versionUpdateManager.getUpdateInfo();
                    if (TextUtils.isEmpty(model.getSrcFileUrl())) {
                        // 下载链接为空,不需要升级
                        versionUpdateManager.clearVersionUpdateInfo();
                        handler.removeMessages(1);
                        TmfLog.info(logTag, hint + ", 下载链接为空，无需升级");
                        return;
                    }

                    // 自动升级
                    if (TextUtils.equals("1", model.updateType)) {
                        // updateType "1" is automatic. Status 1 waits a random 0 to 119999 ms
                        // before downloading, so devices receiving the same policy spread their
                        // downloads over two minutes; status 3 hands off after 10 ms. Any other
                        // status queues nothing.
                        TmfLog.info(logTag, hint + ", 自动升级");
                        int status = AppUtils.getAppDownloadStatus(model);
                        TmfLog.info(logTag, hint + ", 应用状态：" + status);
                        switch (status) {
                            case 1: { // 需要下载
                                long delay = new Random().nextInt(120000);
                                TmfLog.info(logTag, hint + ", 自动升级，要等" + delay + "时间就去下载APK");
                                handler.sendEmptyMessageDelayed(1, delay);
                                break;
                            }
                            case 3: { // 下载完成
                                TmfLog.info(logTag, hint + ", 自动升级,安装包已经下载完了");
                                handler.sendEmptyMessageDelayed(1, 10);
                                break;
                            }
                        }
                    } else if (TextUtils.equals("2", model.updateType)) {
                        // 定时升级
                        int timeType = model.timeType;
                        // updateType "2" is timed: timeType 1 checks only today's time window, 2
                        // adds a weekday match and 3 a day-of-month match. A failed check and any
                        // other timeType queue nothing and wait for the next scheduleUpgradeCheck.
                        if (timeType == 1) {
                            // 定时升级策略
                            boolean isInWindow = isInDownloadWindow(model.hour, model.hourEnd,
                                model.minute, model.minuteEnd);
                            if (isInWindow) {
                                TmfLog.info(logTag,
                                    hint + ", 定时升级，周期为每天，现在满足下载时间");
                                handler.sendEmptyMessageDelayed(1, 10);
                            } else {
                                TmfLog.info(logTag,
                                    hint + ", 定时升级，周期为每天，现在不满足下载时间");
                            }
                        } else if (timeType == 2) {
                            Calendar c = Calendar.getInstance();
                            c.setTime(new Date());
                            int weekFour = c.get(Calendar.DAY_OF_WEEK);
                            TmfLog.info(logTag, hint + ", 今天星期的第" + weekFour + "天");
                            // Calendar.DAY_OF_WEEK counts Sunday as 1, so the policy day is
                            // shifted by one: day 0 matches Sunday (1) and day 3 matches Wednesday
                            // (4).
                            if (weekFour == model.day + 1) {
                                // 天数满足 回头计算时间是否满足
                                boolean isInWindow = isInDownloadWindow(model.hour, model.hourEnd,
                                    model.minute, model.minuteEnd);
                                if (isInWindow) {
                                    TmfLog.info(logTag, hint +
                                        ", 定时升级，每周星期" + model.day + "天数满足，" +
                                        "（如果是0，代表星期天），" +
                                        "但是现在满足下载时间");
                                    handler.sendEmptyMessageDelayed(1, 10);
                                } else {
                                    TmfLog.info(logTag, hint +
                                        ", 定时升级，每周星期" + model.day + "天数满足，" +
                                        "（如果是0，代表星期天），" +
                                        "但是现在不满足下载时间");
                                }
                            } else {
                                TmfLog.info(logTag, hint + ", 定时升级，每周星期" + model.day + "天，" +
                                    "（如果是0，代表星期天），现在天数不满足下载时间");
                            }
                        } else if (timeType == 3) {
                            Calendar c = Calendar.getInstance();
                            c.setTime(new Date());
                            int monthFour = c.get(Calendar.DAY_OF_MONTH);
                            // day is compared directly with DAY_OF_MONTH, which starts at 1; a day
                            // of 31 never matches in a 30-day month.
                            if (monthFour == model.day) {
                                // 天数满足 回头计算时间是否满足
                                boolean isInWindow = isInDownloadWindow(model.hour, model.hourEnd,
                                    model.minute, model.minuteEnd);
                                if (isInWindow) {
                                    TmfLog.info(logTag, hint + ", 定时升级，" + "每月第" + model.day +
                                        "天，天数满足，但是现在满足下载时间");
                                    handler.sendEmptyMessageDelayed(1, 10);
                                } else {
                                    TmfLog.info(logTag, hint + ", 定时升级，" + "每月第" + model.day +
                                        "天，天数满足，但是现在不满足下载时间");
                                }
                            } else {
                                TmfLog.info(logTag, hint + ", 定时升级，" + "每月第" + model.day +
                                    "天，现在天数不满足下载时间");
                            }
                        }
                    }
                }
            }
        };

        TmfLog.info(logTag, "fetchUpdate: 初始化");
        TemmApplication app = (TemmApplication) ContextHolder.application;
        // UpdateLifecycleCallback receives this service so app state changes can reach it; the
        // cast requires the application object to be a TemmApplication.
        app.regTemmAppStateListener(new UpdateLifecycleCallback(this));
    }

    // 判断是否在下载的窗口时间内
    public final boolean isInDownloadWindow(
        int windowStartHour, int windowEndHour, int windowStartMin, int windowEndMin) {
        // Times are compared as milliseconds since midnight at minute precision. Example: start
        // 2:30 and end 4:00 give 9000000 to 14400000; at 3:15 the current value is 11700000, which
        // is inside the window.
        long windowStartTime =
            windowStartMin * 60000L + windowStartHour * 3600000L; // 窗口起始时间
        long windowEndTime =
            windowEndMin * 60000L + windowEndHour * 3600000L; // 窗口结束时间
        // 结束时间为0时按23:59处理
        windowEndTime = windowEndTime == 0 ? 23 * 3600 * 1000 + 59 * 60 * 1000 : windowEndTime;
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        long currentTime = minute * 60000L + hour * 3600000L; // 当前时间

        // Start is inclusive and end exclusive, and the window does not wrap past midnight: a
        // start later than the end, such as 22:00 to 02:00, never matches. With an end of 0 the
        // last minute, 23:59, is excluded.
        return currentTime >= windowStartTime && currentTime < windowEndTime;
    }

    /**
     * Removing pending what 2 messages first means only the latest request survives, and its 11 s
     * delay starts over.
     */
    public final void scheduleUpgradeCheck(String source) {
        TmfLog.info(logTag, source + "，检测是否升级应用");
        // 延迟11s检测版本
        handler.removeMessages(2);
        Message msg2 = handler.obtainMessage(2, source);
        handler.sendMessageDelayed(msg2, 11000);
    }

    @Override
    public void setChannel(final String channel) {
        // A local main-looper handler is used because the dialog has to be shown on the UI thread,
        // while the field handler runs on the thread pool's looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                UpdateDialog.InstanceHolder.INSTANCE.showUpdateDialog(channel);
            }
        });
    }

    // 跳转到版本更新页面
    @Override
    public void checkUpdate(Context context) {
        TmfLog.info(logTag, "跳转到版本更新页面");
        // Opens CommonFragmentActivity hosting UpdateFragment, named by class, with no extra
        // arguments.
        ContainerNavigator.startContainerActivity(context, CommonFragmentActivity.class, UpdateFragment.class.getName(), null, null);
    }
}
