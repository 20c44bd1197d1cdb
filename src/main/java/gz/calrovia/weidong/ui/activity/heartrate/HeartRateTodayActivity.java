/*
 * Shows one day's heart-rate detail screen: a five-minute heart-rate chart, the resting heart
 * rate, and the time spent in four exercise zones drawn as proportional bars with hour and minute
 * labels. onCreate inflates the layout, binds the views and asks the heart-rate manager for the
 * day named by the "dateStamp" extra, passing this activity as the HeartRateListener. The manager
 * answers through onHeartRateDataLoaded, which builds the chart; onHeartRateAnalysisLoaded, which
 * fills the resting-rate and zone views; and onLoadFinished. The header's share button and the
 * history link read shareDate and historyDate, which this flow sets.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.data.XLabel;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.Logger;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.BuildFlags;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateListener;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.ObliqueLineView;
import gz.calrovia.weidong.ui.view.chart.HeartViewToday;
import gz.calrovia.weidong.utils.DateFormatUtils;
import gz.calrovia.weidong.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 心率今日详情
 */
public class HeartRateTodayActivity extends BaseActivity implements HeartRateListener {

    /**
     * Content view handed to ShareManager by both share paths in shareReport, bound in bindViews.
     */
    private View shareLayout;
    private TextView silentHeartRateText;
    private HeartViewToday heartChart;
    private TextView updateTimeText;
    private TextView reduceWpHourText;
    private TextView reduceWpMinuteText;
    private TextView reduceFatHourText;
    private TextView reduceFatMinuteText;
    private TextView enduranceHourText;
    private TextView enduranceMinuteText;
    private TextView strongHourText;
    private TextView strongMinuteText;
    private TextView hour0Text;
    private TextView hour1Text;
    private TextView hour2Text;
    private TextView hour3Text;
    private TextView minute0Text;
    private TextView minute1Text;
    private TextView minute2Text;
    private TextView minute3Text;
    private LinearLayout wpLayout;
    private ObliqueLineView lfLineView;
    private LinearLayout cpmLayout;
    private LinearLayout supLayout;
    private LinearLayout progressWpLayout;
    private LinearLayout customLayout;
    /**
     * Shows the resting heart rate from onHeartRateAnalysisLoaded, or "--" when that value is zero
     * or negative.
     */
    TextView restingHeartText;

    private TextView exerciseWpHourText;
    private TextView exerciseWpHour2Text;
    private TextView exerciseWpMinuteText;
    private TextView exerciseWpMinute2Text;
    private TextView exerciseLfHourText;
    private TextView exerciseLfHour2Text;
    private TextView exerciseLfMinuteText;
    private TextView exerciseLfMinute2Text;
    private TextView exerciseCpmHourText;
    private TextView exerciseCpmHour2Text;
    private TextView exerciseCpmMinuteText;
    private TextView exerciseCpmMinute2Text;
    private TextView exerciseSupHourText;
    private TextView exerciseSupHour2Text;
    private TextView exerciseSupMinuteText;
    private TextView exerciseSupMinute2Text;

    private static final String TAG = HeartRateTodayActivity.class.getSimpleName();

    /**
     * Copies of the zone minutes from the latest onHeartRateAnalysisLoaded call; the bars
     * themselves are drawn from the callback arguments, not from these fields.
     */
    int wpMinutes;
    int supMinutes;
    int lfMinutes;
    int cpmMinutes;
    int status = 0;

    private long updateTime;
    /**
     * Time parsed in initHeader from the "measurementDate" extra, the same string used for the
     * title, and passed to ShareManager as the shared day.
     */
    private long shareDate;
    /**
     * Date string delivered by onHeartRateDataLoaded; it stays null until that callback runs, so
     * the history link opens HeartRestingHistoryActivity with null if tapped earlier.
     */
    private String historyDate;


    @Override
    protected void initHeader() {
        // The title and shareDate both come from the "measurementDate" extra, while the data
        // request in onCreate uses the separate "dateStamp" extra, so the caller must supply both
        // for them to describe the same day.
        String measurementDate = getIntent().getStringExtra("measurementDate");
        String uploadTime = DateFormatUtils.formatDate(DateUtils2.parseDate(measurementDate), HeartRateTodayActivity.this);
        shareDate = DateUtils2.parseTime(measurementDate);
        setHeader_Title(uploadTime);
        setHeaderBackground(R.color.heart_bg_start);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeaderHeight(30);
        setHeader_RightImage(R.mipmap.img_share);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is reported before the share view opens, so it is counted even
                // if sharing is cancelled.
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "heartRateview_share_click", null, null, null, null);
                shareReport();
            }
        });

    }

    private void shareReport() {
        // BuildFlags.ENABLED selects one of two ShareManager entry points; both receive this
        // activity, shareLayout and shareDate.
        if (BuildFlags.ENABLED) {
            ShareManager.resolveINationalShareView((Activity) mContext, 0, shareLayout, shareDate, 0, 0, (BaseActivity) mContext);
        } else {
            ShareManager.showShareDialog((Activity) mContext, shareLayout, shareDate, (BaseActivity) mContext);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because every findViewById there looks inside
        // this content view.
        setCenterView(R.layout.activity_heartrate_today);
        bindViews();
        Log.d(TAG, "onCreate: measurementDate"+historyDate);
        // Only "dateStamp" decides which day is requested; the user id used is the application's
        // login user id, not the "userId" extra read on the next line.
        String measurementDate = getIntent().getStringExtra("dateStamp");
        long loginUserId = getIntent().getLongExtra("userId", 0);
        updateTime = getIntent().getLongExtra("update_time", 0L);
        HeartRateAnalysis heartRateAnalysis = (HeartRateAnalysis) getIntent().getSerializableExtra("heartRateAnalysis");
        // The request is sent after bindViews, because the listener callbacks write straight into
        // the bound views and chart.
        LogicServices.getInstance().getHeartRateManager().getHeartRateAnalysisData(CalroviaApplication.getLoginUserId(),
                measurementDate,
                HeartRateTodayActivity.this);
    }

    private void bindViews() {
        shareLayout = findViewById(R.id.share_layout);
        restingHeartLayout = findViewById(R.id.heart_resting);
        heartChart = (HeartViewToday) findViewById(R.id.view_heart_chart);
        heartChart.setChartTexts(getString(R.string.common_today_unrecorded), getString(R.string.home_no_heart));
        restingHeartText = (TextView) findViewById(R.id.tv_resting_heart);
        todayLayout = findViewById(R.id.today_layout);

        silentHeartRateText = (TextView) findViewById(R.id.tv_silent_heartrate);
        reduceWpHourText = (TextView) findViewById(R.id.reduce_wp_tv_hour);
        reduceWpMinuteText = (TextView) findViewById(R.id.reduce_wp_tv_minute);
        reduceFatHourText = (TextView) findViewById(R.id.reduce_fat_tv_hour);
        reduceFatMinuteText = (TextView) findViewById(R.id.reduce_fat_tv_minute);
        enduranceHourText = (TextView) findViewById(R.id.endurance_exercise_tv_hour);
        enduranceMinuteText = (TextView) findViewById(R.id.endurance_exercise_tv_minute);
        strongHourText = (TextView) findViewById(R.id.strong_exercise_tv_hour);
        strongMinuteText = (TextView) findViewById(R.id.strong_exercise_tv_minute);
        hour0Text = (TextView) findViewById(R.id.hour0);
        hour1Text = (TextView) findViewById(R.id.hour1);
        hour2Text = (TextView) findViewById(R.id.hour2);
        hour3Text = (TextView) findViewById(R.id.hour3);
        minute0Text = (TextView) findViewById(R.id.minute0);
        minute1Text = (TextView) findViewById(R.id.minute1);
        minute2Text = (TextView) findViewById(R.id.minute2);
        minute3Text = (TextView) findViewById(R.id.minute3);
        wpLayout = (LinearLayout) findViewById(R.id.layout_process_exetimewp);
        lfLineView = (ObliqueLineView) findViewById(R.id.layout_process_exetimelf);
        customLayout = (LinearLayout) findViewById(R.id.lyCustom);
        cpmLayout = (LinearLayout) findViewById(R.id.layout_process_exetimecpm);
        supLayout = (LinearLayout) findViewById(R.id.layout_process_exetimesup);
        progressWpLayout = (LinearLayout) findViewById(R.id.layout_progress_exetimewp);
        exerciseWpHourText = (TextView) findViewById(R.id.exetimewp_tv_hour);
        exerciseWpHour2Text = (TextView) findViewById(R.id.exetimewp_hour2);
        exerciseWpMinuteText = (TextView) findViewById(R.id.exetimewp_tv_minute);
        exerciseWpMinute2Text = (TextView) findViewById(R.id.exetimewp_minute2);
        exerciseLfHourText = (TextView) findViewById(R.id.exetimelf_tv_hour);
        exerciseLfHour2Text = (TextView) findViewById(R.id.exetimelf_hour2);
        exerciseLfMinuteText = (TextView) findViewById(R.id.exetimelf_tv_minute);
        exerciseLfMinute2Text = (TextView) findViewById(R.id.exetimelf_minute2);
        exerciseCpmHourText = (TextView) findViewById(R.id.exetimecpm_tv_hour);
        exerciseCpmHour2Text = (TextView) findViewById(R.id.exetimecpm_hour2);
        exerciseCpmMinuteText = (TextView) findViewById(R.id.exetimecpm_tv_minute);
        exerciseCpmMinute2Text = (TextView) findViewById(R.id.exetimecpm_minute2);
        exerciseSupHourText = (TextView) findViewById(R.id.exetimesup_tv_hour);
        exerciseSupHour2Text = (TextView) findViewById(R.id.exetimesup_hour2);
        exerciseSupMinuteText = (TextView) findViewById(R.id.exetimesup_tv_minute);
        exerciseSupMinute2Text = (TextView) findViewById(R.id.exetimesup_minute2);
        updateTimeText = (TextView) findViewById(R.id.update_time);
        int screenHeight = DisplayUtils.getScreenHeight(HeartRateTodayActivity.this);
        Logger.log(TAG, "screenHeight: " + screenHeight);
        // The chart area is 40% of the screen height minus 40dp; for a 2000px screen at density 3
        // that is 800 - 120 = 680px.
        int chartHeight = (int) (screenHeight * 0.4) - DisplayUtils.dip2px(HeartRateTodayActivity.this, 40);
        Logger.log(TAG, "chartHeight: " + chartHeight);
        // todayLayout gets that height directly, so the chart scales with the screen instead of
        // using the size from the layout file.
        ViewGroup.LayoutParams params = todayLayout.getLayoutParams();
        params.height = chartHeight;
        todayLayout.setLayoutParams(params);
        findViewById(R.id.click_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "heartrate_more_click", null, null, null, null);
                // Opens the resting-rate history for historyDate, the date set by the last data
                // callback.
                HeartRestingHistoryActivity.start(mContext, historyDate);
            }
        });
        lfLineView.setLineStyle(1, 5, -1, 45);
    }

    /**
     * Builds the x-axis labels for a day of five-minute slots, pads a null series, works out the
     * chart's middle line and passes everything to HeartViewToday. maxIndex, activitiesState and
     * ime are passed through unchanged.
     */
    private void drawHeartChart(int maxIndex, int[] heartRate, int minHeartRate, int maxHeartRate, int activitiesState, int ime) {

        ArrayList<XLabel> minuteArray = new ArrayList<>();
        // The loop runs from 0 to 288 inclusive, so it makes 289 labels, one more than the
        // 288-slot array used when heartRate is null.
        for (int i = 0; i <= 288; i++) {
            boolean isHour = false;
            // Only i = 0, 144 and 288 are flagged as hour labels, giving the chart three major
            // marks: start, midday and end of day.
            if (i % 144 == 0) {
                isHour = true;
            }

            //计算对应的分钟
            int minutes = i * 5;
            // Non-hour labels are taken as one slot later than the index: i = 1 gives 1*5+5 = 10
            // minutes, shown as "00:10", and i = 287 gives 1440 minutes, shown as "24:00".
            minutes = minutes + 5;

            if (isHour) {
                // the end of the day is labelled 23:59 instead of 24:00
                if (i / 12 == 24) {
                    // At i = 288, i / 12 is 24, so the label becomes "23:59"; i = 144 gives
                    // "12:00" on the other branch.
                    minuteArray.add(new XLabel(String.format("%02d:59", (i / 12) - 1), true));
                } else {
                    minuteArray.add(new XLabel(String.format("%02d:00", i / 12), true));
                }
            } else {
                // For example, i = 30 gives 155 minutes, formatted as "02:35".
                minuteArray.add(new XLabel(String.format("%02d:%02d", minutes / 60, minutes % 60), false));
            }
        }

        // A null series becomes 288 zeros, so the chart always receives an array.
        if (heartRate == null) {
            heartRate = new int[288];
        }

        // The middle line is halfway between the bounds: min 60 and max 120 give 60 + 60/2 = 90.
        float baseHeight = (float) minHeartRate + ((float) maxHeartRate - (float) minHeartRate) / 2;

        heartChart.setChartData(maxIndex, minuteArray, heartRate, minHeartRate, baseHeight, maxHeartRate, activitiesState, ime);
    }

    /**
     * Both views are bound in bindViews; todayLayout is the container whose height is set there.
     */
    View todayLayout;
    View restingHeartLayout;

    @Override
    public void onHeartRateDataLoaded(int maxIndex, int[] heartRate, int maxHeartRate, int minHeartRate, String dateStr, int activitiesState, int ime) {
        // The date is kept for the history link and also stored through DateUtils2 under its date
        // key.
        historyDate = dateStr;
        DateUtils2.putString(DateUtils2.getDateKey(), dateStr);
        // A maximum of zero means no readings, so the chart shows the no-data text and
        // drawHeartChart is not called.
        if (maxHeartRate == 0) {
            heartChart.setNoDataText(R.string.common_history_unrecorded);
        } else {
            if (minHeartRate == 0) {
                // When the minimum is zero but the maximum is not, the maximum is passed as both
                // bounds, so baseHeight equals the maximum; for example, max 100 gives a middle
                // line of 100.
                drawHeartChart(maxIndex, heartRate, maxHeartRate, maxHeartRate, activitiesState, ime);
            } else {
                drawHeartChart(maxIndex, heartRate, minHeartRate, maxHeartRate, activitiesState, ime);
            }
        }
    }


    @Override
    public void onHeartRateAnalysisLoaded(int restingHeart, int hrWarmTime, int reduceWeightTime, int livFatTime, int ofTime, int wpTime, int cpmTime, int supTime, int lfTime, int custom1Time, int custom2Time) {
        // The number is set first and replaced with "--" below when it is zero or negative.
        restingHeartText.setText(String.valueOf(restingHeart));

        if (restingHeart <= 0) {
            restingHeartText.setText("--");
        }
        // The four zone times are stored in fields before the bars are drawn; the two custom times
        // are used only to decide whether customLayout is shown.
        wpMinutes = wpTime;

        supMinutes = supTime;
        lfMinutes = lfTime;
        cpmMinutes = cpmTime;

        updateExerciseBars(wpTime, cpmTime, supTime, lfTime, custom1Time, custom2Time);

        // This second view tests only for zero, so a negative resting rate appears here as a
        // number while restingHeartText shows "--".
        if (restingHeart != 0) {
            silentHeartRateText.setText(String.valueOf(restingHeart));
        } else {
            silentHeartRateText.setText("--");
        }
    }

    private void updateExerciseBars(final int wpTime, final int cpmTime, final int supTime, final int lfTime, final int customTime1, final int customTime2) {
        // The work is posted to the progress row's queue so it runs after layout, when
        // getMeasuredWidth and getMeasuredHeight return measured sizes rather than 0.
        progressWpLayout.post(new Runnable() {
            @Override
            public void run() {
                //布局的总宽度
                int totalwidth = progressWpLayout.getMeasuredWidth();
                Log.i(TAG, "layoutwidth总宽度: " + totalwidth);
                //将各个部分时间加在一起得到总时间，然后用每个部分的时间除以总时长乘以布局的总长度就是该控件的长度
                int totalTime = wpTime + lfTime + supTime + cpmTime;
                float wpPercentage = wpTime / (float) totalTime;
                float lfPercentage = lfTime / (float) totalTime;
                float supPercentage = supTime / (float) totalTime;
                float cpmPercentage = cpmTime / (float) totalTime;
                //计算得到所占据的百分比
                int newWpwidth = (int) (wpPercentage * totalwidth);
                int newLfwidth = (int) (lfPercentage * totalwidth);
                int newSupwidth = (int) (supPercentage * totalwidth);
                int newCpmwidth = (int) (cpmPercentage * totalwidth);
                Log.i(TAG, "newWpwidth总宽度: " + newWpwidth);
                Log.i(TAG, "newLfwidth总宽度: " + newLfwidth);
                Log.i(TAG, "newCpmwidth总宽度: " + newCpmwidth);
                Log.i(TAG, "newSupwidth总宽度: " + newSupwidth);

                // A bar is hidden when its truncated width is 0, so a very small share can
                // disappear even though its time is above zero.
                if (newWpwidth != 0) {
                    wpLayout.setVisibility(View.VISIBLE);
                } else {
                    wpLayout.setVisibility(View.GONE);
                }
                // New params keep each bar's current measured height and replace only its width;
                // the same pattern follows for the other three bars.
                LinearLayout.LayoutParams wParams = new LinearLayout.LayoutParams(newWpwidth, wpLayout.getMeasuredHeight());
                wpLayout.setLayoutParams(wParams);

                if (newLfwidth != 0) {
                    lfLineView.setVisibility(View.VISIBLE);
                } else {
                    lfLineView.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams lfParams = new LinearLayout.LayoutParams(newLfwidth, lfLineView.getMeasuredHeight());
                lfLineView.setLayoutParams(lfParams);

                if (newCpmwidth != 0) {
                    cpmLayout.setVisibility(View.VISIBLE);
                } else {
                    cpmLayout.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams cpmParams = new LinearLayout.LayoutParams(newCpmwidth, cpmLayout.getMeasuredHeight());
                cpmLayout.setLayoutParams(cpmParams);

                if (newSupwidth != 0) {
                    supLayout.setVisibility(View.VISIBLE);
                } else {
                    supLayout.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams supParams = new LinearLayout.LayoutParams(newSupwidth, supLayout.getMeasuredHeight());
                supLayout.setLayoutParams(supParams);

                // Minutes split into hours and the remainder, for example 75 gives 1 hour and 15
                // minutes. The same split is made for the other three zones.
                int exerciseWpHour = wpTime / 60;
                int exerciseWpMinute = wpTime % 60;

                int exerciseLfHour = lfTime / 60;
                int exerciseLfMinute = lfTime % 60;

                int exerciseSupHour = supTime / 60;
                int exerciseSupMinute = supTime % 60;

                int exerciseCpmHour = cpmTime / 60;
                int exerciseCpmMinute = cpmTime % 60;

                // Four branches cover every combination of zero and positive hours and minutes; a
                // negative time matches none, so its texts keep their previous values. When both
                // parts are zero, a plain "0" is shown with the singular minute unit and the hour
                // views are hidden.
                if (exerciseWpHour == 0 && exerciseWpMinute == 0) {//都为0时默认显示0分钟
                    exerciseWpHourText.setVisibility(View.GONE);
                    exerciseWpMinuteText.setText("0");
                    exerciseWpHour2Text.setVisibility(View.GONE);
                    exerciseWpMinute2Text.setText(getString(R.string.common_minute));
                } else if (exerciseWpHour == 0 && exerciseWpMinute > 0) {
                    exerciseWpHourText.setVisibility(View.GONE);
                    exerciseWpHour2Text.setVisibility(View.GONE);
                    exerciseWpMinuteText.setText(String.valueOf(exerciseWpMinute));
                    // ScreenUtils.setUnitText receives the count together with the singular and
                    // plural unit strings, so the choice of unit depends on the count.
                    ScreenUtils.setUnitText(exerciseWpMinute2Text, exerciseWpMinute, getString(R.string.common_minute), getString(R.string.common_minutes));
                } else if (exerciseWpHour > 0 && exerciseWpMinute == 0) {//小时显示测量结果，分钟显示为0
                    exerciseWpHourText.setVisibility(View.VISIBLE);
                    exerciseWpHourText.setText(String.valueOf(exerciseWpHour));
                    ScreenUtils.setUnitText(exerciseWpHour2Text, exerciseWpHour, getString(R.string.common_hour), getString(R.string.common_hours));
                    exerciseWpMinuteText.setText("0");
                } else if (exerciseWpHour > 0 && exerciseWpMinute > 0) {
                    exerciseWpHourText.setVisibility(View.VISIBLE);
                    exerciseWpHour2Text.setVisibility(View.VISIBLE);
                    exerciseWpHourText.setText(String.valueOf(exerciseWpHour));
                    exerciseWpMinuteText.setText(String.valueOf(exerciseWpMinute));
                    ScreenUtils.setUnitText(exerciseWpHour2Text, exerciseWpHour, getString(R.string.common_hour), getString(R.string.common_hours));
                    ScreenUtils.setUnitText(exerciseWpMinute2Text, exerciseWpMinute, getString(R.string.common_minute), getString(R.string.common_minutes));
                }
                // The lf zone follows the same four-way split as wp, but fills the views in a
                // different order.
                if (exerciseLfHour == 0 && exerciseLfMinute == 0) {
                    exerciseLfMinuteText.setText("0");
                    exerciseLfHourText.setVisibility(View.GONE);
                    exerciseLfHour2Text.setVisibility(View.GONE);
                    exerciseLfMinute2Text.setText(getString(R.string.common_minute));
                } else if (exerciseLfHour == 0 && exerciseLfMinute > 0) {
                    exerciseLfHourText.setVisibility(View.GONE);
                    exerciseLfHour2Text.setVisibility(View.GONE);
                    exerciseLfMinuteText.setText(String.valueOf(exerciseLfMinute));
                    ScreenUtils.setUnitText(exerciseLfMinute2Text, exerciseLfMinute, getString(R.string.common_minute), getString(R.string.common_minutes));
                } else if (exerciseLfHour > 0 && exerciseLfMinute == 0) {
                    // In this branch the minute unit view keeps the text it already had, and only
                    // the hour unit is set from the count.
                    exerciseLfHourText.setText(String.valueOf(exerciseLfHour));
                    exerciseLfMinuteText.setText("0");
                    exerciseLfHourText.setVisibility(View.VISIBLE);
                    ScreenUtils.setUnitText(exerciseLfHour2Text, exerciseLfHour, getString(R.string.common_hour), getString(R.string.common_hours));
                } else if (exerciseLfHour > 0 && exerciseLfMinute > 0) {
                    exerciseLfHourText.setText(String.valueOf(exerciseLfHour));
                    exerciseLfMinuteText.setText(String.valueOf(exerciseLfMinute));
                    exerciseLfHourText.setVisibility(View.VISIBLE);
                    ScreenUtils.setUnitText(exerciseLfMinute2Text, exerciseLfMinute, getString(R.string.common_minute), getString(R.string.common_minutes));
                    ScreenUtils.setUnitText(exerciseLfHour2Text, exerciseLfHour, getString(R.string.common_hour), getString(R.string.common_hours));
                }
                // The cpm zone repeats the same branches.
                if (exerciseCpmHour == 0 && exerciseCpmMinute == 0) {
                    exerciseCpmHourText.setVisibility(View.GONE);
                    exerciseCpmMinuteText.setText("0");
                    exerciseCpmHour2Text.setVisibility(View.GONE);
                    exerciseCpmMinute2Text.setText(getString(R.string.common_minute));
                } else if (exerciseCpmHour == 0 && exerciseCpmMinute > 0) {
                    exerciseCpmHourText.setVisibility(View.GONE);
                    exerciseCpmHour2Text.setVisibility(View.GONE);
                    exerciseCpmMinuteText.setText(String.valueOf(exerciseCpmMinute));
                    ScreenUtils.setUnitText(exerciseCpmMinute2Text, exerciseCpmMinute, getString(R.string.common_minute), getString(R.string.common_minutes));
                } else if (exerciseCpmHour > 0 && exerciseCpmMinute == 0) {//小时显示测量结果，分钟显示为0
                    exerciseCpmHourText.setText(String.valueOf(exerciseCpmHour));
                    exerciseCpmMinuteText.setText("0 ");
                    exerciseCpmHourText.setVisibility(View.VISIBLE);
                    ScreenUtils.setUnitText(exerciseCpmHour2Text, exerciseCpmHour, getString(R.string.common_hour), getString(R.string.common_hours));
                } else if (exerciseCpmHour > 0 && exerciseCpmMinute > 0) {
                    exerciseCpmHourText.setText(String.valueOf(exerciseCpmHour));
                    exerciseCpmMinuteText.setText(String.valueOf(exerciseCpmMinute));
                    exerciseCpmHourText.setVisibility(View.VISIBLE);
                    ScreenUtils.setUnitText(exerciseCpmMinute2Text, exerciseCpmMinute, getString(R.string.common_minute), getString(R.string.common_minutes));
                    ScreenUtils.setUnitText(exerciseCpmHour2Text, exerciseCpmHour, getString(R.string.common_hour), getString(R.string.common_hours));
                }
                // The sup zone repeats the same branches, so changing how one zone is displayed
                // needs the same change in all four blocks.
                if (exerciseSupHour == 0 && exerciseSupMinute == 0) {
                    exerciseSupHourText.setVisibility(View.GONE);
                    exerciseSupMinuteText.setText("0");
                    exerciseSupHour2Text.setVisibility(View.GONE);
                    exerciseSupMinute2Text.setText(getString(R.string.common_minute));
                } else if (exerciseSupHour == 0 && exerciseSupMinute > 0) {
                    exerciseSupHourText.setVisibility(View.GONE);
                    exerciseSupHour2Text.setVisibility(View.GONE);
                    exerciseSupMinuteText.setText(String.valueOf(exerciseSupMinute));
                    ScreenUtils.setUnitText(exerciseSupMinute2Text, exerciseSupMinute, getString(R.string.common_minute), getString(R.string.common_minutes));

                } else if (exerciseSupHour > 0 && exerciseSupMinute == 0) {//小时显示测量结果，分钟显示为0
                    exerciseSupHourText.setText(String.valueOf(exerciseSupHour));
                    exerciseSupMinuteText.setText("0");
                    exerciseSupHourText.setVisibility(View.VISIBLE);
                    ScreenUtils.setUnitText(exerciseSupHour2Text, exerciseSupHour, getString(R.string.common_hour), getString(R.string.common_hours));
                } else if (exerciseSupHour > 0 && exerciseSupMinute > 0) {
                    exerciseSupHourText.setText(String.valueOf(exerciseSupHour));
                    exerciseSupMinuteText.setText(String.valueOf(exerciseSupMinute));
                    exerciseSupHourText.setVisibility(View.VISIBLE);
                    ScreenUtils.setUnitText(exerciseSupMinute2Text, exerciseSupMinute, getString(R.string.common_minute), getString(R.string.common_minutes));
                    ScreenUtils.setUnitText(exerciseSupHour2Text, exerciseSupHour, getString(R.string.common_hour), getString(R.string.common_hours));
                }
            }
        });
        // This runs at once, before the posted bar layout: the custom row is shown only when both
        // custom times are non-zero.
        if (customTime1 == 0 || customTime2 == 0) {
            customLayout.setVisibility(View.GONE);
        } else {
            customLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called by the heart-rate manager after loading; it turns off highlighting while dragging on
     * the chart.
     */
    @Override
    public void onLoadFinished() {
        heartChart.setHighlightPerDragEnabled(false);
    }

}
