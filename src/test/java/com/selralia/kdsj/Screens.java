package com.selralia.kdsj;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Lists and pages on the order, nearby, profile, wallet, recharge and withdrawal screens. */
final class Screens {

    private Screens() {
    }

    /** The first list on the screen. */
    static RecyclerView list(Activity activity) {
        RecyclerView list = find(activity.getWindow().getDecorView());
        assertNotNull("no list", list);
        return list;
    }

    /** The view of the list's index-th row (a header counts as a row). */
    static View row(Activity activity, int index) {
        return list(activity).getChildAt(index);
    }

    /** Flings the list to its end, as the driver does to load the next page. */
    static void scrollToEnd(Activity activity) {
        list(activity).smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The page the server answers for the address the screen's WebView loaded. */
    static String page(Activity activity, int webViewId) throws IOException {
        String url = shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
