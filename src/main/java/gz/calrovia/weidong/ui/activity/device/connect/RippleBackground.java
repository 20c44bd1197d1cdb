/*
 * Draws three filled circles centred in the view, each growing from zero to half the shorter side
 * while fading out, driven by a repeating linear ValueAnimator. Each animation frame stores the
 * animated value in phase and invalidates, so onDraw repaints the rings from it. Start, stop and
 * toggle only create or drop the animator, and onDraw paints nothing unless it is running.
 */
package gz.calrovia.weidong.ui.activity.device.connect;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * Background of the device search: while searching, rings spread out from the centre and fade,
 * one after another.
 */
public class RippleBackground extends RelativeLayout {

    private static final int RINGS = 3;
    private static final long DURATION_MS = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, so without this the rings would never be painted.
        setWillNotDraw(false);
        paint.setColor(0xFF2E9AFE);
        paint.setStyle(Paint.Style.FILL);
    }

    public boolean isRippleAnimationRunning() {
        return animator != null && animator.isRunning();
    }

    public void startRippleAnimation() {
        // Makes repeated starts a no-op while running, so only one animator drives phase.
        if (isRippleAnimationRunning()) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            // Dropping the reference makes isRippleAnimationRunning report false, and the
            // invalidate that follows lets onDraw clear the rings.
            animator = null;
        }
        invalidate();
    }

    public void toggleRippleAnimation() {
        if (isRippleAnimationRunning()) stopRippleAnimation();
        else startRippleAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isRippleAnimationRunning()) return;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // The rings are spread a third of a cycle apart, and % 1 sends a ring that passes the
            // edge back to the centre; at phase 0.5 the rings sit at t = 0.5, 0.833 and 0.167.
            float t = (phase + i / (float) RINGS) % 1f;
            // Alpha falls linearly from 90 at the centre to 0 at the edge; t = 0.5 gives 45.
            paint.setAlpha((int) (90 * (1f - t)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * t, paint);
        }
    }
}
