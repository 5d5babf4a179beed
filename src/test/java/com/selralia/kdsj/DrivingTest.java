/*
 * Carries a grabbed order through the driving screen in three variants. A role 2 order goes to
 * settlement, a role 0 order runs on the expert screen until the passenger cancels, and a role 4
 * order is called, navigated and cancelled by the driver. Each test starts with grab, which goes
 * on duty, lets the passenger order, opens the given screen class and stores the order number for
 * server checks. Phase changes go through act, which taps the action button and confirms its
 * dialog; confirm is also used alone for the settlement dialog.
 */
package com.selralia.kdsj;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.selralia.kdsj.ui.expertCar.ExpertDrivingStateActivity;
import com.selralia.kdsj.ui.navi.NaviActivity;
import com.selralia.kdsj.ui.order.BaseDrivingStateActivity;
import com.selralia.kdsj.ui.order.SettlementOrderActivity;
import com.selralia.kdsj.ui.wallet.MineWalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An order grabbed on the home screen is carried out on the driving screen, phase by phase
 * (1 to pick up, 2 arrived, 3 billing, 4 billed), and settled.
 */
public class DrivingTest extends DriverAppTest {

    /**
     * Set by grab before any test reads it. JUnit makes a new instance per test, so it never
     * carries an order over from another test.
     */
    private String ordernum;

    @Test
    public void carriesOrderToSettlement() {
        BaseDrivingStateActivity driving = grab("13800000002", 2, BaseDrivingStateActivity.class);
        assertEquals("去春熙路接李女士", text(driving, R.id.tv_tips));
        act(driving, "你确定已经到达客户约定地点吗？");
        assertEquals("正在获取您的位置，请稍后再试！", toast());   // no fix yet
        // The fix is 0.014966° of longitude west of the pickup at 104.081. At this latitude that
        // is about 1.43 km, the same figure the navigation screen shows in
        // callsNavigatesAndCancels.
        locate(30.657012, 104.066034);
        // The pickup marker sits at the passenger's start point from passengerOrders, matched
        // within 1e-6 degrees.
        assertTrue("route to the pickup", markerAt(driving, 30.657, 104.081));
        assertTrue(shown(driving).contains("距您约"));

        act(driving, "你确定已经到达客户约定地点吗？");
        waitFor(() -> text(driving, R.id.tv_action).equals("开始计费"));
        assertEquals("等候客户", text(driving, R.id.xld_title_text));
        assertEquals(View.GONE, driving.findViewById(R.id.ll_driving_state).getVisibility());
        // State 2 on the server matches the arrived phase.
        assertEquals(2, StubServer.order(ordernum).get("state").getAsInt());

        act(driving, "你确定客户已准备好，开始计费吗？");
        waitFor(() -> text(driving, R.id.tv_action).equals("结束计费"));
        assertEquals("服务中", text(driving, R.id.xld_title_text));
        assertEquals("行驶:0.00公里", text(driving, R.id.tv_driving_distance));
        // The right button, used to cancel in callsNavigatesAndCancels, is hidden once billing has
        // started.
        assertEquals(View.GONE, driving.getRightButton(0).getVisibility());

        act(driving, "你确定已送达乘客，结束计费吗？");
        SettlementOrderActivity settlement = next(driving, SettlementOrderActivity.class);
        assertEquals("38.00元", text(settlement, R.id.tv_total_money));
        // An extra amount alone is refused until a remark is typed, and the order stays at state 4
        // meanwhile. Only the second click, after the remark, opens the confirm dialog.
        type(settlement, R.id.et_other_money, "5");
        click(settlement, R.id.tv_action);
        assertEquals("请输入其他费用的说明！", toast());
        assertEquals(4, StubServer.order(ordernum).get("state").getAsInt());
        type(settlement, R.id.et_remark, "过路费");
        click(settlement, R.id.tv_action);
        confirm();
        waitFor(settlement::isFinishing);

        // Results are handed back in stack order: first settlement to driving, which then
        // finishes, then driving to home.
        returnResult(settlement, driving);
        assertTrue(driving.isFinishing());
        returnResult(driving, main);
        assertEquals(5, StubServer.order(ordernum).get("state").getAsInt());
        // The balance is checked on the server first and then on the wallet screen, shown with two
        // decimals.
        assertEquals(343.0, StubServer.driver("D102").get("balance").getAsDouble(), 0.001);
        click(main, R.id.ll_wallet);
        MineWalletActivity wallet = next(main, MineWalletActivity.class);
        waitFor(() -> text(wallet, R.id.tv_balance).equals("343.00"));
    }

    @Test
    public void expertSeesFareUntilPassengerCancels() {
        ExpertDrivingStateActivity driving = grab("13800000000", 0, ExpertDrivingStateActivity.class);
        locate(30.657012, 104.081034);
        // A null question skips the message check; the dialog is still confirmed with its positive
        // button.
        act(driving, null);
        waitFor(() -> text(driving, R.id.tv_action).equals("开始计费"));
        act(driving, null);
        waitFor(() -> text(driving, R.id.tv_action).equals("结束计费"));
        assertEquals("0.00元", text(driving, R.id.tv_driving_price));

        // The new fix is 0.01° of latitude north, about 1.11 km, and the fare shown moves from
        // 0.00 to a figure beginning with 12.
        locate(30.667012, 104.081034);
        waitFor(() -> !text(driving, R.id.tv_driving_price).equals("0.00元"));
        assertTrue(text(driving, R.id.tv_driving_price).startsWith("12."));
        assertTrue(shown(driving).contains("您已行驶"));

        StubServer.call("passenger/cancelOrder", "ordernum", ordernum);
        waitFor(driving::isFinishing);
        assertEquals("用户已取消订单！", toast());
        // The same result code 10 is expected when the driver cancels in callsNavigatesAndCancels.
        assertEquals(10, shadowOf(driving).getResultCode());
    }

    @Test
    public void callsNavigatesAndCancels() {
        // a taxi driver (role 4) carries out orders on the same screen
        BaseDrivingStateActivity driving = grab("13800000004", 4, BaseDrivingStateActivity.class);
        locate(30.657012, 104.066034);
        click(driving, R.id.tv_call_phone);
        Intent dial = startedActivity(driving);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        click(driving, R.id.tv_guide);
        NaviActivity navi = next(driving, NaviActivity.class);
        waitFor(() -> shown(navi).contains("导航已开始"));
        // The shown text is passed as the failure message, so a mismatch prints what the screen
        // displayed.
        assertTrue(shown(navi), shown(navi).contains("路线1.43公里"));

        act(driving, null);
        waitFor(() -> text(driving, R.id.tv_action).equals("开始计费"));
        click(driving, R.id.tv_guide);
        // Once the screen waits for the passenger, guidance is refused with a toast and no
        // activity starts, unlike the first tap, which opened NaviActivity.
        assertEquals("您正在等待乘客上车，请在乘客上车后再执行导航操作！", toast());
        assertNull(startedActivity(driving));

        driving.getRightButton(0).performClick();
        waitFor(driving::isFinishing);
        assertEquals(10, shadowOf(driving).getResultCode());
        assertEquals(6, StubServer.order(ordernum).get("state").getAsInt());
    }

    /** Goes on duty, lets the passenger order and grabs the order on the home screen. */
    private <T extends BaseDrivingStateActivity> T grab(String phone, int role, Class<T> screen) {
        onDuty(phone, 30.6570, 104.0660);
        ordernum = placeOrder(role, 0);
        click(main, R.id.tv_order_status);
        return next(main, screen);
    }

    /**
     * Scans the map's screen markers for one within 1e-6 degrees of the point in both latitude and
     * longitude. It returns false when none matches, including on an empty map.
     */
    private static boolean markerAt(Activity driving, double lat, double lon) {
        for (Marker marker : ((MapView) driving.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
            if (Math.abs(marker.getPosition().latitude - lat) < 1e-6 && Math.abs(marker.getPosition().longitude - lon) < 1e-6) {
                return true;
            }
        }
        return false;
    }

    /** Taps the action button and confirms its dialog, checking the question it asks. */
    private static void act(Activity driving, String question) {
        click(driving, R.id.tv_action);
        if (question != null) {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(question, message.getText().toString());
        }
        confirm();
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }
}
