/*
 * Handles login-session actions through a lazily created singleton. connect starts CoreService
 * and, on Lollipop or later, schedules a periodic XJobService job. disconnect cancels that job and
 * stops the service, and logout clears the stored user keys before calling disconnect. All three
 * use the application context, so they do not depend on any activity.
 */
package com.selralia.kdsj.net;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.selralia.kdsj.application.KApplication;
import com.selralia.kdsj.net.service.CoreService;
import com.selralia.kdsj.net.service.XJobService;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

/**
 * 登录会话：推送连接的开启、断开及退出登录
 */
public class UserSession {

    private static final int JOB_ID = 1;
    private static UserSession instance;

    private UserSession() {
    }

    /**
     * synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * 启动推送服务，并定时检查服务是否在运行
     */
    public void connect() {
        Context context = KApplication.getContext();
        context.startService(new Intent(context, CoreService.class));
        // JobScheduler exists only from API 21, so older devices get only the started service,
        // with no periodic job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // JOB_ID ties this job to the cancel call in disconnect, and scheduling again with the
            // same id replaces the pending job instead of adding one. The period is 15 minutes
            // (900000 ms), and the job needs a network of any type.
            JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, XJobService.class))
                    .setPeriodic(15 * 60 * 1000L)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build();
            scheduler.schedule(jobInfo);
        }
    }

    /**
     * 停止推送服务
     */
    public void disconnect() {
        Context context = KApplication.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.cancel(JOB_ID);
        }
        context.stopService(new Intent(context, CoreService.class));
    }

    public void logout() {
        // Removes the four keys that SignInActivity writes on login, so a later read of
        // userIsLogin finds no session.
        SharedPreferencesUtils.remove("userId");
        SharedPreferencesUtils.remove("userRole");
        SharedPreferencesUtils.remove("userPhone");
        SharedPreferencesUtils.remove("userIsLogin");
        disconnect();
    }
}
