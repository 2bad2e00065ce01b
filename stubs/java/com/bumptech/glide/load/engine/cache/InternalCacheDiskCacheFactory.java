// Stand-in for Glide's InternalCacheDiskCacheFactory:
// a disk cache under the app's internal cache dir.
package com.bumptech.glide.load.engine.cache;

import android.content.Context;

import java.io.File;

public class InternalCacheDiskCacheFactory implements DiskCache.Factory {

    private final Context context;
    private final String name;
    private final long size;

    public InternalCacheDiskCacheFactory(Context context) {
        this(context, DEFAULT_DISK_CACHE_DIR, DEFAULT_DISK_CACHE_SIZE);
    }

    public InternalCacheDiskCacheFactory(Context context, String name, long size) {
        this.context = context.getApplicationContext();
        this.name = name;
        this.size = size;
    }

    @Override
    public File getDirectory() {
        return new File(context.getCacheDir(), name);
    }

    @Override
    public long getMaxSize() {
        return size;
    }
}
