/*
 * Shows blood pressure records as child rows under week groups, held as TreeNode entries in the
 * inherited groups list. addRecords puts records into week groups, adding to the last group when a
 * record falls inside its range. getChildItemView inflates or reuses a row, and bindChild fills it
 * from the model. clearItems empties groups without refreshing the view, so a later addRecords
 * call is what triggers notifyDataSetChanged.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.bloodpressure.model.BloodPressureItemModel;
import gz.calrovia.weidong.ui.activity.international.InternationalListAdapter;
import gz.calrovia.weidong.utils.BloodPressureUtil;
import gz.calrovia.weidong.utils.DateUtils2;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * Description : 血压日志
 * </p>
 * @ClassName: gz.calrovia.weidong.ui.activity.bloodpressure.adapter.BloodPressureGroupAdapter.java
 */
public class BloodPressureGroupAdapter extends InternationalListAdapter<BloodPressureItemModel>
{
    public BloodPressureGroupAdapter(Context context, List<TreeNode<BloodPressureItemModel>> dataList)
    {
        super(context, dataList);
    }

    @Override
    public View getChildItemView(int groupPosition, final int childPosition, View convertView, ViewGroup parent)
    {
        // Child rows come from the group's own dataList, so childPosition counts within one week
        // group.
        final BloodPressureItemModel model = this.groups.get(groupPosition).dataList.get(childPosition);
        GroupViewHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.blood_pressure_adapter_item, null);
            holder = new GroupViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.tvDate);
            holder.methodText = (TextView) convertView.findViewById(R.id.tvMethod);
            holder.pressureText = (TextView) convertView.findViewById(R.id.tvPressure);
            holder.heartRateText = (TextView) convertView.findViewById(R.id.tvHeartRate);
            holder.levelText = (TextView) convertView.findViewById(R.id.tvLevel);
            holder.divider = convertView.findViewById(R.id.vLine);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The last child of a group is flagged so its divider is hidden.
        this.bindChild(holder, model, childPosition == this.groups.get(groupPosition).dataList.size() - 1);
        return convertView;
    }

    private void bindChild(GroupViewHolder holder, BloodPressureItemModel model, boolean isLastItem)
    {
        if (model != null && holder != null)
        {
            String date = DateUtils2.formatMonthDayHourMin(model.getMeasurementDate(), this.context);
            String pressure = model.getSystolicPressure() + "/" + model.getDiastolicPressure();
            String heartRate = model.getHeartRate() + "";
            // Source 0 shows the device label, and any other value shows the manual label.
            String method = model.getSource() == 0 ? this.context.getString(R.string.blood_pressure_device) : this.context
                    .getString(R.string.blood_pressure_manual);
            // Level text and its color both come from BloodPressureUtil, keyed by the same level
            // value.
            String level = BloodPressureUtil.getBloodPressureLevelText(this.context, model.getLevel());
            int levelColor = BloodPressureUtil.getBloodPressureLevelColor(this.context, model.getLevel());
            holder.dateText.setText(date);
            holder.methodText.setText(method);
            holder.pressureText.setText(pressure);
            holder.heartRateText.setText(heartRate);
            holder.levelText.setTextColor(levelColor);
            holder.levelText.setText(level);
            if (isLastItem)
            {
                holder.divider.setVisibility(View.GONE);
            }
            else
            {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each record starts from the week containing its measurement date. The last group is reused
     * when the date is inside that group's range; otherwise a new group is made. The group's range
     * is then reset to this record's week.
     */
    public void addRecords(List<BloodPressureItemModel> records)
    {
        for (int i = 0; i < records.size(); i++)
        {
            BloodPressureItemModel r = records.get(i);
            Date weekStart = DateUtils2.getWeekStart(r.getMeasurementDate());
            Date weekEnd = DateUtils2.getWeekEnd(r.getMeasurementDate());
            TreeNode<BloodPressureItemModel> group = null;
            // Letting a record join the previous last group lets a later batch continue the week
            // where an earlier batch ended.
            if (!this.groups.isEmpty())
            {
                group = this.groups.get(this.groups.size() - 1);
                if (!com.calrovia.util.DateUtils.isInDateRange(group.startTime, group.endTime, records.get(i).getMeasurementDate()))
                {
                    group = null;
                }
            }
            if (group == null)
            {
                group = new TreeNode();
                group.dataList = new LinkedList();
            }
            group.dataList.add(r);
            group.setTimeRange(weekStart, weekEnd, null);
            int indexAdd = 0;
            // Pulls every later record in the same week into the group, then jumps i past as many
            // records as it took. The skip by count matches the taken records only when they sit
            // right after i, as in a list sorted by date.
            for (int n = i + 1; n < records.size(); n++)
            {
                BloodPressureItemModel ar = records.get(n);
                if (com.calrovia.util.DateUtils.isInDateRange(weekStart, weekEnd, ar.getMeasurementDate()))
                {
                    indexAdd++;
                    group.dataList.add(ar);
                    if (!group.dataList.contains(ar))
                    {
                        break;
                    }
                }
            }
            i += indexAdd;
            new BloodPressureItemModel();
            // A reused group is already in groups, so only a new one is appended.
            if (!this.groups.contains(group))
            {
                this.groups.add(group);
            }
        }
        // Refreshes the list once, after all records are grouped.
        this.notifyDataSetChanged();
    }

    public void clearItems()
    {
        if (this.groups != null)
        {
            this.groups.clear();
        }
    }

    public static class GroupViewHolder
    {
        public TextView dateText;

        public TextView methodText;

        public TextView pressureText;

        public TextView heartRateText;

        public TextView levelText;

        public View divider;
    }
}
