/*
 * Pinned-header expandable list adapter that shows sport records grouped into sections.
 * setSections copies the given sections into its own list and refreshes. getChildView then renders
 * each record as distance, steps, swim meters or average heart rate depending on its exercise
 * type, plus its duration and start time. Each section header is rendered either as a summary of
 * walk, run, ride and swim totals or, after setShowSummaryHeader(false), as a single total for the
 * type of the section's first record. Both header modes share one layout and toggle its two
 * sub-layouts, and both get their numbers from computeTotals and their titles from
 * resolveGroupTitle.
 */
package gz.calrovia.weidong.ui.activity.sportitem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringUtils;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.activity.sportitem.types.SportTypeHelper;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.NumberFormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SportItemSectionAdapter extends PinnedHeaderAdapter {
    private Context context;
    /**
     * Owned list: setSections clears and refills it, so later changes to the caller's list are not
     * seen here.
     */
    private List<SportSection> sections = new ArrayList<>();
    private SimpleDateFormat timeFormat = new SimpleDateFormat(" HH:mm");

    private boolean showSummaryHeader = true;


    /**
     * Only read by bindSummaryHeader, which hides the swim row when this is false. setShowSwim
     * does not refresh, so set it before setSections or notify afterwards.
     */
    private boolean showSwim;


    public SportItemSectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument leaves the adapter empty rather than failing, and notifyDataSetChanged runs
     * in both cases so the list redraws.
     */
    public void setSections(List<SportSection> sections) {
        this.sections.clear();
        if (sections != null) {
            this.sections.addAll(sections);
        }
        this.notifyDataSetChanged();
    }

    public void setShowSwim(boolean showSwim) {
        this.showSwim = showSwim;
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        SportItem item = (SportItem) getChild(groupPosition, childPosition);
        // Two view types: 2 for heart-rate rows and 1 for distance or step rows, matching
        // getChildViewTypeCount.
        return isHeartRateType(item) ? 2 : 1;
    }

    /**
     * Exercise types 1 to 4 (run, walk, ride, swim) report distance or steps; every other type is
     * treated as a heart-rate activity.
     */
    private boolean isHeartRateType(SportItem item) {
        switch (item.getExerciseType()) {
            case 1://跑步
            case 2://步行
            case 3://骑行
            case 4://游泳
                return false;
            default:
                return true;
        }
    }

    @Override
    public int getChildViewTypeCount() {
        return 2;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (sections == null) return null;

        SportSection section = sections.get(groupPosition);
        if (section == null)
            return null;
        List<SportItem> items = section.getItems();
        if (items == null)
            return null;

        return items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (sections == null) return 0;

        SportSection section = sections.get(groupPosition);
        if (section == null)
            return 0;
        List<SportItem> items = section.getItems();
        return items == null ? 0 : items.size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        SportItem item = (SportItem) getChild(groupPosition, childPosition);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sport_adapter_item_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset on every bind so a recycled row never shows the track text; this runs even when
        // the item is null.
        holder.trackText.setVisibility(View.GONE);

        if (item == null) return convertView;


        holder.typeIcon.setImageResource(SportTypeHelper.getTypeIcon(item.getExerciseType()));

        // Data types 1 and 7 show the auth label and all others hide it, which also clears the
        // label on recycled rows.
        if (item.getDataType() == 1 || item.getDataType() == 7) {
            holder.authView.setVisibility(View.VISIBLE);
        } else {
            holder.authView.setVisibility(View.GONE);
        }

        if (!isHeartRateType(item)) {//距离或步数
            // Distance is divided by 1000 for kilometers, e.g. 2500 becomes 2.5 before two-decimal
            // formatting. With no positive distance the step count is shown instead, or "0" when
            // steps are null or not positive.
            if (item.getDistance() > 0) { //有距离用距离，没距离显示步数
                holder.stepText.setText(StringUtils.formatTwoDecimals(item.getDistance() / 1000));
                holder.distanceUnit.setText(context.getString(R.string.common_km));
            } else {
                if (item.getStep() != null && item.getStep() > 0) {
                    holder.stepText.setText(item.getStep() + "");
                } else {
                    holder.stepText.setText("0");
                }
                holder.distanceUnit.setText(context.getString(R.string.step));
            }

            // 游泳 距离展示为米
            if (item.getExerciseType() == 4) {
                // Overrides whatever the branch above wrote and uses whole meters with the
                // fraction dropped: 1234.8 shows as 1234, and a zero distance shows "0".
                holder.stepText.setText(item.getDistance().intValue() + "");
                holder.distanceUnit.setText(context.getString(R.string.common_meters));
            }
        } else {//心率
            // Heart-rate rows show only the average rate with its unit, ignoring distance and
            // steps.
            holder.stepText.setText("" + item.getAvgHeartRate());
            holder.distanceUnit.setText(context.getString(R.string.main_heartrate_unit));
        }

        if (item.getExerciseTime() != null) {
            int exerciseTime = item.getExerciseTime();
            // Integer division turns the stored time into whole units of 60: 150 shows 2 and 45
            // shows 0, and negative values also show "0".
            if ((exerciseTime / 60) > 0) {
                holder.timeText.setText((exerciseTime / 60) + "");
            } else {
                holder.timeText.setText("0");
            }
        }

        if (item.getStartTime() != null) {
            String startTime = item.getStartTime();
            String timeStr = DateUtils2.formatTime(timeFormat, startTime);

            // The date is parsed again from the same start string to choose the label, so the
            // shown text is that label followed by the " HH:mm" time.
            Date date = DateUtils2.parseDate(DateUtils2.getDateFormat(), item.getStartTime());
            String datePrefix = DateUtils.getDateLabel(date, context);
            timeStr = String.format("%s%s", datePrefix, timeStr);
            holder.measureTime.setText(timeStr);
        }

        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_header_sport_new, parent, false);
        }

        // Both header modes share this layout, so each binder sets the visibility of both
        // sub-layouts rather than relying on the recycled view's state.
        if (showSummaryHeader) {
            return bindSummaryHeader(groupPosition, convertView, parent);
        } else {
            return bindSingleHeader(groupPosition, convertView, parent);
        }

    }

    /**
     * Requires the section to have at least one item. The first item's exercise type picks both
     * the label and which total is shown, so a section that mixes types reports only that type's
     * distance.
     */
    private View bindSingleHeader(int groupPosition, View convertView, ViewGroup parent) {
        DisplayUtils.findView(convertView, R.id.ly_all).setVisibility(View.GONE);
        DisplayUtils.findView(convertView, R.id.ly_single).setVisibility(View.VISIBLE);

        SportSection section = sections.get(groupPosition);
        TextView timeTV = (TextView) DisplayUtils.findView(convertView, R.id.tv_date);
        TextView nameTV = (TextView) DisplayUtils.findView(convertView, R.id.tv_label);
        TextView numberTV = (TextView) DisplayUtils.findView(convertView, R.id.tv_content);

        String groupTitle = resolveGroupTitle(section);

        timeTV.setText(groupTitle);

        SportTotals summary = computeTotals(section.getItems());

        int type = section.getItems().get(0).getExerciseType();

        nameTV.setText(SportTypeHelper.getTypeName(context, type));

        switch (type) {
            case 1:
                numberTV.setText(StringUtils.formatTwoDecimals(summary.runDistance / 1000) + context.getString(R.string.common_km));
                break;
            case 2:
                numberTV.setText(StringUtils.formatTwoDecimals(summary.walkDistance / 1000) + context.getString(R.string.common_km));
                break;
            case 3:
                numberTV.setText(StringUtils.formatTwoDecimals(summary.rideDistance / 1000) + context.getString(R.string.common_km));
                break;
            case 4:
                numberTV.setText(NumberFormatUtils.formatNumber(summary.swimDistance) + context.getString(R.string.common_meters));
                break;
            default:
                // Other types show time instead of distance: the minute total is divided by 60
                // before formatTotalSpend, which divides by 60 again.
                numberTV.setText(formatTotalSpend(summary.totalMinutes / 60));
                break;
        }
        return convertView;
    }

    /**
     * Splits its argument into whole sixties and a remainder: 90 gives hour 1 and 30 through the
     * two-value string, while 45 gives hour 0 and uses the single-value string with 45.
     */
    private String formatTotalSpend(int hours) {
        int hour = hours / 60;
        return hour == 0 ? context.getString(R.string.total_spend_min, hours) : context.getString(R.string.total_spend_time2, hour, hours % 60);
    }

    /**
     * Per-section sums built by computeTotals; distances stay in the same units as
     * SportItem.getDistance and are only scaled when displayed.
     */
    private class SportTotals {
        public float runDistance;
        public float rideDistance;
        public float swimDistance;
        public float walkDistance;
        public int totalMinutes;
    }

    private View bindSummaryHeader(int groupPosition, View convertView, ViewGroup parent) {
        DisplayUtils.findView(convertView, R.id.ly_all).setVisibility(View.VISIBLE);
        DisplayUtils.findView(convertView, R.id.ly_single).setVisibility(View.GONE);

        SportSection section = sections.get(groupPosition);
        TextView textView = (TextView) DisplayUtils.findView(convertView, R.id.date_text);
        TextView tvSectionWalk = (TextView) DisplayUtils.findView(convertView, R.id.tvSectionWalk);
        TextView tvSectionRun = (TextView) DisplayUtils.findView(convertView, R.id.tvSectionRun);
        TextView tvSectionRiding = (TextView) DisplayUtils.findView(convertView, R.id.tvSectionRiding);
        TextView tvSectionSwim = (TextView) DisplayUtils.findView(convertView, R.id.tvSectionSwim);

        // This only hides the swim row; the swim total is still computed and written below.
        if (!showSwim) {
            DisplayUtils.findView(convertView, R.id.llSwim).setVisibility(View.GONE);
        }

        SportTotals summary = computeTotals(section.getItems());

        // Walk, run and ride totals are divided by 1000 and shown in km; swim is passed unscaled
        // to NumberFormatUtils with the meters unit.
        tvSectionWalk.setText(StringUtils.formatTwoDecimals(summary.walkDistance / 1000) + context.getString(R.string.common_km));

        tvSectionRun.setText(StringUtils.formatTwoDecimals(summary.runDistance / 1000) + context.getString(R.string.common_km));

        tvSectionRiding.setText(StringUtils.formatTwoDecimals(summary.rideDistance / 1000) + context.getString(R.string.common_km));

        tvSectionSwim.setText(NumberFormatUtils.formatNumber(summary.swimDistance) + context.getString(R.string.common_meters));

        String groupTitle = resolveGroupTitle(section);
        textView.setText(groupTitle);
        return convertView;
    }


    /**
     * The title comes from the first item's start time. The same month as now gives the
     * current-month string, and the calendar month before gives the last-month string. Any other
     * month falls back to the section's own title, which is also used when the section has no
     * items.
     */
    private String resolveGroupTitle(SportSection section) {
        String groupTitle;
        if (section.getItems() == null || section.getItems().isEmpty()) {
            groupTitle = section.getTitle();
        } else {
            //自定义月份，根据数据动态解析
            Date date = DateUtils.toDate(section.getItems().get(0).getStartTime());
            if (DateUtils2.isSameMonth(date, new Date())) {
                groupTitle = context.getString(R.string.common_current_month);
            } else {
                Calendar calendar = Calendar.getInstance();
                // Subtracting one month through Calendar handles the year boundary, so in January
                // the previous month is December of the year before.
                calendar.add(Calendar.MONTH, -1);
                if (DateUtils2.isSameMonth(date, calendar.getTime())) {
                    groupTitle = context.getString(R.string.common_last_month);
                } else {
                    groupTitle = section.getTitle();
                }
            }

        }
        return groupTitle;
    }

    /**
     * Never returns null: a null or empty list yields all-zero totals. Unknown exercise types add
     * no distance but still add their exercise time.
     */
    private SportTotals computeTotals(List<SportItem> items) {
        SportTotals summary = new SportTotals();
        if (null == items || items.isEmpty()) return summary;

        for (SportItem item : items) {
            switch (item.getExerciseType()) {
                case 1: //跑步
                    summary.runDistance += item.getDistance();
                    break;
                case 2: //步行
                    summary.walkDistance += item.getDistance();
                    break;
                case 3: //骑行
                    summary.rideDistance += item.getDistance();
                    break;
                case 4: //游泳
                    summary.swimDistance += item.getDistance();
                    break;
                default:
                    break;
            }
            // Items without an exercise time add nothing to the total.
            if (item.getExerciseTime() != null) {
                summary.totalMinutes += item.getExerciseTime();
            }
        }

        return summary;
    }

    private class ViewHolder {
        ImageView typeIcon;
        TextView trackText;
        TextView measureTime;
        TextView stepText;
        TextView timeText;
        View dividerLine;
        TextView authView;
        TextView distanceUnit;

        /**
         * Views are looked up once per inflated row and reused through the view tag; findViewSafe
         * is used for all but the icon.
         */
        private ViewHolder(View convertView) {
            typeIcon = (ImageView) convertView.findViewById(R.id.ivSportType);
            trackText = (TextView) DisplayUtils.findViewSafe(convertView, R.id.tv_track_text);
            measureTime = (TextView) DisplayUtils.findViewSafe(convertView, R.id.tv_sport_measuretime);
            stepText = (TextView) DisplayUtils.findViewSafe(convertView, R.id.tv_step);
            timeText = (TextView) DisplayUtils.findViewSafe(convertView, R.id.tv_sport_time);
            dividerLine = DisplayUtils.findViewSafe(convertView, R.id.divider_line);
            authView = (TextView) DisplayUtils.findViewSafe(convertView, R.id.tv_auth);
            distanceUnit = (TextView) DisplayUtils.findViewSafe(convertView, R.id.tv_distance_unit);
        }
    }

    /**
     * Header title and records of one group; the title is the fallback header text when
     * resolveGroupTitle finds no current-month or last-month match.
     */
    public static class SportSection {
        private String title;
        private List<SportItem> items;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<SportItem> getItems() {
            return items;
        }

        public void setItems(List<SportItem> items) {
            this.items = items;
        }
    }

    /**
     * Takes effect at the next getGroupView; no refresh is triggered here.
     */
    public void setShowSummaryHeader(boolean showSummaryHeader) {
        this.showSummaryHeader = showSummaryHeader;
    }
}
