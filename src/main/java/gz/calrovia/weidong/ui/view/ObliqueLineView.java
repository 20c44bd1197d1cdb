/*
 * Hatches its whole area with parallel lines at a set angle. setLineStyle converts width and gap
 * from dp to pixels and sets up the paint. onDraw steps lines across the width, each one running
 * from the bottom edge to the top edge.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills its area with parallel oblique lines (the hatched part of a heart-rate zone bar): line
 * width and gap in dp, line colour, angle in degrees from the horizontal.
 */
public class ObliqueLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineWidth;
    private float gap;
    private int angle = 45;

    public ObliqueLineView(Context context) {
        this(context, null);
    }

    public ObliqueLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObliqueLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults: 1 dp lines, 5 dp gaps, opaque white, 45 degrees.
        setLineStyle(1, 5, 0xFFFFFFFF, 45);
    }

    public void setLineStyle(int widthDp, int gapDp, int color, int angleDegrees) {
        float density = getResources().getDisplayMetrics().density;
        // Both are kept at least 1 px, so the step in onDraw is always positive and its loop ends.
        this.lineWidth = Math.max(1f, widthDp * density);
        this.gap = Math.max(1f, gapDp * density);
        this.angle = angleDegrees;
        paint.setColor(color);
        paint.setStrokeWidth(lineWidth);
        invalidate();
    }

    public void setLineParams(int widthDp, int gapDp, int color, int angleDegrees) {
        setLineStyle(widthDp, gapDp, color, angleDegrees);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;
        // A multiple of 180 would make the tangent 0 and the run infinite, so such angles are
        // drawn as 90, giving vertical lines.
        double radians = Math.toRadians(angle % 180 == 0 ? 90 : angle);
        // Horizontal shift from bottom to top: with h 100 px, 45 degrees gives 100 and 90 degrees
        // gives about 0. Angles between 90 and 180 give a negative run, so the lines lean the
        // other way.
        float run = (float) (h / Math.tan(radians));
        // The step is measured along x, so the distance between lines measured across them is step
        // times the sine of the angle, smaller at shallow angles.
        float step = lineWidth + gap;
        canvas.save();
        canvas.clipRect(0, 0, w, h);
        // Starting |run| left of the view and ending |run| past its right edge lets lines that
        // cross the sides also fill the corners; the clip cuts off everything outside the view.
        for (float x = -Math.abs(run); x < w + Math.abs(run); x += step) {
            canvas.drawLine(x, h, x + run, 0, paint);
        }
        canvas.restore();
    }
}
