/*
 * Shows today's step totals, a weekly step chart and a day-grouped list of step history, all read
 * through StepManager. onCreate draws the chart and today's header from stored records, then
 * requests day-grouped history, which arrives in onQuerySuccess and fills the list adapter.
 * Pull-to-refresh runs a history sync and then queries the grouped history again. Because the
 * activity is registered as a StepRecordObserver, record changes redraw the chart and header. The
 * flags hasTodayData and hasHistoryData, set along these paths, choose between the first-use
 * layout and the data layout and control the combo row.
 */
package gz.calrovia.weidong.ui.activity.step;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting_v1_0.data.XLabel;
import com.calrovia.util.display.DisplayUtils;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.BuildFlags;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepRecordUIModel;
import gz.calrovia.weidong.logic.step.database.module.StepState;
import gz.calrovia.weidong.logic.step.manager.PedometerHourlyQueryCallback;
import gz.calrovia.weidong.logic.step.manager.PedometerRecordsQueryCallback;
import gz.calrovia.weidong.logic.step.manager.StepManager;
import gz.calrovia.weidong.logic.step.manager.StepRecordObserver;
import gz.calrovia.weidong.ui.activity.international.BaseInternationModuleActivity;
import gz.calrovia.weidong.ui.activity.international.InternationalListAdapter;
import gz.calrovia.weidong.ui.activity.share.ShareActivity;
import gz.calrovia.weidong.ui.activity.step.adapter.StepRecordChildAdapter;
import gz.calrovia.weidong.ui.view.chart.PedometerViewWeek;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 运动首页
 *
 */
public class StepMainActivity extends BaseInternationModuleActivity<StepRecordUIModel.StepRecordItemUIModel> implements View.OnClickListener, PedometerRecordsQueryCallback, StepRecordObserver
{

    /**
     * Shared StepManager; it supplies today's record, the week records and the history queries,
     * and receives this activity as an observer.
     */
    private StepManager stepManager;
    private View headerView;
    private View targetFinishView;
    private View chartContainer;
    private PedometerViewWeek chartView;
    private TextView updateTimeText;
    private TextView distanceText;
    private TextView caloriesText;
    private TextView stepNumberText;
    /**
     * True when today's step count is at least the user's stored step goal; only used to show
     * targetFinishView.
     */
    private boolean isTargetReached;
    private LinearLayout firstUseText;
    private LinearLayout headLayout;
    private ImageView firstUseImage;
    private TextView comboCountText, comboTipsText, historyDivider;
    private RelativeLayout comboLayout;
    /**
     * Today's values as [steps, distance, calories]; filled in updateTodayView and read by the
     * share button in onClick.
     */
    private float[] todayValues;
    /**
     * Eight chart slots: slot 0 is a blank leading column and slots 1 to 7 hold one value per
     * weekday.
     */
    private float[] weekChartValues;
    private StepRecordChildAdapter<StepRecordUIModel> adapter;
    private String userId;
    private Date startDate;
    private Date endDate;
    /**
     * Grouped list data handed to the adapter; onQuerySuccess appends to it, while the refresh
     * path clears and rebuilds it.
     */
    private ArrayList<InternationalListAdapter.TreeNode<StepRecordUIModel.StepRecordItemUIModel>> treeNodes = new ArrayList<>();
    private String TAG = "StepMainActivity";
    /**
     * Set whenever observed step records change.
     */
    private boolean pendingRefresh = false;
    /**
     * Collects every item built by buildUIModel across calls, so repeated queries add to it rather
     * than replace it.
     */
    private List<StepRecordUIModel.StepRecordItemUIModel> allItems = new ArrayList<>();
    private boolean hasTodayData = false;
    private boolean hasHistoryData = false;
    private boolean isHistoryEmpty;
    /**
     * Consecutive-day count read from settings; the combo row appears only when it is above 1.
     */
    private int comboDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stepManager = LogicServices.getInstance().getStepManager();
        startDate = new Date();
        // The calls below use adapter, listView and the header views, so they have to come after
        // setupListView.
        setupListView();
        adapter.setGroups(treeNodes);
        // Registers for record-change callbacks; onDestroy removes the registration.
        stepManager.addStepRecordObserver(this);
        userId = CalroviaApplication.getLoginUserId() + "";
        listView.setPullLoadEnable(true);
        // The chart is drawn before today's header, and both run before history arrives, so
        // hasHistoryData is still false and the combo row is left as laid out.
        updateWeekChart();
        updateTodayView();
        endDate = DateUtils2.getDayEnd(startDate);
        // Results come back to this activity's onQuerySuccess or onQueryFailed.
        LogicServices.getInstance().getStepManager().getHistoryDataGroupByDay(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down so change callbacks stop reaching a
        // destroyed activity.
        stepManager.removeStepRecordObserver(this);
        super.onDestroy();
    }

    public void loadComboDays() {
        comboDays = SettingsUtils.getComboDays();
    }

    /**
     * Reads today's record and fills the header: totals, goal badge, combo row, divider and the
     * relative update time. Everything runs inside runOnUiThread because it touches views, and on
     * the UI thread that Runnable runs at once, so todayValues is set by the time onCreate
     * returns.
     */
    private void updateTodayView() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StepRecord record = stepManager.getTodayStepRecordFromDB();
                // A record with zero steps counts as no data for today, even if distance or
                // calories are nonzero.
                if (record.getStep() != 0) {
                    hasTodayData = true;
                } else {
                    hasTodayData = false;
                }
                todayValues = new float[3];
                todayValues[0] = record.getStep();
                todayValues[1] = record.getDistance();
                todayValues[2] = record.getCalories();
                isTargetReached = todayValues[0] >= PreferenceUtils.getStepGoal(CalroviaApplication.getLoginUserId());
                // When BuildFlags.ENABLED is set, the goal badge and the combo row with its
                // divider are always hidden, whatever the data.
                if (BuildFlags.ENABLED) {
                    targetFinishView.setVisibility(View.GONE);
                } else {
                    if (isTargetReached) {
                        targetFinishView.setVisibility(View.VISIBLE);
                    } else {
                        targetFinishView.setVisibility(View.GONE);
                    }
                }
                if (BuildFlags.ENABLED) {
                    comboLayout.setVisibility(View.GONE);
                    historyDivider.setVisibility(View.GONE);
                } else {
                    // The combo row is only updated once history has been loaded. Example:
                    // comboDays 3 shows "3连击" with the divider. comboDays 1 hides the row, and the
                    // divider then shows only when today has steps.
                    if (hasHistoryData) {
                        loadComboDays();
                        if (comboDays > 1) {
                            historyDivider.setVisibility(View.VISIBLE);
                            comboLayout.setVisibility(View.VISIBLE);
                            comboCountText.setText(String.valueOf(comboDays) + "连击");
                        } else {
                            if (isHistoryEmpty) {
                                historyDivider.setVisibility(View.GONE);
                            } else {
                                if (!hasTodayData) {//今日没数据
                                    historyDivider.setVisibility(View.GONE);
                                } else {
                                    historyDivider.setVisibility(View.VISIBLE);
                                }
                            }
                            comboLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // All three values being zero shows dashes instead of numbers. Distance and
                // calories are formatted with one decimal place.
                if (todayValues[0] == 0 && todayValues[1] == 0 && todayValues[2] == 0) {
                    stepNumberText.setText("- -");
                    distanceText.setText("- -");
                    caloriesText.setText("- -");
                } else {
                    stepNumberText.setText(String.valueOf((int) todayValues[0]));
                    distanceText.setText(StringUtils.formatDecimal(1, todayValues[1]));
                    caloriesText.setText(StringUtils.formatDecimal(1, todayValues[2]));
                }
                // Prefers the record's updated timestamp. A null or zero value falls back to the
                // measurement time, and if that is also null the text is left as it was.
                Long updateTime = record.getUpdated();
                if (updateTime == null || updateTime == 0) {
                    Date measureTime = record.getMeasurementTime_Date();
                    if (measureTime != null) {
                        String updateTimeString = DateUtils.getRelativeTime(measureTime.getTime());
                        updateTimeText.setText(updateTimeString);
                    }
                } else {
                    String updateTimeString = DateUtils.getRelativeTime(updateTime);
                    updateTimeText.setText(updateTimeString);
                }


            }
        });
    }

    /**
     * Builds eight labels and values from this week's records, sets the y-axis top from the
     * largest of the day values and the goal, and draws a goal line. It returns early, leaving the
     * chart untouched, when there are no week records.
     */
    private void updateWeekChart() {
        userId = String.valueOf(CalroviaApplication.getLoginUserId());
        List<StepRecord> stepRecordList = stepManager.getWeekStepRecord();
        if (stepRecordList == null) return;
        if (stepRecordList.size() == 0) return;
        ArrayList<XLabel> labels = new ArrayList<XLabel>();
        weekChartValues = new float[8];
        String[] labelsValues = getResources().getStringArray(R.array.common_week_array);

        // Every slot starts at zero. Label 0 is empty and hidden, and labels 1 to 7 take the
        // weekday names from common_week_array in order.
        for (int i = 0; i < weekChartValues.length; i++) {
            weekChartValues[i] = 0;
            if (i == 0) {
                labels.add(new XLabel("", false));
            } else {
                labels.add(new XLabel(labelsValues[i - 1], true));
            }
        }
        weekChartValues[0] = 0;

        long maxStep = 0;
        float minStep = 0;
        for (int i = 0; i < stepRecordList.size(); i++) {
            StepRecord stepRecord = stepRecordList.get(i);
            String date = stepRecord.getMeasurementTime();
            Date sdf = DateUtils2.parseDate(DateUtils2.getDateFormat(), date);
            // The weekday index is shifted by one because slot 0 is the blank column; a record for
            // the day with index 2 lands in slot 3.
            int day = DateUtils.getDayOfWeekIndex(sdf);
            int step = stepRecord.getStep();
            weekChartValues[day + 1] = step;
            labels.get(day + 1).setShown(true);
            if (step > maxStep) {
                maxStep = step;
            }
            // minStep starts at 0 and only moves down, and step counts are not below zero in
            // normal data, so it stays 0 here.
            minStep = step < minStep ? step : minStep;

            if (stepRecord.getStep() > 0) {
                labels.get(day + 1).setShown(true);
            }
        }
        // The goal is read through the login manager's user id here, while updateTodayView reads
        // it through CalroviaApplication.getLoginUserId().
        long stepGoal = (long) PreferenceUtils.getStepGoal(LogicServices.getInstance().getLoginManager().getLoginUserId());
        // Raising the maximum to the goal keeps the goal line inside the chart; with a best day of
        // 5000 and a goal of 8000, the scale is based on 8000.
        if (maxStep < stepGoal) {
            maxStep = stepGoal;
        }
        // Rounds down to a whole thousand and adds one thousand: 7350 gives 8000, 12000 gives
        // 13000, and anything under 1000 gives 1000.
        long axisMax = maxStep >= 1000 ? ((maxStep / 1000) * 1000) + 1000 : 1000;
        if (stepRecordList.size() == 0) {
            chartView.updateData(labels, weekChartValues, minStep, 1000);
        } else {
            chartView.updateData(labels, weekChartValues, minStep, axisMax);
        }
        chartView.setGoalLine(stepGoal);

    }

    /**
     * Title bar setup: white title, back arrow that finishes the activity, and the statistics
     * button routed to onClick.
     */
    @Override
    protected void initHeader() {
        setHeader_Title_Color(Color.WHITE);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(R.string.steps_title);
        setHeader_LeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_statistics.setOnClickListener(this);
    }

    /**
     * Both gradient stops are the same color, so the header gradient is a flat fill.
     */
    @Override
    public int[] getGradientColors() {
        return new int[]{Color.parseColor("#ff4ABEEA"), Color.parseColor("#ff4ABEEA")};
    }

    /**
     * Creates the adapter once, on first request, and returns the same instance afterwards; it is
     * bound to the treeNodes list that exists at that moment.
     */
    @Override
    protected InternationalListAdapter getAdapter() {
        if (adapter == null)
            adapter = new StepRecordChildAdapter<>(mContext, treeNodes);
        return adapter;
    }

    /**
     * Inflates the header, keeps references to its views and sizes the first-use image and the
     * chart from the screen width. Each call inflates a new header and replaces the stored view
     * references.
     */
    @Override
    public View getHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.step_main_header_view, null);
        targetFinishView = (View) headerView.findViewById(R.id.step_target_finish);
        chartContainer = headerView.findViewById(R.id.relative_layout_step_chart);
        chartView = (PedometerViewWeek) headerView.findViewById(R.id.view_step_chart);
        stepNumberText = (TextView) headerView.findViewById(R.id.step_number);
        distanceText = (TextView) headerView.findViewById(R.id.tv_distance);
        caloriesText = (TextView) headerView.findViewById(R.id.tv_calories);
        updateTimeText = (TextView) headerView.findViewById(R.id.time_update);
        comboLayout = (RelativeLayout) headerView.findViewById(R.id.combo_rl);
        firstUseText = (LinearLayout) headerView.findViewById(R.id.step_first_use_txt);
        headLayout = (LinearLayout) headerView.findViewById(R.id.head_data_layout);
        comboCountText = (TextView) headerView.findViewById(R.id.combos);
        comboTipsText = (TextView) headerView.findViewById(R.id.combo_tips);
        historyDivider = (TextView) headerView.findViewById(R.id.divider_history_line);
        firstUseImage = (ImageView) headerView.findViewById(R.id.iv_first_use);
        // The step block uses this activity's onClick, but onClick has no case for its id, so
        // tapping it does nothing there.
        headerView.findViewById(R.id.layout_step).setOnClickListener(this);
        //动态调整
        int width = DisplayUtils.getScreenWidth(this);
        double rate = 0.4;
        // Height is 40% of the screen width minus 50dp; a 1080px-wide screen at three pixels per
        // dp gives 432 − 150 = 282px.
        int first = (int) ((float) width * rate) - DisplayUtils.dp2px(this, 50f);
        //调整第一次使用图片大小
        ViewGroup.LayoutParams layoutParams = firstUseImage.getLayoutParams();
        layoutParams.height = first;
        firstUseImage.setLayoutParams(layoutParams);
        //调整图表大小
        int value = (int) ((float) width * rate) - DisplayUtils.dp2px(this, 50f);
        ViewGroup.LayoutParams params = chartView.getLayoutParams();
        params.height = value;
        chartView.setLayoutParams(params);
        ViewGroup.LayoutParams params1 = chartContainer.getLayoutParams();
        params1.height = value;
        chartContainer.setLayoutParams(params1);

        return headerView;
    }


    @Override
    public View getHeaderBackgroundView() {
        return chartContainer;
    }

    /**
     * Returns the chart as the view passed to the base class's getInterceptView hook.
     */
    @Override
    public View getInterceptView() {
        return chartView;
    }

    /**
     * Handles the statistics button, which logs an event and opens StepHistoryActivity, and the
     * share button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_statistics://点击记录按钮
                LogicServices.getInstance().getDataTrackManager().addCommonOtaEvent(mContext, true, true, "stepcuont_entry_click", null, null, null, null);
                startActivity(new Intent(this, StepHistoryActivity.class));
                break;
            case R.id.layout_right://点击分享按钮
                // Sharing is blocked with a toast when today has zero steps. Otherwise steps,
                // distance and calories are passed along with today's formatted date.
                if (todayValues[0] == 0) {
                    Toast.makeText(this, R.string.no_data_tips, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, ShareActivity.class);
                    intent.putExtra("step_step", (int) todayValues[0]);
                    intent.putExtra("step_distance", todayValues[1]);
                    intent.putExtra("step_calories", todayValues[2]);
                    intent.putExtra("measurementDate", DateUtils2.formatDate(new Date()));
                    startActivity(intent);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Observer callback: redraws the chart and header from stored records. The history list is not
     * reloaded here.
     */
    @Override
    public void onStepRecordsChanged() {
        updateWeekChart();
        updateTodayView();
        pendingRefresh = true;
    }

    /**
     * Pull-to-refresh. A nonzero sync start time that is not after the stored end time shows the
     * no-data message after 500ms without syncing. Any other case runs syncHistoryStepByDay from
     * the start time, then queries the grouped history again.
     */
    @Override
    public void onRefresh() {
        long startTime = PreferenceUtils.getSyncStartTime();
        long endTime = PreferenceUtils.getSyncEndTime();
        if (startTime != 0 && startTime <= endTime) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRefreshTime(CalroviaApplication.getInstance().getString(R.string.listview_no_data), true);
                }
            }, 500);
        } else {
            LogicServices.getInstance().getStepManager().syncHistoryStepByDay(
                    CalroviaApplication.getLoginUserId(),
                    startTime,
                    new PedometerHourlyQueryCallback() {
                        @Override
                        public void onQueryPedometerRecordsHourlySuccess(NewStepRecode recode) {
                            LogicServices.getInstance().getStepManager().getHistoryDataGroupByDay(new PedometerRecordsQueryCallback() {
                                @Override
                                public void onQuerySuccess(Date s, Date e, NewStepRecode model) {
                                    // The result may arrive after the user has left, so a
                                    // finishing activity skips all view updates.
                                    if (isFinishing()) return;
                                    if (model != null && model.getList() != null) {
                                        hasHistoryData = true;
                                        StepRecordUIModel list = buildUIModel(model);
                                        List<StepRecordUIModel.StepRecordItemUIModel> itemList = list.getStepRecordItemList();
                                        if (itemList == null) {
                                            setRefreshTime(CalroviaApplication.getInstance().getString(R.string.listview_no_data), true);
                                        } else {
                                            // Unlike onQuerySuccess, this path clears the existing
                                            // nodes first, so a refresh replaces the list instead
                                            // of adding duplicate days.
                                            treeNodes.clear();
                                            treeNodes = LogicServices.getInstance().getStepManager().appendInterStepTreeNode(treeNodes, itemList);
                                            adapter.setGroups(treeNodes);
                                            updateWeekChart();
                                            updateTodayView();
                                            setRefreshTime("", true);
                                        }

                                    } else {//为空不刷新treeNodes
                                        // An empty result leaves the current list in place and
                                        // only marks history as absent.
                                        hasHistoryData = false;
                                        setRefreshTime(CalroviaApplication.getInstance().getString(R.string.listview_no_data), true);
                                    }
                                }

                                // A failure of the second query is ignored, so the refresh
                                // indicator is not updated on this path.
                                @Override
                                public void onQueryFailed(String msg, int errorCode) {
                                }
                            });
                        }

                        @Override
                        public void onQueryPedometerRecordsHourlyFailed(String msg, int errorCode) {
                            setRefreshTime(msg, false);
                        }
                    });
        }
    }

    /**
     * Opens the day detail for the tapped item, passing its measurement time and, when a state
     * exists, the state as a string. It always returns false.
     */
    @Override
    public boolean onRecordClick(StepRecordUIModel.StepRecordItemUIModel item) {
        if (null != item) {
            LogicServices.getInstance().getDataTrackManager().addCommonOtaEvent(mContext, true, true, "step_history_click", null, null, null, null);
            Intent intent = new Intent(this, StepItemActivity.class);
            intent.putExtra("MEASUREMENT_DATE", item.getMeasurementTime());
            if (null != item.getStepState()) {
                intent.putExtra("STEP_STATE", String.valueOf(item.getStepState().getState()));
            }
            startActivity(intent);
        }
        return false;
    }

    /**
     * Result of the grouped history query started in onCreate. It stores the date range, appends
     * the items to the tree, redraws the chart and header, then switches between the first-use and
     * data layouts.
     */
    @Override
    public void onQuerySuccess(Date startDate, Date endDate, NewStepRecode model) {
        if (isFinishing()) return;
        if (null != model) {
            this.startDate = startDate;
            this.endDate = endDate;
            StepRecordUIModel list = buildUIModel(model);
            List<StepRecordUIModel.StepRecordItemUIModel> itemList = list.getStepRecordItemList();
            // Reaching this means model.getList() was null or empty, because buildUIModel leaves
            // the item list unset in that case.
            if (itemList == null) {
                setRefreshTime(CalroviaApplication.getInstance().getString(R.string.listview_no_data), true);
                return;
            }
            // New items are appended to the existing treeNodes rather than replacing them.
            adapter.setGroups(LogicServices.getInstance().getStepManager().appendInterStepTreeNode(treeNodes, itemList));
            updateWeekChart();
            updateTodayView();
            setRefreshTime("", true);
        } else {
            // A null model hides the statistics button. The background color set here is replaced
            // by the layout branch below.
            hasHistoryData = false;
            layout_statistics.setVisibility(View.GONE);
            getHeaderBackgroundView().setBackgroundColor(Color.RED);
            setRefreshTime(CalroviaApplication.getInstance().getString(R.string.listview_no_data), true);
        }

        // The first-use layout shows only when both today and history are empty. It also turns off
        // pull-to-load and hides the chart.
        if (!hasTodayData && !hasHistoryData) {
            listView.setPullLoadEnable(false);
            getHeaderBackgroundView().setBackgroundColor(getResources().getColor(R.color.step_first_use_bg_color));
            firstUseImage.setVisibility(View.VISIBLE);
            firstUseText.setVisibility(View.VISIBLE);
            chartContainer.setVisibility(View.GONE);
        } else {
            getHeaderBackgroundView().setBackgroundColor(getResources().getColor(R.color.step_no_data_bg_color));
            firstUseText.setVisibility(View.GONE);
            firstUseImage.setVisibility(View.GONE);
            chartContainer.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onQueryFailed(String msg, int errorCode) {
        setRefreshTime(msg, false);
    }

    /**
     * Wraps each record in an item model and attaches its matching StepState. A non-empty list
     * also sets hasHistoryData and shows the header color and statistics button; a null or empty
     * list leaves the item list unset.
     */
    public StepRecordUIModel buildUIModel(NewStepRecode model) {
        StepRecordUIModel uiModel = new StepRecordUIModel();
        List<StepRecord> list = model.getList();
        List<StepState> stateList = model.getStateList();
        if (list != null && !list.isEmpty()) {
            hasHistoryData = true;
            layout_header.setBackgroundColor(Color.parseColor("#08C0DF"));
            layout_statistics.setVisibility(View.VISIBLE);
            List<StepRecordUIModel.StepRecordItemUIModel> itemList = new ArrayList<>();
            for (StepRecord item : list) {
                StepState state = null;
                //只有运动记录
                if (item.getActive() == 1 && stateList != null) {
                    for (StepState s : stateList) {
                        // Entries with a null state, user id or day are skipped instead of
                        // compared.
                        if (s == null || item.getUserId() == null || item.getDayMeasurementTime() == null) {
                            continue;
                        }
                        // The state's user id is turned into a string because the record keeps its
                        // user id as a String.
                        boolean isCurrentUser = item.getUserId().equals(s.getUserId() + "");
                        boolean isSameDay = item.getDayMeasurementTime().equals(s.getMeasurementTime());
                        if (isCurrentUser && isSameDay) {
                            state = s;
                            break;

                        }
                    }
                }

                StepRecordUIModel.StepRecordItemUIModel recordItemUIModel = new StepRecordUIModel.StepRecordItemUIModel();
                recordItemUIModel.setStepRecord(item);
                recordItemUIModel.setStepState(state);
                itemList.add(recordItemUIModel);
            }
            uiModel.setStepRecordItemList(itemList);
        }
        if (null != uiModel.getStepRecordItemList()) {
            allItems.addAll(uiModel.getStepRecordItemList());
        }
        return uiModel;
    }
}
