/*
 * Eases animation progress in and out along half a cosine wave, in place of the parent's curve.
 */
package gz.calrovia.weidong.ui.view.track;

import android.view.animation.AccelerateDecelerateInterpolator;

public class CosineInterpolator extends AccelerateDecelerateInterpolator {
    @Override
    public float getInterpolation(float input) {
        // Input 0 gives cos(π)/2 + 0.5 = 0, input 0.5 gives 0.5, and input 1 gives cos(2π)/2 + 0.5
        // = 1.
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
    }
}
