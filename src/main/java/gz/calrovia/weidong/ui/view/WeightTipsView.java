/*
 * Draws a horizontal pill-shaped bar: a full-width rounded track with a shorter rounded fill whose
 * length is ratio times the width. setRatio stores the fraction and redraws. onMeasure takes the
 * width from the layout and derives the height from a bitmap resource.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import gz.calrovia.weidong.R;

public class WeightTipsView extends View {

    /**
     * Decoded lazily in the first onMeasure and then kept. Only its height is used, to size the
     * view.
     */
    Bitmap colorBitmap;

    float ratio = 0.1f;

    public WeightTipsView(Context context) {
        super(context);
    }

    public WeightTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public WeightTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);


        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        paint.setColor(0xff5b944c);
        int height = this.getHeight() / 2;
        canvas.drawRoundRect(rect, height, height, paint);

        // The fill is never narrower than half the view's height, so its rounded end stays a full
        // semicircle. With width 300, height 20 and ratio 0.01, the fill is 3, which is raised to
        // 10.
        float widthF = this.getWidth() * ratio;
        if (widthF < this.getHeight() / 2) {
            widthF = this.getHeight() / 2;
        }

        rect = new RectF(0, 0, widthF, this.getHeight());
        paint.setColor(0xff6ce72f);
        canvas.drawRoundRect(rect, this.getHeight() / 2, this.getHeight() / 2, paint);

    }


    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (colorBitmap == null) {
            colorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.color_a);
        }
        // The height is 80% of the bitmap's pixel height, cut to an int, so a 50-pixel bitmap
        // gives a 40-pixel tall bar.
        setMeasuredDimension(widthSize, (int) (float) ((float) colorBitmap.getHeight() * 0.8));

    }

}
