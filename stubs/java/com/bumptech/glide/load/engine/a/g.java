// Stand-in for Glide's ExternalPreferredCacheDiskCacheFactory (called by its obfuscated name "g"):
// a disk cache under the app's external cache dir, or the internal one when there is none.
package com.bumptech.glide.load.engine.a;

import android.content.Context;

import java.io.File;

public class g implements DiskCacheFactory {

    private final Context context;

    public g(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public File getDirectory() {
        File dir = context.getExternalCacheDir();
        return new File(dir != null ? dir : context.getCacheDir(), DEFAULT_NAME);
    }

    @Override
    public long getMaxSize() {
        return DEFAULT_SIZE;
    }
}
