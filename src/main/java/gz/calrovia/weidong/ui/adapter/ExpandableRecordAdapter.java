/*
 * Abstract base for grouped record lists with pinned headers. Each TreeNode group holds its items
 * and the left and right header texts. Child rows take their strings from overridable getters that
 * return "" by default. Subclasses override those getters and onBindChild. groupPosition and
 * childPosition are set just before onBindChild runs so the hook can read them. TreeNode.setRange
 * builds a group's left label as "this week", "last week" or a start-end date range.
 */
package gz.calrovia.weidong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class ExpandableRecordAdapter<T> extends PinnedHeaderAdapter{

    public Context context;
    public List<TreeNode<T>> groups;
    /**
     * When nonzero, only the date, right text and divider are bound, so a custom layout must still
     * contain item_date, item_right and divider_line.
     */
    private int childLayoutRes =0;//子项资源文件，如不传，默认为item_module_expandable_child

    public ExpandableRecordAdapter(Context context, List<TreeNode<T>> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setGroups(List<TreeNode<T>> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are not served here; getChildView reads groups directly.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group's items list must be non-null, or this call fails.
        return groups.get(groupPosition).items.size();
    }

    /**
     * Positions of the child being bound, valid only during the onBindChild call.
     */
    protected int groupPosition;
    protected int childPosition;

    //当字item类型发生改变时，可以通过groupPosition和childPosition获取相应的item的对象
    public void onBindChild(View convertView,T t){

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            //子项默认layout
            if(childLayoutRes==0){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_module_expandable_child, null);
            }else{
                convertView = LayoutInflater.from(context).inflate(childLayoutRes, null);
            }

        }
        TreeNode<T> treeNode = groups.get(groupPosition);

        TextView item_right_second=null,item_right_unit=null,item_right_unit_second=null,item_time=null;
        // The unit, second-value and time fields are looked up and filled only for the default
        // layout.
        if(childLayoutRes==0){
            item_right_second= (TextView) DisplayUtils.findView(convertView, R.id.item_right_second);
            item_right_unit=(TextView) DisplayUtils.findView(convertView, R.id.item_right_unit);
            item_right_unit_second=(TextView) DisplayUtils.findView(convertView,R.id.item_right_unit_second);
            item_time=(TextView) DisplayUtils.findView(convertView,R.id.item_time);
            item_right_second.setText(getRightSecond(treeNode.items.get(childPosition)));
            item_right_unit.setText(getRightUnit(treeNode.items.get(childPosition)));
            item_right_unit_second.setText(getUnitSecond(treeNode.items.get(childPosition)));
            item_time.setText(getTime(treeNode.items.get(childPosition)));
        }
        TextView item_date=(TextView) DisplayUtils.findView(convertView,R.id.item_date);
        TextView item_right=(TextView) DisplayUtils.findView(convertView,R.id.item_right);
        View divideLine = DisplayUtils.findView(convertView, R.id.divider_line);
        // The last child of a group hides its divider. INVISIBLE keeps the divider's space so rows
        // keep the same height.
        if (childPosition == getChildrenCount(groupPosition)-1 ) {
            divideLine.setVisibility(View.INVISIBLE);
        }else{
            divideLine.setVisibility(View.VISIBLE);
        }
        this.groupPosition=groupPosition;
        this.childPosition=childPosition;
        // Runs before the date and right text are set, so anything the hook writes into item_date
        // or item_right is overwritten below.
        onBindChild(convertView,treeNode.items.get(childPosition));
        item_date.setText(getDate(treeNode.items.get(childPosition)));
        // False hides the date but keeps its space in the row.
        if(showTime){
            item_date.setVisibility(View.VISIBLE);
        }else{
            item_date.setVisibility(View.INVISIBLE);
        }
        item_right.setText(getRight(treeNode.items.get(childPosition)));

        return convertView;
    }

    /**
     * Package-private flag read by getChildView, true by default.
     */
    boolean showTime=true;



    @Override
    public View getGroupView(int groupPosition, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_module_expandable_group, null);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.item_left);
        // 设置标题的右边的日期
        TextView tv_title_right = (TextView) convertView.findViewById(R.id.item_right);
        // Header text comes from the group's node, which setRange normally fills.
        TreeNode<T> treeNode = groups.get(groupPosition);
        String leftString = treeNode.leftText;
        String rightString = treeNode.rightText;
        tv_title.setText(leftString);
        tv_title_right.setText(rightString);
        return convertView;
    }


    /**
     * Default text hooks all return "", so each field stays blank unless a subclass overrides its
     * getter.
     */
    public String getTime(T t){
        return "";
    }

    public String getUnitSecond(T t){
        return "";
    }

    // 设置子view的右侧的第二位数据
    public String getRightSecond(T t){
        return "";
    }

    //单位显示在第二个textView中
    public String getRightUnit(T t){
        return "";
    }

    //显示的日期
    public String getDate(T t){
        return "";
    }

    public String getRight(T t){
        return "";
    }

    /**
     * One group: its records, its time range, and the texts for its header row.
     */
    public static class TreeNode<T>{
        public List<T> items;//特定的一组数据
        public Date startTime;
        public Date endTime;
        public double sum;//该组所有数据的累加值

        public String leftText;
        public String rightText;
        @Override
        public String toString() {
            return "TreeNode{" +
                    "startTime=" + DateUtils2.formatDateTime(startTime) +
                    ", endTime=" + DateUtils2.formatDateTime(endTime) +
                    ", leftString='" + leftText + '\'' +
                    ", rightString='" + rightText + '\'' +
                    ", datalist大小=" + items.size() +
                    ", datalist=" + items +
                    '}';
        }
        /**
         * Stores the range and right text, then picks the left label. If now lies in the range,
         * the label is "this week". If the moment seven days ago lies in it, the label is "last
         * week". Otherwise both ends are formatted and joined with "-". Example: a range covering
         * the previous week misses now but contains now minus 7 days, so it gets "last week".
         */
        public void setRange(Date startTime, Date endTime,String rightText){
            this.startTime=startTime;
            this.endTime=endTime;
            this.rightText=rightText;
            if (DateUtils2.isInRange(startTime, endTime, new Date())) { // 判断是否是本周
                leftText = ApplicationHolder.getApplication().getString(R.string.common_this_week); // 本周
            } else {
                Calendar calendar = Calendar.getInstance();
                // Moves the current moment back 7 days to test whether the range is last week.
                calendar.add(Calendar.DAY_OF_YEAR, -7);
                if (DateUtils2.isInRange(startTime, endTime,calendar.getTime())) { // 在判断是否是上周
                    leftText =ApplicationHolder.getApplication().getString(R.string.common_last_week); // 上周
                } else {
                    String startTimeText = gz.calrovia.weidong.utils.DateUtils.formatDateOrToday(startTime,CalroviaApplication.getInstance());
                    String endTimeText = gz.calrovia.weidong.utils.DateUtils.formatDateOrToday(endTime,CalroviaApplication.getInstance());
                    leftText = startTimeText + "-" + endTimeText;
                }
            }
        }
    }
}
