// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

import java.io.File;

public class FileUtils {

    public static File getFile(String path) {
        return new File(path);
    }
}
