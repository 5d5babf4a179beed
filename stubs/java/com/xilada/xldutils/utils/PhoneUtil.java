// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

import android.content.Context;

public class PhoneUtil {

    public static void call(Context context, String phone) {
        Utils.callPhone(context, phone);
    }
}
