/*
 * Narrows when the pull-to-refresh gesture can start. A touch that goes down above a fixed
 * threshold near the top is never intercepted, and a move is only passed on once it has gone down
 * by at least touchSlop from the down point. Otherwise the touch stays with the child.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.calrovia.util.display.DisplayUtils;

public class SuperSwipeRefreshLayout extends SwipeRefreshLayout {


    /**
     * Distance from the top in pixels; a down above it is left to the child.
     */
    private float interceptThreshold;


    /**
     * Y of the last ACTION_DOWN, the baseline for move distance.
     */
    private float startY;


    /**
     * Minimum downward move before super may intercept; upward moves give a negative distance and
     * never qualify.
     */
    private int touchSlop;


    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        interceptThreshold = DisplayUtils.dpToPxGlobal(120);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                // With a threshold of 360 px, a down at y 200 returns false here.
                if (startY < interceptThreshold) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = ev.getY() - startY;
                if (distance < touchSlop) {
                    return false;
                }
                break;
        }
        // Only gestures that passed both checks reach SwipeRefreshLayout's own interception logic.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 获取touchSlop的距离。
     */
    public int getTouchSlop() {
        return touchSlop;
    }

    /**
     * 设置touchSlop的距离。
     */
    public void setTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }


}
