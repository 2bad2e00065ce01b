// Stand-in for Glide's Transformation: changes a decoded bitmap.
package com.bumptech.glide.load;

import android.graphics.Bitmap;

public interface Transformation {

    Bitmap transform(Bitmap source);

    String getKey();
}
