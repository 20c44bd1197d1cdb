/*
 * Custom view that draws a thin horizontal level bar and centres one label under each equal part
 * of it. setTexts fixes how many parts there are, and setImageResource optionally replaces the
 * coloured parts with one bitmap stretched across the full width. onDraw reads barHeight for both
 * the bar and the label position, so a subclass changes both by overriding that one method.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Level bar of a body value (BMI, fat, bone, water): the bar image (or, without one, a colour per
 * level) split into equal parts, one per level text, with the level names below.
 */
public class WeightColorView extends View {

    /**
     * Fill colours used when there is no image; part i takes entry i modulo five, so a sixth part
     * reuses the first colour.
     */
    private static final int[] LEVEL_COLORS = {Color.rgb(0x5B, 0xC0, 0xEB), Color.rgb(0x4C, 0xAF, 0x50),
            Color.rgb(0xFF, 0xB3, 0x00), Color.rgb(0xF4, 0x43, 0x36), Color.rgb(0x9C, 0x27, 0xB0)};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A copy of the caller's list; a later change to that list does not reach the view.
     */
    private final List<String> texts = new ArrayList<>();
    private Bitmap image;

    public WeightColorView(Context context) {
        this(context, null);
    }

    public WeightColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setImageResource(int resId) {
        image = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setTexts(ArrayList<String> levelTexts) {
        texts.clear();
        if (levelTexts != null) texts.addAll(levelTexts);
        invalidate();
    }

    /** Height of the bar itself; the level names are drawn below it. */
    protected float barHeight() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no texts the bar is still drawn as one part, and dividing by at least one avoids a
        // division by zero.
        int parts = Math.max(1, texts.size());
        // For example, a 300 px width with five texts gives 60 px parts, and the labels are
        // centred at 30, 90, 150, 210 and 270.
        float partWidth = getWidth() / (float) parts;
        float bar = barHeight();
        if (image != null) {
            // The bitmap is scaled to cover the whole width and bar height; it is not split into
            // parts.
            canvas.drawBitmap(image, null, new RectF(0, 0, getWidth(), bar), paint);
        } else {
            for (int i = 0; i < parts; i++) {
                paint.setColor(LEVEL_COLORS[i % LEVEL_COLORS.length]);
                canvas.drawRect(i * partWidth, 0, (i + 1) * partWidth, bar, paint);
            }
        }
        // The same paint draws the bars and the labels, so its colour is reset to grey after the
        // bar colours.
        paint.setColor(Color.GRAY);
        Rect bounds = new Rect();
        for (int i = 0; i < texts.size(); i++) {
            String text = texts.get(i);
            paint.getTextBounds(text, 0, text.length(), bounds);
            // The label baseline sits at twice the bar height plus the measured text height, which
            // leaves a gap of one bar height under the bar.
            canvas.drawText(text, (i + 0.5f) * partWidth, bar * 2 + bounds.height(), paint);
        }
    }
}
