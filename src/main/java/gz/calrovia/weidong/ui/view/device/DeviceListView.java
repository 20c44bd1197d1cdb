package gz.calrovia.weidong.ui.view.device;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** List of device settings placed inside a scroll view: it takes the full height of its rows. */
public class DeviceListView extends ListView {

    public DeviceListView(Context context) {
        super(context);
    }

    public DeviceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps its mode in the top two bits, so the size must fit in the remaining
        // 30. Shifting by 2 gives the largest size that fits. AT_MOST lets the list grow to the
        // height of all its rows, so the enclosing scroll view does the scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
