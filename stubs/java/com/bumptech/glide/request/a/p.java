// Stand-in for Glide's Target (called by its obfuscated name "p"): what a load delivers to.
package com.bumptech.glide.request.a;

import android.graphics.drawable.Drawable;

public interface p<R> {

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(R resource);
}
