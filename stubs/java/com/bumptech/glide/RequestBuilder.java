// Stand-in for Glide's RequestBuilder: override, dontAnimate, placeholder, error, apply, listener,
// diskCacheStrategy, into and preload, the calls the app makes.
package com.bumptech.glide;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

public class RequestBuilder<T> {

    private final Glide glide;
    private final Class<T> resourceClass;
    private Object model;
    private int width;
    private int height;
    private Integer placeholderId;
    private Drawable placeholder;
    private Integer errorId;
    private Drawable error;
    private DiskCacheStrategy strategy = DiskCacheStrategy.RESOURCE;
    private Transformation transformation;
    private RequestListener<T> listener;

    RequestBuilder(Glide glide, Class<T> resourceClass) {
        this.glide = glide;
        this.resourceClass = resourceClass;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** This stand-in runs no transition, so there is no animation to turn off. */
    public RequestBuilder<T> dontAnimate() {
        return this;
    }

    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public RequestBuilder<T> placeholder(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public RequestBuilder<T> placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public RequestBuilder<T> error(int errorId) {
        this.errorId = errorId;
        return this;
    }

    public RequestBuilder<T> error(Drawable error) {
        this.error = error;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        if (options.transformation != null) {
            this.transformation = options.transformation;
        }
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Target<T> into(ImageView view) {
        Target<T> target = new Target<T>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (errorDrawable != null) {
                    view.setImageDrawable(errorDrawable);
                }
            }

            @Override
            public void onResourceReady(T resource) {
                if (resource instanceof Drawable) {
                    view.setImageDrawable((Drawable) resource);
                } else if (resource instanceof File) {
                    view.setImageBitmap(BitmapFactory.decodeFile(((File) resource).getPath()));
                }
            }
        };
        start(target, view);
        return target;
    }

    public <Y extends Target<T>> Y into(Y target) {
        start(target, target);
        return target;
    }

    public void preload() {
        start(null, null);
    }

    private void start(Target<T> target, Object key) {
        Object request = new Object();
        if (key != null) {
            synchronized (glide.currentRequests) {
                glide.currentRequests.put(key, request);
            }
            target.onLoadStarted(placeholderId != null ? glide.context.getDrawable(placeholderId) : placeholder);
        }
        glide.executor.execute(() -> {
            T resource;
            GlideException failure = null;
            try {
                resource = resourceClass == File.class ? resourceClass.cast(fetchFile()) : resourceClass.cast(fetchDrawable());
            } catch (Exception e) {
                resource = null;
                failure = new GlideException("Failed to load " + model, e);
            }
            final T result = resource;
            final GlideException exception = failure;
            glide.mainHandler.post(() -> deliver(target, key, request, result, exception));
        });
    }

    private void deliver(Target<T> target, Object key, Object request, T resource, GlideException exception) {
        if (key != null) {
            synchronized (glide.currentRequests) {
                if (glide.currentRequests.get(key) != request) {
                    return;
                }
                glide.currentRequests.remove(key);
            }
        }
        DataSource source = isRemote() ? DataSource.REMOTE : DataSource.LOCAL;
        if (exception != null) {
            if ((listener == null || !listener.onLoadFailed(exception, model, target, true)) && target != null) {
                target.onLoadFailed(errorId != null ? glide.context.getDrawable(errorId) : error);
            }
        } else if ((listener == null || !listener.onResourceReady(resource, model, target, source, true)) && target != null) {
            target.onResourceReady(resource);
        }
    }

    private boolean isRemote() {
        String s = model == null ? "" : model.toString();
        return s.startsWith("http://") || s.startsWith("https://");
    }

    private Drawable fetchDrawable() throws IOException {
        if (model == null) {
            throw new IOException("no model");
        }
        if (model instanceof Drawable) {
            return (Drawable) model;
        }
        if (model instanceof Integer) {
            Drawable drawable = glide.context.getDrawable((Integer) model);
            if (transformation == null || !(drawable instanceof BitmapDrawable)) {
                return drawable;
            }
            return new BitmapDrawable(glide.context.getResources(),
                    transformation.transform(((BitmapDrawable) drawable).getBitmap()));
        }
        String key = model + "|" + width + "x" + height + "|" + (transformation == null ? "" : transformation.getKey());
        Bitmap bitmap = model instanceof Bitmap ? null : glide.memoryCache.get(key);
        if (bitmap == null) {
            bitmap = model instanceof Bitmap ? (Bitmap) model : decode(readBytes());
            if (transformation != null) {
                bitmap = transformation.transform(bitmap);
            }
            if (!(model instanceof Bitmap)) {
                glide.memoryCache.put(key, bitmap);
            }
        }
        return new BitmapDrawable(glide.context.getResources(), bitmap);
    }

    private Bitmap decode(byte[] bytes) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + model);
        }
        return bitmap;
    }

    private File fetchFile() throws IOException {
        if (model instanceof File) {
            return (File) model;
        }
        if (isRemote()) {
            return download();
        }
        String s = String.valueOf(model);
        Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(s);
        if (!(model instanceof byte[]) && (uri.getScheme() == null || "file".equals(uri.getScheme()))
                && !s.startsWith("file:///android_asset/")) {
            return new File(uri.getPath());
        }
        File file = cacheFile();
        write(file, readBytes());
        return file;
    }

    private byte[] readBytes() throws IOException {
        if (model instanceof byte[]) {
            return (byte[]) model;
        }
        if (model instanceof File) {
            return readFully(new FileInputStream((File) model));
        }
        if (isRemote()) {
            if (strategy.isCacheOnDisk()) {
                return readFully(new FileInputStream(download()));
            }
            return readFully(open(model.toString()));
        }
        String s = model.toString();
        if (s.startsWith("file:///android_asset/")) {
            return readFully(glide.context.getAssets().open(s.substring("file:///android_asset/".length())));
        }
        Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(s);
        if (uri.getScheme() == null) {
            return readFully(new FileInputStream(s));
        }
        ContentResolver resolver = glide.context.getContentResolver();
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return readFully(in);
    }

    private File download() throws IOException {
        File file = cacheFile();
        if (strategy.isCacheOnDisk() && file.isFile()) {
            file.setLastModified(System.currentTimeMillis());
            return file;
        }
        File tmp = new File(file.getPath() + ".tmp" + Thread.currentThread().getId());
        write(tmp, readFully(open(model.toString())));
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
        trimDiskCache();
        return file;
    }

    private static InputStream open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return connection.getInputStream();
    }

    private File cacheFile() throws IOException {
        File dir = glide.diskCacheDir;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String key = model instanceof byte[] ? Arrays.toString((byte[]) model) : String.valueOf(model);
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private void trimDiskCache() {
        File[] files = glide.diskCacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > glide.diskCacheSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static void write(File file, byte[] bytes) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static byte[] readFully(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
