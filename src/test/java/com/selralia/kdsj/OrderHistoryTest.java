/*
 * The order history opened from the home screen is checked in two ways. An unpaid order's detail
 * is used to call, pay and complain. A paid order's list row is used to show its fee breakdown and
 * to complain. billAnOrder runs once before both tests: it drives a whole trip through the stub
 * server's API as taxi driver D104 and passenger P1, and keeps the order number in billed.
 */
package com.selralia.kdsj;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.selralia.kdsj.ui.MainActivity;
import com.selralia.kdsj.ui.order.ChargeDetailActivity;
import com.selralia.kdsj.ui.order.ComplaintActivity;
import com.selralia.kdsj.ui.order.OrderListActivity;
import com.selralia.kdsj.ui.order.UserComplaintActivity;
import com.selralia.kdsj.ui.order.UserOrderDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order history from the home screen, an order's detail, fees and complaints. */
public class OrderHistoryTest extends AppTest {

    /**
     * This holds the order number from billAnOrder; the unpaid-order test looks for it in D104's
     * list.
     */
    private static String billed;

    /** The taxi driver D104 carried a passenger; the trip is billed and not yet paid. */
    @BeforeClass
    public static void billAnOrder() {
        // The calls run in trip order: the driver goes on duty, the passenger places an immediate
        // order (booking 0), the driver takes it, arrives, starts and ends billing. Only after all
        // of these is the order billed and unpaid.
        StubServer.call("app/taxi/work/start", "userId", "D104", "lat", "30.662", "lon", "104.058");
        billed = StubServer.call("passenger/placeOrder", "userId", "P1", "role", "4", "startAdd", "春熙路", "endAdd", "天府广场",
                "startLat", "30.657", "startLon", "104.081", "endLat", "30.657", "endLon", "104.066", "booking", "0")
                .getAsJsonObject("data").get("ordernum").getAsString();
        StubServer.call("app/taxicarpu/robOrder", "ordernum", billed, "userId", "D104");
        StubServer.call("app/gendriver/arrive.address", "ordernum", billed, "userId", "D104", "lat", "30.657", "lon", "104.081");
        StubServer.call("app/gendriver/start.for.you", "ordernum", billed, "userId", "D104");
        StubServer.call("app/gendriver/end.billing", "ordernum", billed, "userId", "D104", "curLat", "30.657", "curLon", "104.066");
    }

    @Test
    public void unpaidOrderIsPaidCalledAndComplainedAbout() {
        MainActivity home = signIn("13800000004");
        click(home, R.id.tv_order);
        Activity list = next(home, OrderListActivity.class);
        // The billed order must show in the list, and row 0 is then expected to be that order.
        waitFor(() -> shown(list).contains("订单号：" + billed));
        Screens.row(list, 0).performClick();
        UserOrderDetailActivity detail = next(list, UserOrderDetailActivity.class);
        assertTrue(text(detail, R.id.tv_order_status).endsWith("待支付"));

        // The call button dials 13900000001 for this order.
        click(detail, R.id.tv_call_phone);
        assertEquals("tel:13900000001", startedActivity(detail).getDataString());
        click(detail, R.id.rl_pay);
        // The payment counts as done once the pay row is gone, after which the status reads paid.
        waitFor(() -> detail.findViewById(R.id.rl_pay).getVisibility() == View.GONE);
        assertTrue(text(detail, R.id.tv_order_status).endsWith("已支付"));

        // A complaint from the detail goes through the detail's first right-hand button.
        detail.getRightButton(0).performClick();
        Activity complaint = next(detail, UserComplaintActivity.class);
        click(complaint, R.id.rbtn_2);
        click(complaint, R.id.tv_action);
        waitFor(() -> "投诉已提交".equals(toast()));
        assertTrue(complaint.isFinishing());
    }

    @Test
    public void paidOrderShowsItsFeesAndTakesAComplaint() {
        MainActivity home = signIn("13800000000");
        click(home, R.id.tv_order);
        Activity list = next(home, OrderListActivity.class);
        waitFor(() -> shown(list).contains("已支付"));

        // Row 0 is expected to be O20240302001. The fee screen's price is compared with that
        // order's expense on the server, formatted with two decimals; for example, a seeMoney of
        // 38 would show as 38.00元.
        Screens.row(list, 0).findViewById(R.id.tv_charge_detail).performClick();
        Activity fees = next(list, ChargeDetailActivity.class);
        JsonObject expense = StubServer.order("O20240302001").getAsJsonObject("expense");
        assertEquals(String.format("%.2f元", expense.get("seeMoney").getAsDouble()), text(fees, R.id.tv_price));
        assertTrue(shown(fees).contains(String.format("%.2f元", expense.get("mileageMoney").getAsDouble())));

        Screens.row(list, 0).findViewById(R.id.tv_complaint).performClick();
        Activity complaint = next(list, ComplaintActivity.class);
        // Submitting with no reason chosen is refused with a toast; once one reason is picked, the
        // complaint goes through and the screen closes.
        click(complaint, R.id.tv_action);
        assertEquals("请选择至少一项投诉原因！", toast());
        click(complaint, R.id.rbtn_1);
        click(complaint, R.id.tv_action);
        waitFor(() -> "投诉已提交".equals(toast()));
        assertTrue(complaint.isFinishing());
    }
}
