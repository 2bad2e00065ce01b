// Stand-in for Glide's RequestListener (called by its obfuscated name "f"): the first "a" is
// onLoadFailed, the second onResourceReady; returning true stops the target from being set.
package com.bumptech.glide.request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.a.p;

public interface f<R> {

    boolean a(GlideException e, Object model, p<R> target, boolean isFirstResource);

    boolean a(R resource, Object model, p<R> target, DataSource dataSource, boolean isFirstResource);
}
