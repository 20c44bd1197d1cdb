/*
 * Test screen for the sleep charts. onCreate binds four buttons, loads 96 mock sleep states into
 * SleepViewToday and binds SleepViewHistory. The today button shows the today chart; each range
 * button hides it, shows the history chart, and sets a goal line of 8. It also sets how many x
 * values fit on one screen: 7 for day, 5 for week and 7 for month.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.github.mikephil.charting_v1_0.data.XLabel;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.chart.SleepViewHistory;
import gz.calrovia.weidong.ui.view.chart.SleepViewToday;

import java.util.ArrayList;

public class TestSleepActivity extends Activity implements View.OnClickListener {

    SleepViewToday todayChart;
    SleepViewHistory historyChart;
    Button todayButton;
    Button dayButton;
    Button weekButton;
    Button monthButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_sleep);

        bindButtons();

        setupTodayChart();
        setupHistoryChart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Today view: shows the 96-slot chart and hides the history chart.
            case R.id.btntoday:
                todayChart.setVisibility(View.VISIBLE);
                historyChart.setVisibility(View.GONE);
                break;
            // Each range button switches visibility before it sets up the history chart.
            case R.id.btnday:
                todayChart.setVisibility(View.GONE);
                historyChart.setVisibility(View.VISIBLE);
                showDayChart();
                break;
            case R.id.btnweek:
                todayChart.setVisibility(View.GONE);
                historyChart.setVisibility(View.VISIBLE);
                showWeekChart();
                break;
            case R.id.btnmonth:
                todayChart.setVisibility(View.GONE);
                historyChart.setVisibility(View.VISIBLE);
                showMonthChart();
                break;
        }
    }

    private void bindButtons() {
        todayButton = (Button) findViewById(R.id.btntoday);
        todayButton.setOnClickListener(this);

        dayButton = (Button) findViewById(R.id.btnday);
        dayButton.setOnClickListener(this);

        weekButton = (Button) findViewById(R.id.btnweek);
        weekButton.setOnClickListener(this);

        monthButton = (Button) findViewById(R.id.btnmonth);
        monthButton.setOnClickListener(this);

    }

    private void setupTodayChart() {
        todayChart = (SleepViewToday) findViewById(R.id.sleepcharttoday);

        //need 96 labels
        ArrayList<XLabel> xVals = new ArrayList<>();
        // Labels use i / 12 as the hour, so each hour string repeats 12 times, from "00:00" up to
        // "07:00" at i = 95.
        for (int i = 0; i < 96; i++) {
            xVals.add(new XLabel(String.format("%02d:00", i / 12), true));
        }

        int[] mockData = new int[96];
        for (int i = 0; i < 96; i++) {
            // States by index: 37 to 57 get -2; 7 to 36 and 58 to 92 get -1 (46.5 * 2 is 93); 0 to
            // 6 and 93 to 95 get 1. For example, i = 40 gives -2 and i = 94 gives 1.
            if (i > 18 * 2 && i < 29 * 2) {
                mockData[i] = -2;
            } else if (i > 3 * 2 && i <= 18 * 2 || i >= 29 * 2 && i < 46.5 * 2) {
                mockData[i] = -1;
            } else {
                mockData[i] = 1;
            }
        }
        // The third argument is passed as null.
        todayChart.showSleepData(xVals, mockData, null);
    }

    private void setupHistoryChart() {
        historyChart = (SleepViewHistory) findViewById(R.id.sleepcharthistory);

    }

    private void showDayChart() {
        float goal = 8;

        String[] dayForData = new String[]{
                "02/06",
                "02/14",
                "02/15",
                "02/16"
        };
        ArrayList<XLabel> xVals2 = new ArrayList<>();
        for (int i = 0; i < dayForData.length; i++) {
            xVals2.add(new XLabel(dayForData[i], true));
        }

        float[] mockData2 = new float[]{9.233334f, 6.2833333f, 7.5666666f, 11.25f};
        // The day range shows 7 x values per screen, with the goal line at 8.
        historyChart.setmOneScreenXValCount(7);
        historyChart.setGoalLine(goal);
    }

    private void showWeekChart() {
        float goal = 8;
        String[] dayForData = new String[]{
                "02/01-02/07",
                "02/08-02/14",
                "02/15-02/21"
        };
        ArrayList<XLabel> xVals2 = new ArrayList<>();
        for (int i = 0; i < dayForData.length; i++) {
            xVals2.add(new XLabel(dayForData[i], true));
        }

        float[] mockData2 = new float[]{9.233334f, 6.2833333f, 8.316667f};
        // The week range shows 5 x values per screen, with the same goal of 8.
        historyChart.setmOneScreenXValCount(5);
        historyChart.setGoalLine(goal);
    }

    private void showMonthChart() {
        float goal = 8;
        String[] dayForData = new String[]{
                "本月"
        };
        ArrayList<XLabel> xVals2 = new ArrayList<>();
        for (int i = 0; i < dayForData.length; i++) {
            xVals2.add(new XLabel(dayForData[i], true));
        }

        float[] mockData2 = new float[]{7.366667f};
        // The month range shows 7 x values per screen, with the goal line at 8.
        historyChart.setmOneScreenXValCount(7);
        historyChart.setGoalLine(goal);
    }

}
