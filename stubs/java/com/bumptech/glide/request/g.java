// Stand-in for Glide's RequestOptions (called by its obfuscated name "g"): options applied to a
// RequestBuilder; "c" is bitmapTransform.
package com.bumptech.glide.request;

import com.bumptech.glide.load.Transformation;

public class g {

    public Transformation transformation;

    public static g c(Transformation transformation) {
        g options = new g();
        options.transformation = transformation;
        return options;
    }
}
