/*
 * A ViewPager whose swiping by touch can be switched off, while paging from code such as
 * setCurrentItem keeps working.
 */
package gz.calrovia.weidong.ui.activity.guide;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** The guide's pager: swiping between pages can be turned off, paging in code still works. */
public class MyViewPager extends ViewPager {

    /**
     * Starts true, so the pager acts as a plain ViewPager until setScrollble(false) is called.
     */
    private boolean scrollable = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When not scrollable, the short-circuit returns false without calling the ViewPager, so
        // touches pass to the children and no drag starts.
        return scrollable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollable && super.onTouchEvent(event);
    }
}
