package gz.calrovia.weidong.ui.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical wheel picker on a RecyclerView: the item at the centre is the selection. Once a touch
 * scroll settles, the centred position is reported to the listener and snapped to. A label (a
 * unit such as "kg") and an optional decimal point are drawn beside the centre row.
 */
public class RecycleWheelView extends RecyclerView {

    /**
     * Screens implement whichever of the three names they use; the wheel calls onSelect, which
     * hands on to the others.
     */
    public interface OnSelectListener {
        /**
         * The wheel always calls onSelect. Each default passes on to the next name, so overriding
         * onSelect bypasses onSelected and onSelectChanged.
         */
        default void onSelect(int position) {
            onSelected(position);
        }

        default void onSelected(int position) {
            onSelectChanged(position);
        }

        default void onSelectChanged(int position) {
        }
    }

    /** Linear layout manager whose scrolling can be switched off (a fixed unit wheel). */
    public static class WheelLayoutManager extends LinearLayoutManager {
        private boolean scrollEnabled = true;

        public WheelLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean enabled) {
            this.scrollEnabled = enabled;
        }

        @Override
        public boolean canScrollVertically() {
            // Scrolling needs both this switch and the base manager's vertical orientation.
            return scrollEnabled && super.canScrollVertically();
        }
    }

    /** Drawn between this wheel and the one on its left when set (for example "•"). */
    public String decimalPoint;

    private OnSelectListener selectListener;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label = "";
    private int labelTextSize = 16;
    /**
     * Only LEFT is checked in onDraw; any other value puts the label at 5/8 of the width.
     */
    private int labelGravity = Gravity.RIGHT;
    private int visibleItems = 3;
    private int selectedItem = 0;
    /**
     * -1 makes the first settled position always count as a change.
     */
    private int lastSelected = -1;
    private boolean touched;

    public RecycleWheelView(Context context) {
        this(context, null);
    }

    public RecycleWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecycleWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        labelPaint.setColor(Color.GRAY);
        setClipToPadding(false);
        setLayoutManager(new WheelLayoutManager(context));
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * This assumes the manager set in the constructor. Setting a different layout manager makes
     * this cast throw.
     */
    public void setEnableScroll(boolean enable) {
        ((WheelLayoutManager) getLayoutManager()).setScrollEnabled(enable);
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void setLabelTextSize(int sp) {
        this.labelTextSize = sp;
        invalidate();
    }

    public void setLableTextColor(@ColorInt int color) {
        labelPaint.setColor(color);
        invalidate();
    }

    public void setLabelGravity(int gravity) {
        this.labelGravity = gravity;
    }

    /** Odd counts from 1 to 11; 0 or less gives 3. */
    public void setVisibleItem(int count) {
        if (count <= 0) count = 3;
        else if (count > 11) count = 11;
        this.visibleItems = count;
        requestLayout();
    }

    /** Selects a position (negatives become 0) and tells the listener. */
    public void setSelectedItem(int position) {
        if (position < 0) position = 0;
        selectedItem = position;
        // lastSelected is updated too, so the settle that follows does not report this position a
        // second time.
        lastSelected = position;
        scrollToPosition(position);
        // The listener is told even when the position is unchanged.
        if (selectListener != null) selectListener.onSelect(position);
    }

    /** The centred adapter position once laid out; before that, the position last selected. */
    public int getSelectPosition() {
        // Before the first layout, or without an adapter, there are no rows to measure, so the
        // stored selection is returned.
        if (getChildCount() == 0 || getAdapter() == null) return selectedItem;
        float center = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // This takes the first child whose bounds contain the vertical centre, edges included.
            if (child.getTop() <= center && child.getBottom() >= center) {
                int position = getChildAdapterPosition(child);
                if (position != NO_POSITION) return position;
            }
        }
        // The stored selection is clamped to the last item. With 5 items, 7 gives 4, and an empty
        // adapter gives 0.
        return Math.min(selectedItem, Math.max(getAdapter().getItemCount() - 1, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) touched = true;
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a settle that follows a touch reports and snaps; programmatic scrolls before any
        // touch are ignored.
        if (state != SCROLL_STATE_IDLE || !touched) return;
        int position = getSelectPosition();
        selectedItem = position;
        if (position != lastSelected) {
            lastSelected = position;
            if (selectListener != null) selectListener.onSelect(position);
        }
        smoothScrollToPosition(position);
    }

    /** Height holds visibleItems rows; padding lets the first and last rows reach the centre. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (getChildCount() > 0) {
            int childHeight = getChildAt(0).getMeasuredHeight();
            // The padding is half of the height left after one row. A 300 px wheel with 100 px
            // rows gets 100 px each side, so the first and last rows can sit at the centre.
            int pad = (getMeasuredHeight() - childHeight) / 2;
            // Padding is set only when it differs, because setPadding asks for a new layout and
            // would otherwise repeat it. Scrolling again keeps the selection after the shift.
            if (pad >= 0 && (getPaddingTop() != pad || getPaddingBottom() != pad)) {
                setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
                scrollToPosition(selectedItem);
            }
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // The size is converted from sp to pixels on every draw, so font-scale changes apply.
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, labelTextSize,
                getResources().getDisplayMetrics()));
        // The baseline sits half the text size below the centre, which roughly centres the text on
        // the middle row.
        float y = getHeight() / 2f + labelPaint.getTextSize() / 2f;
        if (label.length() > 0) {
            float x = labelGravity == Gravity.LEFT ? getWidth() / 8f : getWidth() * 5 / 8f;
            c.drawText(label, x, y, labelPaint);
        }
        // The decimal point is drawn at the wheel's left edge.
        if (decimalPoint != null) c.drawText(decimalPoint, 0, y, labelPaint);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float offset = Math.abs(getHeight() / 2f - (child.getTop() + child.getHeight() / 2f));
            // Alpha falls from 1 at the centre to 0 at (visibleItems / 2 + 0.5) rows away, using
            // integer division. With 3 items and 100 px rows, the range is 150 px, so an offset of
            // 75 px gives alpha 0.5.
            float range = Math.max(1f, child.getHeight() * (visibleItems / 2 + 0.5f));
            child.setAlpha(Math.max(0f, 1f - offset / range));
        }
    }
}
