/*
 * Draws the ring as two arcs on one oval: a translucent white full circle as the track, and an
 * opaque white arc for the progress.
 */
package gz.calrovia.weidong.ui.view.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The ring of the home screen's header (tapping it opens today's steps); progress 0 to 1. */
public class MainProgressCircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public MainProgressCircleView(Context context) {
        this(context, null);
    }

    public MainProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a 25th of the shorter side, at least 4px; a 200 by 200 view gets 8px.
        float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 25f);
        paint.setStrokeWidth(stroke);
        // Insetting the oval by the stroke width keeps the thick line inside the view's bounds.
        RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0x55FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFFFFFFF);
        // -90 degrees is twelve o'clock and the sweep runs clockwise, so progress 0.25 ends at
        // three o'clock.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
