package gz.calrovia.weidong.ui.view.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Grouped list adapter for {@link PinnedHeaderListView}: the groups and their children are laid
 * out flat, each group as a header row followed by its children. Subclasses give the groups and
 * children; this class maps list positions to (group, child).
 */
public abstract class PinnedHeaderAdapter extends BaseAdapter {

    private static final int HEADER_VIEW_TYPE = 0;

    /*
     * Screens write their adapters with either naming, groups/children or sections/items; each
     * method of one naming hands on to the other, so a subclass overrides the one it uses.
     */
    public int getGroupCount() {
        return getSectionCount();
    }

    public int getSectionCount() {
        return 0;
    }

    public int getChildrenCount(int groupPosition) {
        return getCountForSection(groupPosition);
    }

    public int getCountForSection(int section) {
        return 0;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return getItem(groupPosition, childPosition);
    }

    public Object getItem(int section, int position) {
        return null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return getItemId(groupPosition, childPosition);
    }

    public long getItemId(int section, int position) {
        return 0;
    }

    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        return getItemView(groupPosition, childPosition, convertView, parent);
    }

    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        return getChildItemView(section, position, convertView, parent);
    }

    public View getChildItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        // A subclass must override getChildItemView, getItemView or getChildView, or building a
        // row throws.
        throw new IllegalStateException("no row view in " + getClass().getName());
    }

    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        return getSectionHeaderView(groupPosition, convertView, parent);
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // By default a group header is an empty View.
        return convertView != null ? convertView : new View(parent.getContext());
    }

    /** Type of a child row: from 0 (the default) or from 1 (the app's adapters give 1 and 2) up to getChildViewTypeCount(). */
    public int getChildViewType(int groupPosition, int childPosition) {
        return getChildType(groupPosition, childPosition);
    }

    public int getChildType(int groupPosition, int childPosition) {
        return 0;
    }

    public int getChildViewTypeCount() {
        return getChildTypeCount();
    }

    public int getChildTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            // Each group adds one header row plus its children. Groups with 2 and 0 children give
            // 4 rows.
            count += 1 + getChildrenCount(g);
        }
        return count;
    }

    /** Group of a list position, or -1 past the end. */
    public int getGroupForPosition(int position) {
        int start = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            int size = 1 + getChildrenCount(g);
            // This is a linear scan over the groups on every call.
            if (position < start + size) return g;
            start += size;
        }
        return -1;
    }

    /** Child index of a list position within its group; -1 for the group's header row. */
    public int getChildPositionForPosition(int position) {
        int start = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            int size = 1 + getChildrenCount(g);
            // A group's header sits at start, giving -1. With groups of 2 and 0 children, position
            // 3 is the header of group 1.
            if (position < start + size) return position - start - 1;
            start += size;
        }
        return -1;
    }

    public boolean isGroupHeader(int position) {
        return getGroupForPosition(position) >= 0 && getChildPositionForPosition(position) == -1;
    }

    @Override
    public Object getItem(int position) {
        int group = getGroupForPosition(position);
        int child = getChildPositionForPosition(position);
        // Header rows and positions past the end have no item.
        return group < 0 || child < 0 ? null : getChild(group, child);
    }

    @Override
    public long getItemId(int position) {
        int group = getGroupForPosition(position);
        int child = getChildPositionForPosition(position);
        // Header rows and positions past the end get -1.
        return group < 0 || child < 0 ? -1 : getChildId(group, child);
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the header and child types are shifted up by one. Child types from 1 to count
        // become 2 to count + 1, so the type count needs 2 extra to stay above every type. With a
        // child type count of 2 it returns 4.
        return 2 + getChildViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int group = getGroupForPosition(position);
        int child = getChildPositionForPosition(position);
        return child < 0 ? HEADER_VIEW_TYPE : 1 + getChildViewType(group, child);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int group = getGroupForPosition(position);
        int child = getChildPositionForPosition(position);
        return child < 0 ? getGroupView(group, convertView, parent) : getChildView(group, child, convertView, parent);
    }
}
