/*
 * Single entry point for image loading in the process. A lazily created singleton holds a
 * GlideImageLoader as the default loader. The static load helpers either build an ImageRequest or
 * pass a plain path on to that default loader, so callers never deal with Glide directly.
 * loadWithTag calls Glide itself but uses the same view tag id that GlideImageLoader uses to skip
 * repeat loads. The class also exposes Glide's memory clearing and its photo cache directory.
 */
package com.quavafen.wallpaper.imageloader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavafen.wallpaper.R;

import java.io.File;
import java.util.Objects;

public class ImageLoaderManager {

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ImageLoaderManager instance;

    private ImageLoader defaultLoader;
    private ImageLoader glideLoader;

    public interface LoaderType {
        String GLIDE = "glide";
        String FRESCO = "fresco";
        String PICASSO = "picasso";
        String UNIVERSAL = "universal";
    }

    private ImageLoaderManager() {
        defaultLoader = new GlideImageLoader();
    }

    public static ImageLoaderManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    public ImageLoader getDefaultLoader() {
        return defaultLoader;
    }

    @SuppressWarnings("unchecked")
    public ImageLoader getLoader(String type) {
        // Only "glide" gets its own lazily created loader; any other type, including the other
        // LoaderType names and null, falls back to the default loader.
        if (LoaderType.GLIDE.equals(type)) {
            if (glideLoader == null) {
                glideLoader = new GlideImageLoader();
            }
            return glideLoader;
        } else {
            return defaultLoader;
        }
    }

    public void clearMemory(Context context) {
        // Glide requires memory clearing to run on the main thread.
        Glide.get(context).clearMemory();
    }

    public static void load(ImageView imageView, String path, Context context) {
        ImageLoaderManager.getInstance().getDefaultLoader().load(imageView, path, context);
    }

    public static void load(ImageView imageView, int resorceId, Context context) {
        ImageRequest request = new ImageRequest.Builder()
                .setResourceId(resorceId)
                .build();
        ImageLoaderManager.getInstance().getDefaultLoader().display(imageView, request, context);
    }

    public static void load(ImageView imageView, Drawable drawable, Context context) {
        ImageRequest request = new ImageRequest.Builder()
                .setDrawable(drawable)
                .build();
        ImageLoaderManager.getInstance().getDefaultLoader().display(imageView, request, context);
    }

    public static void loadWithPlaceholder(Context context, ImageView imageView, String path,
            int color) {
        // The same color drawable is used as both placeholder and error image, so the view shows
        // one flat color while loading and again if the load fails.
        ColorDrawable drawable = new ColorDrawable(color);
        ImageRequest request = new ImageRequest.Builder()
                .setPlaceholder(drawable)
                .setError(drawable)
                .setUrl(path)
                .build();
        ImageLoaderManager.getInstance().getDefaultLoader().display(imageView, request, context);
    }

    public static void loadWithTag(Context context, ImageView imageView, Object path, int color) {
        // Skip when the view already shows this path, so it is not loaded again
        if (path != null && Objects.equals(path, imageView.getTag(R.id.glideimageloader_path_id))) {
            return;
        }
        imageView.setTag(R.id.glideimageloader_path_id, path);

        ColorDrawable drawable = new ColorDrawable(color);

        // Glide.with uses the given context rather than the application context, so the request
        // follows that context's lifecycle. RESOURCE caches only the decoded, transformed image on
        // disk, not the original data.
        Glide.with(context)
                .load(path)
                .placeholder(drawable)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    public String getCachePath(Context context) {
        // Returns the absolute path of Glide's default photo cache directory.
        File cacheDir = Glide.getPhotoCacheDir(context);
        return cacheDir.getAbsolutePath();
    }
}
