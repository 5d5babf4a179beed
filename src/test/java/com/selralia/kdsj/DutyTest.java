/*
 * Goes on duty and checks that a later GPS fix reaches the stub server as D101's position. It then
 * goes off duty and checks that the server marks the driver offline and the home screen's order
 * status resets.
 */
package com.selralia.kdsj;

import com.google.gson.JsonObject;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Going on and off duty with tv_work_status; on duty, the device's position reaches the push server. */
public class DutyTest extends DriverAppTest {

    @Test
    public void onDutyReportsLocationThenOffDuty() {
        onDuty("13800000001", 30.6600, 104.0700);
        assertEquals("上班成功", toast());
        locate(30.6712, 104.0834);
        // Polls the server until the latitude equals the fix exactly; the longitude is read once
        // after that.
        waitFor(() -> StubServer.driver("D101").get("lat").getAsDouble() == 30.6712);
        assertEquals(104.0834, StubServer.driver("D101").get("lon").getAsDouble(), 0);

        click(main, R.id.tv_work_status);
        waitFor(() -> text(main, R.id.tv_work_status).equals("上班"));
        JsonObject driver = StubServer.driver("D101");
        assertFalse(driver.get("online").getAsBoolean());
        assertEquals("待接单", text(main, R.id.tv_order_status));
    }
}
