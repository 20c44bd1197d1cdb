/*
 * Shows a user's heart-rate history as a chart with day, week and month views, plus a resting
 * heart-rate figure and three exercise durations. onCreate asks the heart-rate manager for day
 * data (type 1) and passes this activity as the callback. The date selector's tag handlers reset
 * the captions and request type 1, 2 or 3 the same way. Each onGetHeartRateStatisticBy callback
 * replaces the shared analysisList, builds chart labels through showChart, which records
 * chartType, and fills the summary texts from the list's last entry. A tapped chart point then
 * refills the summary from the entry at that index.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.data.XLabel;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.Logger;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateStatisticCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.chart.ChartSelectionListener;
import gz.calrovia.weidong.ui.view.chart.WeightViewHistory;
import gz.calrovia.weidong.ui.view.common.CommonDateSelectViewForHeartRate;
import gz.calrovia.weidong.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HeartRateHistoryActivity extends BaseActivity implements HeartRateStatisticCallback, ChartSelectionListener, CommonDateSelectViewForHeartRate.HeartRateDateTagListener
{

    private static final String TAG = HeartRateHistoryActivity.class.getSimpleName();
    private CommonDateSelectViewForHeartRate dateSelectView;
    private WeightViewHistory heartChartView;
    private TextView silentHeartRateText;
    private TextView reduceFatHourText;
    private TextView reduceFatMinuteText;
    private TextView enduranceHourText;
    private TextView enduranceMinuteText;
    private TextView strongHourText;
    private TextView strongMinuteText;
    private TextView hour1Text;
    private TextView hour2Text;
    private TextView hour3Text;
    private TextView reduceFatTitleText;
    private TextView enduranceTitleText;
    private TextView strongTitleText;
    private TextView heartTitleText;
    private TextView minute1Text;
    private TextView minute2Text;
    private TextView minute3Text;
    /**
     * Holds the entries from the latest statistic callback; onPointSelected uses the chart's x
     * position as an index into it, so it must stay in step with the labels showChart built. It is
     * cleared and refilled, never reassigned.
     */
    private List<HeartRateAnalysis> analysisList = new ArrayList<>();
    /**
     * Date granularity of the chart now shown: 1 day, 2 week, 3 month. It starts at 1 to match the
     * first request made in onCreate, and showChart overwrites it.
     */
    private int chartType = 1;

    /**
     * Header uses the heart background colour and a back image, and the left button closes the
     * activity.
     */
    @Override
    protected void initHeader()
    {
        setHeaderBackground(R.color.heart_bg_start);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title("\u5fc3\u7387\u7edf\u8ba1");
        setHeader_LeftClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks up views
        // in it.
        setCenterView(R.layout.activity_heartrate_history);
        initViews();
        // Requests day statistics (type 1) for the logged-in user; the results come back through
        // one of the onGetHeartRateStatisticBy callbacks below.
        LogicServices.getInstance().getHeartRateManager().getHeartRateAnalysisHistoryStatisticData(CalroviaApplication.getLoginUserId(), 1, this);
    }

    /**
     * Builds one x label per entry, so the label count equals the list size. It sets how many
     * labels fit on one screen and hands labels and heart rates to the chart. The last two index
     * arguments are not read in this body.
     */
    private void showChart(int dateType, List<HeartRateAnalysis> analysisList,int[] h,int index,int startIndex)
    {
        ArrayList<XLabel> mxLabels = new ArrayList<XLabel>();
        Calendar c = Calendar.getInstance();
        switch (dateType)
        {
            case 1:
                for (int i = 0; i < analysisList.size(); i++)
                {
                    // Day view labels each point with the month and day of its measurement date.
                    String dayString = DateUtils.formatMonthDayChart(com.calrovia.util.DateUtils2.toDate(analysisList.get(i).getMeasurementDate()), this);
                    mxLabels.add(new XLabel(dayString, true));
                }
                heartChartView.setmOneScreenXValCount(7);
                break;
            case 2:
                // Goes back seven days from now, and an entry whose formatted week string equals
                // the resulting string is labelled as last week.
                c.add(Calendar.DAY_OF_YEAR, -(7));
                String mxLastWeek = DateUtils2.formatDate(c.getTime());
                for (int i = 0; i < analysisList.size(); i++)
                {
                    HeartRateAnalysis dayModel = analysisList.get(i);
                    String mxTime = DateUtils2.formatWeek(dayModel.getMeasurementDate());
                    // The current-week test runs first, so an entry in the same week as today gets
                    // the this-week label even if it would also match the last-week string.
                    if (com.calrovia.util.DateUtils2.isSameWeek(com.calrovia.util.DateUtils2.parse(com.calrovia.util.DateUtils2.getDatePattern(), dayModel.getMeasurementDate()), new
                            Date()))
                    {
                        mxLabels.add(new XLabel(getResources().getString(R.string.common_this_week), true));
                    } else
                    {
                        if (mxTime.equals(mxLastWeek))
                        {
                            mxLabels.add(new XLabel(getString(R.string.common_last_week), true));
                        } else
                        {
                            mxLabels.add(new XLabel(mxTime, true));
                        }
                    }
                }
                heartChartView.setmOneScreenXValCount(5);
                break;
            case 3:
                // Month view compares each formatted entry against strings for this month and,
                // from a calendar moved back one month, for last month.
                String mxthismonth = DateUtils2.formatMonth(new Date());
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -1);
                String mxlastMonth = DateUtils2.formatMonth(calendar.getTime());
                String mxMonth = "";
                for (int i = 0; i < analysisList.size(); i++)
                {
                    mxMonth = DateUtils2.formatDate(analysisList.get(i).getMeasurementDate());

                    // Only the final entry can become the this-month label; a matching string at
                    // any earlier index keeps its formatted text.
                    if (i == analysisList.size() - 1 && mxthismonth.equals(mxMonth))
                    {
                        mxMonth = getResources().getString(R.string.common_this_month);
                    }

                    // This check runs after the this-month replacement, so a label already
                    // replaced is no longer compared as a date string.
                    if (mxMonth.equals(mxlastMonth))
                    {
                        mxMonth = getString(R.string.common_last_month);
                    }

                    mxLabels.add(new XLabel(mxMonth, true));
                }
                heartChartView.setmOneScreenXValCount(7);
                break;
        }

        // chartType is updated even when no labels were built, so later taps are read with the
        // newly chosen granularity.
        chartType = dateType;
        // With an empty list the chart keeps whatever data it had before, because setIntData is
        // skipped.
        if (mxLabels.size() != 0)
        {
            // The y axis is fixed to the range 40 to 200 whatever values arrive in h.
            heartChartView.setIntData(mxLabels, h, 40.0F, 200.0F);
            heartChartView.setOnChartValueSelectedListener(HeartRateHistoryActivity.this);
        }
    }

    private void initViews()
    {

        dateSelectView = (CommonDateSelectViewForHeartRate) findViewById(R.id.view_date_select);
        dateSelectView.setBackgroundResources(R.drawable.shape_sleep_date_bgleft,
                R.drawable.shape_sleep_date_selectbgleft,
                R.drawable.shap_sleep_date_bgcenter,
                R.drawable.shap_sleep_date_selectbgcenter,
                R.drawable.shape_sleep_date_bg,
                R.drawable.shape_sleep_date_selectbg
        );
        dateSelectView.setOnDateTagClickListener(this);
        // Marks the first tag as selected, which matches the day data requested in onCreate.
        dateSelectView.setSelection(0);


        heartChartView = (WeightViewHistory) findViewById(R.id.view_heart_chart);
        heartChartView.displayMode = 2;
        silentHeartRateText = (TextView) findViewById(R.id.tv_silent_heartrate);
        reduceFatHourText = (TextView) findViewById(R.id.reduce_fat_tv_hour);
        reduceFatMinuteText = (TextView) findViewById(R.id.reduce_fat_tv_minute);
        enduranceHourText = (TextView) findViewById(R.id.endurance_exercise_tv_hour);
        enduranceMinuteText = (TextView) findViewById(R.id.endurance_exercise_tv_minute);
        strongHourText = (TextView) findViewById(R.id.strong_exercise_tv_hour);
        strongMinuteText = (TextView) findViewById(R.id.strong_exercise_tv_minute);
        reduceFatTitleText = (TextView) findViewById(R.id.reduce_fat_text);
        enduranceTitleText = (TextView) findViewById(R.id.endurance_exercise_text);
        strongTitleText = (TextView) findViewById(R.id.strong_exercise_text);
        heartTitleText = (TextView) findViewById(R.id.heart_tv);
        hour1Text = (TextView) findViewById(R.id.hour1);
        hour2Text = (TextView) findViewById(R.id.hour2);
        hour3Text = (TextView) findViewById(R.id.hour3);
        minute1Text = (TextView) findViewById(R.id.minute1);
        minute2Text = (TextView) findViewById(R.id.minute2);
        minute3Text = (TextView) findViewById(R.id.minute3);


        int screenHeight = DisplayUtils.getScreenHeight(this);

        Logger.log(TAG, "screenHeight: " + screenHeight);
        // Chart height is 40 percent of the screen minus 20 dp; for a 1920 px screen at density 3
        // that is 768 minus 60, giving 708 px.
        int chartHeight = (int) (screenHeight * 0.4) - DisplayUtils.dipToPx(this, 20.0F);
        Logger.log(TAG, "chartHeight: " + chartHeight);
        ViewGroup.LayoutParams lp = heartChartView.getLayoutParams();
        lp.height = chartHeight;
        heartChartView.setLayoutParams(lp);
        heartChartView.setAxisConfig(getResources().getColor(R.color.heart_chart_text), getResources().getColor(R.color.heart_chart_bg), getResources().getColor(R.color.heart_chart_text_select));
        // Marker views are turned off; a selected value shows up in the summary texts through
        // onPointSelected instead.
        heartChartView.getmChart().setDrawMarkerViews(false);
    }

    /**
     * Day result: the list, one heart rate per point, and a start and end index from the manager.
     */
    @Override
    public void onGetHeartRateStatisticByDay(List<HeartRateAnalysis> analysisList,int[] heartRates ,int startIndex, int endIndex)
    {
        // The field is refilled before showChart, so a tap after this reads the new entries by the
        // same positions as the new labels.
        this.analysisList.clear();
        this.analysisList.addAll(analysisList);

        // A nonzero start index moves up by one and a nonzero end index moves down by one; for
        // example start 3 and end 10 become 4 and 9, while 0 stays 0.
        startIndex=(startIndex!=0)?++startIndex:0;
        endIndex=(endIndex==0)?0:--endIndex;
        showChart(1, analysisList,heartRates,startIndex,endIndex);
        if (this.analysisList.size() != 0)
        {
            // The summary shows the last entry of the list; a resting rate of 0 is displayed as
            // "--" rather than as a number.
            int silentHeartRate = this.analysisList.get(this.analysisList.size() - 1).getSilentHeartRate();
            if (silentHeartRate == 0)
            {
                silentHeartRateText.setText("--");
            } else
            {
                silentHeartRateText.setText(String.valueOf(silentHeartRate));
            }
            showExerciseDurations(this.analysisList.get(this.analysisList.size() - 1));
        }
    }


    @Override
    public void onGetHeartRateStatisticByWeek(List<HeartRateAnalysis> analysisList,int[] heartRates ,int startIndex, int endIndex)
    {
        this.analysisList.clear();
        this.analysisList.addAll(analysisList);
        endIndex=(endIndex==0)?0:--endIndex;
        startIndex=(startIndex!=0)?++startIndex:0;
        // The week chart is redrawn whenever the adjusted start index is not negative, so a start
        // of 0 also draws it and keeps chartType in step with the list and the summary texts below.
        if(startIndex>=0)
        {
            showChart(2, analysisList,heartRates,startIndex,endIndex);
        }
        if (this.analysisList.size() != 0)
        {
            int silentHeartRate = this.analysisList.get(this.analysisList.size() - 1).getSilentHeartRate();
            if (silentHeartRate == 0)
            {
                silentHeartRateText.setText("--");
            } else
            {
                silentHeartRateText.setText(String.valueOf(silentHeartRate));
            }
            showExerciseDurations(this.analysisList.get(this.analysisList.size() - 1));
        }

    }

    /**
     * Month result, handled like the day result but drawn with month labels.
     */
    @Override
    public void onGetHeartRateStatisticByMonth(List<HeartRateAnalysis> analysisList, int[] heartRates,int startIndex, int endIndex)
    {
        this.analysisList.clear();
        this.analysisList.addAll(analysisList);
        startIndex=(startIndex!=0)?++startIndex:0;
        endIndex=(endIndex==0)?0:--endIndex;
        showChart(3, analysisList,heartRates,startIndex,endIndex);
        if (this.analysisList.size() != 0)
        {
            int silentHeartRate = this.analysisList.get(this.analysisList.size() - 1).getSilentHeartRate();
            if (silentHeartRate == 0)
            {
                silentHeartRateText.setText("--");
            } else
            {
                silentHeartRateText.setText(String.valueOf(silentHeartRate));
            }

            showExerciseDurations(this.analysisList.get(this.analysisList.size() - 1));
        }

    }

    /**
     * Treats each of the three values as a minute count and splits it into hours (value / 60) and
     * minutes (value % 60). For example 135 shows 2 and 15, and 120 shows 2 and 0. A value from 1
     * to 59, such as 45, hides the hour views and shows only 45 minutes. 0 shows both views as 0
     * and 0. Every branch sets visibility explicitly, because views hidden for one entry must
     * reappear for the next.
     */
    public void showExerciseDurations(HeartRateAnalysis model)
    {
        int reducefat = model.getExetimeLf();
        int endurance = model.getExetimeCpm();
        int strong = model.getExetimeSup();

        // Quotient above zero means the value is at least 60, so the hour number is shown.
        if (reducefat / 60 > 0)
        {
            hour1Text.setVisibility(View.VISIBLE);
            reduceFatHourText.setVisibility(View.VISIBLE);
            reduceFatHourText.setText(reducefat / 60 + "");

            if (reducefat % 60 == 0)
            {
                reduceFatMinuteText.setText(String.valueOf(0));
                reduceFatMinuteText.setVisibility(View.VISIBLE);
                minute1Text.setVisibility(View.VISIBLE);
            } else
            {
                minute1Text.setVisibility(View.VISIBLE);
                reduceFatMinuteText.setVisibility(View.VISIBLE);
                reduceFatMinuteText.setText(reducefat % 60 + "");
            }

        } else
        {
            // Zero is split out so it shows 0 hours and 0 minutes instead of dropping to the
            // minutes-only layout.
            if (reducefat == 0)
            {
                hour1Text.setVisibility(View.VISIBLE);
                reduceFatHourText.setVisibility(View.VISIBLE);
                reduceFatHourText.setText(String.valueOf(reducefat / 60));
                minute1Text.setVisibility(View.VISIBLE);
                reduceFatMinuteText.setVisibility(View.VISIBLE);
                reduceFatMinuteText.setText(String.valueOf(reducefat % 60));
            } else
            {
                hour1Text.setVisibility(View.GONE);
                minute1Text.setVisibility(View.VISIBLE);
                reduceFatHourText.setVisibility(View.GONE);
                reduceFatMinuteText.setVisibility(View.VISIBLE);
                reduceFatMinuteText.setText(reducefat + "");
            }
        }

        // Same hour and minute split as above, for the second duration.
        if (endurance / 60 > 0)
        {
            hour2Text.setVisibility(View.VISIBLE);
            enduranceHourText.setVisibility(View.VISIBLE);
            enduranceHourText.setText(endurance / 60 + "");
            if (endurance % 60 == 0)
            {
                enduranceMinuteText.setVisibility(View.VISIBLE);
                minute2Text.setVisibility(View.VISIBLE);
                enduranceMinuteText.setText(String.valueOf(0));
            } else
            {
                minute2Text.setVisibility(View.VISIBLE);
                enduranceMinuteText.setVisibility(View.VISIBLE);
                enduranceMinuteText.setText((endurance % 60 + ""));
            }

        } else if (endurance == 0)
        {
            hour2Text.setVisibility(View.VISIBLE);
            minute2Text.setVisibility(View.VISIBLE);
            enduranceHourText.setVisibility(View.VISIBLE);
            enduranceHourText.setText(endurance / 60 + "");
            enduranceMinuteText.setVisibility(View.VISIBLE);
            enduranceMinuteText.setText(String.valueOf(0));
        } else
        {
            hour2Text.setVisibility(View.GONE);
            minute2Text.setVisibility(View.VISIBLE);
            enduranceHourText.setVisibility(View.GONE);
            enduranceMinuteText.setVisibility(View.VISIBLE);
            enduranceMinuteText.setText(endurance + "");
        }

        // Same hour and minute split as above, for the third duration.
        if (strong / 60 > 0)
        {
            hour3Text.setVisibility(View.VISIBLE);
            strongHourText.setVisibility(View.VISIBLE);
            strongHourText.setText(strong / 60 + "");
            if (strong % 60 == 0)
            {
                strongMinuteText.setVisibility(View.VISIBLE);
                minute3Text.setVisibility(View.VISIBLE);
                strongMinuteText.setText(String.valueOf(0));
            } else
            {
                minute3Text.setVisibility(View.VISIBLE);
                strongMinuteText.setVisibility(View.VISIBLE);
                strongMinuteText.setText((strong % 60 + ""));
            }

        } else if (strong == 0)
        {
            hour3Text.setVisibility(View.VISIBLE);
            minute3Text.setVisibility(View.VISIBLE);
            strongHourText.setVisibility(View.VISIBLE);
            strongHourText.setText(strong / 60 + "");
            strongMinuteText.setVisibility(View.VISIBLE);
            strongMinuteText.setText(String.valueOf(0));
        } else
        {
            hour3Text.setVisibility(View.GONE);
            minute3Text.setVisibility(View.VISIBLE);
            strongHourText.setVisibility(View.GONE);
            strongMinuteText.setVisibility(View.VISIBLE);
            strongMinuteText.setText(strong + "");
        }
    }

    /**
     * The switch has only a default case, so any count resets the resting-rate text to "--".
     */
    @Override
    public void onGetHeartRateStatisticCount(int acount)
    {
        switch (acount)
        {
            default:
                silentHeartRateText.setText("--");
                break;
        }
    }

    /**
     * Acts only when the tapped tag is not already selected, so tapping the current tag again does
     * not reload. It switches the four captions to their day wording and requests type 1.
     */
    @Override
    public void onDayTagClick(View view)
    {
        if (view.isSelected() == false)
        {
            heartTitleText.setText("\u9759\u606f\u5fc3\u7387");
            reduceFatTitleText.setText("\u51cf\u8102\u953b\u70bc");
            enduranceTitleText.setText("\u8010\u529b\u953b\u70bc");
            strongTitleText.setText("\u6781\u9650\u953b\u70bc");
            LogicServices.getInstance().getHeartRateManager().getHeartRateAnalysisHistoryStatisticData(CalroviaApplication.getLoginUserId(), 1, this);
        }
    }

    @Override
    public void onWeekTagClick(View view)
    {
        // Week and month share the same caption set; only the requested type (2 or 3) differs.
        if (view.isSelected() == false)
        {
            heartTitleText.setText("\u5e73\u5747\u9759\u606f\u5fc3\u7387");
            reduceFatTitleText.setText("\u603b\u51cf\u8102\u953b\u70bc");
            enduranceTitleText.setText("\u603b\u8010\u529b\u953b\u70bc");
            strongTitleText.setText("\u603b\u6781\u9650\u953b\u70bc");
            LogicServices.getInstance().getHeartRateManager().getHeartRateAnalysisHistoryStatisticData(CalroviaApplication.getLoginUserId(), 2, this);
        }
    }

    @Override
    public void onMonthTagClick(View view)
    {
        // Requests type 3, and the callback redraws the chart with month labels.
        if (view.isSelected() == false)
        {
            heartTitleText.setText("\u5e73\u5747\u9759\u606f\u5fc3\u7387");
            reduceFatTitleText.setText("\u603b\u51cf\u8102\u953b\u70bc");
            enduranceTitleText.setText("\u603b\u8010\u529b\u953b\u70bc");
            strongTitleText.setText("\u603b\u6781\u9650\u953b\u70bc");
            LogicServices.getInstance().getHeartRateManager().getHeartRateAnalysisHistoryStatisticData(CalroviaApplication.getLoginUserId(), 3, this);
        }
    }

    /**
     * xPos is used as an index into analysisList, so every read is bounds-checked; a position
     * outside the list leaves the summary unchanged.
     */
    @Override
    public void onPointSelected(int xPos, int yPos, Highlight highlight)
    {
        switch (chartType)
        {
            // The day view shows "--" for a resting rate of 0, as the callbacks do.
            case 1://day
                if (xPos >= 0 && xPos < analysisList.size())
                {
                    int sHeartRate = analysisList.get(xPos).getSilentHeartRate();
                    if (sHeartRate == 0)
                    {
                        silentHeartRateText.setText("--");
                    } else
                    {
                        silentHeartRateText.setText(String.valueOf(sHeartRate));
                    }

                }
                break;

            case 2:// week
            // Week and month views print the stored resting rate as it is, so 0 is shown as "0"
            // here.
            case 3:// month
                if (xPos >= 0 && xPos < analysisList.size())
                {
                    silentHeartRateText.setText(String.valueOf(analysisList.get(xPos).getSilentHeartRate()));
                }
                break;
        }

        // Exercise durations are refreshed for the selected entry whatever the chart type.
        if (xPos >= 0 && xPos < analysisList.size())
        {
            showExerciseDurations(analysisList.get(xPos));
        }

    }

    /**
     * Clearing the selection leaves the summary showing the last selected point.
     */
    @Override
    public void onSelectionCleared()
    {

    }
}
