/*
 * Test screen for the pedometer charts that fills PedometerViewToday and PedometerViewHistory with
 * random mock step counts. onCreate binds four buttons, loads 24 hourly values into the today
 * chart and binds the history chart. Each button then loads the history chart for a day, week or
 * month range. Only the today and day buttons change which chart is visible; the week and month
 * buttons leave visibility as it is and only replace the history data.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.github.mikephil.charting_v1_0.data.XLabel;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.chart.PedometerViewHistory;
import gz.calrovia.weidong.ui.view.chart.PedometerViewToday;

import java.util.ArrayList;

public class TestPedometerActivity extends Activity implements View.OnClickListener {

    PedometerViewToday todayChart;
    PedometerViewHistory historyChart;
    Button todayButton;
    Button dayButton;
    Button weekButton;
    Button monthButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pedometer);

        bindButtons();

        setupTodayChart();
        setupHistoryChart();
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
        int mockUnit = 3;
        todayChart = (PedometerViewToday) findViewById(R.id.pedometercharttoday);

        //need 24 labels
        ArrayList<XLabel> xVals = new ArrayList<>();
        // One label per hour, from "00:00" to "23:00".
        for (int i = 0; i < 24; i++) {
            xVals.add(new XLabel(String.format("%02d:00", i), true));
        }

        float[] mockData = new float[24];
        for (int i = 0; i < 24; i++) {
            // Each value is uniform in [0, 3000) plus 3; for example, a random draw of 0.5 gives
            // 1503.
            mockData[i] = (float) ((Math.random() * (3000 - 0) + 0)) + mockUnit;
        }
        // The goal is 0 and the y maximum is 3000, though values can reach just under 3003 because
        // of the added 3.
        float goal = 0;
        float yMax = 3000;
        todayChart.updateData(xVals, mockData, goal, yMax);
    }

    private void setupHistoryChart() {
        historyChart = (PedometerViewHistory) findViewById(R.id.pedometercharthistory);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btntoday:
                // Today view: shows the hourly chart and hides the history chart.
                todayChart.setVisibility(View.VISIBLE);
                historyChart.setVisibility(View.GONE);
                break;
            case R.id.btnday:
                todayChart.setVisibility(View.GONE);
                historyChart.setVisibility(View.VISIBLE);
                // Visibility is switched before the day data is loaded into the history chart.
                showDayChart();
                break;
            case R.id.btnweek:
                // Week and month keep the current visibility and only reload history data.
                showWeekChart();
                break;
            case R.id.btnmonth:
                showMonthChart();
                break;
        }
    }

    private void showDayChart() {
        int mockUnit = 3;
        String[] dayForData = new String[]{
                "01/01",
                "01/02"
        };
        ArrayList<XLabel> xVals2 = new ArrayList<>();
        for (int i = 0; i < dayForData.length; i++) {
            xVals2.add(new XLabel(dayForData[i], true));
        }

        float[] mockData2 = new float[dayForData.length];
        for (int i = 0; i < mockData2.length; i++) {
            // Day values fall in [5000, 10000) plus 3; for example, a draw of 0.2 gives 6003.
            mockData2[i] = (float) ((Math.random() * (10000 - 5000) + 5000)) + mockUnit;
        }
        int goal2 = 5000;
        // The same goal of 5000 fills both goal arguments; setGoalLine then runs after updateData
        // and sets the line to 6000.
        historyChart.updateData(xVals2, mockData2, goal2, goal2, 45f, 5);
        historyChart.setGoalLine(6000);
    }

    private void showWeekChart() {

        int mockUnit = 3;
        // Fourteen range labels, with the current week last.
        String[] dayForData = new String[]{
                "11/02~11/08",
                "11/09~11/15",
                "11/16~11/22",
                "11/23~11/29",
                "11/30~12/06",
                "12/07~12/13",
                "12/14~12/20",
                "12/21~12/27",
                "12/28~01/03",
                "01/04~01/10",
                "01/04~01/10",
                "01/04~01/10",
                "01/04~01/10",
                "本周"
        };
        ArrayList<XLabel> xVals2 = new ArrayList<>();
        for (int i = 0; i < dayForData.length; i++) {
            xVals2.add(new XLabel(dayForData[i], true));
        }

        float[] mockData2 = new float[dayForData.length];
        for (int i = 0; i < mockData2.length; i++) {
            // Week values fall in [0, 70000) plus 3.
            mockData2[i] = (float) ((Math.random() * (70000 - 0) + 0)) + mockUnit;
        }
        int goal2 = 0;
        historyChart.updateData(xVals2, mockData2, goal2, goal2, 45f, 5);
    }

    private void showMonthChart() {

        int mockUnit = 3;
        // Fifteen month labels.
        String[] dayForData = new String[]{
                "2015/03",
                "2015/04",
                "2015/05",
                "2015/06",
                "2015/07",
                "2015/08",
                "2015/09",
                "2015/10",
                "2015/11",
                "2015/12",
                "2016/01",
                "2016/01",
                "2016/01",
                "2016/01",
                "2016/01"
        };
        ArrayList<XLabel> xVals2 = new ArrayList<>();
        for (int i = 0; i < dayForData.length; i++) {
            xVals2.add(new XLabel(dayForData[i], true));
        }

        float[] mockData2 = new float[dayForData.length];
        for (int i = 0; i < mockData2.length; i++) {
            // Month values fall in [0, 300000) plus 3, and the last updateData argument is 4 here,
            // where day and week pass 5.
            mockData2[i] = (float) ((Math.random() * (300000 - 0) + 0)) + mockUnit;
        }
        int goal2 = 0;
        historyChart.updateData(xVals2, mockData2, goal2, goal2, 45f, 4);
    }

}
