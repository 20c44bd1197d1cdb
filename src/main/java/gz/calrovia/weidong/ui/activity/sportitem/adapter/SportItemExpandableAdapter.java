/*
 * Expandable swipe-menu list adapter for SportItem records grouped into tree nodes. Each child row
 * shows the record's start as a date label plus hour and minute, and carries its group and child
 * positions as view tags that the click listener reads back. Group headers reuse the base layout
 * with a fixed background and white text. Change notifications go to the list view's base adapter
 * before the base class, so both refresh together. The resolve*Text methods cast a generic record
 * and forward to the get*Text hooks, which return null here.
 */
package gz.calrovia.weidong.ui.activity.sportitem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calrovia.util.DateUtils2;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.adapter.ExpandableRecordAdapter;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 运动数据列表适配器
 */
public class SportItemExpandableAdapter extends ExpandableRecordAdapter<SportItem> {
    private SwipeMenuPinnedHeaderListView listView;
    private Button selectAllButton;
    private boolean hasSelection = false;
    private List<SportItem> items;

    /**
     * Casts without checking, so target must be a SportItem or a ClassCastException is thrown; the
     * other resolve methods follow the same rule.
     */
    public String resolveLeftText(Object target) {

        SportItem item = (SportItem) target;
        return getLeftText(item);
    }

    public String resolveRightText(Object target) {
        SportItem item = (SportItem) target;
        return getRightText(item);
    }

    public String resolveTopText(Object target) {
        SportItem item = (SportItem) target;
        return getTopText(item);
    }

    public String resolveBottomText(Object target) {
        SportItem item = (SportItem) target;
        return getBottomText(item);
    }

    public String resolveHeaderText(Object target) {
        SportItem item = (SportItem) target;
        return getHeaderText(item);
    }

    /**
     * Default hook returning null; the four below it do the same, and a subclass can override any
     * of them to supply text.
     */
    public String getLeftText(SportItem record) {
        return null;
    }

    public String getRightText(SportItem record) {
        return null;
    }

    public String getTopText(SportItem record) {
        return null;
    }

    public String getBottomText(SportItem record) {
        return null;
    }

    public String getHeaderText(SportItem record) {
        return null;
    }


    public SportItemExpandableAdapter(Context context, List<TreeNode<SportItem>> groups, SwipeMenuPinnedHeaderListView listView, List<SportItem> items) {
        super(context, groups);

        this.listView = listView;
        this.items = items;
        this.selectAllButton = selectAllButton;
    }

    /**
     * Replaces both the group tree and the flat item list but sends no change notification, so
     * call notifyDataSetChanged afterwards to redraw.
     */
    public void updateData(List<TreeNode<SportItem>> groups, List<SportItem> items) {
        this.items = items;
        this.groups = groups;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return super.getChildId(groupPosition, childPosition);
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // These tags are set in getChildView, so this listener relies on views bound there.
            int groupPosition = (Integer) v.getTag(R.id.key_group);
            int childPosition = (Integer) v.getTag(R.id.key_child);
            selectAllButton.setSelected(items.size() > 0);
            notifyDataSetChanged();
        }
    };


    /**
     * The leading space separates the time from the date label that getChildView prepends.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat(" HH:mm");

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sport_adapter_item, null);
        }

        SportItem item = groups.get(groupPosition).items.get(childPosition);
        TextView timeTV = (TextView) convertView.findViewById(R.id.tv_sport_measuretime);
        TextView tvSteps = (TextView) convertView.findViewById(R.id.tv_sport_time);

        String startTime = item.getStartTime();
        String timeStr = DateUtils2.formatTime(timeFormat, startTime);

        Date date = DateUtils2.parseDate(DateUtils2.getDateFormat(), item.getStartTime());
        String datePrefix = DateUtils.getDateLabel(date, context);
        // The date label comes first, then the time from timeFormat: a record starting at 08:30
        // shows the label followed by " 08:30".
        timeStr = String.format("%s%s", datePrefix, timeStr);
        timeTV.setText(timeStr);

        int exerciseTime = item.getExerciseTime();

        convertView.setTag(R.id.key_group, groupPosition);
        convertView.setTag(R.id.key_child, childPosition);

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The list view's base adapter is notified first, then this adapter's own observers, so
        // both refresh from the same data.
        listView.getBaseAdapter().notifyDataSetChanged();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        listView.getBaseAdapter().notifyDataSetInvalidated();
        super.notifyDataSetInvalidated();
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        View view = super.getGroupView(groupPosition, convertView, parent);
        View layout = DisplayUtils.findView(view, R.id.item_expandable_group_layout);
        // The color literal is applied on every bind because convertView may come back from
        // another group.
        layout.setBackgroundColor(0xFF9FE6F2);
        TextView textview = (TextView) view.findViewById(R.id.item_left);
        view.setClickable(false);
        textview.setTextColor(0xffffffff);
        return view;
    }

}
