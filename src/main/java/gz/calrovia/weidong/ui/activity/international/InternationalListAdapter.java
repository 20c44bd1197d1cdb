/*
 * Base adapter for lists grouped into TreeNode sections. Each group supplies a pinned header with
 * left and right labels, and its dataList supplies the child rows, which subclasses such as
 * HeartRateAdapter render. Counts and children are read straight from groups, so setGroups
 * replaces the list and calls notifyDataSetChanged to redraw. TreeNode's setTimeRange and
 * setDateRange fill the start and end dates and the header labels.
 */
package gz.calrovia.weidong.ui.activity.international;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.DateUtils;
import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public abstract class InternationalListAdapter<T> extends PinnedHeaderAdapter {
    public Context context;

    /**
     * The list is public. Changing it directly does not redraw the view; setGroups does.
     */
    public List<TreeNode<T>> groups;
    /**
     * Stored through setListView, which BaseInternationModuleActivity.setupListView calls before
     * attaching the adapter.
     */
    private SwipeMenuPinnedHeaderListView listView;

    public InternationalListAdapter(Context context, List<TreeNode<T>> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * 设置groups
     *
     * @param groups
     */
    public void setGroups(List<TreeNode<T>> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).dataList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports ID 0, so IDs do not tell rows apart.
        return 0;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).dataList.size();
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        // A recycled header view is reused, and only its two labels are rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_module_expandable_group, null);
        }

        TextView leftView = (TextView) convertView.findViewById(R.id.item_left);

        TextView rightView = (TextView) convertView.findViewById(R.id.item_right);
        // The labels are stored on the node, not recomputed. A node never given a time or date
        // range shows null text.
        TreeNode<T> treeNode = groups.get(groupPosition);
        // 根据treeNode获取时间范围
        String left = treeNode.leftString;
        String right = treeNode.rightString;

        leftView.setText(left);
        rightView.setText(right);
        return convertView;
    }

    public List<TreeNode<T>> getGroups() {
        return groups;
    }


    public void setListView(SwipeMenuPinnedHeaderListView listView) {
        this.listView = listView;
    }

    /**
     * 内部类，分组数据
     *
     * @param <T> 子项数据类型
     */
    public static class TreeNode<T> {

        /**
         * 开始时间
         */
        public Date startTime;
        /**
         * 结束时间
         */
        public Date endTime;
        /**
         * 标题栏左侧字符串
         */
        public String leftString;
        /**
         * 标题栏右侧字符串
         */
        public String rightString;
        /**
         * 合计数值
         */
        public double totalValue;

        /**
         * 孩子节点数据
         */
        public List<T> dataList;

        @Override
        public String toString() {
            // dataList's size is read directly, so dataList must be set before this is called.
            return "TreeNode{" + "startTime=" + DateUtils.formatDate(startTime) + ", endTime=" + DateUtils.formatDate(endTime)
                    + ", leftString='" + leftString + '\'' + ", rightString='" + rightString + '\'' + ", datalist大小="
                    + dataList.size() + ", datalist=" + dataList + '}';
        }

        /**
         * @param start 开始时间
         * @param end   结束时间
         */
        public void setTimeRange(Date start, Date end, String rightString) {
            // Stores both dates and the right label, then derives leftString from where today
            // falls.
            this.startTime = start;
            this.endTime = end;
            this.rightString = rightString;
            // A range of one day (the sleep list's groups) reads as its date. If today falls inside
            // a longer range, the header reads "this week" instead of start - end. The rightString
            // parameter becomes the header's right label.
            if (DateUtils2.isSameDay(start, end)) {
                // Uses the platform's medium date style in the current locale.
                leftString = DateFormat.getDateInstance(DateFormat.MEDIUM).format(start);
            }
            else if (DateUtils.isBetween(start, end, new Date())) {
                leftString = ApplicationHolder.getApplication().getString(R.string.common_this_week);
            }
            else {
                leftString = gz.calrovia.weidong.utils.DateUtils2.formatDateOrToday(start, CalroviaApplication
                        .getInstance()) + " - " + gz.calrovia.weidong.utils.DateUtils2.formatDateOrToday(end, CalroviaApplication.getInstance());
            }
        }

        /**
         * @param start 开始时间
         * @param end   结束时间
         */
        public void setDateRange(Date start, Date end) {
            this.startTime = start;
            this.endTime = end;
            // Only leftString is derived here. rightString and totalValue keep whatever they held.
            leftString = gz.calrovia.weidong.utils.DateUtils2.formatDateOrToday(start, CalroviaApplication.getInstance());
        }

    }

}
