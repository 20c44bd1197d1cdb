/*
 * Shows the detail of one recorded sport session of a general type, received as a serialized
 * SportItem under the "SportItem" extra: the type icon and title, duration, start date, a
 * heart-rate chart with average and maximum, and a calorie chart with its total. onCreate reads
 * the item and builds the type maps before the layout and views are set up, because the views read
 * both. loadData registers the activity as a heart-rate analysis observer, asks for the local
 * analysis and calories, then starts a backend sync. A successful sync re-requests the analysis
 * only while none has been shown. The observer is removed in onDestroy, and the header's right
 * button shares the content view.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.callback.SportHeartRateCallback;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.SyncAnalysisCallback;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.sportitem.listener.RunCaloriesListener;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sportitem.page.layout.SportCalorieLayout;
import gz.calrovia.weidong.ui.activity.sportitem.page.layout.SportHeartLayout;
import gz.calrovia.weidong.utils.DateDisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 通用运动类型页面
 * 仅提供数据展示
 */

public class SportItemCommonActivity extends BaseActivity implements View.OnClickListener, SportHeartRateCallback, SyncAnalysisCallback, RunCaloriesListener {
    private ImageView sportTypeIcon;
    private TextView avgHeartRateText;
    private TextView maxHeartRateText;
    private TextView calorieText;
    private TextView spendTimeText;
    private TextView dateText;

    private SportHeartLayout heartLayout;
    private SportCalorieLayout calorieLayout;
    private SportItem sportItem;
    private boolean analysisLoaded = false;
    /**
     * 时间解析
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private SparseIntArray typeIconMap;
    private SparseIntArray typeNameMap;
    /**
     * 显示区域
     */
    private View contentView;

    /**
     * Builds the launch intent; the "SportItem" key must match the one initData reads back.
     */
    public static void start(Context context, SportItem sportItem) {
        Intent intent = new Intent(context, SportItemCommonActivity.class);
        Bundle bundle = new Bundle();
        //传入对象
        bundle.putSerializable("SportItem", sportItem);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData and initSportTypeMaps must run before initViews, which reads sportItem and
        // typeIconMap, and before loadData, which hands sportItem to the managers.
        initData();
        initSportTypeMaps();
        setCenterView(R.layout.activity_sport_common);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in loadData, so the shared manager stops calling back
        // into this finished activity.
        LogicServices.getInstance().getSportHeartRateManager().removeSportHeartRateAnalysisObserver(this);
    }

    /**
     * Maps exercise-type codes 5 to 12 to an icon and a title string; any code not listed here
     * falls back in getTypeIconRes and getTypeNameRes.
     */
    private void initSportTypeMaps() {
        typeIconMap = new SparseIntArray();
        typeNameMap = new SparseIntArray();

        typeIconMap.put(8, R.mipmap.ic_badminton);
        typeNameMap.put(8, R.string.sporttype_badminton);
        typeIconMap.put(6, R.mipmap.ic_basketball);
        typeNameMap.put(6, R.string.sporttype_basketball);
        typeIconMap.put(5, R.mipmap.ic_fitness);
        typeNameMap.put(5, R.string.sporttype_bodybuilding);
        typeIconMap.put(7, R.mipmap.ic_football);
        typeNameMap.put(7, R.string.sporttype_football);
        typeIconMap.put(10, R.mipmap.ic_pingpong);
        typeNameMap.put(10, R.string.sporttype_ping_pong);
        typeIconMap.put(9, R.mipmap.ic_volleyball);
        typeNameMap.put(9, R.string.sporttype_volleyball);
        typeIconMap.put(11, R.mipmap.ic_yoga);
        typeNameMap.put(11, R.string.sporttype_yoga);
        typeIconMap.put(12, R.mipmap.ic_game);
        typeNameMap.put(12, R.string.sporttype_game);
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.sport_title_color);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_RightImage(R.mipmap.img_share);
        setHeader_Title_Color(getResources().getColor(R.color.white));
        setHeader_RightClickListener(this);
        setHeader_LeftClickListener(this);
        // The title follows the type code: 6 gives the basketball name, and a code without an
        // entry, such as 3, shows the running title.
        setHeader_Title(getTypeNameRes(sportItem.getExerciseType()));
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mContext = this;
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        Bundle bundle = getIntent().getExtras();
        sportItem = (SportItem) bundle.getSerializable("SportItem");
    }

    private void initViews() {
        contentView = findViewById(R.id.llContent);

        calorieLayout = (SportCalorieLayout) findViewById(R.id.ly_calorie);
        heartLayout = (SportHeartLayout) findViewById(R.id.ly_heart);
        spendTimeText = (TextView) findViewById(R.id.tv_spend_time);
        dateText = (TextView) findViewById(R.id.tv_date);

        sportTypeIcon = (ImageView) findViewById(R.id.iv_sport_type);
        avgHeartRateText = (TextView) findViewById(R.id.tv_avg_heartrate);
        maxHeartRateText = (TextView) findViewById(R.id.tv_max_heartrate);
        calorieText = (TextView) findViewById(R.id.tvCalorie);

        // The exercise time is shown divided by 60, so 1800 becomes 30.
        spendTimeText.setText(sportItem.getExerciseTime() / 60 + "");
        sportTypeIcon.setImageResource(getTypeIconRes(sportItem.getExerciseType()));
        // The date line joins the date, or a "today" form, with the hour and minute of the start
        // time.
        Date date = DateUtils2.parseDate(sportItem.getStartTime());
        String dateStr = DateDisplayUtils.formatDateOrToday(date, this);
        dateStr += " " + DateDisplayUtils.formatHourMin(date, this);
        dateText.setText(dateStr);
    }

    private void loadData() {
        // The observer is registered before the request so that the analysis callback for this
        // request reaches the activity.
        LogicServices.getInstance().getSportHeartRateManager()
                .addSportHeartRateAnalysisObserver(this);
        LogicServices.getInstance().getSportHeartRateManager().
                getSportHeartRateAnalysisData(CalroviaApplication.getLoginUserId(), sportItem);

        // Calories arrive in onRunCaloriesLoaded, which fills the chart and the summed total.
        LogicServices.getInstance().getRunCaloriesManager()
                .getRunCaloriesBySportItem(sportItem, this);

        //同步后台最新数据
        LogicServices.getInstance().getSportHeartRateManager().syncSportHeartRateAnalysis(false, this);
    }


    private int getTypeNameRes(int type) {
        // The null check covers calls made before initSportTypeMaps. indexOfKey keeps an unknown
        // code from returning SparseIntArray's default of 0, which is not a valid resource.
        if (typeNameMap != null && typeNameMap.indexOfKey(type) >= 0) {
            return typeNameMap.get(type);
        }
        return R.string.run_title;
    }

    private int getTypeIconRes(int type) {
        // Unlisted codes, or calls made before the maps exist, show the swimming icon.
        if (typeIconMap != null && typeIconMap.indexOfKey(type) >= 0) {
            return typeIconMap.get(type);
        }
        return R.mipmap.ic_swimming;
    }

    private void shareCard() {
        // Sharing needs the context, the header and the content view, and it passes the item's
        // measurement time in milliseconds.
        if (mContext != null && layout_header != null && contentView != null) {
            ShareManager.resolveINationalShareView(SportItemCommonActivity.this, 0, contentView, DateUtils2.parseDate(sportItem.getMeasurementTime()).getTime(), 0, 0, (BaseActivity) mContext);
        }

    }

    private void onAnalysisLoaded(SportHeartRateAnalysis mSportHeartRateAnalysis) {
        this.showAnalysis(mSportHeartRateAnalysis);
    }

    /**
     * Used when only a single heart-rate value arrives: the chart shows its no-data state with
     * that value, and average and maximum reset to 0.
     */
    private void showHeartRate(int currentValue) {
        heartLayout.showNoDataState(currentValue);
        showHeartRateValues(0, 0);
    }

    private void showAnalysis(SportHeartRateAnalysis mSportHeartRateAnalysis) {
        // Set before drawing, so a later successful sync does not request the analysis again.
        analysisLoaded = true;

        //更新心率折线图
        heartLayout.updateHeart(false, mSportHeartRateAnalysis, sportItem);

        // The average comes from the item itself and the maximum from the analysis. A null
        // analysis is still handed to the chart, but both numbers show 0.
        if (mSportHeartRateAnalysis != null) {
            showHeartRateValues(sportItem.getAvgHeartRate(), mSportHeartRateAnalysis.getMaxHeartRate());
        } else {
            showHeartRateValues(0, 0);
        }
    }

    private void showHeartRateValues(int avgHeartRate, int maxHeartRate) {
        avgHeartRateText.setText(avgHeartRate + "");
        maxHeartRateText.setText(maxHeartRate + "");
    }

    @Override
    public void onSportHeartRateAnalysis(String sportId, String sportDate, SportHeartRateAnalysis mSportHeartRateAnalysis) {
        boolean isDataInterfaceReady = false;
        if (this.sportItem == null) {
            return;
        }
        // The manager is shared, so results for other items arrive here too. A result applies when
        // its id equals this item's id, or else when its date equals the item's start time. An
        // empty id or date skips that test.
        if (!TextUtils.isEmpty(sportId) && this.sportItem.getId().equals(sportId)) {
            isDataInterfaceReady = true;
        } else if (!TextUtils.isEmpty(sportDate) && this.sportItem.getStartTime().equals(sportDate)) {
            isDataInterfaceReady = true;
        } else {
            isDataInterfaceReady = false;
        }
        if (isDataInterfaceReady) {
            onAnalysisLoaded(mSportHeartRateAnalysis);
        }
    }

    @Override
    public void onSportHeartRate(int heartRate, String sportId, String sportDate) {
        boolean isChartDataReady = false;
        if (this.sportItem == null) {
            return;
        }
        // Uses the same id-then-start-time match as onSportHeartRateAnalysis before showing the
        // single value.
        if (!TextUtils.isEmpty(sportId) && this.sportItem.getId().equals(sportId)) {
            isChartDataReady = true;
        } else if (!TextUtils.isEmpty(sportDate) && this.sportItem.getStartTime().equals(sportDate)) {
            isChartDataReady = true;
        } else {
            isChartDataReady = false;
        }
        if (isChartDataReady) {
            showHeartRate(heartRate);
        }
    }

    @Override
    public void onSyncHeartRateAnalysisSuccess(int heartRate, int respostatus) {

    }

    @Override
    public void onSyncHeartRateAnalysisFail(int code, String msg) {

    }

    @Override
    public void onSyncSportHeartRateAnalysisSuccess(int heartRate, int respostatus) {
        // Re-reads the local analysis only after a sync that reports a positive status, and only
        // while nothing has been shown yet.
        if (respostatus > 0 && !analysisLoaded) {
            LogicServices.getInstance().getSportHeartRateManager().
                    getSportHeartRateAnalysisData(CalroviaApplication.getLoginUserId(), sportItem);
        }
    }

    @Override
    public void onSyncSportHeartRateAnalysisFail(int code, String msg) {

    }

    @Override
    public void onRunCaloriesLoaded(@Nullable RunCalories mRunCalories) {
        // The chart receives the record even when it is null. The total is the sum of the calorie
        // list: {1.5, 2.0, 0.5} shows 4.0, an empty list shows 0.0, and a missing record or list
        // shows 0.
        calorieLayout.updateCalories(mRunCalories, sportItem);
        if (mRunCalories != null && mRunCalories.getCaloriesList() != null) {
            float totalCalories = 0;
            float[] tempCalories = mRunCalories.getCaloriesList();
            for (float c : tempCalories) {
                totalCalories += c;
            }
            calorieText.setText(Float.toString(totalCalories));
        } else {
            calorieText.setText("0");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header's right button, which shares, is handled here.
        switch (v.getId()) {
            case R.id.layout_right:
                shareCard();
                break;
            default:
                break;
        }

    }

}
