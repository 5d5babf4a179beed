/*
 * Restarts CoreService whenever it is not running, both when a scheduled job fires and, on Android
 * N and later, when this service itself is started.
 */
package com.selralia.kdsj.net.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import com.xilada.xldutils.utils.Utils;

@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
public class XJobService extends JobService {

    String serviceClassName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here: the job scheduler binds this service, so onStartCommand may never run.
        serviceClassName = getPackageName() + ".net.service.CoreService";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!Utils.isServiceRunning(this, serviceClassName)) {
                startService(new Intent(getApplicationContext(), CoreService.class));
            }
        }
        return Service.START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // The job only starts CoreService and finishes; returning false tells the scheduler that
        // no work is still in progress.
        if (!Utils.isServiceRunning(this, serviceClassName)) {
            startService(new Intent(getApplicationContext(), CoreService.class));
            jobFinished(jobParameters, false);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false means a stopped job is not rescheduled.
        return false;
    }
}
