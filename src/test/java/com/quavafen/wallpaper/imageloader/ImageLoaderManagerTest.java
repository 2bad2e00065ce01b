package com.quavafen.wallpaper.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Drawable awaitChange(ImageView view, Drawable from) throws InterruptedException {
        for (int i = 0; i < 200 && view.getDrawable() == from; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    @Test
    public void showsTheColourPlaceholderThenTheLocalImage() throws Exception {
        File file = new File(context.getFilesDir(), "theme.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(context);

        ImageLoaderManager.loadWithPlaceholder(context, view, file.getPath(), Color.GRAY);

        Drawable placeholder = view.getDrawable();
        assertEquals(Color.GRAY, ((ColorDrawable) placeholder).getColor());
        assertTrue(awaitChange(view, placeholder) instanceof BitmapDrawable);
    }

    @Test
    public void showsTheErrorColourAndTellsTheListenerWhenTheFileIsMissing() throws Exception {
        ImageView view = new ImageView(context);
        boolean[] failed = new boolean[1];
        ColorDrawable error = new ColorDrawable(Color.RED);
        ImageRequest request = new ImageRequest.Builder()
                .setUrl(new File(context.getFilesDir(), "missing.png").getPath())
                .setError(error)
                .setListener(new ImageRequest.LoadListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailed() {
                        failed[0] = true;
                    }
                })
                .build();

        ImageLoaderManager.getInstance().getDefaultLoader().display(view, request, context);

        assertSame(error, awaitChange(view, null));
        assertTrue(failed[0]);
    }
}
