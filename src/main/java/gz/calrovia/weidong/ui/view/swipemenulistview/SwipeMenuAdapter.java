/*
 * Sits between the list and its real adapter: counts, items, ids and view types come straight from
 * the wrapped adapter, while getView puts each ordinary row inside a SwipeMenuLayout. Menu taps
 * are reported through MenuClick, with the row position the layout holds at tap time. It also
 * implements PinnedHeaderListView.WrappingAdapter, so the pinned list can reach a grouped adapter
 * beneath it.
 */
package gz.calrovia.weidong.ui.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;

/**
 * Hands the rows of a list adapter on, each wrapped in a {@link SwipeMenuLayout} with the menu
 * that the creator builds. Group header rows of a {@link PinnedHeaderAdapter} get no menu. A change
 * of the wrapped adapter is handed on to the list; a change told to this one redraws the list.
 */
class SwipeMenuAdapter extends BaseAdapter implements WrapperListAdapter, PinnedHeaderListView.WrappingAdapter {

    interface MenuClick {
        void onMenuClick(int position, SwipeMenu menu, int index);
    }

    private final Context context;
    private final ListAdapter adapter;
    private final SwipeMenuCreator creator;
    private final MenuClick click;
    /**
     * Applied to each row as it is bound, so a change shows once rows are bound again.
     */
    boolean swipeEnabled = true;

    SwipeMenuAdapter(Context context, ListAdapter adapter, SwipeMenuCreator creator, MenuClick click) {
        this.context = context;
        this.adapter = adapter;
        this.creator = creator;
        this.click = click;
        // Change notices from the wrapped adapter are passed on, so a list that watches only this
        // adapter still refreshes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Group header rows are handed back as they are, with no menu and no swipe.
        if (adapter instanceof PinnedHeaderAdapter && ((PinnedHeaderAdapter) adapter).isGroupHeader(position)) {
            return adapter.getView(position, convertView, parent);
        }
        SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
        // A recycled row hands its inner view to the wrapped adapter for reuse.
        View content = adapter.getView(position, layout == null ? null : layout.getContentView(), parent);
        // A new layout and menu are built only when there is no recycled layout or the adapter
        // returned a different view. The view is first taken from any old parent, since a view can
        // belong to only one parent.
        if (layout == null || layout.getContentView() != content) {
            if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
            SwipeMenu menu = new SwipeMenu(context);
            menu.setViewType(adapter.getItemViewType(position));
            if (creator != null) creator.create(menu);
            layout = new SwipeMenuLayout(content, menu);
        }
        // A recycled row may have been left open, so it is closed before it shows other data.
        layout.closeMenu();
        layout.setSwipeEnable(swipeEnabled);
        // The position is stored on the layout and read again at tap time, so a reused layout
        // reports its current row.
        layout.setPosition(position);
        layout.setOnMenuClickListener(new SwipeMenuLayout.OnMenuClickListener() {
            @Override
            public void onMenuClick(SwipeMenuLayout l, SwipeMenu menu, int index) {
                if (click != null) click.onMenuClick(l.getPosition(), menu, index);
            }
        });
        return layout;
    }

    /** Redraws the rows after a change of the swipe switch. */
    void notifyDataSetChangedSafe(android.widget.BaseAdapter base) {
        if (base != null) base.notifyDataSetChanged();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
