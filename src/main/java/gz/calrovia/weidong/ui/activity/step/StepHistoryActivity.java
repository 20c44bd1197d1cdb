/*
 * Step history screen with day, week and month tabs. A tab click sets viewMode and asks the step
 * manager for grouped records, passing this activity as callback while a loading dialog shows.
 * Each callback dismisses the dialog, fills the matching list (dayRecords, weekRecords or
 * monthRecords) in chart order, draws the chart and shows the newest entry. Selecting a chart
 * point routes through viewMode to the detail method for that list, which indexes it by the chart
 * group. The three lists are rebuilt on every load, and detail methods ignore groups outside their
 * list.
 */
package gz.calrovia.weidong.ui.activity.step;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.data.XLabel;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringFormatter;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.database.module.StepHistoryRecord;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.manager.StepHistoryCallback;
import gz.calrovia.weidong.logic.step.manager.StepHistoryListener;
import gz.calrovia.weidong.logic.step.manager.StepRecordsListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.chart.ChartSelectionListener;
import gz.calrovia.weidong.ui.view.chart.PedometerViewHistory;
import gz.calrovia.weidong.ui.view.common.CommonDateSelectViewForHeartRate;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 计步历史记录
 */
public class StepHistoryActivity extends BaseActivity implements View.OnClickListener,
        StepRecordsListener, StepHistoryCallback, StepHistoryListener {

    private PedometerViewHistory chartView;

    private CommonDateSelectViewForHeartRate dateSelectView;

    private TextView stepValueView;     //步数
    private TextView distanceView;      //距离
    private TextView caloriesView;      //卡路里
    private TextView sumStepView;      //汇总步数

    private TextView stepTipsView;
    private TextView distanceTipsView;
    private TextView caloriesTipsView;
    private View     sumStepLayout;     //汇总步数布局

    /**
     * These values drive viewMode, which the chart selection listener reads to pick the list a
     * point index refers to.
     */
    private final int DAY_MODE = 1;//日界面
    private final int WEEK_MODE = 2;//周界面
    private final int MONTH_MODE = 3;//月界面
    /**
     * Starts at DAY_MODE, so chart selections are read as day indexes until another tab is
     * clicked.
     */
    private int viewMode = 1;//预览哪个界面
    private String userId;
    private List<StepHistoryRecord> monthRecords;  //按月分组的数据
    private List<StepHistoryRecord> weekRecords;  //按周分组的数据
    /**
     * One entry per calendar day from the earliest record to today, with zeros for days that have
     * no data, so index i matches chart column i.
     */
    private List<StepRecord> dayRecords;    //按天分组的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.step_history);
        userId = CalroviaApplication.getLoginUserIdString();
        initViews();


    }
    /**
     * Day view hides the weekly/monthly total row and uses per-day captions; week and month views
     * share showWeekLabels.
     */
    private void showDayLabels(){
        sumStepLayout.setVisibility(View.GONE);
        stepTipsView.setText(R.string.step_history_title_steps_history);
        distanceTipsView.setText(R.string.step_history_distance);
        caloriesTipsView.setText(R.string.step_history_calories_burned);

    }

    private void showWeekLabels(){
        sumStepLayout.setVisibility(View.VISIBLE);
        stepTipsView.setText(R.string.step_history_week_average);
        distanceTipsView.setText(R.string.step_history_total_distance);
        caloriesTipsView.setText(R.string.step_history_calories_total_burned);

    }
    @Override
    protected void initHeader() {
        setHeaderBackground("#ff1EABE1");
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(R.string.step_history_title_steps_history);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setHeaderVisibility(View.VISIBLE);
    }

    private void initViews() {

        dateSelectView = (CommonDateSelectViewForHeartRate) findViewById(R.id.view_date_select);
        dateSelectView.setTagBackgrounds(R.drawable.shape_sleep_date_bgleft, R.drawable.shape_sleep_date_selectbgleft,
                R.drawable.shap_sleep_date_bgcenter, R.drawable.shap_sleep_date_selectbgcenter,
                R.drawable.shape_sleep_date_bg, R.drawable.shape_sleep_date_selectbg);
        sumStepLayout=findViewById(R.id.sum_step_layout);
        sumStepView=(TextView)findViewById(R.id.sum_step);

        chartView = (PedometerViewHistory) findViewById(R.id.view_step_history_chart);
        stepTipsView=(TextView)findViewById(R.id.step_tips);
        distanceTipsView=(TextView)findViewById(R.id.distance_tips);
        caloriesTipsView=(TextView)findViewById(R.id.calories_tips);
        caloriesView = (TextView) findViewById(R.id.tv_calories);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        stepValueView = (TextView) findViewById(R.id.tv_step_value);
        TextView unitView = (TextView) findViewById(R.id.tv_unit);
        if (UnitUtil.Unit.INTERNATION == UnitUtil.getMeasurementUnit()) {
            unitView.setText(R.string.step_history_unit_km);
        } else {
            unitView.setText(R.string.step_history_unit_mi);
        }

        // The chart height is 40% of the screen height, less dip2px(20); e.g. a 2000 px screen at
        // 3x density gives 800 - 60 = 740 px.
        int screenHeight = (int) ((float) DisplayUtils.getScreenHeight(this) * 0.4) - DisplayUtils.dip2px(this, 30 - 10);
        ViewGroup.LayoutParams lp = chartView.getLayoutParams();
        lp.height = screenHeight;
        chartView.setLayoutParams(lp);

        chartView.setOnChartValueSelectedListener(new ChartSelectionListener() {

            @Override
            public void onPointSelected(int group, int relativeIndex, com.github.mikephil.charting_v1_0.highlight.Highlight point) {
                // Negative groups are ignored. The group is an index into whichever list matches
                // the current viewMode.
                if (group >= 0) {
                    if (viewMode == DAY_MODE) {
                        showDayDetail(group);
                    } else if (viewMode == WEEK_MODE) {
                        showWeekDetail(group);
                    } else if (viewMode == MONTH_MODE) {
                        showMonthDetail(group);
                    }
                }
            }

            @Override
            public void onSelectionCleared() {

            }
        });

        dateSelectView.setOnDateTagClickListener(new CommonDateSelectViewForHeartRate.HeartRateDateTagListener() {
            @Override
            public void onDayTagClick(View view) {
                viewMode = DAY_MODE;
                showDayLabels();
                loadDayData();
            }

            @Override
            public void onWeekTagClick(View view) {
                viewMode = WEEK_MODE;
                loadWeekData();
            }

            @Override
            public void onMonthTagClick(View view) {
                viewMode = MONTH_MODE;
                loadMonthData();
            }
        });

    }

    /**
     * The step manager answers through one of this activity's listener methods, which dismisses
     * the loading dialog started here.
     */
    private void loadDayData(){
        showDayLabels();
        LoadingManager.getInstance().showLoading(this);
        LogicServices.getInstance().getStepManager().getDBHistoryDataGroupByDay(StepHistoryActivity.this);
    }

    private void loadWeekData(){
        showWeekLabels();
        LoadingManager.getInstance().showLoading(this);
        LogicServices.getInstance().getStepManager().getDBHistoryDataGroupByWeek(StepHistoryActivity.this);
    }

    private void showDayDetail(int group) {
        Log.i(TAG, "" + group + ",,listDayComplete.size()=" + dayRecords.size());

        // Out-of-range groups return without touching the views, so the previous figures stay on
        // screen.
        if (group >= dayRecords.size() || group < 0) {
            return;
        }
        StepRecord model = dayRecords.get(group);
        float disFlt = model.getDistance();
        float caloriesFlt = model.getCalories();
        // 距离与步数不匹配时按米换算为公里
        if (disFlt > 0) {
            // Fewer than 100 steps per distance unit is taken to mean metres. For example, 5000
            // steps over 3500 gives a ratio of about 1.4, so 3500 becomes 3.5; a stored value of
            // 3.5 gives about 1428 and is left as is.
            if ((model.getStep() / disFlt) < 100) {
                disFlt = disFlt / 1000;
            }
        }
        // A zero-step day, including the padding days added in onStepRecordsReceived, shows "--"
        // placeholders instead of zeros.
        if (model.getStep() == 0) {
            stepValueView.setText("-- ");
            distanceView.setText("-- ");
            caloriesView.setText("-- ");
        } else {
            stepValueView.setText(StringFormatter.formatNumber(model.getStep()) + " ");
            if (UnitUtil.Unit.INTERNATION == UnitUtil.getMeasurementUnit()) {
                distanceView.setText(StringFormatter.formatDistance(disFlt) + " ");
            } else {
                // The distance is converted to miles only for display when the unit setting is not
                // international.
                disFlt = UnitUtil.kmToMiles(disFlt);
                distanceView.setText(StringFormatter.formatDistance(disFlt) + " ");
            }
            caloriesView.setText(StringFormatter.formatCalories(caloriesFlt) + " ");
        }

    }

    private void showWeekDetail(int group) {
        // Resets the captions on every selection, so the total-steps row is visible even if the
        // day view hid it.
        showWeekLabels();
        Log.i(TAG, "" + group + ",,listWeekComplete.size()=" + weekRecords.size());
        if (group >= weekRecords.size() || group < 0) {
            return;
        }
        StepHistoryRecord model = weekRecords.get(group);

        // The average comes from the value set in onHistoryRecordsLoaded, which divides by the
        // days elapsed in the current week or by 7 for past weeks.
        stepValueView.setText(StringFormatter.formatNumber(model.getAvgStep()) + " ");
        sumStepView.setText(StringFormatter.formatNumber(model.getSteps()) + " ");

        if (UnitUtil.Unit.INTERNATION == UnitUtil.getMeasurementUnit()) {
            distanceView.setText(StringFormatter.formatDistance(model.getDistence()) + " ");
        } else {
            float disFlt = UnitUtil.kmToMiles(model.getDistence());
            distanceView.setText(StringFormatter.formatDistance(disFlt) + " ");
        }
        caloriesView.setText(StringFormatter.formatCalories(model.getCalorie()) + " ");
    }

    private void loadMonthData(){
        showWeekLabels();
        LoadingManager.getInstance().showLoading(this);
        LogicServices.getInstance().getStepManager().getDBHistoryDataGroupByMonth(StepHistoryActivity.this);
    }

    private void showMonthDetail(int group) {
        showWeekLabels();
        if (group >= monthRecords.size() || group < 0) {
            return;
        }

        StepHistoryRecord model = monthRecords.get(group);

        stepValueView.setText(StringFormatter.formatNumber(model.getAvgStep()) + " ");
        sumStepView.setText(StringFormatter.formatNumber(model.getSteps()) + " ");

        float binDistance = model.getDistence();
        // Zero distance and zero calories print as a bare "0" instead of going through the
        // formatters.
        if (binDistance == 0) {
            distanceView.setText("0 ");
        } else if (UnitUtil.Unit.INTERNATION == UnitUtil.getMeasurementUnit()) {
            distanceView.setText(StringFormatter.formatDistance(binDistance) + " ");
        } else {
            binDistance = UnitUtil.kmToMiles(binDistance);
            distanceView.setText(StringFormatter.formatDistance(binDistance) + " ");
        }

        // 热量
        if (model.getCalorie() == 0) {
            caloriesView.setText("0 ");
        } else {
            caloriesView.setText(StringFormatter.formatCalories(model.getCalorie()) + " ");
        }


    }

    /**
     * Returns the last day of the date's month with hour, minute and second set to 0. Only its day
     * of month is read, as the month length, e.g. 30 for a 30-day month.
     */
    private static Date lastDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // 获取该月最大天数
        int lastDay = cal.getActualMaximum(Calendar.DATE);
        // 设置为该月最后一天
        cal.set(Calendar.DAY_OF_MONTH, lastDay);
        // 把小时设置为0
        cal.set(Calendar.HOUR_OF_DAY, 0);
        // 把分钟设置为0
        cal.set(Calendar.MINUTE, 0);
        // 把秒设置为0
        cal.set(Calendar.SECOND, 0);
        System.out.println(cal.getTime());
        return cal.getTime();
    }

    @Override
    public void onClick(View v) {
        // Each tab id first reports a click event, then reloads its data the same way the date tag
        // listener does.
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.tv_day:
                LogicServices.getInstance()
                        .getEventReportManager()
                        .addCommonOtaEvent(mContext, true, true,
                                "stepcount_day_click", null, null, null, null);
                loadDayData();

                break;
            case R.id.tv_week:
                LogicServices.getInstance()
                        .getEventReportManager()
                        .addCommonOtaEvent(mContext, true, true,
                                "stepcount_week_click", null, null, null, null);
                loadWeekData();

                break;
            case R.id.tv_month:
                LogicServices.getInstance()
                        .getEventReportManager()
                        .addCommonOtaEvent(mContext, true, true,
                                "stepcount_month_click", null, null, null, null);
                loadMonthData();
                break;
        }

    }

    @Override
    public void onStepRecordsReceived(List<StepRecord> stepRecords) {
        LoadingManager.getInstance().dismissLoading();
        // The loading dialog is dismissed before the early return, so an empty or late result
        // still clears it.
        if (isFinishing() || stepRecords == null || stepRecords.size() == 0) {
            return;
        }
        float yMax = 0;
        float yMin = 0;
        ArrayList<XLabel> chartlabel = new ArrayList<XLabel>();// X标签
        float[] values = new float[]{};
        dayRecords = new ArrayList<>();
        Log.i(TAG, "LIST.SIZE" + stepRecords.size());
        if (stepRecords.size() > 0) {
            //用今天做为数组最大日期
            Date lastDate=new Date();
            //用列表最后一个数据的日期做为数组最小日期
            Date firstDate = DateUtils2.toDate(stepRecords.get(stepRecords.size() - 1).getMeasurementTime());

            // Both dates are included: a last record six days before today gives count 7, indexes
            // 0 to 6.
            int count = Math.abs( DateUtils.daysBetween(lastDate,firstDate))+1; //要显示的天数

            Log.i(TAG, "count=" + count);
            String[] labels = new String[count];
            values = new float[count];
            Calendar calendar = Calendar.getInstance();
            //循环初始化每天的记录，默认值为0
            for (int i = 0; i < count; i++) {
                // The final slot is always labelled as today; earlier slots are firstDate plus i
                // days.
                if (i == count-1) {
                    labels[i] = getString(R.string.common_current_day);
                } else {
                    calendar.setTime(firstDate);
                    calendar.add(Calendar.DAY_OF_YEAR, i);
                    labels[i] = DateUtils.formatMonthDayChart(calendar.getTime(), this);
                }

                chartlabel.add(new XLabel(labels[i], true));
                values[i] = 0;  //默认值为0
                // Every day gets a zero record first, so days with no data still line up with a
                // chart column.
                StepRecord item=new StepRecord();
                item.setStep(0);
                item.setCalories(0F);
                item.setDistance(0F);
                dayRecords.add(item);

            }


            //将每一个步数数据赋值到数组中
            for (int i = 0; i < stepRecords.size(); i++) {
                StepRecord item = stepRecords.get(i);
                String strTime = item.getMeasurementTime();
                Date binDay = DateUtils2.parseDate(DateUtils2.getDateTimePattern(), strTime);
                // Index is the day offset from firstDate. Records falling outside the range are
                // skipped, and a later record for the same day overwrites an earlier one.
                int index = Math.abs(DateUtils.daysBetween(firstDate,binDay));
                if (index < count) {
                    chartlabel.get(index).setShown(true);
                    dayRecords.get(index).setStep(item.getStep());
                    dayRecords.get(index).setDistance(item.getDistance());
                    dayRecords.get(index).setCalories(item.getCalories());

                    int step = item.getStep();
                    values[index] = step;

                    if (step > yMax) {
                        yMax = step;
                    }
                    // yMin starts at 0, so it only moves for negative step counts, and the axis
                    // always includes 0.
                    if (step < yMin) {
                        yMin = step;
                    }
                }
            }



        }

        // 更新User Interface
        chartView.updateData(chartlabel, values, yMin, yMax, 55, 7);
        long goal = (long) PreferenceUtils.getStepGoal(LogicServices.getInstance().getUserManager().getLoginUserId());
        chartView.setGoalLine(goal);
        // Shows the last slot, which is today.
        showDayDetail(dayRecords.size() - 1);
    }

    @Override
    public void onHistoryRecords(List<StepHistoryRecord> listModel) {
        LoadingManager.getInstance().dismissLoading();
        if (isFinishing() || listModel.size() == 0) {
            return;
        }
        // 月数据
        float yMax = 0;
        float yMin = 0;
        ArrayList<XLabel> xlabel = new ArrayList<XLabel>();// X标签
        // Reverses the caller's list in place before copying, so that index i matches chart column
        // i and the last entry is the newest month.
        Collections.reverse(listModel);
        monthRecords = new ArrayList<StepHistoryRecord>();
        monthRecords.addAll(listModel);

        String[] strXlabel = new String[monthRecords.size()];
        float[] fValue = new float[monthRecords.size()];
        for (int i = 0; i < monthRecords.size(); i++) {
            StepHistoryRecord model = monthRecords.get(i);
            Date beginData = DateUtils2.toDate(model.getBeginDate());
            if (DateUtils2.isSameMonth(
                    beginData, new Date())) {
                strXlabel[i] = getString(R.string.common_current_month);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                int monthDay = calendar.get(Calendar.DAY_OF_MONTH);
                // The current month divides by today's day of month; e.g. 30000 steps on the 10th
                // give 3000.
                model.setAvgStep(model.getSteps() / monthDay);
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -1);
                calendar.setTime(beginData);
                strXlabel[i] = gz.calrovia.weidong.utils.DateUtils2.formatMonth(beginData, this);
                // Past months divide by the month length, read from lastDayOfMonth.
                calendar.setTime(lastDayOfMonth(beginData));
                int monthDay = calendar.get(Calendar.DAY_OF_MONTH);
                model.setAvgStep(model.getSteps() / monthDay);
            }
            fValue[i] = model.getSteps();
            // The >= and <= comparisons keep the range running from 0 up to the largest month,
            // since yMin only drops below 0 for negative totals.
            if (model.getSteps() >= yMax) {
                yMax = model.getSteps();
            }
            if (model.getSteps() <= yMin) {
                yMin = model.getSteps();
            }
            xlabel.add(new XLabel(strXlabel[i], true));
        }

        // Five columns fit on one screen in week and month views; the chart scrolls for the rest.
        chartView.setmOneScreenXValCount(5);
        chartView.updateData(xlabel, fValue, yMin, yMax, 50, 4);
        // Shows the newest month as the initial detail.
        showMonthDetail(monthRecords.size() - 1);
    }

    @Override
    public void onHistoryRecordsLoaded(List<StepHistoryRecord> listModel) {
        // The reversal happens before the finishing and empty checks, so the caller's list is
        // reordered even when nothing is drawn.
        Collections.reverse(listModel);
        LoadingManager.getInstance().dismissLoading();
        if (isFinishing() || listModel.size() == 0) {
            return;
        }
        // 周数据

        float yMax = 0;
        float yMin = 0;
        ArrayList<XLabel> xlabel = new ArrayList<XLabel>();// X标签
        weekRecords = new ArrayList<StepHistoryRecord>();
        weekRecords.addAll(listModel);

        String[] strXlabel = new String[weekRecords.size()];
        float[] fValue = new float[weekRecords.size()];
        for (int i = 0; i < weekRecords.size(); i++) {
            StepHistoryRecord model = weekRecords.get(i);
            // Each record's begin date is widened to its whole week, so the week holding today is
            // found wherever beginDate falls.
            Date beginDate = gz.calrovia.weidong.utils.DateUtils2.getWeekStart(DateUtils2.toDate(model.getBeginDate()));
            Date endDate = gz.calrovia.weidong.utils.DateUtils2.getWeekEnd(DateUtils2.toDate(model.getBeginDate()));
            if (DateUtils2.isBetween(beginDate, endDate,
                    new Date())) {
                strXlabel[i] = ApplicationHolder.getApplication().getString(
                        R.string.common_current_week);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Sunday divides by 7, any other
                // day by its number; e.g. Wednesday (4) with 8000 steps gives 2000.
                int day = calendar.get(Calendar.DAY_OF_WEEK);
                if (day == 1) {
                    model.setAvgStep(model.getSteps() / 7);
                } else {
                    model.setAvgStep(model.getSteps() / day);
                }

            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, -7);
                strXlabel[i] = DateUtils.formatMonthDayChart(beginDate, this) + "-" + DateUtils.formatMonthDayChart(endDate, this);
                // Past weeks always divide by 7, and their label is the week's start and end
                // dates.
                model.setAvgStep(model.getSteps() / 7);
            }

            fValue[i] = model.getSteps();
            if (model.getSteps() >= yMax) {
                yMax = model.getSteps();
            }
            if (model.getSteps() <= yMin) {
                yMin = model.getSteps();
            }
            xlabel.add(new XLabel(strXlabel[i], true));
        }

        chartView.setmOneScreenXValCount(5);
        chartView.updateData(xlabel, fValue, yMin, yMax, 50, 4);
        // Shows the newest week as the initial detail.
        showWeekDetail(weekRecords.size() - 1);
    }
}
