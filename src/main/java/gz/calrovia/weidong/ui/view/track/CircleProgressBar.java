/*
 * Draws a white, round-capped ring arc whose length is sweepAngle times an animated fraction.
 * startProgressAnimation moves that fraction from 0 to 1 at a steady rate and redraws on every
 * frame. reset stops the animation without telling its listener and empties the ring. setText
 * stores a string and sets the content description from it, but the string is never drawn.
 */
package gz.calrovia.weidong.ui.view.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Ring around the stop button that fills while it is held: the ring grows to the sweep angle over
 * {@link #DURATION_MS}, then the listener's onAnimationEnd runs.
 */
public class CircleProgressBar extends View {

    public static final long DURATION_MS = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Arc length in degrees when progress reaches 1; for example 360 closes the ring and 180 draws
     * half of it.
     */
    private int sweepAngle;
    /**
     * Fraction from 0 to 1 written by the running animation; the drawn arc is sweepAngle *
     * progress.
     */
    private float progress;
    private String text = "";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke style draws only the outline, so the ring stays hollow.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    /** Description of the ring for accessibility (the angle reached). */
    public void setText(String text) {
        this.text = text;
        setContentDescription(text);
    }

    public String getText() {
        return text;
    }

    public void startProgressAnimation(Animation.AnimationListener listener) {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // With the linear interpolator the fraction follows time, so after 750 ms with
                // sweepAngle 360 the arc covers 180 degrees.
                progress = interpolatedTime;
                invalidate();
            }
        };
        animation.setDuration(DURATION_MS);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    public void reset() {
        Animation animation = getAnimation();
        if (animation != null) {
            // The listener is detached before clearAnimation, so an interrupted hold reports no
            // animation end to it.
            animation.setAnimationListener(null);
        }
        clearAnimation();
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twentieth of the width but at least 2 px; for example a width of 120
        // gives 6 px and a width of 30 gives 2 px.
        float stroke = Math.max(2f, getWidth() / 20f);
        paint.setStrokeWidth(stroke);
        // Insetting the oval by the stroke width keeps the thick stroke from being cut off at the
        // view edges.
        RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // An angle of -90 starts the arc at the top, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, sweepAngle * progress, false, paint);
    }
}
