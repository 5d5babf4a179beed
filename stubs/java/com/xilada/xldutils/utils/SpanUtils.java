// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

import android.content.Context;
import android.support.annotation.ColorRes;

public class SpanUtils {

    public static CharSequence getStyledText(Context context, String text, int start, int end,
                                             @ColorRes int color, int sizePx) {
        return SpannableUtils.setTextColorAndSize(context, text, start, end, color, sizePx);
    }
}
