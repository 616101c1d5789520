/*
 * Application subclass that does process-wide setup once in onCreate. It stores itself as the
 * static instance, configures Universal Image Loader, then starts the Baidu map SDK, the location
 * helper, Bugly crash reporting and JPush. Adapters reach it through getInstance to fetch one
 * lazily built DisplayImageOptions, so every list shares the same display settings. It also keeps
 * a pay-tag string that other code sets and reads, and offers a foreground check based on the
 * running-process list.
 */
package com.prirebex;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.prirebex.util.LocationUtils;
import com.prirebex.util.LogUtils;
import com.prirebex.util.StorageUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

public class App extends Application {
    private String currentPayTag;

    private static App app = null;

    /**
     * After onCreate has run, this returns the application object the system created, because
     * onCreate assigns it to app.
     */
    public static synchronized App getInstance() {
        if (app == null) {
            synchronized (App.class) {
                if (app == null)
                    app = new App();
            }
        }
        return app;
    }

    /*
 * Called when the application is starting, before any other application objects have been created
 */
    @Override
    public void onCreate() {
        super.onCreate();

        // Replaces the static field with the system-created instance, so getInstance hands out an
        // object that has a real context.
        app = this;

        // The image loader is set up first. ImageLoader needs init(config) before any displayImage
        // call, and adapters make those calls with App.getInstance().getOptions().
        initImageLoader(this);
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(getApplicationContext());

        LocationUtils.getInstance().initLocationService(this);

        // The last argument turns on Bugly's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
    }


    /**
     * Holds a tag that payment code elsewhere sets. It is null until setCurrentPayTag is called.
     */
    public String getCurrentPayTag() {
        return currentPayTag;
    }


    public void setCurrentPayTag(String currentPayTag) {
        this.currentPayTag = currentPayTag;
    }

    /**
     * Created on the first getOptions call and reused after that.
     */
    private DisplayImageOptions options;

    private void initOptions() {
        // Images are cached in memory and on disk, and EXIF orientation is honored. They are
        // scaled to fill the target exactly, decoded as ARGB_8888 (4 bytes per pixel), and loading
        // starts after a 100 ms delay.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .resetViewBeforeLoading(false)
                .displayer(new SimpleBitmapDisplayer())
                .delayBeforeLoading(100).build();
    }

    public DisplayImageOptions getOptions() {
        if (options == null) {
            initOptions();
        }
        return options;
    }


    /**
     * 初始化ImageLoader
     */
    public void initImageLoader(Context context) {
        // Decoded images are capped at 480x800. The frequency-limited memory cache holds 6 * 1024
        // * 1024 = 6,291,456 bytes, and four loader threads run at NORM_PRIORITY - 2 = 3. LIFO
        // order loads the most recently requested image first. Disk files are named by the URL's
        // hash code and stored under StorageUtils.getImgCachePath.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800) // default = device screen
                                                    // dimensions
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(4)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(6 * 1024 * 1024))
                .memoryCacheSize(6 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(500) // 缓存的文件数量
                .diskCache(new UnlimitedDiskCache(new File(StorageUtils.getImgCachePath(this)))) // 自定义缓存路径
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000,20 * 1000)) // connectTimeout (5 s),
                // readTimeout (20 s)
                .build();
        // Must run before any ImageLoader display call, since the singleton has no configuration
        // until then.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 判断app是否在前台
     *
     */
    public boolean isRunningForeground() {
        // Only checks the first entry of the running-process list (the app's own process) and the first
        // package in it; an empty list from getRunningAppProcesses throws IndexOutOfBoundsException.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = activityManager.getRunningAppProcesses().get(0);
        String[] pkgList = process.pkgList;

        // True needs a non-empty package list, foreground importance and a first package equal to
        // this app's package name. Every other case falls through to false.
        if (pkgList.length > 0 && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            String packageName = pkgList[0];

            LogUtils.e("---isRunningForeground--->" + packageName);

            if (!TextUtils.isEmpty(packageName)
                    && packageName.equals(getPackageName())) {
                return true;
            }
        }
        return false;

    }
}
