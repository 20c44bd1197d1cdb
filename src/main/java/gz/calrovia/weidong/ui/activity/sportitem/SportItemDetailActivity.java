/*
 * Shows the detail screen for one recorded exercise, which the intent passes as a serialized
 * SportItem. A ViewPager holds a grid of summary values and a chart page, plus speed and map pages
 * when tracks are supported. onCreate builds the views, fills the grid with dash placeholders,
 * then requests heart-rate analysis, track data and calories with the activity itself as callback.
 * Each result is forwarded to SportDetailChartPage (sportPageA), SportDetailPage (sportPageB) and
 * the detailItems grid. Tab indices differ from page indices and are converted by tabToPage and
 * pageToTab. currentTab holds a tab index and chooses the per-tab timed analytics event on resume,
 * pause, destroy and page change.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceTypeResolver;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringUtils;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.callback.SportHeartRateCallback;
import gz.calrovia.weidong.logic.heartrate.database.module.MAFCustomInterval;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.SyncAnalysisCallback;
import gz.calrovia.weidong.logic.heartrate.prefs.MafIntervalStore;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.sportitem.listener.RunCaloriesListener;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.manager.SportItemManager;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.RunState;
import gz.calrovia.weidong.logic.track.manager.TraceDataCallback;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.logic.track.manager.TraceRunApi;
import gz.calrovia.weidong.logic.track.manager.TrackDataUtils;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.activity.sportitem.page.SportDetailChartPage;
import gz.calrovia.weidong.ui.activity.sportitem.page.SportDetailPage;
import gz.calrovia.weidong.ui.view.ObservableScrollView;
import gz.calrovia.weidong.ui.view.ScllorTabView;
import gz.calrovia.weidong.ui.view.WrapContentGridLayoutManager;
import gz.calrovia.weidong.utils.DateDisplayUtils;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.ImageUrlUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.NumberFormatUtils;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Registers itself for heart-rate analysis results and sync outcomes, calories and track data, and
 * matches each result against sportItem before updating the pages and the grid.
 */
public class SportItemDetailActivity extends BaseActivity implements View.OnClickListener, SportHeartRateCallback, SyncAnalysisCallback, RunCaloriesListener, TraceDataCallback,ObservableScrollView.ScrollListener {
    private LinearLayout mamboLayout;
    private TextView tabMapView;
    private TextView tabDetailView;
    private TextView tabSpeedView;
    private TextView tabChartView;
    private ScllorTabView scrollTabView;
    private ViewPager viewPager;
    private TraceRunApi traceManager;
    private Device device;
    private ImageView sportTypeImageView;
    private TextView sportTypeTextView;
    private TextView distanceText;
    private TextView dateText;
    private TextView distanceUnitText;
    private SportItem sportItem;
    private SportDetailChartPage sportPageA;
    private SportDetailPage sportPageB;
    /**
     * Set once in initViews from isTrackSupported. It decides how many pages and tabs exist and
     * which branch tabToPage, pageToTab and updateTabColors take.
     */
    private boolean hasTrack;
    private String shareTitle;
    private ImageView headImageView;
    /**
     * Seconds per kilometre. setPace can preset it, but bindSportItem recomputes it whenever the
     * distance is above 10 m.
     */
    private int pace;
    /**
     * Backing list of the detail grid. Entries are looked up by type code (1 to 9) through
     * setItemValue and the other setItem methods, and only the first match is changed.
     */
    private List<SportItemInfo> detailItems;
    private SportDetailAdapter detailAdapter;
    private RecyclerView detailRecyclerView;
    private View detailPage;
    private boolean initialized = false;
    /**
     * Formats a duration, not a clock time. onCreate sets its zone to GMT so a count such as
     * 3725000 ms prints as 01:02:05 with no local offset added.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Pages in ViewPager order: detail page, chart page, then the speed and map pages only when
     * hasTrack is true. pagerAdapter serves these views directly.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Holds a tab index (0 chart, 1 detail, 2 speed, 3 map), not a page index. It selects which
     * timed event is begun, backgrounded or ended.
     */
    private int currentTab = 0;
    private int lastTab = -1;
    // 是否为骑行（运动类型 3）
    private boolean isRiding = true;
    /**
     * Sale type of the logged-in user's active device, filled by loadDevice and passed to the
     * trace-help dialog. It stays null when there is no active device.
     */
    private SaleType saleType;

    /**
     * 心率区间说明弹窗
     */
    public View.OnClickListener zonesClickListener = new View.OnClickListener() {
        // Attached to grid item 5 in initDetailItems unless a stored interval of type 1 or 2
        // removes it. Each tap logs the zones entrance event before the dialog opens.
        @Override
        public void onClick(View v) {
            // 埋点上报
            LogicServices.getInstance().getEventReportManager().addCommonEventReport("exercise_detailtap_zones_entrance_click");
            // One-button dialog with the interval title and the heart-zone tips text, shown
            // through LoadingManager.
            DialogConfig calibrationConfig = new DialogConfig.Builder(mContext)
                .setTitle(getStringById(R.string.interval_sum_time))
                .setMessage((CharSequence) getString(R.string.heart_tips))
                .setConfirmText(getStringById(R.string.common_submit))
                .build();
            LoadingManager.getInstance().showDialog(calibrationConfig);
        }
    };

    /**
     * Returns this so calls can be chained. bindSportItem overwrites the value for records longer
     * than 10 m, so the preset only matters for shorter ones.
     */
    public SportItemDetailActivity setPace(int pace) {
        this.pace = pace;
        return this;
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.transparent);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_RightImage(R.mipmap.img_share);
        setHeader_RightClickListener(this);
        setHeader_LeftClickListener(this);
        setHeaderBackground(R.color.sport_title_color);
        setHeader_Title(R.string.run_title);
        setStatusBarDarkIcon(false);
        setTitleBarStateColor(R.color.sport_title_color);
        setTitleLineVisibility(View.GONE);
        setHeader_Title_Color(getResources().getColor(R.color.white));
        // The back image gets a listener that finishes the activity directly. The share image on
        // the right is routed to onClick, which calls share().
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SportItemDetailActivity.this.finish();
            }
        });
    }

    public SimpleDateFormat getTimeFormat() {
        return this.timeFormat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The zone must be UTC before bindSportItem formats exercise time with this format.
        // Otherwise the device's offset would be added to the duration.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        setCenterView(R.layout.sportitem_detail);
        traceManager = LogicServices.getInstance().getTraceManager();
        // The item is read from the extras under the "SportItem" key. A null item closes the
        // screen before any view or request is set up.
        sportItem = (SportItem) getIntent().getExtras().getSerializable("SportItem");
        if (sportItem == null) {
            finish();
        } else {
            // Exercise type 3 is riding. It drops the pace, step and step-rate grid items,
            // relabels the speed tab and is passed inverted to SportDetailPage.
            isRiding = sportItem.getExerciseType() == 3;
            // Order matters. initViews creates sportPageA and sportPageB, and initDetailItems
            // assigns dateText and fills detailItems. loadHeartRateData calls bindSportItem, which
            // writes to all of them, so it must run after both.
            initViews();

            sportPageB.bind(sportItem, savedInstanceState);
            initDetailItems();

            loadHeartRateData();
            // Runs last; only saleType for the trace-help dialog depends on it.
            loadDevice();
        }
    }

    private void initViews() {
        headImageView = (ImageView) findViewById(R.id.tvPreImage);
        User user = CalroviaApplication.getLoginUser();
        if (user != null && !TextUtils.isEmpty(user.getHeadImg())) {
            ImageLoadUtils.displayImageWithPlaceholder(ImageUrlUtils.getFullUrl(user.getHeadImg()), headImageView, R.mipmap.img_head);
        }
        // The avatar is loaded when the user has a head image, but the view starts invisible
        // either way.
        headImageView.setVisibility(View.INVISIBLE);

        // isTrackSupported returns false, so with this code only the detail and chart tabs remain
        // and scrollTabView is told it has two tabs.
        hasTrack = isTrackSupported();

        scrollTabView = (ScllorTabView)findViewById(R.id.mScllorTabView);
        tabMapView = (TextView) findViewById(R.id.tvTabMap);
        tabDetailView = (TextView) findViewById(R.id.tvTabDetail);
        tabSpeedView = (TextView) findViewById(R.id.tvTabSpeed);
        tabChartView = (TextView) findViewById(R.id.tvTabChart);
        tabMapView.setOnClickListener(this);
        tabDetailView.setOnClickListener(this);
        tabSpeedView.setOnClickListener(this);
        tabChartView.setOnClickListener(this);

        if (!hasTrack) {
            tabMapView.setVisibility(View.GONE);
            tabSpeedView.setVisibility(View.GONE);
            // 没有轨迹时只显示 2 个标签
            scrollTabView.setCounts(2);
        }
        if (isRiding) {
            tabSpeedView.setText(R.string.speed);
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager1);
        // Inflated without a parent because pagerAdapter adds it to the ViewPager itself.
        detailPage = LayoutInflater.from(this).inflate(R.layout.layout_sport_detail_detail, null);
        // Kept so share() can capture the detail content when the detail tab is current.
        detailContentLayout = detailPage.findViewById(R.id.sport_detail_content_layout);
        sportPageA = new SportDetailChartPage(this, viewPager);
        sportPageB = new SportDetailPage(this, viewPager, !isRiding);
        pageViews.add(detailPage);
        pageViews.add(sportPageA.getRootView());

        // The speed page is added before the map page, so page 2 is speed and page 3 is map. This
        // matches tabToPage and the tab array in updateTabColors.
        if (hasTrack) {
            pageViews.add(sportPageB.getSpeedPageView());
        }
        if (hasTrack) {
            pageViews.add(sportPageB.getMapPageView());
        }

        sportPageB.setMapEnabled(hasTrack);

        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 is above the largest page count of 4. Every page therefore stays attached
        // once created instead of being removed by destroyItem when it scrolls out of range.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(0);

        // Page 0 is the detail page, and index 0 of updateTabColors' array is the detail tab, so
        // the detail tab starts highlighted.
        updateTabColors(0);
        LogicServices.getInstance().getEventReportManager().addBeginTimeEvent("exercise_trail_tab_time", System.currentTimeMillis());

        // 240 dp converted to pixels for the current display density.
        trailBottomPx = DisplayUtils.dp2px(this, 240.0F);
    }

    private void loadHeartRateData() {
        // Registered here and removed in onDestroy. Results arrive in onSportHeartRateAnalysis and
        // onSportHeartRate.
        LogicServices.getInstance().getSportHeartRateManager().addSportHeartRateAnalysisObserver(this);
        // Data types 1 and 7 (isAutoData), -1 and 3, and records from a Mambo watch, only request
        // heart-rate analysis and build the speed bars at once. Other records also request the
        // track when hasTrack is set, and pick the phone or device analysis request by
        // SportItemManager.isStartFromPhone.
        if (isAutoData() || sportItem.getDataType() == -1 || isMamboWatch()|| sportItem.getDataType() == 3) {
            LogicServices.getInstance().getSportHeartRateManager().getSportHeartRateAnalysisData(CalroviaApplication.getLoginUserId(), sportItem);
            sportPageB.buildSpeedBars();
        } else {
            if (hasTrack) {
                traceManager.getTraceDataBySportId(sportItem.getId(), this);
            }
            if (SportItemManager.isStartFromPhone(sportItem.getDataType()))
                LogicServices.getInstance().getSportHeartRateManager().getPhoneSportHeartRateAnalysisData(CalroviaApplication.getLoginUserId(), sportItem);
            else
                LogicServices.getInstance().getSportHeartRateManager().getSportHeartRateAnalysisData(CalroviaApplication.getLoginUserId(), sportItem);
        }
        // Fills the header, date, pace, time, heart rate, step rate and calories synchronously.
        // The async results later overwrite parts of the grid.
        bindSportItem(sportItem);

        // Phone-started records skip the calories query and pass null straight to
        // onRunCaloriesLoaded, so the chart page still gets its calories call.
        if (!SportItemManager.isStartFromPhone(sportItem.getDataType())) {
            LogicServices.getInstance().getRunCaloriesManager().getRunCaloriesBySportItem(sportItem, this);
        } else {
            onRunCaloriesLoaded((RunCalories) null);
        }
        // The outcome comes back to onSyncSportHeartRateAnalysisSuccess, which may request the
        // analysis again once new data exists.
        LogicServices.getInstance().getSportHeartRateManager().syncSportHeartRateAnalysis(false, this);
    }

    private void loadDevice() {
        // Looks up the logged-in user's active device, not the device that recorded this sport.
        Device device = DeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
        if (device != null) {
            saleType = DeviceTypeResolver.toSaleType(device.getModel(), "");
        }
        this.device = device;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The map page sees every touch before normal dispatch.
        sportPageB.onMapTouched(ev);
        boolean handle = false;
        try {
            // An IllegalArgumentException from normal dispatch is swallowed, and the event is
            // reported as unhandled (false) instead of crashing the activity.
            handle = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // ignore
        }
        return handle;
    }

    private void initDetailItems() {
        distanceText = (TextView) detailPage.findViewById(R.id.tvDetailDistance);
        distanceUnitText = (TextView) detailPage.findViewById(R.id.tvDetailDistanceUnit);
        dateText = (TextView) detailPage.findViewById(R.id.tvDetailDate);
        sportTypeTextView = (TextView) detailPage.findViewById(R.id.ivDetailSportTypeText);
        sportTypeImageView = (ImageView) detailPage.findViewById(R.id.ivDetailSportType);

        // Distance is stored in metres and shown in kilometres; for example, 5230 m is formatted
        // from 5.23. With no distance, the step count is shown with the step unit instead.
        if (sportItem.getDistance() > 0.0F) {
            distanceText.setText(StringUtils.formatDistance(sportItem.getDistance() / 1000.f));
        } else {
            distanceText.setText("" + sportItem.getStep());
            distanceUnitText.setText(getString(R.string.step));
        }

        detailRecyclerView = (RecyclerView) detailPage.findViewById(R.id.recyclerView1);
        mamboLayout = (LinearLayout) detailPage.findViewById(R.id.llGotoMambo);
        // Hidden from the start. Its button opens the shop page in WebViewActivity under the
        // shopping-mall title.
        mamboLayout.setVisibility(View.GONE);
        View mamboCommodity = detailPage.findViewById(R.id.goto_mambo);
        mamboCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(WebViewActivity.createIntent(
                    mContext
                    , getString(R.string.mine_shopping_mall)
                    , "https://www.shop.example"
                ));
            }
        });



        // A grid of three columns sharing detailItems with the adapter.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(this, 3);
        detailRecyclerView.setLayoutManager(layoutManager);
        detailItems = new ArrayList<>();
        detailAdapter = new SportDetailAdapter(detailItems);
        detailRecyclerView.setAdapter(detailAdapter);

        // Type codes are 1 average pace, 2 average speed, 3 average heart rate, 4 duration, 5
        // heart-zone time, 6 zone percentage, 7 steps, 8 step rate and 9 calories. Each value
        // starts as a dash placeholder. Pace, steps and step rate are left out for riding.
        if (!isRiding) {
            detailItems.add(new SportItemInfo(1, getString(R.string.avg_pace), "--", getString(R.string.unit_minute_km)));
        }
        detailItems.add(new SportItemInfo(2, getString(R.string.avg_speed), "--", getString(R.string.unit_km_hour)));
        detailItems.add(new SportItemInfo(3, getString(R.string.avg_heart), "--", getString(R.string.heartrate_unit)));
        detailItems.add(new SportItemInfo(4, getString(R.string.exercise_detail_time), "--", getString(R.string.exercise_detail_unit_hr_min_sec)));


        // The stored interval decides item 5's title. None keeps interval_sum_time with the info
        // icon and click listener. Type 2 or 1 switches to the custom or aerobic title and removes
        // both. Any other type keeps icon and listener with interval_sum_time_percent.
        MAFCustomInterval interval = MafIntervalStore.getInstance().loadInterval();
        String intervalTime = getString(R.string.interval_sum_time);
        // 心率区间时长的默认数据
        SportItemInfo zonesModel = new SportItemInfo(5, intervalTime, "--", getString(R.string.common_minute));
        // The item's position field holds a drawable resource id, which the adapter draws beside
        // the title when it is above 0.
        zonesModel.setPosition(R.mipmap.ic_sport_notes_s);
        zonesModel.setClickListener(zonesClickListener);

        if (interval != null) {
            if (2 == interval.getType()) {
                intervalTime = getString(R.string.custom_heart_time_percent);
                zonesModel.setPosition(0);
                zonesModel.setClickListener(null);
            } else if (1 == interval.getType()) {
                intervalTime = getString(R.string.aerobic_time);
                zonesModel.setPosition(0);
                zonesModel.setClickListener(null);
            } else {
                intervalTime = getString(R.string.interval_sum_time_percent);
            }
        }
        zonesModel.setTitle(intervalTime);
        detailItems.add(zonesModel);


        // Item 6 reuses the title chosen for item 5.
        detailItems.add(new SportItemInfo(6, intervalTime, "- -", getString(R.string.common_percent_name)));
        if (!isRiding) {
            detailItems.add(new SportItemInfo(7, getString(R.string.step_item), "- -", getString(R.string.step)));
            detailItems.add(new SportItemInfo(8, getString(R.string.main_sport_small_unit), "--", getString(R.string.steprate_unit)));
        }
        detailItems.add(new SportItemInfo(9, getString(R.string.calories_item), "--", getString(R.string.calories_unit)));


        // 运动类型：1 跑步、2 步行、3 骑行，其余显示文字
        if (sportItem.getExerciseType() == 1) {
            sportTypeImageView.setImageResource(R.mipmap.ic_running);
        } else if (sportItem.getExerciseType() == 2) {
            sportTypeImageView.setImageResource(R.mipmap.ic_walking);
        } else if (sportItem.getExerciseType() == 3) {
            sportTypeImageView.setImageResource(R.mipmap.ic_riding);
        } else {
            // Other exercise types have no icon here, so the text view shows the name from
            // getSportTypeName instead.
            sportTypeImageView.setVisibility(View.GONE);
            sportTypeTextView.setVisibility(View.VISIBLE);
            sportTypeTextView.setText(getSportTypeName(sportItem.getExerciseType()));
        }



        // Steps are written only when positive; otherwise item 7 keeps its placeholder.
        if (sportItem.getStep() > 0) {
            setItemValue(7, "" + sportItem.getStep());
        }
        // 平均速度（km/h），保留 2 位小数
        if (sportItem.getDistance() > 10.0F && sportItem.getExerciseTime() > 0) {
            // Metres per second times 3.6 gives km/h. Adding 0.005 before truncating to two
            // decimals rounds to the nearest hundredth. For example, 1000 m in 301 s gives about
            // 11.960 + 0.005 = 11.965, which is cut to 11.96. Records of 10 m or less keep the
            // dash.
            double paceValue = sportItem.getDistance() * 3.6f / sportItem.getExerciseTime() + 0.005f;

            BigDecimal b = new BigDecimal(paceValue);
            // DOWN truncates, and doubleValue loses trailing zeros. So 8.40 prints as "8.4", and a
            // whole 10.00 prints as "10.0", which setItemValue trims to "10".
            paceValue = b.setScale(2, RoundingMode.DOWN).doubleValue();

            setItemValue(2, "" + paceValue);
        }
        // Refreshes once all defaults and these synchronous values are in place.
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * 获取运动名称
     */
    public String getSportTypeName(int resId) {
        // The parameter is an exercise type code and is overwritten with the string resource id.
        // Codes without a case, such as 12, fall back to the running name.
        switch (resId) {
            case 1:
                resId = R.string.sporttype_run;
                break;
            case 2:
                resId = R.string.sporttype_walk;
                break;
            case 3:
                resId = R.string.sporttype_bike;
                break;
            case 4:
                resId = R.string.sporttype_swim;
                break;
            case 5:
                resId = R.string.sporttype_bodybuilding;
                break;
            case 6:
                resId = R.string.sporttype_basketball;
                break;
            case 7:
                resId = R.string.sporttype_football;
                break;
            case 8:
                resId = R.string.sporttype_badminton;
                break;
            case 9:
                resId = R.string.sporttype_volleyball;
                break;
            case 10:
                resId = R.string.sporttype_ping_pong;
                break;
            case 11:
                resId = R.string.sporttype_yoga;
                break;
            case 13:
                resId = R.string.sporttype_12min_run;
                break;
            case 14:
                resId = R.string.sporttype_6min_walk;
                break;
            default:
                resId = R.string.sporttype_run;
        }
        return getStringById(resId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the map and restarts the page timer plus the timer for the tab in view. onPause
        // backgrounds the same events.
        sportPageB.resumeMap();
        LogicServices.getInstance().getEventReportManager().addBeginTimeEvent("exercise_detailtpage_time", System.currentTimeMillis());
        switch (currentTab) {
            case 0:
                LogicServices.getInstance().getEventReportManager().addBeginTimeEvent("exercise_chart_tab_time", System.currentTimeMillis());
                break;

            case 1:
                LogicServices.getInstance().getEventReportManager().addBeginTimeEvent("exercise_detail_tab_time", System.currentTimeMillis());
                break;

            case 2:
                LogicServices.getInstance().getEventReportManager().addBeginTimeEvent("exercise_pace_tab_time", System.currentTimeMillis());
                break;

            case 3:
                LogicServices.getInstance().getEventReportManager().addBeginTimeEvent("exercise_trail_tab_time", System.currentTimeMillis());
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (sportPageB != null && sportPageB.getMapView() != null) {
            // Saves the map view's state into the same Bundle as the activity state.
            sportPageB.getMapView().onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view may be absent, so it is checked before being paused.
        if (sportPageB.getMapView() != null) {
            sportPageB.getMapView().onPause();
        }
        LogicServices.getInstance().getEventReportManager().backgroundTimeEvent("exercise_detailtpage_time", System.currentTimeMillis());
        switch (currentTab) {
            case 0:
                LogicServices.getInstance().getEventReportManager().backgroundTimeEvent("exercise_chart_tab_time", System.currentTimeMillis());
                break;

            case 1:
                LogicServices.getInstance().getEventReportManager().backgroundTimeEvent("exercise_detail_tab_time", System.currentTimeMillis());
                break;

            case 2:
                LogicServices.getInstance().getEventReportManager().backgroundTimeEvent("exercise_pace_tab_time", System.currentTimeMillis());
                break;

            case 3:
                LogicServices.getInstance().getEventReportManager().backgroundTimeEvent("exercise_trail_tab_time", System.currentTimeMillis());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in loadHeartRateData, so the finished activity no longer
        // receives analysis results.
        LogicServices.getInstance().getSportHeartRateManager().removeSportHeartRateAnalysisObserver(this);
        if (sportPageB != null && sportPageB.getMapView() != null) {
            sportPageB.getMapView().onDestroy();
            // The camera position is stored in a static field of TraceManager, so it outlives this
            // activity.
            TraceManager.sLastCameraPosition = sportPageB.getAMap().getCameraPosition();
        }
        // The page timer is finished here, while the per-tab timer for currentTab only gets an end
        // time.
        LogicServices.getInstance().getEventReportManager().finishEndTimeEvent("exercise_detailtpage_time");
        switch (currentTab) {
            case 0:
                LogicServices.getInstance().getEventReportManager().addEndTimeEvent("exercise_chart_tab_time", System.currentTimeMillis());
                break;

            case 1:
                LogicServices.getInstance().getEventReportManager().addEndTimeEvent("exercise_detail_tab_time", System.currentTimeMillis());
                break;

            case 2:
                LogicServices.getInstance().getEventReportManager().addEndTimeEvent("exercise_pace_tab_time", System.currentTimeMillis());
                break;

            case 3:
                LogicServices.getInstance().getEventReportManager().addEndTimeEvent("exercise_trail_tab_time", System.currentTimeMillis());
        }
    }

    private void bindSportItem(SportItem item) {
        if (item == null) {
            return;
        }
        setHeader_Title(getSportTypeName(item.getExerciseType()));

        sportPageA.setSportItem(item);

        // The start time string is parsed once and formatted three ways. A month-day text and the
        // DateUtils2 default format go to sportPageB, and a today-or-date plus hour:minute text
        // goes to the detail page.
        Date date = DateUtils2.parseDate(item.getStartTime());

        SimpleDateFormat sdf = DateUtils2.getDateFormat();
        String date1 = DateUtils2.formatDate(date, "MM月dd日");
        String date2 = sdf.format(date);
        String date3 = DateDisplayUtils.formatDateOrToday(date, this) + " " + DateDisplayUtils.formatHourMin(date, this);

        dateText.setText(date3);
        sportPageB.setDateTime(date1, date2);

        // Seconds per kilometre from seconds and metres; for example, 1800 s over 5000 m gives
        // 360. With 10 m or less, the preset pace is kept, and a pace of 0 or less writes a dash.
        if (sportItem.getDistance() > 10.0F) {
            pace = (int) (sportItem.getExerciseTime() * 1000 / sportItem.getDistance());
        }
        if (pace > 0) {
            String paceText;
            // Riding formats the value with toPaceValue, other sports format it as a duration.
            // Both write grid item 1, and the raw pace also goes to sportPageB.
            if (isRiding) {
                paceText = TrackDataUtils.toPaceValue(pace);
                setItemValue(1, paceText);
            } else {
                paceText = TrackDataUtils.formatDuration(pace);
                setItemValue(1, paceText);
            }
            sportPageB.setAvgSpeed(pace);
        } else {
            setItemValue(1, "--");
        }

        // Exercise time is in seconds and is turned into milliseconds for timeFormat, so 3725 s
        // shows as 01:02:05. A time of 0 shows a dash on both sportPageB and item 4.
        long timeMillis = item.getExerciseTime() * 1000;
        String timeString = timeFormat.format(timeMillis);
        if (timeMillis > 0) {
            sportPageB.setTimeText(timeString);
            setItemValue(4, timeString);
        } else {
            sportPageB.setTimeText("--");
            setItemValue(4, "--");
        }

        // Average heart rate and step rate may be null, and null or 0 shows a dash. When the item
        // has no average heart rate, applyHeartRate can later fill item 3 from the analysis.
        if (item.getAvgHeartRate() != null && item.getAvgHeartRate() > 0) {
            setItemValue(3, item.getAvgHeartRate() + "");
        } else {
            setItemValue(3, "--");
        }

        if (item.getAvgStepRate() == null || item.getAvgStepRate() == 0) {
            setItemValue(8, "--");
        } else {
            setItemValue(8, item.getAvgStepRate() + "");
        }
        // hasCalories treats null and 0.0 alike, so a zero-calorie record shows a dash on both the
        // page and item 9.
        if (hasCalories()) {

            sportPageB.setCalorieText(StringUtils.formatCalories(item.getCalories()));
            setItemValue(9, StringUtils.formatCalories(item.getCalories()));
        } else {

            sportPageB.setCalorieText("--");
            setItemValue(9, "--");
        }
        if (item.getStep() != 0 && item.getCalories() != null && item.getCalories() != 0.0F
                && NumberFormatUtils.nullToZero(item.getAvgHeartRate()) == 0) {
        }
        detailAdapter.notifyDataSetChanged();
    }

    private boolean hasCalories() {
        return sportItem != null && sportItem.getCalories() != null && sportItem.getCalories() != 0.0F;
    }

    public void selectChartTab(int tab) {
        sportPageA.setChartPosition(tab);
    }

    @Override
    public void onScrollChanged(ObservableScrollView sender, int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onRunCaloriesLoaded(RunCalories calories) {
        sportPageA.showCalories(calories);
    }

    /**
     * 0->图表
     * 1->列表
     * 2->速度
     * 3->轨迹
     */
    public void selectTab(int index) {
        // Converts the tab index to a page. The page listener's onPageSelected then updates
        // colors, currentTab and timers. Without tracks, tabs 2 and 3 map to page 0.
        int page = tabToPage(index);
        viewPager.setCurrentItem(page);
    }

    private View detailContentLayout;
    private View shareView;
    int trailBottomPx;

    @Override
    public void onClick(View v) {
        // Each tab click logs its click event and then calls selectTab with the tab index, not the
        // page index.
        switch (v.getId()) {
            case R.id.layout_right:
                share();
                break;

            case R.id.tvTabDetail:
                LogicServices.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "exercise_detail_tab_click", null, null, null, null);
                selectTab(1);
                break;

            case R.id.tvTabChart:
                LogicServices.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "exercise_chart_tab_click", null, null, null, null);
                selectTab(0);
                break;

            case R.id.tvTabSpeed:
                LogicServices.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "exercise_pace_tab_click", null, null, null, null);
                selectTab(2);
                break;

            case R.id.tvTabMap:
                LogicServices.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "exercise_trail_tab_click", null, null, null, null);
                selectTab(3);
                break;
        }
    }

    public void showTraceHelp() {
        // saleType comes from loadDevice and is null when the user has no active device.
        LogicServices.getInstance().getHomeNotificationManager().showTraceHelpDialog(this, saleType);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the tab indicator along with the swipe offset of the page being scrolled.
            scrollTabView.setPositionOffset(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // updateTabColors takes the page index, because its tab array is ordered by page.
            updateTabColors(position);

            // lastTab is derived from currentTab through pageToTab and chooses which event gets an
            // end time. currentTab then becomes the tab of the new page and chooses which event
            // begins.
            lastTab = pageToTab(currentTab);
            currentTab = pageToTab(position);
            switch (lastTab) {
                case 0:
                    LogicServices.getInstance().getEventReportManager().addEndTimeEvent("exercise_chart_tab_time", System.currentTimeMillis());
                    break;

                case 1:
                    LogicServices.getInstance().getEventReportManager().addEndTimeEvent("exercise_detail_tab_time", System.currentTimeMillis());
                    break;

                case 2:
                    LogicServices.getInstance().getEventReportManager().addEndTimeEvent("exercise_pace_tab_time", System.currentTimeMillis());
                    break;

                case 3:
                    LogicServices.getInstance().getEventReportManager().addEndTimeEvent("exercise_trail_tab_time", System.currentTimeMillis());
                    break;
            }

            // sportPageB is told the new tab index before that tab's timer starts.
            sportPageB.onSportStatusChanged(currentTab);
            switch (currentTab) {
                case 0:
                    LogicServices.getInstance().getEventReportManager().addBeginTimeEvent("exercise_chart_tab_time", System.currentTimeMillis());
                    break;

                case 1:
                    LogicServices.getInstance().getEventReportManager().addBeginTimeEvent("exercise_detail_tab_time", System.currentTimeMillis());
                    break;

                case 2:
                    LogicServices.getInstance().getEventReportManager().addBeginTimeEvent("exercise_pace_tab_time", System.currentTimeMillis());
                    break;

                case 3:
                    LogicServices.getInstance().getEventReportManager().addBeginTimeEvent("exercise_trail_tab_time", System.currentTimeMillis());
                    break;

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onCancel() {
        super.onCancel();
        // After the base handling, the map page's switch layout is shown again.
        sportPageB.showSwitchLayout();
    }

    private void share() {
        LogicServices.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "exercise_share_entrance_click", null, null, null, null);
        // Picks title and view by the tab of the current page: the chart wrapper, the detail
        // content, the speed content or the whole map page.
        switch (pageToTab(viewPager.getCurrentItem())) {
            case 0:
                shareTitle = getString(R.string.sport_heart);
                shareView = sportPageA.getChartWrapper();
                break;
            case 1:
                shareTitle = getString(R.string.sport_detais);
                shareView = detailContentLayout;
                break;
            case 2:
                shareTitle = getString(R.string.sport_speed);
                shareView = sportPageB.getSpeedContentView();
                break;
            case 3:
                shareTitle = getString(R.string.sport_track);
                shareView = sportPageB.getMapPageView();
                break;
        }
        if (shareView != null) {
            // Non-map views go to shareToNational directly. The map tab instead asks sportPageB to
            // capture a map screenshot.
            ShareManager.setTransaction("EXERCISE");
            if (pageToTab(viewPager.getCurrentItem()) != 3) {
                shareToNational();
            } else {
                sportPageB.captureMapScreenshot();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base back handling, so the map overlay is restored afterwards.
        sportPageB.restoreMapOverlay();
    }

    /**
     * 轨迹数据
     */
    @Override
    public void onTraceDataLoaded(@Nullable RunState runState, @Nullable List<GPSDetail> gpsDetails) {
        // Both pages receive the same run state and GPS points, either of which may be null.
        sportPageB.setRunData(runState, gpsDetails);
        sportPageA.onTrackDataChanged(runState, gpsDetails);
    }

    /**
     * 判断是否有轨迹
     */
    public boolean canShowTrace() {
        // A trace counts as showable only with track support, a data type other than 3 and a
        // positive distance.
        return hasTrack && sportItem.getDataType() != 3 && sportItem.getDistance() > 0.0F;
    }

    @Override
    public void onTraceDataFailed(String message, int tag) {
        // The failure message and tag are handed to sportPageB.
        sportPageB.onLoadFailed(message, tag);
    }

    @Override
    public void onSyncHeartRateAnalysisSuccess(int tag, int count) {

    }

    @Override
    public void onSyncHeartRateAnalysisFail(int errCode, String desc) {

    }

    @Override
    public void onSyncSportHeartRateAnalysisSuccess(int tag, int count) {
        // Re-requests the analysis only when the sync brought new records, the chart page has none
        // loaded yet and no trace can be shown. Otherwise a sync has no visible effect here.
        if (count > 0 && !sportPageA.isAnalysisLoaded() && !canShowTrace()) {
            LogicServices.getInstance().getSportHeartRateManager().getSportHeartRateAnalysisData(CalroviaApplication.getLoginUserId(), sportItem);
        }
    }

    @Override
    public void onSyncSportHeartRateAnalysisFail(int errCode, String desc) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSportHeartRateAnalysis(String sportId, String measurementTime, SportHeartRateAnalysis heartRateAnalysis) {
        // Results for other sports are ignored. A non-empty sportId must equal this item's id;
        // failing that, a non-empty measurementTime must equal its start time.
        if (sportItem != null) {
            if (!TextUtils.isEmpty(sportId) && sportItem.getId().equals(sportId)) {
                applyHeartRate(false, heartRateAnalysis);
            } else if (!TextUtils.isEmpty(measurementTime) && sportItem.getStartTime().equals(measurementTime)) {
                applyHeartRate(false, heartRateAnalysis);
            }
        }
    }

    /**
     * 平均心率为 0 时，按心率数组中的有效值计算平均心率
     */
    private void applyHeartRate(boolean isHeartCurve, SportHeartRateAnalysis heartRateAnalysis) {
        sportPageB.updateFilter(isHeartCurve, heartRateAnalysis.getHeartRateArray());
        sportPageA.showHeartAnalysis(isHeartCurve, heartRateAnalysis);
        // Fallback average over positive samples only, using integer division. For example, [0,
        // 120, 130, 0, 140] gives 390 / 3 = 130, and [121, 122] gives 121. An array with no
        // positive sample leaves item 3 unchanged.
        if (NumberFormatUtils.nullToZero(sportItem.getAvgHeartRate()) == 0) {
            int[] heartRateArray = heartRateAnalysis.getHeartRateArray();
            int heartRateCount = 0;
            int heartRateTotal = 0;
            for (int i = 0; i < heartRateArray.length; i++) {
                if (heartRateArray[i] > 0) {
                    heartRateCount++;
                    heartRateTotal = heartRateTotal + heartRateArray[i];
                }
            }
            if (heartRateCount > 0 && heartRateTotal > 0) {
                setItemValue(3, String.valueOf(heartRateTotal / heartRateCount));
            }
        }
        // Refreshes the grid whether or not item 3 changed.
        notifyAdapter();
    }

    private void refreshLap(int lap) {
        sportPageA.showHeartStatus(lap);
    }

    @Override
    public void onSportHeartRate(int lap, String sportId, String measurementTime) {
        // Matched by id first, then by start time, as in onSportHeartRateAnalysis.
        if (sportItem != null) {
            if (!TextUtils.isEmpty(sportId) && sportItem.getId().equals(sportId)) {
                refreshLap(lap);
            } else if (!TextUtils.isEmpty(measurementTime) && sportItem.getStartTime().equals(measurementTime)) {
                refreshLap(lap);
            }
        }
    }


    /**
     * Binds SportItemInfo entries to a fixed item layout. It holds the same list object as
     * detailItems, so setItemValue changes appear after notifyDataSetChanged.
     */
    public class SportDetailAdapter extends RecyclerView.Adapter {
        private List<SportItemInfo> items;
        private int layoutRes;
        private boolean highlighted;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((SportDetailViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public SportDetailAdapter(List<SportItemInfo> items) {
            this.items = items;
            this.layoutRes = R.layout.layout_sport_detail_item;
        }

        public SportDetailViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            return new SportDetailViewHolder(view);
        }

        public void bindHolder(SportDetailViewHolder holder, int position) {

            // Null entries are skipped and keep the recycled holder's previous content.
            if (items.get(position) != null) {
                holder.titleView.setText(items.get(position).getTitle());
                holder.valueView.setText(items.get(position).getSubtitle());
                holder.unitView.setText(items.get(position).getUnit());
                // Unit text is white when highlighted, otherwise the fixed color 0xff878a9b.
                if (highlighted) {
                    holder.unitView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    holder.unitView.setTextColor(0xff878a9b);
                }
                // Set on every bind, including null, so a recycled row never keeps another item's
                // click action.
                holder.rootView.setOnClickListener(items.get(position).getClickListener());
                // A positive position is a drawable id drawn on the title at 13 dp with 3 dp
                // padding. Otherwise, the value view's compound drawables are cleared.
                if (items.get(position).getPosition() > 0) {
                    holder.titleView.setCompoundDrawablePadding(DisplayUtils.dp2px(3.0F));
                    ScreenUtils.setCompoundDrawable(mContext, holder.titleView, items.get(position).getPosition(), DisplayUtils.dp2px(13.0F));
                } else {
                    holder.valueView.setCompoundDrawables(null, null, null, null);
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class SportDetailViewHolder extends RecyclerView.ViewHolder {
            private View rootView;
            public TextView titleView;
            public TextView valueView;
            public TextView unitView;

            public SportDetailViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                titleView = (TextView) itemView.findViewById(R.id.tvDetailItemTitle);
                valueView = (TextView) itemView.findViewById(R.id.tvDetailItemValue);
                unitView = (TextView) itemView.findViewById(R.id.tvDetailItemUnit);
            }
        }
    }

    public void notifyAdapter() {
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * Updates only the first item whose type matches, and an absent type changes nothing. A
     * trailing ".0" is dropped, so "10.0" becomes "10", while ".0" alone (length 2) is kept. The
     * caller must refresh the adapter.
     */
    public void setItemValue(int type, String value) {
        if (detailItems == null || value == null) {
            return;
        }
        if (value.endsWith(".0") && value.length() > 2) {
            value = value.substring(0, value.length() - 2);
        }
        for (int i = 0; i < detailItems.size(); i++) {
            if (detailItems.get(i).getType() == type) {
                detailItems.get(i).setSubtitle(value);
                return;
            }
        }
    }

    /**
     * Replaces the title of the first item with the given type; null values are ignored.
     */
    public void setItemSubtitle(int type, String value) {
        if (detailItems == null || value == null) {
            return;
        }
        for (int i = 0; i < detailItems.size(); i++) {
            if (detailItems.get(i).getType() == type) {
                detailItems.get(i).setTitle(value);
                return;
            }
        }
    }

    public void setItemClickListener(int type, View.OnClickListener clickListener) {
        if (detailItems == null) {
            return;
        }
        for (int i = 0; i < detailItems.size(); i++) {
            if (detailItems.get(i).getType() == type) {
                detailItems.get(i).setClickListener(clickListener);
                return;
            }
        }
    }

    /**
     * Stores the resource in the item's position field, which the adapter uses as a title icon
     * when above 0.
     */
    public void setItemIcon(int type, int resId) {
        if (detailItems == null) {
            return;
        }
        for (int i = 0; i < detailItems.size(); i++) {
            if (detailItems.get(i).getType() == type) {
                detailItems.get(i).setPosition(resId);
                return;
            }
        }
    }

    private void updateTabColors(int toTab) {
        TextView tabs[];
        if (hasTrack) {
            // Ordered by page index: detail, chart, speed, map.
            tabs = new TextView[]{tabDetailView, tabChartView, tabSpeedView, tabMapView};
        } else {
            tabs = new TextView[]{tabDetailView, tabChartView};
        }
        for (int i = 0; i < tabs.length; i++) {
            if (i == toTab) {
                tabs[i].setTextColor(getResources().getColor(R.color.white));
            } else {
                tabs[i].setTextColor(getResources().getColor(R.color.sport_tab_normal_color));
            }
        }
    }

    /**
     * Swaps tab 0 (chart) and tab 1 (detail), because the detail page comes first, while speed and
     * map keep their numbers. Without tracks, tabs 2 and 3 and any unknown tab fall to page 0.
     */
    private int tabToPage(int tab) {
        int page = 0;
        if (hasTrack) {
            switch (tab) {
                case 1:
                    page = 0;
                    break;

                case 0:
                    page = 1;
                    break;

                case 2:
                    page = 2;
                    break;

                case 3:
                    page = 3;
                    break;
            }
        } else {
            switch (tab) {
                case 1:
                    page = 0;
                    break;

                case 0:
                    page = 1;
                    break;
            }
        }
        return page;
    }

    /**
     * Inverse of tabToPage. A page outside the current set gives -1, which matches no timer case
     * and no share case.
     */
    private int pageToTab(int page) {
        int tab = 0;
        if (hasTrack) {
            switch (page) {
                case 0:
                    tab = 1;
                    break;

                case 1:
                    tab = 0;
                    break;

                case 2:
                    tab = 2;
                    break;

                case 3:
                    tab = 3;
                    break;

                default:
                    tab = -1;
                    break;
            }
        } else {
            switch (page) {
                case 0:
                    tab = 1;
                    break;

                case 1:
                    tab = 0;
                    break;

                default:
                    tab = -1;
                    break;
            }
        }
        return tab;
    }

    /**
     * Serves the prebuilt views in pageViews. Each view is its own key, which isViewFromObject
     * compares by identity.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view from the container. The view stays in pageViews and is added
            // back by instantiateItem.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    };

    private boolean firstRun = true;

    @Override
    public void onComplete(Object platform_action_key) {
        // Logs the share event before letting the base class complete.
        LogicServices.getInstance().getEventReportManager().addCommonEventReport(this, true, true, "exercise_share_qq_click", null, null, null, null);
        super.onComplete(platform_action_key);
    }

    private boolean isAutoData() {
        // Data types 1 and 7 take the analysis-only branch in loadHeartRateData.
        return sportItem.getDataType() == 1 || sportItem.getDataType() == 7;
    }

    private boolean isTrackSupported() {
        // Returns false, which sets hasTrack to false for the whole screen.
        return false;
    }

    private boolean isMamboWatch() {
        // A null or empty device model means the record is not treated as a Mambo watch.
        return sportItem != null && !TextUtils.isEmpty(sportItem.getDeviceModel())
            && DeviceTypeResolver.toSaleType(sportItem.getDeviceModel(), "") == SaleType.MamboWatch;
    }

    public void shareToNational() {
        // Passes the record's measurement time as epoch milliseconds. shareView must already have
        // been chosen by share().
        ShareManager.resolveINationalShareView(this, 0, shareView, DateUtils2.parseDate(sportItem.getMeasurementTime()).getTime(), 0, 0, (BaseActivity) mContext);
    }

}
