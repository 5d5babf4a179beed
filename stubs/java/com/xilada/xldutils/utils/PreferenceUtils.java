// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

/**
 * The same settings as SharedPreferencesUtils, under the other name.
 */
public class PreferenceUtils extends SharedPreferencesUtils {
}
