// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

import java.util.regex.Pattern;

public class ValidationUtils {

    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * An 11-digit mainland mobile number; null is not one.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
