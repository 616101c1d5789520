/*
 * Static share method taking an activity, title, target URL and image URL.
 */
package com.prirebex.util;

import android.app.Activity;

public class QQUtils {

    public static void  shareQQZONE(Activity activity,String title,String targetUrl,String imageurl){
    }

}
