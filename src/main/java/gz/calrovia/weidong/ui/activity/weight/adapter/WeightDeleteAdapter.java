/*
 * Shows weight records grouped under headers in an expandable list and, in edit mode, lets the
 * user tick records for deletion. Tapping a child row reads the group and child positions that
 * getChildView stored in the row's tags, toggles that record in selectedRecords, updates the
 * select button and redraws. The grouped data lives in the inherited groups. A flat list of all
 * records is used only to cap the selection, so at least one record stays unselected. Refreshes go
 * to the swipe list's own base adapter as well as the parent.
 */
package gz.calrovia.weidong.ui.activity.weight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringUtils;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.adapter.ExpandableRecordAdapter;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.util.ArrayList;
import java.util.List;

public class WeightDeleteAdapter extends ExpandableRecordAdapter<WeightRecord> {
    /**
     * When false, rows hide the check box and are made non-clickable; a change takes effect on the
     * next redraw.
     */
    private boolean editMode = false;
    private SwipeMenuPinnedHeaderListView listView;
    /**
     * Records ticked for deletion; membership is tested with List.contains, so it depends on
     * WeightRecord equality.
     */
    private List<WeightRecord> selectedRecords;
    /**
     * Flat list of all records; only its size is read, to limit how many records can be selected.
     */
    private List<WeightRecord> records;
    private Button selectButton;

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Positions come from the tags getChildView sets on each row, so they match the row as
            // last bound.
            int group = (Integer) v.getTag(R.id.key_group);
            int subposition = (Integer) v.getTag(R.id.key_child);

            ExpandableRecordAdapter.TreeNode<WeightRecord> g = groups.get(group);
            WeightRecord target = g.items.get(subposition);
            toggleSelection(target);
            // The button is marked selected while at least one record is ticked, and this also
            // runs after a refused toggle.
            selectButton.setSelected(selectedRecords.size() > 0);
            notifyDataSetChanged();
        }
    };

    public WeightDeleteAdapter(Context context, List<ExpandableRecordAdapter.TreeNode<WeightRecord>> data, SwipeMenuPinnedHeaderListView svListView, Button selectButton, List<WeightRecord> allData) {
        super(context, data);
        this.listView = svListView;
        selectedRecords = new ArrayList<>();
        this.records = allData;
        this.selectButton = selectButton;
    }

    /**
     * Returns the field itself rather than a copy, so changes made by the caller alter the
     * adapter's selection.
     */
    public List<WeightRecord> getSelectedRecords() {
        return selectedRecords;
    }

    /**
     * Replaces both lists without clearing the selection or notifying the list; a separate
     * notifyDataSetChanged call redraws the rows.
     */
    public void setData(List<ExpandableRecordAdapter.TreeNode<WeightRecord>> data, List<WeightRecord> allData) {
        this.records = allData;
        this.groups = data;
    }

    public void setEditMode(boolean mode) {
        this.editMode = mode;
    }

    public void clearSelection() {
        if (selectedRecords != null) {
            selectedRecords.clear();
        } else {
            selectedRecords = new ArrayList<>();
        }
    }

    /**
     * Returns true only when the record was added. Adding is refused with a toast when it would
     * select every record: with 5 records and 4 already ticked, ticking the fifth leaves the
     * selection at 4 and returns false.
     */
    public boolean toggleSelection(WeightRecord record) {
        if(this.selectedRecords.contains(record)) {
            selectedRecords.remove(record);
            return false;
        } else {
            if(selectedRecords.size() == records.size() - 1) {
                ToastUtils.show(R.string.weight_list_no_data_tips);
                return false;
            }
            selectedRecords.add(record);
            return true;
        }
    }

    @Override
    public View getChildView(int groupPosition, int subposition, View convertView, ViewGroup parent) {

        // Rows are recycled, so every view state below is set on each bind rather than only when
        // the row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.weight_item_delete, null);
        }

        /*check status*/
        TextView tvWeight = (TextView) convertView.findViewById(R.id.weight_tv_item_weight);
        TextView tvFat = (TextView) convertView.findViewById(R.id.weight_tv_item_fat);
        TextView tvTime = (TextView) convertView.findViewById(R.id.weight_tv_time);
        ImageView checkBox = (ImageView) convertView.findViewById(R.id.weight_edit_cb);

        checkBox.setSelected(false);


        // Only edit mode attaches the toggle listener; outside it the row is made non-clickable.
        if (editMode) {
            checkBox.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(clickListener);
            convertView.setClickable(true);
        }   else {
            checkBox.setVisibility(View.GONE);
            convertView.setClickable(false);
        }

        TreeNode<WeightRecord> g = groups.get(groupPosition);
        WeightRecord target = g.items.get(subposition);

        String content = "";
        if (selectedRecords.contains(target)) {
            checkBox.setSelected(true);
        }   else {
            checkBox.setSelected(false);
        }

        //display weight
        double weight = target.getWeight().doubleValue();
        content = StringUtils.formatOneDecimal(weight) + UnitUtil.WeightUnit.KG.getUnit();
        // The kg text is built first and is replaced when the user's unit is LB, converting with
        // the record's device id.
        if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
            double weightLB = UnitUtil.toWeightInUnit(target.getWeight().doubleValue(), target.getDeviceId());
            content = StringUtils.formatOneDecimal(weightLB) + UnitUtil.WeightUnit.LB.getUnit();
        }
        tvWeight.setText(content);

        //display fat
        Double fat = target.getPbf();
        // Body fat is shown only when present and positive; otherwise the view is hidden so a
        // recycled row does not keep an old value.
        if (fat != null && fat > 0) {
            content = StringUtils.formatOneDecimal(fat) + "%";
            tvFat.setText(content);
            tvFat.setVisibility(View.VISIBLE);
        } else {
            tvFat.setVisibility(View.GONE);
        }
        //display time

        content = DateUtils2.formatDate(DateUtils2.getDateFormat(), target.getMeasurementDate());
        tvTime.setText(content);

        // These tags are what clickListener reads back to find the record for a tapped row.
        convertView.setTag(R.id.key_group, groupPosition);
        convertView.setTag(R.id.key_child, subposition);
        return convertView;
    }

    /**
     * Each of these hooks returns null for every record; getChildView builds its row text itself
     * and does not call them.
     */
    @Override
    public String getUnitSecond(WeightRecord record) {
        return null;
    }

    @Override
    public String getRightSecond(WeightRecord record) {
        return null;
    }

    @Override
    public String getRightUnit(WeightRecord record) {
        return null;
    }

    @Override
    public String getDate(WeightRecord record) {
        return null;
    }

    @Override
    public String getRight(WeightRecord record) {
        return null;
    }

    /**
     * Forwards the change to the swipe list's base adapter before the parent notifies its own
     * observers, so both redraw.
     */
    @Override
    public void notifyDataSetChanged() {
        listView.getBaseAdapter().notifyDataSetChanged();
        super.notifyDataSetChanged();
    }

    /**
     * Same forwarding as notifyDataSetChanged, for invalidation.
     */
    @Override
    public void notifyDataSetInvalidated() {
        listView.getBaseAdapter().notifyDataSetInvalidated();
        super.notifyDataSetInvalidated();
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        // Reuses the parent's header view and only restyles it: fully opaque background colour,
        // white left text, and not clickable.
        View vitem = super.getGroupView(groupPosition, convertView, parent);
        View viewTop = DisplayUtils.getViewById(vitem, R.id.item_expandable_group_layout);
        viewTop.setBackgroundColor(0xFF9FE6F2);
        TextView tvLeft = (TextView) vitem.findViewById(R.id.item_left);
        vitem.setClickable(false);
        tvLeft.setTextColor(0xFFFFFFFF);
        return vitem;
    }
}
