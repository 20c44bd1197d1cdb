/*
 * Extends the pull-to-refresh list so that rows from a grouped PinnedHeaderAdapter show their
 * group's header drawn over the top, and so that row clicks arrive as group and child numbers.
 * Drawing and clicks both reach the grouped adapter through getPinnedAdapter, which looks through
 * any wrapping adapters. They then take away the list's own header views to get the adapter's row.
 * The pinned header view is kept between frames and is rebuilt only when the top group changes.
 */
package gz.calrovia.weidong.ui.view.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import gz.calrovia.weidong.ui.view.main.XListView;

/**
 * Grouped list with pull-to-refresh whose current group header stays pinned at the top while
 * its children scroll under it. Clicks are reported as (group, child) or as a header click.
 */
public class PinnedHeaderListView extends XListView {

    public interface OnListViewListener extends XListViewListener {
    }

    /** Screens override the names they use: onItemClick or onChildClick, onSectionClick, onGroupClick or onHeaderClick. */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Default for a child row: it hands on to onChildClick, so a screen can override either of
         * the two.
         */
        public void onItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
            onChildClick(parent, view, groupPosition, childPosition, id);
        }

        public void onChildClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
        }

        /**
         * Header rows run down a chain: onSectionClick calls onGroupClick, which calls
         * onHeaderClick. Overriding any link stops the calls after it.
         */
        public void onSectionClick(AdapterView<?> parent, View view, int position, long id) {
            onGroupClick(parent, view, position, id);
        }

        public void onGroupClick(AdapterView<?> parent, View view, int position, long id) {
            onHeaderClick(parent, view, position, id);
        }

        public void onHeaderClick(AdapterView<?> parent, View view, int position, long id) {
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PinnedHeaderAdapter adapter = ((PinnedHeaderListView) parent).getPinnedAdapter();
            // Positions count the list's own header views, such as the refresh header, so those
            // are taken away: with one header view, position 3 is adapter row 2. A tap on one of
            // those header views gives a negative row and is dropped.
            int row = position - ((PinnedHeaderListView) parent).getHeaderViewsCount();
            if (adapter == null || row < 0 || row >= adapter.getCount()) return;
            int group = adapter.getGroupForPosition(row);
            int child = adapter.getChildPositionForPosition(row);
            // A negative child position marks a group header row.
            if (child < 0) {
                onSectionClick(parent, view, group, id);
            } else {
                onItemClick(parent, view, group, child, id);
            }
        }
    }

    private boolean shouldPin = true;
    /**
     * The header view last built and, below it, the group it shows. The group is -1 until the
     * first draw, so the first build gets no view to reuse.
     */
    private View pinnedHeader;
    private int pinnedGroup = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShouldPin(boolean shouldPin) {
        this.shouldPin = shouldPin;
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    /** The grouped adapter given to setAdapter, found under any wrapping adapters. */
    public PinnedHeaderAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // Steps inward through HeaderViewListAdapter layers (added with header views) and
        // WrappingAdapter layers. Any other adapter that is not grouped ends the search with null,
        // which turns off both pinning and the group mapping of clicks.
        while (adapter != null && !(adapter instanceof PinnedHeaderAdapter)) {
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            } else if (adapter instanceof WrappingAdapter) {
                adapter = ((WrappingAdapter) adapter).getWrappedAdapter();
            } else {
                return null;
            }
        }
        return (PinnedHeaderAdapter) adapter;
    }

    /** An adapter that hands rows on to another one (the swipe-menu adapter). */
    public interface WrappingAdapter {
        ListAdapter getWrappedAdapter();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the pinned header lands on top of them.
        super.dispatchDraw(canvas);
        PinnedHeaderAdapter adapter = getPinnedAdapter();
        int row = getFirstVisiblePosition() - getHeaderViewsCount();
        // Nothing is pinned while the first visible row is one of the list's own header views, or
        // when there are no row views.
        if (!shouldPin || adapter == null || row < 0 || row >= adapter.getCount() || getChildCount() == 0) return;
        int group = adapter.getGroupForPosition(row);
        if (group < 0) return;
        // A new header view is asked for only when the top group changes, and the old view is
        // handed in for the adapter to reuse.
        if (group != pinnedGroup || pinnedHeader == null) {
            pinnedHeader = adapter.getGroupView(group, pinnedGroup >= 0 ? pinnedHeader : null, this);
            pinnedGroup = group;
        }
        // The header is measured at the list's inner width and whatever height it asks for, then
        // drawn from the left padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
        // the next group's header pushes the pinned one up
        float offset = 0;
        int nextRow = row + 1;
        // When the row after the top one starts the next group, the second child view is that
        // group's header. Once its top rises above the pinned header's bottom, the pinned header
        // moves up by the overlap: a height of 40 with the next top at 25 gives an offset of -15.
        if (nextRow < adapter.getCount() && adapter.isGroupHeader(nextRow) && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < pinnedHeader.getMeasuredHeight()) offset = nextTop - pinnedHeader.getMeasuredHeight();
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
