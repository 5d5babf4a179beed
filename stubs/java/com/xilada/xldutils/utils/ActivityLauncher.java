// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

import android.content.Context;

/**
 * ActivityRouter under the other name.
 */
public class ActivityLauncher extends ActivityRouter {

    private ActivityLauncher(Context context) {
        super(context);
    }
}
