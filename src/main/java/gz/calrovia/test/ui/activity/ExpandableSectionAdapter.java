/*
 * Binds an array of group titles and a parallel two-dimensional array of child strings to an
 * expandable list, and also feeds the pinned-header list view that floats the current group's
 * title at the top. Group i's children are row childItems[i], so both arrays must line up by index
 * and every row must be non-null. The list view asks getPinnedHeaderState which header state to
 * use for a position, fills the floating header through configurePinnedHeader, and stores
 * per-group state through setGroupState and getGroupState, which this adapter keeps in a
 * SparseIntArray.
 */
package gz.calrovia.test.ui.activity;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.swipemenulistview.PinnedHeaderExpandableListView;

public class ExpandableSectionAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.PinnedHeaderAdapter {
    private String[] groupTitles;
    private String[][] childItems;
    /**
     * Per-group pinned-header state written by setGroupState and read by getGroupState; a group
     * that was never set reads as 0.
     */
    private SparseIntArray groupStates = new SparseIntArray();
    private Context context;
    /**
     * Used only to ask whether a group is expanded when choosing a pinned-header state.
     */
    private PinnedHeaderExpandableListView listView;

    private LayoutInflater inflater;

    /**
     * 构造函数
     */
    public ExpandableSectionAdapter(String[][] childItems, String[] groupTitles, Context context, PinnedHeaderExpandableListView listView) {
        this.groupTitles = groupTitles;
        this.childItems = childItems;
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from(this.context);
    }




    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the arrays directly, so a position outside either dimension throws
        // ArrayIndexOutOfBoundsException.
        return childItems[groupPosition][childPosition];
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0L;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates a new one, without a parent, only
        // when none exists; only the item_date text is refreshed from the child string.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_module_expandable_child, null);
        }
        TextView itemLeft = (TextView) convertView.findViewById(R.id.item_date);
        TextView itemRight = (TextView) convertView.findViewById(R.id.item_right);
        itemLeft.setText(childItems[groupPosition][childPosition]);
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // Rows may differ in length, so each group reports its own count.
        return childItems[groupPosition].length;
    }

    public Object getGroup(int groupPosition) {
        return groupTitles[groupPosition];
    }

    public int getGroupCount() {
        return groupTitles.length;
    }

    public long getGroupId(int groupPosition) {
        return 0L;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_module_expandable_group, null);

        }
        // The title goes into item_right, the same view configurePinnedHeader fills, so the
        // floating header and the group row show the text in the same place.
        TextView groupTitle = (TextView) convertView.findViewById(R.id.item_left);
        TextView itemRight = (TextView) convertView.findViewById(R.id.item_right);
        itemRight.setText(groupTitles[groupPosition]);
        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //******************************** pinnedheaderListview 所用到的方法**********************************//
    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // State 2 is returned for the last child of a group: with 3 children, childPosition 2
        // gives 2. For a group with no children the last index is -1, so the group row itself also
        // gets 2.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        }
        // childPosition -1 stands for the group row: 0 when that group is collapsed, otherwise 1.
        return (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) ? 0 : 1;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
        String groupTitle = groupTitles[groupPosition];
        TextView txtGroupTitle = ((TextView) header.findViewById(R.id.item_left));
        TextView itemRight = (TextView) header.findViewById(R.id.item_right);
        itemRight.setText(groupTitle);
    }

    // 悬浮的header设置相应的状态
    @Override
    public void setGroupState(int group, int state) {
        groupStates.put(group, state);
    }

    // 悬浮的header获取相应的状态 
    @Override
    public int getGroupState(int group) {
        // The key is checked first, so groups with no stored entry fall back to 0.
        return groupStates.indexOfKey(group) >= 0 ? groupStates.get(group) : 0;
    }

}
