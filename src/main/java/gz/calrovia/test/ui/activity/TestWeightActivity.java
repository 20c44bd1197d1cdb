/*
 * A test screen for two weight chart views: a today chart and a horizontally paged history chart.
 * Four buttons choose which one is visible. The day, week and month buttons each rebuild random
 * weights and labels and pass them to the history chart with its own page width, while the today
 * chart is only given a goal line.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.github.mikephil.charting_v1_0.data.XLabel;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.chart.WeightViewHistory;
import gz.calrovia.weidong.ui.view.chart.WeightViewToday;

import java.util.ArrayList;
import java.util.List;

public class TestWeightActivity extends Activity implements View.OnClickListener {
    WeightViewToday todayChart;
    WeightViewHistory historyChart;
    /**
     * All four buttons report to this activity's onClick, which tells them apart by view id.
     */
    Button todayButton, dayButton, weekButton, monthButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_weight);
        bindButtons();
        initTodayChart();
        initHistoryChart();
    }

    private void bindButtons() {
        this.todayButton = (Button) this.findViewById(R.id.btntoday);
        this.todayButton.setOnClickListener(this);

        this.dayButton = (Button) this.findViewById(R.id.btnday);
        this.dayButton.setOnClickListener(this);

        this.weekButton = (Button) this.findViewById(R.id.btnweek);
        this.weekButton.setOnClickListener(this);

        this.monthButton = (Button) this.findViewById(R.id.btnmonth);
        this.monthButton.setOnClickListener(this);
    }

    private void initTodayChart() {
        List<String> chartTempShowXValues = new ArrayList<String>();
        chartTempShowXValues.add("01/11");
        chartTempShowXValues.add("01/11");
        chartTempShowXValues.add("01/11");
        chartTempShowXValues.add("01/11");
        chartTempShowXValues.add("01/11");
        chartTempShowXValues.add("01/11");
        chartTempShowXValues.add("01/12");
        todayChart = (WeightViewToday) this
                .findViewById(R.id.weightcharttoday);

        ArrayList<XLabel> xlables = new ArrayList<XLabel>();
        // The today chart has exactly seven label slots, matching the seven strings added above.
        for (int i = 0; i < 7; i++) {
            xlables.add(new XLabel(chartTempShowXValues.get(i), true));
        }
        float[] yValues = new float[7];
        for (int i = 0; i < yValues.length - 1; i++) {
            float min = 65f;
            float max = 75f;
            // Values fall in [68, 78): Math.random() is in [0, 1), times 10 plus 65 plus 3; a draw
            // of 0.5 gives 76.
            yValues[i] = (float) (Math.random() * (max - min) + min) + 3;
        }
        // The goal line is drawn at 75, inside the range of generated values.
        todayChart.setGoalLine(75f);

    }

    private void initHistoryChart() {
        historyChart = (WeightViewHistory) this
                .findViewById(R.id.weightcharthistory);

    }

    /**
     * Builds 14 daily labels with one random weight each; 7 per screen gives two screens of
     * scrolling.
     */
    private void showDayChart() {
        String[] showXValues = {"01/01", "01/02", "01/03",
                "01/04", "01/05", "01/06", "01/07", "01/08", "01/09", "01/10", "01/11", "01/12", "01/13", "01/14"};
        ArrayList<XLabel> xlables = new ArrayList<XLabel>();
        for (int i = 0; i < showXValues.length; i++) {
            xlables.add(new XLabel(showXValues[i], true));
        }
        float[] yValues = new float[showXValues.length];
        for (int i = 0; i < yValues.length; i++) {
            float min = 65f;
            float max = 80f;
            // Values fall in [68, 83): a draw of 0.5 gives 0.5 × 15 + 65 + 3 = 75.5.
            yValues[i] = (float) (Math.random() * (max - min) + min) + 3;
        }
        historyChart.setmOneScreenXValCount(7);
        // The day, week and month views all pass the same trailing arguments, 45f and 100f.
        historyChart.setData(xlables, yValues, 45f, 100f);
    }

    /**
     * Eleven weekly range labels, the last being the current week, with 5 visible per screen.
     */
    private void showWeekChart() {
        String[] showXValues = {"11/02~11/08", "11/09~11/15", "11/16~11/22", "11/23~11/29",
                "11/30~12/06", "12/07~12/13", "12/14~12/20", "12/21~12/27", "12/28~01/03", "01/04~01/10", "本周"};
        ArrayList<XLabel> xlables = new ArrayList<XLabel>();
        for (int i = 0; i < showXValues.length; i++) {
            xlables.add(new XLabel(showXValues[i], true));
        }
        float[] yValues = new float[showXValues.length];
        for (int i = 0; i < yValues.length; i++) {
            float min = 65f;
            float max = 80f;
            yValues[i] = (float) (Math.random() * (max - min) + min) + 3;
        }
        historyChart.setmOneScreenXValCount(5);
        historyChart.setData(xlables, yValues, 45f, 100f);
    }

    /**
     * Eleven monthly labels with 7 visible per screen, so the history chart pages through them.
     */
    private void showMonthChart() {
        String[] showXValues = {"2015/03", "2015/04", "2015/05", "2015/06",
                "2015/07", "2015/08", "2015/09", "2015/10", "2015/11", "2015/12", "2016/01"};
        ArrayList<XLabel> xlables = new ArrayList<XLabel>();
        for (int i = 0; i < showXValues.length; i++) {
            xlables.add(new XLabel(showXValues[i], true));
        }
        float[] yValues = new float[showXValues.length];
        for (int i = 0; i < yValues.length; i++) {
            float min = 65f;
            float max = 80f;
            yValues[i] = (float) (Math.random() * (max - min) + min) + 3;
        }
        historyChart.setmOneScreenXValCount(7);
        historyChart.setData(xlables, yValues, 45f, 100f);
    }

    @Override
    public void onClick(View v) {
        // Each history button regenerates its data on every click, so the random values change
        // each time the same button is pressed.
        switch (v.getId()) {
            case R.id.btntoday:
                todayChart.setVisibility(View.VISIBLE);
                historyChart.setVisibility(View.GONE);
                break;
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
            default:
                break;
        }
    }


}
