/*
 * Fills the child rows of an expandable step-record list, where each group is a tree node holding
 * a list of item models. getChildView inflates the row layout only when no recycled view is
 * passed, caches its views in a ViewHolder stored as the view's tag, then writes the measurement
 * date and the formatted step count into the row.
 */
package gz.calrovia.weidong.ui.activity.step.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringFormatter;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepRecordUIModel;
import gz.calrovia.weidong.ui.activity.international.InternationalListAdapter;
import gz.calrovia.weidong.utils.DateUtils;

import java.util.List;

public class StepRecordChildAdapter<T> extends InternationalListAdapter<StepRecordUIModel.StepRecordItemUIModel> {

    private final Context adapterContext;

    /**
     * The same list goes to the superclass and into the inherited groups field, which getChildView
     * indexes directly; adapterContext is used only for inflation.
     */
    public StepRecordChildAdapter(Context context, List<TreeNode<StepRecordUIModel.StepRecordItemUIModel>> groups) {
        super(context, groups);
        this.groups = groups;
        this.adapterContext = context;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        // Looks up by group and then child position, so both must be in range of the list given to
        // the constructor.
        StepRecordUIModel.StepRecordItemUIModel stepRecordItemUIModel = groups.get(groupPosition).dataList.get(childPosition);
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are looked up once; otherwise the holder is read back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(adapterContext).inflate(R.layout.item_step_child, null);
            holder.timeText = (TextView) DisplayUtils.findView(convertView, R.id.tv_item_date);
            holder.stepsText = (TextView) DisplayUtils.findView(convertView, R.id.tv_steps);
            holder.dividerLine = (TextView) DisplayUtils.findView(convertView, R.id.divider_line);
            holder.achieveImage = (ImageView) DisplayUtils.findView(convertView, R.id.iv_achieve_goal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (stepRecordItemUIModel != null) {
            StepRecord step = stepRecordItemUIModel.getStepRecord();
            stepRecordItemUIModel.getStepState();

            // A null measurement time leaves the date label unchanged.
            if (step.getMeasurementTime() != null) {
                // Uses the inherited context field for the date text, not adapterContext.
                String dateText = DateUtils.getDateOrWeekday(DateUtils2.parseDate(step.getMeasurementTime()), context);
                holder.timeText.setText(dateText);
            }

            // getStep returns a wrapped number, so it must be non-null here; intValue drops any
            // fraction before formatting.
            String stepText = StringFormatter.formatNumber(step.getStep().intValue());
            holder.stepsText.setText(stepText);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView timeText;
        public TextView stepsText;
        public TextView dividerLine;
        public ImageView achieveImage;
    }


}
