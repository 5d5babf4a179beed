// Stand-in for the Android device that hosts the app: Robolectric runs it here, from LauncherActivity.
// Not a test: `main` runs it once under Robolectric's runner. As a phone does, it keeps the started
// screens as a stack (a finished screen hands its result to the one below, which resumes), keeps one
// object per started service, moves the clock with real time, draws the screen as a display does (so
// view animations run and end), reports the device's position to the GPS provider every second, and
// has Alipay and WeChat installed. It prints what the top screen and the dialog in front of it show,
// each toast, and each intent sent to another app. Lines on standard input act on the dialog in front
// first, then on the top screen (README, "Run"). The server stand-in (stubserver.StubServer) must
// already be running.
package host;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selralia.kdsj.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /** A started screen and the request code it was started with (-1: no result). Only the top one is resumed. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final Map<String, Service> services = new HashMap<>();
    private Activity launcher;
    private Activity picker;
    private Intent pick;
    /** The device's position, in the seed's city. */
    private double lat = 30.657012, lon = 104.066034;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("== the app has stopped: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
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

        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        // The two packages are installed with only their names and no activities or other
        // components, unlike the real apps.
        for (String name : new String[]{"com.eg.android.AlipayGphone", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class), -1);
        launcher = top();
        String shown = "";
        Toast toast = null;
        int startId = 0;
        long last = System.currentTimeMillis(), located = 0;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (now - located >= 1000) {
                located = now;
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(lat);
                location.setLongitude(lon);
                location.setAccuracy(5);
                location.setTime(now);
                location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Services are created only from start requests, unlike Android, where binding with
            // BIND_AUTO_CREATE also creates a service.
            for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
                String name = intent.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get());
                    System.out.println("== service " + name.substring(name.lastIndexOf('.') + 1));
                }
                // One startId counter is shared by all services and flags are always 0, whereas on
                // Android each service numbers its own starts from 1.
                services.get(name).onStartCommand(intent, 0, ++startId);
            }
            for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
                Service service = services.remove(intent.getComponent().getClassName());
                if (service != null) {
                    service.onDestroy();
                }
            }
            closeFinished();
            startActivities();
            if (stack.isEmpty()) {
                System.out.println("== the app has closed");
                return;
            }
            String command = input.poll();
            if (command != null) {
                try {
                    act(command);
                } catch (RuntimeException e) {
                    System.out.println("== failed " + command + ": " + e);
                }
            }
            Dialog dialog = dialog();
            StringBuilder text = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
            collect(top().getWindow().getDecorView(), null, text);
            if (dialog != null) {
                text.append("== dialog\n");
                collect(dialog.getWindow().getDecorView(), null, text);
            }
            if (!text.toString().equals(shown)) {
                shown = text.toString();
                System.out.print(shown);
            }
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(100);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** Opens each screen the app started; an intent for another app is printed, a gallery request kept for "pick". */
    private void startActivities() throws ClassNotFoundException {
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult next; (next = shadowOf(launcher).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        for (IntentForResult next : started) {
            if (next.intent.getComponent() != null) {
                open(next.intent, next.requestCode);
            } else {
                // An intent with no component is only printed, never delivered. On Android it
                // would open another app whose screen covers and pauses this one, while here the
                // top screen stays resumed.
                System.out.println("== outside " + describe(next.intent));
                if (Intent.ACTION_PICK.equals(next.intent.getAction())) {
                    picker = top();
                    pick = next.intent;
                }
            }
        }
    }

    /** Opens the screen on top of the stack; the one it covers is paused and stopped, as on a phone. */
    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            // The covered screen is paused and stopped before the new one is created, whereas on
            // Android it is stopped only after the new one has resumed.
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        stack.add(new Screen(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup(), requestCode));
    }

    /** Ends the finished screens; when the top one finished, the one below gets its result and resumes. */
    private void closeFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (!screen.controller.get().isFinishing()) {
                continue;
            }
            boolean resumed = i == stack.size() - 1;
            stack.remove(i);
            if (resumed) {
                screen.controller.pause();
            }
            if (resumed && i > 0) {
                Screen below = stack.get(i - 1);
                below.controller.restart();
                if (screen.requestCode >= 0) {
                    shadowOf(below.controller.get()).callOnActivityResult(screen.requestCode,
                            shadowOf(screen.controller.get()).getResultCode(), shadowOf(screen.controller.get()).getResultIntent());
                }
                below.controller.resume();
            }
            if (resumed) {
                screen.controller.stop();
            }
            screen.controller.destroy();
        }
    }

    /** The dialog showing in front of the top screen, if any. */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && (context == top() || !(context instanceof Activity))) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private void act(String command) {
        String[] words = command.split(" ", 3);
        Dialog dialog = dialog();
        View front = dialog != null ? dialog.getWindow().getDecorView() : null;
        View screen = top().getWindow().getDecorView();
        switch (words[0]) {
            case "back":
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                return;
            case "location":
                lat = Double.parseDouble(words[1]);
                lon = Double.parseDouble(words[2]);
                return;
            case "pick":
                // The picked file goes straight to the screen that was on top when the gallery
                // intent appeared, whatever is on top now, with no pause or resume around it. On
                // Android the caller resumes after onActivityResult.
                shadowOf(picker).receiveResult(pick, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(command.substring(5).trim()))));
                return;
            case "tap":
                String text = command.substring(4).trim();
                View shows = withText(front, text);
                tap(shows != null ? shows : withText(screen, text));
                return;
            default:
        }
        int id = top().getResources().getIdentifier(words[1], "id", top().getPackageName());
        if (id == 0) {
            id = top().getResources().getIdentifier(words[1], "id", "android");
        }
        View view = front != null && front.findViewById(id) != null ? front.findViewById(id) : screen.findViewById(id);
        if (id == 0 || view == null) {
            System.out.println("== no view " + command);
        } else if (words[0].equals("type")) {
            ((EditText) view).setText(words.length == 3 ? words[2] : "");
        } else if (words[0].equals("pull")) {
            for (int i = 0; i < 100 && ((SwipeRefreshLayout) view).canChildScrollUp(); i++) {
                drag(view, true);
            }
            drag(view, true);
        } else if (words[0].equals("scroll")) {
            drag(view, false);
            for (int i = 0; i < 100 && view.canScrollVertically(1); i++) {
                drag(view, false);
            }
        } else if (words.length == 2) {
            view.performClick();
        } else {
            int row = Integer.parseInt(words[2]);
            if (view instanceof Spinner) {
                ((Spinner) view).setSelection(row);
            } else if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
            } else if (view instanceof RecyclerView) {
                ((RecyclerView) view).findViewHolderForAdapterPosition(row).itemView.performClick();
            } else {
                ((ViewGroup) view).getChildAt(row).performClick();
            }
        }
    }

    /** A finger along the middle of the view, down (or up) over four fifths of its height, held still, then lifted. */
    private static void drag(View view, boolean down) {
        float from = view.getHeight() * (down ? 0.1f : 0.9f), to = view.getHeight() - from;
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1200, MotionEvent.ACTION_MOVE, x, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1200, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Clicks the view, or the first of its parents that takes clicks, or the list row that holds it. */
    private static void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int row = list.getPositionForView(v);
                list.performItemClick(v, row, list.getItemIdAtPosition(row));
                return;
            } else if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        System.out.println("== nothing to tap");
    }

    private static View withText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An intent for another app, as that app would see it: action, data, text and the intent it wraps. */
    private static String describe(Intent intent) {
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                + (intent.getStringExtra(Intent.EXTRA_TEXT) != null ? " " + intent.getStringExtra(Intent.EXTRA_TEXT) : "")
                + (inner != null ? " " + describe(inner) : "");
    }

    private static String name(View view) {
        try {
            return view.getId() >>> 24 == 0x7f || view.getId() >>> 24 == 0x01 ? view.getResources().getResourceEntryName(view.getId()) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Prints each text with its view's id, each field with its hint, each view that takes clicks by id,
     * "[x]" after what is checked or selected, and each row of a list or bar as "ID N:" before its texts.
     */
    private static void collect(View view, String row, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (row != null) {
            out.append("  ").append(row).append(":\n");
        }
        String id = name(view);
        String mark = view instanceof Checkable && ((Checkable) view).isChecked() || view.isSelected() ? " [x]" : "";
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            out.append("  ").append(id).append(":").append(((EditText) view).getHint() != null
                    ? " [" + ((EditText) view).getHint() + "]" : "").append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(id != null ? id + ": " : "").append(((TextView) view).getText()).append(mark).append('\n');
        } else if (id != null && view.isClickable() && !(view instanceof TextView)) {
            out.append("  ").append(id).append(":").append(mark).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                boolean list = group instanceof AdapterView || group instanceof RecyclerView;
                int position = group instanceof AdapterView ? ((AdapterView<?>) group).getPositionForView(child)
                        : group instanceof RecyclerView ? ((RecyclerView) group).getChildAdapterPosition(child) : i;
                collect(child, id != null && (list || child.isClickable() && child.getId() == View.NO_ID)
                        ? id + " " + position : null, out);
            }
        }
    }
}
