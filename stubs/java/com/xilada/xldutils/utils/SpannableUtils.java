// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Styles the characters start..end of a text; sizes are in pixels, colours are colour resources.
 */
public class SpannableUtils {

    public static CharSequence setTextSize(String text, int start, int end, int sizePx) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static CharSequence setTextColorAndSize(Context context, String text, int start, int end,
                                                   @ColorRes int color, int sizePx) {
        SpannableString span = new SpannableString(setTextSize(text, start, end, sizePx));
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
