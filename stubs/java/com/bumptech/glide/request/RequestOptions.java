// Stand-in for Glide's RequestOptions: options applied to a RequestBuilder; bitmapTransform makes
// options that carry one transformation.
package com.bumptech.glide.request;

import com.bumptech.glide.load.Transformation;

public class RequestOptions {

    public Transformation transformation;

    public static RequestOptions bitmapTransform(Transformation transformation) {
        RequestOptions options = new RequestOptions();
        options.transformation = transformation;
        return options;
    }
}
