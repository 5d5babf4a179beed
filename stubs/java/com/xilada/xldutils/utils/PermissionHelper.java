// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * True when every permission is granted. Otherwise asks for the missing ones and returns false: the
     * answer comes to the activity's onRequestPermissionsResult, where the caller stores false under the first
     * permission's name. Once that flag says the user was asked before, the tip is shown with the request.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions, String tip, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        if (!SharedPreferencesUtils.getBoolean(missing.get(0), true)) {
            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        return false;
    }
}
