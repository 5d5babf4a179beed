// Stand-in for the Qihoo app-store update SDK's UpdateHelper: the app store's update service can't
// be reached here, so there is never an update; a manual check says so in a toast.
package com.qihoo.appstore.common.updatesdk.lib;

import android.content.Context;
import android.widget.Toast;

public class UpdateHelper {
    private static final UpdateHelper instance = new UpdateHelper();

    private Context context;

    public static UpdateHelper getInstance() {
        return instance;
    }

    public void init(Context context, int color) {
        this.context = context.getApplicationContext();
    }

    public void autoUpdate(String packageName, boolean b, long delayMillis) {
        // No update: an automatic check shows nothing.
    }

    public void manualUpdate(String packageName) {
        Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
