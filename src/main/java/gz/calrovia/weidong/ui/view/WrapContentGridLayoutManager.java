/*
 * Measures a grid RecyclerView to fit its items unless the parent gives an exact size. onMeasure
 * measures every item through measureItem, which fetches, measures and recycles one view at a time
 * into the shared childSize array. onMeasure then sums one item per row or column. The totals are
 * stored in measuredWidth and measuredHeight and passed to setMeasuredDimension; an EXACTLY spec
 * overrides the sum on its axis.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

public class WrapContentGridLayoutManager extends GridLayoutManager {

    private int measuredWidth = 0;
    private int measuredHeight = 0;
    /**
     * Scratch pair [width, height] reused for every item; if an item can't be measured, the
     * previous item's values stay in it.
     */
    private int [] childSize = new int[2];
    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setMeasuredWidth(int measuredWidth) {
        this.measuredWidth = measuredWidth;
    }

    public void setMeasuredHeight(int measuredHeight) {
        this.measuredHeight = measuredHeight;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, final RecyclerView.State state, int widthSpec, int heightSpec) {
       int widthMode=MeasureSpec.getMode(widthSpec);
       int heightMode=MeasureSpec.getMode(heightSpec);
       int widthSize=MeasureSpec.getSize(widthSpec);
       int heightSize=MeasureSpec.getSize(heightSpec);

       int width=0;
       int height=0;
       // Sums one child extent per row (vertical) or column (horizontal): an item starts a new
       // line only when item % span is 0, e.g. 7 items with span 3 add the size of items 0, 3 and
       // 6.
       // The items the RecyclerView's state holds: none before its first layout, where asking the
       // recycler for a view throws IndexOutOfBoundsException.
       int itemCount=state.getItemCount();
       int SPAN_COUNT=getSpanCount();
       for(int item=0;item<itemCount;item++){
            int viewSpecWidth = MeasureSpec.makeMeasureSpec(item, MeasureSpec.UNSPECIFIED);
            int viewSpecHeight = MeasureSpec.makeMeasureSpec(item, MeasureSpec.UNSPECIFIED);
            measureItem(recycler, item,viewSpecWidth,viewSpecHeight,childSize);

            // Horizontal grids add width per column and take the height of item 0; vertical ones
            // do the reverse. Every item in a line is taken to match the extent of the line's
            // first item.
            if(getOrientation()==HORIZONTAL){
                width=item%SPAN_COUNT==0?childSize[0]+width:width;
                if(item==0)
                    height=childSize[1];
            }else{
                height=item%SPAN_COUNT==0?childSize[1]+height:height;
                if(item==0)
                    width=childSize[0];
            }
        }
       // Only EXACTLY replaces the summed size; AT_MOST and UNSPECIFIED keep the sum, even when it
       // exceeds the spec size.
       switch (widthMode){
           case MeasureSpec.EXACTLY:
               width=widthSize;
        }
        switch (heightMode) {
           case MeasureSpec.EXACTLY:
               height = heightSize;
       }
        setMeasuredHeight(height);
        setMeasuredWidth(width);
        // Reports the computed size to the RecyclerView for this measure pass.
        setMeasuredDimension(width, height);
    }

    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec,int[] measuredWH) {
        // Positions at or past the adapter's item count are skipped, leaving measuredWH unchanged.
        if (position < getItemCount()) {
            try {
                // The view for the passed position is fetched, so each measurement reflects that
                // item's layout.
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                    // Builds child specs from the given specs minus this manager's padding and the
                    // item's LayoutParams, the same way a ViewGroup measures its children.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    // Margins are included so the sums in onMeasure cover the full space each item
                    // takes.
                    measuredWH[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredWH[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // Hands the view back to the recycler so layout can reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                // A failure is only logged; that item then contributes the previous values in
                // childSize.
                e.printStackTrace();
            }
        }
    }




}
