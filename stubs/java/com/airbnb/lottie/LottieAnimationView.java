// Stand-in for Lottie's LottieAnimationView (com.airbnb.android:lottie; the app calls it by shrunk
// names that the served package lacks). It doesn't render the animation: it shows the first image
// of the animation's image folder (or nothing) and runs an animator for the animation's length,
// read from its JSON, so listeners hear start, repeat and end. "d" is playAnimation and "a"
// addAnimatorListener, the names the app calls.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LottieAnimationView extends ImageView {

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private String imageAssetsFolder;
    private String firstImage;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimation(String assetName) {
        try (InputStream in = getContext().getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            double frames = json.getDouble("op") - json.getDouble("ip");
            animator.setDuration((long) (frames * 1000 / json.getDouble("fr")));
            JSONArray assets = json.optJSONArray("assets");
            firstImage = null;
            for (int i = 0; assets != null && i < assets.length() && firstImage == null; i++) {
                firstImage = assets.getJSONObject(i).optString("p", null);
            }
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException("Unable to parse composition " + assetName, e);
        }
    }

    public void setImageAssetsFolder(String folder) {
        this.imageAssetsFolder = folder;
    }

    public void setRepeatMode(int mode) {
        animator.setRepeatMode(mode);
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public void d() {
        if (getDrawable() == null && imageAssetsFolder != null && firstImage != null) {
            try (InputStream in = getContext().getAssets().open(imageAssetsFolder + "/" + firstImage)) {
                setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException ignored) {
                // no first frame to show
            }
        }
        animator.start();
    }

    public void a(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }
}
