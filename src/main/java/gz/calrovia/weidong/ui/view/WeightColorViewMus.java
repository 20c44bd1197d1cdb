/*
 * Level bar identical to its parent except that barHeight returns 10 dp instead of 8 dp.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/** The muscle level bar: like {@link WeightColorView}, with a thicker bar. */
public class WeightColorViewMus extends WeightColorView {

    public WeightColorViewMus(Context context) {
        super(context);
    }

    public WeightColorViewMus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float barHeight() {
        // The parent's onDraw uses this value for the label offset as well, so the labels also sit
        // lower under the thicker bar.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    }
}
