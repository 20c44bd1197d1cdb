/*
 * Shows a user's weight history as a scrollable weight-and-fat line chart, with a detail panel for
 * one selected measurement. onCreate loads the logged-in user's records and reverses them.
 * initViews then sizes the chart, builds its data through setChartRange and shows the last record.
 * Chart taps arrive in onPointSelected, which stores the slot in selectedIndex and passes it to
 * showRecord. The two density buttons switch the visible slot count between 7, 30 and 90, then
 * reset the panel to the last record. showRecord and the selection code both count 90 chart slots,
 * so with fewer than 90 records a slot index is shifted before it indexes records.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting_v1_0.data.LineData;
import com.github.mikephil.charting_v1_0.data.XLabel;
import com.calrovia.util.StringUtils;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.SectionSeekbarLayout;
import gz.calrovia.weidong.ui.view.WeightParamLayout;
import gz.calrovia.weidong.ui.view.chart.ChartSelectionListener;
import gz.calrovia.weidong.ui.view.chart.WeightFatViewHistoryRecord;
import gz.calrovia.weidong.utils.DateUtils2;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.WeightUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The activity itself receives both the density-button clicks and the chart's point selections.
 */
public class WeightHistoryActivityNew extends BaseActivity implements View.OnClickListener, ChartSelectionListener {
    private RelativeLayout historyLayout;
    private LinearLayout bmiLayout;
    private LinearLayout chartLayout3;
    private View mainChartLayout2;
    private WeightParamLayout paramLayout;
    private TextView mainTimeText;
    private TextView weightUnitText;
    private TextView figureTipsText;
    private TextView physiqueBmiText;
    private TextView physiqueFigureText;
    private TextView weightMainWeightText;
    private TextView muscleText;
    private TextView boneText;
    private TextView moistureText;
    private TextView fatText;
    private TextView weightTipsText;
    private TextView subWeightText;
    private ImageView subWeightImage;
    private TextView dateText;
    private View physiqueBmiLayout;
    private WeightFatViewHistoryRecord historyChart;
    private SectionSeekbarLayout seekbarLayout;
    /**
     * Record currently shown in the detail panel; replaced on every showRecord call.
     */
    private WeightRecord currentRecord;
    private Date currentDate;
    double userHeight;
    /**
     * Measurements in the reverse of the order the database manager returned them. The chart
     * arrays and x labels are built in this same order, so records index i matches chart data
     * index i before any padding offset.
     */
    private List<WeightRecord> records;
    /**
     * Chart slot of the current selection. setChartRange seeds it, each onPointSelected call
     * overwrites it, and a density change replays it.
     */
    private int selectedIndex;
    /**
     * Holds one of rangeWeek, rangeMonth or rangeQuarter. The density buttons step it one level at
     * a time, and onPointSelected updates the side date hints only in rangeMonth.
     */
    private int rangeMode;
    final int rangeWeek = 1;
    final int rangeMonth = 2;
    final int rangeQuarter = 3;
    private List<View> viewList = new ArrayList<>();

    /**
     * Parallel to weightValues and fatValues, with one date label per record; all three are
     * rebuilt by setChartRange.
     */
    private ArrayList<XLabel> xValueList;
    private float[] weightValues;
    /**
     * Entries stay zero for any record whose pbf is null, because the loop assigns a value only
     * when one exists.
     */
    private float[] fatValues;

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.weight_bg_start);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(R.string.weight_history_title);
        setHeader_Title_Color(Color.WHITE);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored height for the logged-in user, read before the layout is set.
        userHeight = PreferenceUtils.getUserHeight(CalroviaApplication.getLoginUserId());
        setCenterView(R.layout.activity_weight_history_new);
        // chartLayout must be found before initViews, whose first step resizes it.
        chartLayout = this.findViewById(R.id.weight_history_chart_layout);
        initViews();
    }
    View chartLayout;
    private void initViews() {
        int screenHeight = DisplayUtils.getScreenHeight(WeightHistoryActivityNew.this);
        // The chart area gets 40% of the screen height minus 50dp; for example a 2000px screen at
        // density 3 gives 800 - 150 = 650px.
        int height = (int) (screenHeight * 0.4) - DisplayUtils.dip2px(WeightHistoryActivityNew.this, 50);
        ViewGroup.LayoutParams params = chartLayout.getLayoutParams();
        params.height = height;
        chartLayout.setLayoutParams(params);

        weightTipsText = (TextView) findViewById(R.id.tv_weight_history_weight_tips);
        weightMainWeightText = (TextView) findViewById(R.id.tv_weight_main_weight);
        muscleText = (TextView) findViewById(R.id.tv_weight_muscle);
        boneText = (TextView) findViewById(R.id.tv_weight_bone);
        moistureText = (TextView) findViewById(R.id.tv_weight_moisture);
        fatText = (TextView) findViewById(R.id.tv_weight_fat);
        dateText = (TextView) findViewById(R.id.tv_time);
        findViewById(R.id.rlDensityEnlarge).setOnClickListener(this);
        findViewById(R.id.rlDensityNarrow).setOnClickListener(this);

        historyLayout = (RelativeLayout) findViewById(R.id.rl_history);
        bmiLayout = (LinearLayout) findViewById(R.id.weight_history_bmi_layout);
        chartLayout3 = (LinearLayout) findViewById(R.id.weight_main_chart_layout3);
        mainChartLayout2 = (View) findViewById(R.id.weight_main_chart_layout2);
        paramLayout = (WeightParamLayout) findViewById(R.id.weightParamLayout);
        physiqueBmiLayout = (View) findViewById(R.id.weight_physique_bmi_layout);
        physiqueFigureText = (TextView) findViewById(R.id.tv_weight_physique_figure);
        physiqueBmiText = (TextView) findViewById(R.id.tv_weight_physique_bmi);
        mainTimeText = (TextView) findViewById(R.id.tv_weight_main_time);
        subWeightImage = (ImageView) findViewById(R.id.sub_weight_img);
        subWeightText = (TextView) findViewById(R.id.sub_weight);
        historyChart = (WeightFatViewHistoryRecord) findViewById(R.id.weightcharthistory);
        historyChart.setRange(Color.parseColor("#228397"),Color.WHITE,Color.parseColor("#00A1A4"));
        figureTipsText = (TextView) findViewById(R.id.tv_weight_figure_tips);
        seekbarLayout = (SectionSeekbarLayout) findViewById(R.id.weight_section_seekbar_layout);
        // Selections on the chart call back into onPointSelected.
        historyChart.setOnChartValueSelectedListener(this);
        weightUnitText = (TextView) findViewById(R.id.tv_weight_main_weight_unit);
        // The unit label follows the configured weight unit, the same check that decides
        // conversion when values are shown.
        weightUnitText.setText(UnitUtil.getWeightUnit().getUnit());

        records = DataService.getInstance().getWeightdbManage().getWeightRecords(CalroviaApplication.getLoginUserId());
        // After reversal, the record the database returned first sits at the end, which is the one
        // shown initially.
        Collections.reverse(records);
        rangeMode=rangeMonth;
        // Builds the chart in month mode; the 30 sets rangeMode to rangeMonth again inside
        // setChartRange.
        setChartRange(30);
        historyChart.setmOneScreenXValCount(30);
        // 89 is the last of 90 slots. showRecord subtracts the padding, so with 40 records it
        // becomes 89 - 50 = 39, the last record.
        if (records.size()<90){
            showRecord(89);
        }else {
            showRecord(records.size() - 1);
        }
    }

    /**
     * Fills the detail panel from one record. The argument is a chart slot: when fewer than 90
     * records exist it is shifted down by the missing count to give a records index, so slot 89
     * always lands on the last record.
     */
    private void showRecord(int i) {
        if (records.size() < 90)
            i = i - (90 - records.size());
        // All three modes read the same record, so the mode never changes which record is shown.
        switch (rangeMode) {
            case rangeWeek:
                currentRecord = records.get(i);
                break;
            case rangeMonth:
                currentRecord = records.get(i);
                break;
            case rangeQuarter:
                currentRecord = records.get(i);
                break;
        }
        // The change line compares with the preceding record; for the first record it keeps
        // whatever it showed before.
        if (i > 0)
            showWeightChange(currentRecord, records.get(i - 1));
        dateText.setText(com.calrovia.util.DateUtils2.formatDate(currentRecord.getMeasurementDate_Date())
        );

        // In pounds the weight is converted through toWeightInUnit with the record's device id;
        // otherwise the stored weight is shown to one decimal.
        if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
            weightMainWeightText.setText(StringUtils.formatDecimal(1,UnitUtil.toWeightInUnit(currentRecord.getWeight(), currentRecord.getDeviceId())));
        } else {
            weightMainWeightText.setText(StringUtils.formatDecimal(1,currentRecord.getWeight()));
        }
        figureTipsText.setText(getString(R.string.weight_history_body) + WeightUtil.getInstance().getWeightLevelText(
                currentRecord.getBmi()));
        seekbarLayout.setSectionText(getResources().getText(R.string.weight_bmi) + StringUtils.formatDecimal(1,currentRecord.getBmi()));
        //重设提示文本时间
        currentDate = com.calrovia.util.DateUtils2.parseDate(currentRecord.getMeasurementDate());
        // Joins a today-aware date with a clock formatted by the HHmm string resource.
        String dateString = DateUtils2.formatDateOrToday(currentRecord.getMeasurementDate_Date(), this)
                + " " + com.calrovia.util.DateUtils2.format(mContext.getString(R.string.str_timeformat_string_HHmm), currentDate);
        mainTimeText.setText(dateString);
        WeightUtil.showWeightOnSeekbar(this, currentRecord.getBmi(), seekbarLayout.getSectionSeekbar());
        mainChartLayout2.setVisibility(View.GONE);
        // A missing or zero 50k resistance means no body-composition values, so only the BMI-based
        // figure text is filled. Otherwise muscle and bone get a kg suffix, fat is plain
        // one-decimal text and water gets a percent sign.
        if (currentRecord.getResistance50k() == null || currentRecord.getResistance50k() == 0.0) {
            chartLayout3.setVisibility(View.GONE);
            physiqueFigureText.setText(WeightUtil.getInstance().getWeightLevelText(currentRecord.getBmi()));
            physiqueBmiText.setText(StringUtils.formatDecimal(1,currentRecord.getBmi()));
        } else {

            chartLayout3.setVisibility(View.GONE);
            muscleText.setText(String.format("%.1f", currentRecord.getMuscle()) + "kg");
            boneText.setText(String.format("%.1f", currentRecord.getBone()) + "kg");
            fatText.setText(String.format("%.1f", currentRecord.getPbf()));
            moistureText.setText(StringUtils.formatDecimal(1,currentRecord.getWater()) + "%");
        }
        // The parameter layout receives the whole record to render its own values.
        paramLayout.setWeightRecord(currentRecord);

    }

    /**
     * Rebuilds the chart data from records. days maps 8, 30 and 90 to week, month and quarter; any
     * other value leaves rangeMode unchanged. Nothing happens when records is null.
     */
    private void setChartRange(int days) {
        if (records != null) {
            switch (days) {
                case 8:
                    rangeMode = rangeWeek;
                    break;
                case 30:
                    rangeMode = rangeMonth;
                    break;
                case 90:
                    rangeMode = rangeQuarter;
                    break;
            }
            xValueList = new ArrayList<XLabel>();
            // Both arrays are sized to the record count, one entry per record in list order.
            weightValues = new float[records.size()];
            fatValues = new float[records.size()];
            Calendar calendar = Calendar.getInstance();
            com.calrovia.util.DateUtils2.formatDate(calendar.getTime());
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            com.calrovia.util.DateUtils2.formatDate(calendar.getTime());
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            com.calrovia.util.DateUtils2.formatDate(calendar.getTime());
            for (int i = 0; i < records.size(); i++) {
                WeightRecord record = records.get(i);
                String dayStr = com.calrovia.util.DateUtils2.formatDate(record.getMeasurementDate_Date());
                if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
                    // In pounds each weight is converted per record, using its device id, before
                    // the cast to float.
                    weightValues[i] = Double.valueOf(UnitUtil.toWeightInUnit(record.getWeight().doubleValue(), record.getDeviceId())).floatValue();
                } else {
                    weightValues[i] = record.getWeight().floatValue();
                }
                if (record.getPbf() != null) {
                    fatValues[i] = record.getPbf().floatValue();
                }
                xValueList.add(new XLabel(dayStr, true));
                // After the loop selectedIndex is the newest record's chart slot, as onPointSelected
                // takes it: with fewer than 90 records its index shifted past the 90-slot padding.
                selectedIndex = records.size() < 90 ? i + 90 - records.size() : i;
            }

            // The visible count is set to 30 here whatever days was.
            historyChart.setmOneScreenXValCount(30);
            historyChart.setChartData(xValueList, weightValues, fatValues);
            // With fewer than 90 records the view scrolls to slot 90; otherwise it scrolls to
            // selectedIndex, which the loop left at records.size() - 1.
            if (records.size()<90){
                historyChart.scrollToIndex(90);
            }else {
                historyChart.scrollToIndex(selectedIndex);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_right: {
                ShareManager.showShareDialog(this, historyLayout,this);
                break;
            }
            case R.id.rlDensityNarrow:
                if (rangeMode != rangeWeek) {
                    switch (rangeMode) {
                        case rangeMonth:
                            rangeMode = rangeWeek;
                            historyChart.setmOneScreenXValCount(7);
                            historyChart.updateScale(7);
                            // Reselecting the stored slot refreshes the hints and panel at the new
                            // scale. The showRecord call after this switch then moves the panel to
                            // the last record.
                            onPointSelected(selectedIndex, 0, null);
                            break;
                        case rangeQuarter:
                            rangeMode = rangeMonth;
                            historyChart.setmOneScreenXValCount(30);
                            historyChart.updateScale(30);
                            onPointSelected(selectedIndex, 0, null);
                            break;
                    }

                    // Whatever was reselected, the panel ends on the last record: slot 89 when
                    // padded, else the final index.
                    if (records.size()<90){
                        showRecord(89);
                    }else {
                        showRecord(records.size() - 1);
                    }
                }
                break;
            case R.id.rlDensityEnlarge:
                if (rangeMode != rangeQuarter) {
                    switch (rangeMode) {
                        case rangeWeek:
                            rangeMode = rangeMonth;
                            historyChart.setmOneScreenXValCount(30);
                            historyChart.updateScale(30);
                            onPointSelected(selectedIndex, 0, null);
                            break;
                        case rangeMonth:
                            rangeMode = rangeQuarter;
                            historyChart.setmOneScreenXValCount(90);
                            historyChart.updateScale(90);
                            onPointSelected(selectedIndex, 0, null);
                            break;
                    }
                    if (records.size()<90){
                        showRecord(89);
                    }else {
                        showRecord(records.size() - 1);
                    }

                }
                break;
        }
    }

    /**
     * Sets the change line from origin minus compare. A positive difference uses the
     * img_sub_weight_down drawable, zero shows 0kg with the up drawable, and a negative one uses
     * the up drawable. The text shows only the magnitude, e.g. 62.4 - 61.9 gives 0.5kg.
     */
    private void showWeightChange(WeightRecord originRecord, WeightRecord compareRecord) {
        Double compareWeight = compareRecord.getWeight();
        Double subValue = originRecord.getWeight() - compareWeight;
        // The "0.0" pattern keeps one decimal and a leading zero, e.g. 0.46 becomes 0.5.
        DecimalFormat format = new DecimalFormat("0.0");
        if (subValue > 0) {
            subWeightText.setText(format.format(Math.abs(subValue)) +  "kg");
            subWeightImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_sub_weight_down));
        } else if (subValue == 0) {
            subWeightText.setText("0kg");
            subWeightImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_sub_weight_up));
        } else {
            subWeightText.setText(format.format(Math.abs(subValue)) +  "kg");
            subWeightImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_sub_weight_up));
        }
    }

    @Override
    public void onPointSelected(int dataIndex, int selectedIndex, Highlight highlight) {
        this.selectedIndex = dataIndex;
        int date = (int) ((ILineDataSet) ((LineData) historyChart.getmChart().getData()).getDataSets().get(selectedIndex)).getYValForXIndex(dataIndex);

        // In month mode the hint labels show the dates 11 slots either side, e.g. slot 20 gives
        // labels 9 and 31. A side stays blank when its index falls outside the labels; the left
        // side also stays blank at index 0.
        if (rangeMode == rangeMonth) {
            int rightIndex = dataIndex + 11;
            int leftIndex = dataIndex - 11;
            List<XLabel> xValues = ((LineData) historyChart.getmChart().getData()).getXVals();
            if (leftIndex > 0 && leftIndex < xValues.size()) {
                String rightHintDate = xValues.get(leftIndex).getText();
                tv_left.setText(rightHintDate);
            } else {
                tv_left.setText("");
            }
            if (rightIndex < xValues.size()) {
                String rightHintDate = xValues.get(rightIndex).getText();
                tv_right.setText(rightHintDate);
            } else {
                tv_right.setText("");
            }
        }

        // showRecord applies the padding shift, so dataIndex is passed as a slot, not a records
        // index.
        showRecord(dataIndex);
    }

    @Override
    public void onSelectionCleared() {

    }
}
