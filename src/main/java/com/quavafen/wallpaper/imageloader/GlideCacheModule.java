/*
 * Sets Glide's disk cache for the whole app. Glide calls applyOptions once while it builds itself,
 * and the code checks the external storage state a single time at that point. It picks the
 * external-preferred cache factory when storage is mounted and the internal cache factory
 * otherwise. The @GlideModule annotation is what lets Glide's annotation processor find this
 * class.
 */
package com.quavafen.wallpaper.imageloader;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

@GlideModule
public class GlideCacheModule extends AppGlideModule {
    private static final String TAG = GlideCacheModule.class.getSimpleName();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Use the external disk cache when external storage is mounted, otherwise the internal one
        boolean external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        Log.d(TAG, "external = " + external);
        if (external) {
            builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context));
        } else {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context));
        }
    }
}
