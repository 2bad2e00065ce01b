// Stand-in for Glide's ExternalPreferredCacheDiskCacheFactory:
// a disk cache under the app's external cache dir, or the internal one when there is none.
package com.bumptech.glide.load.engine.cache;

import android.content.Context;

import java.io.File;

public class ExternalPreferredCacheDiskCacheFactory implements DiskCache.Factory {

    private final Context context;

    public ExternalPreferredCacheDiskCacheFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public File getDirectory() {
        File dir = context.getExternalCacheDir();
        return new File(dir != null ? dir : context.getCacheDir(), DEFAULT_DISK_CACHE_DIR);
    }

    @Override
    public long getMaxSize() {
        return DEFAULT_DISK_CACHE_SIZE;
    }
}
