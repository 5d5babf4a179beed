/*
 * Covers a tap on tv_order_status for a pushed order. A normal grab opens the driving screen with
 * the order, and a role 0 order opens the expert screen. An order another driver took first leaves
 * the driver home with the offer hidden, and a booking order is assigned without leaving home. The
 * last test has the server assign an order before sign-in, then accepts the offer dialog. After
 * each grab, server state is read back through StubServer.
 */
package com.selralia.kdsj;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selralia.kdsj.model.DrivingOrder;
import com.selralia.kdsj.ui.expertCar.ExpertDrivingStateActivity;
import com.selralia.kdsj.ui.order.BaseDrivingStateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Grabbing a pushed order with tv_order_status, and re-entering an unfinished one. */
public class GrabTest extends DriverAppTest {

    @Test
    public void grabOpensDrivingScreen() {
        onDuty("13800000002", 30.6570, 104.0660);
        String ordernum = placeOrder(2, 0);
        click(main, R.id.tv_order_status);
        Intent driving = started(main);
        assertEquals(BaseDrivingStateActivity.class.getName(), driving.getComponent().getClassName());
        // The order reaches the driving screen as a DrivingOrder parcelable under the key data.
        assertEquals(ordernum, ((DrivingOrder) driving.getParcelableExtra("data")).getOrdernum());
        assertEquals("D102", StubServer.order(ordernum).get("driverId").getAsString());
        // State 1 is the to-pick-up phase that the driving screen starts from.
        assertEquals(1, StubServer.order(ordernum).get("state").getAsInt());
    }

    /** OrderNavigator: role 0 opens the expert screen. */
    @Test
    public void expertGrabOpensExpertScreen() {
        onDuty("13800000000", 30.6570, 104.0660);
        placeOrder(0, 0);
        click(main, R.id.tv_order_status);
        Intent driving = started(main);
        assertEquals(ExpertDrivingStateActivity.class.getName(), driving.getComponent().getClassName());
    }

    @Test
    public void orderTakenMeanwhileResetsView() {
        onDuty("13800000001", 30.6570, 104.0660);
        String ordernum = placeOrder(1, 0);
        // D105 goes on duty and robs the order on the server first, so the driver's own tap comes
        // too late.
        StubServer.call("app/express/work/start", "userId", "D105", "lat", "30.66", "lon", "104.07");
        StubServer.call("app/exprescarpu/robOrder", "ordernum", ordernum, "userId", "D105");
        click(main, R.id.tv_order_status);
        waitFor(() -> main.findViewById(R.id.ll_new_order).getVisibility() == View.GONE);
        assertEquals("订单已被抢", toast());
        assertEquals("接单中", text(main, R.id.tv_order_status));
        // When the grab fails, no screen is opened.
        assertNull(startedActivity(main));
    }

    @Test
    public void bookingGrabKeepsDriverHome() {
        onDuty("13800000004", 30.6570, 104.0660);
        String ordernum = placeOrder(4, 1);
        click(main, R.id.tv_order_status);
        // The wait is on the server, since a booking grab opens no new screen to wait for.
        waitFor(() -> !StubServer.order(ordernum).get("driverId").isJsonNull());
        assertEquals("D104", StubServer.order(ordernum).get("driverId").getAsString());
        waitFor(() -> main.findViewById(R.id.ll_new_order).getVisibility() == View.GONE);
        assertNull(startedActivity(main));
    }

    /** An order taken on the server is offered on the home screen and re-entered with type 1. */
    @Test
    public void unfinishedOrderIsOffered() {
        // The order is placed with role 3 and no end address, and D103 takes it through the wash
        // calls, all before the driver signs in.
        String ordernum = StubServer.call("passenger/placeOrder", "userId", "P2", "role", "3", "startAdd", "宽窄巷子",
                "sname", "精洗", "startLat", "30.664", "startLon", "104.053", "endLat", "30.664", "endLon", "104.053")
                .getAsJsonObject("data").get("ordernum").getAsString();
        StubServer.call("app/wash/start", "userId", "D103", "lat", "30.64", "lon", "104.06");
        StubServer.call("app/wash/driver/robOrder", "ordernum", ordernum, "userId", "D103");

        main = signIn("13800000003");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent driving = started(main);
        assertEquals(BaseDrivingStateActivity.class.getName(), driving.getComponent().getClassName());
        // The intent carries type 1, the value the method comment gives for re-entry.
        assertEquals(1, driving.getIntExtra("type", 0));
        assertEquals(ordernum, ((DrivingOrder) driving.getParcelableExtra("data")).getOrdernum());
    }
}
