/*
 * Frame layout that, when shadows are switched on, paints a white rounded rectangle with a shadow
 * layer behind its first child before the children are drawn. setShadowParams sets the corner
 * radius, offsets and shadow colour, and setNeedShadow switches the shadow on or off; both redraw
 * the frame.
 */
package gz.calrovia.weidong.ui.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that draws a rounded shadow under its content while switched on (the chosen share
 * style is the one with a shadow).
 */
public class ShadowLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerRadius;
    private float dx;
    private float dy;
    /**
     * Half-transparent black until setShadowParams sets another colour.
     */
    private int shadowColor = 0x7F000000;
    private boolean needShadow;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Frames skip drawing by default; this flag is cleared so the shadow can be painted.
        setWillNotDraw(false);
        // A software layer is used because Paint.setShadowLayer on shapes is not drawn under
        // hardware acceleration on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The rectangle under the child is filled white, and the shadow appears around its edges.
        paint.setColor(Color.WHITE);
    }

    public void setShadowParams(int cornerRadius, float dx, int dy, int shadowColor) {
        this.cornerRadius = cornerRadius;
        this.dx = dx;
        this.dy = dy;
        this.shadowColor = shadowColor;
        invalidate();
    }

    public void setNeedShadow(boolean needShadow) {
        this.needShadow = needShadow;
        invalidate();
    }

    public boolean isNeedShadow() {
        return needShadow;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (needShadow && getChildCount() > 0) {
            // The blur is half the corner radius but at least 1; a 16 px radius gives an 8 px
            // blur, and a radius of 0 still gives 1.
            float blur = Math.max(1f, cornerRadius / 2);
            paint.setShadowLayer(blur, dx, dy, shadowColor);
            android.view.View child = getChildAt(0);
            // Only the first child's bounds are used; any other children get no shadow.
            RectF rect = new RectF(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
        // The children are drawn after the shadow, so they sit on top of it.
        super.dispatchDraw(canvas);
    }
}
