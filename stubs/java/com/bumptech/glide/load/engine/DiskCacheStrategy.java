// Stand-in for Glide's DiskCacheStrategy, with the two values the app names: NONE keeps nothing on
// disk, RESOURCE keeps what was fetched on disk.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {

    public static final DiskCacheStrategy NONE = new DiskCacheStrategy(false);
    public static final DiskCacheStrategy RESOURCE = new DiskCacheStrategy(true);

    final boolean cacheOnDisk;

    private DiskCacheStrategy(boolean cacheOnDisk) {
        this.cacheOnDisk = cacheOnDisk;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }
}
