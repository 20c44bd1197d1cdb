/*
 * Fills the whole view with a vertical gradient from startColor at the top to endColor at the
 * bottom, and rebuilds it on each draw. Every colour setter calls invalidate, so each step of an
 * animator shows at once.
 */
package gz.calrovia.weidong.ui.view.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background of the run screens: a top-to-bottom gradient whose two colours are animated
 * ("startColor", "endColor" properties of an ObjectAnimator).
 */
public class ColorView extends View {

    private final Paint paint = new Paint();
    private int startColor = 0xFF2E9AFE;
    private int endColor = 0xFF5F4BFF;

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getStartColor() {
        return startColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        invalidate();
    }

    public int getEndColor() {
        return endColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shader is made fresh from the current height, so endColor lands exactly on the
        // bottom edge after any resize or colour change.
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
