/*
 * Highlight marker for a calorie chart that shows the selected value with a per-minute unit and,
 * below it, the matching time label. refreshContent fills both text views from the entry and from
 * the label list supplied through setxVals. draw pins the marker to the top of the chart, and the
 * offsets center it horizontally on the point. setTextColor and setBackgroundColor store their
 * values and apply them to the inner views.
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

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.ArrayList;

/**
 * 消耗图标点击显示的标签
 */

public class CalorieChartMarkerView extends MarkerView {

    private ArrayList<XLabel> xVals = null;

    public void setxVals(ArrayList<XLabel> xVals) {
        this.xVals = xVals;
    }

    /**
     * These initializers run after the MarkerView constructor returns, so the lookups see the
     * layout that constructor set up from layoutResource.
     */
    public TextView valueText = (TextView) findViewById(R.id.tvContent);
    public TextView timeText = (TextView) findViewById(R.id.tvContent2);

    private View layoutView = findViewById(R.id.layout);
    private int backgroundResId;
    private int textColor;

    public CalorieChartMarkerView(Context context, int layoutResource) {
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
     * Applies the color to both text views only when the time view was found in the layout. The
     * color is stored either way.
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


        // Passes 0 instead of posY, so the marker is drawn from the top edge whatever the height
        // of the point.
        super.draw(canvas, posX, 0, right, bottom);
    }

    @Override
    protected float adjustValue(float val) {
        return val;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        StringBuilder stringBuilder = new StringBuilder();
        // Values at or below 0.01, including small positive ones, are shown as "0"; any other
        // value is appended with Java's default float-to-string conversion.
        if (e.getVal() <= 0.01) {
            stringBuilder.append("0");
        } else {
            stringBuilder.append(e.getVal());
        }
        // The unit ends with a newline, so the value text ends with a line break.
        stringBuilder.append(CalroviaApplication.getInstance().getString(R.string.common_cals_min) + "\n");
        valueText.setText(stringBuilder.toString());

        stringBuilder = new StringBuilder();
        // A label of "24:00" is shown as "23:59" so the day does not roll over.
        stringBuilder.append(xVals != null && xVals.size() > e.getXIndex() ? xVals.get(e.getXIndex()).getText() : "");
        if (stringBuilder.toString().equals("24:00"))
            stringBuilder = new StringBuilder().append("23:59");
        timeText.setText(stringBuilder.toString());
    }

    @Override
    public int getXOffset(float xpos) {
        // treat the center of the marker as the origin
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // Returns the point's own y position as the offset.
        return (int) ypos;
    }
}
