/*
 * Shows a user's sleep history as a scrollable bar chart with day, week and month tabs, plus a
 * summary panel that splits one entry into total, deep, shallow and awake time. onCreate builds
 * the views, marks the day tab and calls loadData(1); clicks on the tabs relabel the panel, move
 * the selection and call loadData with 1, 2 or 3. loadData fetches each range's list on the sleep
 * manager's handler at most once while the list is non-empty, then switches to the UI thread to
 * draw the chart and summarise the list's last entry. Bar taps come back through onPointSelected,
 * which reads shownResults, a copy of the list currently drawn, so that list must be refreshed
 * whenever a chart is drawn.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.data.XLabel;
import com.calrovia.util.Logger;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.chart.ChartSelectionListener;
import gz.calrovia.weidong.ui.view.chart.SleepViewHistory;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DateUtils2;
import gz.calrovia.weidong.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepHistoryActivity extends BaseActivity implements View.OnClickListener, ChartSelectionListener {

    /**
     * Tag for the per-bar and label logging done while the charts are built.
     */
    private String   tag         = getClass().getSimpleName();

    /**
     * Login user id turned into a string, passed to every history query on the sleep manager.
     */
    private String   userId;

    private TextView dayTab;
    private TextView weekTab;
    private TextView monthTab;

    /**
     * chartRow gets its height in initViews; chartExplain stays hidden until a day chart with at
     * least one entry is drawn.
     */
    private View     chartRow, chartExplain;

    /**
     * Comma-joined x labels and hour values, rebuilt by each chart method and only written to the
     * log.
     */
    String           xLabels;
    String           valuesText;

    private TextView                    hourValue, minuteValue, tvHourTip, tvMinTip, titleText;
    private SleepViewHistory            chart;

    /**
     * Per-range caches: an empty list means "not loaded yet", so a range whose query returns
     * nothing is queried again on every click of its tab. The fields are reassigned on the handler
     * thread and read on the UI thread.
     */
    private List<SleepAnalysisResult>   dayResults          = new ArrayList<SleepAnalysisResult>();
    private List<SleepAnalysisResult>   weekResults         = new ArrayList<SleepAnalysisResult>();
    private List<SleepAnalysisResult>   monthResults        = new ArrayList<SleepAnalysisResult>();
    /**
     * Copy of the list behind the chart on screen; onPointSelected uses the chart's data-set index
     * directly as an index into it, so it must match the bar order.
     */
    private List<SleepAnalysisResult>   shownResults        = new ArrayList<SleepAnalysisResult>();

    private TextView                    deepSleepHour, deepSleepMinute, shallowSleepHour, shallowSleepMinute,
            awakeningSleepHour, awakeningSleepMinute;
    private TextView                    deepSleepTv, shallowSleepTv, awakeningSleepTv;
    private TextView                    deepSleepHourUnit, shallowSleepHourUnit, awakeningHourUnit, deepSleepMinuteUnit,
            shallowSleepMinuteUnit, awakeningMinuteUnit;
    private TextView[]                  tabs;

    /**
     * 1 for day, 2 for week, 3 for month; it stays 0 after start-up even though the day chart is
     * shown, until a tab is clicked.
     */
    int                                 currentRange        = 0;

    /**
     * Sets the header title and colour and puts a back icon on the left whose click finishes the
     * activity.
     */
    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.sleep_history_title));
        setHeaderBackground(R.color.sleep_title_color);

        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_LeftClickListener(headerBackListener);
    }

    View.OnClickListener headerBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_sleep_history);

        // Concatenating with "" turns the id returned by the application into the string the
        // queries take.
        userId = CalroviaApplication.getLoginUserId() + "";
        initViews();
        // The day tab is marked directly rather than through selectTab, so the other tabs simply
        // start unselected and currentRange is not updated.
        dayTab.setSelected(true);
        loadData(1);
    }

    public void initViews() {
        chartRow = findViewById(R.id.row01);

        chartExplain = findViewById(R.id.chart_explain);
        chartExplain.setVisibility(View.GONE);

        dayTab = (TextView) findViewById(R.id.tv_day);
        weekTab = (TextView) findViewById(R.id.tv_week);
        monthTab = (TextView) findViewById(R.id.tv_month);
        chart = (SleepViewHistory) findViewById(R.id.layout_chart);

        hourValue = (TextView) findViewById(R.id.tv_hour_value);
        minuteValue = (TextView) findViewById(R.id.tv_mine_value);
        tvMinTip = (TextView) findViewById(R.id.tv_min_tip);

        deepSleepHour = (TextView) findViewById(R.id.deep_sleep_tv_hour);
        deepSleepMinute = (TextView) findViewById(R.id.deep_sleep_tv_minute);
        shallowSleepHour = (TextView) findViewById(R.id.shallow_sleep_tv_hour);
        shallowSleepMinute = (TextView) findViewById(R.id.shallow_sleep_tv_minute);
        awakeningSleepHour = (TextView) findViewById(R.id.awakening_sleep_tv_hour);
        awakeningSleepMinute = (TextView) findViewById(R.id.awakening_sleep_tv_minute);

        deepSleepTv = (TextView) findViewById(R.id.deep_sleep_tv);
        shallowSleepTv = (TextView) findViewById(R.id.shallow_sleep_tv);
        awakeningSleepTv = (TextView) findViewById(R.id.awakening_sleep_tv);

        deepSleepHourUnit = (TextView) findViewById(R.id.hour1);
        shallowSleepHourUnit = (TextView) findViewById(R.id.hour2);
        awakeningHourUnit = (TextView) findViewById(R.id.hour3);

        deepSleepMinuteUnit = (TextView) findViewById(R.id.minute1);
        shallowSleepMinuteUnit = (TextView) findViewById(R.id.minute2);
        awakeningMinuteUnit = (TextView) findViewById(R.id.minute3);

        tvHourTip = (TextView) findViewById(R.id.tv_hour_tip);
        titleText = (TextView) findViewById(R.id.sleep_title);

        tabs = new TextView[] { dayTab, weekTab, monthTab };

        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);

        // The chart row height is derived from the screen width so its proportions hold across
        // devices.
        int screenWidth = DisplayUtils.getScreenWidth(this);

        // chart row takes 40% of the screen width, minus 20dp
        int cHeight = (int) (screenWidth * 0.4) - DisplayUtils.dipToPx(this, 20.0F);
        // With a 1080 px wide screen and 20dp equal to 60 px, the row becomes 432 - 60 = 372 px
        // tall.
        ViewGroup.LayoutParams llp = chartRow.getLayoutParams();
        llp.height = cHeight;
        chartRow.setLayoutParams(llp);
    }

    /**
     * Clears shownResults at once, so taps that arrive while the new range is loading fall outside
     * the list and are ignored. A range other than 1, 2 or 3 only clears it and leaves the chart
     * as it was.
     */
    public void loadData(int range) {
        shownResults.clear();
        if (range == 1) {
            // Each range follows the same steps: query on the sleep handler if the cache is empty,
            // log it, then update the views inside runOnUiThread because views may only be touched
            // on the UI thread.
            LogicServices.getInstance().getSleepManager().getSleepHandler().post(new Runnable() {

                @Override
                public void run() {
                    // The emptiness check and the assignment both run on the handler thread, so
                    // two quick clicks on the same tab queue two checks; the second sees the list
                    // the first stored.
                    if (dayResults.size() == 0) {
                        dayResults = LogicServices.getInstance().getSleepManager().getSleepResultAvgByDay(userId);
                        logResults(dayResults);
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The chart is drawn before shownResults is refilled, but both happen
                            // in one UI runnable, so no tap can be handled in between.
                            showDayChart(dayResults);
                            shownResults.clear();
                            shownResults.addAll(dayResults);

                            // The panel starts on the list's last entry; with an empty list it
                            // keeps whatever the previous range put there.
                            if (dayResults.size() > 0) {
                                showSummary(dayResults.get(dayResults.size() - 1));
                            }
                        }
                    });

                }
            });
        } else if (range == 2) {
            LogicServices.getInstance().getSleepManager().getSleepHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (weekResults.size() == 0) {
                        // Week and month follow the same steps as day, only with the week or month
                        // query and chart method.
                        weekResults = LogicServices.getInstance().getSleepManager().getSleepResultAvgByWeek(userId);
                        logResults(weekResults);
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            shownResults.clear();
                            shownResults.addAll(weekResults);
                            showWeekChart(weekResults);

                            if (weekResults.size() > 0) {
                                showSummary(weekResults.get(weekResults.size() - 1));
                            }
                        }
                    });
                }
            });
        } else if (range == 3) {
            LogicServices.getInstance().getSleepManager().getSleepHandler().post(new Runnable() {

                @Override
                public void run() {
                    if (monthResults.size() == 0) {
                        monthResults = LogicServices.getInstance().getSleepManager().getSleepResultAvgByMonth(userId);
                        logResults(monthResults);
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            shownResults.clear();
                            shownResults.addAll(monthResults);
                            showMonthChart(monthResults);

                            if (monthResults.size() > 0) {
                                showSummary(monthResults.get(monthResults.size() - 1));
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Fills the summary panel from one result, whose durations are in minutes; the headline total
     * is deep plus shallow, so awake time is left out of it.
     */
    public void showSummary(SleepAnalysisResult result) {

        // 睡眠总时长
        int totalSleepTime = result.getDeepSleep() + result.getShallowSleep();
        // For a total of 135 minutes the headline shows "2" hours and "15" minutes; for 45 it
        // hides both hour views and shows only "45" with the minute unit.
        if (totalSleepTime != 0) {
            if (totalSleepTime / 60 == 0) {
                tvHourTip.setVisibility(View.GONE);
                hourValue.setVisibility(View.GONE);
                minuteValue.setText(String.valueOf(totalSleepTime % 60));
                // Each unit label gets the count together with the singular and plural strings, so
                // the word can follow the number shown.
                ScreenUtils.setQuantityText(tvMinTip, totalSleepTime % 60, getString(R.string.common_minute), getString(R.string.common_minutes));
            } else {
                tvHourTip.setVisibility(View.VISIBLE);
                hourValue.setVisibility(View.VISIBLE);
                hourValue.setText(String.valueOf(totalSleepTime / 60));
                minuteValue.setText(String.valueOf(totalSleepTime % 60));
                ScreenUtils.setQuantityText(tvMinTip, totalSleepTime % 60, getString(R.string.common_minute), getString(R.string.common_minutes));
                ScreenUtils.setQuantityText(tvHourTip, totalSleepTime / 60, getString(R.string.common_hour), getString(R.string.common_hours));
            }
        } else {
            hourValue.setVisibility(View.VISIBLE);
            tvHourTip.setVisibility(View.VISIBLE);
            hourValue.setText("--");
            minuteValue.setText("--");
            ScreenUtils.setQuantityText(tvMinTip, 0, getString(R.string.common_minute), getString(R.string.common_minutes));
            ScreenUtils.setQuantityText(tvHourTip, 0, getString(R.string.common_hour), getString(R.string.common_hours));
        }

        // Each of the three phases below takes the same three cases: zero, at least an hour, or
        // under an hour.
        int deepSleepMinutes = result.getDeepSleep();
        int shallowSleepMinutes = result.getShallowSleep();
        int awakeningMinutes = result.getAwakening();
        // Zero minutes shows "0" hours and "0" minutes with all four views made visible, undoing
        // any hiding left by a previous result.
        if (deepSleepMinutes == 0) {

            deepSleepHourUnit.setVisibility(View.VISIBLE);
            deepSleepMinuteUnit.setVisibility(View.VISIBLE);
            deepSleepHour.setVisibility(View.VISIBLE);
            deepSleepMinute.setVisibility(View.VISIBLE);

            deepSleepHour.setText(String.valueOf(0));
            deepSleepMinute.setText(String.valueOf(0));
            ScreenUtils.setQuantityText(deepSleepMinuteUnit, 0, getString(R.string.common_minute), getString(R.string.common_minutes));
            ScreenUtils.setQuantityText(deepSleepHourUnit, 0, getString(R.string.common_hour), getString(R.string.common_hours));
        } else {

            // At least an hour: for 125 minutes the hour reads "2" and the minute "5"; for 120 the
            // minute is set to "0" and its views made visible.
            if ((deepSleepMinutes / 60) > 0) {
                deepSleepHourUnit.setVisibility(View.VISIBLE);
                deepSleepHour.setVisibility(View.VISIBLE);
                deepSleepHour.setText(String.valueOf(deepSleepMinutes / 60));
                ScreenUtils.setQuantityText(deepSleepHourUnit, deepSleepMinutes / 60, getString(R.string.common_hour), getString(R.string.common_hours));
                if ((deepSleepMinutes % 60) == 0) {
                    deepSleepMinuteUnit.setVisibility(View.VISIBLE);
                    deepSleepMinute.setVisibility(View.VISIBLE);
                    deepSleepMinute.setText(String.valueOf(0));
                    ScreenUtils.setQuantityText(deepSleepMinuteUnit, deepSleepMinutes % 60, getString(R.string.common_minute), getString(R.string.common_minutes));
                } else {

                    deepSleepMinute.setVisibility(View.VISIBLE);
                    deepSleepMinute.setText(String.valueOf(deepSleepMinutes % 60));
                    ScreenUtils.setQuantityText(deepSleepMinuteUnit, deepSleepMinutes % 60, getString(R.string.common_minute), getString(R.string.common_minutes));

                }

            }

            else {
                // Under an hour, for example 40 minutes, the hour number and unit are hidden and
                // only "40" is shown; passing the raw minutes to the unit label equals minutes %
                // 60 here because the value is below 60.
                deepSleepHourUnit.setVisibility(View.GONE);
                deepSleepHour.setVisibility(View.GONE);
                deepSleepMinute.setVisibility(View.VISIBLE);
                deepSleepMinute.setText(String.valueOf(deepSleepMinutes % 60));
                ScreenUtils.setQuantityText(deepSleepMinuteUnit, deepSleepMinutes, getString(R.string.common_minute), getString(R.string.common_minutes));
            }
        }

        // Shallow sleep is laid out by the same three cases as deep sleep, using its own hour and
        // minute views.
        if (shallowSleepMinutes == 0) {
            shallowSleepHourUnit.setVisibility(View.VISIBLE);
            shallowSleepMinuteUnit.setVisibility(View.VISIBLE);
            shallowSleepHour.setVisibility(View.VISIBLE);
            shallowSleepMinute.setVisibility(View.VISIBLE);

            shallowSleepHour.setText(String.valueOf(0));
            shallowSleepMinute.setText(String.valueOf(0));
            ScreenUtils.setQuantityText(shallowSleepMinuteUnit, 0, getString(R.string.common_minute), getString(R.string.common_minutes));
            ScreenUtils.setQuantityText(shallowSleepHourUnit, 0, getString(R.string.common_hour), getString(R.string.common_hours));

        } else {

            // For 370 shallow minutes this shows "6" hours and "10" minutes.
            if ((shallowSleepMinutes / 60) > 0) {
                shallowSleepHourUnit.setVisibility(View.VISIBLE);
                shallowSleepHour.setVisibility(View.VISIBLE);
                shallowSleepHour.setText(String.valueOf(shallowSleepMinutes / 60));
                ScreenUtils.setQuantityText(shallowSleepHourUnit, shallowSleepMinutes / 60, getString(R.string.common_hour), getString(R.string.common_hours));
                if ((shallowSleepMinutes % 60) == 0) {
                    shallowSleepMinuteUnit.setVisibility(View.VISIBLE);
                    shallowSleepMinute.setVisibility(View.VISIBLE);
                    shallowSleepMinute.setText(String.valueOf(0));
                    ScreenUtils.setQuantityText(shallowSleepMinuteUnit, shallowSleepMinutes % 60, getString(R.string.common_minute), getString(R.string.common_minutes));
                } else {

                    shallowSleepMinute.setVisibility(View.VISIBLE);
                    shallowSleepMinute.setText(String.valueOf(shallowSleepMinutes % 60));
                    ScreenUtils.setQuantityText(shallowSleepMinuteUnit, shallowSleepMinutes % 60, getString(R.string.common_minute), getString(R.string.common_minutes));
                }
            } else {
                shallowSleepHourUnit.setVisibility(View.GONE);
                shallowSleepHour.setVisibility(View.GONE);
                shallowSleepMinute.setVisibility(View.VISIBLE);
                shallowSleepMinute.setText(String.valueOf(shallowSleepMinutes % 60));
                ScreenUtils.setQuantityText(shallowSleepMinuteUnit, shallowSleepMinutes % 60, getString(R.string.common_minute), getString(R.string.common_minutes));
            }

        }

        // Awake time uses the same three cases; it is shown per phase even though the headline
        // total excludes it.
        if (awakeningMinutes == 0) {
            awakeningHourUnit.setVisibility(View.VISIBLE);
            awakeningMinuteUnit.setVisibility(View.VISIBLE);
            awakeningSleepHour.setVisibility(View.VISIBLE);
            awakeningSleepMinute.setVisibility(View.VISIBLE);

            awakeningSleepHour.setText(String.valueOf(0));
            awakeningSleepMinute.setText(String.valueOf(0));
            ScreenUtils.setQuantityText(awakeningMinuteUnit, 0, getString(R.string.common_minute), getString(R.string.common_minutes));
            ScreenUtils.setQuantityText(awakeningHourUnit, 0, getString(R.string.common_hour), getString(R.string.common_hours));
        } else {
            if ((awakeningMinutes / 60) > 0) {
                awakeningHourUnit.setVisibility(View.VISIBLE);
                awakeningSleepHour.setVisibility(View.VISIBLE);
                awakeningSleepHour.setText(String.valueOf(awakeningMinutes / 60));
                ScreenUtils.setQuantityText(awakeningHourUnit, awakeningMinutes / 60, getString(R.string.common_hour), getString(R.string.common_hours));
                if ((awakeningMinutes % 60) == 0) {
                    awakeningMinuteUnit.setVisibility(View.VISIBLE);
                    awakeningSleepMinute.setVisibility(View.VISIBLE);
                    awakeningSleepMinute.setText(String.valueOf(0));
                    ScreenUtils.setQuantityText(awakeningMinuteUnit, awakeningMinutes % 60, getString(R.string.common_minute), getString(R.string.common_minutes));
                } else {

                    awakeningSleepMinute.setVisibility(View.VISIBLE);
                    awakeningSleepMinute.setText(String.valueOf(awakeningMinutes % 60));
                    ScreenUtils.setQuantityText(awakeningMinuteUnit, awakeningMinutes % 60, getString(R.string.common_minute), getString(R.string.common_minutes));
                }

            } else {
                // Under an hour of awake time hides the hour views and makes both minute views
                // visible, so 25 minutes reads "25" with the minute unit.
                awakeningHourUnit.setVisibility(View.GONE);
                awakeningSleepHour.setVisibility(View.GONE);
                awakeningMinuteUnit.setVisibility(View.VISIBLE);
                awakeningSleepMinute.setVisibility(View.VISIBLE);
                awakeningSleepMinute.setText(String.valueOf(awakeningMinutes % 60));
                ScreenUtils.setQuantityText(awakeningMinuteUnit, awakeningMinutes % 60, getString(R.string.common_minute), getString(R.string.common_minutes));
            }
        }
    }

    /**
     * Each tab case reports a click event, relabels the title and phase captions, then selects the
     * tab and loads the range; the day tab uses plain captions while week and month use the
     * "average" captions.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_left:
            finish();
            break;

        case R.id.tv_day:
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "sleep_day_click", null, null, null, null);
            titleText.setText(getString(R.string.sleep_history_subtitle_sleep));
            deepSleepTv.setText(getString(R.string.sleep_history_deep_sleep));
            shallowSleepTv.setText(getString(R.string.sleep_history_light_sleep));
            awakeningSleepTv.setText(getString(R.string.sleep_history_awake));
            currentRange = 1;
            // currentRange 1..3 maps to tab index 0..2 in the tabs array built in initViews.
            selectTab(currentRange - 1);
            loadData(currentRange);
            break;
        case R.id.tv_week:
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "sleep_week_click", null, null, null, null);
            titleText.setText(getString(R.string.sleep_history_average_sleep));
            deepSleepTv.setText(getString(R.string.sleep_history_average_deep_sleep));
            shallowSleepTv.setText(getString(R.string.sleep_history_average_light_sleep));
            awakeningSleepTv.setText(getString(R.string.sleep_history_average_awake));

            currentRange = 2;
            selectTab(currentRange - 1);
            loadData(currentRange);
            break;
        case R.id.tv_month:
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "sleep_month_click", null, null, null, null);
            titleText.setText(getString(R.string.sleep_history_average_sleep));
            deepSleepTv.setText(getString(R.string.sleep_history_average_deep_sleep));
            shallowSleepTv.setText(getString(R.string.sleep_history_average_light_sleep));
            awakeningSleepTv.setText(getString(R.string.sleep_history_average_awake));

            currentRange = 3;
            selectTab(currentRange - 1);
            loadData(currentRange);
            break;
        }
    }

    /**
     * Marks exactly the tab at index and clears the others; an index outside 0..2 leaves every tab
     * unselected.
     */
    public void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                tabs[i].setSelected(true);
            } else {
                tabs[i].setSelected(false);
            }
        }
    }

    /**
     * Only the data-set index is used; valueIndex and the highlight are ignored. An index outside
     * shownResults, for example while a range is still loading, returns without touching the
     * panel.
     */
    @Override
    public void onPointSelected(int dataSetIndex, int valueIndex, Highlight pos) {

        if (dataSetIndex >= shownResults.size() || dataSetIndex < 0) {
            return;
        }
        showSummary(shownResults.get(dataSetIndex));
    }

    /**
     * Nothing is reset here, so the panel keeps the last tapped entry after the selection is
     * cleared.
     */
    @Override
    public void onSelectionCleared() {

    }

    /**
     * Builds one bar per result: the label comes from the entry's analysis time, the height is
     * deep plus shallow minutes in hours, and a four-stop colour spec splits the bar into its
     * shallow and deep share.
     */
    private void showDayChart(List<SleepAnalysisResult> result) {
        if (result.size() > 0) {
            // The explanation view is only ever made visible, and the week and month methods leave
            // it alone, so it stays shown after switching tabs.
            chartExplain.setVisibility(View.VISIBLE);
        }

        xLabels = "";
        valuesText = "";
        float gWidth = 0;
        // total is the goal line height in hours, drawn at 8 after the data.
        int total = 8;
        // The top of the scale starts at 10 hours and only grows, so a longest bar of 11.5 hours
        // raises it to 11.5 while shorter data keep 10.
        float MaxHeight = 10f;
        String[] countString = new String[result.size()];
        float[] countsleep = new float[result.size()];
        ArrayList<XLabel> mDataSets = new ArrayList<XLabel>();
        Calendar mCalendar = Calendar.getInstance();
        String currDate = com.calrovia.util.DateUtils2.formatDate(mCalendar.getTime());
        mCalendar.add(Calendar.DAY_OF_YEAR, -1);
        String preDate = com.calrovia.util.DateUtils2.formatDate(mCalendar.getTime());
        mCalendar.add(Calendar.DAY_OF_YEAR, -1);
        String ppreDate = com.calrovia.util.DateUtils2.formatDate(mCalendar.getTime());

        for (int i = 0; i < result.size(); i++) {
            SleepAnalysisResult mSleepAnalysisResult = result.get(i);
            String sleepDate = DateUtils.getLastNightLabel(com.calrovia.util.DateUtils2.parseDate(mSleepAnalysisResult.getAnalysisTime()), SleepHistoryActivity.this);
            countString[i] = sleepDate;
            xLabels += (sleepDate + ",");
            float deepSleepMinutes = mSleepAnalysisResult.getDeepSleep();
            float shallowSleepMinutes = mSleepAnalysisResult.getShallowSleep();
            float sleepMinutes = deepSleepMinutes + shallowSleepMinutes;
            // proportion is the shallow share: 120 deep and 360 shallow minutes give 0.75. If both
            // are zero, 0f/0f is NaN, the comparison below fails, and the stops become {0, NaN, 1,
            // 1}.
            float proportion = shallowSleepMinutes / sleepMinutes;
            float pro1 = 0;
            float pro2 = proportion;
            float pro3, pro4;
            // Below 1 the stops are {0, p, p + 0.005, 1}, so the first colour runs from 0 to p and
            // the second from just past p to 1; for p = 0.75 that is {0, 0.75, 0.755, 1}. At 1,
            // meaning no deep sleep, all stops after the first are 1.
            if (proportion < 1) {
                pro3 = proportion + 0.005f;
                pro4 = 1f;

            } else {
                pro3 = 1f;
                pro4 = 1f;

            }
            int[] colorLimits = new int[] { 0xFF6A4DB2, 0xFF6A4DB2, 0xFF462A80, 0xFF462A80 };
            float[] posLimits = new float[] { pro1, pro2, pro3, pro4 };
            XLabel mDataSet = new XLabel(countString[i], true);
            mDataSet.setColors(colorLimits);
            mDataSet.setPoints(posLimits);
            mDataSets.add(mDataSet);
            // 480 minutes of deep plus shallow sleep gives a bar height of 8 hours, level with the
            // goal line.
            float countSleepHour = sleepMinutes / 60;
            Log.i(tag, "countsleep: " + countSleepHour);
            countsleep[i] = countSleepHour;

            if (countSleepHour > MaxHeight) {
                MaxHeight = countSleepHour;
            }

            valuesText += (countSleepHour + ",");

        }
        Logger.log(tag, xLabels);

        Logger.log(tag, valuesText);

        // Day view uses 45 percent bar spacing and 7 bars per screen; week and month use 50
        // percent with 5 and 4 bars.
        gWidth = (float) 45.0;
        chart.setBarSpacePercent(gWidth);
        chart.setmOneScreenXValCount(7);

        // Labels and hours are passed in the same order as the result list, which is what lets
        // onPointSelected index shownResults by data-set position.
        chart.showData(mDataSets, countsleep, 0, MaxHeight);

        chart.setGoalLine(total);

        // The listener is set again on every draw so taps on any range reach onPointSelected.
        chart.setOnChartValueSelectedListener(this);
    }

    /**
     * Same bar layout as the day chart, but labels are week ranges and labels and heights are
     * built in two passes over the same count.
     */
    private void showWeekChart(List<SleepAnalysisResult> result) {
        xLabels = "";
        valuesText = "";
        float gWidth = 0;
        int total = 8;
        float MaxHeight = 10f;
        String[] countString = new String[result.size()];
        float[] countsleep = new float[result.size()];
        ArrayList<XLabel> mDataSets = new ArrayList<XLabel>();

        for (int i = 0; i < result.size(); i++) {

            String analysisTime = result.get(i).getAnalysisTime();
            // The range text is replaced by the "this week" string when today falls between the
            // start and end of the week that contains the entry's analysis time.
            String weekDate = DateUtils2.formatDateRange(analysisTime, SleepHistoryActivity.this);

            Date weekStart = DateUtils2.getWeekStart(com.calrovia.util.DateUtils2.parseDate(analysisTime));
            Date weekEnd = DateUtils2.getWeekEnd(com.calrovia.util.DateUtils2.parseDate(analysisTime));
            Date today = new Date();
            if (com.calrovia.util.DateUtils2.isBetween(weekStart, weekEnd, today)) {
                weekDate = getString( R.string.sleep_history_this_week);
            }
            SleepAnalysisResult mSleepAnalysisResult = result.get(i);
            countString[i] = weekDate;
            xLabels += (weekDate + ",");
            float deepSleepMinutes = mSleepAnalysisResult.getDeepSleep();
            float shallowSleepMinutes = mSleepAnalysisResult.getShallowSleep();
            // Same shallow share as the day chart, computed inline; zero deep and zero shallow
            // minutes again give NaN and the stops {0, NaN, 1, 1}.
            float proportion = shallowSleepMinutes / (deepSleepMinutes + shallowSleepMinutes);
            float pro1 = 0;
            float pro2 = proportion;
            float pro3, pro4;
            if (proportion < 1) {
                pro3 = proportion + 0.005f;
                pro4 = 1f;

            } else {
                pro3 = 1f;
                pro4 = 1f;

            }
            int[] colorLimits = new int[] { 0xFF6A4DB2, 0xFF6A4DB2, 0xFF462A80, 0xFF462A80 };
            float[] posLimits = new float[] { pro1, pro2, pro3, pro4 };
            XLabel mDataSet = new XLabel(countString[i], true);
            mDataSet.setColors(colorLimits);
            mDataSet.setPoints(posLimits);
            mDataSets.add(mDataSet);
        }

        // countString has one slot per result, so this second pass visits the same indices as the
        // first and fills the bar heights and the scale top.
        for (int i = 0; i < countString.length; i++) {
            float deepSleepMinutes = result.get(i).getDeepSleep();
            float shallowSleepMinutes = result.get(i).getShallowSleep();
            float sleepMinutes = deepSleepMinutes + shallowSleepMinutes;
            float countSleepHour = sleepMinutes / 60;
            Log.i(tag, "countsleep: " + countSleepHour);
            countsleep[i] = countSleepHour;
            valuesText += (countSleepHour + ",");
            if (countSleepHour > MaxHeight) {
                MaxHeight = countSleepHour;
            }
        }

        Logger.log(tag, xLabels);

        Logger.log(tag, valuesText);

        gWidth = (float) 50.0;

        chart.setBarSpacePercent(gWidth);

        chart.setmOneScreenXValCount(5);

        chart.showData(mDataSets, countsleep, 0, MaxHeight);

        chart.setGoalLine(total);

        chart.setOnChartValueSelectedListener(this);
    }

    /**
     * Month bars reuse the day chart's colour stops and height rules; only the labels differ.
     */
    private void showMonthChart(List<SleepAnalysisResult> result) {
        xLabels = "";
        valuesText = "";
        float gWidth = 0;
        int total = 8;
        float MaxHeight = 10f;
        String[] countString = new String[result.size()];
        float[] countsleep = new float[result.size()];
        ArrayList<XLabel> mDataSets = new ArrayList<XLabel>();

        Date today = new Date();

        // The current month is formatted with the same formatter as each entry, so the two can be
        // compared as strings.
        String currentMonth = DateUtils2.formatMonth(today, this);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);

        String lastMonth = DateUtils2.formatMonth(calendar.getTime(), this);
        for (int i = 0; i < result.size(); i++) {
            SleepAnalysisResult mSleepAnalysisResult = result.get(i);
            String analysisTime = result.get(i).getAnalysisTime();
            // Month entries are parsed with the date-time pattern, unlike the day and week charts,
            // which use parseDate.
            Date date = com.calrovia.util.DateUtils2.parse(com.calrovia.util.DateUtils2.getDateTimeFormat(), analysisTime);
            String sleepDate = DateUtils2.formatMonth(date, this);

            // Only the last entry can become "this month", and only when its formatted month text
            // matches today's; earlier entries keep their month label even if they match.
            if (i == result.size() - 1 && sleepDate.equals(currentMonth)) {
                sleepDate = getString(R.string.common_this_month);
            }
            countString[i] = sleepDate;
            xLabels += (sleepDate + ",");
            float deepSleepMinutes = mSleepAnalysisResult.getDeepSleep();
            float shallowSleepMinutes = mSleepAnalysisResult.getShallowSleep();
            float sleepMinutes = deepSleepMinutes + shallowSleepMinutes;
            float proportion = shallowSleepMinutes / sleepMinutes;
            float pro1 = 0;
            float pro2 = proportion;
            float pro3, pro4;
            if (proportion < 1) {
                pro3 = proportion + 0.005f;
                pro4 = 1f;

            } else {
                pro3 = 1f;
                pro4 = 1f;
            }
            int[] colorLimits = new int[] { 0xFF6A4DB2, 0xFF6A4DB2, 0xFF462A80, 0xFF462A80 };
            float[] posLimits = new float[] { pro1, pro2, pro3, pro4 };
            XLabel mDataSet = new XLabel(countString[i], true);
            mDataSet.setColors(colorLimits);
            mDataSet.setPoints(posLimits);
            mDataSets.add(mDataSet);
        }

        // Heights come in hours, for example 13500 minutes shows as a 225-hour bar, and the scale
        // top rises to the largest of them.
        for (int i = 0; i < countString.length; i++) {
            float deepSleepMinutes = result.get(i).getDeepSleep();
            float shallowSleepMinutes = result.get(i).getShallowSleep();
            float sleepMinutes = deepSleepMinutes + shallowSleepMinutes;
            float countSleepHour = sleepMinutes / 60;
            Log.i(tag, "countsleep: " + countSleepHour);
            countsleep[i] = countSleepHour;
            valuesText += (countSleepHour + ",");
            if (countSleepHour > MaxHeight) {
                MaxHeight = countSleepHour;
            }
        }

        Logger.log(tag, xLabels);

        Logger.log(tag, valuesText);

        gWidth = (float) 50.0;

        chart.setBarSpacePercent(gWidth);

        // Four month bars fit on one screen; more entries need scrolling.
        chart.setmOneScreenXValCount(4);

        chart.showData(mDataSets, countsleep, 0, MaxHeight);

        chart.setGoalLine(total);

        chart.setOnChartValueSelectedListener(this);
    }

    /**
     * Writes the list size and, for each entry, its deep, shallow and awake minutes and analysis
     * time to the log; it is called only after a fresh query, not when a cached list is reused.
     */
    public void logResults(List<SleepAnalysisResult> list) {
        String logTag = getClass().getSimpleName();
        Log.i(logTag, "list.size: " + list.size());
        for (int i = 0; i < list.size(); i++) {
            SleepAnalysisResult result = list.get(i);
            int deepSleep = result.getDeepSleep();
            int shallowSleep = result.getShallowSleep();
            int awakening = result.getAwakening();
            String analysisTime = result.getAnalysisTime();
            // The string starts with the deep minutes and then labels the shallow minutes, awake
            // minutes and analysis time in Chinese; the prefix on the next line numbers the entry
            // from 0.
            String x = result.getDeepSleep() + ",浅睡时长: " + result.getShallowSleep() + ",醒来时长: " + result.getAwakening() + ",分析时间: " + analysisTime;
            Log.i(logTag, "第" + i + "条数据:" + x);
        }
    }
}
