/*
 * Common contract for image back-ends: show an ImageRequest in a view, show a plain url in a view,
 * or fetch a url ahead of time without a view.
 */
package com.quavafen.wallpaper.imageloader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void display(ImageView imageView, ImageRequest request, Context context);

    void load(ImageView imageView, String url, Context context);

    void download(String url, Context context);

}
