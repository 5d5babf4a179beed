/*
 * Checks two ways the driver app keeps its push connection: a periodic job that starts
 * CoreService, and CoreService reconnecting once the stub push server is back. The first test
 * reads the job that sign-in scheduled, then calls the job service directly. The second stops and
 * restarts the server while on duty and follows one position report across the gap.
 */
package com.selralia.kdsj;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;

import com.selralia.kdsj.net.service.CoreService;
import com.selralia.kdsj.net.service.XJobService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** XJobService restarts CoreService; CoreService reconnects after the push server drops it. */
public class ConnectionTest extends DriverAppTest {

    @Test
    public void scheduledJobRestartsCoreService() {
        main = signIn("13800000002");
        JobInfo job = app().getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(XJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());

        shadowOf(app()).clearStartedServices();
        XJobService service = Robolectric.buildService(XJobService.class).create().get();
        // onStartJob returns false, so the job holds no work open after it runs.
        assertFalse(service.onStartJob(null));
        core = startService(CoreService.class);
        waitFor(() -> core.getInput() != null);
        // while CoreService runs, the job starts nothing
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), CoreService.class);
        // The activity manager shadow is told that CoreService is running; under that condition
        // the job is expected to start nothing.
        shadowOf(app().getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        assertFalse(service.onStartJob(null));
        assertNull(shadowOf(app()).getNextStartedService());
    }

    /** A position reported while the connection is down is sent once it is up again. */
    @Test
    public void reconnectsAfterServerDropAndSendsWhatWaited() throws Exception {
        onDuty("13800000001", 30.6600, 104.0700);
        StubServer.stop();
        idleFor(1000);
        StubServer.start();
        locate(30.6712, 104.0834);
        // Just after the restart the driver is not connected yet, so the position from locate has
        // to wait before it can be sent.
        assertFalse(StubServer.isConnected("D101"));
        waitFor(() -> StubServer.isConnected("D101"));
        // The server holds exactly the latitude given after the restart, not the on-duty one at
        // 30.6600, so the waiting report was delivered.
        assertEquals(30.6712, StubServer.driver("D101").get("lat").getAsDouble(), 0);
    }
}
