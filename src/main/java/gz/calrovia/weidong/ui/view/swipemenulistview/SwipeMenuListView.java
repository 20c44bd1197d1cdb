package gz.calrovia.weidong.ui.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/** List whose rows uncover a menu (delete and such) when dragged to the left. */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** Menu click on a child row of a grouped list; screens implement either name. */
    public interface OnMenuChildClickListener {
        /**
         * The list calls this one. Unless it is overridden, it forwards to onMenuChildClick, and
         * implementing neither ignores every click.
         */
        default void onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {
            onMenuChildClick(groupPosition, childPosition, menu, index);
        }

        default void onMenuChildClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {
        }
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The creator is passed as it is at this moment, so setMenuCreator must come before
        // setAdapter for the rows to get menus. A null adapter is handed on as null, unwrapped.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(getContext(), adapter, menuCreator,
                new SwipeMenuAdapter.MenuClick() {
                    @Override
                    public void onMenuClick(int position, SwipeMenu menu, int index) {
                        // The listener is read at click time, so it may be set before or after
                        // setAdapter. With none set, the click is dropped.
                        if (menuItemClickListener != null) menuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }));
    }

    /** Closes the menu of the row at the adapter position, if it is on screen. */
    public void closeMenu(int position) {
        // Child views are indexed from the first visible list position, and headers count as list
        // positions. With 1 header, first visible 0 and position 2, this gives child 3. An
        // off-screen row gives an index with no child, so nothing is closed.
        View row = getChildAt(position - getFirstVisiblePosition() + getHeaderViewsCount());
        if (row instanceof SwipeMenuLayout) ((SwipeMenuLayout) row).closeMenu();
    }

    /** The row is about to be removed from the data: its menu is closed first. */
    public void dismissItem(int position) {
        // Only the menu is closed here. Removing the data and notifying the adapter is left to the
        // caller.
        closeMenu(position);
    }
}
