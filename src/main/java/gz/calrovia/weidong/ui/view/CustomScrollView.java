/*
 * A RelativeLayout that can be dragged vertically past its edges with a damped, rubber-band feel
 * and springs back to the origin when released. onInterceptTouchEvent takes over a gesture once
 * the finger moves more than 5 px, and onTouchEvent then turns each move into a quarter-sized
 * overScrollBy step. ACTION_UP starts an OverScroller spring-back, and computeScroll feeds each
 * animation frame through overScrollBy into onOverScrolled, which performs the actual scrollTo. An
 * upward drag sets the shared disabled flag, after which both touch methods only call the
 * RelativeLayout versions until setIsDisable(false) is called.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

public class CustomScrollView extends RelativeLayout {

    /**
     * Runs the spring-back animation; both touch methods abort it on ACTION_DOWN so a new touch
     * stops any return in progress.
     */
    private OverScroller scroller;

    /**
     * -1 means no pointer is tracked; onTouchEvent looks this id up on every move.
     */
    private int activePointerId = -1;

    /**
     * Anchor of the finger for the next step; only four pixels of finger y are consumed per pixel
     * of scroll, so any leftover movement carries over to the next move.
     */
    private PointF lastTouch = new PointF();

    /**
     * Set by the caller or by any upward drag; while true, both touch handlers only call the
     * superclass.
     */
    private boolean disabled = false;

    /**
     * Position of the last ACTION_DOWN seen by onInterceptTouchEvent, used to measure drag
     * direction and distance.
     */
    private float downX, downY;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        scroller = new OverScroller(this.getContext());
        // Over-scroll must be allowed, or overScrollBy would not move the view past its range,
        // which is zero in every call here.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public void setIsDisable(boolean disable) {
        this.disabled = disable;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (disabled) {
            return super.onInterceptTouchEvent(ev);
        }

        // Masking strips the pointer index bits, so pointer-down and pointer-up events match no
        // case and return false.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                float x = ev.getX();
                float y = ev.getY();

                downX = x;
                downY = y;

                lastTouch.set(x, y);
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                x = ev.getX();
                y = ev.getY();
                // Any upward movement from the down point, even a fraction of a pixel, switches
                // this view off and leaves the gesture to the superclass instead of starting the
                // stretch.
                if (ev.getY() - downY < 0) {
                    disabled = true;
                    if (scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, 0)) {
                        invalidate();
                    }
                    activePointerId = -1;
                    return super.onInterceptTouchEvent(ev);
                }
                // Intercepts only after a move of more than 5 px on either axis from the down
                // point, so children keep taps and small jitters.
                if (downX - x < -5 || downX - x > 5 || downY - y < -5 || downY - y > 5) {
                    return true;
                }
                return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (disabled) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                float x = event.getX();
                float y = event.getY();

                lastTouch.set(x, y);
                activePointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE:
                // findPointerIndex returns -1 once activePointerId has been cleared, so later
                // moves of the same gesture do nothing.
                final int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex >= 0) {
                    x = event.getX(pointerIndex);
                    y = event.getY(pointerIndex);
                    // event.getY() reads pointer index 0, so when the tracked pointer is the first
                    // one this difference is zero and the scroll branch below runs.
                    if (event.getY() - y < 0) {
                        disabled = true;
                        if (scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, 0)) {
                            invalidate();
                        }
                        activePointerId = -1;
                        return super.onTouchEvent(event);
                    }

                    if (event.getY() - y >= 0) {
                        int ox = (int) (lastTouch.x - x);
                        // The cast happens before the integer division, so lastTouch.y = 100 and y
                        // = 141 give -41 / 4 = -10 px of scroll, truncated toward zero.
                        int oy = (int) (lastTouch.y - y) / 4;

                        int oldScrollX = getScrollX();
                        int oldScrollY = getScrollY();

                        // 不允许向下超出顶部
                        int scrollY = oldScrollY;
                        // A positive current offset is replaced by 0 as the starting point, so the
                        // step is measured from the origin.
                        if ((scrollY > 0)) {
                            scrollY = 0;
                        }

                        // With a zero scroll range and a 500 px vertical limit, overScrollBy
                        // clamps y to -500..500 and x to 0, then calls onOverScrolled.
                        overScrollBy(ox, oy,
                                oldScrollX, scrollY,
                                0, 0,
                                0, 500,
                                true);

                        // Advances the anchor only by the y actually consumed (oy * 4): in the
                        // example it moves from 100 to 140, leaving 1 px for the next move. x is
                        // taken in full.
                        lastTouch.set(x, lastTouch.y - oy * 4);
                        invalidate();
                    } else {
                        return super.onTouchEvent(event);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // springBack returns true when the offset lies outside the zero range and an
                // animation was started; invalidate makes computeScroll run it.
                if (scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, 0)) {
                    invalidate();
                }

                activePointerId = -1;
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller == null) {
            return;
        }

        // 先判断scroller滚动是否完成
        if (scroller.computeScrollOffset()) {

            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            // isTouchEvent is false, so the same 500 px limit applies without treating the step as
            // a drag.
            if (oldX != x || oldY != y) {
                overScrollBy(x - oldX, y - oldY, oldX, oldY,
                        0, 0,
                        0, 500,
                        false);
            }

            // Requesting another frame keeps computeScroll running until the scroller reports it
            // has finished.
            postInvalidate();
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX, boolean clampedY) {

        if (!scroller.isFinished()) {
            super.scrollTo(scrollX, scrollY);


            // If an animated step hits the clamp, the spring-back restarts from the clamped
            // position toward 0.
            if (clampedX || clampedY) {
                scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, 0);
            }
        } else {
            super.scrollTo(scrollX, scrollY);
        }
        // Briefly shows the scrollbars, whose position comes from the compute methods below.
        awakenScrollBars();
    }


    @Override
    protected int computeHorizontalScrollExtent() {
        return this.getWidth();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return this.getScrollX();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return this.getHeight();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return this.getScrollY();
    }


}
