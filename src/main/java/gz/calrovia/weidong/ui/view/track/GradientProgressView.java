package gz.calrovia.weidong.ui.view.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Colour scale beside the speed bars of a run: a rounded bar whose colour runs from the first to
 * the last of the given colours, top to bottom (fast to slow).
 */
public class GradientProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {0xFF4CAF50, 0xFFFFC107, 0xFFF44336};

    public GradientProgressView(Context context) {
        this(context, null);
    }

    public GradientProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            // LinearGradient needs at least two colours, so a single colour is doubled into a flat
            // bar. Null or empty input leaves the colours as they were. The array is kept without
            // copying.
            this.colors = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is 6 dp wide, or the view's width if that is narrower. At density 3 this is 18
        // px.
        float width = Math.min(getWidth(), getResources().getDisplayMetrics().density * 6);
        float left = (getWidth() - width) / 2f;
        // Null positions spread the colours evenly from top to bottom.
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), colors, null, Shader.TileMode.CLAMP));
        // A corner radius of half the width gives the bar fully round ends.
        canvas.drawRoundRect(new RectF(left, 0, left + width, getHeight()), width / 2, width / 2, paint);
    }
}
