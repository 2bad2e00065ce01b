// Stand-in for Glide (com.github.bumptech.glide:glide 4.x), with the names of it the app calls. The
// served 4.16.0 AAR builds here, but it waits for a laid-out size before loading into an ImageView
// (a view never laid out never loads), and it finds an AppGlideModule only through its annotation
// processor (the app has two, and its manifest entry makes Glide 4.16.0 throw). This stand-in:
// loads http(s), file, content, asset and resource sources on worker threads, keeps decoded bitmaps
// in memory and fetched files in a disk cache, and delivers to ImageViews and targets on the main
// thread. The app's module is read from a manifest meta-data entry whose value is "GlideModule".
package com.bumptech.glide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Glide {

    private static volatile Glide glide;

    final Context context;
    final File diskCacheDir;
    final long diskCacheSize;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "glide-source");
        thread.setDaemon(true);
        return thread;
    });
    final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /** The request each target currently waits for; an older request finishing late is dropped. */
    final Map<Object, Object> currentRequests = new WeakHashMap<>();

    private Glide(Context context, GlideBuilder builder) {
        this.context = context;
        DiskCache.Factory factory = builder.diskCacheFactory != null
                ? builder.diskCacheFactory : new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context);
        diskCacheDir = factory.getDirectory();
        diskCacheSize = factory.getMaxSize();
    }

    public static Glide get(Context context) {
        Context app = context.getApplicationContext();
        // One Glide per Application: a host that starts a new Application (as Robolectric does per
        // test) gets a new one with that Application's cache dirs.
        if (glide == null || glide.context != app) {
            synchronized (Glide.class) {
                if (glide == null || glide.context != app) {
                    GlideBuilder builder = new GlideBuilder();
                    for (AppGlideModule module : readModules(app)) {
                        module.applyOptions(app, builder);
                    }
                    glide = new Glide(app, builder);
                }
            }
        }
        return glide;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(get(context));
    }

    public static RequestManager with(androidx.fragment.app.Fragment fragment) {
        return with(fragment.getContext());
    }

    public static File getPhotoCacheDir(Context context) {
        return get(context).diskCacheDir;
    }

    public void clearMemory() {
        memoryCache.evictAll();
    }

    private static java.util.List<AppGlideModule> readModules(Context app) {
        java.util.List<AppGlideModule> modules = new java.util.ArrayList<>();
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    if ("GlideModule".equals(metaData.get(key))) {
                        modules.add((AppGlideModule) Class.forName(key).getDeclaredConstructor().newInstance());
                    }
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("cannot create Glide module", e);
        }
        return modules;
    }
}
