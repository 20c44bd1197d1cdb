/*
 * A Scroller that ignores any duration its callers pass and runs every scroll for its own stored
 * duration, 1500 ms unless setDuration changes it.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {


    // scroll duration
    private int duration = 1500;


    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        // The duration argument is dropped in favour of the field, so only setDuration, called
        // before a scroll starts, changes how long it runs.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    /**
     * 设置自定义时间
     *
     * @param time 时间
     */
    public void setDuration(int time) {
        duration = time;
    }
}
