package com.selralia.kdsj;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selralia.kdsj.ui.LauncherActivity;
import com.selralia.kdsj.ui.MainActivity;
import com.selralia.kdsj.utils.RxBus;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a driver does: from LauncherActivity, against the server stand-in on this
 * machine. Network calls run on real threads, so the helpers idle the main looper until the
 * screen shows what a test waits for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The app's statics outlive a test here: no screen of an earlier test hears this test's pushes. */
    @Before
    public void emptyBus() {
        ((Map<?, ?>) ReflectionHelpers.getField(RxBus.getInstance(), "subjects")).clear();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The driver has granted the four permissions LauncherActivity asks for. */
    protected static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
    }

    /** Starts the app from its launcher and follows it to the screen it opens after the splash. */
    protected static Activity start() {
        grantPermissions();
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return next(launcher, Activity.class, 10000);
    }

    /** Starts the app and signs in as the seed driver with this phone; returns the home screen. */
    protected static MainActivity signIn(String phone) {
        Activity signIn = start();
        type(signIn, R.id.et_phone, phone);
        type(signIn, R.id.et_password, "123456");
        click(signIn, R.id.tv_action);
        return next(signIn, MainActivity.class);
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper for this much real time, for checks that something did not happen. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        return next(from, expected, 10000);
    }

    /** Waits for the activity that `from` (or the application) starts, and opens it. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected, long millis) {
        long end = System.currentTimeMillis() + millis;
        Intent intent;
        while ((intent = startedActivity(from)) == null) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no screen started; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        assertEquals(expected == Activity.class ? activity.getClass() : expected, activity.getClass());
        return expected.cast(activity);
    }

    protected static Intent startedActivity(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(app()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates and starts the service the app started last, as Android would. */
    protected static <T extends Service> T startService(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedService();
        assertNotNull("no service started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T service = Robolectric.buildService(type, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    /** Hands the result the child finished with back to the screen that started it. */
    protected static void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** All the text the screen shows, for checks that don't care which view holds it. */
    protected static String shown(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
