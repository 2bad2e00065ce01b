// Stand-in for androidx.interpolator:interpolator's LinearOutSlowInInterpolator (not served): the
// framework's path interpolator through the same cubic curve (0, 0, 0.2, 1).
package androidx.interpolator.view.animation;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class LinearOutSlowInInterpolator implements Interpolator {

    private final PathInterpolator curve = new PathInterpolator(0f, 0f, 0.2f, 1f);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
