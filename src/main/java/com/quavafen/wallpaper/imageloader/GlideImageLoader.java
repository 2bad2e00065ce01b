/*
 * Loads images into ImageViews through Glide. display turns an ImageRequest's options into one
 * Glide request: it picks a single source, applies size, animation, disk cache, placeholder, error
 * image and rounded corners, and reports the outcome to the request's listener. It also stores the
 * url as a view tag so that repeat calls for the same url are skipped. load and download are
 * shortcuts for a plain path: load shows it in a view, and download only fetches it into Glide's
 * caches.
 */
package com.quavafen.wallpaper.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.quavafen.wallpaper.R;

import java.util.Objects;

public class GlideImageLoader implements ImageLoader {

    @SuppressLint("CheckResult")
    @Override
    public void display(ImageView imageView, ImageRequest request, Context context) {
        // Skip when the view already shows this path, so it is not loaded again
        String tag = request.getOptions().url;
        // Only a non-null url can match, so requests built from a resource id, drawable, bitmap,
        // bytes, uri or file are loaded again on every call.
        if (tag != null && Objects.equals(tag, imageView.getTag(R.id.glideimageloader_path_id))) {
            return;
        }
        // The tag is set before the load starts, so a repeat call with the same url returns early;
        // a failed load clears it again.
        imageView.setTag(R.id.glideimageloader_path_id, tag);

        if (imageView == null || request == null || context == null) {
            return;
        }
        final ImageRequest.Options options = request.getOptions();
        if (options == null) {
            return;
        }

        // The first source that is set is loaded
        RequestBuilder target = null;
        // Precedence runs resourceId, drawable, bitmap, bytes, url, uri, then file. For example, a
        // request with both a url and a drawable shows the drawable. An empty byte array counts as
        // unset, and with no source at all nothing is loaded.
        if (options.resourceId != null) {
            target = Glide.with(context.getApplicationContext()).load(options.resourceId);
        } else if (options.drawable != null) {
            target = Glide.with(context.getApplicationContext()).load(options.drawable);
        } else if (options.bitmap != null) {
            target = Glide.with(context.getApplicationContext()).load(options.bitmap);
        } else if (options.bytes != null && options.bytes.length > 0) {
            target = Glide.with(context.getApplicationContext()).load(options.bytes);
        } else if (options.url != null) {
            target = Glide.with(context.getApplicationContext()).load(options.url);
        } else if (options.uri != null) {
            target = Glide.with(context.getApplicationContext()).load(options.uri);
        } else if (options.file != null) {
            target = Glide.with(context.getApplicationContext()).load(options.file);
        } else {
            return;
        }

        if (options.size != null) {
            // override makes Glide decode at exactly this pixel size instead of the view's size.
            target.override(options.size.width, options.size.height);
        }

        if (!options.animate) {
            target.dontAnimate();
        }

        if (!options.diskCacheEnabled) {
            // The Builder turns disk caching on by default, so this branch runs only when a caller
            // switched it off.
            target.diskCacheStrategy(DiskCacheStrategy.NONE);
        }

        // Placeholder
        if (options.placeholderId != null) {
            // When both are set, the resource-id placeholder wins over the drawable one; the error
            // image below follows the same rule.
            target.placeholder(options.placeholderId);
        } else if (options.placeholder != null) {
            target.placeholder(options.placeholder);
        }

        // Error image
        if (options.errorId != null) {
            target.error(options.errorId);
        } else if (options.error != null) {
            target.error(options.error);
        }

        // Corner radius
        if (options.radius != 0) {
            // The default radius of 0 means no rounding; any other value is passed to
            // RoundedCorners as the corner radius in pixels.
            target.apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(options.radius)));
        }

        target.listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target
                    , boolean isFirstResource) {
                // The tag is cleared only while it still holds this request's url, so a failure of
                // an older load does not wipe the tag that a newer display call set on the same
                // view.
                if (Objects.equals(tag, imageView.getTag(R.id.glideimageloader_path_id))) {
                    imageView.setTag(R.id.glideimageloader_path_id, null);
                }
                if (options.listener != null) {
                    options.listener.onFailed();
                }
                // Returning false lets Glide go on and show the error image on the target itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target
                    , DataSource dataSource, boolean isFirstResource) {
                if (options.listener != null) {
                    options.listener.onSuccess();
                }
                return false;
            }
        });

        if (target != null) {
            target.into(imageView);
        }
    }

    @Override
    public void load(ImageView imageView, String path, Context context) {
        // A null or empty path, or a missing context, loads nothing, and the view keeps whatever
        // it was showing.
        if (TextUtils.isEmpty(path) || context == null) {
            return;
        }

        Glide.with(context.getApplicationContext())
                .load(path)
                .into(imageView);
    }

    @Override
    public void download(String path, Context context) {
        if (TextUtils.isEmpty(path) || context == null) {
            return;
        }

        // preload fetches and decodes the image into Glide's caches without any view, so a later
        // load of the same path can be served from the cache.
        Glide.with(context.getApplicationContext())
                .load(path)
                .preload();
    }
}
