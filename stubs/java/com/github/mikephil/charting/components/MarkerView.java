// Stand-in for MPAndroidChart 3's MarkerView (com.github.mikephil.charting.components): a layout drawn at the
// highlighted value after being refreshed with its entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.f.e;

public class MarkerView extends RelativeLayout {

    private final e offset = new e();

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public e getOffset() {
        return offset;
    }

    /** Offset for drawing at the point. */
    public e a(float posX, float posY) {
        // Returned as set; the library shifts it to keep the marker inside the chart.
        return getOffset();
    }

    /** Refreshes the content for the entry: measures and lays the marker out. */
    public void a(Entry e, d highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the marker at the point plus its offset. */
    public void a(Canvas canvas, float posX, float posY) {
        e o = a(posX, posY);
        int save = canvas.save();
        canvas.translate(posX + o.a, posY + o.b);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
