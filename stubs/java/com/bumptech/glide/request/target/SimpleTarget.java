// Stand-in for Glide's SimpleTarget: a target the caller implements; onResourceReady gets the resource.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public abstract class SimpleTarget<R> implements Target<R> {

    public abstract void onResourceReady(R resource, Transition<? super R> transition);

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
