/*
 * Opens the system share chooser with plain text: content and url joined by a space and trimmed.
 * The title serves as both subject and chooser title.
 */
package com.selralia.kdsj.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享链接
 */
public class ShareUtils {

    public static void share(Activity activity, String content, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, (content + " " + url).trim());
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
