// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

import android.content.Context;

/**
 * ActivityRouter under the other name; create(context) is with(context).
 */
public class ActivityUtil extends ActivityRouter {

    private ActivityUtil(Context context) {
        super(context);
    }

    public static ActivityUtil create(Context context) {
        return new ActivityUtil(context);
    }
}
