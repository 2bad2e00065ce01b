package com.quavafen.wallpaper.imageloader;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.b.a_2;
import com.bumptech.glide.c_2;
import com.bumptech.glide.load.engine.a.g;
import com.bumptech.glide.load.engine.a.h;

/**
 * Glide module that chooses which disk cache the builder gets, based on whether external storage
 * is mounted.
 */
@GlideModule
public class GlideCacheModule extends a_2 {
    private static final String TAG = GlideCacheModule.class.getSimpleName();

    @Override
    public void a(@NonNull Context context, @NonNull c_2 builder) {
        // Use the external disk cache when external storage is mounted, otherwise the internal one
        boolean external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        Log.d(TAG, "external = " + external);
        if (external) {
            builder.a(new g(context));
        } else {
            builder.a(new h(context));
        }
    }
}
