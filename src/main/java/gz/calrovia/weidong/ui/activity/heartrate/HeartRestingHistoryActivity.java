/*
 * Shows the user's resting heart rate history as a scrollable line chart, with a value readout and
 * a date readout. `start` counts launches in preferences and sends the first three to a tips
 * screen. onCreate binds the views, then asks the heart rate manager for statistics with this
 * activity as the callback. The daily result refills `analyses`, picks a selected x index, pads
 * the y-range and draws the chart. Chart taps update the readouts through onPointSelected, and the
 * density button switches between 7 and 30 visible points; both rely on the shared `dayRange` and
 * `selectedIndex`.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting_v1_0.data.LineData;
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
import gz.calrovia.weidong.ui.view.chart.HeartRestingViewHistory;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.TimeFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HeartRestingHistoryActivity extends BaseActivity implements HeartRateStatisticCallback, ChartSelectionListener {
    private static final String TAG = HeartRateHistoryActivity.class.getSimpleName();
    private HeartRestingViewHistory chart;
    private TextView restingHeartText;
    private View chartLayout;
    /**
     * Latest daily list from the manager, cleared and refilled on each daily callback; while it is
     * empty the density button does nothing.
     */
    private List<HeartRateAnalysis> analyses = new ArrayList<>();
    private String measurementDate;
    private TextView timeText;
    private TextView leftText;
    private TextView centerText;
    private TextView rightText;
    /**
     * 1 means the 7-point view and 3 the 30-point view; drawChart sets it and the density button
     * flips it, and only 3 fills the side labels in onPointSelected.
     */
    private int dayRange;
    private View monthLayout;
    /**
     * X index of the selected point; the chart scrolls to it after drawing, and the density button
     * re-selects it.
     */
    private int selectedIndex;
    /**
     * Padded y-bounds from the daily callback, kept together with rangeEnd.
     */
    private int rangeStart;
    private int rangeEnd;

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.heart_bg_start);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(getString(R.string.hr_history_title));
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 打开时根据打开的次数跳转不同的页面
     * 打开三次以上打开历史记录主页面，否则打开提示页面
     *
     * @param measurementDate 测量日期
     */
    public static void start(Context context, String measurementDate) {
        Intent intent;
        // Calls made while the stored count is 0, 1 or 2 open the tips screen; from the fourth
        // call, count 3, the history opens directly.
        int openCount = PreferenceUtils.getRestingHistoryOpenCount();
        if (openCount >= 3) {
            intent = new Intent(context, HeartRestingHistoryActivity.class);
        } else {
            intent = new Intent(context, HeartRestingTipsActivity.class);
        }
        // Pre-increment, so the stored count is one more than the value just tested, on every
        // call.
        PreferenceUtils.setRestingHistoryOpenCount(++openCount);
        // Read back in onCreate, and passed on unchanged by the tips screen.
        intent.putExtra("KEY_MEASUREMENTDATE", measurementDate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_heart_resting_history);
        measurementDate = getIntent().getStringExtra("KEY_MEASUREMENTDATE");

        // Views are bound before the request because the callbacks write straight into them.
        initViews();
        long userId = CalroviaApplication.getLoginUserId();
        LogicServices.getInstance().getHeartRateManager().getHeartRateAnalysisHistoryStatisticData(userId, 1, this);
    }

    @Override
    public void onGetHeartRateStatisticByWeek(List<HeartRateAnalysis> list, int[] ys, int barMaxV, int barMinV) {

    }

    @Override
    public void onGetHeartRateStatisticByMonth(List<HeartRateAnalysis> list, int[] ys, int barMaxV, int barMinV) {

    }

    public void onLatestAnalysis(HeartRateAnalysis analysis) {

    }

    @Override
    public void onGetHeartRateStatisticCount(int count) {
        switch (count) {
            default:
                break;
        }
        // Whatever the count, the value readout is reset to "--".
        restingHeartText.setText("--");
    }

    /**
     * 图表中某点被选中
     *
     * @param index          点击点的序列
     * @param dataSetIndex   数据线的序列
     */
    @Override
    public void onPointSelected(int index, int dataSetIndex, Highlight heartRateEntry) {
        selectedIndex = index;
        // Reads the y value at this x index from the tapped data set and truncates it to int for
        // the readout.
        ILineDataSet dataSet = (ILineDataSet) ((LineData) chart.getmChart().getData()).getDataSets().get(dataSetIndex);
        int resting = (int) dataSet.getYValForXIndex(index);
        restingHeartText.setText(String.valueOf(resting));

        LineData data = (LineData) chart.getmChart().getData();
        List<XLabel> xVals = data.getXVals();
        String str = xVals.get(index).getText();
        centerText.setText(str);
        String timeStr = centerText.getText().toString();

        // A label with exactly one slash, such as "3/7", is parsed as month/day and reformatted;
        // any other label is shown as is. If parsing fails, timeText keeps its previous text.
        if (timeStr.split("/").length != 2) {
            timeText.setText(timeStr);
        } else {
            SimpleDateFormat format = DateUtils2.createFormat("M/d");
            try {
                Date date = format.parse(timeStr);
                timeStr = TimeFormatUtils.formatDateOrToday(date, this);
                timeText.setText(timeStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // In the 30-point view the side labels show the labels 11 positions away. For index 20 of
        // 40 labels, the right shows label 31 and the left label 9; for index 5 the left stays
        // empty.
        if (dayRange == 3) {
            if (index + 11 < xVals.size()) {
                rightText.setText(xVals.get(index + 11).getText());
            } else {
                rightText.setText("");
            }

            if (index - 11 > 0 && index - 11 < xVals.size()) {
                leftText.setText(xVals.get(index - 11).getText());
            } else {
                leftText.setText("");
            }
        }
    }

    @Override
    public void onSelectionCleared() {

    }

    // 画图表
    private void drawChart(int midu, List<HeartRateAnalysis> xValList, int[] restingHRList, int restingMin, int restingMax) {
        // Stores the density, so every redraw from the daily callback returns to the 7-point view.
        this.dayRange = midu;
        ArrayList<XLabel> xVals = new ArrayList<XLabel>();
        // These steps only log today and the two days before; the chart does not use them.
        Calendar calendar = Calendar.getInstance();
        DateUtils2.logDate(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        DateUtils2.logDate(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        DateUtils2.logDate(calendar.getTime());
        // One label per analysis, formatted from its measurement date, so label positions follow
        // list order.
        for (int i = 0; i < xValList.size(); i++) {
            String formatDay = TimeFormatUtils.formatMonthDayChart(DateUtils2.parseDate(xValList.get(i).getMeasurementDate()), this);
            xVals.add(new XLabel(formatDay, true));
        }
        if (midu == 1) {
            chart.setmOneScreenXValCount(7);
        } else {
            chart.setmOneScreenXValCount(30);
        }

        // With no labels, the chart is left untouched and no selection listener is attached.
        if (xVals.size() != 0) {
            chart.setChartData(xVals, restingHRList, restingMin, restingMax);
            chart.setOnChartValueSelectedListener(this);
            chart.moveToX(selectedIndex);
        }
    }

    private void initViews() {
        timeText = (TextView) findViewById(R.id.tv_time);
        monthLayout = findViewById(R.id.month_layout);
        monthLayout.setVisibility(View.GONE);
        leftText = (TextView) findViewById(R.id.text_left);
        centerText = (TextView) findViewById(R.id.tv_center);
        rightText = (TextView) findViewById(R.id.text_right);
        chartLayout = findViewById(R.id.chart_layout);
        chart = (HeartRestingViewHistory) findViewById(R.id.view_heart_chart);
        restingHeartText = (TextView) findViewById(R.id.tv_resting_heart);
        //设置宽高
        int screenHeight = DisplayUtils.getScreenHeight(HeartRestingHistoryActivity.this);
        Logger.debug(TAG, "screenHeight: " + screenHeight);
        // 40% of the screen height minus 20 dp; for example, 2000 px at density 3 gives 800 - 60 =
        // 740 px.
        int contentHeight = (int) (screenHeight * 0.4) - DisplayUtils.dpToPx(HeartRestingHistoryActivity.this, 20.0F);
        Logger.debug(TAG, "chartHeight: " + contentHeight);
        ViewGroup.LayoutParams layoutParams = chartLayout.getLayoutParams();
        layoutParams.height = contentHeight;
        chartLayout.setLayoutParams(layoutParams);

        chart.setRange(getResources().getColor(R.color.heart_chart_text), getResources().getColor(R.color.heart_chart_bg),
                getResources().getColor(R.color.heart_chart_text_select));

        chart.xValCount = 30;
        findViewById(R.id.imageview_midu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is reported before the empty check, so taps with no data are
                // reported too.
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "heartratecount_density_click", null, null, null, null);
                if (analyses.size() == 0) {
                    return;
                }

                // Switching to 30 re-runs the selection on data set 0 so the side labels get
                // filled. The null highlight is never read there.
                if (dayRange == 3) {
                    dayRange = 1;
                    monthLayout.setVisibility(View.GONE);
                    chart.setVisibleXValCount(7);
                    ((ImageView) v).setImageResource(R.mipmap.btn_seven_heart);
                } else {
                    dayRange = 3;
                    onPointSelected(selectedIndex, 0, null);
                    monthLayout.setVisibility(View.VISIBLE);
                    chart.setVisibleXValCount(30);
                    ((ImageView) v).setImageResource(R.mipmap.btn_thirty_heart);
                }
            }
        });
    }

    @Override
    public void onGetHeartRateStatisticByDay(List<HeartRateAnalysis> xValList, int[] restingHRList, int restingMax, int restingMin) {
        // Replaces the list rather than appending, so repeated callbacks do not duplicate points.
        analyses.clear();
        analyses.addAll(xValList);
        // Default selection: 29 when there are fewer than 30 entries, otherwise the last index.
        if (this.analyses.size() < 30) {
            selectedIndex = 29;
        } else {
            selectedIndex = this.analyses.size() - 1;
        }

        if (measurementDate != null) {
            for (int i = 0; i < this.analyses.size(); i++) {
                if (this.analyses.get(i).getMeasurementDate().equals(measurementDate)) {
                    restingHeartText.setText(String.valueOf(this.analyses.get(i).getSilentHeartRate()));
                    selectedIndex = i;
                    // Short lists are offset by 30 - size. With 10 entries, a match at 4 becomes
                    // 24, and the last entry (9) maps to 29, the same as the default.
                    if (this.analyses.size() < 30) {
                        selectedIndex = selectedIndex + 30 - this.analyses.size();
                    }
                    break;
                }
            }
        }

        // Uses the requested date if one was given, even when no entry matched it; otherwise it
        // uses the last entry's date.
        if (measurementDate != null || this.analyses.size() != 0) {
            Date date = DateUtils2.parseDate(measurementDate == null ? this.analyses.get(this.analyses.size() - 1).getMeasurementDate() : measurementDate);
            String dateStr = TimeFormatUtils.formatDateOrToday(date, this);
            timeText.setText(dateStr);
        }
        int newMin = 0;
        int newMax = 0;
        // Nonzero bounds are padded by -20 and +40, so 55..72 becomes 35..112, while 0 stays 0.
        // The callback receives max before min, but drawChart takes min first.
        if (restingMin == 0) {
            newMin = 0;
        } else {
            newMin = restingMin - 20;
        }
        if (restingMax == 0) {
            newMax = 0;
        } else {
            newMax = restingMax + 40;
        }

        rangeEnd = newMax;
        rangeStart = newMin;
        drawChart(1, this.analyses, restingHRList, newMin, newMax);

        // With a requested date, the value was already set in the loop, and only when it matched.
        // Otherwise the last entry's silent heart rate is shown, with 0 shown as "--".
        if (this.analyses.size() != 0 && measurementDate == null) {
            int h = this.analyses.get(this.analyses.size() - 1).getSilentHeartRate();
            if (h == 0) {
                restingHeartText.setText("--");
            } else {
                restingHeartText.setText(String.valueOf(h));
            }
            onLatestAnalysis(this.analyses.get(this.analyses.size() - 1));
        }
    }
}
