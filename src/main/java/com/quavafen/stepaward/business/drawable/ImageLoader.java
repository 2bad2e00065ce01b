package com.quavafen.stepaward.business.drawable;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * 网络图片加载（Glide）
 */
public class ImageLoader {

    public static void loadImage(Context context, ImageView imageView, String url, ImageOptions options) {
        apply(Glide.with(context).load(url), options).into(imageView);
    }

    /**
     * 动图地址，交给同一个加载流程
     */
    public static void loadGif(Context context, ImageView imageView, String url, ImageOptions options) {
        apply(Glide.with(context).load(url), options).into(imageView);
    }

    /**
     * 只下载到磁盘缓存，之后加载时直接命中
     */
    public static void preload(Context context, String url, ImageOptions options) {
        apply(Glide.with(context).load(url), options).preload();
    }

    private static <T> RequestBuilder<T> apply(RequestBuilder<T> builder, ImageOptions options) {
        if (options != null && options.getType() == ImageOptions.TYPE_ICON) {
            builder.dontAnimate();
        }
        return builder;
    }
}
