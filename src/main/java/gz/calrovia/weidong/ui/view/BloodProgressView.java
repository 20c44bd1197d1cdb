package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress of a blood-pressure measurement in four steps (connect, inflate, measure, result):
 * one dot per step joined by a line, the steps reached in colour.
 */
public class BloodProgressView extends View {

    public static final int STEPS = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int process;

    public BloodProgressView(Context context) {
        this(context, null);
    }

    public BloodProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Steps reached so far, 0 to {@link #STEPS}. */
    public void setProcess(int step) {
        // Clamped to 0..STEPS, so 7 becomes 4 and -1 becomes 0.
        this.process = Math.max(0, Math.min(STEPS, step));
        invalidate();
    }

    public int getProcess() {
        return process;
    }

    public void finishProgress() {
        setProcess(STEPS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dot fits the height and a quarter of each step's width. At 400x40 px, the radius is
        // min(20, 25) = 20.
        float radius = Math.min(getHeight() / 2f, getWidth() / (STEPS * 4f));
        float cy = getHeight() / 2f;
        // The first and last dots touch the edges. At 400 px wide with radius 20, the spacing is
        // (400 - 40) / 3 = 120.
        float spacing = (getWidth() - 2 * radius) / (STEPS - 1);
        paint.setStrokeWidth(radius / 2);
        for (int i = 0; i < STEPS; i++) {
            float cx = radius + i * spacing;
            // Dots with index below process are coloured. With process 2, dots 0 and 1 and the
            // line into dot 1 are blue.
            paint.setColor(i < process ? Color.rgb(0x2E, 0x9A, 0xFE) : Color.LTGRAY);
            // Each line comes in from the previous dot in this step's colour. It is drawn before
            // the circle, so the dot covers its end.
            if (i > 0) canvas.drawLine(cx - spacing, cy, cx, cy, paint);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
