/*
 * A horizontal ruler picker that draws evenly spaced tick marks around a centre arrow and changes
 * a selected integer index as the user drags or flings. The index can stand for a list of text
 * labels instead of a number. initAttributes reads range, spacing, colours and modes from XML, and
 * a FlingScrollController reports pixel movement through scrollCallback into adjustOffset.
 * adjustOffset turns each whole tick width into an index step and keeps the leftover pixels in
 * scrollOffset, which onDraw uses to shift the ticks. When motion stops, snapToBounds pulls an
 * out-of-range index back to the range, and the onFlingEnd handler settles any leftover fraction.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import gz.calrovia.weidong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All three constructors lead to the three-argument one, so the attributes are always read once,
 * after super has run.
 */
public class RulerWheel extends View {

    // scale step values: long line every 2 ticks, or every 10 ticks with a middle line every 5
    private static final int SCALE_TWICE = 2;
    private static final int SCALE_FIVE = 5;


    /**
     * 控制滚动
     */
    private FlingScrollController scroller;
    /**
     * use for debug
     */
    private String tag = getClass().getSimpleName();
    /**
     * 最小刻度值
     */
    private int minIndex;
    /**
     * 最大刻度值
     */
    private int maxIndex;
    /**
     * 默认最小刻度值
     */
    private int defaultMin = 0;
    /**
     * 默认最大刻度值
     */
    private int defaultMax = 100;

    /**
     * 默认中间刻度值
     */
    private int defaultIndex = 0;
    /**
     * 默认文字大小
     */
    private int defaultTextSize = 30;
    /**
     * 默认线宽度
     */
    private int defaultStrokeWidth = 4;

    /**
     * 默认刻度线间隔
     */
    private int defaultUnitWidth = 0;

    /**
     * display mode: 0 draws the ticks from the top, 1 (default) from the bottom
     */
    private int displayMode = 1;
    /**
     * 尺子顶部箭头
     */
    private Bitmap arrowBitmap;
    /**
     * 箭头高度,用来设置顶部箭头距离
     */
    private int arrowExtraHeight;
    /**
     * 控制刻度线间隔
     */
    private int scaleStep = SCALE_FIVE;

    /**
     * 刻度线间隔
     */
    private int unitWidth;
    /**
     * 文字大小
     */
    private int textSize = 36;
    /**
     * 是否显示文字
     */
    private boolean showText;
    /**
     * 文字宽度
     */
    private float zeroTextWidth;
    /**
     * 长线长度
     */
    private int longLineHeight;
    /**
     * 长线宽度
     */
    private int longLineWidth;
    /**
     * 中线长度
     */
    private int middleLineHeight;
    /**
     * 中线宽度
     */
    private int shortLineWidth;
    /**
     * 小线宽度
     */
    private int tinyLineWidth;
    /**
     * 小线长度
     */
    private int tinyLineHeight;
    /**
     * 是否渐变，离中心越远越透明
     */
    private boolean fadeEnabled = false;
    /**
     * 长线颜色
     */
    private int longLineColor;
    /**
     * 中线颜色
     */
    private int shortLineColor;
    /**
     * 小线颜色
     */
    private int tinyLineColor;
    /**
     * 文字颜色
     */
    private int textColor;

    /**
     * 刻度线宽度
     */
    private int strokeWidth;
    /**
     * 线画笔
     */
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 顶部箭头画笔
     */
    private Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 文字画笔
     */
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 当前刻度值
     */
    private int currentIndex;
    /**
     * 刻度展示模式 0 ,显示刻度值,1 显示指定值
     */
    private int dataMode;
    /**
     * 文字对应的数值
     */
    private List<String> dataList;
    /**
     * Raw entries of the displayArray attribute; in label mode each one is copied into dataList as
     * a String.
     */
    private CharSequence[] textArray;

    /**
     * 当前刻度线偏移
     */
    private int scrollOffset;
    /**
     * 拦截手势
     */
    private boolean intercepting;
    /**
     * The touch-down position; each later move is compared with it to decide whether the gesture
     * is mainly horizontal.
     */
    private float downX;
    private float downY;
    /**
     * Set when the scroller reports a start and cleared in onScrollStop after the end notice, so
     * each start gets at most one end notice.
     */
    private boolean scrolling;
    private int visibleCount = 9;

    /**
     * attrs may be null when this is reached from the one-argument constructor;
     * obtainStyledAttributes then returns only the defaults.
     */
    public RulerWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public RulerWheel(Context context) {
        this(context, null);
    }

    public RulerWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0 /* default style */);
    }

    /**
     * Order matters here: scaleStep must be set before resolveUnitWidth, because the default
     * spacing depends on it. The text size must be set before zeroTextWidth is measured. Label
     * mode, read near the end, replaces the min and max range read earlier.
     */
    public void initAttributes(Context context, AttributeSet attrs) {
        // scrollCallback is assigned by a field initializer, so it is already non-null when the
        // constructor body reaches this line.
        scroller = new FlingScrollController(context, scrollCallback);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RulerWheel);

        // strokeWidth
        strokeWidth = a.getDimensionPixelSize(R.styleable.RulerWheel_strokeWidth, defaultStrokeWidth);
        // This is only a starting value; every tick drawn later sets its own stroke width.
        linePaint.setStrokeWidth(strokeWidth);
        // lineColor
        longLineColor = a.getColor(R.styleable.RulerWheel_longLineColor, Color.BLACK);
        shortLineColor = a.getColor(R.styleable.RulerWheel_shortLineColor, Color.BLACK);
        tinyLineColor = a.getColor(R.styleable.RulerWheel_tinyLineColor, Color.BLACK);
        // textSize
        textSize = a.getInteger(R.styleable.RulerWheel_textSize, defaultTextSize);
        // middle number
        currentIndex = a.getInteger(R.styleable.RulerWheel_currentIndex, defaultIndex);
        // range
        maxIndex = a.getInteger(R.styleable.RulerWheel_maxIndex, defaultMax);
        // Nothing here requires minIndex to be less than or equal to maxIndex.
        minIndex = a.getInteger(R.styleable.RulerWheel_minIndex, defaultMin);
        // addOn height
        arrowExtraHeight = a.getDimensionPixelSize(R.styleable.RulerWheel_extraHeight, 0);

        // Only the lower bound is enforced at this point. An index above maxIndex is clamped by
        // getValue and pulled back by snapToBounds once scrolling stops.
        if (currentIndex < minIndex)
            currentIndex = minIndex;
        // Scale step
        int step = a.getInteger(R.styleable.RulerWheel_scaleStep, 0);
        // An attribute value of 1 gives a step of 2; any other value, including the default 0,
        // gives a step of 5.
        scaleStep = scaleStepFor(step);
        //display model
        displayMode = a.getInteger(R.styleable.RulerWheel_displayMode, 1);


        // The default arrow image depends on displayMode; an explicit icon_arrow attribute
        // overrides either choice.
        int defaultDrawable = R.drawable.icon_arrow_up;
        if (displayMode == 0)
            defaultDrawable = R.drawable.ruler_mid_arraw;
        // up arrow resource
        int arrowResourceId = a.getResourceId(R.styleable.RulerWheel_icon_arrow, defaultDrawable);
        arrowBitmap = BitmapFactory.decodeResource(getResources(), arrowResourceId);

        // Scale whitespace
        int unit = a.getDimensionPixelSize(R.styleable.RulerWheel_unitWidth, defaultUnitWidth);
        // A spacing of 0 means no spacing was given and is replaced by a default, so the divisions
        // by unitWidth later never see zero.
        unitWidth = resolveUnitWidth(unit);

        // display digital
        showText = a.getBoolean(R.styleable.RulerWheel_showText, true);

        // init text paint
        textPaint.setTextSize(textSize);
        // With centre alignment, the x passed to drawText is the middle of the label, so each
        // label sits directly under or over its tick.
        textPaint.setTextAlign(Paint.Align.CENTER);
        // calc zero text width
        zeroTextWidth = Layout.getDesiredWidth("0", textPaint);

        // long scale line width
        longLineWidth = a.getDimensionPixelSize(R.styleable.RulerWheel_longLineWidth, strokeWidth);

        // mid scale line width
        shortLineWidth = a.getDimensionPixelSize(R.styleable.RulerWheel_shortLineWidth, strokeWidth);

        // short scale line width
        tinyLineWidth = a.getDimensionPixelSize(R.styleable.RulerWheel_tinyLineWidth, strokeWidth);

        // enable fade
        fadeEnabled = a.getBoolean(R.styleable.RulerWheel_enableFade, false);

        //text color
        textColor = a.getColor(R.styleable.RulerWheel_textColor, getResources().getColor(R.color.text_normal_color));

        // 0 prints numbers computed from the index; 1 prints dataList entries, using the index as
        // the list position.
        dataMode = a.getInteger(R.styleable.RulerWheel_displayValue, 0);

        // In label mode the range becomes the list positions. Without a displayArray, 20 labels
        // "0", "2", … "38" are built, so index 3 shows "6" and maxIndex is 19.
        if (dataMode == 1) {
            //get default data
            textArray = a.getTextArray(R.styleable.RulerWheel_displayArray);
            dataList = new ArrayList<String>();
            if (textArray != null) {
                for (int i = 0; i < textArray.length; i++) {
                    dataList.add(String.valueOf(textArray[i]));
                }
                minIndex = 0;
                maxIndex = textArray.length - 1;
            } else {
                for (int i = 0; i < 20; i++) {
                    dataList.add((i * 2) + "");
                }
                minIndex = 0;
                maxIndex = 20 - 1;
            }
        }

        // The text colour is applied after all reads; the TypedArray must be recycled after its
        // last use, so no attribute may be read after it.
        textPaint.setColor(textColor);
        a.recycle();
    }

    /**
     * 获取滑表线个数
     */
    private int scaleStepFor(int step) {
        return step == 1 ? SCALE_TWICE : SCALE_FIVE;
    }

    /**
     * 单位距离
     */
    private int resolveUnitWidth(int unit) {
        // Returns the given spacing unchanged unless it is 0. With 0 it returns 80 px when the
        // step is 2 and 20 px when the step is 5, writing the same value into unitWidth.
        if (unit == 0) {
            if (scaleStep == SCALE_TWICE) {
                unitWidth = 80;
            } else unitWidth = 20;
            unit = unitWidth;
        }
        return unit;
    }


    /**
     * 调整偏移量
     */
    private void adjustOffset(int offset) {
        // Movement is summed in scrollOffset, and each whole unitWidth becomes one index step.
        // Integer division truncates toward zero: with unitWidth 20 and scrollOffset 45,
        // offsetUnit is 2, currentIndex falls by 2 and 5 px remain. At -45, the index rises by 2
        // and -5 remains. Moving right lowers the index because higher indices are drawn to the
        // right of centre.
        scrollOffset += offset;
        int offsetUnit = scrollOffset / unitWidth;
        if (offsetUnit != 0) {
            // currentIndex can sit outside the range while over-scrolling, so both values given to
            // the listener are clamped first. In label mode this clamped value is also used as the
            // list position.
            int oldValue = Math.min(Math.max(minIndex, currentIndex), maxIndex);
            currentIndex -= offsetUnit;
            scrollOffset -= offsetUnit * unitWidth;
            if (scrollListener != null) {
                int newValue = Math.min(Math.max(minIndex, currentIndex), maxIndex);
                // Listener values come from dataList when one is set; otherwise the index itself
                // is reported as text.
                if (dataList != null)
                    scrollListener.onValueChanged(RulerWheel.this, "" + dataList.get(oldValue), dataList.get(newValue));
                else
                    scrollListener.onValueChanged(RulerWheel.this, "" + oldValue, "" + newValue);
            }
        }
        // Redraws on every call, even when no whole tick was crossed, so motion smaller than a
        // tick still shows.
        invalidate();
    }

    /**
     * Joins the scroller's events to this view's state: start and stop drive the listener notices,
     * and each scroll step goes to adjustOffset.
     */
    FlingScrollController.ScrollListener scrollCallback = new FlingScrollController.ScrollListener() {

        @Override
        public void onScrollStart() {
            scrolling = true;
            notifyScrollStart();
        }

        @Override
        public void onScrolled(int offset) {
            adjustOffset(offset);
        }

        @Override
        public void onScrollStop() {
            // When the index is out of range, snapToBounds starts a corrective scroll, and the end
            // notice waits for the stop that follows it. Otherwise the end notice is sent once and
            // the leftover pixels are dropped, so the centre tick lines up exactly.
            if (!snapToBounds()) {
                if (scrolling) {
                    notifyScrollEnd();
                    scrolling = false;
                }
                scrollOffset = 0;
                invalidate();
            }

        }

        @Override
        public void onFlingEnd() {
            // At this point scrollOffset lies strictly between -unitWidth and unitWidth. With
            // unitWidth 20: an offset of -13 (beyond -10) asks for 7, an offset of 13 asks for -7,
            // and an offset of 6 asks for 6. Offsets from -1 to 1 are left alone.
            if (!snapToBounds()) {
                if (Math.abs(scrollOffset) > 1) {
                    if (scrollOffset < -unitWidth / 2) {
                        scroller.smoothScrollBy(unitWidth + scrollOffset, 0);
                    } else {
                        if (scrollOffset > unitWidth / 2) {
                            scroller.smoothScrollBy(scrollOffset - unitWidth, 0);
                        } else {
                            scroller.smoothScrollBy(scrollOffset, 0);
                        }
                    }
                }
            }
        }
    };

    /**
     * Measures how far the index has gone past the range, in pixels, and asks the scroller to move
     * that far back. With minIndex 0, currentIndex -3 and unitWidth 20, offset is -60 and the
     * request is 60. It returns true when a correction was started, so callers skip their own
     * settling.
     */
    private boolean snapToBounds() {
        int offset = 0;
        if (currentIndex < minIndex) {
            offset = (currentIndex - minIndex) * unitWidth;
        } else if (currentIndex > maxIndex) {
            offset = (currentIndex - maxIndex) * unitWidth;
        }
        if (offset != 0) {
            // The leftover pixels are cleared so that the correction counts from an exact tick
            // boundary.
            scrollOffset = 0;
            scroller.smoothScrollBy(-offset, 100);
            return true;
        }
        return false;
    }


    /**
     * Clamps the index to the range, so during an over-scroll this reports the nearest bound
     * rather than the raw index.
     */
    public int getValue() {
        return Math.min(Math.max(minIndex, currentIndex), maxIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent's measure spec; the height is always computed from the
        // content below, whatever the height spec says.
        final int measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // The arrow is stretched only once, because arrowExtraHeight is set to 0 afterwards.
        if (arrowExtraHeight > 0) {
            arrowBitmap = Bitmap.createScaledBitmap(arrowBitmap,
                    arrowBitmap.getWidth(),
                    arrowBitmap.getHeight() + arrowExtraHeight,
                    true);
            // stretch the arrow only once, onMeasure runs repeatedly
            arrowExtraHeight = 0;
        }

        int h = 0;
        if (displayMode == 1) {
            // In bottom mode the height leaves room for two text heights of labels under the
            // arrow. With an arrow 30 px high, no padding and text size 36, h is 102.
            h = arrowBitmap != null ? (int) (arrowBitmap.getHeight() + getPaddingTop() + getPaddingBottom() + textPaint.getTextSize() * 2) : getPaddingTop() + getPaddingBottom();
        } else {
            h = arrowBitmap != null ? arrowBitmap.getHeight() + getPaddingTop() + getPaddingBottom() : getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(measuredWidth, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size would give zero line heights, and onDraw treats a tiny height of 0 as a
        // signal not to draw.
        if (w != 0 && h != 0) {
            //calc line height
            int availableScaleSpace = h - this.getPaddingTop() - this.getPaddingBottom();
            // With divisor 2 and 102 px of space, the long, middle and tiny lines are 51, 34 and
            // 17 px high.
            longLineHeight = availableScaleSpace / divisor;
            middleLineHeight = availableScaleSpace / 3;
            tinyLineHeight = availableScaleSpace / 6;
        }
    }

    /**
     * divisor,long line height 1/divisor
     */
    int divisor = 2;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until onSizeChanged has set the line heights; this also covers a height
        // under 6 px, where the tiny height rounds to 0.
        if (tinyLineHeight == 0)
            return;
        // w and h exclude padding, and both tick routines and drawArrow take their positions from
        // these sizes.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        //draw scale line
        drawTicks(canvas, w, h);
        // The arrow is drawn after the ticks so that it covers them.
        drawArrow(canvas, w, h);
    }

    /**
     * draw the arrow shape
     *
     * @param canvas cavase
     * @param w      width
     * @param h      height
     */
    private void drawArrow(Canvas canvas, int w, int h) {
        // The arrow is centred across the width in both modes. Bottom mode places it half a text
        // size from the top; top mode centres it vertically.
        int startLeft = 0;
        int startTop = 0;
        if (displayMode == 1) {
            startLeft = (w - arrowBitmap.getWidth()) / 2;
            startTop = (int) (textPaint.getTextSize() / 2);
        } else {
            startLeft = (w - arrowBitmap.getWidth()) / 2;
            startTop = (h - arrowBitmap.getHeight()) / 2;
        }
        canvas.drawBitmap(arrowBitmap, startLeft, startTop, arrowPaint);
    }

    /**
     * Works out how many tick positions to draw on each side: half the width in ticks plus 2
     * spare, so ticks moved by scrollOffset still fill the edges. With w 400 and unitWidth 20,
     * that is ceil(10) + 2 = 12.
     */
    private void drawTicks(Canvas canvas, int w, int h) {
        //中心点左右两边各多画两个刻度线，保证画满
        int unitCount = (int) Math.ceil(w / 2f / unitWidth) + 2;
        // The drawing routines read this copy of the scroll state for the whole frame.
        int ol = scrollOffset;
        int out = currentIndex;
        if (displayMode == 0)
            drawTicksUp(canvas, unitCount, ol, out, w, h);
        else drawTicksDown(canvas, unitCount, ol, out, w, h);
    }

    /**
     * Top mode: lines hang downward from lineTop. Number labels go above the line at lineTop -
     * zeroTextWidth, while list labels go at h - zeroTextWidth.
     */
    private void drawTicksUp(Canvas canvas, int unitCount, int ol, int out, int w, int h) {
        //y start point
        int lineTop = (int) (getPaddingTop() + (h - longLineHeight) / 2 + textPaint.getTextSize());

        // Each pass draws the tick unitI steps right of centre (index out + unitI) and then the
        // one unitI steps left (out - unitI). ol shifts both by the leftover scroll pixels.
        for (int unitI = 0; unitI < unitCount; unitI++) {  //以刻度线为坐标单位，unitI:距离中心度数的倍数   ol为偏移量
            float right = ol + (w / 2f + unitI * unitWidth);
            int index = out + unitI;
            // A tick is skipped when it falls past the right edge or its index is outside the
            // range, so the ends of the range appear as blank space.
            if (right <= w && index >= minIndex && index <= maxIndex) {
                // Step 2: even indices are long and labelled, odd indices are middle length. Step
                // 5: multiples of 10 are long and labelled, other multiples of 5 are middle
                // length, and the rest are tiny.
                if (index % scaleStep == 0) {
                    if (scaleStep == SCALE_TWICE) {
                        linePaint.setColor(longLineColor);
                        linePaint.setStrokeWidth(longLineWidth);
                        linePaint.setAlpha(alphaAt(unitCount, unitI));
                        canvas.drawLine(right, lineTop, right, lineTop + longLineHeight, linePaint);
                        if (showText) {
                            // In step 2 numeric mode the label is index / 2, so index 8 shows "4"
                            // and each label covers two ticks.
                            if (dataMode == 0)
                                canvas.drawText(String.valueOf(index / 2), right, lineTop - zeroTextWidth, textPaint);
                            else
                                canvas.drawText(String.valueOf((dataList.get(index))), right, h - zeroTextWidth, textPaint);
                        }
                    } else if (scaleStep == SCALE_FIVE) {
                        if (index % 10 == 0) {
                            linePaint.setColor(longLineColor);
                            linePaint.setStrokeWidth(longLineWidth);
                            linePaint.setAlpha(alphaAt(unitCount, unitI));
                            canvas.drawLine(right, lineTop, right, lineTop + longLineHeight, linePaint);
                            if (showText) {
                                if (dataMode == 0)
                                    canvas.drawText(String.valueOf(index), right, lineTop - zeroTextWidth, textPaint);
                                else
                                    canvas.drawText(String.valueOf((dataList.get(index))), right, h - zeroTextWidth, textPaint);
                            }
                        } else {
                            linePaint.setStrokeWidth(shortLineWidth);
                            linePaint.setColor(shortLineColor);
                            linePaint.setAlpha(alphaAt(unitCount, unitI));
                            canvas.drawLine(right, lineTop, right, lineTop + middleLineHeight, linePaint);
                        }
                    }
                } else {
                    if (scaleStep == SCALE_TWICE) {
                        linePaint.setStrokeWidth(shortLineWidth);
                        linePaint.setColor(shortLineColor);
                        linePaint.setAlpha(alphaAt(unitCount, unitI));
                        canvas.drawLine(right, lineTop, right, lineTop + middleLineHeight, linePaint);
                    } else {
                        linePaint.setColor(tinyLineColor);
                        linePaint.setStrokeWidth(tinyLineWidth);
                        linePaint.setAlpha(alphaAt(unitCount, unitI));
                        canvas.drawLine(right, lineTop, right, lineTop + tinyLineHeight, linePaint);
                    }
                }
            }
            //left side draw
            float left = ol + (w / 2f - unitI * unitWidth);
            index = out - unitI;
            // The left side stops at the left padding, while the right side above stops at w.
            if (left > getPaddingLeft() && index >= minIndex && index <= maxIndex) {
                if (index % scaleStep == 0) {
                    if (scaleStep == SCALE_TWICE) {
                        linePaint.setColor(longLineColor);
                        linePaint.setStrokeWidth(longLineWidth);
                        linePaint.setAlpha(alphaAt(unitCount, unitI));
                        canvas.drawLine(left, lineTop, left, lineTop + longLineHeight, linePaint);
                        if (showText) {
                            if (dataMode == 0)
                                canvas.drawText(String.valueOf(index / 2), left, lineTop - zeroTextWidth, textPaint);
                            else
                                canvas.drawText(String.valueOf((dataList.get(index))), left, h - zeroTextWidth, textPaint);
                        }
                    } else if (scaleStep == SCALE_FIVE) {
                        if (index % 10 == 0) {
                            linePaint.setColor(longLineColor);
                            linePaint.setStrokeWidth(longLineWidth);
                            linePaint.setAlpha(alphaAt(unitCount, unitI));
                            canvas.drawLine(left, lineTop, left, lineTop + longLineHeight, linePaint);
                            if (showText) {
                                if (dataMode == 0)
                                    canvas.drawText(String.valueOf(index), left, lineTop - zeroTextWidth, textPaint);
                                else
                                    canvas.drawText(String.valueOf((dataList.get(index))), left, h - zeroTextWidth, textPaint);
                            }
                        } else {
                            linePaint.setColor(shortLineColor);
                            linePaint.setStrokeWidth(shortLineWidth);
                            linePaint.setAlpha(alphaAt(unitCount, unitI));
                            canvas.drawLine(left, lineTop, left, lineTop + middleLineHeight, linePaint);
                        }
                    }
                } else {
                    if (scaleStep == SCALE_TWICE) {
                        linePaint.setStrokeWidth(shortLineWidth);
                        linePaint.setColor(shortLineColor);
                        linePaint.setAlpha(alphaAt(unitCount, unitI));
                        canvas.drawLine(left, lineTop, left, lineTop + middleLineHeight, linePaint);
                    } else {
                        linePaint.setColor(tinyLineColor);
                        linePaint.setStrokeWidth(tinyLineWidth);
                        linePaint.setAlpha(alphaAt(unitCount, unitI));
                        canvas.drawLine(left, lineTop, left, lineTop + tinyLineHeight, linePaint);
                    }
                }
            }
        }
    }

    /**
     * Bottom mode: lines rise from lineBottom, and labels sit below at h - zeroTextWidth. With h
     * 102, zeroTextWidth 20, text size 36 and no padding, lineBottom is 46. Unlike top mode, the
     * labels fade with their ticks.
     */
    private void drawTicksDown(Canvas canvas, int unitCounts, int ol, int out, int w, int h) {
        //y start point
        int lineBottom = (int) (h - zeroTextWidth - textPaint.getTextSize()) - getPaddingBottom();
        for (int unitI = 0; unitI < unitCounts; unitI++) {  //以刻度线为坐标单位，unitI:距离中心度数的倍数   ol为偏移量
            float s = ol + (w / 2f + unitI * unitWidth);
            int index = out + unitI;
            if (s <= w && index >= minIndex && index <= maxIndex) {
                if (index % scaleStep == 0) {
                    if (scaleStep == SCALE_TWICE) {
                        linePaint.setColor(longLineColor);
                        linePaint.setStrokeWidth(longLineWidth);
                        linePaint.setAlpha(alphaAt(unitCounts, unitI));
                        canvas.drawLine(s, lineBottom, s, lineBottom - longLineHeight, linePaint);
                        if (showText) {
                            // textPaint keeps this alpha afterwards, so each label must set its
                            // own alpha before it is drawn.
                            textPaint.setAlpha(alphaAt(unitCounts, unitI));
                            if (dataMode == 0)
                                canvas.drawText(String.valueOf(index / 2), s,
                                        h - zeroTextWidth, textPaint);
                            else {
                                canvas.drawText(String.valueOf((dataList.get(index))), s,
                                        h - zeroTextWidth, textPaint);
                            }

                        }
                    } else if (scaleStep == SCALE_FIVE) {
                        if (index % 10 == 0) {
                            linePaint.setColor(longLineColor);
                            linePaint.setStrokeWidth(longLineWidth);
                            linePaint.setAlpha(alphaAt(unitCounts, unitI));
                            canvas.drawLine(s, lineBottom, s, lineBottom - longLineHeight, linePaint);
                            if (showText) {
                                textPaint.setAlpha(alphaAt(unitCounts, unitI));
                                if (dataMode == 0)
                                    canvas.drawText(String.valueOf(index), s,
                                            h - zeroTextWidth, textPaint);
                                else
                                    canvas.drawText(String.valueOf((dataList.get(index))), s,
                                            h - zeroTextWidth, textPaint);
                            }
                        } else {
                            linePaint.setStrokeWidth(shortLineWidth);
                            linePaint.setColor(shortLineColor);
                            linePaint.setAlpha(alphaAt(unitCounts, unitI));
                            canvas.drawLine(s, lineBottom, s, lineBottom - middleLineHeight, linePaint);
                        }
                    }
                } else {
                    if (scaleStep == SCALE_TWICE) {
                        linePaint.setStrokeWidth(shortLineWidth);
                        linePaint.setColor(shortLineColor);
                        linePaint.setAlpha(alphaAt(unitCounts, unitI));
                        canvas.drawLine(s, lineBottom, s, lineBottom - middleLineHeight, linePaint);
                    } else {
                        linePaint.setColor(tinyLineColor);
                        linePaint.setStrokeWidth(tinyLineWidth);
                        linePaint.setAlpha(alphaAt(unitCounts, unitI));
                        canvas.drawLine(s, lineBottom, s, lineBottom - tinyLineHeight, linePaint);
                    }
                }
            }
            //left side draw
            s = ol + (w / 2f - unitI * unitWidth);
            index = out - unitI;
            // Same rules as the right-side pass above, now for indices below the centre.
            if (s > getPaddingLeft() && index >= minIndex && index <= maxIndex) {
                if (index % scaleStep == 0) {
                    if (scaleStep == SCALE_TWICE) {
                        linePaint.setColor(longLineColor);
                        linePaint.setStrokeWidth(longLineWidth);
                        linePaint.setAlpha(alphaAt(unitCounts, unitI));
                        canvas.drawLine(s, lineBottom, s, lineBottom - longLineHeight, linePaint);
                        if (showText) {
                            textPaint.setAlpha(alphaAt(unitCounts, unitI));
                            if (dataMode == 0)
                                canvas.drawText(String.valueOf(index / 2), s,
                                        h - zeroTextWidth, textPaint);
                            else
                                canvas.drawText(String.valueOf((dataList.get(index))), s,
                                        h - zeroTextWidth, textPaint);
                        }
                    } else if (scaleStep == SCALE_FIVE) {
                        if (index % 10 == 0) {
                            linePaint.setColor(longLineColor);
                            linePaint.setStrokeWidth(longLineWidth);
                            linePaint.setAlpha(alphaAt(unitCounts, unitI));
                            canvas.drawLine(s, lineBottom, s, lineBottom - longLineHeight, linePaint);
                            if (showText) {
                                textPaint.setAlpha(alphaAt(unitCounts, unitI));
                                if (dataMode == 0)
                                    canvas.drawText(String.valueOf(index), s,
                                            h - zeroTextWidth, textPaint);
                                else
                                    canvas.drawText(String.valueOf((dataList.get(index))), s,
                                            h - zeroTextWidth, textPaint);
                            }
                        } else {
                            linePaint.setStrokeWidth(shortLineWidth);
                            linePaint.setColor(shortLineColor);
                            linePaint.setAlpha(alphaAt(unitCounts, unitI));
                            canvas.drawLine(s, lineBottom, s, lineBottom - middleLineHeight, linePaint);
                        }
                    }
                } else {
                    if (scaleStep == SCALE_TWICE) {
                        linePaint.setStrokeWidth(shortLineWidth);
                        linePaint.setColor(shortLineColor);
                        linePaint.setAlpha(alphaAt(unitCounts, unitI));
                        canvas.drawLine(s, lineBottom, s, lineBottom - middleLineHeight, linePaint);
                    } else {
                        linePaint.setColor(tinyLineColor);
                        linePaint.setStrokeWidth(tinyLineWidth);
                        linePaint.setAlpha(alphaAt(unitCounts, unitI));
                        canvas.drawLine(s, lineBottom, s, lineBottom - tinyLineHeight, linePaint);
                    }
                }
            }
        }
    }

    /**
     * With fading off, every tick is fully opaque. With it on, the alpha falls with distance from
     * centre using integer division: with count 12 the factor is 200 / 12 = 16, giving 192 at the
     * centre and 16 at position 11.
     */
    private int alphaAt(int count, int unit) {
        return fadeEnabled ? (200 / count) * (count - unit) : 255;
    }

    /**
     * A disabled view consumes touches without scrolling. Once a move is more horizontal than
     * vertical, the parent is told not to intercept until up or cancel. Every event, including the
     * first down, goes to the scroller, whose result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(false);
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!intercepting) {
                    if (Math.abs(event.getY() - downY) < Math.abs(event.getX() - downX)) {
                        intercepting = true;
                        if (getParent() != null)
                            getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
        }
        return scroller.onTouchEvent(event);
    }

    /**
     * Switches to label mode and sets the range to the list positions; an empty list makes
     * maxIndex -1. The list object itself is kept, and currentIndex is not changed.
     */
    public void setData(List<String> datas) {
        setDataModel(1);
        minIndex = 0;
        maxIndex = datas.size() - 1;
        this.dataList = datas;
        invalidate();
    }

    /**
     * Only changes how labels are chosen; the range is left as it is and no redraw is requested.
     */
    public void setDataModel(int type) {
        this.dataMode = type;
    }

    /**
     * listeners on scroll event.
     */
    public interface ScrollListener<T> {
        /**
         * The values are always Strings: list entries in label mode, otherwise the clamped index
         * as text.
         */
        void onValueChanged(RulerWheel sender, T oldValue, T newValue);

        void onScrollEnd(RulerWheel sender);

        void onScrollStart(RulerWheel sender);
    }

    /**
     * Stored as a raw type, so onValueChanged is called with String values whatever T the caller
     * declared.
     */
    private ScrollListener scrollListener;

    public void setScrollingListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Reads the field once into a local, so the null check and the call use the same listener.
     */
    private void notifyScrollStart() {
        ScrollListener listener = scrollListener;
        if (null != listener) {
            listener.onScrollStart(RulerWheel.this);
        }
    }

    private void notifyScrollEnd() {
        ScrollListener listener = scrollListener;
        if (null != listener) {
            listener.onScrollEnd(RulerWheel.this);
        }
    }

    /**
     * Looks up the value in dataList with equals. An unknown value, or no list at all, selects
     * minIndex. Any leftover scrollOffset is kept.
     */
    public void setSelectedValue(String value) {
        if (dataList != null) {
            currentIndex = dataList.indexOf(value);
            Log.e(tag, " ruler index=" + currentIndex);
            if (currentIndex == -1) {
                currentIndex = minIndex;
            }
        } else currentIndex = minIndex;
        invalidate();
    }

    /**
     * Requires dataList to be set, and reads it at the raw currentIndex rather than the clamped
     * value from getValue.
     */
    public String getSelectedValue() {
        return dataList.get(currentIndex);
    }

}
