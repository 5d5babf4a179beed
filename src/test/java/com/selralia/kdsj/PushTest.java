/*
 * These tests check how the home screen handles pushes and what it sends back. Pushes reach it on
 * RxBus under CoreService.ACTION_RECEIVE, and replies are posted under CoreService.ACTION. Two
 * tests go end to end through the stub push server. pushMessageRules skips the socket: it posts
 * pushes straight onto the bus with receive() and gathers replies with sent(), set up before the
 * pushes it watches. The last test checks the bus itself.
 */
package com.selralia.kdsj;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;

import com.selralia.kdsj.net.service.CoreService;
import com.selralia.kdsj.ui.OtherLoginActivity;
import com.selralia.kdsj.utils.RxBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes from the push server reach the home screen; the rules of MainActivity's push handling. */
public class PushTest extends DriverAppTest {

    @Test
    public void newOrderIsShownAndPingAnswered() {
        onDuty("13800000002", 30.6570, 104.0660);
        placeOrder(2, 0);
        assertEquals("春熙路", text(main, R.id.tv_start_address));
        assertEquals("天府广场", text(main, R.id.tv_end_address));
        // The order text is checked exactly, and notification id 3 carries the new-order notice
        // naming the order type.
        assertEquals("距您约1.43公里，预估金额：38.0元", text(main, R.id.tv_distance));
        assertEquals("抢单\n20", text(main, R.id.tv_order_status));
        Notification notification = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(3);
        assertTrue(shadowOf(notification).getContentText().toString().contains("代驾"));

        List<String> sent = sent();
        // A PING from the server must be answered with OK carrying the driver's id, and the socket
        // stays connected.
        StubServer.push("D102", "{\"method\":\"PING\",\"code\":0,\"msg\":\"SUCCESS\",\"con\":{}}");
        waitFor(() -> !sent.isEmpty());
        assertTrue(sent.get(0), sent.get(0).contains("\"method\":\"OK\"") && sent.get(0).contains("\"id\":\"D102\""));
        assertTrue(StubServer.isConnected("D102"));
    }

    @Test
    public void signInElsewhereOpensOtherLogin() {
        onDuty("13800000000", 30.6570, 104.0660);
        // A second sign-in of the same driver through the API is expected to open
        // OtherLoginActivity and stop CoreService; confirming there finishes the home screen.
        StubServer.call("app/driver/login", "phone", "13800000000", "password", "e14fcd72fc01736928c70c08a0328de5");
        OtherLoginActivity other = next(main, OtherLoginActivity.class);
        assertEquals(CoreService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        click(other, R.id.tv_action);
        returnResult(other, main);
        assertTrue(main.isFinishing());
    }

    /** Each push method shows its order type only, on duty; code not 0 and a missing con are ignored; PING is answered. */
    @Test
    public void pushMessageRules() throws JSONException {
        // Signed in with the driver off duty, a GD_PLUSH push shows nothing; the work-status
        // toggle is then clicked until it reads 下班.
        main = signIn("13800000004");
        waitFor(() -> text(main, R.id.tv_status).startsWith("抢单"));
        List<String> sent = sent();
        receive("GD_PLUSH", 0, order(3, "下班时"));
        assertFalse(showing());
        click(main, R.id.tv_work_status);
        waitFor(() -> text(main, R.id.tv_work_status).equals("下班"));

        // Each pair is a push method and the orderType it accepts; all four _MARK methods accept
        // type 10. The method name is also used as the start address, so the screen and
        // notification 3 show which push was accepted. Closing the order view clears it for the
        // next push.
        String[][] shown = {{"GD_PLUSH", "3"}, {"SPE_DRIVER_PLUSH", "2"}, {"EXP_DRIVER_PLUSH", "0"},
                {"WASH_DRIVER_PLUSH_ORDER", "4"}, {"TAXI_DRIVER_PLUSH", "6"}, {"GD_PLUSH_MARK", "10"},
                {"SPE_DRIVER_MARK", "10"}, {"EXP_DRIVER_MARK", "10"}, {"TAXI_DRIVER_MARK", "10"}};
        for (String[] push : shown) {
            receive(push[0], 0, order(Integer.parseInt(push[1]), push[0]));
            assertTrue(push[0], showing());
            assertEquals(push[0], text(main, R.id.tv_start_address));
            Notification notification = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(3);
            assertTrue(push[0], shadowOf(notification).getContentText().toString().contains(push[0]));
            click(main, R.id.tv_closeOrderView);
        }
        // None of these three is shown: code 1, an orderType the method does not take (type 2 on
        // GD_PLUSH), and a push without con.
        receive("GD_PLUSH", 1, order(3, "失败"));
        receive("GD_PLUSH", 0, order(2, "专车单"));
        receive("TAXI_DRIVER_PLUSH", 0, null);
        assertFalse(showing());

        // PING with code 1 gets no reply. With code 0 the reply's method is OK and con.id is D104,
        // the signed-in driver. DRIVER_LOGIN with a non-zero code starts no activity.
        receive("PING", 1, null);
        assertTrue(sent.isEmpty());
        receive("PING", 0, null);
        JSONObject reply = new JSONObject(sent.get(0));
        assertEquals("OK", reply.getString("method"));
        assertEquals("D104", reply.getJSONObject("con").getString("id"));
        receive("DRIVER_LOGIN", 1, null);
        assertNull(startedActivity(main));
    }

    /** A home screen closed without signing out stops its position reports and hears no more pushes. */
    @Test
    public void closedHomeStopsListening() {
        onDuty("13800000001", 30.6570, 104.0660);
        // onDestroy is called directly to close the home screen without signing out. A later
        // location and passenger order must then change nothing: the server keeps the old
        // latitude, and no order view appears.
        ReflectionHelpers.callInstanceMethod(main, "onDestroy");
        locate(30.6712, 104.0834);
        passengerOrders(1, 0);
        idleFor(1000);
        assertEquals(30.6570, StubServer.driver("D101").get("lat").getAsDouble(), 0);
        assertFalse(showing());
    }

    /** Unregistering one subscription of a tag leaves the tag's other subscribers on the bus. */
    @Test
    public void unregisterLeavesOtherSubscribers() {
        // a subscribes through observe and the second subscriber through register, on the same
        // tag. Unregistering a removes only its subscription, so first gets "1" and second gets
        // "1" and "2".
        List<String> first = new ArrayList<>(), second = new ArrayList<>();
        Observable<String> a = RxBus.getInstance().observe("tag", String.class);
        a.subscribe(first::add);
        RxBus.getInstance().register("tag", String.class).subscribe(second::add);
        RxBus.getInstance().post("tag", "1");
        RxBus.getInstance().unregister("tag", a);
        RxBus.getInstance().post("tag", "2");
        assertEquals("[1]", first.toString());
        assertEquals("[1, 2]", second.toString());
    }

    /** What the app hands CoreService to send. */
    private static List<String> sent() {
        // This gathers each string posted under CoreService.ACTION after the subscription is made.
        List<String> sent = new ArrayList<>();
        RxBus.getInstance().observe(CoreService.ACTION, String.class).subscribe(sent::add);
        return sent;
    }

    /** A push as CoreService hands it on. */
    private void receive(String method, int code, JSONObject con) {
        // The push JSON is built by hand, and con is left out when null; that is how the
        // missing-con case is produced.
        RxBus.getInstance().post(CoreService.ACTION_RECEIVE, "{\"method\":\"" + method + "\",\"code\":" + code
                + (con == null ? "" : ",\"con\":" + con) + "}");
        // The condition is true from the start, so the only effect is whatever waitFor does before
        // it first checks.
        waitFor(() -> true);
    }

    /**
     * The label forms both the order number and the start address; for example, order(3,
     * "GD_PLUSH") gives ordernum NGD_PLUSH and startAdd GD_PLUSH. A JSONException is rethrown as
     * AssertionError, so callers need not declare it.
     */
    private static JSONObject order(int orderType, String from) {
        try {
            return new JSONObject().put("ordernum", "N" + from).put("orderType", orderType).put("startAdd", from)
                    .put("endAdd", "天府广场").put("kilometre", 1.5).put("ordermoney", 20.0);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A visible ll_new_order is the sign that a pushed order was accepted.
     */
    private boolean showing() {
        return main.findViewById(R.id.ll_new_order).getVisibility() == View.VISIBLE;
    }
}
