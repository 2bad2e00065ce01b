/*
 * Describes one image load as a plain bag of options. Callers fill an Options object through the
 * chained Builder setters, and build() wraps it in an ImageRequest that a loader reads field by
 * field. The Builder starts with animation and disk caching on and every other option null, false
 * or zero. Several source fields can be set at once, and the loader decides which one wins.
 */
package com.quavafen.wallpaper.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

public class ImageRequest {

    private Options options;

    /**
     * The loader calls these once the load ends: onSuccess when the image is ready and onFailed
     * when the load fails. Neither call receives the image.
     */
    public interface LoadListener {

        void onSuccess();

        void onFailed();
    }

    protected ImageRequest(Options options) {
        this.options = options;
    }

    public Options getOptions() {
        return options;
    }

    public static class Builder {

        private Options options;

        /**
         * A bare new Options has animate and diskCacheEnabled false, so these defaults take effect
         * only for requests made through the Builder.
         */
        public Builder() {
            this.options = new Options();
            options.animate = true;
            options.diskCacheEnabled = true;
        }

        public Builder setResourceId(Integer id) {
            options.resourceId = id;
            return this;
        }

        public Builder setDrawable(Drawable drawable) {
            options.drawable = drawable;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            options.bitmap = bitmap;
            return this;
        }

        public Builder setBytes(byte[] bytes) {
            options.bytes = bytes;
            return this;
        }

        public Builder setUrl(String url) {
            options.url = url;
            return this;
        }

        public Builder setUri(Uri uri) {
            options.uri = uri;
            return this;
        }

        public Builder setFile(File file) {
            options.file = file;
            return this;
        }

        /**
         * Size's fields are package-private, so from outside this package setSize is the only way
         * to set a target size.
         */
        public Builder setSize(int width, int height) {
            Size size = new Size();
            size.width = width;
            size.height = height;
            options.size = size;
            return this;
        }

        public Builder setAnimate(boolean animate) {
            options.animate = animate;
            return this;
        }

        public Builder setDiskCacheEnabled(boolean diskCacheEnabled) {
            options.diskCacheEnabled = diskCacheEnabled;
            return this;
        }

        public Builder setPlaceholderId(Integer placeholder) {
            options.placeholderId = placeholder;
            return this;
        }

        public Builder setPlaceholder(Drawable placeholder) {
            options.placeholder = placeholder;
            return this;
        }

        public Builder setErrorId(Integer error) {
            options.errorId = error;
            return this;
        }

        public Builder setError(Drawable error) {
            options.error = error;
            return this;
        }

        public Builder setRadius(int radius) {
            options.radius = radius;
            return this;
        }

        public Builder setListener(LoadListener listener) {
            options.listener = listener;
            return this;
        }

        public ImageRequest build() {
            // Every build() call shares the builder's one Options object, so setter calls made
            // after build() also change requests that were already built.
            return new ImageRequest(options);
        }

    }

    public static class Options {
        public boolean enabled;

        public Integer resourceId;
        public Drawable drawable;
        public Bitmap bitmap;
        public byte[] bytes;
        public String url;
        public Uri uri;
        public File file;

        public int radius;

        public Size size;
        public boolean animate;
        public boolean diskCacheEnabled;

        public Integer placeholderId;
        public Drawable placeholder;

        public Integer errorId;
        public Drawable error;

        public LoadListener listener;
    }

    public static class Size {
        int width;
        int height;
    }
}
