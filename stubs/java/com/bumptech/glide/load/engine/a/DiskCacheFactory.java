// Stand-in for Glide's DiskCache.Factory: where the disk cache lives and how big it may grow.
package com.bumptech.glide.load.engine.a;

import java.io.File;

public interface DiskCacheFactory {

    long DEFAULT_SIZE = 250L * 1024 * 1024;
    String DEFAULT_NAME = "image_manager_disk_cache";

    File getDirectory();

    long getMaxSize();
}
