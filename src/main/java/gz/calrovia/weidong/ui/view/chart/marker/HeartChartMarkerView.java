/*
 * Highlight marker for a heart-rate chart that shows the selected value as a whole number with a
 * bpm unit and, below it, the matching time label. refreshContent reads the time from the label
 * list supplied through setxVals, using the entry's x index. draw pins the marker to the top of
 * the chart, and the offsets center it horizontally. setTextColor and setBackgroundColor store
 * their values and apply them to the inner views.
 */
package gz.calrovia.weidong.ui.view.chart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.XLabel;
import com.github.mikephil.charting_v1_0.utils.Utils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.ArrayList;

/**
 * 心率图表点击显示的标签
 */

public class HeartChartMarkerView extends MarkerView {

    private ArrayList<XLabel> xVals = null;

    public void setxVals(ArrayList<XLabel> xVals) {
        this.xVals = xVals;
    }

    /**
     * These initializers run after the MarkerView constructor returns, so they find views in the
     * layout given by layoutResource.
     */
    public TextView valueText = (TextView) findViewById(R.id.tvContent);
    public TextView timeText = (TextView) findViewById(R.id.tvContent2);

    private View layoutView = findViewById(R.id.layout);
    private int backgroundResId;
    private int textColor;

    public HeartChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        if (textColor != 0) {
            valueText.setTextColor(textColor);
            timeText.setTextColor(textColor);
        }
        if (backgroundResId != 0) {
            layoutView.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * Both text views are recolored only when the time view exists; the color is stored
     * regardless.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (timeText != null) {
            valueText.setTextColor(textColor);
            timeText.setTextColor(textColor);
        }
    }

    @Override
    public void setBackgroundColor(@DrawableRes int color) {

        this.backgroundResId = color;
        if (layoutView != null) {
            layoutView.setBackgroundResource(color);
        }
    }


    @Override
    public void draw(Canvas canvas, float posX, float posY, float right, float bottom) {


        valueText.setVisibility(View.VISIBLE);

        float y = getHeight() / 2;
        // Passes 0 instead of posY, so the marker is drawn from the top edge.
        super.draw(canvas, posX, 0, right, bottom);
    }


    @Override
    protected float adjustValue(float val) {

        return val;
    }


    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Formats the value with zero decimal digits, so 72.6 would not show a fraction.
        String valueStr = Utils.formatNumber(e.getVal(), 0, true);
        String unitStr = CalroviaApplication.getInstance().getString(R.string.common_bpm) + "\n";
        valueText.setText(valueStr + unitStr);
        StringBuilder stringBuilder = new StringBuilder();


        // An index outside the label list, or a null list, gives an empty time label.
        stringBuilder.append(xVals != null && xVals.size() > e.getXIndex() ? xVals.get(e.getXIndex()).getText() : "");
        // Here a "24:00" label is shown as "00:00", unlike the calorie marker, which shows
        // "23:59".
        if (stringBuilder.toString().equals("24:00"))
            stringBuilder = new StringBuilder().append("00:00");
        timeText.setText(stringBuilder.toString());
    }

    @Override
    public int getXOffset(float xpos) {
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // Returns the point's own y position as the offset.
        return (int) ypos;
    }
}
