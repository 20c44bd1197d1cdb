/*
 * Renders blood glucose rows in an expandable list, one group per calendar day, each headed by the
 * group's left and right strings. setItems appends rows to the shared groups list, merges them
 * into the last group when they fall on the same day, then notifies the list. Child views reuse a
 * ViewHolder and read the fields the activity packed into MeasureRecord: weight as the glucose
 * value, state as the meal period and data source as the level.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.measurement.MeasureRecord;
import gz.calrovia.weidong.ui.activity.international.InternationalListAdapter;
import gz.calrovia.weidong.utils.BloodSugarUtil;
import gz.calrovia.weidong.utils.DateUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class BloodSugarAdapter extends InternationalListAdapter<MeasureRecord>
{

    public BloodSugarAdapter(Context context, List<TreeNode<MeasureRecord>> data)
    {
        super(context, data);
    }

    /**
     * Group headers show the node's leftString and rightString as stored; this method does no
     * formatting of its own.
     */
    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_module_expandable_group, null);
        }

        TextView leftView = (TextView) convertView.findViewById(R.id.item_left);
        TextView rightView = (TextView) convertView.findViewById(R.id.item_right);
        TreeNode<MeasureRecord> node = groups.get(groupPosition);
        String leftText = node.leftString;
        String rightText = node.rightString;
        leftView.setText(leftText);
        rightView.setText(rightText);
        return convertView;
    }

    /**
     * Rows are recycled through the ViewHolder kept in the view's tag; the divider under a row is
     * hidden only for the last row of its day group.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent)
    {
        MeasureRecord item = groups.get(groupPosition).dataList.get(childPosition);
        ViewHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.blood_glucose_adapter_item, null);
            holder = new ViewHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.tvDate);
            holder.mealView = (TextView) convertView.findViewById(R.id.tvMealPeroid);
            holder.glucoseView = (TextView) convertView.findViewById(R.id.tvGlucoseConcentration);
            holder.levelView = (TextView) convertView.findViewById(R.id.tvLevel);
            holder.lineView = convertView.findViewById(R.id.vLine);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        boolean isLast = childPosition == groups.get(groupPosition).dataList.size() - 1;
        bindItem(holder, item, isLast);
        return convertView;
    }

    /**
     * A null item or holder leaves the row untouched. The meal text comes from state, the level
     * colour and text from data source, and the glucose value is printed through string
     * concatenation of the stored value.
     */
    private void bindItem(ViewHolder holder, MeasureRecord item, boolean isLast)
    {
        if (item == null || holder == null)
        {
            return;
        }

        String date = DateUtils.formatHourMin(item.getMeasureTime(), context);
        int state = item.getState();
        holder.dateView.setText(date);
        holder.mealView.setText(BloodSugarUtil.getMealTypeText(context, state));
        holder.glucoseView.setText(item.getWeight()+"");
        holder.levelView.setTextColor(BloodSugarUtil.getBloodSugarLevelColor(context, item.getDataSource()));
        holder.levelView.setText(BloodSugarUtil.getBloodSugarLevelText(context, item.getDataSource()));
        if (isLast)
        {
            holder.lineView.setVisibility(View.GONE);
        }
        else
        {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Groups the given rows by day after the existing groups. For row i, the last group is reused
     * when the row's time falls within that group's range; otherwise a new group is made. The
     * inner loop then pulls in every later row of the same day, and i skips that many rows, which
     * lands on the next day when same-day rows sit together. Example: rows A and B on day 1 and C
     * on day 2 give group 1 with A and B, then C starts group 2.
     */
    public void setItems(List<MeasureRecord> items)
    {
        for (int i = 0; i < items.size(); i++)
        {
            MeasureRecord item = items.get(i);
            //当天0点
            Date startDate = DateUtils2.getDayStart(item.getMeasureTime());
            //次日0点
            Date endDate = DateUtils2.getDayEnd(item.getMeasureTime());
            TreeNode<MeasureRecord> g = null;
            if (!groups.isEmpty())
            {
                g = groups.get(groups.size() - 1);
                if (!com.calrovia.util.DateUtils2.isBetween(g.startTime, g.endTime, items.get(i).getMeasureTime()))
                {
                    g = null;
                }
            }

            if (g == null)
            {
                g = new TreeNode<>();
                g.dataList = new LinkedList<>();
            }
            g.dataList.add(item);

            // Sets the range from the current row's day start and end; later rows and later pages
            // are tested against this range.
            g.setDateRange(startDate, endDate);

            int index = 0;
            for (int j = i + 1; j < items.size(); j++)
            {
                MeasureRecord meRecord = items.get(j);
                if (com.calrovia.util.DateUtils2.isBetween(startDate, endDate, meRecord.getMeasureTime()))
                {
                    index++;
                    g.dataList.add(meRecord);
                    if (!g.dataList.contains(meRecord)) break;
                }
            }
            i += index;

            // A reused last group is already in the list, so only a new group is added.
            if (!groups.contains(g))
            {
                groups.add(g);
            }
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder
    {
        public TextView dateView, mealView, glucoseView, levelView;
        public View lineView;
    }

    /**
     * Empties the groups without notifying the list; the activity follows this with setItems,
     * which does notify.
     */
    public void clear()
    {
        if (groups != null)
            groups.clear();
    }
}
