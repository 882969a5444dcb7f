/*
 * JobService that is the target of the periodic job scheduled by KeepAliveService.start.
 * onStartJob returns false, which tells the system no work remains, so each run ends as soon as it
 * starts.
 */
package com.tencent.temm.keepalive;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

@TargetApi(21)
public class KeepAliveScheduler extends JobService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
