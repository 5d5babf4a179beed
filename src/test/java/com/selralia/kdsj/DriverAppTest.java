package com.selralia.kdsj;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.selralia.kdsj.net.service.CoreService;
import com.selralia.kdsj.ui.MainActivity;

import org.junit.After;

import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A driver on duty on the home screen, with the push service the app started connected to the
 * push server. Each test ends its service.
 */
abstract class DriverAppTest extends AppTest {

    protected MainActivity main;
    protected CoreService core;

    @After
    public void endService() {
        if (core != null) {
            core.onDestroy();
        }
    }

    /** Signs in, connects the push service the home screen started, goes on duty and reports a position. */
    protected MainActivity onDuty(String phone, double lat, double lon) {
        String userId = StubServer.driver(phone).get("userId").getAsString();
        main = signIn(phone);
        waitFor(() -> text(main, R.id.tv_status).startsWith("抢单"));
        core = startService(CoreService.class);
        waitFor(() -> core.getInput() != null);
        click(main, R.id.tv_work_status);
        waitFor(() -> text(main, R.id.tv_work_status).equals("下班"));
        locate(lat, lon);
        waitFor(() -> StubServer.isConnected(userId));
        return main;
    }

    /** The passenger orders from 春熙路 to 天府广场; returns the order number. */
    protected static String passengerOrders(int role, int booking) {
        return StubServer.call("passenger/placeOrder", "userId", "P1", "role", String.valueOf(role),
                "startAdd", "春熙路", "endAdd", "天府广场", "sname", "精洗", "startLat", "30.6570", "startLon", "104.0810",
                "endLat", "30.6500", "endLon", "104.0560", "booking", String.valueOf(booking), "oType", "0")
                .getAsJsonObject("data").get("ordernum").getAsString();
    }

    /** The passenger orders; returns the order number once the home screen shows it. */
    protected String placeOrder(int role, int booking) {
        String ordernum = passengerOrders(role, booking);
        waitFor(() -> main.findViewById(R.id.ll_new_order).getVisibility() == View.VISIBLE);
        return ordernum;
    }

    /** A GPS fix given to the device, 6 s after the last one (the location client asks every 5 s). */
    protected static void locate(double lat, double lon) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started, once it has started one. */
    protected static Intent started(Activity from) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = startedActivity(from)) != null);
        return intent[0];
    }
}
