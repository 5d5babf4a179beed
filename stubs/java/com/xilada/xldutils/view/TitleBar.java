// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.view;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.view.View;

/**
 * The title bar of a screen whose layout includes it (layout xld_title_bar); views are looked up when used.
 */
public class TitleBar {

    private Activity activity;

    public TitleBar(Activity activity) {
        this.activity = activity;
    }

    public void setClickListener(@IdRes int id, View.OnClickListener listener) {
        View view = activity.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
