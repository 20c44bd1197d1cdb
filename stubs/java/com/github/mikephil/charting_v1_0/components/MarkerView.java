// Stand-in for MPAndroidChart 2's MarkerView (com.github.mikephil.charting_v1_0.components): a layout drawn by the
// chart at the highlighted value, refreshed with its entry first.
package com.github.mikephil.charting_v1_0.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.highlight.Highlight;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        if (context != null && layoutResource != 0) {
            View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
            inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Fills the views for the entry (subclasses). */
    public void refreshContent(Entry e, Highlight highlight) {
    }

    /** Adjusts a value before it is shown (as it is by default). */
    protected float adjustValue(float val) {
        // Returns the value unchanged.
        return val;
    }

    /** Horizontal offset from the point (px). */
    public int getXOffset(float xpos) {
        return -getWidth() / 2;
    }

    /** Vertical offset from the point (px). */
    public int getYOffset(float ypos) {
        return -getHeight();
    }

    /** Measures and lays the marker out at its wrapped size. */
    public void measureLayout() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the marker at the point, within the chart's right and bottom edges. */
    public void draw(Canvas canvas, float posX, float posY, float right, float bottom) {
        float x = posX + getXOffset(posX);
        float y = posY + getYOffset(posY);
        // Clamped inside the chart's edges here; MarkerView in MPAndroidChart 2 draws at the
        // offset point unclamped.
        x = Math.max(0, Math.min(x, right - getWidth()));
        y = Math.max(0, Math.min(y, bottom - getHeight()));
        canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restore();
    }
}
