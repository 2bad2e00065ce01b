// Stand-in for Glide's GlideBuilder: only the disk cache can be set.
package com.bumptech.glide;

import com.bumptech.glide.load.engine.a.DiskCacheFactory;

public final class GlideBuilder {

    DiskCacheFactory diskCacheFactory;

    public GlideBuilder setDiskCache(DiskCacheFactory factory) {
        this.diskCacheFactory = factory;
        return this;
    }
}
