// Stand-in for Glide's CustomTarget: a target the caller implements.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public abstract class CustomTarget<R> implements Target<R> {

    public abstract void onResourceReady(R resource, Transition<? super R> transition);

    public abstract void onLoadCleared(Drawable placeholder);

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onResourceReady(R resource) {
        onResourceReady(resource, null);
    }
}
