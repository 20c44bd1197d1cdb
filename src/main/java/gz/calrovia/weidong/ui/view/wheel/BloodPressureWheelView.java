/*
 * Draws a RecyclerView as a picker wheel: padding computed in onMeasure lets the first and last
 * items reach the middle slot, and two divider lines mark that slot. Each draw also paints text
 * labels beside a vertical wheel, then can rescale and fade children and hides those far from the
 * centre child. When scrolling settles after a touch, the centre position is looked up, the
 * listener is told if it changed, and the list snaps onto it. Padding and lines take the item size
 * from the first child only.
 */
package gz.calrovia.weidong.ui.view.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import gz.calrovia.weidong.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BloodPressureWheelView extends RecyclerView {

    private static final String tag = RecycleWheelView.class.getSimpleName();
    public String highlightLabel;

    @Retention(RetentionPolicy.SOURCE)
    public @interface GRAVITY {
    }

    /**
     * Vertical scrolling is allowed only while the flag is set and the base manager allows it.
     * The flag is set through setEnableScroll.
     */
    class VerticalLockLayoutManager extends LinearLayoutManager {
        /**
         * Starts true so the wheel scrolls by default; clearing it blocks only vertical scrolling,
         * and a horizontal wheel keeps scrolling.
         */
        private boolean verticalScrollEnabled = true;

        public VerticalLockLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return verticalScrollEnabled && super.canScrollVertically();
        }
    }

    private RecycleWheelView.OnSelectListener selectListener;
    private boolean touched;

    /**
     * 填充
     */
    private int basePaddingLeft;
    /**
     * The padding given in XML is kept here because onMeasure replaces two sides with centring
     * padding and needs the other two to restore.
     */
    private int basePaddingTop;
    private int basePaddingRight;
    private int basePaddingBottom;
    private int orientation;
    private int lineThickness = 0;
    /**
     * Holds a color resource id until initAttributes resolves it as the attribute default and
     * stores the resulting color int here.
     */
    private int lineColor = R.color.text_divide_color;
    private int lineMargin = 0;
    private ColorDrawable lineColorDrawable;
    private Drawable lineDrawable;
    private Paint labelPaint;
    /**
     * -1 matches no position, so the first settled selection always reaches the listener.
     */
    private int lastSelected = -1;
    /**
     * Set only by setSelectedItem; onMeasure scrolls back to it whenever it changes the centring
     * padding.
     */
    private int selectedItem = 0;
    private boolean curve = false;
    private boolean gradient = true;
    /**
     * Children within visibleItems / 2 of the centre child stay visible; 3 keeps one on each side.
     */
    private int visibleItems = 3;
    private String label = "label";
    /**
     * Default 2 places the label at 5/8 of the view width.
     */
    private int labelGravity = 2;
    private String leftLabel = "";
    private int labelTextSize = 16;

    private View centerView;

    public BloodPressureWheelView(Context context) {
        this(context, null);
    }

    public BloodPressureWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 15 dp at density 1.5 is 22.5, plus
     * 0.5 is 23.
     */
    private int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public BloodPressureWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    /**
     * Casts the layout manager, so this works only while the one created in initAttributes is
     * installed; another manager set later makes it throw ClassCastException.
     */
    public void setEnableScroll(boolean enable)
    {
        ((VerticalLockLayoutManager)getLayoutManager()).verticalScrollEnabled = enable;
    }

    void initAttributes(AttributeSet attrs, int defStyle) {

        labelPaint = new Paint();
        labelPaint.setColor(getResources().getColor(R.color.text_gray_color));

        basePaddingLeft = this.getPaddingLeft();
        basePaddingBottom = this.getPaddingBottom();
        basePaddingRight = this.getPaddingRight();
        basePaddingTop = this.getPaddingTop();

        // Items scroll through the centring padding added in onMeasure; without this they would be
        // clipped before reaching the middle slot.
        setClipToPadding(false);

        // Attributes are read by raw index into the RecycleWheelView styleable: 0 orientation, 1
        // line color, 2 line thickness (default 2 px), 3 line drawable, 4 line margin. Reordering
        // that styleable changes what each index reads.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RecycleWheelView, defStyle, 0);
        lineThickness = a.getDimensionPixelSize(2, 2);
        lineColor = a.getColor(1, getResources().getColor(lineColor));
        lineDrawable = a.getDrawable(3);
        lineMargin = a.getDimensionPixelSize(4, 0);

        // A color drawable is made only when no custom drawable is given and both color and
        // thickness are non-zero; with neither drawable, drawLines draws nothing until
        // setLineColor or setLineDrawable supplies one.
        if (lineColor != 0 && lineThickness != 0 && lineDrawable == null) {
            lineColorDrawable = new ColorDrawable(lineColor);
        }

        // 0 gives a vertical wheel; any other value gives a horizontal one.
        orientation = a.getInt(0, 0);
        VerticalLockLayoutManager layoutManager = new VerticalLockLayoutManager(getContext());
        if (orientation == 0) {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        } else {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        setLayoutManager(layoutManager);

        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only ACTION_DOWN is recorded; until the first one, an idle state reached by a
        // programmatic scroll selects nothing.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touched = true;
                break;
        }
        return super.onTouchEvent(e);
    }

    //滚动停止后触发事件
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        switch (state) {
            case SCROLL_STATE_IDLE:
                if (getLayoutManager() != null && getLayoutManager().canScrollHorizontally()) {
                    selectHorizontal();
                } else {
                    selectVertical();
                }
                break;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (getChildCount() > 0) {
            View view = getChildAt(0);
            // Half the free space around the first child: bottom is used as left and right padding
            // for a horizontal wheel, top as top and bottom padding otherwise. A 300-high view
            // with 100-high items gives top 100, so item 0 can sit in the middle slot.
            int bottom = (this.getWidth() - view.getWidth()) >> 1;
            int top = (this.getHeight() - view.getHeight()) >> 1;
            if (getLayoutManager().canScrollHorizontally()) {
                // Padding and the scroll back to selectedItem happen only when the centring values
                // changed, so repeated measures do not keep resetting the scroll position.
                if (this.getPaddingLeft() != bottom || this.getPaddingRight() != bottom) {
                    this.setPadding(bottom, basePaddingTop, bottom, basePaddingBottom);
                    scrollToPosition(selectedItem);
                }
            } else {
                if (this.getPaddingTop() != top || this.getPaddingBottom() != top) {
                    this.setPadding(basePaddingLeft, top, basePaddingRight, top);
                    scrollToPosition(selectedItem);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c) {
        // Lines, then labels, are painted after the list's own drawing, and updateItemScales runs
        // last, recomputing scale, alpha and visibility on every frame.
        super.onDraw(c);
        drawLines(c);
        drawLabels(c);
        updateItemScales();
    }

    //绘制标签值
    private void drawLabels(Canvas canvas) {
        if (getLayoutManager() == null || !getLayoutManager().canScrollHorizontally()) {
            int left = 0, width = 0;
            if (getChildCount() > 0) {
                width = getChildAt(0).getWidth();
            }
            // For an 800 px wide view, gravity 2 puts the label at x 500, while leftLabel is
            // always drawn at 2/8 of the width, x 200.
            switch (labelGravity) {
                case 1:
                    left = this.getWidth() / 8;
                    break;
                case 2:
                    left = this.getWidth() * 5 / 8;
                    break;
                case 3:
                    left = this.getWidth() * 6 / 8;
                    break;
                default:
                    break;
            }
            // The size is converted from sp on every draw, so setLabelTextSize takes effect at the
            // next draw; this also restores the label size after the 22 sp highlight below.
            labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, labelTextSize, getContext().getResources().getDisplayMetrics()));
            // Example: height 300, first child width 100 and text size 48 px give a baseline of 50
            // + 100 + 24 = 174.
            int y = (int) (width / 2 + ((this.getHeight() - width) >> 1) + labelPaint.getTextSize() / 2.0f);
            canvas.drawText(label, left, y, labelPaint);
            canvas.drawText(leftLabel, this.getWidth() * 2 / 8, y, labelPaint);

            // The highlight is drawn 40 dp from the left in main_blue at 22 sp; its baseline is
            // lowered by a third of the label's text height measured at that larger size.
            if (highlightLabel != null) {
                labelPaint.setColor(getResources().getColor(R.color.main_blue));
                labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getContext().getResources().getDisplayMetrics()));
                canvas.drawText(highlightLabel, dpToPx(getContext(), 40), y + measureTextHeight(labelPaint, label) / 3, labelPaint);
            }
        }
    }

    //计算实际文字高度
    public static int measureTextHeight(Paint pt, String text) {
        /**1、rect保存了text宽高，参数1：整个文本 参数2：文本开始位置 参数3：结束位置 参数4：用来承载所有文字的数据*/
        Rect rect = new Rect();
        // Height comes from the glyph bounds of this exact string, so text without ascenders or
        // descenders measures shorter than mixed text at the same size.
        pt.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    // 绘制两条分隔线
    private void drawLines(Canvas canvas) {
        //只有当线条是要显示的时候，才绘制
        if (lineColorDrawable != null || lineDrawable != null) {
            Drawable line = lineDrawable == null ? lineColorDrawable : lineDrawable;
            //线从左右显示
            if (getLayoutManager() != null && getLayoutManager().canScrollHorizontally()) {
                int chidlWidth = 0;
                if (getChildCount() > 0) {
                    View view = getChildAt(0);
                    chidlWidth = view.getWidth();
                }
                // The two lines sit just outside the centre slot: width 500, child width 100 and
                // thickness 2 put the first line at x 198 to 200 and the second at 300 to 302,
                // each inset by lineMargin at top and bottom.
                int left = ((this.getWidth() - chidlWidth) >> 1) - lineThickness;
                line.setBounds(left, lineMargin,
                        left + lineThickness, this.getHeight() - lineMargin);
                line.draw(canvas);

                int right = chidlWidth + ((this.getWidth() - chidlWidth) >> 1);
                line.setBounds(right,
                        lineMargin,
                        right + lineThickness,
                        this.getHeight() - lineMargin);
                line.draw(canvas);
            } else {    //上下显示
                int chidlHeight = 0;
                if (getChildCount() > 0) {
                    View view = getChildAt(0);
                    chidlHeight = view.getHeight();
                }
                // Same layout turned on its side: height 300, child height 100 and thickness 2
                // give lines at y 98 to 100 and 200 to 202, inset by lineMargin at both ends.
                int top = ((this.getHeight() - chidlHeight) >> 1) - lineThickness;
                line.setBounds(lineMargin, top, this.getWidth() - lineMargin,
                        top + lineThickness);
                line.draw(canvas);

                int bottom = chidlHeight + ((this.getHeight() - chidlHeight) >> 1);
                line.setBounds(lineMargin, bottom,
                        this.getWidth() - lineMargin,
                        bottom + lineThickness);
                line.draw(canvas);
            }
        }
    }

    public void setLeftLabel(String label) {
        this.leftLabel = label;
    }


    protected void selectVertical() {
        // The listener hears only a position that differs from the last one reported, but the snap
        // scroll runs every time, pulling a partly scrolled item onto the centre.
        if (touched) {
            this.touched = true;
            final int position = getSelectPosition();
            if (position != lastSelected) {
                lastSelected = position;
                if (selectListener != null) {
                    if (getAdapter() != null) {
                    }
                    selectListener.onSelect(lastSelected);
                }
            }
            this.smoothScrollToPosition(position);
        }

    }

    protected void selectHorizontal() {
        if (touched) {
            this.touched = true;
            final int position = getSelectPosition();
            if (position != lastSelected) {
                lastSelected = position;
                if (selectListener != null) {
                    selectListener.onSelect(lastSelected);
                }
            }
            this.smoothScrollToPosition(position);
        }
    }

    protected void updateItemScales() {
        int selectPosition;
        // selectPosition is a child index among the attached views, not an adapter position, so
        // the visible range below is counted in children.
        if (getLayoutManager().canScrollHorizontally()) {
            centerView = ViewUtils.findHorizontalCenterChild(this);
            selectPosition = indexOfChild(centerView);
        } else {
            centerView = ViewUtils.findVerticalCenterChild(this);
            selectPosition = indexOfChild(centerView);
        }
        final int startRange = selectPosition - visibleItems / 2;
        final int endRange = selectPosition + visibleItems / 2;
        // Each child is reset to full alpha and scale first, so no child keeps values from an
        // earlier frame when curve or gradient is off or it has left the range.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            float halfChildHeight;
            View view = getChildAt(i);
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            // Vertical example: height 300 gives center 150; a child centred at 75 has offsetRate
            // 0.5 and value sqrt(0.75), about 0.87, reduced by 0.1 to 0.77 unless it is the centre
            // view.
            if (startRange <= i && endRange >= i) {
                view.setVisibility(View.VISIBLE);
                if (getLayoutManager().canScrollHorizontally()) {
                    halfChildHeight = view.getLeft() + view.getWidth() / 2.0f;
                    float center = getWidth() / 2.0f;
                    float offsetRate = (center - halfChildHeight) / center;
                    if (ViewUtils.isHorizontallyCentered(this, view)) {
                        centerView = view;
                    }
                    // itemRange grows with distance in children: with 3 visible items, one step
                    // away gives 2/3 and so alpha 1/3, while the centre child keeps alpha 1.
                    float itemRange = Math.abs(selectPosition - i) * (1f / visibleItems) * 2;
                    float value = Math.min(1f, Math.abs((float) (Math.sqrt(1f - offsetRate * offsetRate))));
                    if (view != centerView) {
                        value -= 0.1f;
                        if (value < 0) {
                            value = 0;
                        }
                    }
                    if (isCurve()) {
                        view.setScaleX(value);
                        view.setScaleY(value);
                    }
                    if (isGradient()) {
                        view.setAlpha(Math.abs(1f - itemRange));
                    }
                } else {
                    halfChildHeight = view.getTop() + view.getHeight() / 2.0f;
                    float center = getHeight() / 2.0f;
                    float offsetRate = (center - halfChildHeight) / center;
                    if (ViewUtils.isVerticallyCentered(this, view)) {
                        centerView = view;
                    }
                    float itemRange = Math.abs(selectPosition - i) * (1f / visibleItems) * 2;
                    float value = Math.min(1f, Math.abs((float) (Math.sqrt(1f - offsetRate * offsetRate))));
                    if (view != centerView) {
                        value -= 0.1f;
                        if (value < 0) {
                            value = 0;
                        }
                    }
                    if (isCurve()) {
                        view.setScaleX(value);
                        view.setScaleY(value);
                    }
                    if (isGradient()) {
                        view.setAlpha(Math.abs(1f - itemRange));
                    }

                }
            } else {
                // Children outside the range are set GONE rather than faded, so only the centre
                // child and visibleItems / 2 on each side show.
                view.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 注册一个回调，在选中条目时被调用
     *
     * @param selectListener 监听器应该被调用
     */
    public void setOnSelectListener(RecycleWheelView.OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 设置分隔线颜色
     *
     * @param color 设置color
     */
    public void setLineColor(@ColorInt int color) {
        // Reuses the existing color drawable or creates one, so lines appear after this call even
        // when the attributes made none; a custom line drawable still takes precedence in
        // drawLines.
        if (lineColorDrawable != null) {
            lineColorDrawable.setColor(color);
        } else {
            lineColorDrawable = new ColorDrawable(color);
        }

        this.requestLayout();
    }

    /**
     * 设置分隔线厚度，单位为pix
     *
     * @param thickness 输入厚度
     */
    public void setLineThickness(int thickness) {
        this.lineThickness = thickness;
        this.requestLayout();
    }

    /**
     * 设置自定义线条drawable
     *
     * @param drawable 线条
     */
    public void setLineDrawable(Drawable drawable) {
        this.lineDrawable = drawable;
        this.requestLayout();
    }

    /**
     * 设置选中的索引
     *
     * @param position
     */
    public void setSelectedItem(int position) {
        // The listener is told before the clamp, so it receives a negative position as given;
        // lastSelected is not updated, so a later settle on the same position reports it again.
        if (this.selectListener != null) selectListener.onSelect(position);
        if (position <= 0) position = 0;
        this.selectedItem = position;
        this.smoothScrollToPosition(position);
    }

    /**
     * 设置是否波形变化
     *
     * @param curve
     */
    public void setCurve(boolean curve) {
        // Read by updateItemScales on each draw; with curve off, children keep scale 1.
        this.curve = curve;
    }

    public void setIsGradient(boolean gradient) {
        this.gradient = gradient;
    }

    public boolean isGradient() {
        return this.gradient;
    }


    public boolean isCurve() {
        return this.curve;
    }

    /**
     * 设置可视条目项目
     *
     * @param visibleItemCount
     */
    public void setVisibleItem(int visibleItemCount) {
        // Clamps to 3..11: 0 becomes 3 and 15 becomes 11; an even count such as 4 still shows 4 /
        // 2 = 2 children on each side, five in all.
        if (visibleItemCount <= 0) visibleItemCount = 3;
        else if (visibleItemCount >= 11) visibleItemCount = 11;
        this.visibleItems = visibleItemCount;
    }

    /**
     * 设置标签
     *
     * @param label 标签
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 设置文字大小
     *
     * @param size
     */
    public void setLabelTextSize(int size) {
        this.labelTextSize = size;
    }

    /**
     * 设置标签颜色
     *
     * @param color
     */
    public void setLableTextColor(@ColorInt int color) {
        labelPaint.setColor(color);
    }

    public int getSelectPosition() {
        if (getLayoutManager().canScrollHorizontally()) {
            return ViewUtils.getHorizontalCenterPosition(this);
        } else {
            return ViewUtils.getVerticalCenterPosition(this);
        }
    }

    /**
     * 设置标签位置
     *
     * @param gravity
     */
    public void setLabelGravity(int gravity) {
        // Only 1, 2 and 3 have positions in drawLabels; any other value draws the label at x 0.
        this.labelGravity = gravity;
    }


}
