/*
 * A ScrollView that takes a gesture away from its children as soon as the finger has moved
 * vertically more than the system touch slop since ACTION_DOWN, measured in raw screen
 * coordinates. Each constructor reads the slop from ViewConfiguration. onInterceptTouchEvent
 * records the down position and returns true on a qualifying move, so the ScrollView's own
 * onTouchEvent does the scrolling; every other event goes to the superclass. Horizontal movement
 * is not checked.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;


public class GrowthScrollView extends ScrollView {
    private int downRawX;
    private int downRawY;
    private int touchSlop;

    public GrowthScrollView(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public GrowthScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public GrowthScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // getAction is not masked, so pointer-down and pointer-up events from a second finger
        // match neither case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                // With a slop of 24 px, for example, a 30 px drag up or down is intercepted and a
                // 20 px drag is not.
                if (Math.abs(moveY - downRawY) > touchSlop)
                    return true;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
