/*
 * Shows the heart rate home screen: a list header with today's chart, the resting and latest heart
 * rate and bars for time spent in each zone, above a history list grouped by date range. onCreate
 * caches the max-rate and custom-interval settings, then asks the heart rate manager for the
 * custom settings, the current analysis and the first 100 history records. Results come back
 * through the callback interfaces this class implements. Each history page is grouped by
 * groupByDate into historyGroups, which the adapter shares, and the page's last measurement date
 * becomes the cursor for the next load. onResume compares the cached settings with the stored ones
 * and reloads when any differ.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting_v1_0.data.XLabel;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.util.Logger;
import com.calrovia.util.StringFormatter;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.CustomHeartRateCallback;
import gz.calrovia.weidong.logic.heartrate.manager.CustomIntervalValueCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyser;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateHistoryCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateListener;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateStateObserver;
import gz.calrovia.weidong.logic.heartrate.manager.SyncAnalysisCallback;
import gz.calrovia.weidong.ui.activity.heartrate.adapter.HeartRateAdapter;
import gz.calrovia.weidong.ui.activity.heartrate.adapter.ViewPagerAdapter;
import gz.calrovia.weidong.ui.activity.international.BaseInternationModuleActivity;
import gz.calrovia.weidong.ui.activity.international.InternationalListAdapter;
import gz.calrovia.weidong.ui.adapter.ExpandableRecordAdapter;
import gz.calrovia.weidong.ui.view.ObliqueLineView;
import gz.calrovia.weidong.ui.view.chart.HeartViewToday;
import gz.calrovia.weidong.utils.DateRangeUtils;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.HeartRateUtil;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Heart rate main page.
 */
public class HeartRateMainActivity extends BaseInternationModuleActivity<HeartRateAnalysis> implements View.OnClickListener
        , CustomHeartRateCallback, CustomIntervalValueCallback, HeartRateListener, HeartRateHistoryCallback, HeartRateStateObserver, SyncAnalysisCallback {

    private static final String logTag = HeartRateMainActivity.class.getSimpleName();

    /**
     * Chart container from the header. initHeaderViews sets its height, it is returned as the
     * header background view, and it shows the first-use image when no history exists.
     */
    private View chartLayout;

    /**
     * Row holding the zone bars. updateZoneBars splits its measured width among the four bars in
     * proportion to their minutes.
     */
    private LinearLayout moderateProgressLayout;
    private LinearLayout moderateBar;
    private LinearLayout vigorousBar;
    private LinearLayout peakBar;
    private LinearLayout customLayout;
    /**
     * The custom bar is an ObliqueLineView rather than a LinearLayout, so initHeaderViews gives it
     * its own line parameters.
     */
    private ObliqueLineView customBar;

    /**
     * Shows the time of the latest nonzero heart rate sample, or the no-record text when there is
     * none.
     */
    private TextView updateTimeText;
    private TextView moderateHourValue;
    private TextView moderateHourUnit;
    private TextView moderateMinuteValue;
    private TextView moderateMinuteUnit;
    private TextView customHourValue;
    private TextView customHourUnit;
    private TextView customMinuteValue;
    private TextView customMinuteUnit;
    private TextView vigorousHourValue;
    private TextView vigorousHourUnit;
    private TextView vigorousMinuteValue;
    private TextView vigorousMinuteUnit;
    private TextView peakHourValue;
    private TextView peakHourUnit;
    private TextView peakMinuteValue;
    private TextView peakMinuteUnit;
    private TextView chartTipsText;
    /**
     * Shows the latest nonzero sample from the last stored analysis's heart rate data; the resting
     * value goes to restingHeartText instead.
     */
    private TextView silentHeartRateText;

    private View toHistoryButton;
    /**
     * Hidden when there is no analysis data or no history; shown again by the empty-history
     * callback once groups exist.
     */
    private View historyEntryLayout;
    /**
     * Shown only when the history comes back empty and no group has been loaded; hidden as soon as
     * historyGroups holds any group.
     */
    private View noDataLayout;
    private View headerView;
    private View headerRootLayout;

    private View chartExplainLayout;

    private TextView restingHeartText;

    /**
     * Visible only when showChart receives a non-null data array.
     */
    private View chartExplainView;

    private HeartViewToday heartChart;

    /**
     * Created lazily by getAdapter over historyGroups. updateZoneBars also sets its selected zone
     * type and value.
     */
    private HeartRateAdapter<HeartRateAnalysis> historyAdapter;

    /**
     * At most one popup exists at a time: an earlier one is dismissed and nulled before a new one
     * is built.
     */
    private PopupWindow infoPopup;

    /**
     * Same single-instance rule as infoPopup. The dialog's close button reaches onClick through
     * the iv_close case.
     */
    private Dialog infoDialog;

    /**
     * While this guide is showing, the window carries the full-screen flag; dismissFirstEntryGuide
     * clears it.
     */
    private PopupWindow firstEntryPopup;

    /**
     * Settings as this page last saw them. onResume compares them with stored preferences to
     * decide on a reload, and the settings callbacks write both the preference and the field.
     */
    private int savedHeartRateSetting;
    private int savedCustomMin;
    private int savedCustomMax;

    /**
     * Cursor for history paging, set to the measurement date of the last record in each non-empty
     * page; it stays null until the first such page arrives.
     */
    private String lastMeasurementDate;
    private final List<HeartRateAnalysis> analysisList = new ArrayList<>();
    /**
     * Groups in display order. New pages are appended, and a page's first group is merged into the
     * last one when their labels match.
     */
    private ArrayList<InternationalListAdapter.TreeNode<HeartRateAnalysis>> historyGroups = new ArrayList<>();

    /**
     * Height in pixels given to chartLayout, computed once in initHeaderViews.
     */
    private int chartHeight;

    /**
     * The settings are cached before any request is made, so the callbacks and onResume compare
     * against fresh values. lastMeasurementDate is still null here, so the first history request
     * is sent with no cursor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        blendEnabled = false;

        setupListView();
        // Pull-to-load stays on until onGetHeartRateAnalysisHistoryEmpty turns it off.
        listView.setPullLoadEnable(true);

        //Cache the maximum heart rate setting and the custom interval
        savedHeartRateSetting = Integer.parseInt(PreferenceUtils.getMaxHeartRateSetting(CalroviaApplication.getAppContext()
                , HeartRateUtil.getAgeBasedMaxHeartRate()));
        // The custom bounds default to 0, the same pair stored when
        // onGetCustomIntervalValueSuccess clears the interval.
        savedCustomMin = Integer.parseInt(PreferenceUtils.getCustomMinHeartRate(CalroviaApplication.getAppContext(), 0));
        savedCustomMax = Integer.parseInt(PreferenceUtils.getCustomMaxHeartRate(CalroviaApplication.getAppContext(), 0));

        //Get the custom maximum heart rate
        LogicServices.getInstance().getHeartRateManager().getCustomHeartRate(this);
        //Get the custom heart rate interval
        LogicServices.getInstance().getHeartRateManager().getCustomIntervalValue(this);
        //Get heart rate analysis data
        LogicServices.getInstance().getHeartRateManager().getHeartRateAnalysisData(CalroviaApplication.getLoginUserId(), null, this);
        //Load 100 history records
        LogicServices.getInstance().getHeartRateManager().getHeartRateAnalysisHistoryDataByTsAndLimit(CalroviaApplication.getLoginUserId(), lastMeasurementDate, 100, this);
    }

    /**
     * Reloads only when a stored setting differs from the cached one. The custom bounds are
     * re-cached at once, but savedHeartRateSetting is left alone so that updateZoneBars can see
     * the change, scroll the list to the top and then store the new value. The reload passes the
     * current cursor, not null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //Whether the maximum heart rate setting changed
        boolean isMaxHeartRateSettingChanged = savedHeartRateSetting != Integer.parseInt(PreferenceUtils
                .getMaxHeartRateSetting(CalroviaApplication.getAppContext(), HeartRateUtil.getAgeBasedMaxHeartRate()));
        //Whether the custom maximum heart rate changed
        boolean isCustomMaxHeartRateChanged = savedCustomMax != Integer.parseInt(PreferenceUtils.getCustomMaxHeartRate(CalroviaApplication.getAppContext(), 0));
        //Whether the custom minimum heart rate changed
        boolean isCustomMinHeartRateChanged = savedCustomMin != Integer.parseInt(PreferenceUtils.getCustomMinHeartRate(CalroviaApplication.getAppContext(), 0));

        //Cache the current custom maximum and minimum heart rate
        savedCustomMax = Integer.parseInt(PreferenceUtils.getCustomMaxHeartRate(CalroviaApplication.getAppContext(), 0));
        savedCustomMin = Integer.parseInt(PreferenceUtils.getCustomMinHeartRate(CalroviaApplication.getAppContext(), 0));

        // For example, with a cached custom max of 150 and a stored value of 160,
        // isCustomMaxHeartRateChanged is true and both the analysis and the history requests are
        // sent again.
        if (isMaxHeartRateSettingChanged || isCustomMaxHeartRateChanged || isCustomMinHeartRateChanged) { //Settings changed, reload the data
            //Get heart rate analysis data
            LogicServices.getInstance().getHeartRateManager().getHeartRateAnalysisData(CalroviaApplication.getLoginUserId(), null, this);
            //Load 100 history records
            LogicServices.getInstance().getHeartRateManager().getHeartRateAnalysisHistoryDataByTsAndLimit(CalroviaApplication.getLoginUserId(), lastMeasurementDate, 100, this);
        }
    }

    /**
     * Runs on every focus change. showFirstEntryGuide reads layout_right.getTop(), which is only
     * meaningful after layout, and it calls PreferenceUtils.setFirstEntryHeart(false) so that
     * later focus gains skip the guide.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //Show the first entry guide once the window has focus
        if (hasFocus && PreferenceUtils.isFirstEntryHeart()) {
            showFirstEntryGuide();
        }
    }

    @Override
    public int[] getGradientColors() {
        return new int[]{getResources().getColor(R.color.heart_bg_start), getResources().getColor(R.color.heart_bg_end)};
    }

    /**
     * Built once and returned on every later call. The adapter holds the same historyGroups list,
     * so addAll on that list followed by notifyDataSetChanged is enough to show new groups.
     */
    @Override
    protected InternationalListAdapter getAdapter() {
        if (historyAdapter == null) {
            historyAdapter = new HeartRateAdapter<>(mContext, historyGroups);
        }
        return historyAdapter;
    }

    /**
     * Opens the day detail for a tapped record. The measurement date is passed under both
     * measurementDate and dateStamp, together with the whole record. A null item only triggers the
     * event report. The method always returns false.
     */
    @Override
    public boolean onHistoryItemClick(HeartRateAnalysis data) {
        //Report the history item click
        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "heartrate_history_click", null, null, null, null);
        if (data != null) {
            Intent intent = new Intent(this, HeartRateTodayActivity.class);
            intent.putExtra("measurementDate", data.getMeasurementDate());
            intent.putExtra("userId", data.getUserId());
            intent.putExtra("dateStamp", data.getMeasurementDate());
            intent.putExtra("update_time", data.getUpdated());
            intent.putExtra("heartRateAnalysis", data);
            startActivity(intent);
        }
        return false;
    }

    /**
     * Inflates a fresh header on each call and rebinds every header field through initHeaderViews.
     * The data callbacks write to those fields, so they depend on this having run first.
     */
    @Override
    public View getHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.heart_main_header_view, null);

        initHeaderViews();
        return headerView;
    }

    @Override
    public View getHeaderBackgroundView() {
        return chartLayout;
    }

    @Override
    public View getInterceptView() {
        return heartChart;
    }

    /**
     * Initializes the header views
     */
    private void initHeaderViews() {

        // Every header field this activity uses is looked up here. Calling this again after a new
        // inflate replaces all of them.
        chartTipsText = (TextView) headerView.findViewById(R.id.heart_chart_tips);

        toHistoryButton = headerView.findViewById(R.id.btn_to_heart_history);
        toHistoryButton.setOnClickListener(this);

        chartExplainLayout = headerView.findViewById(R.id.chart_explain_layout);
        // Starts hidden. showChart makes it visible, and a chart maximum of 0 keeps it hidden.
        chartExplainLayout.setVisibility(View.GONE);

        historyEntryLayout = headerView.findViewById(R.id.layout_to_heart_history);
        noDataLayout = headerView.findViewById(R.id.no_data_layout);
        chartExplainView = headerView.findViewById(R.id.chart_explain);

        restingHeartText = (TextView) headerView.findViewById(R.id.tv_resting_heart);

        headerView.findViewById(R.id.click_history).setOnClickListener(this);

        chartLayout = headerView.findViewById(R.id.view_heart_chart_layout);
        headerRootLayout = headerView.findViewById(R.id.layout_main_header_root);

        heartChart = (HeartViewToday) headerView.findViewById(R.id.view_heart_chart);

        Device device = DeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
        // Default tip. It is replaced by the not-started text only when an active device exists
        // and its heart rate switch type is 0; with no device the default stays.
        chartTipsText.setText(getString(R.string.heart_rate_today_no_record), null);
        if (device != null && DeviceManager.getInstance().getHeartRateSwitchType(device.getId()) == 0) {
            chartTipsText.setText(getString(R.string.heart_rate_resting_no_start));
        }

        //Whether there is a resting heart rate record
        if (LogicServices.getInstance().getHeartRateManager().isHasSilentHeartRate()) {
            headerView.findViewById(R.id.click_history).setVisibility(View.VISIBLE);
            chartTipsText.setVisibility(View.VISIBLE);
        } else {
            // With no resting record, the tip text is handed to the chart itself and the tip,
            // history button and history link are all hidden.
            heartChart.setChartTexts(chartTipsText.getText().toString(), getStringById(R.string.heart_rate_no_record_desc));
            toHistoryButton.setVisibility(View.GONE);
            headerView.findViewById(R.id.click_history).setVisibility(View.GONE);
            chartTipsText.setVisibility(View.GONE);
        }

        silentHeartRateText = (TextView) headerView.findViewById(R.id.tv_silent_heartrate);

        //Heart rate zone bars
        customBar = (ObliqueLineView) headerView.findViewById(R.id.layout_process_custom);
        moderateBar = (LinearLayout) headerView.findViewById(R.id.layout_process_moderate);
        vigorousBar = (LinearLayout) headerView.findViewById(R.id.layout_process_vigorous);
        peakBar = (LinearLayout) headerView.findViewById(R.id.layout_process_peak);
        moderateProgressLayout = (LinearLayout) headerView.findViewById(R.id.layout_progress_moderate);

        moderateHourValue = (TextView) headerView.findViewById(R.id.moderate_tv_hour);
        moderateHourUnit = (TextView) headerView.findViewById(R.id.moderate_hour2);
        moderateMinuteValue = (TextView) headerView.findViewById(R.id.moderate_tv_minute);
        moderateMinuteUnit = (TextView) headerView.findViewById(R.id.moderate_minute2);

        customLayout = (LinearLayout) headerView.findViewById(R.id.lyCustom);
        customHourValue = (TextView) headerView.findViewById(R.id.custom_tv_hour);
        customHourUnit = (TextView) headerView.findViewById(R.id.custom_hour2);
        customMinuteValue = (TextView) headerView.findViewById(R.id.custom_tv_minute);
        customMinuteUnit = (TextView) headerView.findViewById(R.id.custom_minute2);

        vigorousHourValue = (TextView) headerView.findViewById(R.id.vigorous_tv_hour);
        vigorousHourUnit = (TextView) headerView.findViewById(R.id.vigorous_hour2);
        vigorousMinuteValue = (TextView) headerView.findViewById(R.id.vigorous_tv_minute);
        vigorousMinuteUnit = (TextView) headerView.findViewById(R.id.vigorous_minute2);

        peakHourValue = (TextView) headerView.findViewById(R.id.peak_tv_hour);
        peakHourUnit = (TextView) headerView.findViewById(R.id.peak_hour2);
        peakMinuteValue = (TextView) headerView.findViewById(R.id.peak_tv_minute);
        peakMinuteUnit = (TextView) headerView.findViewById(R.id.peak_minute2);
        updateTimeText = (TextView) headerView.findViewById(R.id.update_time);

        //Chart height is 40% of the screen height minus 50dp
        int screenHeight = DisplayUtils.getScreenHeight(this);
        Logger.log(logTag, "screenHeight: " + screenHeight);
        // Example: a 1920 px screen gives 768 px for 40%; if 50 dp converts to 150 px, chartHeight
        // is 618.
        chartHeight = (int) ((float) screenHeight * 0.4) - DisplayUtils.dp2px(this, 50.0F);
        Logger.log(logTag, "chartHeight: " + chartHeight);

        // The computed height replaces whatever height the layout file set for the chart
        // container.
        ViewGroup.LayoutParams params = chartLayout.getLayoutParams();
        params.height = chartHeight;
        chartLayout.setLayoutParams(params);

        customBar.setLineParams(1, 5, -1, 45);
    }

    @Override
    protected void initHeader() {
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(getResources().getString(R.string.heart_rate_title));
        setHeader_LeftClickListener(this);
        // The more button opens the info popup through the layout_more case in onClick.
        layout_more.setVisibility(View.VISIBLE);
        layout_more.setOnClickListener(this);

        setHeaderBackground(R.color.heart_bg_start);
    }

    /**
     * Handles clicks from the header, the info popup and the info dialog, all of which register
     * this activity as their listener. Several cases report a named event before acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left://Back
                finish();
                break;
            case R.id.click_history://Resting heart rate history
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "heartrate_count_click", null, null, null, null);
                HeartRestingHistoryActivity.start(mContext, null);
                break;
            case R.id.layout_statistics://Heart rate history statistics
                startActivity(new Intent(this, HeartRateHistoryActivity.class));
                break;
            case R.id.layout_more:
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "heartrate_tips_click", null, null, null, null);
                this.showInfoPopup(v);
                break;
            case R.id.layout_right:
                // dataCount holds the maximum from the last chart callback, so 0 means no chart
                // data for today; otherwise the click does nothing.
                if (dataCount == 0) {
                    Toast.makeText(this, getResources().getString(R.string.no_data_tips), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_close://Close the info dialog
                // The reference is nulled so that showInfoDialog builds a new dialog next time.
                if (infoDialog != null && infoDialog.isShowing()) {
                    infoDialog.dismiss();
                    infoDialog = null;
                }
                break;
            case R.id.btn_to_heart_history://Resting heart rate history
                HeartRestingHistoryActivity.start(mContext, null);
                break;
            case R.id.llKnowMore:
                //Popup "know more" item, shows the heart rate zone info dialog
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "heartrate_tips_click", null, null, null, null);
                // The popup is closed before the dialog opens, so only the dialog remains on
                // screen.
                if (infoPopup != null && infoPopup.isShowing()) {
                    infoPopup.dismiss();
                    infoPopup = null;
                }
                showInfoDialog();
                break;
            case R.id.llEdit://Popup edit item, goes to the custom maximum heart rate page
                if (infoPopup != null && infoPopup.isShowing()) {
                    infoPopup.dismiss();
                    infoPopup = null;
                }
                startActivity(new Intent(this, HeartRateCustomMax.class));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the dialog describing the heart rate zones for the user's maximum heart rate
     */
    @SuppressLint("StringFormatMatches")
    private void showInfoDialog() {
        // Builds a full-screen dialog with three swipeable pages and dot indicators. Only the
        // second page gets computed text: zone limits worked out from the current maximum heart
        // rate. Any dialog already showing is dismissed first.
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
            infoDialog = null;
        }

        infoDialog = new Dialog(this, R.style.Dialog_Fullscreen);
        infoDialog.setContentView(R.layout.dialog_heartrate_info);

        ViewPager viewPager = (ViewPager) infoDialog.findViewById(R.id.vp_info);
        final ImageView ivPoint1 = (ImageView) infoDialog.findViewById(R.id.iv_point_1);
        final ImageView ivPoint2 = (ImageView) infoDialog.findViewById(R.id.iv_point_2);
        final ImageView ivPoint3 = (ImageView) infoDialog.findViewById(R.id.iv_point_3);

        View itemView1 = getLayoutInflater().inflate(R.layout.dialog_heartrate_info_item_one, null);
        View itemView2 = getLayoutInflater().inflate(R.layout.dialog_heartrate_info_item_two, null);
        View itemView3 = getLayoutInflater().inflate(R.layout.dialog_heartrate_info_item_three, null);

        TextView contentModerateTv = (TextView) DisplayUtils.findView(itemView2, R.id.heart_tips_content_moderate_intensity);
        TextView contentVigorousTv = (TextView) DisplayUtils.findView(itemView2, R.id.heart_tips_content_vigorous_intensity);
        TextView contentPeakTv = (TextView) DisplayUtils.findView(itemView2, R.id.heart_tips_content_peak);

        //Fill in the zone limits for the current maximum heart rate
        int[] warmUpAndFatBurnZones = LogicServices.getInstance().getHeartRateManager().getHeartRateAnalyser().getWarmUpAndFatBurnZones(HeartRateUtil.getMaxHeartRate());
        // All three values come from the same analyser and the same
        // HeartRateUtil.getMaxHeartRate() result, so the page shows one consistent set of limits.
        int[] aerobicAndAnaerobicZones = LogicServices.getInstance().getHeartRateManager().getHeartRateAnalyser().getAerobicAndAnaerobicZones(HeartRateUtil.getMaxHeartRate());
        int anaerobicThreshold = LogicServices.getInstance().getHeartRateManager().getHeartRateAnalyser().getAnaerobicThreshold(HeartRateUtil.getMaxHeartRate());

        // Each zone pair is shown as its first value through its second value minus one, so a pair
        // of 114 and 133 reads 114 to 132. The peak text receives only the threshold.
        contentModerateTv.setText(StringFormatter.format(getStringById(R.string.heart_rate_tips_content_moderate_intensity), warmUpAndFatBurnZones[0], warmUpAndFatBurnZones[1] - 1));
        contentVigorousTv.setText(StringFormatter.format(getStringById(R.string.heart_rate_tips_content_vigorous_intensity), aerobicAndAnaerobicZones[0], aerobicAndAnaerobicZones[1] - 1));
        contentPeakTv.setText(StringFormatter.format(getStringById(R.string.heart_rate_tips_content_peak), anaerobicThreshold));

        List<View> viewList = new ArrayList<View>();
        viewList.add(itemView1);
        viewList.add(itemView2);
        viewList.add(itemView3);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All dots are reset to gray first, then the selected page's dot turns black. A
                // position outside 0 to 2 would leave all three gray.
                ivPoint1.setImageResource(R.drawable.shape_point_gray);
                ivPoint2.setImageResource(R.drawable.shape_point_gray);
                ivPoint3.setImageResource(R.drawable.shape_point_gray);
                if (position == 0) {
                    ivPoint1.setImageResource(R.drawable.shape_point_black);
                } else if (position == 1) {
                    ivPoint2.setImageResource(R.drawable.shape_point_black);
                } else if (position == 2) {
                    ivPoint3.setImageResource(R.drawable.shape_point_black);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        infoDialog.findViewById(R.id.iv_close).setOnClickListener(this);

        // The dots start as the layout file defines them, because onPageSelected only runs after a
        // page change.
        infoDialog.show();
    }

    /**
     * Shows the "more" popup window
     * @param anchor the popup is shown below this view
     */
    private void showInfoPopup(View anchor) {
        // Shows the popup with the know-more and edit items, both routed to onClick. It is
        // focusable and has a transparent background.
        if (infoPopup != null && infoPopup.isShowing()) {
            infoPopup.dismiss();
            infoPopup = null;
        }

        View contentView = getLayoutInflater().inflate(R.layout.pop_heart_info, null);
        contentView.findViewById(R.id.llKnowMore).setOnClickListener(this);
        contentView.findViewById(R.id.llEdit).setOnClickListener(this);
        infoPopup = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT
                , WindowManager.LayoutParams.WRAP_CONTENT, true);
        infoPopup.setBackgroundDrawable(new ColorDrawable(0));

        //Measure the popup content so its width is known
        contentView.measure(0, 0);
        iv_more.measure(0, 0);

        Logger.debug(logTag, "view.getWidth(): " + anchor.getWidth() + " contentView: " + contentView.getMeasuredWidth() + " iv_more: " + iv_more.getWidth());
        // Shifts the popup left by its own width, then back by half the anchor and 13 dp. With
        // content 400 px, anchor 120 px and 13 dp at 39 px, xoff is -400 + 60 + 39 = -301.
        int xoff = -infoPopup.getContentView().getMeasuredWidth() + anchor.getWidth() / 2 + DensityUtils.dp2px(this, 13f);
        Logger.debug(logTag, "xoff: " + xoff);

        int screenPos[] = new int[2];
        anchor.getLocationOnScreen(screenPos);
        Logger.debug(logTag, "screenPos[0]: " + screenPos[0] + " screenPos[1]: " + screenPos[1] + " screenWidth: " + DisplayUtils.getScreenWidth(this));
        infoPopup.showAsDropDown(anchor, xoff, 0);
    }

    /**
     * Groups the heart rate history by date range
     * @param data data list
     * @return the grouped nodes
     */
    private List<InternationalListAdapter.TreeNode<HeartRateAnalysis>> groupByDate(List<HeartRateAnalysis> data) {
        // Walks the list once. Each item not yet consumed opens a node whose range comes from that
        // item's date, and the following items join while their dates fall inside the range. Items
        // of one range must be adjacent to end up in one node. Each node's right text shows the
        // integer average of its nonzero resting rates.
        List<InternationalListAdapter.TreeNode<HeartRateAnalysis>> result = new ArrayList<>();

        // Labels placed around the average in each node's right text.
        final String min_second = getResources().getString(R.string.heart_rate_min_second);
        final String tips = getResources().getString(R.string.heart_rate_avg_bpm);

        //Total data length
        int len = data.size();

        //The first item of each range is the head, the following items of the same range are added to it
        for (int i = 0; i < len; ) {
            HeartRateAnalysis item = data.get(i);

            String st = item.getMeasurementDate();
            //Start and end date of the range
            Date startDate = DateRangeUtils.getRangeStart(st);
            Date endDate = DateRangeUtils.getRangeEnd(st);

            InternationalListAdapter.TreeNode<HeartRateAnalysis> node = new InternationalListAdapter.TreeNode<>();
            node.setTimeRange(startDate, endDate, getString(R.string.heart_rate_resting_hr));

            node.dataList = new ArrayList<>();

            //Item count, count of items without resting heart rate, and resting heart rate sum
            int backNodeItemSize = 0, solidCardiacDays = 0, sum = 0, j;
            // A null or zero resting rate is counted in solidCardiacDays and left out of the sum,
            // so it does not pull the average down.
            if (item.getSilentHeartRate() != null && item.getSilentHeartRate() != 0) {
                sum += item.getSilentHeartRate();
            } else {
                solidCardiacDays++;
            }

            // The head item defines the range and is added without an isBetween check.
            backNodeItemSize = 1;
            node.dataList.add(item);

            //Add following items while they are in the same range
            for (j = i + 1; j < len; j++) {
                HeartRateAnalysis data2 = data.get(j);

                // Later dates are parsed with the day pattern before the range test.
                if (DateUtils2.isBetween(startDate, endDate, DateUtils2.parseDate(DateUtils2.getDayPattern(), data2.getMeasurementDate()))) {
                    backNodeItemSize++;
                    if (data2.getSilentHeartRate() != null && data2.getSilentHeartRate() != 0) {
                        sum += data2.getSilentHeartRate();
                    } else {
                        solidCardiacDays++;
                    }
                    node.dataList.add(data2);
                } else {
                    // The scan stops at the first item outside the range, so an item of this range
                    // that appears after it starts a separate node.
                    break;
                }
            }

            Logger.log(logTag, "silent sum " + sum + " len " + node.dataList.size() + " zeroCount " + solidCardiacDays);

            // Example: rates 60, 0 and 70 give sum 130 with one zero, so the average is 130 / 2 =
            // 65. A node whose rates are all zero or null gets 0 and an empty right text.
            sum = sum == 0 || node.dataList.size() - solidCardiacDays == 0 ? 0 : sum / (node.dataList.size() - solidCardiacDays);
            Logger.log(logTag, "silent avg " + sum);
            if (sum > 0) {
                node.rightString = tips + " " + sum + " " + min_second;
            } else {
                node.rightString = "";
            }

            if (node.dataList.size() > 0) {
                result.add(node);
            }

            //Continue with the first item of the next range
            i += backNodeItemSize;
        }

        return result;
    }

    /**
     * Stores the chart maximum in dataCount and the day, reformatted from the day pattern to the
     * display pattern, in selectedDateText. A maximum of 0 hides the explanation layout and leaves
     * the chart as it was; any other value draws it.
     */
    @Override
    public void onGetHeartRateChartData(int type, int[] heartData, int maxValue, int minValue, String day, int restingHeartColor,
                  int normalHeartColorFillStart) {
        dataCount = maxValue;

        Date date = DateUtils2.parseDate(DateUtils2.getDayPattern(), day);
        selectedDateText = DateUtils2.formatDate(DateUtils2.getDisplayPattern(), date);

        if (maxValue == 0) {
            chartExplainLayout.setVisibility(View.GONE);
        } else {
            showChart(type, heartData, minValue, maxValue, restingHeartColor, normalHeartColorFillStart);
        }
    }

    /**
     * Last chart maximum; the layout_right click shows the no-data toast when it is 0.
     */
    int dataCount;

    /**
     * Builds the x axis labels and shows the chart
     */
    private void showChart(int index, int[] heartData, int minNormalLimit, int maxNormalLimit, int chartColor,
                           int minColor) {
        // Builds the day's x labels at 5-minute points and passes them with the data to the chart.
        // The callback's minValue and maxValue arrive here as minNormalLimit and maxNormalLimit.
        chartExplainLayout.setVisibility(View.VISIBLE);
        chartTipsText.setVisibility(View.GONE);
        toHistoryButton.setVisibility(View.GONE);

        ArrayList<XLabel> xLabels = new ArrayList<>();
        int pointGap = 5;//One point every 5 minutes
        // 12 * 60 / 5 = 144 points between time lines, and 24 * 60 / 5 = 288, so the loop below
        // makes 289 labels (i from 0 through 288).
        int labelPointGap = 12 * 60 / pointGap;//A time line every 12 hours
        int xSize = 24 * 60 / pointGap;

        int xPointIndex = 0;
        String times;
        for (int i = 0; i <= xSize; i++) {
            // xPointIndex always equals i, so time-line labels fall at i = 0, 144 and 288.
            boolean newTimeLine = xPointIndex % labelPointGap == 0;
            int minSum = 5 + i * pointGap;
            if (newTimeLine) {
                // i / 12 is the hour. At i = 288 it reaches 24, which is shown as 23:59 instead; i
                // = 0 and i = 144 give 00:00 and 12:00.
                if (i / (60 / pointGap) == 24) {
                    times = String.format("%02d:59", (i / (60 / pointGap)) - 1);
                    xLabels.add(new XLabel(times, true));
                } else {
                    times = String.format("%02d:00", (i / (60 / pointGap)));
                    xLabels.add(new XLabel(times, true));
                }
            } else {
                // Other points are labelled 5 minutes ahead of their own time: i = 1 gives minSum
                // 10 and "00:10", and i = 13 gives 70 and "01:10".
                int mins = minSum % 60;
                int hours = minSum / 60;
                times = String.format("%02d:%02d", hours, mins);
                xLabels.add(new XLabel(times, false));
            }
            xPointIndex++;
        }

        if (heartData == null) {
            chartExplainView.setVisibility(View.GONE);
        } else {
            chartExplainView.setVisibility(View.VISIBLE);
            // The middle line sits halfway between the limits, computed in float: limits of 60 and
            // 100 give 80.
            heartChart.setChartData(index, xLabels, heartData, minNormalLimit,
                    minNormalLimit + ((float) maxNormalLimit - minNormalLimit) / 2f
                    , maxNormalLimit, chartColor, minColor);
        }
    }

    /**
     * Zone durations in minutes, copied from the latest onGetHeartRateAnalysisData call.
     */
    int moderateZoneMinutes;
    int customZoneMinutes;
    int vigorousZoneMinutes;
    int peakZoneMinutes;
    /**
     * Chart day in the display pattern, set by onGetHeartRateChartData.
     */
    String selectedDateText;

    /**
     * Fills in the resting value, the latest sample with its time, and then the zone bars. A
     * resting value of 0 or less shows "--". The latest sample comes from the manager's last
     * stored analysis, not from the callback's arguments.
     */
    @Override
    public void onGetHeartRateAnalysisData(int restingHeart, int warmupZone, int fatBurningZone, int restZone, int aerobicZone, int moderateZoneMinutes, int vigorousZoneMinutes, int peakZoneMinutes, int customZoneMinutes, int customLow, int customHigh) {
        Log.i(logTag, "onGetHeartRateAnalysisData: " + restingHeart);
        HeartRateAnalysis lastAnalysis = LogicServices.getInstance().getHeartRateManager().getLastHeartRateAnalysis();
        if (restingHeart <= 0) {
            restingHeartText.setText("--");
        } else {
            restingHeartText.setText(String.valueOf(restingHeart));
        }

        Log.i(logTag, "onGetHeartRateAnalysisData: " + lastAnalysis);
        this.moderateZoneMinutes = moderateZoneMinutes;
        this.customZoneMinutes = customZoneMinutes;
        this.vigorousZoneMinutes = vigorousZoneMinutes;
        this.peakZoneMinutes = peakZoneMinutes;

        //Latest heart rate value
        if (lastAnalysis != null) {
            HeartRateAnalyser heartRateAnalyser = new HeartRateAnalyser();
            // The stored samples are hex-encoded; parseHeartRateHex turns them into one int per
            // 5-minute slot, as the time calculation below assumes.
            int[] intArray = heartRateAnalyser.parseHeartRateHex(lastAnalysis.getHeartRates());
            //Index of the last nonzero value
            int index = heartRateAnalyser.findLastNonZeroIndex(intArray);

            // An empty parsed array is swapped for a one-element array holding 0 before it is
            // indexed.
            if (intArray.length == 0) {
                intArray = new int[1];
            }
            String s = intArray[index] + "";
            // A sample of 0 is treated as no reading: both texts fall back to "--" and the
            // no-record message.
            if (!TextUtils.isEmpty(s) && !"0".equals(s)) {
                silentHeartRateText.setText(s);
                if (lastAnalysis.getMeasurementDate() != null) {
                    // The time is the slot's end on the measurement day: index 95 gives (95 + 1) *
                    // 5 = 480 minutes after midnight, which is 08:00.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(DateUtils2.parseMillis(lastAnalysis.getMeasurementDate())));
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.add(Calendar.MINUTE, (index + 1) * 5);
                    updateTimeText.setText(StringFormatter.format(getString(R.string.heart_rate_update), DateUtils.formatTime(calendar.getTimeInMillis())));
                }
            } else {
                silentHeartRateText.setText("--");
                updateTimeText.setText(getString(R.string.heart_rate_today_no_record));
            }
        } else {
            silentHeartRateText.setText("--");
            updateTimeText.setText(getString(R.string.heart_rate_today_no_record));
        }

        updateZoneBars(moderateZoneMinutes, vigorousZoneMinutes, peakZoneMinutes, customZoneMinutes, customLow, customHigh);
    }

    /**
     * Updates the heart rate zone bars and durations
     */
    private void updateZoneBars(final int moderateZone, final int vigorousZone, final int peakZone, final int customZone, final int customLow, final int customHigh) {


        // The bar and text work is posted to the bar row, so it runs after layout, when
        // getMeasuredWidth reports the real width. The custom layout's visibility at the end is
        // set at once, before the posted code runs.
        moderateProgressLayout.post(new Runnable() {
            @Override
            public void run() {
                //Longest zone and its type, 0: moderate, 1: vigorous, 2: peak, 3: custom
                int maxValue = customZone;
                int maxType = 3;

                if (peakZone > maxValue) {
                    maxValue = peakZone;
                    maxType = 2;
                }
                if (vigorousZone > maxValue) {
                    maxValue = vigorousZone;
                    maxType = 1;
                }
                if (moderateZone > maxValue) {
                    maxValue = moderateZone;
                    maxType = 0;
                }

                //Highlight the longest zone in the history list
                historyAdapter.setSelectedType(maxType);
                // The adapter receives the longest zone and its minutes, and is refreshed so its
                // rows reflect them.
                historyAdapter.setSelectedValue(maxValue);
                historyAdapter.notifyDataSetChanged();

                // onResume leaves savedHeartRateSetting stale on purpose. When the reloaded data
                // arrives, this check sees the difference, scrolls the list to the top and stores
                // the new value, so the scroll happens once per change.
                boolean isMaxHeartRateSettingChanged = savedHeartRateSetting != Integer.parseInt(PreferenceUtils.getMaxHeartRateSetting(CalroviaApplication.getAppContext(), HeartRateUtil.getAgeBasedMaxHeartRate()));
                //Maximum heart rate setting changed, scroll to the top
                if (isMaxHeartRateSettingChanged) {
                    listView.setSelection(0);
                    savedHeartRateSetting = Integer.parseInt(PreferenceUtils.getMaxHeartRateSetting(CalroviaApplication.getAppContext(), HeartRateUtil.getAgeBasedMaxHeartRate()));
                }

                int layoutwidth = moderateProgressLayout.getMeasuredWidth();
                Log.i(logTag, "layoutwidth总宽度: " + layoutwidth);
                // Example: a 600 px row with moderate 30, vigorous 20, peak 10 and custom 0 gives
                // a total of 60, so widths are 300, 200, 100 and 0. The custom bar is hidden. With
                // a total of 0, each float division yields NaN, which casts to 0, so all four bars
                // are hidden.
                int totalSumTime = moderateZone + vigorousZone + peakZone + customZone;
                float moderateProportion = (float) moderateZone / totalSumTime;
                float customProportion = (float) customZone / totalSumTime;
                float vigorousProportion = (float) vigorousZone / totalSumTime;
                float peakProportion = (float) peakZone / totalSumTime;
                int newWpwidth = (int) (moderateProportion * layoutwidth);
                int newLfwidth = (int) (customProportion * layoutwidth);
                int newSupwidth = (int) (peakProportion * layoutwidth);
                int newCpmwidth = (int) (layoutwidth * vigorousProportion);
                Log.i(logTag, "newWpwidth总宽度: " + newWpwidth);
                Log.i(logTag, "newLfwidth总宽度: " + newLfwidth);
                Log.i(logTag, "newCpmwidth总宽度: " + newCpmwidth);
                Log.i(logTag, "newSupwidth总宽度: " + newSupwidth);
                if (newWpwidth != 0) moderateBar.setVisibility(View.VISIBLE);
                else moderateBar.setVisibility(View.GONE);
                // Each bar keeps its measured height, and only its width is replaced by the
                // proportional value.
                moderateBar.setLayoutParams(new LinearLayout.LayoutParams(newWpwidth, moderateBar.getMeasuredHeight()));
                if (newLfwidth != 0) {
                    customBar.setVisibility(View.VISIBLE);
                } else {
                    customBar.setVisibility(View.GONE);
                }
                customBar.setLayoutParams(new LinearLayout.LayoutParams(newLfwidth, customBar.getMeasuredHeight()));

                if (newCpmwidth != 0) {
                    vigorousBar.setVisibility(View.VISIBLE);
                } else {
                    vigorousBar.setVisibility(View.GONE);
                }
                vigorousBar.setLayoutParams(new LinearLayout.LayoutParams(newCpmwidth, vigorousBar.getMeasuredHeight()));

                if (newSupwidth != 0) {
                    peakBar.setVisibility(View.VISIBLE);
                } else {
                    peakBar.setVisibility(View.GONE);
                }
                peakBar.setLayoutParams(new LinearLayout.LayoutParams(newSupwidth, peakBar.getMeasuredHeight()));

                //Moderate intensity
                int moderateHours = moderateZone / 60;
                int moderateMinutes = moderateZone % 60;

                //Custom zone
                int customHours = customZone / 60;
                int customMinutes = customZone % 60;

                //Vigorous intensity
                int vigorousHours = vigorousZone / 60;
                int vigorousMinutes = vigorousZone % 60;

                //Peak intensity
                int peakHours = peakZone / 60;
                int peakMinutes = peakZone % 60;

                // Each zone takes one of four branches, depending on whether its hours and its
                // minutes are zero. Unit texts go through ScreenUtils.setUnitText with singular
                // and plural forms. A negative duration matches no branch and leaves the views
                // unchanged.
                if (moderateHours == 0 && moderateMinutes == 0) {
                    moderateHourValue.setVisibility(View.GONE);
                    moderateMinuteValue.setText("0");
                    moderateHourUnit.setVisibility(View.GONE);
                    moderateMinuteUnit.setText(getString(R.string.common_minute));
                } else if (moderateHours == 0 && moderateMinutes > 0) {
                    moderateHourValue.setVisibility(View.GONE);
                    moderateHourUnit.setVisibility(View.GONE);
                    moderateMinuteValue.setText(String.valueOf(moderateMinutes));
                    ScreenUtils.setUnitText(moderateMinuteUnit, moderateMinutes, getString(R.string.common_minute), getString(R.string.common_minutes));
                } else if (moderateHours > 0 && moderateMinutes == 0) {
                    moderateHourValue.setVisibility(View.VISIBLE);
                    moderateHourValue.setText(String.valueOf(moderateHours));
                    ScreenUtils.setUnitText(moderateHourUnit, moderateHours, getString(R.string.common_hour), getString(R.string.common_hours));
                    moderateMinuteValue.setText("0 ");
                } else if (moderateHours > 0 && moderateMinutes > 0) {
                    moderateHourValue.setVisibility(View.VISIBLE);
                    moderateHourUnit.setVisibility(View.VISIBLE);
                    moderateHourValue.setText(String.valueOf(moderateHours));
                    moderateMinuteValue.setText(String.valueOf(moderateMinutes));
                    ScreenUtils.setUnitText(moderateHourUnit, moderateHours, getString(R.string.common_hour), getString(R.string.common_hours));
                    ScreenUtils.setUnitText(moderateMinuteUnit, moderateMinutes, getString(R.string.common_minute), getString(R.string.common_minutes));
                }

                if (customHours == 0 && customMinutes == 0) {
                    customHourValue.setVisibility(View.GONE);
                    customMinuteValue.setText("0");
                    customHourUnit.setVisibility(View.GONE);
                    customMinuteUnit.setText(getString(R.string.common_minute));
                } else if (customHours == 0 && customMinutes > 0) {
                    customHourValue.setVisibility(View.GONE);
                    customHourUnit.setVisibility(View.GONE);
                    customMinuteValue.setText(String.valueOf(customMinutes));
                    ScreenUtils.setUnitText(customMinuteUnit, customMinutes, getString(R.string.common_minute), getString(R.string.common_minutes));
                } else if (customHours > 0 && customMinutes == 0) {
                    customHourValue.setText(String.valueOf(customHours));
                    customMinuteValue.setText("0");
                    customHourValue.setVisibility(View.VISIBLE);
                    ScreenUtils.setUnitText(customHourUnit, customHours, getString(R.string.common_hour), getString(R.string.common_hours));
                } else if (customHours > 0 && customMinutes > 0) {
                    customHourValue.setText(String.valueOf(customHours));
                    customMinuteValue.setText(String.valueOf(customMinutes));
                    customHourValue.setVisibility(View.VISIBLE);
                    ScreenUtils.setUnitText(customMinuteUnit, customMinutes, getString(R.string.common_minute), getString(R.string.common_minutes));
                    ScreenUtils.setUnitText(customHourUnit, customHours, getString(R.string.common_hour), getString(R.string.common_hours));
                }

                if (vigorousHours == 0 && vigorousMinutes == 0) {
                    vigorousHourValue.setVisibility(View.GONE);
                    vigorousMinuteValue.setText("0");
                    vigorousHourUnit.setVisibility(View.GONE);
                    vigorousMinuteUnit.setText(getString(R.string.common_minute));
                } else if (vigorousHours == 0 && vigorousMinutes > 0) {
                    vigorousHourValue.setVisibility(View.GONE);
                    vigorousHourUnit.setVisibility(View.GONE);
                    vigorousMinuteValue.setText(String.valueOf(vigorousMinutes));
                    ScreenUtils.setUnitText(vigorousMinuteUnit, vigorousMinutes, getString(R.string.common_minute), getString(R.string.common_minutes));
                } else if (vigorousHours > 0 && vigorousMinutes == 0) {
                    vigorousHourValue.setText(String.valueOf(vigorousHours));
                    vigorousMinuteValue.setText("0");
                    vigorousHourValue.setVisibility(View.VISIBLE);
                    ScreenUtils.setUnitText(vigorousHourUnit, vigorousHours, getString(R.string.common_hour), getString(R.string.common_hours));
                } else if (vigorousHours > 0 && vigorousMinutes > 0) {
                    vigorousHourValue.setText(String.valueOf(vigorousHours));
                    vigorousMinuteValue.setText(String.valueOf(vigorousMinutes));
                    vigorousHourValue.setVisibility(View.VISIBLE);
                    ScreenUtils.setUnitText(vigorousMinuteUnit, vigorousMinutes, getString(R.string.common_minute), getString(R.string.common_minutes));
                    ScreenUtils.setUnitText(vigorousHourUnit, vigorousHours, getString(R.string.common_hour), getString(R.string.common_hours));
                }

                if (peakHours == 0 && peakMinutes == 0) {
                    peakHourValue.setVisibility(View.GONE);
                    peakMinuteValue.setText("0");
                    peakHourUnit.setVisibility(View.GONE);
                    peakMinuteUnit.setText(getString(R.string.common_minute));
                } else if (peakHours == 0 && peakMinutes > 0) {
                    peakHourValue.setVisibility(View.GONE);
                    peakHourUnit.setVisibility(View.GONE);
                    peakMinuteValue.setText(String.valueOf(peakMinutes));
                    ScreenUtils.setUnitText(peakMinuteUnit, peakMinutes, getString(R.string.common_minute), getString(R.string.common_minutes));
                } else if (peakHours > 0 && peakMinutes == 0) {
                    peakHourValue.setText(String.valueOf(peakHours));
                    peakMinuteValue.setText("0");
                    peakHourValue.setVisibility(View.VISIBLE);
                    ScreenUtils.setUnitText(peakHourUnit, peakHours, getString(R.string.common_hour), getString(R.string.common_hours));
                } else if (peakHours > 0 && peakMinutes > 0) {
                    peakHourValue.setText(String.valueOf(peakHours));
                    peakMinuteValue.setText(String.valueOf(peakMinutes));
                    peakHourValue.setVisibility(View.VISIBLE);
                    ScreenUtils.setUnitText(peakMinuteUnit, peakMinutes, getString(R.string.common_minute), getString(R.string.common_minutes));
                    ScreenUtils.setUnitText(peakHourUnit, peakHours, getString(R.string.common_hour), getString(R.string.common_hours));
                }
            }
        });

        //Custom zone is shown only when both values are set
        if (customLow != 0 && customHigh != 0) {
            customLayout.setVisibility(View.VISIBLE);
        } else {
            customLayout.setVisibility(View.GONE);
        }
    }

    //Reset the display when there is no analysis data
    @Override
    public void onNoHeartRateAnalysisData() {
        // Resets the latest-value text and hides the history entry and all four bars. The zone
        // texts, resting value and update time keep whatever they last showed.
        silentHeartRateText.setText("--");

        historyEntryLayout.setVisibility(View.GONE);

        moderateBar.setVisibility(View.GONE);
        customBar.setVisibility(View.GONE);
        vigorousBar.setVisibility(View.GONE);
        peakBar.setVisibility(View.GONE);

    }

    /**
     * Callback for a page of history data, the data is grouped by date
     * @param data
     */
    @Override
    public void onGetHeartRateAnalysisHistory(List<HeartRateAnalysis> data) {
        // An empty page either starts a sync of older data or, after 500 ms, shows the no-data
        // footer. A non-empty page moves the cursor, is grouped, and is appended, merging across
        // the page boundary when needed.
        if (data == null || data.size() == 0) {
            long firstTs = PreferenceUtils.getFirstSyncTs();
            long historyTs = PreferenceUtils.getHistoryTs();
            Logger.log(logTag, "firstTs: " + firstTs + " historyTs: " + historyTs);
            //Whether older data still needs to be synchronized
            if (firstTs < historyTs && firstTs >= 0) {
                LogicServices.getInstance().getHeartRateManager().syncHeartRateAnalysis(false, this);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshTime(getResources().getString(R.string.listview_no_data), true);
                    }
                }, 500);
            }
        } else {
            // A non-empty page clears the footer text before the new groups are added.
            setRefreshTime("", true);

            final String minSecondLabel = getResources().getString(R.string.heart_rate_min_second);
            final String title = getResources().getString(R.string.heart_rate_avg_bpm);

            //Remember the last record for loading the next page
            lastMeasurementDate = data.get(data.size() - 1).getMeasurementDate();

            // Grouping covers only this page, so a date range split across two pages arrives as
            // two nodes. The merge below joins them again.
            List<InternationalListAdapter.TreeNode<HeartRateAnalysis>> result = groupByDate(data);

            // The first page is taken as-is.
            if (historyGroups.size() == 0) {
                historyGroups.addAll(result);

                historyAdapter.notifyDataSetChanged();
            } else {//Merge the first new group into the last existing one when they share the same range
                // groupByDate puts at least the head item in every node, so a non-empty page
                // always yields a result.get(0).
                InternationalListAdapter.TreeNode<HeartRateAnalysis> tailNode = historyGroups.get(historyGroups.size() - 1);
                InternationalListAdapter.TreeNode<HeartRateAnalysis> headNode = result.get(0);

                // Matching leftString labels mean both nodes cover the same range. The page's
                // first group is then folded into the last displayed group.
                if (tailNode.leftString.equals(headNode.leftString)) {
                    tailNode.dataList.addAll(headNode.dataList);

                    // The average is recomputed over the whole merged list, not combined from the
                    // two old averages. Tail rates 60 and 70 plus head rates 80 and 0 give 210 / 3
                    // = 70.
                    int sum = 0;

                    final int LEN = tailNode.dataList.size();
                    int zeroCount = 0;
                    for (int i = 0; i < LEN; i++) {
                        HeartRateAnalysis data2 = tailNode.dataList.get(i);

                        if (data2.getSilentHeartRate() != null && data2.getSilentHeartRate() != 0) {
                            sum += data2.getSilentHeartRate();
                        } else {
                            zeroCount++;
                        }
                    }
                    //Update the average of the merged group
                    sum = LEN - zeroCount == 0 ? 0 : sum / (LEN - zeroCount);
                    if (sum != 0) {
                        tailNode.rightString = title + " " + sum + " " + minSecondLabel;
                    } else {
                        tailNode.rightString = "";
                    }

                    // The folded head node is dropped, so its items are not listed twice.
                    result.remove(headNode);
                }

                historyGroups.addAll(result);

                historyAdapter.notifyDataSetChanged();
            }
        }

        // Any loaded group hides the no-data layout; an empty list leaves the layout as it was.
        if (historyGroups.size() > 0)
            noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void onGetHeartRateAnalysisHistoryEmpty() {
        setRefreshTime(getResources().getString(R.string.listview_no_data), true);
        listView.setPullLoadEnable(false);
        // The first-use layout is shown only when no history groups have been loaded.
        if (historyGroups != null && historyGroups.size() == 0) {
            layout_more.setVisibility(View.GONE);
            chartLayout.setBackgroundResource(R.mipmap.heart_img_firstuse480);
            setHeaderBackground(R.color.heart_no_data_title);
            heartChart.setVisibility(View.GONE);
            historyEntryLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            // When groups exist, the history entry is made visible again, since
            // onNoHeartRateAnalysisData may have hidden it.
            if (historyEntryLayout.getVisibility() != View.VISIBLE) {
                historyEntryLayout.setVisibility(View.VISIBLE);
            }
            noDataLayout.setVisibility(View.GONE);
        }
    }

    @Deprecated
    @Override
    public void onGetHeartRateAnalysisHistoryPage(List<ExpandableRecordAdapter.TreeNode<HeartRateAnalysis>> data, String text) {

    }

    /**
     * Pull-to-load asks for the next 100 records after the cursor. The cursor is still null if no
     * non-empty page has arrived yet.
     */
    @Override
    public void onRefresh() {
        //Load 100 history records
        LogicServices.getInstance().getHeartRateManager().getHeartRateAnalysisHistoryDataByTsAndLimit(CalroviaApplication.getLoginUserId(), lastMeasurementDate, 100, this);
    }

    /**
     * Data synchronization succeeded
     * @param pageNo
     * @param size
     */
    @Override
    public void onSyncHeartRateAnalysisSuccess(int pageNo, int size) {
        // A sync that returns no records only shows the no-data footer. Otherwise the history is
        // requested again at the same cursor, so the synced records can be picked up.
        if (size == 0) {
            setRefreshTime(getResources().getString(R.string.listview_no_data), true);
        } else {
            //Load 100 history records
            LogicServices.getInstance().getHeartRateManager().getHeartRateAnalysisHistoryDataByTsAndLimit(CalroviaApplication.getLoginUserId(), lastMeasurementDate, 100, this);
        }
    }

    /**
     * The sync's own message is shown in the footer, with the flag set to false, unlike the
     * success paths.
     */
    @Override
    public void onSyncHeartRateAnalysisFail(int errorCode, String msg) {
        setRefreshTime(msg, false);
    }

    @Override
    public void onSyncSportHeartRateAnalysisSuccess(int pageNo, int size) {

    }

    @Override
    public void onSyncSportHeartRateAnalysisFail(int errorCode, String msg) {

    }

    /**
     * Guide popup shown on the first entry of the heart rate page
     */
    private void showFirstEntryGuide() {
        // Shows a full-screen, focusable overlay whose highlighted item lines up with the
        // activity's more button. It sets the full-screen flag and records that the guide has been
        // seen. Any guide already showing is dismissed first.
        dismissFirstEntryGuide();

        View contentView = getLayoutInflater().inflate(R.layout.pop_first_entry_heart, null);

        // This local layout_more is the guide's own view and hides the header field of the same
        // name.
        View layout_more = contentView.findViewById(R.id.layout_more);

        // Example: a 72 px status bar and a layout_right top of 10 place the guide's item 82 px
        // down.
        int topMargin = layout_right.getTop();//Top of the right header layout

        int statusBarHeight;
        // Below KitKat, the status bar height is taken as 0, both for this margin and for the
        // popup's y offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        } else {
            statusBarHeight = 0;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_more.getLayoutParams();
        params.topMargin = statusBarHeight + topMargin;
        layout_more.setLayoutParams(params);
        contentView.findViewById(R.id.bt_konw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFirstEntryGuide();
            }
        });
        // A focusable full-screen popup takes the touches, so only its button (or dismissal)
        // closes it.
        firstEntryPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        firstEntryPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, statusBarHeight);
        // The full-screen flag stays set until dismissFirstEntryGuide clears it.
        setFullscreenFlag(true);

        // Recorded as seen as soon as the guide is shown, not when it is dismissed.
        PreferenceUtils.setFirstEntryHeart(false);
    }

    /**
     * Closes the first entry guide popup
     */
    private void dismissFirstEntryGuide() {
        // The flag is cleared only when a guide was actually showing, so a call with no guide
        // leaves the window untouched.
        if (firstEntryPopup != null && firstEntryPopup.isShowing()) {
            firstEntryPopup.dismiss();
            setFullscreenFlag(false);
            firstEntryPopup = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a guide still showing when the activity goes away, which also clears the
        // full-screen flag.
        super.onDestroy();

        dismissFirstEntryGuide();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets or clears the full-screen window flag
     * @param fullscreen true to set the flag, false to clear it
     */
    private void setFullscreenFlag(boolean fullscreen) {
        // Sets or clears the single FLAG_FULLSCREEN bit with OR or AND-NOT, leaving every other
        // window flag as it was.
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        if (fullscreen) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(winParams);
    }

    @Override
    public void onHeartRateStateChanged(int state, int mode) {

    }

    /**
     * A maximum below 40, or a result of type 1, is stored as 0: a value of 35 saves 0. The cached
     * field gets the same value, so onResume sees no change caused by this callback.
     */
    @Override
    public void onGetCustomHeartRateSuccess(int maxValue, int type) {
        if (maxValue < 40 || type == 1) {
            maxValue = 0;
        }
        PreferenceUtils.saveMaxHeartRateSetting(CalroviaApplication.getAppContext(), maxValue);
        savedHeartRateSetting = maxValue;
    }

    @Override
    public void onGetCustomHeartRateFail(int error, String message) {

    }

    /**
     * Only type 0 stores the returned bounds. Any other type clears both to 0, which hides the
     * custom row when those bounds reach updateZoneBars.
     */
    @Override
    public void onGetCustomIntervalValueSuccess(int minValue, int maxValue, int type) {
        if (type == 0) {
            PreferenceUtils.saveCustomInterval(CalroviaApplication.getAppContext(), minValue, maxValue);
            savedCustomMin = minValue;
            savedCustomMax = maxValue;
        } else {
            PreferenceUtils.saveCustomInterval(CalroviaApplication.getAppContext(), 0, 0);
            savedCustomMin = 0;
            savedCustomMax = 0;
        }
    }

    @Override
    public void onGetCustomIntervalValueFail(int errorCode, String msg) {

    }
}
