// Stand-in for Glide's RequestManager: starts requests for drawables or files.
package com.bumptech.glide;

import android.graphics.drawable.Drawable;

import java.io.File;

public class RequestManager {

    private final Glide glide;

    RequestManager(Glide glide) {
        this.glide = glide;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(glide, Drawable.class).load(model);
    }

    public RequestBuilder<File> asFile() {
        return new RequestBuilder<>(glide, File.class);
    }
}
