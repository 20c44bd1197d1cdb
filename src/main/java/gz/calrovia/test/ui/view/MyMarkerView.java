package gz.calrovia.test.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.data.CandleEntry;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.utils.Utils;

import gz.calrovia.weidong.R;

public class MyMarkerView extends MarkerView {

    private TextView valueText = (TextView) findViewById(R.id.tvContent);

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            // Candle entries show only their high value, with no decimals.
            valueText.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            // Other entries show the value and then the 1-based x index, e.g. value 7 at index 2
            // shows "7 3".
            valueText.setText(Utils.formatNumber(e.getVal(), 0, true)+" "+(e.getXIndex()+1));
        }
    }

    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {

        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }

    /**
     * The layout must hold the TextView with id tvContent that shows the value.
     */
    protected MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
