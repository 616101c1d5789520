/*
 * Resolves the app's picture and image-cache directories as absolute paths, preferring external
 * storage and falling back to internal storage when it is unavailable.
 */
package com.prirebex.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * App-specific directories, which need no storage permission.
 */
public class StorageUtils {

    public static String getPicturePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable. The internal
        // "Pictures" folder is then used, but it is not created here.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        return dir.getAbsolutePath();
    }

    /**
     * Image cache directory, created if needed.
     */
    public static String getImgCachePath(Context context) {
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        File dir = new File(cache, "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
