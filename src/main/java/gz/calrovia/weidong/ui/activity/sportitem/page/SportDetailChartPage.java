/*
 * Builds the chart tab of the sport detail screen by inflating a page layout and stacking a
 * heart-rate chart block above a calorie chart block inside one wrapper. Touch listeners on both
 * charts keep the surrounding ViewPager, and for the heart chart also the ScrollView, from taking
 * over drags. Callers push data in: setSportItem must come first, because showHeartAnalysis and
 * showCalories pass the stored item on, and the heart block reads its start and end times. After
 * each heart update, showHeartAnalysis copies the interval name, duration and percentage into rows
 * 5 and 6 of the activity's list and refreshes its adapter.
 */
package gz.calrovia.weidong.ui.activity.sportitem.page;

import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.RunState;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemDetailActivity;
import gz.calrovia.weidong.ui.activity.sportitem.page.layout.SportCalorieLayout;
import gz.calrovia.weidong.ui.activity.sportitem.page.layout.SportHeartLayout;

import java.util.List;

/**
 * 运动详情-->交互式图表 tab 页面视图
 */

public class SportDetailChartPage {

    private SportHeartLayout heartLayout;
    private SportCalorieLayout calorieLayout;
    private SportItem sportItem;
    private LinearLayout chartWrapper;
    private View rootView;
    private SportItemDetailActivity activity;
    private ViewPager viewPager;

    private ScrollView scrollView;

    // 是否已加载过心率值
    private boolean analysisLoaded = false;

    private int chartPosition;

    public SportDetailChartPage(SportItemDetailActivity activity, ViewPager viewPager) {
        this.activity = activity;
        // Inflated with a null parent, so the root view is not attached to anything here, and
        // layout parameters on the XML root are not applied until it is added to a container.
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.layout_sport_detail_chart, null);
        this.viewPager = viewPager;

        initViews();
    }

    private void initViews() {
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

        heartLayout = new SportHeartLayout(activity);
        calorieLayout = new SportCalorieLayout(activity);

        // The heart chart asks both the scroll view and the pager not to intercept, so vertical
        // and horizontal drags on it both stay with the chart.
        heartLayout.setChartOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                /**
                 * 设置scrollView不抢夺事件
                 */
                scrollView.requestDisallowInterceptTouchEvent(true);
                /**
                 * 设置ViewPager不抢夺事件
                 */
                viewPager.requestDisallowInterceptTouchEvent(true);

                // Returning false leaves the event unconsumed, so the chart's own touch handling
                // still runs after the parents are told not to intercept.
                return false;
            }
        });
        // Only the pager is told here, and that request travels up from the pager, so the scroll
        // view can still intercept vertical drags over the calorie chart.
        calorieLayout.setChartOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /**
                 * 设置ViewPager不抢夺事件
                 */
                viewPager.requestDisallowInterceptTouchEvent(true);

                return false;
            }
        });

        chartWrapper = (LinearLayout) rootView.findViewById(R.id.llChartWarpper);
        // Order of addView sets the on-screen order: heart block first, calorie block below it.
        chartWrapper.addView(heartLayout);
        chartWrapper.addView(calorieLayout);
    }
    public void setChartPosition(int chartPosition){
        this.chartPosition = chartPosition;
    }
    /**
     * 获取包含交互式图表的容器 view
     */
    public LinearLayout getChartWrapper() {
        return chartWrapper;
    }

    public void setSportItem(SportItem sportItem) {
        this.sportItem = sportItem;
    }

    /**
     * Row 5's icon and click listener are set only while no heart interval is selected. When an
     * interval exists, both are cleared by passing 0 and null. The getters must be read after
     * updateHeart, which recalculates them. With a null analysis, updateHeart keeps the earlier
     * name, so the subtitles can show stale values.
     */
    public void showHeartAnalysis(boolean isSampled, SportHeartRateAnalysis analysis) {
        // Set before the update runs, so isAnalysisLoaded reports true even when the analysis
        // passed in is null.
        analysisLoaded = true;
        heartLayout.updateHeart(isSampled, analysis, sportItem);

        if (heartLayout.isNoIntervalSelected()) {
            activity.setItemIcon(5, R.mipmap.ic_sport_notes_s);
            activity.setItemClickListener(5, activity.zonesClickListener);
        } else {
            activity.setItemIcon(5, 0);
            activity.setItemClickListener(5, (View.OnClickListener) null);
        }
        activity.setItemSubtitle(5, heartLayout.getAnalysisName());
        activity.setItemSubtitle(6, heartLayout.getAnalysisNamePer());

        activity.setItemValue(5, String.valueOf(heartLayout.getAnalysisHeartSize()));
        // The float percentage is truncated by the int cast before the percent sign is added, so
        // 37.8 shows as "37%".
        activity.setItemValue(6, (int) heartLayout.getAnalysisHeartPercent() + "%");
        activity.notifyAdapter();
    }

    public void showCalories( RunCalories calories) {
        calorieLayout.updateCalories(calories,sportItem);

        // A null calorie series removes the wrapper's dividers. Nothing here turns them back on
        // when later data is not null.
        if (calories == null) {
            chartWrapper.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        } 
    }

    public void showHeartStatus( int status) {
        heartLayout.showNoDataState(status);
    }


    public void onTrackDataChanged(@Nullable RunState runState,
                                   @Nullable List<GPSDetail> gpsDetails) {

    }


    /**
     * Becomes true on the first showHeartAnalysis call and never goes back to false.
     */
    public boolean isAnalysisLoaded() {
        return analysisLoaded;
    }


    public View getRootView() {
        return rootView;
    }
}
