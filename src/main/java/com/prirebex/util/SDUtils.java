/*
 * Checks whether external storage is mounted, and turns paths into directories or File objects.
 */
package com.prirebex.util;

import android.os.Environment;

import java.io.File;

public class SDUtils {

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Creates the directory if needed and returns it.
     */
    public static String getPath(String dir) {
        // The same string comes back whether mkdirs created the directory, found it or could not
        // make it.
        new File(dir).mkdirs();
        return dir;
    }

    public static File getFile(String path) {
        return new File(path);
    }
}
