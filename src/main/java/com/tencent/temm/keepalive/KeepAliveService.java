/*
 * Two started services that together put the process into the foreground. Each start command of
 * KeepAliveService stores the service in InnerService.service and then starts InnerService, which
 * calls startForeground on that stored outer service. Below Android O an empty Notification is
 * used. From O on, a channel notification is built, but only when the intent is null or carries
 * is_start_foreground true.
 */
package com.tencent.temm.keepalive;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.constants.Constants;

import com.tencent.temm.basemodule.component.BaseSafeService;

import res.DrawableResources;
import res.StringResources;

public class KeepAliveService extends BaseSafeService {

    // Reading the field makes sure Constants is initialized with this class.
    static {
        String name = Constants.name;
    }

    /**
     * Starts this service and schedules the periodic wake-up job (KeepAliveScheduler). Called
     * when the main page opens; failures (for example a start refused in the background) are
     * ignored.
     */
    public static void start(Context context) {
        try {
            context.startService(new Intent(context, KeepAliveService.class));
        } catch (Throwable ignored) {
        }
        try {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Uses job id 1001 with a period of 15 * 60 * 1000 ms, which is 900000 ms or fifteen
            // minutes. Scheduling again with the same id replaces the earlier job.
            scheduler.schedule(new JobInfo.Builder(1001, new ComponentName(context, KeepAliveScheduler.class))
                    .setPeriodic(15 * 60 * 1000L).build());
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void handleStart(Intent intent, int startId) {
        super.handleStart(intent, startId);
    }

    @Override
    public int handleStartCommand(Intent intent, int flags, int startId) {
        super.handleStartCommand(intent, flags, startId);
        // This must be set before InnerService starts, because InnerService reads it and does
        // nothing while it is null.
        InnerService.service = this;
        try {
            // This intent carries no is_start_foreground extra, so from O on InnerService skips
            // startForeground for it.
            Intent innerIntent = new Intent(this, InnerService.class);
            innerIntent.setPackage(getPackageName());
            startService(innerIntent);
        } catch (Exception e) {
        }
        // START_STICKY lets the system recreate the service after it is killed and call it again
        // with a null intent.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static class InnerService extends BaseSafeService {

        /**
         * Set only in KeepAliveService.handleStartCommand.
         */
        public static Service service = null;

        @Override
        public int handleStartCommand(Intent intent, int flags, int startId) {
            Service target = service;
            if (target != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // Both services go foreground under the same id 1001, then this one stops
                    // itself while the outer one stays started.
                    target.startForeground(1001, new Notification());
                    startForeground(1001, new Notification());
                    stopSelf();
                } else if (intent == null || intent.getBooleanExtra("is_start_foreground", false)) {
                    try {
                        target.startForeground(1001, this.createForegroundNotification());
                    } catch (Throwable ignore) {
                    }
                }
            }
            return super.handleStartCommand(intent, flags, startId);
        }

        @TargetApi(Build.VERSION_CODES.O)
        public final Notification createForegroundNotification() {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Registering an existing channel id again is allowed, so this can run on every start.
            NotificationChannel channel = new NotificationChannel("temm_nt_channel_id",
                    getString(StringResources.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(this)
                    .setSmallIcon(DrawableResources.icon)
                    .setContentTitle(getString(StringResources.app_name))
                    .setContentText(getString(StringResources.app_back_running));

            // Must match the channel id registered above for the notification to be posted on O
            // and later.
            builder.setChannelId("temm_nt_channel_id");

            return builder.build();
        }
    }
}
