/*
 * Shows a sport's calorie burn as a per-minute chart with its total, the start and end times, and
 * a line naming the peak minute. updateCalories decides between the chart and the no-data view.
 * drawChart parses both timestamps and replaces zero values. It then builds one time label per
 * value, passes values and labels to the chart, and writes the peak summary.
 */
package gz.calrovia.weidong.ui.activity.sportitem.page.layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.chart.sport.SportCalorieChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 卡路里控件布局
 */

public class SportCalorieLayout extends LinearLayout {

    private LinearLayout calorieContainer;
    private TextView calorieText;
    private TextView calorieDetailText;
    private SportCalorieChart calorieChart;
    private View noDataView;
    private TextView startTimeText, endTimeText;

    public SportCalorieLayout(Context context) {
        super(context);
        initViews();
    }

    public SportCalorieLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SportCalorieLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sport_calorie, this);
        calorieContainer = (LinearLayout) findViewById(R.id.ll_calorie);

        calorieText = (TextView) findViewById(R.id.textivew_calorie);
        calorieDetailText = (TextView) findViewById(R.id.textivew_calorie_details);
        startTimeText = (TextView) findViewById(R.id.tvCalorieStartTime);
        endTimeText = (TextView) findViewById(R.id.tvCalorieEndTime);

        calorieChart = (SportCalorieChart) findViewById(R.id.view_calorie_chart);
        noDataView = findViewById(R.id.rlNoSportCalorie);
    }

    public void setChartOnTouchListener(OnTouchListener listener) {
        calorieChart.setOnTouchListener(listener);
    }

    public void updateCalories(RunCalories calories,SportItem sportItem){
        // The total is shown with one decimal only when the item exists and its calories are
        // neither null nor 0. Otherwise it shows "--".
        if (sportItem != null && sportItem.getCalories() != null && sportItem.getCalories() != 0){
            calorieText.setText(StringUtils.formatOneDecimal(sportItem.getCalories()));
        }else {
            calorieText.setText("--");
        }

        // Any one of these (no series, no item, or a null or zero total) hides the chart and shows
        // the no-data view, so drawChart only runs with non-null calories and item.
        if (calories == null || sportItem == null || (sportItem.getCalories() == null || sportItem.getCalories() == 0)){
            calorieContainer.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);
            calorieText.setText("--");
        }else {
            calorieContainer.setVisibility(VISIBLE);
            noDataView.setVisibility(GONE);

            // Element 0 of the returned pair is passed as the chart minimum and element 1 as the
            // maximum.
            float[] maxCalories = LogicServices.getInstance().getRunCaloriesManager().getMaxCalories(calories);
            drawChart(
                    calories.getStartTime(),
                    LogicServices.getInstance().getRunCaloriesManager().getRunCaloriesEndTime(calories),
                    calories.getCaloriesList(),
                    maxCalories[0],
                    maxCalories[1]);
        }
    }

    /**
     * @param startTime 开始时间
     * @param calories  卡路里范围数据
     * @param minValue  最小卡路里值
     * @param maxValue  最大卡路里值
     */
    private void drawChart(String startTime, String endTime, float[] calories, float minValue, float maxValue) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), startTime));
        // Seconds are zeroed at both ends so the difference counts whole minutes. For example,
        // 10:00:50 to 10:30:10 becomes 10:00 to 10:30, giving range 30.
        calendar.set(Calendar.SECOND, 0);

        int hourStart = calendar.get(Calendar.HOUR_OF_DAY);
        int minuteStart = calendar.get(Calendar.MINUTE);
        long startLong = calendar.getTime().getTime();


        calendar.setTime(DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), endTime));
        calendar.set(Calendar.SECOND, 0);

        int hourEnd = calendar.get(Calendar.HOUR_OF_DAY);
        int minuteEnd = calendar.get(Calendar.MINUTE);
        long endLong = calendar.getTime().getTime();


        int range = (int) ((endLong - startLong) / 60000);

        int startTimeDu = hourStart * 60 + minuteStart;
        int endTimeDu = hourEnd * 60 + minuteEnd;

        // 添加X坐标横轴数据
        List<String> xValues = new ArrayList<>();

        // Only when no series exists is range used: it creates range + 1 zero slots, one per
        // minute with both ends included, which the loop below then sets to 0.1.
        if (calories == null) {
            calories = new float[range + 1];
        }
        // Zeros are replaced by 0.1 in the array passed in, so no plotted value is exactly zero.
        for (int i = 0; i < calories.length; i++) {
            if(calories[i] == 0f)calories[i] = 0.1f;
        }
        // The first label is the formatted start time and the last is the formatted end time. Each
        // middle label is start minute-of-day plus j. For example, start 09:58 and j = 3 give 601
        // minutes, shown as "10:01". With a single value, only the start label is written.
        for (int j = 0; j < calories.length; j++) {
            if (j == 0) {
                String formatStartTime = DateUtils2.formatDate(DateUtils2.getTimeFormat(), startTime);
                startTimeText.setText(formatStartTime);
                xValues.add(startTimeText.getText().toString());
            } else if (j == calories.length - 1) {
                String endText = DateUtils2.formatDate(DateUtils2.getTimeFormat(), endTime);
                endTimeText.setText(endText);
                xValues.add(endTimeText.getText().toString());
            } else {
                xValues.add(String.format("%02d:%02d", ((startTimeDu + j) / 60), (startTimeDu + j) % 60));
            }
        }

        calorieChart.showCalories(minValue, maxValue, calories, xValues);


        // 找到最高点的位置
        float maxCalories = Float.MIN_VALUE;
        // The comparison is strictly greater, so when two minutes tie for the peak, the earlier
        // one is reported.
        int maxCaloriesPosition = 0;
        for (int j = 0; j < calories.length; j++) {
            if (calories[j] > maxCalories) {
                maxCalories = calories[j];
                maxCaloriesPosition = j;
            }
        }
        // The summary combines the peak minute's label and the peak value, each coloured with a
        // font tag, with the localised phrase and per-minute unit strings between them.
        final Spanned desc = Html.fromHtml("<font color='#E7EAF1'>" + xValues.get(maxCaloriesPosition) + "</font>" + getContext().getResources().getString(R.string.maximum_calories_burned) + "<font color='#E7EAF1'>" + maxCalories + "</font>" + getContext().getString(R.string.common_cals_min));
        calorieDetailText.setText(desc);
    }
}
