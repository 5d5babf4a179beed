// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

import android.app.Activity;

public class PermissionUtils {

    /**
     * PermissionHelper.checkPermissions for one permission.
     */
    public static boolean checkPermission(Activity activity, String permission, String tip, int requestCode) {
        return PermissionHelper.checkPermissions(activity, new String[]{permission}, tip, requestCode);
    }
}
