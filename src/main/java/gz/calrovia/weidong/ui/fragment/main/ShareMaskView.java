/*
 * Paints a vertical black gradient over the whole view, laid over a cropped photo on the share
 * card; it keeps no state and is redrawn from its current size.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ShareMaskView extends View {

    public ShareMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Colours sit at 0, 14%, 75% and 100% of the height, and CLAMP holds the end colours
        // beyond them.
        int[] colors = new int[] {0x33000000, 0x0C000000, 0x0C000000, 0x66000000};
        float[] positions = new float[] {0.0f, 0.14f, 0.75f, 1.0f};
        LinearGradient lg = new LinearGradient(0, 0, 0, height, colors, positions, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(lg);
        Rect rect = new Rect(0, 0, width,  height);
        canvas.drawRect(rect, paint);
    }

}
