// Stand-in for Glide's SimpleTarget (called by its obfuscated name "n"): "a" is onResourceReady.
package com.bumptech.glide.request.a;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public abstract class n<R> implements p<R> {

    public abstract void a(R resource, Transition<? super R> transition);

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onResourceReady(R resource) {
        a(resource, null);
    }
}
