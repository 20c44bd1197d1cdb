/*
 * Draws a caller-given header view over the top of an expandable list on every frame, filled and
 * placed as the adapter says. configureHeader reads the group and child of the first visible row
 * and asks the adapter for the pinned state. It then lets the adapter fill the header, lays the
 * header out and works out how far it is pushed up. dispatchDraw draws it over the children.
 * Nothing is drawn unless setHeaderView has been called and the adapter also implements
 * PinnedHeaderAdapter.
 */
package gz.calrovia.weidong.ui.view.swipemenulistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list that keeps the header view of the current group pinned at the top. The adapter
 * says per row whether the header is hidden (0), pinned (1) or pushed up by the next group (2),
 * and fills the header for the group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int groupPosition, int childPosition);

        void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha);

        void setGroupState(int groupPosition, int state);

        int getGroupState(int groupPosition);
    }

    private View headerView;
    private boolean headerVisible;
    private float headerOffset;
    private PinnedHeaderAdapter pinnedAdapter;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeaderView(View view) {
        this.headerView = view;
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter is kept only when it also gives pin states; otherwise the header is never
        // shown.
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    private void configureHeader() {
        // Cleared first, so every early return leaves the header hidden for this frame.
        headerVisible = false;
        if (headerView == null || pinnedAdapter == null || getChildCount() == 0) return;
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        // When the first visible row has no group, no header is shown.
        if (group < 0) return;
        int state = pinnedAdapter.getPinnedHeaderState(group, child);
        if (state == PinnedHeaderAdapter.PINNED_HEADER_GONE) return;
        // The alpha passed is always full.
        pinnedAdapter.configurePinnedHeader(headerView, group, child, 255);
        int width = getWidth();
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerView.layout(0, 0, width, headerView.getMeasuredHeight());
        headerOffset = 0;
        if (state == PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP) {
            // When the header is pushed up, the first row's bottom sets its place: a 40 px header
            // with that bottom at 30 moves up 10.
            int bottom = getChildAt(0).getBottom();
            if (bottom < headerView.getMeasuredHeight()) headerOffset = bottom - headerView.getMeasuredHeight();
        }
        headerVisible = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Recomputed on every draw, after the children, so the header follows scrolling and covers
        // the rows.
        configureHeader();
        if (headerVisible) {
            canvas.save();
            canvas.translate(0, headerOffset);
            headerView.draw(canvas);
            canvas.restore();
        }
    }
}
