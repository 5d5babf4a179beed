// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

/**
 * The same checks as ValidationUtils, under the other name.
 */
public class CheckUtils extends ValidationUtils {
}
