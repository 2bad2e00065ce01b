// Stand-in for Glide's InternalCacheDiskCacheFactory (called by its obfuscated name "h"):
// a disk cache under the app's internal cache dir.
package com.bumptech.glide.load.engine.a;

import android.content.Context;

import java.io.File;

public class h implements DiskCacheFactory {

    private final Context context;
    private final String name;
    private final long size;

    public h(Context context) {
        this(context, DEFAULT_NAME, DEFAULT_SIZE);
    }

    public h(Context context, String name, long size) {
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
