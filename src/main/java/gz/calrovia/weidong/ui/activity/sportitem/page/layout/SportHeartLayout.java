/*
 * Shows heart rate for one sport: a chart of the samples, zone bars with time and share per zone,
 * and a warning label. It starts in a loading state and posts a 30 s check that switches to the
 * network message if no data or status has arrived by then. updateHeart works out the maximum
 * heart rate. It then has setHeartExetime choose MAF mode (type 0) or national/custom zones (type
 * 1) and build the matching bars before drawChart runs. That order matters because drawChart reads
 * the interval bounds, analysisHeartSize, maxHeartRate and the warning value that the earlier
 * steps store in fields.
 */
package gz.calrovia.weidong.ui.activity.sportitem.page.layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.util.display.DisplayUtils;
import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyser;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.chart.heart.SportHeartChart;
import gz.calrovia.weidong.ui.view.heartrate.HeartExetimeView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.AppConstants;
import gz.calrovia.weidong.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 心率控件布局
 */

public class SportHeartLayout extends LinearLayout {

    private TextView analysisNameText;
    private LinearLayout heartBarWrapper;

    private View heartContentView;
    private View noDataView;
    private TextView noDataTipsText;

    private TextView startTimeText, endTimeText;
    private TextView warningText;

    private SportHeartChart heartChart;
    private SportItem sportItem;

    /**
     * Set by both updateHeart and showNoDataState. The timeout runnable checks it so that a late
     * timeout does not overwrite a real result.
     */
    private boolean heartDataLoaded = false;

    /**
     * 0 after the MAF branch of setHeartExetime and 1 after the custom branch. drawChart uses it
     * for the chart's band colour and label.
     */
    private int intervalType;
    private int intervalStart;
    private int intervalEnd;

    private String analysisName;
    /**
     * Together with analysisHeartSize, this is the result the page shows in its rows. It is filled
     * in by addMafBars or addHeartBars, and the custom-zone block can replace it.
     */
    private float analysisHeartPercent;
    private int analysisHeartSize;
    private int warningHeartRate;


    /**
     * Warning threshold passed to the chart and to the warning text, with null read as 0.
     */
    private int warningHeartRateValue;
    /**
     * Taken as 220 minus age when an age exists, otherwise from the analysis maximum. addHeartBars
     * then replaces it with a non-zero custom heart rate before working out the zone boundaries.
     */
    private int maxHeartRate;

    public SportHeartLayout(Context context) {
        super(context);
        initViews();
    }

    public SportHeartLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SportHeartLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sport_haert, this);
        analysisNameText = (TextView) findViewById(R.id.tvAnalyisisName);
        heartBarWrapper = (LinearLayout) findViewById(R.id.llHeartBarWarpper);
        heartContentView = findViewById(R.id.heart_layout);
        noDataView = findViewById(R.id.llNoHeartData);
        startTimeText = (TextView) findViewById(R.id.tvHeartStartTime);
        endTimeText = (TextView) findViewById(R.id.tvHeartEndTime);
        warningText = (TextView) findViewById(R.id.tvAlertHeart);

        // 心率初始化为正在加载
        noDataView.setVisibility(VISIBLE);
        heartContentView.setVisibility(GONE);
        noDataTipsText = (TextView) findViewById(R.id.tvNoHeartTips);
        noDataTipsText.setText(R.string.sport_heart_ing);
        heartChart = (SportHeartChart) findViewById(R.id.view_heart_chart);
        // The check is posted on the tips view and cancelled in onDetachedFromWindow, so it does
        // not fire after the layout has left the window.
        noDataTipsText.postDelayed(timeoutRunnable,30 * 1000);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        noDataTipsText.removeCallbacks(timeoutRunnable);
    }

    /**
     * A null analysis shows the status-1 message and leaves the bars, chart and name from any
     * earlier call in place. Otherwise the item is stored first, because the MAF bars read its
     * exercise time. For example, age 30 gives a maximum of 190.
     */
    public void updateHeart(boolean isSampled, SportHeartRateAnalysis analysis, SportItem sportItem) {
        heartDataLoaded = true;
        this.sportItem = sportItem;
        if (analysis == null) {
            showNoDataState(1);
        } else {
            if (analysis.getAge() != null) {
                maxHeartRate = 220 - analysis.getAge();
            } else {
                maxHeartRate = analysis.getMaxHeartRate();
            }
            // The content view appears only when the analysis maximum is above 0. The bars and
            // chart are still built in both cases.
            if (NumberFormatUtils.nullToZero(analysis.getMaxHeartRate()) > 0) {
                heartContentView.setVisibility(VISIBLE);
                noDataView.setVisibility(GONE);
            } else {
                heartContentView.setVisibility(GONE);
                noDataView.setVisibility(VISIBLE);
                noDataTipsText.setText(R.string.no_sport_heart_tips);
            }
            /**
             *图表使用--warningHeartRateValue
             */
            warningHeartRateValue = NumberFormatUtils.nullToZero(analysis.getWarningHeartrate());

            /**
             * 心率解析使用--warningHeartRate
             */
            setHeartExetime(analysis);

            /**
             * 展示图表
             */
            drawChart(isSampled, sportItem.getStartTime(), sportItem.getEndTime(), analysis.getHeartRateArray(),
                    NumberFormatUtils.nullToZero(analysis.getMinHeartRate()),
                    NumberFormatUtils.nullToZero(analysis.getMaxHeartRate()));
            // The warning label's Y position is passed to the chart as its high mark only when the
            // chart reports the value in range. Otherwise the label becomes INVISIBLE, which keeps
            // its space in the layout.
            if (heartChart.isValueInRange()){
                warningText.setVisibility(VISIBLE);
                warningText.setText(getContext().getString(R.string.heart_warn_tips, warningHeartRateValue));
                heartChart.setHighY(warningText.getY());

            }else {
                warningText.setVisibility(INVISIBLE);

            }
        }
    }
    public void setChartOnTouchListener(OnTouchListener listener) {
        heartChart.setOnTouchListener(listener);
    }
    /**
     * Starts true and only changes once setHeartExetime runs. It is false in MAF mode, and false
     * in custom mode only when both custom bounds are above 0.
     */
    public boolean isNoIntervalSelected() {
        return noIntervalSelected;
    }
    private boolean noIntervalSelected = true;
    public String getAnalysisName() {
        return analysisName;
    }
    /**
     * Maps the interval name to its percentage caption: null gives the sum-time string, the
     * sum-time name gives the sum-time-percent string, and the custom-time name gives the
     * custom-time-percent string. Any other name, such as the aerobic-time name in MAF mode, is
     * returned as it is.
     */
    public String getAnalysisNamePer() {
        return
                analysisName == null?
                getContext().getString(R.string.interval_sum_time):
                (analysisName.equals(getContext().getString(R.string.interval_sum_time))
                        ?getContext().getString(R.string.interval_sum_time_percent):
                        (analysisName.equals(getContext().getString(R.string.custom_heart_time))?
                                getContext().getString(R.string.custom_heart_time_percent):analysisName));
    }
    public int getAnalysisHeartSize() {
        return analysisHeartSize;
    }
    public float getAnalysisHeartPercent() {
        return analysisHeartPercent;
    }
    /**
     * 设置心率区间分析
     */
    public void setHeartExetime(SportHeartRateAnalysis analysis) {

        warningHeartRate = NumberFormatUtils.nullToZero(analysis.getWarningHeartrate());

        // MAF mode needs analysis type 0 and a start MAF value above 0. Any other combination,
        // including a null type, takes the custom path.
        if (analysis.getAnalysisType() != null && analysis.getAnalysisType() == 0
                && NumberFormatUtils.nullToZero(analysis.getStartMafValue()) > 0) {
            noIntervalSelected = false;
            intervalType = 0;
            intervalStart = NumberFormatUtils.nullToZero(analysis.getStartMafValue());
            intervalEnd = NumberFormatUtils.nullToZero(analysis.getEndMafValue());
            analysisNameText.setText(R.string.maf_heart_name);
            analysisNameText.setCompoundDrawablePadding(DisplayUtils.dpToPx(5.0F));
            // Adds a 15 dp note icon with 5 dp padding to the name, and the click listener below
            // logs an event and opens a web page at the MAF address with an empty title.
            ScreenUtils.setTextDrawable(analysisNameText.getContext(), analysisNameText, R.mipmap.ic_sport_notes_l, DisplayUtils.dpToPx(15.0F));
            addMafBars(analysis);
            analysisName = getContext().getString(R.string.aerobic_time);
            analysisNameText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("exercise_HRtap_MAF180_entrance_click");
                    analysisNameText.getContext().startActivity(WebViewActivity.createIntent(analysisNameText.getContext(), "", AppConstants.MAF_URL));

                }
            });
        } else {
            noIntervalSelected = false;
            analysisNameText.setText(R.string.custom_heart_name);
            intervalType = 1;
            intervalStart = NumberFormatUtils.nullToZero(analysis.getCustomStartIntervalValue());
            intervalEnd = NumberFormatUtils.nullToZero(analysis.getCustomEndIntervalValue());
            if (intervalStart > 0 && intervalEnd > 0) {
                analysisName = getContext().getString(R.string.custom_heart_time);
            } else {
                noIntervalSelected = true;
                analysisName = getContext().getString(R.string.interval_sum_time);
            }
            // addHeartBars runs last, and its custom-zone block can replace the size and
            // percentage worked out for the national zones.
            addHeartBars(analysis);

        }
        analysisNameText.setVisibility(VISIBLE);


    }
    /**
     * Three national zones use boundaries from HeartRateAnalyser for the current maxHeartRate:
     * moderate covers [b0, b1-1], vigorous [b1, b2-1] and peak ≥ b2. Each zone's share is its
     * value divided by the number of heart samples. For example, 300 of 600 gives 0.5.
     */
    private void addHeartBars(SportHeartRateAnalysis analysis) {
        heartBarWrapper.setVisibility(VISIBLE);
        heartBarWrapper.removeAllViews();
        if (analysis.getCustomHeartrate() != null
                && analysis.getCustomHeartrate() != 0) {
            maxHeartRate = analysis.getCustomHeartrate();
        }
        HeartRateAnalyser analyser = new HeartRateAnalyser();
        int[] hearts = analyser.getZoneBoundaries(maxHeartRate);//心率最大值
        int colorOne = ContextCompat.getColor(getContext(), R.color.heart_loss_fat_color);
        int colorTwo = ContextCompat.getColor(getContext(), R.color.heart_stamina_color);
        int colorThree = ContextCompat.getColor(getContext(), R.color.heart_super_color);
        float totalSec = analysis.getHeartRateArray() == null ? 0 : analysis.getHeartRateArray().length;
        float percentOne = 0f;
        float percentTwo = 0f;
        float percentThree = 0f;
        if (totalSec > 0)
        {
            percentOne = NumberFormatUtils.nullToZero(analysis.getNationalModerateValue())/totalSec;
            percentTwo = NumberFormatUtils.nullToZero(analysis.getNationalVigorousValue())/totalSec;
            percentThree = NumberFormatUtils.nullToZero(analysis.getNationalPeakValue())/totalSec;
        }
        analysisHeartSize = NumberFormatUtils.nullToZero(analysis.getNationalModerateValue())
                +NumberFormatUtils.nullToZero(analysis.getNationalVigorousValue())
                +NumberFormatUtils.nullToZero(analysis.getNationalPeakValue());
        // The total percentage adds the separately rounded shares, so 0.333, 0.333 and 0.334 give
        // 33 + 33 + 33 = 99.
        analysisHeartPercent = Math.round(percentOne*100)
                +Math.round(percentTwo*100)
                +Math.round(percentThree*100);

        String sumTotal = "";//格式化
        String sumOne = formatDuration(analysis.getNationalModerateValue());
        String sumTwo = formatDuration(analysis.getNationalVigorousValue());
        String sumThree = formatDuration(analysis.getNationalPeakValue());

        // sumTotal is the duration of the largest zone and is passed to every bar. On ties,
        // vigorous wins, then peak, then moderate.
        float maxPer = Math.max(Math.max(percentOne, percentTwo), percentThree);
        if (maxPer == percentTwo) {
            sumTotal = sumTwo;
        } else if (maxPer == percentThree) {
            sumTotal = sumThree;
        } else {
            sumTotal = sumOne;
        }

        heartBarWrapper.addView(createHeartBar(colorOne, getContext().getString(R.string.heart_rate_moderate),
                formatRange(hearts[0], hearts[1] - 1), percentOne, sumOne, sumTotal));//中等强度心率
        heartBarWrapper.addView(createHeartBar(colorTwo, getContext().getString(R.string.heart_rate_vigorous),
                formatRange(hearts[1], hearts[2] - 1), percentTwo, sumTwo, sumTotal));//剧烈运动心率
        heartBarWrapper.addView(createHeartBar(colorThree, getContext().getString(R.string.heart_rate_peak),
                formatAtLeast(hearts[2]), percentThree, sumThree, sumTotal));//极限运动心率

        // When a custom start bound exists, a fourth bar is added, and its duration and share
        // replace the three-zone totals reported to the page.
        if (NumberFormatUtils.nullToZero(analysis.getCustomStartIntervalValue())>0)
        {
            int colorFour = ContextCompat.getColor(getContext(), R.color.heart_custom_color);//自定义颜色
            float customDur = NumberFormatUtils.nullToZero(analysis.getCustomValue());
            float customPer = customDur/totalSec;
            analysisHeartSize = NumberFormatUtils.nullToZero(analysis.getCustomValue());
            analysisHeartPercent = Math.round(customPer*100);
            String sumCustom = formatDuration(analysis.getCustomValue());//得到自定义的区间时间
            heartBarWrapper.addView(createHeartBar(colorFour, getContext().getString(R.string.heart_rate_custom),
                    formatRange(analysis.getCustomStartIntervalValue(),analysis.getCustomEndIntervalValue()), customPer, sumCustom, sumTotal));
        }
    }
    /**
     * MAF share is MAF time divided by the sample count, and the other bar gets 1 minus that
     * share. For example, 400 of 1000 gives 0.4 and 0.6, and a reported percent of 40. The non-MAF
     * duration is exercise time divided by 60 minus MAF time; formatDuration clamps it to 0 if
     * negative. This reads the sportItem field, so updateHeart must store it first.
     */
    private void addMafBars(SportHeartRateAnalysis analysis) {
        heartBarWrapper.setVisibility(VISIBLE);
        heartBarWrapper.removeAllViews();

        float totalSec = analysis.getHeartRateArray() == null ? 0 : analysis.getHeartRateArray().length;
        float mafPer = 0;// MAF 区间占比
        if (totalSec != 0) {
            mafPer = NumberFormatUtils.nullToZero(analysis.getMafTimeValue()) / totalSec;
        }

        float fatPer = 1 - mafPer;

        String sumMafPace = formatDuration(analysis.getMafTimeValue());
        String sumFatPace = formatDuration(NumberFormatUtils.nullToZero(sportItem.getExerciseTime()) / 60 - NumberFormatUtils.nullToZero(analysis.getMafTimeValue()));

        String sumTotal = "";
        // Strictly greater, so an even split uses the non-MAF duration as the common reference.
        if (mafPer > fatPer) {
            sumTotal = sumMafPace;
        } else {
            sumTotal = sumFatPace;
        }
        analysisHeartSize = NumberFormatUtils.nullToZero(analysis.getMafTimeValue());
        analysisHeartPercent = Math.round(mafPer * 100);

        heartBarWrapper.addView(createHeartBar(ContextCompat.getColor(getContext(), R.color.heart_loss_fat_color),
                getContext().getString(R.string.aerobic_time), formatRange(analysis.getStartMafValue(), analysis.getEndMafValue()), mafPer, sumMafPace, sumTotal));
        heartBarWrapper.addView(createHeartBar(ContextCompat.getColor(getContext(), R.color.heart_not_maf_color),
                getContext().getString(R.string.no_aerobic_time), "" , fatPer, sumFatPace, sumTotal));
    }
    /**
     * Creates a new bar view on each call. The caller has already removed the old bars, so
     * repeated updates do not stack them.
     */
    public HeartExetimeView createHeartBar(int color, String percentDescription, String percentDescription2, float percent, String sumMaxTime, String sumTotalTime) {
        final HeartExetimeView mafHeartBar = new HeartExetimeView(getContext());
        mafHeartBar.setBgColor(color);
        mafHeartBar.setDescription(percentDescription,percentDescription2);
        mafHeartBar.setPercent(percent, sumMaxTime, sumTotalTime);
        return mafHeartBar;
    }

    /**
     * Null and negative seconds both format as zero.
     */
    private String formatDuration(Integer sec) {
        Integer duration = NumberFormatUtils.nullToZero(sec);
        duration =  duration < 0? 0 : duration;
        return DateUtils.formatDurationMinutes(duration);
    }

    /**
     * Null bounds are shown as 0. The two numbers and the per-minute unit fill the parentheses
     * string resource.
     */
    private String formatRange(Integer start, Integer end) {
        Integer s = NumberFormatUtils.nullToZero(start);
        Integer e = NumberFormatUtils.nullToZero(end);
        return getContext().getString(R.string.parentheses,
                String.valueOf(s),String.valueOf(e),getContext().getString(R.string.maf_heart_min));
    }

    private String formatAtLeast(int val) {
        return getContext().getString(R.string.parentheses2,
                String.valueOf("≥"),String.valueOf(val),getContext().getString(R.string.maf_heart_min));
    }

    /**
     * Status 2 shows the network message, 3 or 4 the server sync error, and 1 the no-data tip. Any
     * other value keeps the current text, for example the loading text. Each status marks data as
     * loaded, which stops the timeout from overwriting it.
     */
    public void showNoDataState(int status) {
        heartDataLoaded = true;
        noDataView.setVisibility(VISIBLE);
        heartContentView.setVisibility(GONE);
        if (status == 2) {
            noDataTipsText.setText(R.string.no_sport_heart_network);
        } else if (status == 3 || status == 4) {
            this.noDataTipsText.setText(R.string.server_error_sync_data);
        } else if (status == 1) {
            noDataTipsText.setText(R.string.no_sport_heart_tips);
        }
    }
    /*延迟检查是否已加载到心率数据*/
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts only if the no-data view is still showing and neither updateHeart nor
            // showNoDataState has run.
            if (noDataView.getVisibility() == VISIBLE && !heartDataLoaded) {
                showNoDataState(2);
            }
        }
    };
    /**
     * @param startTime 开始时间
     * @param heartArr  心率范围数据
     * @param minValue  最小心率值
     * @param maxValue  最大心率值
     */
    private void drawChart(boolean version300or602, String startTime, String endTime, int[] heartArr, int minValue, int maxValue) {
        // Minutes between start and end are counted as in the calorie chart. For sampled data,
        // range is divided by 5, so 60 minutes become 12 and a missing array becomes 13 zero
        // points.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), startTime));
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

        if (version300or602) {
            //采样数据每5分钟一个记录，所以要除以5
            range = range / 5;
        }

        if (heartArr == null) {
            heartArr = new int[range + 1];
        }

        // 添加X坐标横轴数据
        List<String> xValues = new ArrayList<>();
        // Both time labels are written at j == 0, and the last point copies the end label already
        // set there. With a single point, only the start label is added. Hours of 24 or more are
        // reduced by 24, so sampled data starting at 23:50 gives j = 3 → 1445 minutes → "00:05".
        for (int j = 0; j < heartArr.length; j++) {
            if (j == 0) {
                String h = DateUtils2.formatDate(DateUtils2.getTimeFormat(), startTime);
                startTimeText.setText(h);
                xValues.add(startTimeText.getText().toString());
                String b = DateUtils2.formatDate(DateUtils2.getTimeFormat(), endTime);
                endTimeText.setText(b);
            } else if (j == heartArr.length - 1) {
                xValues.add(endTimeText.getText().toString());
            } else {
                if (version300or602) {
                    xValues.add(String.format("%02d:%02d", (startTimeDu + j * 5) / 60 >= 24 ? (startTimeDu + j * 5) / 60 - 24 : (startTimeDu + j * 5) / 60, (startTimeDu + j * 5) % 60));
                } else {
                    xValues.add(String.format("%02d:%02d", (startTimeDu + j) / 60 >= 24 ? (startTimeDu + j) / 60 - 24 : (startTimeDu + j) / 60, (startTimeDu + j) % 60));
                }
            }
        }
        float avgValue = minValue + ((float) maxValue - minValue) / 2;

        int count = 0;
        // Only samples above 0 are counted, and more than two of them set valueInRange for the
        // chart.
        for (int i = 0; i < heartArr.length; i++) {
            if (heartArr[i] > 0) {
                count++;
            }
        }
        boolean valueInRange = false;
        if (count > 2) {
            valueInRange = true;
        }

        // Bounds come from setHeartExetime. They are reset to 0–0 when the reported interval
        // duration is 0, so the chart gets an empty interval.
        int[] intervals = new int[]{intervalStart, intervalEnd};

        String numStr;
        int color;
        // MAF mode uses the MAF chart colour and the literal label; custom mode uses the custom
        // colour and the custom string resource.
        if (intervalType == 0) {
            color = ContextCompat.getColor(getContext(), R.color.heart_maf_chart_bg);
            numStr = "MAF180";

            if (analysisHeartSize==0){
                intervals[0] = 0 ;
                intervals[1] = 0;
                numStr = "MAF180";
            }

        } else {
            color = ContextCompat.getColor(getContext(), R.color.heart_custom_chart_bg);
            numStr = getResources().getString(R.string.custom);
            if (analysisHeartSize==0){
                intervals[0] = 0 ;
                intervals[1] = 0;
            }
        }
        heartChart.setChartData(valueInRange, heartArr, intervals, xValues, intervalType, maxHeartRate, warningHeartRateValue);
        heartChart.setWarnText(numStr, color);
    }

}
