package gz.calrovia.weidong.ui.view.heartrate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One bar of the heart-rate zone summary of a sport record: the zone's name and range, a bar in
 * the zone colour as long as its share of the time, and the time in the zone of the total.
 */
public class HeartExetimeView extends LinearLayout {

    private final TextView descriptionView;
    private final TextView rangeView;
    private final View bar;
    private final View rest;
    private final TextView timeView;
    private int color = Color.RED;

    public HeartExetimeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        LinearLayout labels = new LinearLayout(context);
        descriptionView = new TextView(context);
        rangeView = new TextView(context);
        rangeView.setTextColor(Color.GRAY);
        labels.addView(descriptionView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        labels.addView(rangeView);
        addView(labels);
        LinearLayout track = new LinearLayout(context);
        bar = new View(context);
        rest = new View(context);
        // Both parts have width 0, so only their weights split the track; the weights are p and 1
        // - p. The height, pad * 2, is 12 dp.
        track.addView(bar, new LayoutParams(0, pad * 2, 0));
        track.addView(rest, new LayoutParams(0, pad * 2, 1));
        addView(track, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        timeView = new TextView(context);
        timeView.setTextColor(Color.GRAY);
        addView(timeView);
        // The bar is red until a colour is set.
        setBgColor(color);
    }

    public void setBgColor(int color) {
        this.color = color;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // The corner radius is in pixels.
        shape.setCornerRadius(8);
        bar.setBackground(shape);
    }

    public void setDescription(String description, String range) {
        descriptionView.setText(description);
        rangeView.setText(range);
    }

    /** Share of the time in the zone (0 to 1), with the zone's time and the total time as text. */
    public void setPercent(float percent, String zoneTime, String totalTime) {
        // The share is clamped to 0–1 so both weights stay non-negative and add up to 1. A share
        // of 0.25 gives the bar a quarter of the track.
        float p = Math.max(0f, Math.min(1f, percent));
        ((LayoutParams) bar.getLayoutParams()).weight = p;
        ((LayoutParams) rest.getLayoutParams()).weight = 1 - p;
        // New weights take effect only after a layout pass. The request also lays out the track
        // holding both parts.
        bar.requestLayout();
        timeView.setText(zoneTime + " / " + totalTime);
    }
}
