/*
 * Single-line EditText that paints a 3 px underline along its bottom edge after the normal
 * drawing, in a divider color normally and a focus color while it has focus. Its only constructor
 * takes attrs, so it is built from layout XML or with explicit attributes.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import gz.calrovia.weidong.R;

public class LineEditText extends EditText {
    private Paint paint;
    private  int dividerColor;
    private int focusColor;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        dividerColor = getResources().getColor(R.color.divide_background);
        focusColor = getResources().getColor(R.color.main_blue);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0f);
        setSingleLine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, paint);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Only the paint color changes here; the new color shows on the next onDraw.
        if (focused) {
            paint.setColor(focusColor);
        } else {
            paint.setColor(dividerColor);
        }

    }
}
