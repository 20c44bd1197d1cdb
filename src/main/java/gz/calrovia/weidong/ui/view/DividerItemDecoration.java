/*
 * Draws divider lines between RecyclerView items. getItemOffsets reserves a gap beside each child,
 * and onDraw paints into that gap. The orientation fixed at construction picks the layout:
 * vertical lines to the right of each child, or horizontal lines below it. The theme's listDivider
 * drawable is always read, and the four-argument constructor adds a solid Paint; when both exist,
 * both are drawn, the paint rect last. dividerSize and the public offset field are read on every
 * layout and draw pass, so changing offset moves both the reserved space and the drawn lines.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration  extends RecyclerView.ItemDecoration {
    /**
     * The only attribute read from the theme; index 0 in the constructor's getDrawable refers to
     * this single entry.
     */
    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };
 
    /**
     * Theme divider; getDrawable returns null when the theme defines none, and each draw step
     * checks for that.
     */
    private Drawable divider;
    /**
     * Null unless the color constructor ran, so the two-argument form draws only the theme
     * drawable.
     */
    private Paint dividerPaint;

    //输入1画竖线，输入0画横线
    private int orientation;

    //Item分割线宽度
    private int dividerSize = 2;

    /**
     * Extra gap in pixels. In VERTICAL mode it is added to the reserved right offset and to each
     * line's left edge; in HORIZONTAL mode it only moves every line's left start inward.
     */
    public int offset = 0;//偏移

    public DividerItemDecoration(Context context, int mOrientation)
    {
        // Only the two LinearLayoutManager constants are accepted; any other value throws here
        // rather than falling into the horizontal branch of getItemOffsets and onDraw.
        if (mOrientation != LinearLayoutManager.VERTICAL && mOrientation != LinearLayoutManager.HORIZONTAL)
        {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        orientation = mOrientation;

        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        // The TypedArray must be recycled after reading; the drawable taken from it stays usable.
        styledAttributes.recycle();
    }

    //color是分割线颜色,dividerSize分割线宽度
    public DividerItemDecoration(Context context, int mOrientation, int dividerSize, int color) {
       // Runs the orientation check and theme lookup first, then replaces the default 2px size.
       this(context,mOrientation);
       this.dividerSize = dividerSize;
       dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
       dividerPaint.setColor(color);
       dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // VERTICAL reserves space to the right of each item, where its lines are drawn; otherwise
        // space is reserved below each item.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, offset + dividerSize, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVerticalDividers(c, parent);
        } else {
            drawHorizontalDividers(c, parent);
        }
    }

    /**
     * Each line spans the parent's padded height and sits just past the child's right edge plus
     * margin and offset. For example, child right 300, rightMargin 4, offset 6 and size 2 give x
     * from 310 to 312.
     */
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        //获取parent的总高度、paddingTop、paddingBottom，从而计算出分割线的开始绘制和结束绘制的坐标
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for(int i = 0;i<childCount;i++){
            final View child = parent.getChildAt(i);
            int mright = ((RecyclerView.LayoutParams)child.getLayoutParams()).rightMargin + offset;
            final int left = child.getRight() + mright;
            final int right = left + dividerSize;
            if(divider!=null){
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * Each line runs from the padded left (plus offset) to the padded right and starts at the
     * child's bottom plus bottomMargin. For example, bottom 120, margin 0 and size 2 give y from
     * 120 to 122, the strip getItemOffsets reserved.
     */
    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {

        //获取parent的总宽度、paddingLeft、paddingRight，从而计算出分割线的开始绘制和结束绘制的坐标
        int left = parent.getPaddingLeft() + offset;
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }
}
