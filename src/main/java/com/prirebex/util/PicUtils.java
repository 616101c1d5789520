package com.prirebex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicUtils {

    /**
     * Writes the bitmap to the file as a JPEG.
     */
    public static void compressBmpToFile(Bitmap bmp, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 80 of 100. The file is overwritten, not appended to.
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    /**
     * Decodes the image, sampled down by a power of two to at most 480x800.
     */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles until both sides fit: 1920x1080 gives 960x540 at 2, then 480x270 at 4, so 4.
        while (options.outWidth / sampleSize > 480 || options.outHeight / sampleSize > 800) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
