/*
 * Stand-in for com.yuyh.library.imgsel.ImageLoader (ImageSelector 1.x), which no registry serves.
 * The app's way of drawing a picture file into an ImageView; ImgSelActivity uses it for its rows.
 */
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
