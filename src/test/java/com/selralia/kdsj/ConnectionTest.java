package com.selralia.kdsj;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import com.selralia.kdsj.net.service.CoreService;
import com.selralia.kdsj.net.service.XJobService;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: XJobService restarts CoreService; CoreService reconnects after the push server drops it. */
public class ConnectionTest extends DriverAppTest {

    @Test
    public void scheduledJobRestartsCoreService() {
        main = signIn("13800000002");
        JobInfo job = app().getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(XJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());

        shadowOf(app()).clearStartedServices();
        XJobService service = Robolectric.buildService(XJobService.class).create().get();
        assertFalse(service.onStartJob(null));
        core = startService(CoreService.class);
        waitFor(() -> core.getInput() != null);
    }

    @Test
    public void reconnectsAfterServerDrop() throws Exception {
        onDuty("13800000001", 30.6600, 104.0700);
        StubServer.stop();
        StubServer.start();
        assertFalse(StubServer.isConnected("D101"));
        // on duty the app keeps reporting its position (every 5 s; here every second of real time)
        long[] next = {0};
        waitFor(() -> {
            if (System.currentTimeMillis() > next[0]) {
                next[0] = System.currentTimeMillis() + 1000;
                locate(30.6712, 104.0834);
            }
            return StubServer.isConnected("D101");
        });
        assertEquals(30.6712, StubServer.driver("D101").get("lat").getAsDouble(), 0);
    }
}
