// Stand-in for Glide's DiskCacheStrategy, with the two values the app names by their obfuscated
// names: "b" keeps nothing on disk, "d" keeps what was fetched on disk.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {

    public static final DiskCacheStrategy b = new DiskCacheStrategy(false);
    public static final DiskCacheStrategy d = new DiskCacheStrategy(true);

    final boolean cacheOnDisk;

    private DiskCacheStrategy(boolean cacheOnDisk) {
        this.cacheOnDisk = cacheOnDisk;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }
}
