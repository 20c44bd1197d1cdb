/*
 * Shows the detail of one recorded sleep. The intent supplies the analysis time, the raw segment
 * string, the sleep and wake times, and the deep, shallow and awakening minutes. onCreate inflates
 * the layout and reads the extras, and bindViews fills the total-duration labels and sizes the
 * chart. loadSleepSegments turns the segment string into per-record chart values and merged
 * segments, and updateSleepViews shows the stored self-rating and the per-phase hour and minute
 * labels. Tapping the feel row opens a state picker whose result replaces the prompt with an icon,
 * and the header share button passes the content view and analysis time to ShareManager.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.data.XLabel;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.BuildFlags;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sleep.util.SleepTitleFormatter;
import gz.calrovia.weidong.ui.view.ObservableScrollView;
import gz.calrovia.weidong.ui.view.chart.SleepViewToday;
import gz.calrovia.weidong.ui.view.chart.marker.SleepSegment;
import gz.calrovia.weidong.utils.ScreenUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click listener for the feel row and the update-time popup entry; the header
 * buttons use the two listener fields instead.
 */
public class SleepDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the incoming analysis time is forwarded to
     * SleepUpdateTimeActivity.
     */
    public static String analysisTimeKey = "analysistime";
    private TextView sleepTimeTab;
    private TextView sleepStateTab;
    private TextView healthyTips;
    private LinearLayout emotionLayout;
    private ImageView emotionImage;
    private String analysisTimeText;
    /**
     * Epoch milliseconds parsed in initHeader; used for the title, the database lookup of the
     * stored rating, the state picker and sharing.
     */
    private long analysisTime;
    /**
     * Rating loaded from the database; 0 means none is stored, which is the only case in which
     * tapping the feel row opens the picker.
     */
    private int sleepState;
    private RelativeLayout analysisLayout;
    private RelativeLayout feelLayout;
    //添加点击分享的事件，记录分享的内容
    private View contentView;

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.sleep_title_color);
        // The extra is parsed into epoch milliseconds, which drive the title here and later the
        // rating lookup and sharing.
        analysisTimeText = getIntent().getStringExtra("analysisTime");
        analysisTime = DateUtils2.parseDateTimeMillis(analysisTimeText);
        setHeader_Title(SleepTitleFormatter.formatTitle(new Date(analysisTime), this));
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_LeftClickListener(this.backClickListener);
        setHeader_RightImage(R.mipmap.img_share);
        setHeader_RightClickListener(this.shareClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, since every findViewById there reads from it.
        setCenterView(R.layout.activity_sleep_detail);
        // The segment string and the two time strings feed loadSleepSegments; the time strings are
        // also forwarded when the update-time screen is opened.
        sleepDetail = getIntent().getStringExtra("detail");
        sleepTime = getIntent().getStringExtra("sleeptime");
        awakeningTime = getIntent().getStringExtra("awakeingtime");
        sleepId = getIntent().getStringExtra("sleepId");
        bindViews();

        // Order matters: bindViews reads the per-phase minute extras that updateSleepViews
        // formats, and it binds the chart that loadSleepSegments fills.
        loadSleepSegments(sleepDetail, sleepTime, awakeningTime);
        updateSleepViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void updateSleepViews() {
        // Looks up the rating for the logged-in user at analysisTime. A nonzero value hides the
        // prompt layout and shows the icon. Values 1 to 3 pick one of three drawables, and any
        // other nonzero value leaves the image view with whatever drawable it already has.
        sleepState = LogicServices.getInstance().getSleepManager().getSleepStateFromDbByTime(String.valueOf(CalroviaApplication.getLoginUserId()), analysisTime);
        if (sleepState != 0) {
            emotionLayout.setVisibility(View.GONE);
            emotionImage.setVisibility(View.VISIBLE);
            switch (sleepState) {
                case 1: {
                    //状态很好
                    emotionImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_befullofgo));
                    break;
                }
                case 2: {
                    //状态一般
                    emotionImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_generalstate));
                    break;
                }
                case 3: {
                    //状态不好
                    emotionImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_sleepy));
                    break;
                }
            }
        } else {
            emotionLayout.setVisibility(View.VISIBLE);
            emotionImage.setVisibility(View.GONE);
        }

        /** 深睡眠 */
        if (deepSleepMinutes == 0) {
            // With zero deep minutes, both numbers show 0 and both unit labels are made visible,
            // so the row reads as zero hours and zero minutes rather than collapsing.
            deepHourLabel.setVisibility(View.VISIBLE);
            deepMinuteLabel.setVisibility(View.VISIBLE);
            deepSleepHour.setVisibility(View.VISIBLE);
            deepSleepMinute.setVisibility(View.VISIBLE);
            deepSleepHour.setText(String.valueOf(0));
            deepSleepMinute.setText(String.valueOf(0));
            ScreenUtils.setUnitText(deepHourLabel, 0, getString(R.string.common_hour), getString(R.string.common_hours));
            ScreenUtils.setUnitText(deepMinuteLabel, 0, getString(R.string.common_minute), getString(R.string.common_minutes));
        } else {
            // For an hour or more, hours and the remainder are shown separately: 125 minutes gives
            // 2 and 5, and 120 gives 2 and an explicit 0 minutes.
            if (deepSleepMinutes / 60 > 0) {
                deepSleepHour.setVisibility(View.VISIBLE);
                deepSleepHour.setText(String.valueOf(deepSleepMinutes / 60));
                //设置小时单位
                ScreenUtils.setUnitText(deepHourLabel, deepSleepMinutes / 60, getString(R.string.common_hour), getString(R.string.common_hours));
                if ((deepSleepMinutes % 60) == 0) {
                    deepMinuteLabel.setVisibility(View.VISIBLE);
                    deepSleepMinute.setVisibility(View.VISIBLE);
                    deepSleepMinute.setText(String.valueOf(0));
                } else {
                    deepSleepMinute.setVisibility(View.VISIBLE);
                    deepSleepMinute.setText(String.valueOf(deepSleepMinutes % 60));
                }
                //设置分钟单位
                ScreenUtils.setUnitText(deepMinuteLabel, (deepSleepMinutes % 60), getString(R.string.common_minute), getString(R.string.common_minutes));
            } else {
                // Under an hour, the hour number and its label are removed from the layout, so 45
                // minutes shows only 45 with the minute unit.
                deepHourLabel.setVisibility(View.GONE);
                deepSleepHour.setVisibility(View.GONE);
                deepSleepMinute.setVisibility(View.VISIBLE);
                deepSleepMinute.setText(String.valueOf(deepSleepMinutes % 60));
                //设置分钟单位
                ScreenUtils.setUnitText(deepMinuteLabel, deepSleepMinutes, getString(R.string.common_minute), getString(R.string.common_minutes));
            }
        }
        /** 浅睡眠 */
        if (shallowSleepMinutes == 0) {
            // Same zero case for shallow sleep: both parts are forced visible and set to 0.
            shallowHourLabel.setVisibility(View.VISIBLE);
            shallowMinuteLabel.setVisibility(View.VISIBLE);
            shallowSleepHour.setVisibility(View.VISIBLE);
            shallowSleepMinute.setVisibility(View.VISIBLE);
            shallowSleepHour.setText(String.valueOf(0));
            shallowSleepMinute.setText(String.valueOf(0));
            ScreenUtils.setUnitText(shallowHourLabel, 0, getString(R.string.common_hour), getString(R.string.common_hours));
            ScreenUtils.setUnitText(shallowMinuteLabel, 0, getString(R.string.common_minute), getString(R.string.common_minutes));
        } else {
            // Hours and remainder are split as for deep sleep, so 200 minutes gives 3 and 20; on
            // an exact hour count, the minute number is set to 0 without updating its unit label.
            if (shallowSleepMinutes / 60 > 0) {
                shallowSleepHour.setVisibility(View.VISIBLE);
                shallowSleepHour.setText(String.valueOf(shallowSleepMinutes / 60));

                ScreenUtils.setUnitText(shallowHourLabel, shallowSleepMinutes / 60, getString(R.string.common_hour), getString(R.string.common_hours));

                if ((shallowSleepMinutes % 60) == 0) {
                    shallowMinuteLabel.setVisibility(View.VISIBLE);
                    shallowSleepMinute.setVisibility(View.VISIBLE);
                    shallowSleepMinute.setText(String.valueOf(0));
                } else {
                    shallowSleepMinute.setVisibility(View.VISIBLE);
                    shallowSleepMinute.setText(String.valueOf(shallowSleepMinutes % 60));
                    ScreenUtils.setUnitText(shallowMinuteLabel, shallowSleepMinutes % 60, getString(R.string.common_minute), getString(R.string.common_minutes));
                }
            } else {
                // Below sixty minutes only the minute part stays, so 50 minutes shows 50.
                shallowHourLabel.setVisibility(View.GONE);
                shallowSleepHour.setVisibility(View.GONE);
                shallowSleepMinute.setVisibility(View.VISIBLE);
                shallowSleepMinute.setText(String.valueOf(shallowSleepMinutes % 60));
                ScreenUtils.setUnitText(shallowMinuteLabel, shallowSleepMinutes % 60, getString(R.string.common_minute), getString(R.string.common_minutes));
            }
        }

        /** 觉醒睡眠 */
        if (awakeningSleepMinutes == 0) {
            // Zero awakening minutes show as 0 hours and 0 minutes, matching the other two phases.
            awakeningHourLabel.setVisibility(View.VISIBLE);
            awakeningMinuteLabel.setVisibility(View.VISIBLE);
            awakeningHour.setVisibility(View.VISIBLE);
            awakeningMinute.setVisibility(View.VISIBLE);
            awakeningHour.setText(String.valueOf(0));
            awakeningMinute.setText(String.valueOf(0));
            ScreenUtils.setUnitText(awakeningHourLabel, 0, getString(R.string.common_hour), getString(R.string.common_hours));
            ScreenUtils.setUnitText(awakeningMinuteLabel, 0, getString(R.string.common_minute), getString(R.string.common_minutes));
        } else {
            // An hour or more of awakening is split into hours and the remainder, so 75 minutes
            // gives 1 and 15.
            if (awakeningSleepMinutes / 60 > 0) {
                awakeningHour.setVisibility(View.VISIBLE);
                awakeningHour.setText(String.valueOf(awakeningSleepMinutes / 60));
                ScreenUtils.setUnitText(awakeningHourLabel, awakeningSleepMinutes / 60, getString(R.string.common_hour), getString(R.string.common_hours));
                if ((awakeningSleepMinutes % 60) == 0) {
                    awakeningMinuteLabel.setVisibility(View.VISIBLE);
                    awakeningMinute.setVisibility(View.VISIBLE);
                    awakeningMinute.setText(String.valueOf(0));
                } else {
                    awakeningMinute.setVisibility(View.VISIBLE);
                    awakeningMinute.setText(String.valueOf(awakeningSleepMinutes % 60));
                    ScreenUtils.setUnitText(awakeningMinuteLabel, awakeningSleepMinutes % 60, getString(R.string.common_minute), getString(R.string.common_minutes));
                }
            } else {
                // Unlike the deep and shallow branches, this one also makes the minute label and
                // number visible before setting them, so 12 minutes shows 12.
                awakeningHourLabel.setVisibility(View.GONE);
                awakeningHour.setVisibility(View.GONE);
                awakeningMinuteLabel.setVisibility(View.VISIBLE);
                awakeningMinute.setVisibility(View.VISIBLE);
                awakeningMinute.setText(String.valueOf(awakeningSleepMinutes % 60));
                ScreenUtils.setUnitText(awakeningMinuteLabel, awakeningSleepMinutes % 60, getString(R.string.common_minute), getString(R.string.common_minutes));

            }
        }
    }


    /**
     * Besides finding views, this reads the three per-phase minute extras (0 when absent), sets
     * the chart container height and fills the total-duration header. It must run before
     * loadSleepSegments and updateSleepViews use those fields.
     */
    public void bindViews() {
        //主体内容布局容器
        contentView = findViewById(R.id.content_layout);

        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        chartLayout = findViewById(R.id.chart_relative_layout);
        deepSleepHour = (TextView) findViewById(R.id.deep_sleep_tv_hour);
        deepSleepMinute = (TextView) findViewById(R.id.deep_sleep_tv_minute);
        shallowSleepHour = (TextView) findViewById(R.id.shallow_sleep_tv_hour);
        shallowSleepMinute = (TextView) findViewById(R.id.shallow_sleep_tv_minute);
        awakeningHour = (TextView) findViewById(R.id.awakening_sleep_tv_hour);
        awakeningMinute = (TextView) findViewById(R.id.awakening_sleep_tv_minute);
        deepHourLabel = (TextView) findViewById(R.id.hour1);
        shallowHourLabel = (TextView) findViewById(R.id.hour2);
        awakeningHourLabel = (TextView) findViewById(R.id.hour3);
        deepMinuteLabel = (TextView) findViewById(R.id.minute1);
        shallowMinuteLabel = (TextView) findViewById(R.id.minute2);
        awakeningMinuteLabel = (TextView) findViewById(R.id.minute3);
        hourTip = (TextView) findViewById(R.id.tv_hour_tip);
        minuteTip = (TextView) findViewById(R.id.tv_min_tip);
        sleepChart = (SleepViewToday) findViewById(R.id.layout_chart);
        hourText = (TextView) findViewById(R.id.tv_hour);
        minuteText = (TextView) findViewById(R.id.tv_mine);
        analysisLayout = (RelativeLayout) findViewById(R.id.sleep_analysis_rl);
        emotionLayout = (LinearLayout) findViewById(R.id.layout_emotion);
        feelLayout = (RelativeLayout) findViewById(R.id.feel_ll);
        sleepTimeTab = (TextView) findViewById(R.id.iv_sleep_time_tab);
        sleepStateTab = (TextView) findViewById(R.id.iv_sleep_state_tab);
        healthyTips = (TextView) findViewById(R.id.healthy_tips);
        emotionImage = (ImageView) findViewById(R.id.iv_emotion);


        // Only the feel row is wired to this activity's onClick here; the update-time entry is
        // wired when its popup is inflated.
        feelLayout.setOnClickListener(this);

        deepSleepMinutes = getIntent().getIntExtra("deepsleep", 0);
        shallowSleepMinutes = getIntent().getIntExtra("shallowsleep", 0);
        awakeningSleepMinutes = getIntent().getIntExtra("awakeningsleep", 0);
        // Chart height is 40 percent of the screen height minus 50 dp converted to pixels; on a
        // 1920-pixel screen at 3 pixels per dp, that is 768 - 150 = 618.
        chartHeight = (int) ((float) DisplayUtils.getScreenHeight(this) * 0.4) - DisplayUtils.dp2px(SleepDetailActivity.this, 50.0F);
        ViewGroup.LayoutParams params = chartLayout.getLayoutParams();
        params.height = chartHeight;
        chartLayout.setLayoutParams(params);

        // The total counts only deep and shallow minutes and leaves out awakening minutes, so 125
        // deep and 200 shallow give 325, shown as 5 and 25.
        totalSleepMinutes = deepSleepMinutes + shallowSleepMinutes;
        sleepStateTab.setVisibility(View.GONE);
        // A total of zero shows dashes in both number fields instead of zeros.
        if (totalSleepMinutes == 0) {
            hourText.setVisibility(View.VISIBLE);
            hourTip.setVisibility(View.VISIBLE);
            hourText.setText("--");
            minuteText.setText("--");
        } else {
            // Under an hour, the hour number and unit are hidden, so 40 minutes shows only 40;
            // setUnitText receives the count together with the singular and plural unit strings.
            if (totalSleepMinutes / 60 == 0) {
                hourTip.setVisibility(View.GONE);
                hourText.setVisibility(View.GONE);
                minuteText.setText(String.valueOf(totalSleepMinutes % 60));
                ScreenUtils.setUnitText(minuteTip, totalSleepMinutes % 60, getString(R.string.common_minute), getString(R.string.common_minutes));
            } else {
                hourTip.setVisibility(View.VISIBLE);
                hourText.setVisibility(View.VISIBLE);
                hourText.setText(String.valueOf(totalSleepMinutes / 60));
                minuteText.setText(String.valueOf(totalSleepMinutes % 60));
                ScreenUtils.setUnitText(minuteTip, totalSleepMinutes % 60, getString(R.string.common_minute), getString(R.string.common_minutes));
                ScreenUtils.setUnitText(hourTip, totalSleepMinutes / 60, getString(R.string.common_hour), getString(R.string.common_hours));
            }
        }

    }

    /**
     * Created in showUpdateTimePopup and dismissed when its update-time entry is tapped; that
     * entry exists only inside the popup, so the field is set by then.
     */
    private PopupWindow updateTimePopup;
    /**
     * Header back button: closes the screen without setting a result.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * Header share button: records a share-click event through the event report manager before
     * building the share.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //添加埋点
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "sleepview_share_click", null, null, null, null);
            shareSleepReport();
        }
    };

    /**
     * Inflates the update-time menu, routes its single entry to onClick, and shows it as a
     * focusable drop-down below the tapped view; the transparent background is set before showing.
     */
    private void showUpdateTimePopup(View v) {
        View popup = LayoutInflater.from(this).inflate(R.layout.sleep_main_pop_updatetime, null);
        popup.findViewById(R.id.tv_updatetime).setOnClickListener(this);
        updateTimePopup = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        updateTimePopup.setBackgroundDrawable(new ColorDrawable(0));
        updateTimePopup.showAsDropDown(v);
    }

    /**
     * BuildFlags.ENABLED selects between two ShareManager entry points; both receive this
     * activity, the content layout and analysisTime.
     */
    private void shareSleepReport() {
        if (BuildFlags.ENABLED)
            ShareManager.resolveINationalShareView(SleepDetailActivity.this,0,contentView, analysisTime, 0, 0, (BaseActivity) mContext);
         else
        ShareManager.showShareDialog(SleepDetailActivity.this, contentView, analysisTime,this);
    }

    @Override
    public void onClick(View v) {
        // layout_left finishes, layout_right opens the update-time popup anchored to the tapped
        // view, tv_updatetime starts SleepUpdateTimeActivity, and feel_ll opens the state picker.
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_right:
                showUpdateTimePopup(v);
                break;
            case R.id.tv_updatetime: {
                // Forwards the current sleep and wake strings plus the incoming extra read under
                // analysisTimeKey. onActivityResult reacts only to request code 2, so nothing
                // there runs when this screen returns.
                Intent intent = new Intent(this, SleepUpdateTimeActivity.class);
                intent.putExtra("sleeptime", sleepTime);
                Log.i(TAG, "sleeptime: " + sleepTime);
                intent.putExtra("awakeningtime", awakeningTime);
                Log.i(TAG, "awakeningtime: " + awakeningTime);
                intent.putExtra(analysisTimeKey, getIntent().getStringExtra(analysisTimeKey));
                startActivityForResult(intent, updateTimeRequestCode);
                updateTimePopup.dismiss();
                break;
            }
            case R.id.feel_ll:
                // The picker opens only while no rating is stored, and after a pick
                // onActivityResult also disables the row; request code 2 is the one
                // onActivityResult checks.
                if (sleepState == 0) {
                    Intent intent1 = new Intent(mContext, SleepSelectStateActivity.class);
                    intent1.putExtra("sleepId", sleepId);
                    intent1.putExtra("analysisTime", analysisTime);
                    startActivityForResult(intent1, 2);
                }
                break;
        }
    }

    /**
     * Returns whole minutes from sleepTime to awakeningTime, truncated toward zero: 23:10 to 06:45
     * the next day is 27,300,000 ms, giving 455. If the sleep time fails to parse, the result is
     * 0.
     */
    public int calculateSleepMinutes(String sleepTime, String awakeningTime) {
        Calendar cal = Calendar.getInstance();
        Date sleep = null;
        Date awake = null;
        try {
            // Both strings are parsed with the DateUtils2 date-time format; a parse failure is
            // printed and leaves that Date null.
            sleep = DateUtils2.getDateTimeFormat().parse(sleepTime);
            awake = DateUtils2.getDateTimeFormat().parse(awakeningTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int awakeMin = 0;
        if (sleep != null) {
            cal.setTime(sleep);
            long timesleep = cal.getTimeInMillis();
            cal.setTime(awake);
            long timeawake = cal.getTimeInMillis();
            awakeMin = (int) ((timeawake - timesleep) / 60000);
        }

        return awakeMin;
    }


    /**
     * Raw segment string from the detail extra, set in onCreate.
     */
    String sleepDetail;

    //解析睡眠分段数据，生成图表的时间标签、每分钟状态和分段信息
    private void loadSleepSegments(String sleepDetail, String sleepTime, String awakeningTime) {
        // Replaces the segment list with the parsed detail; each entry is a comma-separated pair
        // whose first field is a state and whose second is a record count.
        sleepSegments.clear();
        sleepSegments = SleepDataAnalyzer.parseSleepStateDetail(sleepDetail);
        // Segment start and end clock times are offsets in minutes from this parsed sleep time, so
        // each record counts as one minute.
        Date baseDay = DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), sleepTime);
        Calendar baseTime = Calendar.getInstance();
        baseTime.setTime(baseDay);
        Date baseDate = baseTime.getTime();

        // This minute difference is only logged; the chart length comes from the summed record
        // counts below.
        int sleepMinute = calculateSleepMinutes(sleepTime, awakeningTime);
        Log.i(TAG, "相差分钟数: " + sleepMinute);
        String startTime = DateUtils2.formatTime(sleepTime);
        Log.i(TAG, "睡眠时间: " + startTime);
        String endTime = DateUtils2.formatTime(awakeningTime);
        Log.i(TAG, "醒来时间: " + endTime);

        ArrayList<XLabel> chartLabels = new ArrayList<XLabel>();

        // The record total is the sum of every entry's count field, so entries 1,30 then 1,20 then
        // 2,10 give 60; it sizes both the label list and the state array.
        int totalRecord = 0;
        for (int i = 0; i < sleepSegments.size(); i++) {
            String[] itemArray = sleepSegments.get(i).split(",");
            totalRecord += Integer.parseInt(itemArray[1]);
        }
        //这个是用来构造小昵图和图标下面时间段标签的生成
        for (int i = 0; i < totalRecord; i++) {
            // One label per record: the first carries the start clock time and the last the end
            // time, both flagged true; every label between them carries the end time flagged
            // false.
            if (i == 0) {
                chartLabels.add(new XLabel(startTime, true));
            } else if (i == (totalRecord - 1)) {
                chartLabels.add(new XLabel(endTime, true));
            } else {
                chartLabels.add(new XLabel(endTime, false));
            }
        }

        // recordsArray holds one state per record. markIndex tracks the segment boundary in
        // records, exPosition tracks the fill position, and exType remembers the previous entry's
        // state so that consecutive equal states merge.
        int[] recordsArray = new int[totalRecord];
        int markIndex = 0;
        int exPosition = 0;
        String exType = "";

        //用list来构造他们的小昵图和图标下面时间段标签的生成
        ArrayList<SleepSegment> listDatas = new ArrayList<SleepSegment>();
        //时间段数，每一个不同的值代表一个新的时间段
        for (int i = 0; i < sleepSegments.size(); i++) {
            Log.i(TAG, "listvalue[ " + i + "]" + sleepSegments.get(i));
            String listvalue = sleepSegments.get(i);
            String[] itemArray = listvalue.split(",");
            // A new segment starts on the first entry, because exType begins empty, or when the
            // state differs from the previous entry, compared ignoring case.
            if (TextUtils.isEmpty(exType) || !itemArray[0].equalsIgnoreCase(exType)) {
                // Tracing 1,30 then 1,20 then 2,10: the first entry makes a segment from 0 to 30,
                // the second extends it to 50, and the third starts a new one from 50 to 60. With
                // sleep at 23:10, that last segment runs from 00:00 to 00:10.
                SleepSegment curSegment = new SleepSegment();
                curSegment.sleepState = Integer.parseInt(itemArray[0]);
                curSegment.start = markIndex;

                int recordCount = Integer.parseInt(itemArray[1]);
                markIndex += recordCount;
                curSegment.end = markIndex;
                Calendar startC = Calendar.getInstance();
                startC.setTime(baseDate);
                startC.add(Calendar.MINUTE, curSegment.start);
                //获取当前分钟对应的时间
                curSegment.startTime = DateUtils2.getDateFormat("HH:mm").format(startC.getTime());
                Calendar endC = Calendar.getInstance();
                endC.setTime(baseDate);
                endC.add(Calendar.MINUTE, curSegment.end);
                curSegment.endTime = DateUtils2.getDateFormat("HH:mm").format(endC.getTime());
                listDatas.add(curSegment);
            } else {
                // On an equal consecutive state, the last segment is extended by this entry's
                // count and markIndex jumps to its new end.
                SleepSegment curSegment = listDatas.get(listDatas.size() - 1);
                curSegment.end = Integer.parseInt(itemArray[1]) + markIndex;

                Calendar endC = Calendar.getInstance();
                endC.setTime(baseDate);
                endC.add(Calendar.MINUTE, curSegment.end);
                curSegment.endTime = DateUtils2.getDateFormat("HH:mm").format(endC.getTime());
                markIndex = curSegment.end;
            }
            //保存最后一组数据，这些数据是当前的
            exType = itemArray[0];

            // Copies the state into the array once per record: 3, 2 and 1 map to themselves, and
            // any other state is stored as 1.
            int recordCount = Integer.parseInt(itemArray[1]);
            for (int j = 0; j < recordCount; j++) {
                if (itemArray[0].equals("3")) {
                    recordsArray[exPosition + j] = 3;
                } else if (itemArray[0].equals("2")) {
                    recordsArray[exPosition + j] = 2;
                } else if (itemArray[0].equals("1")) {
                    recordsArray[exPosition + j] = 1;
                } else {
                    recordsArray[exPosition + j] = 1;
                }
            }
            //曲线的X轴 每记录一个数据 赋一下值
            exPosition += recordCount;
        }

        //添加时间段
        sleepChart.showSleepData(chartLabels, recordsArray, listDatas);
    }

    /**
     * Chart container height in pixels, computed in bindViews.
     */
    int chartHeight;
    private SleepViewToday sleepChart;
    private TextView deepSleepHour, deepSleepMinute;
    private TextView shallowSleepHour, shallowSleepMinute;
    private TextView awakeningHour, awakeningMinute;
    TextView hourText, minuteText;
    private TextView deepHourLabel, deepMinuteLabel;
    private TextView shallowHourLabel, shallowMinuteLabel;
    private TextView awakeningHourLabel, awakeningMinuteLabel;
    private TextView hourTip, minuteTip;
    private View chartLayout;
    /**
     * Per-phase minutes from the intent, read in bindViews and formatted by updateSleepViews.
     */
    int deepSleepMinutes, shallowSleepMinutes, awakeningSleepMinutes;
    /**
     * Parsed segment entries; loadSleepSegments replaces this list with the parser's result.
     */
    ArrayList<String> sleepSegments = new ArrayList<String>();
    ArrayList segmentList = new ArrayList();
    int totalSleepMinutes;
    private ObservableScrollView scrollView;
    boolean initialLoad = true;
    private String sleepTime;
    String awakeningTime;
    /**
     * Request code for the update-time screen.
     */
    int updateTimeRequestCode = 1;
    private String sleepId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the state picker's result (request 2, result 1, non-null data) is handled, and the
        // chosen position picks the icon as in updateSleepViews. A missing extra defaults to 9,
        // which matches no case, so the layouts still switch but no new drawable is set.
        if (requestCode == 2 && resultCode == 1 && data != null) {
            int mCurrentPosition = data.getIntExtra("mCurrentPosition", 9);
            emotionLayout.setVisibility(View.GONE);
            emotionImage.setVisibility(View.VISIBLE);
            // Disabling the row stops the picker from reopening, since the sleepState field itself
            // is not updated here.
            feelLayout.setEnabled(false);
            switch (mCurrentPosition) {
                case 1: {
                    //状态很好
                    emotionImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_befullofgo));
                    break;
                }
                case 2: {
                    //状态一般
                    emotionImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_generalstate));
                    break;
                }
                case 3: {
                    //状态不好
                    emotionImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_sleepy));
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
