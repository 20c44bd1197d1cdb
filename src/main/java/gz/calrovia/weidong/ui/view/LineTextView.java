/*
 * Single-line TextView that draws a 3 px line in a fixed resource color along its bottom edge
 * after its text.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class LineTextView extends TextView{
    private Paint paint;
    /**
     * Field initializers run after the TextView constructor, so getResources already works here.
     */
    private int lineColor = getResources().getColor(R.color.common_text_click);

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0f);
        setSingleLine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, paint);
    }
}
