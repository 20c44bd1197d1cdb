/*
 * Flow layout that places children left to right and starts a new row when the next child, with
 * its left and right item margins, would pass the width. Margins and mode come from XML
 * attributes; in mode 0, also the value when there are no attributes, each child is measured
 * exactly a quarter of the width wide, otherwise at its wrap-content size. onMeasure and onLayout
 * run the same wrap test, so the measured height and the placed rows agree; the step down to a new
 * row is the height plus top and bottom margins of the child that wraps.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.R;

public class MultipleLinearLayout extends ViewGroup {
    // 添加元素上左右下的边距
    private  int itemMarginTop, itemMarginBottom, itemMarginLeft,
            itemMarginRight;

    private static int defaultMarginTop = 0;
    private static int defaultMarginBottom = 0;
    private static int defaultMarginLeft = 0;
    private static int defaultMarginRight = 0;

    //布局方式
    private int layoutMode;
    private static int defaultLayoutMode = 0;

    private static int defaultOrientation = 1;

    //测量宽度
    private int availableWidth;

    public MultipleLinearLayout(Context context) {
        this(context, null);
    }

    public MultipleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureHeight = 0;
        availableWidth = MeasureSpec.getSize(widthMeasureSpec);

        int childCount = getChildCount();

        // With no children the height is taken from the height spec as given.
        if (childCount == 0) {
            measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            int childWidth = 0;

            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                // The default mode gives each child a quarter of the width; onLayout puts the
                // children of both modes in rows.
                if (layoutMode == defaultLayoutMode) {
                    // With zero margins four quarter-width children fill a row; any margin pushes
                    // the fourth down, e.g. width 400 and 10 px margins give 120 per child, so
                    // only three fit.
                    childView.measure(MeasureSpec.makeMeasureSpec(availableWidth / 4, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    childView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }

                // The first row's height is counted here because the wrap test below does not fire
                // for a first child that fits.
                if (i == 0) {
                    measureHeight = childView.getMeasuredHeight() + itemMarginTop + itemMarginBottom;
                }

                //是否需要换行
                if ((childWidth + itemMarginRight + itemMarginLeft + childView.getMeasuredWidth()) > availableWidth) {
                    // Example: width 400, 10 px margins and 150 px children give running widths
                    // 170 and 340, and the third child, at 510 > 400, opens a new row whose
                    // running width restarts at 170.
                    childWidth = itemMarginLeft + itemMarginRight + childView.getMeasuredWidth();
                    measureHeight += childView.getMeasuredHeight() + itemMarginTop + itemMarginBottom;

                } else {
                    childWidth += itemMarginLeft + itemMarginRight + childView.getMeasuredWidth();
                }
            }
        }
        // The measured width is always the width spec size, whatever its mode.
        setMeasuredDimension(availableWidth, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 子控件数量
        int childCount = getChildCount();

        int childWidth = 0;
        int childHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            // Wrapping compares against this view's width, r - l, so a nonzero left offset does
            // not change where rows break.
            if ((childWidth + childView.getMeasuredWidth() + itemMarginLeft + itemMarginRight) > r - l) {
                // The row top moves down by the wrapping child's own height and margins, and that
                // child starts at the left margin.
                childHeight += itemMarginTop + childView.getMeasuredHeight() + itemMarginBottom;

                childView.layout(itemMarginLeft,
                        childHeight + itemMarginTop,
                        itemMarginLeft + childView.getMeasuredWidth(),
                        childHeight + itemMarginTop + childView.getMeasuredHeight());
                // The running width restarts with this child's own width and margins.
                childWidth = +itemMarginLeft + itemMarginRight + childView.getMeasuredWidth();
            } else {
                childView.layout(childWidth + itemMarginLeft,
                        childHeight + itemMarginTop,
                        childWidth + itemMarginLeft + childView.getMeasuredWidth(),
                        childHeight + itemMarginTop + childView.getMeasuredHeight());

                childWidth += itemMarginLeft + itemMarginRight + childView.getMeasuredWidth();
            }

        }
    }

    // 从XML中读取属性
    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes every margin stays 0 and layoutMode stays 0, the quarter-width mode.
        // Values are read by position in the styleable array: 0 left, 1 right, 2 top, 3 bottom, 4
        // mode.
        if (attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs,
                    R.styleable.MultipleLinearLayout);
            // 获取元素上下左右的边距，默认为0
            itemMarginTop = typeArray.getDimensionPixelOffset(
                    2, defaultMarginTop);
            itemMarginBottom = typeArray.getDimensionPixelOffset(
                    3, defaultMarginBottom);
            itemMarginLeft = typeArray.getDimensionPixelOffset(
                    0, defaultMarginLeft);
            itemMarginRight = typeArray.getDimensionPixelOffset(
                    1, defaultMarginRight);
            //获取布局方式
            layoutMode = typeArray.getInt(
                    4, defaultLayoutMode);

            // A TypedArray is pooled, so it is recycled once its values are read.
            typeArray.recycle();
        }
    }


}
