/*
 * A horizontal bar split into equal-width coloured sections, with a bitmap slider that converts
 * between a pixel position and a value. setColors supplies n colours and setSectionData n+1
 * boundary values; drawSections paints one strip per colour with rounded ends, and drawSlider
 * centres the slider bitmap on sliderX. setRate turns a value into a position by finding its
 * section and interpolating, while onTouchEvent moves the slider under the finger and converts
 * back through rateForX, reporting the result to an OnRateChangeListener. moveSliderTo keeps
 * sliderX at least edgeMargin from either end and can animate the move.
 */
package gz.calrovia.weidong.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.calrovia.util.display.DisplayUtils;

/**
 * 设备进度条
 * 进度条由多段组成
 */
public class DeviceSectionBar extends View {

    /**
     * Bar thickness in pixels; initView replaces this default with 5 dp.
     */
    private int barHeight = 10;

    /**
     * Used as the corner radius of the two end sections; initView sets it to 2 dp.
     */
    private int sectionGap = 4;

    private Context context;
    private Paint linePaint;
    private Paint fillPaint;
    /**
     * Minimum distance in pixels between sliderX and either end of the view.
     */
    private float edgeMargin = DeviceSectionBar.dpToPx(9);
    private float sliderRadius = DeviceSectionBar.dpToPx(7.5f);
    private int[] colors;
    /**
     * Section boundaries: entries i and i+1 bound the range shown by colors[i], so drawing needs
     * exactly one more entry than colors.
     */
    private int[] sectionData;
    private int minValue;
    private int maxValue;
    private Bitmap sliderBitmap;
    private Paint bitmapPaint = new Paint();
    /**
     * Slider centre in pixels from the left edge; it starts at edgeMargin.
     */
    private float sliderX = 0;
    private OnRateChangeListener rateListener;

    public DeviceSectionBar(Context context) {
        super(context);
        initView(context);
    }

    public DeviceSectionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DeviceSectionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        barHeight = DisplayUtils.dp2px(this.context,5);
        sectionGap = DisplayUtils.dp2px(this.context,2);
        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(dpToPx(this.edgeMargin - this.sliderRadius));
        linePaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setColor(0xFF65C31E);
        linePaint.setAntiAlias(true);
        sliderX = edgeMargin;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        this.drawSections(canvas);
        this.drawSlider(canvas);
    }

    private void drawSections(Canvas canvas) {
        // Nothing is drawn until both arrays are set and their sizes agree, for example 3 colours
        // with 4 boundaries.
        if (this.colors == null || this.sectionData == null || this.colors.length + 1 != this.sectionData.length) {
            return;
        }

        int colorsCount = this.colors.length;
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        int layerID = canvas.save();
        Rect barRect = new Rect(0, 0, viewWidth, this.barHeight);
        // Moves the origin so the bar is vertically centred; the clip rectangle is then applied in
        // the translated coordinates.
        canvas.translate(0, (viewHeight - this.barHeight) / 2);
        canvas.clipRect(barRect);

        // Integer division: a 301 px view with 3 colours gets 100 px sections, and the last pixel
        // column stays empty.
        int itemWidth = viewWidth / colorsCount;
        Rect rectF = new Rect(0, 0, itemWidth, this.barHeight);

        for (int i = 0; i < colorsCount; i++) {
            int color = this.colors[i];
            int secLayerID = canvas.save();
            canvas.translate(i * itemWidth, 0);

            // The first section rounds its left corners and the last one its right corners, giving
            // the bar rounded ends. With a single colour, only the left end is rounded because the
            // first branch wins.
            if (i == 0) {
                GradientDrawable dw = new GradientDrawable();
                dw.setColor(color);
                applyCorners(dw, this.sectionGap, 0, this.sectionGap, 0);
                dw.setBounds(rectF);
                dw.draw(canvas);
            } else if (i == colorsCount - 1) {
                GradientDrawable dw = new GradientDrawable();
                dw.setColor(color);
                applyCorners(dw, 0, this.sectionGap, 0, this.sectionGap);
                dw.setBounds(rectF);
                dw.draw(canvas);
            } else {
                GradientDrawable dw = new GradientDrawable();
                dw.setColor(color);
                dw.setBounds(rectF);
                dw.draw(canvas);
            }
            // Restoring each section's state undoes its translate, so the next offset is measured
            // from the bar's left edge.
            canvas.restoreToCount(secLayerID);
        }
        canvas.restoreToCount(layerID);
    }

    private void drawSlider(Canvas canvas) {
        if (this.sliderBitmap != null) {
            // Centres the bitmap horizontally on sliderX and draws it at its natural size from the
            // top of the view.
            int offset = (int) this.sliderX - this.sliderBitmap.getWidth() / 2;
            Rect rect = new Rect(offset, 0, this.sliderBitmap.getWidth() + offset, this.sliderBitmap.getHeight());
            canvas.drawBitmap(this.sliderBitmap, null, rect, this.bitmapPaint);
        }
    }

    public void setXrate(float rate) {
        this.setRate(rate, false);
    }

    public void setRate(final float rate, final boolean animated) {

        // The work is posted to the view's queue, so the position uses getWidth at the time it
        // runs rather than at the time of the call.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (DeviceSectionBar.this.sectionData == null || DeviceSectionBar.this.sectionData.length < 2) {
                    return;
                }

                int sectionIndex = 0;
                // Looks for the section whose half-open range [start, end) holds rate. A rate
                // equal to the last boundary selects the last section, and any other rate outside
                // all ranges leaves index 0.
                for (int i = 0; i < DeviceSectionBar.this.sectionData.length - 1; i++) {
                    int start = DeviceSectionBar.this.sectionData[i];
                    int end = DeviceSectionBar.this.sectionData[i + 1];

                    if (DeviceSectionBar.this.sectionData[i] <= rate && rate < DeviceSectionBar.this.sectionData[i + 1]) {
                        sectionIndex = i;
                        break;
                    }

                    if (rate == DeviceSectionBar.this.sectionData[DeviceSectionBar.this.sectionData.length - 1]) {
                        sectionIndex = DeviceSectionBar.this.sectionData.length - 2;
                    }
                }

                // Fraction of the way through the section: with boundaries {0, 50, 100, 200} and
                // rate 150, the section is 2 and subRate is 0.5.
                float subRate = (rate - DeviceSectionBar.this.sectionData[sectionIndex]) / (DeviceSectionBar.this.sectionData[sectionIndex + 1] - DeviceSectionBar.this.sectionData[sectionIndex]);

                int barSectionWidth = DeviceSectionBar.this.getWidth() / DeviceSectionBar.this.colors.length;
                // Continuing the example with a 300 px view and 3 colours: 0.5 * 100 + 100 * 2 =
                // 250 px. A rate of 200 gives subRate 1 and 300 px, which moveSliderTo pulls back
                // to width - edgeMargin.
                DeviceSectionBar.this.moveSliderTo(subRate * barSectionWidth + barSectionWidth * sectionIndex, animated);
                DeviceSectionBar.this.fillPaint.setColor(DeviceSectionBar.this.colors[sectionIndex]);
            }
        });
    }

    /**
     * 设置分区数据
     */
    public void setSectionData(int sectionData[]) {
        this.sectionData = sectionData;
        // Tracks the smallest and largest boundary, which rateForX uses to clamp values from
        // touches.
        if (this.sectionData != null && this.sectionData.length >= 1) {
            int s = 0;
            int length = this.sectionData.length;
            DeviceSectionBar.this.minValue = this.sectionData[0];
            DeviceSectionBar.this.maxValue = this.sectionData[0];
            for (int i = s; i < length; i++) {
                int v = this.sectionData[i];

                if (v < DeviceSectionBar.this.minValue) {
                    DeviceSectionBar.this.minValue = v;
                }
                if (v > DeviceSectionBar.this.maxValue) {
                    DeviceSectionBar.this.maxValue = v;
                }
            }

            // Re-applies the current colours to reset the fill colour and redraw; setColors reads
            // colors[0], so colours must be set before the section data.
            this.setColors(this.colors);
        } else {
            DeviceSectionBar.this.minValue = 0;
            DeviceSectionBar.this.maxValue = 0;
        }
    }

    /**
     * 设置颜色数据
     */
    public void setColors(int colors[]) {
        this.colors = colors;
        this.fillPaint.setColor(this.colors[0]);
        this.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Every touch event, including DOWN, moves the slider straight to the finger without
        // animation before the value is read.
        this.moveSlider(x);
        float rate = this.rateForX(x);

        // getAction is not masked, so multi-touch pointer events reach the default case and only
        // move the slider.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.rateListener != null) {
                    this.rateListener.onRateStart(this, rate);
                }
                break;

            // CANCEL falls through to UP, so the listener receives onRateEnd whether the gesture
            // is lifted or cancelled.
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP:
                if (this.rateListener != null) {
                    this.rateListener.onRateEnd(this, rate);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (this.rateListener != null) {
                    this.rateListener.onRateChanged(this, rate);
                }
                break;

            default:
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    private void moveSliderTo(float x, boolean animated) {
        if (animated) {
            float s = this.sliderX;
            // The target is clamped to [edgeMargin, width - edgeMargin] before animating from the
            // current position; if the view is narrower than two margins, the right limit wins.
            float clamped = x <= this.edgeMargin ? this.edgeMargin : x;
            float e = x >= this.getWidth() - this.edgeMargin ? this.getWidth() - this.edgeMargin : clamped;

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(s, e);
            // Runs for 800 ms on an accelerating curve; each frame writes sliderX and redraws.
            valueAnimator.setDuration(800L);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    DeviceSectionBar.this.sliderX = v;
                    DeviceSectionBar.this.invalidate();
                }
            });
            valueAnimator.start();
        } else {
            this.sliderX = x;
            if (x <= this.edgeMargin) {
                this.sliderX = this.edgeMargin;
            }
            if (x >= this.getWidth() - this.edgeMargin) {
                this.sliderX = this.getWidth() - this.edgeMargin;
            }
            this.invalidate();
        }
    }

    private void moveSlider(float x) {
        this.moveSliderTo(x, false);
    }

    /**
     * Reverses the mapping of setRate: it picks the section under x, interpolates between that
     * section's boundaries and also switches fillPaint to the section's colour. For a 300 px view
     * with boundaries {0, 50, 100, 200}, x = 250 gives section 2, subRate 0.5 and value 150.
     */
    private float rateForX(float x) {
        float value = 0;

        if (this.colors == null) {
            return value;
        }

        float viewWidth = this.getWidth();

        float itemWidth = viewWidth / this.colors.length;
        // The cast truncates toward zero and max stops the index from going negative, so x = -30
        // lands in section 0 with subRate -0.3 and value -15, which is later clamped to the
        // minimum 0.
        int i = Math.max(0, (int) (x / itemWidth));

        // Past the section after the last one, the method returns -1 without clamping; in the 300
        // px example this happens from x = 400.
        if (i > this.colors.length) {
            return -1;
        }

        float subRate = (x - i * itemWidth) / itemWidth;
        // An index equal to the colour count (x from 300 to 399 in the example) reports the last
        // boundary.
        if (i == this.colors.length) {
            value = this.sectionData[this.sectionData.length - 1];
            this.fillPaint.setColor(this.colors[this.colors.length - 1]);
        } else {
            value = this.sectionData[i] + subRate * (this.sectionData[i + 1] - this.sectionData[i]);
            this.fillPaint.setColor(this.colors[i]);
        }

        if (value < this.minValue) {
            value = this.minValue;
        }
        if (value > this.maxValue) {
            value = this.maxValue;
        }

        return value;
    }

    public static float dpToPx(float dp) {
        // Uses the system display metrics rather than a context, so it also works in the field
        // initialisers that run before initView.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * onRateStart is called on ACTION_DOWN, onRateChanged on each ACTION_MOVE and onRateEnd on
     * ACTION_UP or ACTION_CANCEL.
     */
    public static interface OnRateChangeListener {

        public void onRateStart(DeviceSectionBar sender, float rate);

        public void onRateChanged(DeviceSectionBar sender, float rate);

        public void onRateEnd(DeviceSectionBar sender, float rate);
    }


    public void setOnRateChangeListener(OnRateChangeListener listener) {
        this.rateListener = listener;
    }

    /**
     * Does not invalidate, so the new bitmap appears at the next redraw.
     */
    public void setSliderBitmap(Bitmap sliderBitmap) {
        this.sliderBitmap = sliderBitmap;
    }


    public static void applyCorners(GradientDrawable gd, float topLeft, float topRight, float bottomLeft, float bottomRight) {
        if (gd != null) {
            // GradientDrawable expects x/y radius pairs clockwise from the top-left, so the
            // bottom-right pair comes before the bottom-left pair.
            gd.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        }
    }
}
