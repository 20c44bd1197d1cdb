package gz.calrovia.weidong.ui.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;

/**
 * Grouped list with pinned headers, pull-to-refresh and swipe menus on the child rows; menu
 * clicks are reported as (group, child).
 */
public class SwipeMenuPinnedHeaderListView extends PinnedHeaderListView {

    /** Whether the list is scrolled to its top (screens read it to allow their own pulls). */
    public boolean atTop = true;

    private SwipeMenuCreator menuCreator;
    private SwipeMenuListView.OnMenuChildClickListener menuChildClickListener;
    private SwipeMenuAdapter menuAdapter;
    private BaseAdapter baseAdapter;
    private boolean menuDisabled;
    /**
     * -1 excludes no group. Any negative value has the same effect, because the check needs a
     * value of 0 or more.
     */
    private int disabledGroup = -1;
    private View interceptView;

    public SwipeMenuPinnedHeaderListView(Context context) {
        super(context);
    }

    public SwipeMenuPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuChildClickListener(SwipeMenuListView.OnMenuChildClickListener listener) {
        this.menuChildClickListener = listener;
    }

    /**
     * This is the same as setOnMenuChildClickListener. Only one listener is held, so either call
     * replaces the other.
     */
    public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuChildClickListener listener) {
        this.menuChildClickListener = listener;
    }

    /** Turns the swipe menus of all rows off (true) or on. */
    public void setDisableMeun(boolean disable) {
        // The flag is stored so that a later setAdapter applies it as well.
        this.menuDisabled = disable;
        if (menuAdapter != null) {
            menuAdapter.swipeEnabled = !disable;
            // Refreshing makes visible rows rebind, so getView applies the new flag to them.
            menuAdapter.notifyDataSetChangedSafe(baseAdapter);
        }
    }

    /** The rows of this group get no menu (-1: none excluded). */
    public void setDisablepublicSection(int groupPosition) {
        // Nothing is refreshed here. Rows already bound keep their state until getView runs for
        // them again.
        this.disabledGroup = groupPosition;
    }

    /** A view (such as a horizontal pager in the list header) whose touches the list leaves alone. */
    public void setInterceptView(View view) {
        this.interceptView = view;
    }

    /** The adapter the list shows (the menu rows around the given one): a change told to it redraws the list. */
    public BaseAdapter getBaseAdapter() {
        return menuAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // This is kept only when the adapter is a BaseAdapter, otherwise it is null. It is what
        // setDisableMeun hands to the refresh.
        baseAdapter = adapter instanceof BaseAdapter ? (BaseAdapter) adapter : null;
        if (adapter == null) {
            menuAdapter = null;
            super.setAdapter(null);
            return;
        }
        // The creator is read on each create call rather than captured, so setMenuCreator may
        // follow setAdapter. While none is set, menus stay empty.
        menuAdapter = new SwipeMenuAdapter(getContext(), adapter, new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                if (menuCreator != null) menuCreator.create(menu);
            }
        }, new SwipeMenuAdapter.MenuClick() {
            @Override
            public void onMenuClick(int position, SwipeMenu menu, int index) {
                // The flat list position is mapped to (group, child) through the pinned adapter.
                // Without that adapter or a listener, the click is dropped.
                PinnedHeaderAdapter pinned = getPinnedAdapter();
                if (menuChildClickListener == null || pinned == null) return;
                menuChildClickListener.onMenuItemClick(pinned.getGroupForPosition(position),
                        pinned.getChildPositionForPosition(position), menu, index);
            }
        }) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                PinnedHeaderAdapter pinned = getPinnedAdapter();
                if (row instanceof SwipeMenuLayout) {
                    // The global flag overrides the group rule. With menus disabled, no row swipes
                    // whatever disabledGroup is.
                    boolean groupOff = pinned != null && disabledGroup >= 0 && pinned.getGroupForPosition(position) == disabledGroup;
                    ((SwipeMenuLayout) row).setSwipeEnable(!menuDisabled && !groupOff);
                }
                return row;
            }
        };
        // The current flag is applied before the list first asks for rows.
        menuAdapter.swipeEnabled = !menuDisabled;
        super.setAdapter(menuAdapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down event is exempted; the following moves still go through the list's own
        // check. The band test uses only the vertical span, so any x inside that height counts.
        // Raw coordinates and getLocationOnScreen are both in screen pixels.
        if (interceptView != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int[] loc = new int[2];
            interceptView.getLocationOnScreen(loc);
            if (ev.getRawY() >= loc[1] && ev.getRawY() < loc[1] + interceptView.getHeight()) return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // This is recomputed after the parent has handled the scroll, so the value reflects the
        // new offset.
        atTop = isAtTop();
    }
}
