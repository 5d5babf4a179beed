// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

/**
 * Debug log; the same as Utils.log.
 */
public class Logger {

    public static void d(String message) {
        Utils.log(message);
    }

    public static void log(Object message) {
        Utils.log(message);
    }
}
