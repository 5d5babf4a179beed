// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

/**
 * The same debug log as Logger, under the other name.
 */
public class LogUtils extends Logger {
}
