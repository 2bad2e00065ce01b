// Stand-in for Glide's DiskCache, with only its Factory: where the disk cache lives and how big it may grow.
package com.bumptech.glide.load.engine.cache;

import java.io.File;

public interface DiskCache {

    interface Factory {

        long DEFAULT_DISK_CACHE_SIZE = 250L * 1024 * 1024;
        String DEFAULT_DISK_CACHE_DIR = "image_manager_disk_cache";

        File getDirectory();

        long getMaxSize();
    }
}
