// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.util.Log;
import android.widget.Toast;

/**
 * Static helpers. init(Context) is called once by the application; the static toast and the preferences
 * use that context.
 */
public class Utils {

    private static final String TAG = "xldutils";

    static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToast(String text) {
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }

    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        log(message);
    }

    public static void logText(String message) {
        log(message);
    }

    public static void logJson(Object json) {
        log(json);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The device id (IMEI); null where the system refuses it (Android 10 and later).
     */
    public static String getDeviceId(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return manager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Edits the number being typed in place: at most {@code decimals} digits after the point and a value of
     * at most {@code max}. The edit calls the text watcher again, which then finds nothing to change.
     */
    public static void limitDecimalInput(Context context, Editable editable, int decimals, int max) {
        String text = editable.toString();
        int point = text.indexOf('.');
        if (point >= 0 && text.length() - point - 1 > decimals) {
            editable.delete(point + decimals + 1, text.length());
            return;
        }
        try {
            if (Double.parseDouble(text) > max) {
                editable.replace(0, editable.length(), String.valueOf(max));
            }
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * Opens the dialler with the number.
     */
    public static void callPhone(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
