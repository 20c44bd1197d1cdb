/*
 * Clips all drawing of the layout, children included, to a circle centred on an anchor view. The
 * radius animates over 400 ms from 0 to the distance of the farthest corner to show the layout, or
 * back to 0 to hide it. reveal and show make the same call, as do conceal and hide. Visibility
 * changes at the start of a show and at the end of a hide. The listener gets onStart then onShow,
 * or onStop then onHide.
 */
package gz.calrovia.weidong.ui.view.track;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Layout that appears by a circle growing from a button (reveal/show) and disappears by the
 * circle shrinking back into it (conceal/hide), telling a {@link CircularAnimatorListener}.
 */
public class CircularRevealRelativeLayout extends RelativeLayout {

    public static final long DURATION_MS = 400;

    private final Path clip = new Path();
    private CircularAnimatorListener listener;
    private float centerX;
    private float centerY;
    /**
     * A negative value means no animation is running, and the layout draws without a clip.
     */
    private float radius = -1;

    public CircularRevealRelativeLayout(Context context) {
        this(context, null);
    }

    public CircularRevealRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircularAnimatorListener(CircularAnimatorListener listener) {
        this.listener = listener;
    }

    public void reveal(View from) {
        animate(from, true);
    }

    public void show(View from) {
        animate(from, true);
    }

    public void conceal(View into) {
        animate(into, false);
    }

    public void hide(View into) {
        animate(into, false);
    }

    private void animate(View anchor, final boolean showing) {
        int[] mine = new int[2];
        int[] his = new int[2];
        getLocationInWindow(mine);
        anchor.getLocationInWindow(his);
        // Both locations are in window coordinates, so their difference plus half the anchor size
        // gives the anchor's centre in this layout's coordinates.
        centerX = his[0] - mine[0] + anchor.getWidth() / 2f;
        centerY = his[1] - mine[1] + anchor.getHeight() / 2f;
        // This radius reaches the farthest corner, so the circle covers the whole layout. For
        // example, a 1080x1920 layout with the centre at (540, 1800) gives hypot(540, 1800), about
        // 1879.
        float full = (float) Math.hypot(Math.max(centerX, getWidth() - centerX), Math.max(centerY, getHeight() - centerY));
        ValueAnimator animator = showing ? ValueAnimator.ofFloat(0, full) : ValueAnimator.ofFloat(full, 0);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The layout must be visible before the circle grows. A hide keeps it visible
                // until its end, so the shrinking circle can be seen.
                if (showing) setVisibility(VISIBLE);
                if (listener != null) {
                    if (showing) listener.onStart();
                    else listener.onStop();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Going back to -1 removes the clip, so a finished reveal shows the whole layout.
                radius = -1;
                // INVISIBLE rather than GONE, so the hidden layout keeps its space.
                if (!showing) setVisibility(INVISIBLE);
                invalidate();
                if (listener != null) {
                    if (showing) listener.onShow();
                    else listener.onHide();
                }
            }
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        // No clip is needed outside an animation, so the layout draws normally.
        if (radius < 0) {
            super.draw(canvas);
            return;
        }
        canvas.save();
        clip.reset();
        // Rebuilt on every frame from the current radius. The path clip limits super.draw to the
        // circle, and restore removes it afterwards.
        clip.addCircle(centerX, centerY, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restore();
    }
}
