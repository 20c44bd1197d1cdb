/*
 * Shows one challenge and lets the user join it or give it up. onCreate resolves the rule and the
 * user's record from intent extras, the local database or asynchronous manager requests. Each
 * result callback stores what arrived and calls refreshUi, which picks between an enrolment view
 * (countdown to the enrolment deadline, participant count, join button) and a progress view
 * (status badge plus a distance bar or a per-day chart). Joining and dropping go through a
 * confirmation dialog, a loading indicator and the challenge manager, whose callbacks update the
 * record, the coin balance and the dataChanged flag that onBackPressed reports as result 666. Two
 * tasks posted to a shared handler clear the stored new-rule and finished-challenge markers and
 * recompute their preference flags.
 */
package gz.calrovia.weidong.ui.activity.challenge;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.util.Logger;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.CommonHandler;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeNotifyArticle;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeRecordCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeRuleCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeRuleRecordCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeCountCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeRecordUpdateCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.challenge.AnimatorWidthView;
import gz.calrovia.weidong.ui.view.chart.ChallengeChartView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 挑战详情
 */
public class ChallengeDetailActivity extends BaseActivity implements View.OnClickListener, ChallengeRecordCallback,
        ChallengeRuleCallback, ChallengeRuleRecordCallback, ChallengeCountCallback, ChallengeRecordUpdateCallback {
    private View countdownLayout, progressLayout, addCountLayout, progressKmLayout, progressDayLayout, addLayout, progressKmBg, progressKmTop, finishImage;
    private ImageView challengeImage;
    private TextView timeText, dayText, hourText, minuteText, statusText, descText, pointsText, ruleText, addCountText,
            addButton, sumText, startText, challengeImageText;
    private ChallengeChartView chart;
    private Context context;
    private ChallengeRule challengeRule;
    private ChallengeRecord challengeRecord;
    /**
     * Both ids stay 0 unless the intent supplies them, and onCreate treats 0 as absent;
     * refreshNotifyState later clears notifications for challengeRecordId even when it is still 0.
     */
    private long challengeRuleId = 0, challengeRecordId = 0;
    /**
     * Holds whichever of the join or give-up dialog was created last, so the shared img_close
     * handler in onClick dismisses the current one.
     */
    private Dialog addChallengeDialog;
    /**
     * Kept so that a second tap on the header button dismisses the open popup before a new one is
     * built, and so the give-up entry can close it.
     */
    PopupWindow heartInfoPopup;

    /**
     * Uses the rule's name once a rule is known; refreshUi calls this again after asynchronous
     * loads so the title follows the loaded rule.
     */
    @Override
    protected void initHeader() {
        if (challengeRule != null) {
            setHeader_Title(challengeRule.getName());
        } else {
            setHeader_Title(getString(R.string.challenge_title));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_challenge_detail);
        initViews();
        context = this;
        joinedRequested = false;
        // The extra keys here must match createIntent; note the record key starts with a capital C
        // while the rule key does not.
        challengeRecordId = this.getIntent().getLongExtra("challengeRecordId", 0);
        Serializable s = this.getIntent().getSerializableExtra("challengeRule");
        if (s != null)
            challengeRule = (ChallengeRule) s;
        s = this.getIntent().getSerializableExtra("ChallengeRecord");
        if (s != null)
            challengeRecord = (ChallengeRecord) s;
        // Without a serialized rule, the numeric challengeRuleId extra is looked up in the local
        // database; a miss leaves challengeRule null and falls through to the network load below.
        if (challengeRule == null) {
            challengeRuleId = this.getIntent().getLongExtra("challengeRuleId", 0);
            if (challengeRuleId != 0) {
                challengeRule = DataService.getInstance().getChallengeDAOManager().getChallengeRuleById(challengeRuleId);
            }
        }
        // Only one source is chosen: a record id wins and loads rule and record together;
        // otherwise a missing rule is fetched by rule id; otherwise only the record is filled from
        // the database.
        if (challengeRecordId != 0) {
            LoadingManager.getInstance().showLoading(this);
            LogicServices.getInstance().getChallengeManager().getChallengeByRecordId(challengeRecordId, this);
        } else {
            if (challengeRule == null) {
                LoadingManager.getInstance().showLoading(this);
                loadChallengeById();
            } else {
                if (challengeRecord == null) {
                    // The rule's own record id is used; if the database has no row,
                    // challengeRecord stays null and refreshUi shows the not-joined view.
                    challengeRecord = DataService.getInstance().getChallengeDAOManager().getChallengeRecordById(challengeRule.getChallengeRecordId());
                }
            }
        }
        // Runs even while a request is pending; with no rule yet, refreshUi hides the content
        // until a callback supplies one and calls it again.
        refreshUi();
        clearNewFlag();
    }

    /**
     * Uses the challengeRuleId field read in onCreate; the result comes back through this
     * activity's rule callbacks.
     */
    private void loadChallengeById() {
        Log.i("KOVA", "ChallengeDetailActivity getChallengeById mChallengeRuleId = " + challengeRuleId);
        LogicServices.getInstance().getChallengeManager().getChallengeById(this.challengeRuleId, this);
    }

    private void initViews() {
        progressKmBg = findViewById(R.id.challenge_progress_km_bg);
        progressKmTop = findViewById(R.id.challenge_progress_km_top);
        finishImage = findViewById(R.id.challeng_image_finish);
        challengeImageText = (TextView) findViewById(R.id.challenge_image_textview);
        startText = (TextView) findViewById(R.id.challeng_start_textview);
        challengeImage = (ImageView) findViewById(R.id.challeng_image);
        countdownLayout = findViewById(R.id.countdown_layout);
        descText = (TextView) findViewById(R.id.challenge_detail_desc);
        timeText = (TextView) findViewById(R.id.detail_time);
        dayText = (TextView) findViewById(R.id.day_textview);
        hourText = (TextView) findViewById(R.id.hour_textview);
        minuteText = (TextView) findViewById(R.id.minute_textview);
        pointsText = (TextView) findViewById(R.id.collectPoint_tv);
        statusText = (TextView) findViewById(R.id.challenge_status);
        progressLayout = findViewById(R.id.progress_layout);
        ruleText = (TextView) findViewById(R.id.challenge_rule_text);
        addLayout = findViewById(R.id.detail_add_layout);
        addCountText = (TextView) findViewById(R.id.add_count_textview);
        addButton = (TextView) findViewById(R.id.add_challenge_btn);
        addButton.setOnClickListener(this);
        addCountLayout = findViewById(R.id.add_count_layout);
        progressKmLayout = findViewById(R.id.progress_km_layout);
        progressDayLayout = findViewById(R.id.progress_day_layout);
        sumText = (TextView) findViewById(R.id.challeng_sum_textview);
        chart = (ChallengeChartView) findViewById(R.id.challenge_chart);

    }

    /**
     * Must be called after any change to challengeRule or challengeRecord. Without a rule the
     * whole center view is hidden and nothing else is touched; otherwise the shared text is filled
     * and the branch depends on whether a record exists.
     */
    private void refreshUi() {
        if (challengeRule == null) {
            getCenterView().setVisibility(View.GONE);
            return;
        }
        if (getCenterView().getVisibility() != View.VISIBLE) {
            getCenterView().setVisibility(View.VISIBLE);
        }
        initHeader();
        // 先隐藏参与人数
        addCountLayout.setVisibility(View.INVISIBLE);

        descText.setText(challengeRule.getDesc());
        pointsText.setText(String.format(getString(R.string.challenge_collected_points), challengeRule.getBonus()));
        ruleText.setText(challengeRule.getRule());
        String iconUrl = "";

        // No record means the user has not joined: the progress section and status badge are
        // hidden and the countdown and join area are shown.
        if (challengeRecord == null) {
            progressLayout.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            countdownLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.VISIBLE);
            iconUrl = challengeRule.getIconNotFinish();
            ImageLoadUtils.displayRoundedImageWithBorder(iconUrl,
                    challengeImage,
                    R.mipmap.img_challenge_default,
                    0,
                    DisplayUtils.dp2px(context, 10));
            // Type 1 rules have no date range or deadline countdown: the join button is enabled
            // directly and the participant count is requested here instead of by startCountdown.
            if (challengeRule.getType() == 1) {
                timeText.setText("");
                countdownLayout.setVisibility(View.GONE);
                addButton.setEnabled(true);
                LogicServices.getInstance().getChallengeManager()
                        .requestJoinedPeopleNumForChallengeWithChallengeId(challengeRule.getChallengeRuleId(), this);
            } else {
                // Other types show the rule's begin–end range and start the per-minute deadline
                // countdown, which also handles disabling the join button once enrolment closes.
                Date beginDate = new Date(challengeRule.getBeginDate());
                Date endDate = new Date(challengeRule.getEndDate());
                timeText.setText(String.format("%s-%s",
                        DateUtils2.format(getString(R.string.str_timeformat_string_simple_run),
                                beginDate),
                        DateUtils2.format(getString(R.string.str_timeformat_string_simple_run),
                                endDate)));
                startCountdown();
            }
        } else {
            // With a record the user has joined, so dates come from the record's actual start and
            // end rather than the rule's.
            countdownLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
            Date beginDate = new Date(challengeRecord.getActualStartDate());
            Date endDate = new Date(challengeRecord.getActualEndDate());
            timeText.setText(String.format("%s-%s",
                    DateUtils2.format(getString(R.string.str_timeformat_string_simple_run),
                            beginDate),
                    DateUtils2.format(getString(R.string.str_timeformat_string_simple_run),
                            endDate)));
            iconUrl = challengeRule.getIconNotFinish();
            statusText.setVisibility(View.VISIBLE);
            // Stays true for a running or a not-yet-started challenge and becomes false only once
            // the actual end time has passed, which decides whether the give-up menu button is
            // offered.
            boolean isDoing = true;
            // Success code 1 and failure code 2 pick their own icon and badge; any other value is
            // treated as unfinished and judged against the current time.
            if (challengeRecord.getSuccess() == 1) {
                iconUrl = challengeRule.getIconSuccess();
                statusText.setText(getString(R.string.challenge_success));
                statusText.setBackgroundResource(R.drawable.challenge_text_succeed_bg);
            } else if (challengeRecord.getSuccess() == 2) {
                iconUrl = challengeRule.getIconFailed();
                statusText.setText(getString(R.string.common_failed));
                statusText.setBackgroundResource(R.drawable.challenge_text_fail_bg);
            } else {
                iconUrl = challengeRule.getIconNotFinish();
                if (challengeRecord.getActualStartDate() > System.currentTimeMillis()) {
                    statusText.setText(getString(R.string.challenge_no_started));
                } else if (challengeRecord.getActualEndDate() < System.currentTimeMillis()) {
                    statusText.setText(getString(R.string.challenge_end));
                    isDoing = false;
                } else {
                    statusText.setText(getString(R.string.challenge_doing));
                }
                if (isDoing) { // 显示按钮
                    setHeader_RightImage(R.mipmap.btn_more);
                    setHeader_RightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showHeartInfoPopup(v);
                        }
                    });

                }
                statusText.setBackgroundResource(R.drawable.challenge_text_runing_bg);
            }
            // Target type 1 is drawn as a single progress bar toward a total; every other target
            // type is drawn as a per-day chart.
            if (challengeRule.getTargetType().longValue() == 1L) {
                showKmProgress();
            } else {
                showDayChart();
            }
            ImageLoadUtils.displayRoundedImageWithBorder(iconUrl,
                    challengeImage,
                    R.mipmap.img_challenge_default,
                    0,
                    DisplayUtils.dp2px(context, 8));
        }
        // Reported on every refresh that has a rule, including each refresh triggered by a
        // callback.
        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "challengeview_instruction_click", null, null, null, null);
    }

    /**
     * Created lazily by startCountdown and used only for the countdown task, which onDestroy
     * removes.
     */
    private Handler handler;

    /**
     * Recomputes the time left until the enrolment deadline and reschedules itself, so it acts as
     * a loop that stops only when the deadline passes or the activity is destroyed.
     */
    private void startCountdown() {
        if (handler == null)
            handler = new Handler();
        long endTime = challengeRule.getEnrollingDeadLine();
        long currTime = System.currentTimeMillis();
        long timer = endTime - currTime;
        // Deadline reached: the join button is disabled and greyed, the countdown is replaced by
        // the time-over label and the participant count is hidden; no further task is posted.
        if (timer <= 0) {
            addButton.setEnabled(false);
            addButton.setTextColor(Color.argb(255, 105, 105, 105));
            addButton.requestFocus();
            addButton.setText(getString(R.string.challenge_stop_sign_up));
            TextView timeOver = (TextView) findViewById(R.id.time_over);
            timeOver.setVisibility(View.VISIBLE);
            countdownLayout.setVisibility(View.GONE);
            dayText.setText(String.format("%02d", 0));
            hourText.setText(String.format("%02d", 0));
            minuteText.setText(String.format("%02d", 0));
            addCountLayout.setVisibility(View.INVISIBLE);
        } else {
            // The flag keeps the participant count from being requested again on every countdown
            // tick.
            if (!joinedRequested) {
                joinedRequested = true;
                LogicServices.getInstance().getChallengeManager()
                        .requestJoinedPeopleNumForChallengeWithChallengeId(challengeRule.getChallengeRuleId(), this);
            }

            // Splits the remaining milliseconds into days, hours, minutes and seconds; for
            // 90,061,000 ms this gives day 1, hour 1, min 1, s 1.
            long day = timer / (24 * 60 * 60 * 1000);
            long hour = (timer / (60 * 60 * 1000) - day * 24);
            long min = ((timer / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (timer / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            // The remainder s is never negative here, so the minute is rounded up: the example
            // above shows 01 01 02.
            if (s >= 0)
                min += 1;

            dayText.setText(String.format("%02d", day));
            hourText.setText(String.format("%02d", hour));
            minuteText.setText(String.format("%02d", min));
            // 到下一分钟时刷新
            if (s == 0)
                s = 1;
            // Waiting s seconds lands on the next whole-minute boundary of the remaining time,
            // e.g. s = 1 posts after 1000 ms; the zero case is raised to 1 so the loop never posts
            // with no delay.
            handler.postDelayed(countdownTask, s * 1000);
        }
    }

    /**
     * Field initializer, so the same Runnable instance is posted each time and can be removed by
     * reference in onDestroy.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            startCountdown();
        }
    };

    /**
     * Builds one bar per required consecutive day: labels are day-of-month numbers counted from
     * the actual start date, and heights come from the record's JSON list of daily values.
     */
    private void showDayChart() {
        progressKmLayout.setVisibility(View.GONE);
        progressDayLayout.setVisibility(View.VISIBLE);
        ArrayList<String> xValue = new ArrayList<>();

        Date startTime = new Date(challengeRecord.getActualStartDate());
        Date endTime = new Date(challengeRecord.getActualEndDate());
        DateUtils.daysBetween(startTime, endTime);
        // The array length is the rule's continuous-day count, so each entry starts at 0 and
        // missing days stay 0.
        float[] yValue = new float[challengeRule.getContinuiousDays()];
        for (int i = 0; i < yValue.length; i++) {
            yValue[i] = 0;
            Calendar calender = Calendar.getInstance();
            calender.setTime(startTime);
            // Adding days through Calendar handles month ends, e.g. a start on the 30th of a
            // 31-day month with 3 days labels "30", "31", "1".
            calender.add(Calendar.DAY_OF_YEAR, i);
            xValue.add(String.valueOf(calender.get(Calendar.DATE)));
        }
        try {
            // Only as many values as both arrays hold are copied, so extra JSON entries are
            // ignored; on a parse failure every bar stays 0.
            JSONArray values = new JSONArray(challengeRecord.getCurrentNumbers());
            int len = Math.min(yValue.length, values.length());
            for (int i = 0; i < len; i++) {
                yValue[i] = (float) values.getDouble(i);
                // Values above the target are capped so no bar exceeds the chart's maximum, which
                // is the target passed to updateChart.
                if (yValue[i] > challengeRule.getTargetNumber().floatValue()) {
                    yValue[i] = challengeRule.getTargetNumber().floatValue();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        chart.updateChart(0, challengeRule.getTargetNumber().intValue(), xValue, yValue);
    }

    /**
     * Shows total and zero labels, then either leaves the bar complete (success or target reached)
     * or animates the top bar and a value label to the fraction reached.
     */
    private void showKmProgress() {
        progressDayLayout.setVisibility(View.GONE);
        progressKmLayout.setVisibility(View.VISIBLE);
        sumText.setText(String.format("%d%s",
                challengeRule.getTargetNumber(),
                ChallengeRule.getIndicatorString(challengeRule.getIndicator())));
        startText.setText(String.format("0%s",
                ChallengeRule.getIndicatorString(challengeRule.getIndicator())));

        // In both finished cases only the value label is hidden; the top bar and finish image keep
        // their layout state.
        if (challengeRecord.getSuccess() == 1) {
            challengeImageText.setVisibility(View.GONE);
        } else if (challengeRecord.getCurrentNumberFloat() >= challengeRule.getTargetNumber().longValue()) {
            challengeImageText.setVisibility(View.GONE);
        } else {
            // The top bar is hidden until the deferred layout pass below sizes it, and the label
            // is shown only for a positive amount.
            progressKmTop.setVisibility(View.GONE);
            if (challengeRecord.getCurrentNumberFloat() <= 0) {
                challengeImageText.setVisibility(View.GONE);
            } else {
                challengeImageText.setVisibility(View.VISIBLE);
                challengeImageText.setText(String.format("%s%s", challengeRecord.getCurrentNumberFloatString(),
                        ChallengeRule.getIndicatorString(challengeRule.getIndicator())));
            }
            finishImage.setVisibility(View.GONE);
            // Nested posts defer the work until the background bar and the label have been laid
            // out, because getWidth returns 0 before that.
            progressKmBg.post(new Runnable() {
                @Override
                public void run() {
                    challengeImageText.post(new Runnable() {
                        @Override
                        public void run() {
                            progressKmTop.setVisibility(View.VISIBLE);
                            if (challengeRecord.getCurrentNumberFloat() <= 0) {
                                challengeImageText.setVisibility(View.GONE);
                                progressKmTop.setVisibility(View.GONE);
                            }
                            float bgWidth = progressKmBg.getWidth();
                            // Float divided by the target gives the fraction of the background
                            // width: 2.5 of a 5 target on a 600 px bar gives 300 px, capped at the
                            // full width.
                            float desWidth = challengeRecord.getCurrentNumberFloat() / challengeRule.getTargetNumber().longValue() * bgWidth;
                            if (desWidth > bgWidth)
                                desWidth = bgWidth;
                            final RelativeLayout.LayoutParams topLP = (RelativeLayout.LayoutParams) progressKmTop.getLayoutParams();
                            topLP.width = 0;

                            final float finalWidth = desWidth;
                            // The helper view animates the width property from its start to the
                            // final width over one second.
                            ObjectAnimator progressAnim = ObjectAnimator.ofInt(new AnimatorWidthView(progressKmTop, (int) finalWidth),
                                    "width", (int) finalWidth);
                            progressAnim.setDuration(1000);
                            progressAnim.start();
                            // After the one-second animation, the final width is written into the
                            // layout params so it persists through later layout passes.
                            progressKmTop.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    topLP.width = (int) finalWidth;
                                    progressKmTop.setLayoutParams(topLP);
                                }
                            }, 1000);
                            RelativeLayout.LayoutParams tvLP = (RelativeLayout.LayoutParams) challengeImageText.getLayoutParams();
                            // Centers the label on the bar's end: left margin 0, bar width 300 and
                            // label width 80 give a translation of 260.
                            int tvTx = topLP.leftMargin + (int) finalWidth - challengeImageText.getWidth() / 2;
                            ObjectAnimator tvAnim = ObjectAnimator.ofFloat(challengeImageText, "translationX",
                                    tvLP.leftMargin, tvTx);
                            tvAnim.setDuration(1000);
                            tvAnim.start();
                        }
                    });
                }
            });
        }
    }

    /**
     * Removing the pending countdown task stops the self-posting loop from touching views after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacks(countdownTask);
    }

    /**
     * Builds a new popup with a single give-up entry; its click goes through onClick's
     * layout_know_more case, which closes the popup and opens the give-up dialog.
     */
    private void showHeartInfoPopup(View view) {
        if (heartInfoPopup != null && heartInfoPopup.isShowing()) {
            heartInfoPopup.dismiss();
            heartInfoPopup = null;
        }
        View contentView = getLayoutInflater().inflate(R.layout.pop_heart_info, null);
        View btnView = contentView.findViewById(R.id.layout_know_more);
        TextView btnTextView = (TextView) contentView.findViewById(R.id.tv_know_more);
        btnView.setOnClickListener(this);
        btnTextView.setText(getString(R.string.challenge_walk_away));
        btnTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.heart_img_info_close_btn, 0, 0, 0);


        heartInfoPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A focusable popup with a background drawable can be dismissed by touches outside it; the
        // transparent color leaves the layout's own look unchanged.
        heartInfoPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //获取自身的长宽高  
        contentView.measure(0, 0);
        iv_more.measure(0, 0);
        Logger.debug(TAG, "view.getWidth(): " + view.getWidth() + " contentView: " + contentView.getMeasuredWidth() + " iv_more: " + iv_more.getWidth());
        // The popup is measured with unspecified constraints first, so its width is known before
        // it is shown.
        int popupWidth = heartInfoPopup.getContentView().getMeasuredWidth();
        // Shifts the popup left by its own width, then back by half the anchor plus 13 dp, so its
        // right edge sits near the anchor's center: 300 px wide, 100 px anchor and 39 px of
        // padding give -211.
        int xoff = -popupWidth + view.getWidth() / 2 + DensityUtils.dp2px(this, 13);
        Logger.debug(TAG, "xoff: " + xoff);
        int[] screenPos = new int[2];
        view.getLocationOnScreen(screenPos);
        Logger.debug(TAG, "screenPos[0]: " + screenPos[0] + " screenPos[1]: " + screenPos[1] + " screenWidth: " + DisplayUtils.getScreenWidth(this));
        heartInfoPopup.showAsDropDown(view, xoff, 0);
    }

    /**
     * Passes rule and record as serialized extras under the keys onCreate reads; a null record
     * opens the not-joined view.
     */
    public static Intent createIntent(ChallengeRule rule, ChallengeRecord challengeRecord, Context context) {
        Intent intent = new Intent(context, ChallengeDetailActivity.class);
        intent.putExtra("challengeRule", rule);
        intent.putExtra("ChallengeRecord", challengeRecord);
        return intent;
    }

    // 更新参与人数
    @Override
    public void onCount(int count) {
        // Displays one more than the reported count, so a reported 41 shows 42.
        addCountLayout.setVisibility(View.VISIBLE);
        addCountText.setText(String.valueOf(count + 1));
    }

    @Override
    public void onCountFailed(String error, int requestType) {
    }

    /**
     * One listener for the join button, the dialog close icon and the popup's give-up entry; the
     * close case assumes a dialog has already been created.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_challenge_btn:
                showJoinDialog();
                break;
            case R.id.img_close:
                addChallengeDialog.dismiss();
                break;
            case R.id.layout_know_more:
                // 打点上报
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "challengeview_gvieup_entrance", null, null, null, null);
                heartInfoPopup.dismiss();
                showGiveUpDialog();
                break;
        }
    }

    private void showGiveUpDialog() {
        // The back icon is cleared while the dialog is open and restored by the dismiss listener
        // or the confirm button.
        setHeader_LeftImage(0);
        addChallengeDialog = LoadingManager.getInstance().createDialog(R.layout.pop_add_challenge, context);
        addChallengeDialog.findViewById(R.id.img_close).setOnClickListener(this);
        addChallengeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setHeader_LeftImage(R.mipmap.btn_back);
            }
        });
        ImageView imgView = (ImageView) addChallengeDialog.findViewById(R.id.popup_challenge_icon_collect);
        imgView.setImageResource(R.mipmap.img_pop_fail);

        TextView textView = (TextView) addChallengeDialog.findViewById(R.id.popup_add_challenge_title);
        TextView descView = (TextView) addChallengeDialog.findViewById(R.id.popup_add_challenge_desc);
        textView.setText(getString(R.string.challenge_walk_away));
        // The dialog text includes the rule's cost, filled into the string resource's placeholder.
        descView.setText(String.format(getString(R.string.challenge_walk_away_desc), challengeRule.getCost()));

        TextView btnView = (TextView) addChallengeDialog.findViewById(R.id.popup_add_challenge_btn);
        btnView.setText(getString(R.string.challenge_cancel));
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addChallengeDialog.dismiss();
                setHeader_LeftImage(R.mipmap.btn_back);
                LoadingManager.getInstance().showLoading(context);

                // Uses the record's own id rather than the intent's challengeRecordId; the result
                // arrives through this activity's callbacks, which dismiss the loading indicator.
                LogicServices.getInstance().getChallengeManager()
                        .dropChallengeWithChallengeRecordId(challengeRecord.getChallengeRecordId()
                                , ChallengeDetailActivity.this);
            }
        });
        addChallengeDialog.show();
    }

    /**
     * Same dialog layout as the give-up flow, filled with join text and the rule's cost;
     * confirming shows loading and asks the manager to join by rule id.
     */
    private void showJoinDialog() {
        setHeader_LeftImage(0);
        addChallengeDialog = LoadingManager.getInstance().createDialog(R.layout.pop_add_challenge, context);
        addChallengeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setHeader_LeftImage(R.mipmap.btn_back);
            }
        });
        addChallengeDialog.findViewById(R.id.img_close).setOnClickListener(this);
        ImageView imgView = (ImageView) addChallengeDialog.findViewById(R.id.popup_challenge_icon_collect);
        imgView.setImageResource(R.mipmap.img_pop_add);

        TextView textView = (TextView) addChallengeDialog.findViewById(R.id.popup_add_challenge_title);
        TextView descView = (TextView) addChallengeDialog.findViewById(R.id.popup_add_challenge_desc);
        textView.setText(getString(R.string.challenge_join));
        descView.setText(String.format(getString(R.string.challenge_insert_coins_desc),
                challengeRule.getCost()));

        TextView btnView = (TextView) addChallengeDialog.findViewById(R.id.popup_add_challenge_btn);
        btnView.setText(getString(R.string.challenge_insert_coins));
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addChallengeDialog.dismiss();
                setHeader_LeftImage(R.mipmap.btn_back);
                LoadingManager.getInstance().showLoading(context);
                ChallengeDetailActivity that = ChallengeDetailActivity.this;
                LogicServices.getInstance().getChallengeManager()
                        .joinChallengeWithChallengeRuleId(challengeRule.getChallengeRuleId(), that);
            }
        });
        addChallengeDialog.show();
    }

    /**
     * Set to false in onCreate and true on the first countdown tick that requests the participant
     * count.
     */
    boolean joinedRequested = false;

    /**
     * Shows the cancel-success message, stores the new record and redraws; dataChanged makes back
     * navigation report a result.
     */
    @Override
    public void onChallengeRecord(ChallengeRecord record) {
        LoadingManager.getInstance().dismissLoading();
        ToastUtils.show(getString(R.string.challenge_cancel_success));
        dataChanged = true;
        this.challengeRecord = record;
        refreshUi();
        // Runs after refreshUi, so any menu icon that refresh just set is cleared again.
        iv_right.setImageBitmap(null);
    }

    /**
     * Both branches finish without calling the superclass; only a data change attaches result code
     * 666 for the caller.
     */
    @Override
    public void onBackPressed() {
        if (dataChanged) {
            setResult(666, new Intent(this.context, ChallengeMainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * Shows the error text and removes the loading indicator.
     */
    @Override
    public void onChallengeRecordFailed(String error, int requestType) {
        ToastUtils.show(error);
        LoadingManager.getInstance().dismissLoading();
    }

    /**
     * Join succeeded: the new record switches refreshUi to the progress view and the give-up menu
     * button is added explicitly.
     */
    @Override
    public void onChallengeRecordUpdated(ChallengeRecord record) {
        LoadingManager.getInstance().dismissLoading();
        ToastUtils.show(getString(R.string.challenge_join_success));
        dataChanged = true;
        this.challengeRecord = record;
        refreshUi();
        setHeader_RightImage(R.mipmap.btn_more);
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeartInfoPopup(v);
            }
        });
        // The stored coin balance (0 if unset) is reduced by the rule's cost locally, e.g. 100
        // coins and a cost of 20 leave 80.
        if (challengeRule != null) {
            // 扣除参加挑战的消耗
            PreferenceUtils.setCoins(PreferenceUtils.getCoins(0) - challengeRule.getCost());
        }
    }

    /**
     * Shows the error text and removes the loading indicator.
     */
    @Override
    public void onChallengeRecordUpdateFailed(String error, int requestType) {
        ToastUtils.show(error);
        LoadingManager.getInstance().dismissLoading();
    }

    /**
     * Receives a rule fetched by id; the record is left as it was, so the view shows the rule with
     * or without it.
     */
    @Override
    public void onChallengeRule(ChallengeRule rule) {
        LoadingManager.getInstance().dismissLoading();
        this.challengeRule = rule;
        refreshUi();
    }

    /**
     * Set by the join and drop callbacks and read only in onBackPressed.
     */
    boolean dataChanged = false;

    /**
     * Shows the error text and removes the loading indicator.
     */
    @Override
    public void onChallengeRuleFailed(String error, int requestType) {
        LoadingManager.getInstance().dismissLoading();
        ToastUtils.show(error);
    }

    /**
     * Result of the load by record id: both objects are replaced before redrawing, then the
     * finished-challenge notification for this record is cleared.
     */
    @Override
    public void onChallengeRuleAndRecord(ChallengeRule rule, ChallengeRecord record) {
        LoadingManager.getInstance().dismissLoading();
        this.challengeRule = rule;
        this.challengeRecord = record;

        refreshUi();

        // 刷新是否有未读的挑战完成
        refreshNotifyState();
    }

    /**
     * Shows the error text and removes the loading indicator.
     */
    @Override
    public void onChallengeRuleAndRecordFailed(String error, int requestType) {
        LoadingManager.getInstance().dismissLoading();
        ToastUtils.show(error);
    }

    /**
     * Posted to the shared CommonHandler: clears this record's notification, then sets the
     * preference flag true if any notification remains and false if the list is null or empty.
     */
    private void refreshNotifyState() {
        CommonHandler.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                DataService.getInstance().getChallengeDAOManager().clearChallengeNotify(challengeRecordId);

                // 重新刷新一下是否有挑战完成标记
                List<ChallengeNotifyArticle> finished = DataService.getInstance().getChallengeDAOManager().getChallengeNotifyArticles();
                if (finished == null || finished.isEmpty()) {
                    PreferenceUtils.setHasChallengeNotify(false);
                } else {
                    PreferenceUtils.setHasChallengeNotify(true);
                }
            }
        });
    }

    /**
     * Posted to the shared CommonHandler and reads challengeRule when it runs; if no rule is known
     * by then, nothing is changed.
     */
    private void clearNewFlag() {
        CommonHandler.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The rule is saved with its new flag cleared before the remaining new rules are
                // queried, so the preference flag reflects this rule as already seen.
                if (challengeRule != null) {
                    challengeRule.setNew(false);
                    DataService.getInstance().getChallengeDAOManager().saveChallengeRule(challengeRule);
                    // 判断是否有new的挑战规则
                    List<ChallengeRule> newRules = DataService.getInstance().getChallengeDAOManager().getNewChallengeRules(true);
                    // 刷新new的标识
                    if (newRules == null || newRules.isEmpty()) {
                        PreferenceUtils.setHasNewChallengeRule(false);
                    } else {
                        PreferenceUtils.setHasNewChallengeRule(true);
                    }
                }
            }
        });
    }

}
