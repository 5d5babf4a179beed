// Stand-in for the Android device that hosts the app: Robolectric runs it here, from LauncherActivity.
// Not a test: `main` runs it once under Robolectric's runner. It launches LauncherActivity, runs the
// main looper, starts each service and opens each screen the app starts, and prints what every screen
// shows. Lines on standard input act on the top screen: "click <view id name>" or
// "type <view id name> <text>". The server stand-in (stubserver.StubServer) must already be running.
package host;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selralia.kdsj.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        final BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    input.add(line.trim());
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        Activity top = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        String shown = "", toast = null;
        long end = System.currentTimeMillis() + Long.getLong("host.seconds", 600) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = app.getNextStartedService();
            if (service != null) {
                Service s = Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(Service.class), service).create().get();
                s.onStartCommand(service, 0, 1);
                System.out.println("== service " + s.getClass().getSimpleName());
            }
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null) {
                next = app.getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            String command = input.poll();
            if (command != null) {
                String[] words = command.split(" ", 3);
                View view = top.findViewById(top.getResources().getIdentifier(words[words.length > 1 ? 1 : 0], "id", top.getPackageName()));
                if (view == null) {
                    System.out.println("== no view " + command);
                } else if (words[0].equals("type") && words.length == 3) {
                    ((EditText) view).setText(words[2]);
                } else {
                    view.performClick();
                }
            }
            StringBuilder text = new StringBuilder();
            collect(top.getWindow().getDecorView(), text);
            String screen = "== " + top.getClass().getSimpleName() + "\n" + text;
            if (!screen.equals(shown)) {
                System.out.println(screen);
                shown = screen;
            }
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("== toast " + toast);
            }
            Thread.sleep(100);
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            out.append("  ").append(id).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
