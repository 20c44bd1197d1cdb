/*
 * Binds each heart-rate analysis row of a grouped pinned-header list. getChildView reuses a view
 * holder and decides whether the row shows a time or a no-data notice. It then picks the intensity
 * category to label, splits that category's minutes into hours and minutes, and loads a chart
 * image. The first row of the first group can be overridden through setSelectedType and
 * setSelectedValue, where type 5 means no override. The chart comes from a cached file when one
 * exists; otherwise it is rendered on the heart-rate manager's handler and posted back to the row.
 */
package gz.calrovia.weidong.ui.activity.heartrate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.util.DateUtils;
import com.calrovia.util.Logger;
import com.calrovia.util.display.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.ui.activity.heartrate.HeartRateChart;
import gz.calrovia.weidong.ui.activity.international.InternationalListAdapter;
import gz.calrovia.weidong.ui.adapter.MixedRecordAdapter;
import gz.calrovia.weidong.utils.DateUtils2;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.ScreenUtils;

import java.io.File;
import java.util.List;

/**
 * @Description:心率ListView的Adapter
 */
@SuppressWarnings("rawtypes")
public class HeartRateAdapter<T> extends InternationalListAdapter<HeartRateAnalysis> {
    /**
     * 5 is the no-override sentinel. Values 0, 1 and 2 label the row moderate, vigorous and peak,
     * and any other value except 5 labels it custom.
     */
    private int selectedType = 5;
    /**
     * Minutes shown on the first row while selectedType is not 5. On today's row, zero here
     * replaces the time with the no-data notice.
     */
    private int selectedValue;

    /**
     * The groups list is held by the base adapter and read on every getChildView call, not copied.
     */
    public HeartRateAdapter(Context context, List<TreeNode<HeartRateAnalysis>> groups) {
        super(context, groups);
    }

    /**
     * Neither setter refreshes the list, so a new value appears only when row 0 of group 0 is next
     * bound.
     */
    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        // groupPosition and childPosition index straight into groups and dataList, so both must be
        // within range.
        final HeartRateAnalysis analysis = groups.get(groupPosition).dataList.get(childPosition);
        HeartRateViewHolder holder = null;

        // A new row inflates the layout and caches its subviews in a holder. Recycled rows reuse
        // that holder through the view tag, skipping the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_heart_child, null);

            holder = new HeartRateViewHolder();

            holder.typeText = (TextView) DisplayUtils.findView(convertView, R.id.item_type);
            holder.timeLayout = DisplayUtils.findView(convertView, R.id.time_layout);
            holder.noDataText = (TextView) DisplayUtils.findView(convertView, R.id.item_no_data);

            holder.rightValueText = (TextView) DisplayUtils.findView(convertView, R.id.item_right);
            holder.rightUnitText = (TextView) DisplayUtils.findView(convertView, R.id.item_right_unit);
            holder.rightSecondText = (TextView) DisplayUtils.findView(convertView, R.id.item_right_second);
            holder.rightSecondUnitText = (TextView) DisplayUtils.findView(convertView, R.id.item_right_unit_second);

            holder.dividerLine = DisplayUtils.findView(convertView, R.id.divider_line);
            holder.dateText = (TextView) DisplayUtils.findView(convertView, R.id.item_date);
            holder.chartImage = (ImageView) DisplayUtils.findView(convertView, R.id.iv_chart);

            convertView.setTag(holder);
        } else {
            holder = (HeartRateViewHolder) convertView.getTag();
        }

        // If any of the three exetime fields is null, the row has no usable data, and the whole
        // time area is swapped for the notice.
        if (analysis.getExetimeLf() == null || analysis.getExetimeCpm() == null || analysis.getExetimeSup() == null) {
            holder.typeText.setVisibility(View.GONE);
            holder.timeLayout.setVisibility(View.GONE);

            holder.noDataText.setVisibility(View.VISIBLE);
        } else {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.noDataText.setVisibility(View.GONE);

            // 3 is the custom label, used when no other category wins below.
            int modeType = 3;// 默认值至定制
            int totalHeartRateTime = 0;

            // 获取心率运动统计时间
            totalHeartRateTime = analysis.getNationalModerateValue();
            int vigorousTotalHeartRateTime = analysis.getNationalVigorousValue();
            int peakTotalHeartRateTime = analysis.getNationalPeakValue();
            int customTotalHeartRateTime = analysis.getCustomValue();

            // Today is treated apart, so an all-zero day that is still in progress shows 0 minutes
            // rather than the no-data notice.
            boolean isToday = DateUtils.isToday(DateUtils.getDay(analysis.getMeasurementDate()));
            if (totalHeartRateTime == 0 && customTotalHeartRateTime == 0 && vigorousTotalHeartRateTime == 0
                    && peakTotalHeartRateTime == 0 && !isToday) {
                holder.typeText.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.GONE);

                holder.noDataText.setVisibility(View.VISIBLE);
            } else {
                // The first row shows the externally chosen type and minutes instead of the
                // largest category.
                if (groupPosition == 0 && childPosition == 0 && selectedType != 5) {
                    totalHeartRateTime = selectedValue;
                    modeType = selectedType;
                } else {
                    // 获取最大值对应的类型
                    modeType = 3;
                    // Each comparison is strict and runs in the order custom, peak, vigorous,
                    // moderate, so ties go to the earlier category. With custom 20, peak 20,
                    // vigorous 5 and moderate 10, the row reads custom with 20 minutes.
                    Integer value = customTotalHeartRateTime;
                    if (peakTotalHeartRateTime > value) {
                        value = peakTotalHeartRateTime;
                        modeType = 2;
                    }
                    if (vigorousTotalHeartRateTime > value) {
                        value = vigorousTotalHeartRateTime;
                        modeType = 1;
                    }
                    if (totalHeartRateTime > value) {
                        value = totalHeartRateTime;
                        modeType = 0;
                    }
                    totalHeartRateTime = value;
                }

                if (modeType == 0) {
                    holder.typeText.setText(context.getString(R.string.heart_rate_moderate) + " ");
                } else if (modeType == 1) {
                    holder.typeText.setText(context.getString(R.string.heart_rate_vigorous) + " ");
                } else if (modeType == 2) {
                    holder.typeText.setText(context.getString(R.string.heart_rate_peak) + " ");
                } else {
                    // 定制类型
                    holder.typeText.setText(context.getString(R.string.heart_rate_custom) + " ");
                }

                // 小时
                int totalHeartRateTimeHours = totalHeartRateTime / 60;
                // A total of 135 gives 2 hours and 15 minutes. Under 60 the hour value and unit
                // are hidden, and only the minutes remain.
                if (totalHeartRateTimeHours == 0) {
                    holder.rightValueText.setVisibility(View.GONE);
                    holder.rightUnitText.setVisibility(View.GONE);
                } else {
                    holder.rightValueText.setVisibility(View.VISIBLE);
                    holder.rightUnitText.setVisibility(View.VISIBLE);
                    holder.rightValueText.setText(String.valueOf(totalHeartRateTimeHours));
                    // The count is passed with the singular and plural hour strings, so the unit
                    // can follow the number.
                    ScreenUtils.setUnitText(holder.rightUnitText, totalHeartRateTimeHours, context.getString(R.string.common_hour),
                            context.getString(R.string.common_hours));
                }
                // 分钟
                int totalHeartRateTimeMinutes = totalHeartRateTime % 60;
                // The minutes are always shown, even when 0, so an exact hour reads like 1 hour 0
                // minutes.
                holder.rightSecondText.setText(String.valueOf(totalHeartRateTimeMinutes));
                ScreenUtils.setUnitText(holder.rightSecondUnitText, totalHeartRateTimeMinutes, context.getString(R.string.common_minute),
                        context.getString(R.string.common_minutes));
            }

            // Applies only to the first row when it uses the externally chosen value and that
            // value is zero.
            if (isToday && groupPosition == 0 && childPosition == 0 && selectedType != 5 && selectedValue == 0) {
                // This runs after the branches above and overrides them, hiding a time that was
                // already filled in.
                holder.typeText.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.GONE);

                holder.noDataText.setVisibility(View.VISIBLE);
            }
        }

        // 日期
        String dateStr = DateUtils2.getDisplayDate(DateUtils.formatDate(analysis.getMeasurementDate()), context);
        // The date is set for every row, including no-data rows.
        holder.dateText.setText(dateStr);

        // The file name is both the cache key on disk and the row's tag, which the asynchronous
        // callback checks before drawing.
        final String fileName = HeartRateChart.buildFileName(analysis);
        // With no cached chart file, the bitmap is drawn on the heart-rate handler's thread and
        // set on the UI thread through the view's post. The chart view is cleared first, and a
        // late result is dropped if the row now shows another item.
        holder.chartImage.setTag(fileName);
        // With no cached file the image is rendered in the background. With a cached file it is
        // handed to the image loader.
        if (!new File(FileUtil.getHeartPicDir(), fileName).exists()) {
            // Cancelling any loader task still bound to this recycled view stops an older file
            // load from overwriting the new chart.
            ImageLoader.getInstance().cancelDisplayTask(holder.chartImage);
            holder.chartImage.setImageDrawable(null);
            final View finalConvertView = convertView;
            final HeartRateViewHolder finalHolder = holder;
            LogicServices.getInstance().getHeartRateManager().getHeartSubHandler().post(new Runnable() {

                @Override
                public void run() {
                    // Rendering runs on the handler's thread. A null bitmap leaves the cleared
                    // image empty.
                    final Bitmap bitmap = HeartRateChart.createChartBitmap(context, analysis);
                    if (bitmap != null) {
                        finalConvertView.post(new Runnable() {

                            @Override
                            public void run() {
                                // If the row was rebound while rendering ran, its tag now holds
                                // another name, so the stale bitmap is dropped.
                                if (fileName.equals(finalHolder.chartImage.getTag())) {
                                    finalHolder.chartImage.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            Logger.log("path", "path:" + new File(FileUtil.getHeartPicDir(), fileName).getAbsolutePath());
            ImageLoader.getInstance().displayImage("file://" + new File(FileUtil.getHeartPicDir(), fileName).getAbsolutePath(), holder.chartImage);
        }
        return convertView;
    }

    /**
     * Caches the child row's subviews so recycled rows skip the findView lookups.
     */
    public static class HeartRateViewHolder extends MixedRecordAdapter.RecordViewHolder {
        public TextView typeText;
        public View timeLayout;
        public TextView noDataText;

        public TextView rightValueText;
        public TextView rightUnitText;
        public TextView rightSecondText;
        public TextView rightSecondUnitText;

        public View dividerLine;
        public TextView dateText;

        public ImageView chartImage;
    }
}
