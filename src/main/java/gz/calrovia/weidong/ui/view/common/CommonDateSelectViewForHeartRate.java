/*
 * Day/week/month switch that lets each of the three tags have its own unselected and selected
 * background, passed as three pairs to the parent's setTagBackgroundPairs. The nested listener
 * type adds no methods to the parent's listener.
 */
package gz.calrovia.weidong.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;

/** The day / week / month switch with its own background for the left, centre and right tags. */
public class CommonDateSelectViewForHeartRate extends CommonDateSelectView {

    public interface HeartRateDateTagListener extends DateTagClickListener {
    }

    public CommonDateSelectViewForHeartRate(Context context) {
        super(context);
    }

    public CommonDateSelectViewForHeartRate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads the parent's two-id setBackgroundResources: the ids go left, centre and right,
     * each unselected then selected.
     */
    public void setBackgroundResources(int left, int leftSelected, int center, int centerSelected, int right, int rightSelected) {
        setTagBackgroundPairs(left, leftSelected, center, centerSelected, right, rightSelected);
    }

    public void setTagBackgrounds(int left, int leftSelected, int center, int centerSelected, int right, int rightSelected) {
        // Takes the same six ids in the same order as the method above and does the same.
        setTagBackgroundPairs(left, leftSelected, center, centerSelected, right, rightSelected);
    }
}
