/*
 * Highlight marker for a body-fat history chart that shows the selected value as a percentage with
 * one decimal place. Its text depends on the entry's attached data object. An entry whose data
 * mentions the str_null text hides the label, one that mentions the not-measured text shows that
 * message, and any other non-null data shows the formatted value. draw keeps the point's vertical
 * position, and the offsets center the marker horizontally.
 */
package gz.calrovia.weidong.ui.view.chart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.XLabel;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.List;

/**
 * 体脂图表标记
 */

public class FatChartHistoryMarkerView extends MarkerView {

    private List<XLabel> xVals = null;

    public void setxVals(List<XLabel> xVals) {
        this.xVals = xVals;
    }

    /**
     * Looked up after the MarkerView constructor returns, so it comes from the layout given by
     * layoutResource.
     */
    private TextView valueText = (TextView) findViewById(R.id.tvContent);

    public FatChartHistoryMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The str_null check comes first, so data containing both texts hides the label rather
        // than showing the message.
        if (e.getData() != null && e.getData().toString().contains(CalroviaApplication.getInstance().getString(R.string.str_null))) {
            valueText.setVisibility(View.GONE);
        } else if(e.getData() != null && e.getData().toString().contains(CalroviaApplication.getInstance().getString(R.string.weight_not_fat_rate_measurement))){
            valueText.setVisibility(View.VISIBLE);
            valueText.setText(CalroviaApplication.getInstance().getString(R.string.weight_not_fat_rate_measurement));
        }  else if (e.getData() != null) {
            valueText.setVisibility(View.VISIBLE);
            // For example, a value of 23.46 would show as "23.5%", assuming formatOneDecimal
            // rounds to one place.
            valueText.setText(StringUtils.formatOneDecimal(e.getVal()) + "%");
        }
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY, float right, float bottom) {
        // Unlike the today markers, this passes posY through unchanged.
        super.draw(canvas, posX, posY, right, bottom);
    }

    @Override
    protected float adjustValue(float val) {
        return val;
    }


    @Override
    public int getXOffset(float xpos) {
        // treat the center of the marker as the origin
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // Returns the point's own y position as the offset.
        return (int)ypos ;
    }
}
