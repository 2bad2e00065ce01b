// Stand-in for Glide's GlideBuilder: only the disk cache can be set.
package com.bumptech.glide;

import com.bumptech.glide.load.engine.cache.DiskCache;

public final class GlideBuilder {

    DiskCache.Factory diskCacheFactory;

    public GlideBuilder setDiskCache(DiskCache.Factory factory) {
        this.diskCacheFactory = factory;
        return this;
    }
}
