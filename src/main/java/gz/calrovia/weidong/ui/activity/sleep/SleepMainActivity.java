/*
 * Shows a user's sleep: a header with today's latest analysis (a per-minute state chart, the total
 * of deep plus light time, and deep, light and awake breakdowns with proportional bars) above a
 * list of past analyses grouped by day. Loading runs off the UI thread: reloadData and
 * loadLatestSleep post to the sleep manager's handler, query there, and hand results back with
 * runOnUiThread. History is paged. loadSleepResults reads the first batch and onLoadMore reads
 * further pages on a worker. Once local rows run out, onLoadMore asks the sleep manager for more,
 * and those arrive through OnGetSleepResultSucceed. appendResults and buildGroups merge every
 * batch into the shared dayGroups list the adapter displays, while the activity observes the sleep
 * manager from onCreate until onDestroy.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.data.XLabel;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.Logger;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sleep.database.module.SleepResultModule;
import gz.calrovia.weidong.logic.sleep.manager.SleepRefreshListener;
import gz.calrovia.weidong.logic.sleep.manager.SleepResultListener;
import gz.calrovia.weidong.ui.activity.international.BaseInternationModuleActivity;
import gz.calrovia.weidong.ui.activity.international.InternationalListAdapter;
import gz.calrovia.weidong.ui.activity.international.InternationalListAdapter.TreeNode;
import gz.calrovia.weidong.ui.activity.sleep.adapter.SleepTitleFormatter;
import gz.calrovia.weidong.ui.comparator.DateDescComparator;
import gz.calrovia.weidong.ui.comparator.SleepResultComparator;
import gz.calrovia.weidong.ui.view.chart.SleepViewToday;
import gz.calrovia.weidong.ui.view.chart.marker.SleepSegment;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DayRangeUtils;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the list's data source and as listener for sleep refreshes, sleep result callbacks and
 * its own clicks on the update-time popup entry and the statistics bar.
 */
public class SleepMainActivity extends BaseInternationModuleActivity<SleepAnalysisResult> implements OnClickListener,
    SleepRefreshListener, SleepResultListener {
  /**
   * Id of the logged-in user, read once here; loadSleepResults counts rows with a fresh
   * getLoginUserId call but pages with this value.
   */
  private long userId;

  /**
   * First batch read by loadSleepResults and then grouped by buildGroups; each reload replaces it
   * rather than adding to it.
   */
  private List<SleepAnalysisResult> sleepResults;
  private LinearLayout chartLayout;

  /**
   * Number of analysis rows in the database for the user; compared with loadedCount, it decides
   * whether onLoadMore reads locally or asks the sleep manager.
   */
  private int totalCount;
  private LinearLayout deepProcessLayout, lightProcessLayout, progressLayout, intentLayout;
  private TextView deepHourText, deepHourUnitText, deepMinuteText, lightHourText, lightHourUnitText, lightMinuteText,
      awakeHourText, awakeHourUnitText, awakeMinuteText;
  /**
   * Parsed and raw analysis time of the first row of the first batch.
   */
  private long latestAnalysisTime;
  private String latestAnalysisTimeText;
  private int sleepState;
  private SleepTitleFormatter<SleepAnalysisResult> adapter;
  private TextView hourText, minuteText, hourUnitText, minuteUnitText, deepMinuteUnitText, lightMinuteUnitText,
      awakeMinuteUnitText;
  private Context context;
  private Intent intent;
  private PopupWindow popupWindow;
  private SleepViewToday sleepChart;
  private View headerView;
  private String todayDate;
  /**
   * Today's analysis, written on the sleep handler thread and read on the UI thread by
   * drawSleepChart, updateProgressBars and the update-time click; null means there is no analysis
   * for today.
   */
  private SleepAnalysisResult latestResult;
  /**
   * Day groups shown by the adapter; SleepTitleFormatter gets this same list instance, so edits
   * here appear after notifyDataSetChanged.
   */
  private LinkedList<TreeNode<SleepAnalysisResult>> dayGroups = new LinkedList<TreeNode<SleepAnalysisResult>>();
  private TextView grayBgText;
  private ImageView noDataChartImage;
  private String tag = getClass().getSimpleName();
  private ArrayList<String> sleepStateList = new ArrayList<>();
  /**
   * Request code passed when SleepUpdateTimeActivity is started for a result.
   */
  private int updateTimeRequestCode = 1;
  private ArrayList sleepDurations = new ArrayList();
  private boolean needRefresh = true;
  /**
   * Rows per page; the first read takes every row when fewer than two pages exist, otherwise one
   * page.
   */
  private final int pageSize = 100;
  /**
   * Rows already read from the database, used as the skip offset for the next page;
   * loadSleepResults resets it to 0.
   */
  private int loadedCount = 0;
  private View chartExplainView;
  /**
   * Set in onDestroy; both result callbacks return at once when it is true, so a closed screen is
   * not updated.
   */
  boolean destroyed = false;
  private boolean firstLoad = true;

  @Override
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    this.userId = CalroviaApplication.getLoginUserId();
    Logger.debug("tag", "userId:" + this.userId);
    // Today's date string, the key loadLatestSleep uses to look up today's analysis.
    this.todayDate = DateUtils2.format(DateUtils2.getDateFormat(), new Date());
    this.context = this;

    listView.setPullLoadEnable(true);
    // The list is set up before the loads, because the posted work later touches header views and
    // the adapter, which exist only after getHeaderView and getAdapter have run.
    setupListView();
    reloadData();
    loadLatestSleep();
    // Undone by removeSleepObserver in onDestroy.
    LogicServices.getInstance().getSleepManager().addSleepObserver(this);
  }

  // Activity中的一些初始化设置
  @Override
  protected void initHeader() {
    setHeader_Title(getString(R.string.sleep_title));
    setHeader_LeftImage(R.drawable.btn_back);
    setHeader_LeftClickListener(backClickListener);

    layout_more.setVisibility(View.VISIBLE);
    layout_more.setOnClickListener(moreClickListener);
  }

  /**
   * Binds the header widgets and sizes the chart area; getHeaderView calls it once right after
   * inflating, so every field bound here is null until then.
   */
  public void initChartViews() {
    this.chartLayout = ((LinearLayout) headerView.findViewById(R.id.chart_relative_layout));
    this.chartExplainView = headerView.findViewById(R.id.chart_explain);
    this.deepHourText = ((TextView) this.headerView.findViewById(R.id.sleep_deep_tv_hour));
    this.deepHourUnitText = ((TextView) this.headerView.findViewById(R.id.sleep_deep_hour2));
    this.deepMinuteText = ((TextView) this.headerView.findViewById(R.id.sleep_deep_tv_minute));
    this.deepMinuteUnitText = ((TextView) this.headerView.findViewById(R.id.sleep_deep_minute2));

    this.lightHourText = ((TextView) this.headerView.findViewById(R.id.sleep_light_tv_hour));
    this.lightHourUnitText = ((TextView) this.headerView.findViewById(R.id.sleep_light_hour2));
    this.lightMinuteText = ((TextView) this.headerView.findViewById(R.id.sleep_light_tv_minute));
    this.lightMinuteUnitText = ((TextView) this.headerView.findViewById(R.id.sleep_light_minute2));

    this.awakeHourText = ((TextView) this.headerView.findViewById(R.id.sober_tv_hour));
    this.awakeHourUnitText = ((TextView) this.headerView.findViewById(R.id.sober_hour2));
    this.awakeMinuteText = ((TextView) this.headerView.findViewById(R.id.sober_tv_minute));
    this.awakeMinuteUnitText = ((TextView) this.headerView.findViewById(R.id.sober_minute2));

    this.deepProcessLayout = ((LinearLayout) this.headerView.findViewById(R.id.layout_process_deep));
    this.lightProcessLayout = ((LinearLayout) this.headerView.findViewById(R.id.layout_process_light));
    this.progressLayout = ((LinearLayout) this.headerView.findViewById(R.id.layout_progress_deep));

    this.sleepChart = ((SleepViewToday) this.headerView.findViewById(R.id.layout_chart));
    this.intentLayout = ((LinearLayout) this.headerView.findViewById(R.id.layout_intent));

    this.hourText = ((TextView) this.headerView.findViewById(R.id.tv_hour));
    this.hourUnitText = ((TextView) this.headerView.findViewById(R.id.tv_hour_unit));
    this.minuteText = ((TextView) this.headerView.findViewById(R.id.tv_mine));
    this.minuteUnitText = ((TextView) this.headerView.findViewById(R.id.tv_minu_unit));

    this.grayBgText = (TextView) this.headerView.findViewById(R.id.iv_gray_bg);
    this.grayBgText.setVisibility(View.GONE);

    this.noDataChartImage = ((ImageView) this.headerView.findViewById(R.id.no_sleep_data_chart));
    // Chart height is 40% of the screen height minus 50dp; a 1920px screen at density 3 gives 768
    // - 150 = 618px, applied to both the empty-state image and the chart container.
    this.chartHeight = ((int) ((float) DisplayUtils.getScreenHeight(this) * 0.4) - DisplayUtils.dip2px(this, 50.0F));

    ViewGroup.LayoutParams localLayoutParams1 = this.noDataChartImage.getLayoutParams();
    localLayoutParams1.height = this.chartHeight;
    this.noDataChartImage.setLayoutParams(localLayoutParams1);

    this.chartHeight = ((int) ((float) DisplayUtils.getScreenHeight(this) * 0.4) - DisplayUtils.dip2px(this, 50.0F));
    ViewGroup.LayoutParams localLayoutParams2 = this.chartLayout.getLayoutParams();
    localLayoutParams2.height = this.chartHeight;
    this.chartLayout.setLayoutParams(localLayoutParams2);

    // The statistics bar is handled by onClick, which opens SleepHistoryActivity.
    this.layout_statistics.setVisibility(View.VISIBLE);
    this.layout_statistics.setOnClickListener(this);
  }

  /**
   * Resets paging and reads the first batch on the calling thread, then switches pull-to-load and
   * the statistics bar on the UI thread; dayGroups is cleared here, so callers must run
   * buildGroups afterwards to refill it.
   */
  private void loadSleepResults() {
    dayGroups.clear();
    loadedCount = 0;

    this.totalCount = LogicServices.getInstance().getSleepManager()
        .countSleepAnalysisByUserId(CalroviaApplication.getLoginUserId());
    Logger.debug(this.tag, "maxcount:" + this.totalCount);
    // Example: 150 rows are all read at once because 150 < 200; with 350 rows only 100 are read
    // and onLoadMore fetches the rest.
    int rows = totalCount < pageSize * 2 ? totalCount : pageSize;
    sleepResults = LogicServices.getInstance().getSleepManager().getSleepResultbyUserId(userId, loadedCount, rows);
    loadedCount = loadedCount + rows;

    // View changes go through runOnUiThread because reloadData calls this method on the sleep
    // handler thread.
    runOnUiThread(new Runnable() {
      public void run() {
        // 判断当前是否有睡眠结果
        if (sleepResults == null || sleepResults.isEmpty()) {
          listView.setPullLoadEnable(false);
          layout_statistics.setVisibility(View.GONE);
        } else {
          listView.setPullLoadEnable(true);
          layout_statistics.setVisibility(View.VISIBLE);
          chartLayout.setBackgroundColor(getResources().getColor(R.color.sleep_title_color));
          setHeaderBackground(R.color.sleep_title_color);
        }
      }
    });
    // The first row of the batch supplies the latest analysis time.
    if (sleepResults != null && !sleepResults.isEmpty()) {
      latestAnalysisTime = DateUtils2.parseMillis(sleepResults.get(0).getAnalysisTime());
      latestAnalysisTimeText = sleepResults.get(0).getAnalysisTime();
      Log.i(tag, "睡眠分析.size: " + sleepResults.size());
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Looks up today's analysis on the sleep handler thread, then draws the chart and fills the
   * totals and breakdowns on the UI thread.
   */
  public void loadLatestSleep() {
    LogicServices.getInstance().getSleepManager().getSleepHandler().post(new Runnable() {
      @Override
      public void run() {
        // A null result leads to the else branch below, which hides the intent layout, the
        // header's more button and both bars.
        latestResult = LogicServices.getInstance().getSleepManager().findSleepAnalysisByUserId(userId, todayDate);
        if (latestResult != null) {
          sleepState = LogicServices.getInstance().getSleepManager()
              .getSleepStateFromDbByTime(String.valueOf(userId), DateUtils2.parseMillis(latestResult.getAnalysisTime()));
        }
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            drawSleepChart();
            if (latestResult != null) {// 睡眠曲线图位置、时间调整
              ((ViewGroup.MarginLayoutParams) hourText.getLayoutParams()).topMargin = DensityUtils.dip2px(SleepMainActivity.this,
                  1);
              hourText.invalidate();
              ((ViewGroup.MarginLayoutParams) minuteText.getLayoutParams()).topMargin = DensityUtils.dip2px(SleepMainActivity.this, 1);
              minuteText.invalidate();
              int deepSleep = latestResult.getDeepSleep();
              int lightSleep = latestResult.getShallowSleep() == null ? 0 : latestResult.getShallowSleep();
              int awakening = latestResult.getAwakening();
              Log.i(tag, "deepsleep: " + deepSleep);
              Log.i(tag, "shallowsleep: " + lightSleep);
              Log.i(tag, "awakening: " + awakening);
              sleepDurations.clear();
              sleepDurations.add(deepSleep);
              sleepDurations.add(lightSleep);
              sleepDurations.add(awakening);
              // The headline total counts deep and light sleep only, leaving awake time out; for
              // example 95 + 310 = 405 minutes shows as 6 hours and 45 minutes.
              int durant = deepSleep + lightSleep;
              int hour = durant / 60;
              int mine = durant % 60;
              hourText = (TextView) headerView.findViewById(R.id.tv_hour);
              hourUnitText = (TextView) headerView.findViewById(R.id.tv_hour_unit);

              minuteText = (TextView) headerView.findViewById(R.id.tv_mine);
              minuteUnitText = (TextView) headerView.findViewById(R.id.tv_minu_unit);
              // Four cases decide what shows: all zero writes 0 and 0, zero hours hides the hour
              // pair, and ScreenUtils.setUnitText receives the count with both singular and plural
              // unit strings.
              if (hour == 0 && mine == 0) {
                hourText.setText("0");
                hourUnitText.setText(getString(R.string.common_hour));
                minuteText.setText("0");
                minuteUnitText.setText(getString(R.string.common_minute));
              } else if (hour == 0 && mine > 0) {
                hourText.setVisibility(View.GONE);
                hourUnitText.setVisibility(View.GONE);
                minuteText.setText(String.valueOf(mine));
                ScreenUtils.setUnitText(minuteUnitText, mine, getString(R.string.common_minute), getString(R.string.common_minutes));
              } else if (hour > 0 && mine == 0) {
                hourText.setText(String.valueOf(hour));
                if (hour == 1) {
                  hourUnitText.setText(getString(R.string.common_hour));
                } else {
                  hourUnitText.setText(getString(R.string.common_hours));
                }
                minuteText.setText("0");
                minuteUnitText.setText(getString(R.string.common_minute));
              } else if (hour > 0 && mine > 0) {
                hourText.setText(String.valueOf(hour));
                minuteText.setText(String.valueOf(mine));
                ScreenUtils.setUnitText(hourUnitText, hour, getString(R.string.common_hour), getString(R.string.common_hours));
                ScreenUtils.setUnitText(minuteUnitText, mine, getString(R.string.common_minute), getString(R.string.common_minutes));
              }
              // Fills the three breakdowns and resizes the bars from the same latestResult.
              updateProgressBars();
            } else {
              intentLayout.setVisibility(View.GONE);
              // 如果无睡眠分析结果，把标题右上角的按钮隐藏
              layout_more.setVisibility(View.GONE);
              if (deepProcessLayout.getVisibility() != View.GONE) {
                deepProcessLayout.setVisibility(View.GONE);
              }
              if (lightProcessLayout.getVisibility() != View.GONE) {
                lightProcessLayout.setVisibility(View.GONE);
              }
            }
          }
        });

      }
    });
  }

  /**
   * Sizes the deep and light bars in proportion to deep plus light time and writes deep, light and
   * awake time as hours and minutes; does nothing when latestResult is null.
   */
  public void updateProgressBars() {
    if (latestResult != null) {
      int deepsleep = latestResult.getDeepSleep();
      int lightsleep = latestResult.getShallowSleep() == null ? 0 : latestResult.getShallowSleep();
      int awadening = latestResult.getAwakening();
      // Posted to progressLayout so it runs after layout, when getMeasuredWidth returns the real
      // bar width rather than 0.
      progressLayout.post(new Runnable() {
        @Override
        public void run() {
          // 获取ProgressBar的总长度
          int layoutwidth = progressLayout.getMeasuredWidth();
          Log.i(tag, "layoutwidth总宽度: " + layoutwidth);
          // 该ProgressBar上深睡眠的新长度
          int deeptotal = deepsleep + lightsleep;
          float deepproportion = 0;
          float lightproportion = 0;
          // The non-zero checks also keep 0/0 from happening when both values are zero; both
          // widths then stay 0 and both bars are hidden.
          if (deepsleep != 0) {
            deepproportion = (float) deepsleep / (float) deeptotal;
          }
          if (lightsleep != 0) {
            lightproportion = (float) lightsleep / (float) deeptotal;
          }
          // Example: width 600 with deep 90 and light 270 gives proportions 0.25 and 0.75, so
          // widths of 150px and 450px.
          int newdeepwidth = (int) (layoutwidth * deepproportion);
          Log.i(tag, "newdeepwidth总宽度: " + newdeepwidth);
          if (newdeepwidth == 0) {
            if (deepProcessLayout.getVisibility() != View.GONE) {
              deepProcessLayout.setVisibility(View.GONE);
            }
          } else {
            if (deepProcessLayout.getVisibility() != View.VISIBLE) {
              deepProcessLayout.setVisibility(View.VISIBLE);
            }
            deepProcessLayout.getLayoutParams().width = newdeepwidth;
            deepProcessLayout.invalidate();
          }

          // New LinearLayout params replace the ones just edited, fixing the computed width and
          // the measured height; margins or weight from the layout file are not carried over.
          LinearLayout.LayoutParams newlp = new LinearLayout.LayoutParams(newdeepwidth, deepProcessLayout.getMeasuredHeight());
          deepProcessLayout.setLayoutParams(newlp);
          int newshallowwidth = (int) (layoutwidth * lightproportion);
          Log.i(tag, "newshallowwidth总宽度: " + newshallowwidth);
          if (newshallowwidth == 0) {
            if (lightProcessLayout.getVisibility() != View.GONE) {
              lightProcessLayout.setVisibility(View.GONE);
            }
          } else {
            lightProcessLayout.getLayoutParams().width = newshallowwidth;
            if (lightProcessLayout.getVisibility() != View.VISIBLE) {
              lightProcessLayout.setVisibility(View.VISIBLE);
            }
            lightProcessLayout.invalidate();
          }

          LinearLayout.LayoutParams newshallowlp = new LinearLayout.LayoutParams(newshallowwidth,
              lightProcessLayout.getMeasuredHeight());
          lightProcessLayout.setLayoutParams(newshallowlp);
        }
      });
      // 深睡眠时间分配hour和minute
      int deephour = deepsleep / 60;
      int deepminute = deepsleep % 60;
      // 浅睡眠时间分配hour和minute
      int lighthour = lightsleep / 60;
      int lightminute = lightsleep % 60;
      // awadeninghour==醒来时间小时数，awadeningminute==醒来时间分钟数
      int awadeninghour = awadening / 60;
      int awadeningminute = awadening % 60;

      // 深睡眠时间
      if (deephour == 0 && deepminute == 0) {
        deepHourText.setVisibility(View.VISIBLE);
        deepHourUnitText.setVisibility(View.VISIBLE);
        deepHourText.setText("0");
        deepMinuteText.setText(" 0");
      } else if (deephour == 0 && deepminute > 0) {
        deepHourText.setVisibility(View.GONE);
        deepHourUnitText.setVisibility(View.GONE);
        deepMinuteText.setText(String.valueOf(deepminute));
        ScreenUtils.setUnitText(deepMinuteUnitText, deepminute, getString(R.string.common_minute), getString(R.string.common_minutes));
      } else if (deephour > 0 && deepminute == 0) {
        deepHourText.setVisibility(View.VISIBLE);
        deepHourText.setText(String.valueOf(deephour));
        ScreenUtils.setUnitText(deepHourUnitText, deephour, getString(R.string.common_hour), getString(R.string.common_hours));

        deepMinuteText.setText("0");
      } else if (deephour > 0 && deepminute > 0) {
        deepHourText.setVisibility(View.VISIBLE);
        ScreenUtils.setUnitText(deepHourUnitText, deephour, getString(R.string.common_hour), getString(R.string.common_hours));
        ScreenUtils.setUnitText(deepMinuteUnitText, deepminute, getString(R.string.common_minute), getString(R.string.common_minutes));
        deepHourText.setText(String.valueOf(deephour));
        deepMinuteText.setText(String.valueOf(deepminute));
      }
      // 浅睡眠时间
      if (lighthour == 0 && lightminute == 0) {
        lightHourText.setVisibility(View.VISIBLE);
        lightHourUnitText.setVisibility(View.VISIBLE);
        lightHourText.setText("0");
        lightMinuteText.setText(" 0");
      } else if (lighthour == 0 && lightminute > 0) {
        lightHourText.setVisibility(View.GONE);
        lightHourUnitText.setVisibility(View.GONE);
        lightMinuteText.setText(String.valueOf(lightminute));
        ScreenUtils.setUnitText(lightMinuteUnitText, lightminute, getString(R.string.common_minute), getString(R.string.common_minutes));

      } else if (lighthour > 0 && lightminute == 0) {
        lightHourText.setVisibility(View.VISIBLE);
        ScreenUtils.setUnitText(lightHourUnitText, lighthour, getString(R.string.common_hour), getString(R.string.common_hours));
        lightHourText.setText(String.valueOf(lighthour));
        lightMinuteText.setText("0");
      } else if (lighthour > 0 && lightminute > 0) {
        lightHourText.setVisibility(View.VISIBLE);
        ScreenUtils.setUnitText(lightMinuteUnitText, lightminute, getString(R.string.common_minute), getString(R.string.common_minutes));
        ScreenUtils.setUnitText(lightHourUnitText, lighthour, getString(R.string.common_hour), getString(R.string.common_hours));

        lightHourText.setText(String.valueOf(lighthour));
        lightMinuteText.setText(String.valueOf(lightminute));
      }
      // 醒来时间
      if (awadeninghour == 0 && awadeningminute == 0) {
        awakeHourText.setVisibility(View.VISIBLE);
        awakeHourUnitText.setVisibility(View.VISIBLE);
        awakeHourText.setText("0");
        awakeMinuteText.setText(" 0");
      } else if (awadeninghour == 0 && awadeningminute > 0) {
        awakeHourText.setVisibility(View.GONE);
        awakeHourUnitText.setVisibility(View.GONE);
        awakeMinuteText.setText(String.valueOf(awadeningminute));
        ScreenUtils.setUnitText(awakeMinuteUnitText, awadeningminute, getString(R.string.common_minute), getString(R.string.common_minutes));
      } else if (awadeninghour > 0 && awadeningminute == 0) {
        awakeHourText.setVisibility(View.VISIBLE);
        ScreenUtils.setUnitText(awakeHourUnitText, awadeninghour, getString(R.string.common_hour), getString(R.string.common_hours));
        awakeHourText.setText(String.valueOf(awadeninghour));
        awakeMinuteText.setText("0");

      } else if (awadeninghour > 0 && awadeningminute > 0) {
        awakeHourText.setVisibility(View.VISIBLE);
        ScreenUtils.setUnitText(awakeMinuteUnitText, awadeningminute, getString(R.string.common_minute), getString(R.string.common_minutes));
        ScreenUtils.setUnitText(awakeHourUnitText, awadeninghour, getString(R.string.common_hour), getString(R.string.common_hours));

        awakeHourText.setText(String.valueOf(awadeninghour));
        awakeMinuteText.setText(String.valueOf(awadeningminute));
      }
    }
  }

  public void setImageMargin(View paramView) {
    // -2 is WRAP_CONTENT for width and height; the view gets a 30dp right margin and its previous
    // params are replaced.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams.setMargins(0, 0, dpToPx(this, 30.0F), 0);
    paramView.setLayoutParams(localLayoutParams);
  }

  public int dpToPx(Context context, float dp) {
    float density = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
    // 0.5 = 28.
    return (int) (dp * density + 0.5F);
  }

  OnClickListener backClickListener = new OnClickListener() {
    @Override
    public void onClick(View paramAnonymousView) {
      SleepMainActivity.this.finish();
    }
  };
  /**
   * Pixel height that initChartViews gives to the chart container and the empty-state image.
   */
  int chartHeight;
  /**
   * Attached to the header's more button in initHeader; opens the update-time popup anchored on
   * it.
   */
  OnClickListener moreClickListener = new OnClickListener() {
    @Override
    public void onClick(View paramAnonymousView) {
      SleepMainActivity.this.showUpdateTimePopup(paramAnonymousView);
    }
  };

  @Override
  public boolean onRecordClick(SleepAnalysisResult module) {
    // Logs a click event, then opens SleepDetailActivity with the tapped analysis; the analysis
    // time goes under both SleepDetailActivity.analysisTimeKey and the literal key analysisTime,
    // and returning true reports the click as handled.
    LogicServices.getInstance().getEventManager()
        .addCommonOtaEvent(mContext, true, true, "sleep_history_click", null, null, null, null);

    Intent intent = new Intent(context, SleepDetailActivity.class);
    intent.putExtra("deepsleep", module.getDeepSleep());
    intent.putExtra("shallowsleep", module.getShallowSleep());
    intent.putExtra("awakeningsleep", module.getAwakening());
    intent.putExtra("detail", module.getSleepStateDetail());
    intent.putExtra("sleeptime", module.getSleepTime());
    intent.putExtra("awakeingtime", module.getAwakeningTime());
    intent.putExtra(SleepDetailActivity.analysisTimeKey, module.getAnalysisTime());
    intent.putExtra("analysisTime", module.getAnalysisTime());
    intent.putExtra("sleepId", module.getId());
    context.startActivity(intent);
    return true;
  }

  @Override
  public int[] getGradientColors() { // do nothing
    return new int[0];
  }

  @Override
  protected InternationalListAdapter<SleepAnalysisResult> getAdapter() {
    // Created once over dayGroups; buildGroups depends on it being non-null when it calls
    // notifyDataSetChanged.
    if (adapter == null) {
      adapter = new SleepTitleFormatter<SleepAnalysisResult>(mContext, dayGroups);
    }
    return adapter;
  }

  @Override
  public View getHeaderView() {
    // Inflated once and cached, and initChartViews binds every header field at that moment.
    if (headerView == null) {
      headerView = LayoutInflater.from(this).inflate(R.layout.sleep_main_listview_headview, null);
      initChartViews();
    }
    return headerView;
  }

  @Override
  public View getHeaderBackgroundView() {
    // The chart container doubles as the header background view, so loadSleepResults colours it
    // together with the header.
    return chartLayout;
  }

  @Override
  public View getInterceptView() {
    return sleepChart;
  }

  /** 弹出修改睡眠时间的popupWindow */
  private void showUpdateTimePopup(View view) {
    // The popup is measured before it is shown so its size is known; it sits flush with the right
    // screen edge, one popup height below the anchor's top. Example: screen 1080, popup 300 by
    // 120, anchor top 60 gives x 780 and y 180.
    View popupview = LayoutInflater.from(context).inflate(R.layout.sleep_main_pop_updatetime, null);
    popupview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    LinearLayout outRl = (LinearLayout) popupview.findViewById(R.id.layout_pop);
    TextView tv = (TextView) popupview.findViewById(R.id.tv_updatetime);
    tv.setOnClickListener(this);
    // Created focusable so it takes input; ColorDrawable(0) gives it a fully transparent
    // background.
    popupWindow = new PopupWindow(popupview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    int[] location = new int[2];
    int mesureHeight = popupview.getMeasuredHeight();
    view.getLocationOnScreen(location);
    int distanceLeft = DisplayUtils.getScreenWidth(this) - popupview.getMeasuredWidth();
    popupWindow.showAtLocation(view, 0, distanceLeft, location[1] + mesureHeight);
  }

  @Override
  public void onLoadMore() {
    // While local rows remain, the next page is read on a worker. After that, the sleep manager is
    // asked for more history with this activity as listener, and the no-data text shows when that
    // call returns false.
    if (loadedCount >= totalCount) {
      if (!LogicServices.getInstance().getSleepManager().getSleepHistroyResult(this)) {
        setRefreshTime(getString(R.string.listview_no_data), true);
      }
    } else {
      ApplicationHolder.postToWorker(new Runnable() {

        @Override
        public void run() {
          int rows = pageSize;
          int skip = loadedCount;
          // The last page absorbs a short tail: with 350 rows and 200 loaded, 350 - 300 = 50 <
          // 100, so rows becomes 150 and no 50-row page follows.
          if ((totalCount - (loadedCount + pageSize)) < pageSize) {
            rows = totalCount - skip;
          }
          final List<SleepAnalysisResult> page = LogicServices.getInstance().getSleepManager().getSleepResultbyUserId(userId, loadedCount, rows);
          loadedCount = loadedCount + rows;
          runOnUiThread(new Runnable() {
            public void run() {
              // appendResults and buildGroups edit dayGroups and notify the adapter, so they run
              // on the UI thread.
              appendResults(page);
              setRefreshTime("", true);
            }
          });
        }
      });
    }

  }

  @Override
  public void OnGetSleepResultSucceed(SleepResultModule sleepResult) {
    // The list is read before the destroyed check, so the callback must deliver a non-null list.
    List<SleepAnalysisResult> list = sleepResult.getSleepAnalysisList();
    Log.i(tag, "OnGetSleepResultSucceed: " + list.size());
    if (destroyed) {
      return;
    }
    if (list.size() == 0) {
      setRefreshTime(getString(R.string.listview_no_data), true);
    } else {
      // The refresh text shows how many records were synced before they are merged into the
      // groups.
      String sync = "" + list.size();
      String sync_count = String.format(getString(R.string.sleep_sync_count), sync);
      setRefreshTime(sync_count, true);
      appendResults(list);
    }
  }

  /**
   * Merges a batch into dayGroups: a result falling inside one of the last seven groups joins that
   * group unless its analysis time is already there, and is removed from results; buildGroups
   * turns whatever is left into new day groups.
   */
  public void appendResults(List<SleepAnalysisResult> results) {
    if (results.size() > 0) {
      // The loop runs over a copy because matched items are removed from the caller's list, which
      // would otherwise break the iteration; callers get their list back changed.
      List<SleepAnalysisResult> copys = new ArrayList<>();
      copys.addAll(results);
      for (SleepAnalysisResult result : copys) {
        int index = 0;
        // Only the last seven groups are searched; with 10 groups that is indexes 3 to 9.
        if (dayGroups.size() >= 7) {
          index = dayGroups.size() - 7;
        }
        for (int i = index; i < dayGroups.size(); i++) {
          TreeNode<SleepAnalysisResult> group = dayGroups.get(i);
          Date analysisDate = DateUtils2.parse(DateUtils2.getDateTimeFormat(), result.getAnalysisTime());
          if (DateUtils2.isBetween(group.startTime, group.endTime, analysisDate)) {
            boolean isNew = true;
            for (SleepAnalysisResult node : group.dataList) {
              if (result.getAnalysisTime().equals(node.getAnalysisTime())) {
                isNew = false;
                break;
              }
            }
            if (isNew) {
              group.dataList.add(result);
            }
            results.remove(result);
          }
        }
      }
    }
    buildGroups(results);
  }

  // 按天分组，并计算每组的平均睡眠时长
  public void buildGroups(List<SleepAnalysisResult> items) {
    int sum;
    // A new group starts at index i and collects every later item from the same calendar day, then
    // i skips past the matches; this lands on the next day only when same-day items are
    // contiguous, as in a time-ordered list.
    for (int i = 0; i < items.size(); i = i + sum + 1) {
      sum = 0;
      SleepAnalysisResult item = items.get(i);
      Date startTime = DayRangeUtils.parseStartOfDay(item.getAnalysisTime());
      Date endTime = DayRangeUtils.parseEndOfDay(item.getAnalysisTime());
      TreeNode<SleepAnalysisResult> group = new TreeNode<SleepAnalysisResult>();
      group.dataList = new LinkedList<SleepAnalysisResult>();
      group.dataList.add(item);
      group.setTimeRange(startTime, endTime, null);
      // total sums deep plus light minutes over the day, with a null shallow value counted as 0.
      int total = item.getDeepSleep();
      total += item.getShallowSleep() == null ? 0 : item.getShallowSleep();
      for (int j = i + 1; j < items.size(); j++) {
        SleepAnalysisResult node = items.get(j);
        Date analysisDate = DateUtils2.parse(DateUtils2.getDateTimeFormat(), node.getAnalysisTime());
        if (DateUtils2.isBetween(startTime, endTime, analysisDate)) {
          sum += 1;
          total += node.getDeepSleep();
          total += node.getShallowSleep() == null ? 0 : node.getShallowSleep();

          boolean isNew = true;
          for (SleepAnalysisResult item_node : group.dataList) {
            if (node.getAnalysisTime().equals(item_node.getAnalysisTime())) {
              isNew = false;
              break;
            }
          }
          if (isNew) {
            group.dataList.add(node);
          }
        }
      }
      // Average per record in the group: records of 320 and 300 minutes give 620 / 2 = 310, passed
      // on as 310 * 60 = 18600.
      int minute = total / group.dataList.size();
      String left_time = getString(R.string.sleep_unit_avg_hrs) + " " + DateUtils.formatHoursMinutes(minute * 60, true);
      group.rightString = left_time;
      dayGroups.add(group);
    }
    // Groups are ordered newest first, then the records inside each group by
    // SleepResultComparator; the inner sorts iterate over a copy of the group list.
    Collections.sort(dayGroups, new DateDescComparator());
    LinkedList<TreeNode<SleepAnalysisResult>> nodeList = new LinkedList<TreeNode<SleepAnalysisResult>>(dayGroups);
    for (TreeNode<SleepAnalysisResult> node : nodeList) {
      Collections.sort(node.dataList, new SleepResultComparator());
    }
    // Needs getAdapter to have run and must be called on the UI thread.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void OnGetSleepResultFail(int paramInt, String paramString) {
    if (destroyed) {
      return;
    }
    // The failure message goes into the refresh text unless the screen has already been destroyed.
    setRefreshTime(paramString, false);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_updatetime:
        // The popup closes only when there is a latest result to edit; otherwise the tap does
        // nothing.
        if (latestResult != null) {
          intent = new Intent(context, SleepUpdateTimeActivity.class);
          intent.putExtra("sleeptime", latestResult.getSleepTime());
          Log.i(tag, "sleeptime: " + latestResult.getSleepTime());
          intent.putExtra("awakeningtime", latestResult.getAwakeningTime());
          Log.i(tag, "awakeningtime: " + latestResult.getAwakeningTime());
          intent.putExtra(SleepDetailActivity.analysisTimeKey, latestResult.getAnalysisTime());
          startActivityForResult(intent, updateTimeRequestCode);
          popupWindow.dismiss();
        }
        break;
      case R.id.layout_statistics:
        LogicServices.getInstance().getEventManager()
            .addCommonOtaEvent(mContext, true, true, "sleep_count_click", null, null, null, null);
        // Logs a click event before opening SleepHistoryActivity.
        intent = new Intent(context, SleepHistoryActivity.class);
        startActivity(intent);
        break;
    }

  }

  public static int minutesBetween(String t1, String t2) {
    // Returns the minutes from t1 to t2, both in DateUtils2's date-time format; integer division
    // truncates toward zero, and an earlier t2 gives a negative value. Example: 23:10 to 06:55 the
    // next day gives 465.
    int minutes = 0;

    SimpleDateFormat format = DateUtils2.getDateTimeFormat();
    Calendar calendar = Calendar.getInstance();
    Date currect = DateUtils2.parse(format, t1);
    Date analysis = DateUtils2.parse(format, t2);
    calendar.setTime(currect);
    long start = calendar.getTimeInMillis();
    calendar.setTime(analysis);
    long end = calendar.getTimeInMillis();
    minutes = (int) ((end - start) / 1000 / 60);
    return minutes;
  }

  /**
   * Turns latestResult's state detail into a per-minute state array, x-axis labels and merged
   * segments for the chart; with no result or no detail it hides the chart explanation and does
   * not call the chart.
   */
  private void drawSleepChart() {
    if ((latestResult == null) || (latestResult.getSleepStateDetail() == null)) {
      sleepStateList = SleepDataAnalyzer.parseSleepStateDetail("");
      this.chartExplainView.setVisibility(View.GONE);
      return;
    }
    this.chartExplainView.setVisibility(View.VISIBLE);
    sleepStateList = SleepDataAnalyzer.parseSleepStateDetail(this.latestResult.getSleepStateDetail());
    String sleepTime = this.latestResult.getSleepTime();
    String str2 = this.latestResult.getAwakeningTime();
    // Segment clock times are offsets in minutes from this sleep start time.
    Date date = DateUtils2.parse(DateUtils2.getDateTimeFormat(), this.latestResult.getSleepTime());
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.setTime(date);
    Date summaryStartTime = localCalendar.getTime();
    int minutes = minutesBetween(sleepTime, str2);
    Log.i(tag, "相差分钟数: " + minutes);

    sleepTime = DateUtils2.formatShortTime(sleepTime);
    Log.i(tag, "睡眠时间: " + sleepTime);
    str2 = DateUtils2.formatShortTime(str2);
    Log.i(tag, "醒来时间: " + str2);

    // Each entry is split on commas as state,minutes, and the minute counts add up to the x-axis
    // length; an empty parse falls back to 480 minutes, leaving every state 0 and no segments.
    int loopCount = 0;
    ArrayList<XLabel> labels = new ArrayList<>();
    if (sleepStateList.size() > 0) {
      for (int i = 0; i < sleepStateList.size(); i++) {
        String[] array = ((String) sleepStateList.get(i)).split(",");
        loopCount += Integer.parseInt(array[1]); // 睡眠时间的总分钟数
      }
    } else {
      loopCount = 8 * 60;
    }
    // One label per minute: the first carries the sleep time and the last the wake time, both
    // flagged true, while the rest carry the wake time flagged false.
    for (int k = 0; k < loopCount; k++) {
      if (k == 0) {
        labels.add(new XLabel(sleepTime, true));
      } else if (k == loopCount - 1) {
        labels.add(new XLabel(str2, true));
      } else {
        labels.add(new XLabel(str2, false));
      }
    }
    int[] arrayOfInt = new int[loopCount];
    int position = 0;
    int prevcompareposition = 0;
    String compareString = "";
    ArrayList<SleepSegment> sleepSegmentList = new ArrayList<SleepSegment>();

    for (int i = 0; i < sleepStateList.size(); i++) {
      Log.i(tag, "listvalue[ " + i + "]" + sleepStateList.get(i));
      String[] array = ((String) sleepStateList.get(i)).split(",");
      SleepSegment segment = null;
      // 第一次compareString为空，所以直接new一个SleepSegment对象；第二次时判断两个对象类型是否相同，若相同则更改前一个对象的结束时间值；若不同则直接new一个新的对象
      if (!TextUtils.isEmpty(compareString) && array[0].equalsIgnoreCase(compareString)) {
        segment = sleepSegmentList.get(sleepSegmentList.size() - 1); // 前一个对象
        segment.endMinute = (Integer.parseInt(array[1]) + prevcompareposition);

        Calendar c1 = Calendar.getInstance();
        c1.setTime(summaryStartTime);
        c1.add(Calendar.MINUTE, segment.endMinute);
        SimpleDateFormat sdf = DateUtils2.getFormat("HH:mm");
        segment.endTimeText = sdf.format(c1.getTime());

        prevcompareposition = segment.endMinute;
      } else {
        segment = new SleepSegment();
        segment.startMinute = prevcompareposition;
        segment.endMinute = (Integer.parseInt(array[1]) + prevcompareposition);

        Calendar c1 = Calendar.getInstance();
        c1.setTime(summaryStartTime);
        c1.add(Calendar.MINUTE, segment.startMinute);
        SimpleDateFormat sdf = DateUtils2.getFormat("HH:mm");
        segment.startTimeText = sdf.format(c1.getTime());

        c1.setTime(summaryStartTime);
        c1.add(Calendar.MINUTE, segment.endMinute);
        segment.endTimeText = DateUtils2.getFormat("HH:mm").format(c1.getTime());

        sleepSegmentList.add(segment);
        prevcompareposition = segment.endMinute;
      }
      compareString = array[0];
      int loop = Integer.parseInt(array[1]);
      // Writes the state into each minute of the entry, storing anything other than 3, 2 or 1 as
      // 1; position stays within loopCount because both sum the same minute counts.
      for (int l = 0; l < loop; l++) {
        if (array[0].equals("3")) {
          arrayOfInt[(position + l)] = 3;
        } else if (((String) array[0]).equals("2")) {
          arrayOfInt[(position + l)] = 2;
        } else if (((String) array[0]).equals("1")) {
          arrayOfInt[(position + l)] = 1;
        } else {
          arrayOfInt[(position + l)] = 1;
        }
      }
      position += loop;
    }
    sleepChart.showSleepData(labels, arrayOfInt, sleepSegmentList);
  }

  @Override
  public void onRefresh() {
    // The latest analysis loads asynchronously, but the history reload runs on the calling thread;
    // loadSleepResults clears dayGroups first, so buildGroups rebuilds it from the fresh batch.
    needRefresh = true;
    loadLatestSleep(); // 当前显示的睡眠指标
    loadSleepResults(); // 显示的睡眠历史指标结果
    buildGroups(sleepResults); // 最新数据集合
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the result callbacks from touching the UI; the next call pairs with addSleepObserver
    // in onCreate.
    destroyed = true;
    LogicServices.getInstance().getSleepManager().removeSleepObserver(this);
  }

  public void reloadData() {
    // Reads the first batch on the sleep handler, then groups it on the UI thread; grouping reads
    // the sleepResults set by the database step, so the two steps must run in this order.
    LogicServices.getInstance().getSleepManager().getSleepHandler().post(new Runnable() {
      @Override
      public void run() {
        loadSleepResults();
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            buildGroups(sleepResults); // 最新数据集合
          }
        });
      }
    });
  }
}
