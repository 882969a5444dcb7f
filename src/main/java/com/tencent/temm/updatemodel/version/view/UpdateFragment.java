/*
 * Shows whether a newer app version exists and drives its download and install. onCreate caches
 * the shared update-info and download singletons. initView then reads whether an update is
 * required, binds the view model and labels the button by download state. A click re-reads the
 * state to start a download, report progress or install. Once a download starts, a network
 * callback watches connectivity and resumes a paused download when a network returns; UI changes
 * from other threads go through a main-looper Handler. onDestroyView unregisters that callback,
 * and onDestroy detaches the listener and cancels registered tasks.
 */
package com.tencent.temm.updatemodel.version.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.assistant.api.Assistant;
import com.tencent.temm.basemodule.ui.base.BaseFragment;
import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;
import com.tencent.temm.updatemodel.databinding.FragmentVersionUpdateBinding;
import com.tencent.temm.updatemodel.version.bean.VersionUpdateViewModel;
import com.tencent.tmf.android.application.ContextHolder;

import download.DownloadMessenger;
import download.DownloadRegistry;
import app.log.AppLogger;
import app.update2.UpdateDownloadListener;
import app.update2.UpdateInfoManager;
import app.update.VersionUpdateModel;
import app.res.DrawableIds;
import app.res.LayoutRes2;
import app.res.StringIds;
import download.core.DownloadService;
import app.log3.TextBuilders;
import update.ui.ButtonTextRunnable;
import update.ui.ContinueTextRunnable;
import update.ui.RetryRunnable;
import app.util2.AppUtils;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class UpdateFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = TextBuilders.appendSimpleName(UpdateFragment.class,
            TextBuilders.newBuilder("UPDATE_"));
    /**
     * The default is overwritten in initView from updateConfig.
     */
    public boolean needUpdate = true;   // 是否需要更新
    public FragmentVersionUpdateBinding binding;
    public VersionUpdateViewModel viewModel;
    public UpdateInfoManager updateConfig;
    public VersionUpdateModel updateInfo;

    public UpdateDownloadListener downloadManager;
    /**
     * Bound to the main looper so runnables from download and network threads can touch views;
     * onDestroy drops everything still queued.
     */
    public Handler handler;
    // 标记暂停状态
    public AtomicBoolean paused = new AtomicBoolean(false);

    @Override
    public View onCreateView() {
        // Inflated without a parent and not attached, so the fragment host attaches the returned
        // root.
        binding = DataBindingUtil.inflate(getLayoutInflater(), LayoutRes2.fragment_version_update, null, false);
        return binding.getRoot();
    }

    @Override
    public void initView(@NonNull View view) {
        // NewInstanceFactory calls the no-arg constructor, which reads the current activity and
        // singletons at that moment. Because the model is scoped to this fragment, it is reused
        // across configuration changes.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(VersionUpdateViewModel.class);
        viewModel.titleBar = new TitleBarViewModel(
                ContextHolder.context.getString(StringIds.about),
                ContextHolder.context.getResources().getDrawable(DrawableIds.ic_back_dark),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentActivity activity = getActivity();
                        // The back arrow does nothing once the fragment is detached or the
                        // activity is finishing.
                        if (activity != null && !activity.isFinishing()) {
                            activity.onBackPressed();
                        }
                    }
                });
        // Relies on updateConfig having been set in onCreate.
        needUpdate = updateConfig.isUpdateRequired();
        TextBuilders.appendBooleanAndLog(TextBuilders.newBuilder("onCreateView, 是否需要升级？"),
                needUpdate, TAG);
        if (needUpdate) {
            updateInfo = updateConfig.getUpdateInfo();
            // Routes download events to this page; onDestroy sets the callback back to null.
            downloadManager.callback = downloadListener;
            int state = AppUtils.getAppDownloadStatus(updateInfo);
            TextBuilders.logConcatInt("onCreateView, need update, state: ", state, TAG);
            viewModel.bindUpdateInfo(updateInfo);
            // Only the downloading state calls downloadNewVersion again on entry; the other states
            // wait for a click.
            switch (state) {
                case 1: // 未下载
                    binding.updateButton.setButtonText(getString(StringIds.version_update_download));
                    break;
                case 2: // 下载中
                    binding.updateButton.setButtonText(getString(StringIds.version_update_downloading));
                    downloadManager.downloadNewVersion(updateInfo);
                    break;
                case 3: // 待安装
                    binding.updateButton.setButtonText(getString(StringIds.version_update_install));
                      break;
                case 6: // 等待下载
                    binding.updateButton.setButtonText(getString(StringIds.version_update_download));
                    break;
            }
            // The progress bar starts hidden in every state, including downloading.
            binding.updateButton.progressBar.setVisibility(View.GONE);
            // The click listener is attached only when an update is needed, matching the button
            // being visible only in that case.
            binding.updateButton.setOnClickListener(this);
        }
        binding.setViewModel(viewModel);
        binding.latestVersionLayout.setVisibility(needUpdate ? View.GONE : View.VISIBLE);
        binding.updateInfoLayout.setVisibility(needUpdate ? View.VISIBLE : View.GONE);
        binding.updateButton.setVisibility(needUpdate ? View.VISIBLE : View.GONE);
        binding.logoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no ordinary click follows it.
                Assistant.get().open();
                return true;
            }
        });
    }

    public void onClick(View v) {
        if (v.getId() == binding.updateButton.getId()) {
            // A network type of 0 leads only to the no-network toast, with no state change.
            if (AppUtils.getNetworkType(ContextHolder.context) == 0) {
                AppUtils.showToastOnMain(ContextHolder.context.getString(StringIds.tip_no_network),
                        Toast.LENGTH_SHORT);
                return;
            }
            // The state is read again at click time rather than reused from initView, so the
            // button acts on the current download status.
            int state = AppUtils.getAppDownloadStatus(updateInfo);
            switch (state) {
                case 1: // 未下载
                    AppLogger.info(TAG, TextBuilders.newBuilder("onClick: 下载: ").append(updateInfo.getSrcFileUrl()).toString());
                    String url = updateInfo.getSrcFileUrl();
                    if (TextUtils.isEmpty(url) || !(url.startsWith("https://") || url.startsWith("http://"))) {
                        AppUtils.showToastOnMain(getResources().getString(StringIds.version_update_download_url_err), Toast.LENGTH_LONG);
                        return;
                    }
                    downloadManager.downloadNewVersion(updateInfo);
                    // 监听网络变化
                    boolean registered = networkCallback != null;
                    if (networkCallback == null) {
                        networkCallback = new NetworkStateCallback();
                    }
                    NetworkStateCallback callback = networkCallback;
                    Context context = getContext();
                    // The manager is cached across clicks until onDestroyView clears it.
                    if (connectivityManager == null) {
                        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    }
                    if (connectivityManager != null && !registered) {
                        connectivityManager.registerNetworkCallback(callback.request, callback);
                    }
                    break;
                case 2: // 下载中
                    Toast.makeText(ContextHolder.context, "正在下载...", Toast.LENGTH_SHORT).show();
                    AppLogger.info(TAG, "onClick:正在下载");
                    break;
                case 3: // 待安装
                    AppLogger.info(TAG, TextBuilders.newBuilder("onClick: 更新, apk路径：").append(
                            updateInfo.getApkLocalPath())
                            .append(", 新版本: ").append(updateConfig.getPackName())
                            .append(", 版本名：").append(updateConfig.getNewVersion())
                            .toString());
                    downloadManager.installApp(updateInfo.getApkLocalPath(),   // 直接执行安装操作
                            getActivity(), 100);
                    break;
                case 6: // 等待下载
                    Toast.makeText(ContextHolder.context, "正在等待下载", Toast.LENGTH_SHORT).show();
                    AppLogger.info(TAG, "onClick:正在等待下载");
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadManager = UpdateDownloadListener.InstanceHolder.INSTANCE;
        handler = new Handler(Looper.getMainLooper());
        updateConfig = UpdateInfoManager.InstanceHolder.INSTANCE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UpdateDownloadListener manager = this.downloadManager;
        AppLogger.info(UpdateDownloadListener.TAG, "onDestroy");
        // Clearing the callback stops the shared listener from reaching into this destroyed
        // fragment.
        manager.callback = null;
        Objects.requireNonNull(DownloadService.getInstance());
        DownloadRegistry registry = DownloadRegistry.getInstance();
        // The write lock is held while the registry's task map is walked and cleared, so no other
        // holder of fileLock changes it meanwhile. Each non-empty key is sent as a message with
        // what 400 and the key as obj.
        DownloadRegistry.fileLock.writeLock().lock();
        // 取消所有未完成的下载任务
        if (!AppUtils.isEmpty(registry.taskIds)) {
            for (String key : registry.taskIds.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                DownloadMessenger.getInstance().handler.obtainMessage(400, key).sendToTarget();
            }
            registry.taskIds.clear();
        }
        DownloadRegistry.fileLock.writeLock().unlock();
        // A null token removes every pending callback and message, so queued UI runnables never
        // run after destroy.
        handler.removeCallbacksAndMessages(null);
        if (downloadListener != null) {
            downloadListener = null;
        }
    }

    /**
     * Created at field initialization with a reference to this fragment, then handed to the
     * download manager in initView.
     */
    public UpdateDownloadListener.DownloadCallback downloadListener = new UpdateCallback(this);

    // 下载完成时丢弃的待办操作
    public Runnable pendingAction;

    /**
     * The download listener's way back to this page: its events are shown on this fragment.
     */
    public static class UpdateCallback implements UpdateDownloadListener.DownloadCallback {
        public final UpdateFragment fragment;

        public UpdateCallback(UpdateFragment fragment) {
            this.fragment = fragment;
        }
    }

    // 下载文件校验失败后，恢复到可重新下载的状态
    public static void resetDownloadState(UpdateFragment fragment) {
        // Clearing the pause flag stops a later network change from auto-resuming. The progress
        // bar is hidden before RetryRunnable is posted to the same handler, so the two run in that
        // order.
        fragment.paused.set(false);
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.binding.updateButton.progressBar.setVisibility(View.GONE);
            }
        });
        postRefresh(fragment);
    }

    public static void postMessage(UpdateFragment fragment, String message) {
        // The label change is posted so it runs on the main thread regardless of the caller's
        // thread.
        fragment.handler.post(new ButtonTextRunnable(fragment, message));
    }

    public static void postRefresh(UpdateFragment fragment) {
        fragment.handler.post(new RetryRunnable(fragment));
    }

    public static void onNetworkChanged(UpdateFragment fragment) {
        AppLogger.info(TAG, "onNetWorkStateChange:网络状态发生变化 ");
        // Both onAvailable and onLost land here; work happens only when a network is present and a
        // pause is flagged.
        if (AppUtils.getNetworkType(ContextHolder.context) == 0) {
            AppLogger.info(TAG, "onReceive: 无网络");
        } else {
            AppLogger.info(TAG, "onReceive: 有网络");
            if (fragment.paused.get()) {
                // The flag is cleared before resuming, so the continue text is posted once and
                // downloadNewVersion is called on the caller's thread.
                fragment.paused.set(false);
                AppLogger.info(TAG, "onNetWorkStateChange: 暂停-继续下载");
                fragment.handler.post(new ContinueTextRunnable(fragment));
                fragment.downloadManager.downloadNewVersion(fragment.updateInfo);
            }
        }
    }

    public NetworkStateCallback networkCallback;
    public ConnectivityManager connectivityManager;

    public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

        /**
         * A network matches if it offers either cellular or Wi-Fi transport.
         */
        public final NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();

        @Override
        public void onAvailable(@NonNull Network network) {
            // Network callbacks arrive off the main thread, which is why onNetworkChanged posts
            // its UI work through the handler.
            onNetworkChanged(UpdateFragment.this);
        }

        @Override
        public void onLost(@NonNull Network network) {
            onNetworkChanged(UpdateFragment.this);
            super.onLost(network);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 反注册
        if (networkCallback != null) {
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                connectivityManager = null;
            }
            networkCallback = null;
        }
    }
}
