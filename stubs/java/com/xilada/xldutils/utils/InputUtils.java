// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

import android.content.Context;
import android.text.Editable;

public class InputUtils {

    public static void limitDecimal(Context context, Editable editable, int decimals, int max) {
        Utils.limitDecimalInput(context, editable, decimals, max);
    }
}
