/*
 * Exposes close() to a web page's JavaScript; a call dismisses the dialog given to the
 * constructor.
 */
package com.selralia.kdsj.utils;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.JavascriptInterface;

/**
 * 公告页面的 js 接口（window.Driver）
 */
public class DriverJsBridge {

    private Activity activity;
    private Dialog dialog;

    public DriverJsBridge(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @JavascriptInterface
    public void close() {
        // JavaScript interface methods are called off the main thread, so the dismiss is posted to
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }
}
