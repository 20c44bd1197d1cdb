/*
 * Groups weight-history items into week buckets for an expandable list and binds each child row as
 * either a measurement or a reached target. addRecords walks the incoming list, appending each
 * item to the last group when its date falls inside that group's week and otherwise starting a new
 * group. It also pulls in later items of the same week, stores the group's average weight text and
 * sorts the group. getChildView reuses rows through ViewHolder, records the current positions in
 * fields, and dispatches on item type 1 or 2 to bindWeightData or bindTargetData. The list given
 * to the constructor is kept as groupList and also passed to the parent constructor, and
 * addRecords appends to it.
 */
package gz.calrovia.weidong.ui.activity.weight.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.util.StringUtils;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.weight.database.module.WeightAllRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightTargetRecord;
import gz.calrovia.weidong.ui.activity.international.InternationalListAdapter;
import gz.calrovia.weidong.ui.comparator.WeightAllRecordComparator;
import gz.calrovia.weidong.ui.view.NumberTextView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DateUtils2;
import gz.calrovia.weidong.utils.FormatUtil;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class WeightHistoryAdapter<T> extends InternationalListAdapter<WeightAllRecord> {
    /**
     * Week groups in display order; the same list object that was given to the constructor.
     */
    private List<TreeNode<WeightAllRecord>> groupList;

    /**
     * Caches one child row's views so a recycled row skips lookups; it is stored as the row's tag.
     */
    public static class ViewHolder {
        /**
         * 视图文件中id为item_ly_weight_data的RelativeLayout
         */
        private RelativeLayout dataLayout;
        /**
         * 视图文件中id为item_ly_weight_target的RelativeLayout
         */
        private RelativeLayout targetLayout;
        /**
         * 视图文件中id为item_tv_weight的NumberTextView
         */
        private NumberTextView weightText;
        /**
         * 视图文件中id为item_tv_weight_unit的NumberTextView
         */
        private NumberTextView weightUnitText;
        /**
         * 视图文件中id为item_tv_weight_fat的NumberTextView
         */
        private NumberTextView fatText;
        /**
         * 视图文件中id为item_tv_weight_fat_unit的NumberTextView
         */
        private NumberTextView fatUnitText;
        /**
         * 视图文件中id为item_date的TextView
         */
        private TextView dateText;
        /**
         * 视图文件中id为item_tv_mood的TextView
         */
        private TextView moodText;
        /**
         * 视图文件中id为item_iv_mood的ImageView
         */
        private ImageView moodImage;
        /**
         * 视图文件中id为item_tv_date_target的TextView
         */
        private TextView dateTargetText;
        /**
         * 视图文件中id为item_tv_tip_target的TextView
         */
        private TextView tipTargetText;
        /**
         * 视图文件中id为divider_line的View
         */
        public View dividerLine;
        /**
         * 视图文件中id为item_hand的TextView
         */
        private TextView handText;
    }

    /**
     * End time of the last bound target row, set in bindTargetData and read while formatting that
     * row's date.
     */
    private Date endDate;
    /**
     * Target summary text. Each bindTargetData call resets it to its prefix before appending the
     * goal wording.
     */
    private String resultText;
    /**
     * Positions of the row being bound, set by getChildView so bindMoodVisibility can tell the
     * first group.
     */
    private int groupPosition;
    private int childPosition;

    private Context mContext;

    public WeightHistoryAdapter(Context context, List<TreeNode<WeightAllRecord>> groups) {
        super(context, groups);
        this.groupList=groups;
        this.mContext=context;
    }

    /**
     * Each item's week is taken from its measurement date. The last existing group is reused only
     * when the item falls in its range; otherwise a new group is created. The average is
     * recomputed over all items in the group.
     */
    public void addRecords( final List<WeightAllRecord> recordList) {
        for (int i = 0; i < recordList.size(); i++) {
            WeightAllRecord record  = recordList.get(i);

            // Week start and end bound the group this item belongs to and the later items pulled
            // into it.
            Date startDate = DateUtils2.getWeekStart(record.getMeasurementDate_Date());
            Date endDate = DateUtils2.getWeekEnd(record.getMeasurementDate_Date());

            TreeNode<WeightAllRecord> node = null;
            if (!groupList.isEmpty()) {
                node = groupList.get(groupList.size() - 1);

                boolean inRange = com.calrovia.util.DateUtils2.isInRange(node.startTime, node.endTime, recordList.get(i).getMeasurementDate_Date());

                if (!inRange) {
                    node = null;
                }
            }

            if (node == null) {
                node = new TreeNode<>();
                node.dataList = new LinkedList<WeightAllRecord>();
            }

            // The sum starts from the weights already in a reused group, so the average covers the
            // whole week.
            double totalWeight = 0;
            if (!node.dataList.isEmpty()) {
                for (int j = 0; j < node.dataList.size(); j++) {
                    WeightAllRecord item = node.dataList.get(j);
                    totalWeight += item.getWeightRecord().getWeight();
                }
            }

            node.dataList.add(record);
            // Sets the group's range to this item's week, which the next iteration's range check
            // uses.
            node.setTimeRange(startDate, endDate, null);
            totalWeight += record.getWeightRecord().getWeight();

            int realCount = 0;
            // Scans every later item and adds those in the same week; realCount then advances i
            // past them. Each item read here and above is dereferenced through
            // getWeightRecord().getWeight(), so each needs a weight record.
            for (int j = i + 1; j < recordList.size(); j++) {
                WeightAllRecord record2=recordList.get(j);
                if (com.calrovia.util.DateUtils2.isInRange(startDate, endDate, record2.getMeasurementDate_Date())) {
                    realCount++;
                    totalWeight += record2.getWeightRecord().getWeight();
                    node.dataList.add(record2);
                    if (!node.dataList.contains(record2)) {
                        break;
                    }
                }
            }


            // Average over all items in the group, e.g. 60.0 kept, 61.0 added and 62.0 pulled in
            // gives 183.0 / 3 = 61.0. In pounds the same kg average is converted with kgToLbs
            // before formatting.
            double avgValue = totalWeight / (node.dataList.size());
            node.totalValue = avgValue;
            String rightString = String.format(mContext.getString(R.string.weight_format_avg),
                    StringUtils.formatOneDecimal(avgValue));
            if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
                rightString = String.format(mContext.getString(R.string.weight_format_avg_lb), StringUtils.formatOneDecimal(UnitUtil.kgToLbs(avgValue)));
            }
            node.rightString=rightString;


            // Skips the items pulled in above so they are not grouped twice.
            i=i+realCount;

            WeightAllRecordComparator c = new WeightAllRecordComparator();
            // Sorting after every addition means the order within a group comes from
            // WeightAllRecordComparator, not from input order.
            Collections.sort(node.dataList, c);

            // A reused group is already in the list; only new groups are appended.
            if (!groupList.contains(node)) {
                groupList.add(node);
            }
        }


        // A single refresh once all items are placed.
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        WeightAllRecord groupItem = groupList.get(groupPosition).dataList.get(childPosition);
        WeightRecord record = groupItem.getWeightRecord();
        WeightMoodRecord moodRecord = groupItem.getWeightMoodRecord();
        WeightTargetRecord record2 = groupItem.getWeightTargetRecord();
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the inflater does not apply the root's layout
            // attributes.
            convertView = LayoutInflater.from(mContext).inflate(gz.calrovia.weidong.R.layout.item_weight_child,
                    null);
            holder = new ViewHolder();
            holder.dataLayout = (RelativeLayout) DisplayUtils.findView(convertView,gz.calrovia.weidong.R.id.item_ly_weight_data);
            holder.targetLayout = (RelativeLayout) DisplayUtils.findView(convertView,gz.calrovia.weidong.R.id.item_ly_weight_target);
            holder.weightText = (NumberTextView) DisplayUtils.findView(convertView,gz.calrovia.weidong.R.id.item_tv_weight);
            holder.weightUnitText = (NumberTextView) DisplayUtils.findView(convertView,gz.calrovia.weidong.R.id.item_tv_weight_unit);
            holder.fatText = (NumberTextView) DisplayUtils.findView(convertView,gz.calrovia.weidong.R.id.item_tv_weight_fat);
            holder.fatUnitText = (NumberTextView) DisplayUtils.findView(convertView,gz.calrovia.weidong.R.id.item_tv_weight_fat_unit);
            holder.dateText = (TextView) DisplayUtils.getView(convertView,gz.calrovia.weidong.R.id.item_date);
            holder.dividerLine = DisplayUtils.findView(convertView, gz.calrovia.weidong.R.id.divider_line);
            holder.moodText = (TextView) DisplayUtils.getView(convertView,gz.calrovia.weidong.R.id.item_tv_mood);
            holder.moodImage = (ImageView) DisplayUtils.getView(convertView,gz.calrovia.weidong.R.id.item_iv_mood);
            holder.dateTargetText = (TextView) DisplayUtils.getView(convertView,gz.calrovia.weidong.R.id.item_tv_date_target);
            holder.tipTargetText = (TextView) DisplayUtils.getView(convertView,gz.calrovia.weidong.R.id.item_tv_tip_target);
            // 拿手秤
            holder.handText = (TextView) DisplayUtils.getView(convertView, gz.calrovia.weidong.R.id.item_hand);
            convertView.setTag(holder);
        } else {
            holder = ((ViewHolder) convertView.getTag());
        }
        // Stored before binding because bindMoodVisibility reads groupPosition from this field.
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        // Type 1 is a measurement and type 2 a target; any other type gets only the unit label.
        if (groupItem != null && (groupItem.getType() == 1)) {
            bindWeightData(holder, groupItem, record, moodRecord, childPosition);
        } else if (groupItem != null && groupItem.getType() == 2) {
            bindTargetData(holder, record2);
        }
        holder.weightUnitText.setText(UnitUtil.getWeightUnit().getUnit());
        return convertView;
    }

    private void bindWeightData(ViewHolder holder, WeightAllRecord groupItem, WeightRecord weightRecord, WeightMoodRecord moodRecord, int position) {
        Log.i("WeightAdapter", "setWeightDate2UI position: " + position);
        Date measureDate = com.calrovia.util.DateUtils2.parseDate(groupItem.getMeasurementDate());
        // Day text plus an HH:mm:ss clock from the string resource format.
        String dateString = DateUtils.formatDayText(measureDate, this.context)
                + " " + com.calrovia.util.DateUtils2.format(mContext.getString(R.string.str_timeformat_string_HHmmss), measureDate);

        // Locale.ENGLISH keeps a dot as the decimal separator, so Double.parseDouble below can
        // read the text back.
        String weight = String.format(Locale.ENGLISH, "%.1f", weightRecord.getWeight());
        if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {

            weight = String.format(Locale.ENGLISH, "%.1f", UnitUtil.toWeightInUnit(weightRecord.getWeight(),
                    weightRecord.getDeviceId()));
        }
        if (!StringUtils.isEmpty(weight)){
            holder.weightText.setText(StringUtils.formatOneDecimal(Double.parseDouble(weight)));
        }

        holder.dateText.setText(dateString);

        // The mood image shows only when the mood record has image text, loading with a
        // placeholder drawable.
        if (moodRecord != null && !StringUtils.isEmpty(moodRecord.getImages())) {
            ImageLoadUtils.displayImageWithPlaceholder(moodRecord.getImages(), holder.moodImage, R.drawable.shape_weight_mood);
            holder.moodImage.setVisibility(View.VISIBLE);
        } else {
            holder.moodImage.setVisibility(View.GONE);
        }
        // The mood hint is considered only when there is no mood record, or the record has neither
        // images nor mood text; bindMoodVisibility then decides. Any mood content hides it.
        if(moodRecord!=null){
            if (StringUtils.isEmpty(moodRecord.getImages())&&StringUtils.isEmpty(moodRecord.getMood())){
                holder.moodText.setVisibility(View.VISIBLE);
                bindMoodVisibility(holder,position);
            }else {
                holder.moodText.setVisibility(View.GONE);
            }
        }else {
            bindMoodVisibility(holder,position);

        }
        //如果有拿手
        if (weightRecord == null || StringUtils.isEmpty(weightRecord.getDeviceId())) {
            holder.handText.setVisibility(View.VISIBLE);
            holder.fatText.setVisibility(View.GONE);
            holder.fatUnitText.setVisibility(View.GONE);
        } else {
            holder.handText.setVisibility(View.GONE);
            //否则显示体脂率
            boolean show50k = weightRecord.getResistance50k() != null && weightRecord.getResistance50k() > 0;
            if (show50k) {
                String fat = FormatUtil.formatDecimal(weightRecord.getPbf());

                if (!StringUtils.isEmpty(fat)){
                    holder.fatText.setText(StringUtils.formatOneDecimal(Double.parseDouble(fat)));
                }
                holder.fatUnitText.setVisibility(View.VISIBLE);
                holder.fatText.setVisibility(View.VISIBLE);
            } else {
                holder.fatText.setVisibility(View.GONE);
                holder.fatUnitText.setVisibility(View.GONE);
            }
        }
        // Measurement rows show the data block and hide the target block, the reverse of
        // bindTargetData.
        holder.dataLayout.setVisibility(View.VISIBLE);
        holder.targetLayout.setVisibility(View.GONE);
    }

    /**
     * The mood hint shows only on the first child of the first group, and only when that child is
     * a measurement. All other rows hide it, which matters because their views are recycled.
     */
    private void bindMoodVisibility(ViewHolder holder,int position) {
        if (groupPosition == 0 && position == 0) {
            if (getChild(0, 0) != null && ((WeightAllRecord) getChild(0, 0)).getType() == 1) {
                holder.moodText.setVisibility(View.VISIBLE);
            } else {
                holder.moodText.setVisibility(View.GONE);
            }
        } else {
            holder.moodText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a target row: the end-date line and a summary of the weight changed and the time
     * taken.
     */
    private void bindTargetData(ViewHolder holder, WeightTargetRecord model) {
        holder.dividerLine.setVisibility(View.VISIBLE);
        // getEnd is read here only when the target has an end time.
        if (model != null && model.getEnd() != null) {
            this.endDate = new Date(model.getEnd().longValue());
        }
        resultText = "太棒了！成功";
        // Default duration text, used when created or end is missing.
        String result = "耗时";
        if (model != null && model.getEnd() != null && model.getCreated() != null) {
            // valueArr[0] is read as a day count and split into 30-day months, e.g. 75 days gives
            // 2 months and 15 days. Under 30 days the text is the day count after the duration
            // prefix.
            long[] valueArr = DateUtils.getDateDiff(new Date(model.getCreated().longValue()), new Date(model.getEnd()
                    .longValue()));
            if (valueArr[0] >= 30L) {
                int num = 0;
                while (valueArr[0] >= 30L) {
                    num++;
                    valueArr[0] = (valueArr[0] - 30L);
                }
                result = num + "个月" + valueArr[0] + "天！";
            } else {
                result = "耗时" + valueArr[0] + "天！";
            }
            String dateString = DateUtils.formatDateOrToday(this.endDate)
                    + " " + com.calrovia.util.DateUtils2.format(mContext.getString(R.string.str_timeformat_string_HHmmss), this.endDate);
            holder.dateTargetText.setText(dateString);
        }

        // Sets the date line whenever an end time exists, including when created is null and the
        // block above was skipped.
        if (model != null && model.getEnd() != null) {
            String dateString = DateUtils.formatDateOrToday(this.endDate)
                    + " " + com.calrovia.util.DateUtils2.format(mContext.getString(R.string.str_timeformat_string_HHmmss), this.endDate);
            holder.dateTargetText.setText(dateString);
        }
        // Goal 1 appends the gain wording and goal 2 the loss wording, converting the change to
        // pounds when that unit is active. getGoal must be non-null whenever changed is set. Any
        // other goal leaves only the prefix.
        if (model != null && model.getChanged() != null) {
            if (model.getGoal().intValue() == 1) {
                if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
                    resultText += "增重" + StringUtils.formatOneDecimal(UnitUtil.kgToLbs(model.getChanged().doubleValue())) + "lb，" + result;
                } else {
                    resultText += "增重" + StringUtils.formatOneDecimal(model.getChanged().doubleValue()) + "kg，" + result;
                }
            } else if (model.getGoal().intValue() == 2) {
                if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
                    resultText += "减重" + StringUtils.formatOneDecimal(UnitUtil.kgToLbs(model.getChanged().doubleValue())) + "lb，" + result;
                } else {
                    resultText += "减重" + StringUtils.formatOneDecimal(model.getChanged().doubleValue()) + "kg，" + result;
                }
            }
            holder.tipTargetText.setText(resultText);
        }
        // Target rows hide the measurement block.
        holder.dataLayout.setVisibility(View.GONE);
        holder.targetLayout.setVisibility(View.VISIBLE);

    }
}
