// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

import android.content.Context;

public class DensityUtil {

    public static int spToPx(Context context, float sp) {
        return DensityUtils.sp2px(context, sp);
    }
}
