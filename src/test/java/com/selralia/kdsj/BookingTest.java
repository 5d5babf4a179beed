/*
 * Drives one booking order through the driver's screens against the stub server. A passenger
 * places it with booking set to 1, the rob call assigns it to D102, and the test signs in with the
 * phone whose account the checks expect to be D102. Control then passes from the home screen to
 * the booking list to the driving screen, each taken from the one before with next. It comes back
 * by handing the driving screen's result to the list.
 */
package com.selralia.kdsj;

import android.view.View;
import android.widget.TextView;

import com.selralia.kdsj.ui.MainActivity;
import com.selralia.kdsj.ui.order.BaseDrivingStateActivity;
import com.selralia.kdsj.ui.order.BookingOrderListActivity;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The booking orders the driver has grabbed, listed from the home screen; a row opens the trip. */
public class BookingTest extends AppTest {

    @Test
    public void listsBookingOrdersAndOpensOne() {
        String ordernum = StubServer.call("passenger/placeOrder", "userId", "P2", "role", "2", "startAdd", "宽窄巷子",
                "endAdd", "双流机场", "startLat", "30.6640", "startLon", "104.0530", "endLat", "30.5785", "endLon", "103.9470",
                "booking", "1").getAsJsonObject("data").get("ordernum").getAsString();
        StubServer.call("app/genMarkDriver/robGenMarkOrder", "ordernum", ordernum, "userId", "D102");
        MainActivity home = signIn("13800000002");

        click(home, R.id.tv_booking_order);
        BookingOrderListActivity list = next(home, BookingOrderListActivity.class);
        // The row is read only once the list holds exactly one child, the order placed above.
        waitFor(() -> Screens.list(list).getChildCount() == 1);
        View row = Screens.row(list, 0);
        assertEquals("宽窄巷子", ((TextView) row.findViewById(R.id.tv_start_address)).getText().toString());
        assertEquals("预约单", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());

        row.performClick();
        BaseDrivingStateActivity driving = next(list, BaseDrivingStateActivity.class);
        assertEquals("宽窄巷子", text(driving, R.id.tv_start_address));
        assertEquals("双流机场", text(driving, R.id.tv_end_address));

        // The driver cancels the trip: back on the list it is gone.
        driving.getRightButton(0).performClick();
        waitFor(driving::isFinishing);
        returnResult(driving, list);
        waitFor(() -> "暂无预约订单".equals(toast()));
        // The cancel is checked on both sides: the list's empty-list toast on the device, and
        // state 6 for the order on the server.
        assertEquals(6, StubServer.order(ordernum).get("state").getAsInt());
    }
}
