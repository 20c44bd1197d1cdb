/*
 * Lets the user change the bedtime and wake time of a sleep record and re-runs the sleep analysis
 * over the new range. onCreate parses both times from the intent into sleepCalendar and
 * awakeCalendar. It labels bedtime as today or yesterday, and wake time always starts as today.
 * Tapping either row opens a wheel picker whose callback stores the new hour, minute and day
 * offset and rebuilds both calendars through validateTimeRange, which warns by toast about bad
 * ranges. The confirm button formats the two calendars and hands them to saveSleepRecord, which
 * analyses and stores them on the sleep manager's handler and reports the result back on the UI
 * thread.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.util.DateUtils2;
import com.calrovia.util.PrefsUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.dialog.WheelPickerDialog;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Modify sleep time
 */
public class SleepUpdateTimeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout getUpLayout;
    private LinearLayout goToSleepLayout;
    private TextView getUpTimeText;
    private TextView goToSleepTimeText;

    private Context context;
    private WheelPickerDialog timePickerDialog;
    /**
     * 1 while the bedtime picker is open and 2 for the wake-time picker; the picker callback reads
     * it to know which fields to update.
     */
    private int pickerType;

    private String userIdText;
    /**
     * Original times from the intent; each picker callback parses them again so that date changes
     * start from the recorded dates.
     */
    private String sleepTimeExtra;
    private String awakeTimeExtra;

    int sleepHour;
    int sleepMinute;
    /**
     * sleepDay and awakeDay are day-of-year numbers and are compared only in onCreate.
     */
    int sleepDay;

    int awakeHour;
    int awakeMinute;
    int awakeDay;

    /**
     * Day offsets use 0 for yesterday and 1 for today, counted from the recorded wake day.
     */
    int sleepDayOffset;
    int awakeDayOffset;

    private String pickedHour;
    private String pickedMinute;

    /**
     * These hold the times that the confirm button saves; until a pick is made they are the parsed
     * intent times unchanged.
     */
    Calendar sleepCalendar;
    Calendar awakeCalendar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_sleep_update_time);
        context = this;
        userIdText = "" + CalroviaApplication.getLoginUserId();

        sleepTimeExtra = getIntent().getStringExtra("sleeptime");
        awakeTimeExtra = getIntent().getStringExtra("awakeningtime");
        sleepCalendar = Calendar.getInstance();
        sleepCalendar.setTime(DateUtils.parseDateDefault(sleepTimeExtra));
        sleepHour = sleepCalendar.get(Calendar.HOUR_OF_DAY);
        sleepMinute = sleepCalendar.get(Calendar.MINUTE);
        sleepDay = sleepCalendar.get(Calendar.DAY_OF_YEAR);

        awakeCalendar = Calendar.getInstance();
        awakeCalendar.setTime(DateUtils.parseDateDefault(awakeTimeExtra));
        awakeHour = awakeCalendar.get(Calendar.HOUR_OF_DAY);
        awakeMinute = awakeCalendar.get(Calendar.MINUTE);
        awakeDay = awakeCalendar.get(Calendar.DAY_OF_YEAR);

        initViews();

        // The same day-of-year shows bedtime as today, otherwise as yesterday. For example, 23:30
        // on day 100 with waking at 07:10 on day 101 gives offset 0. The year is not compared.
        if (sleepDay == awakeDay) {
            sleepDayOffset = 1;
            goToSleepTimeText.setText(String.format(getString(R.string.sleep_updatetime_time_text), getString(R.string.common_today), sleepHour, sleepMinute));
        } else {
            sleepDayOffset = 0;
            goToSleepTimeText.setText(String.format(getString(R.string.sleep_updatetime_time_text), getString(R.string.common_yesterday), sleepHour, sleepMinute));
        }
        // Wake time always starts as today, offset 1.
        awakeDayOffset = 1;
        getUpTimeText.setText(String.format(getString(R.string.sleep_updatetime_time_text), getString(R.string.common_today), awakeHour, awakeMinute));
    }


    public void initViews() {
        getUpLayout = (LinearLayout) findViewById(R.id.layout_getup);
        goToSleepLayout = (LinearLayout) findViewById(R.id.layout_gotosleep);
        getUpTimeText = (TextView) findViewById(R.id.tv_getuptime);
        goToSleepTimeText = (TextView) findViewById(R.id.tv_gotosleep_time);
        getUpLayout.setOnClickListener(this);
        goToSleepLayout.setOnClickListener(this);
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.white);
        setHeader_LeftImage(R.mipmap.btn_add_weight_close);
        setHeader_RightImage(R.mipmap.btn_right);
        setHeader_Title(R.string.sleep_updatetime_title);
        setHeader_Title_Color(Color.BLACK);
        setHeader_RightClickListener(this);
        setHeader_LeftClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_gotosleep:
                pickerType = 1;
                showTimePicker();
                break;
            case R.id.layout_getup:
                pickerType = 2;
                showTimePicker();
                break;
            case R.id.layout_right:
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true,
                        "sleep_save_click", null, null, null, null);
                // The calendars are read as they stand: only validateTimeRange, run after a pick,
                // writes the edited values into them.
                String newDateSleep = DateUtils2.formatDateTime(sleepCalendar.getTime());
                String newDateAwakening = DateUtils2.formatDateTime(awakeCalendar.getTime());

                Log.i(TAG, "IntentDateSleep: " + sleepTimeExtra + ",IntentDateAwakening: " + awakeTimeExtra);
                Log.i(TAG, "newDateSleep: " + newDateSleep + ",newDateAwakening: " + newDateAwakening);
                // The analysis time comes from the intent under SleepDetailActivity's key and is
                // passed on unchanged.
                String analysistime = getIntent().getStringExtra(SleepDetailActivity.analysisTimeKey);
                Log.i(TAG, "analysistime: " + analysistime);
                saveSleepRecord(newDateSleep, newDateAwakening, analysistime);
                break;
        }

    }

    public void saveSleepRecord(final String sleepTime, final String awakeTime, final String analysisTime) {
        // Analysis and the database update run on the sleep manager's handler. The toast, the
        // timestamp write and finish are posted back with runOnUiThread because they touch the UI.
        LogicServices.getInstance().getSleepManager().getSleepHandler().post(new Runnable() {
            @Override
            public void run() {
                SleepDataAnalyzer sleepDataAnalyzer = new SleepDataAnalyzer();
                final SleepAnalysisResult sleepAnalysisResult = sleepDataAnalyzer.updateAnalysisResult(CalroviaApplication.getLoginUserId(), sleepTime, awakeTime, analysisTime);
                // If result is false, the page stays open with the no-data message so the user can
                // pick other times.
                final boolean result = LogicServices.getInstance().getSleepManager().updateLoadlData(sleepAnalysisResult);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            ToastUtils.showToast(context, SleepUpdateTimeActivity.this.getString(R.string.sleep_updatetime_success));
                            // Stores the time of this successful change under the sleep-update
                            // preference key.
                            PrefsUtils.putLong(SleepUpdateTimeActivity.this.mContext, LSConstant.getSleepUpdateTimeKey(), System.currentTimeMillis());
                            finish();
                        } else {
                            ToastUtils.showToast(context, SleepUpdateTimeActivity.this.getString(R.string.sleep_update_nodata_analysis));
                        }
                    }
                });

            }
        });
    }

    /**
     * Applies the picked times to the calendars and shows a toast when the range is invalid
     */
    public void validateTimeRange() {
        // Bedtime takes the wake calendar's year and day rather than its own date, so it always
        // falls on the wake day or the day before. This runs before the wake day is shifted below,
        // so bedtime uses the unshifted wake day. With both offsets at 0, both times end up on the
        // day before the recorded wake day.
        sleepCalendar.set(Calendar.HOUR_OF_DAY, sleepHour);
        sleepCalendar.set(Calendar.MINUTE, sleepMinute);
        sleepCalendar.set(Calendar.YEAR, awakeCalendar.get(Calendar.YEAR));
        if (sleepDayOffset == 0) {
            // Calendar is lenient by default, so a day-of-year of 0 rolls back to the last day of
            // the previous year.
            sleepCalendar.set(Calendar.DAY_OF_YEAR, awakeCalendar.get(Calendar.DAY_OF_YEAR) - 1);
        }else{
            sleepCalendar.set(Calendar.DAY_OF_YEAR, awakeCalendar.get(Calendar.DAY_OF_YEAR));
        }
        awakeCalendar.set(Calendar.HOUR_OF_DAY, awakeHour);
        awakeCalendar.set(Calendar.MINUTE, awakeMinute);
        if (awakeDayOffset == 0) {
            awakeCalendar.set(Calendar.DAY_OF_YEAR, awakeCalendar.get(Calendar.DAY_OF_YEAR) - 1);
        }

        long sleepMillis = sleepCalendar.getTimeInMillis();
        long awakeMillis = awakeCalendar.getTimeInMillis();
        // Length in hours, e.g. bed at 23:00 yesterday and waking at 07:00 today gives 8.0 and no
        // toast.
        float hours = ((float) awakeMillis - (float) sleepMillis) / ((float) 60 * 60 * 1000);

        String toastContent;
        // The checks run in order: more than 0 up to 1 hour, then 24 hours or more, then zero or
        // negative length. Each case only shows a toast, and the calendars keep their values, so
        // the confirm button can still save them.
        if (hours <= 1 && hours > 0) {
            toastContent = getString(R.string.sleep_updatetime_notexceed1);
            ToastUtils.showToast(mContext,toastContent);
        } else if (hours >= 24) {
            toastContent = getString(R.string.sleep_updatetime_exceed24);
            ToastUtils.showToast(mContext,toastContent);
        }else if(sleepMillis>=awakeMillis){
            toastContent = getString(R.string.sleep_updatetime_exceed);
            ToastUtils.showToast(mContext,toastContent);
        }
    }

    /**
     * Fills the dialog with the current hour, minute and day offset of the row being edited;
     * onClick must set pickerType first.
     */
    private void showTimePicker() {
        int hour = 0;
        int minute = 0;
        int dayOffset = 0;
        String title = "";
        if (pickerType == 1) {
            title = getStringById(R.string.sleep_updatetime_gotosleeptime_text);
            hour = sleepHour;
            minute = sleepMinute;
            dayOffset = sleepDayOffset;
        } else if (pickerType == 2) {
            title = getStringById(R.string.sleep_updatetime_getuptime_text);
            hour = awakeHour;
            minute = awakeMinute;
            dayOffset = awakeDayOffset;
        }

        timePickerDialog = WheelPickerDialog.newInstance(1, dayOffset, hour, minute, title);
        timePickerDialog.setTimeListener(new WheelPickerDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(String dayOffset, String hour, String minute) {

                if (pickerType == 1) {
                    // The picker returns text; Integer.valueOf and parseInt throw
                    // NumberFormatException if it is not a decimal number.
                    sleepDayOffset = Integer.valueOf(dayOffset);
                } else if (pickerType == 2) {
                    awakeDayOffset = Integer.valueOf(dayOffset);
                }

                pickedHour = hour;
                pickedMinute = minute;

                // Resets both calendars to the original times before validateTimeRange. Without
                // this, each pick with a yesterday wake offset would subtract another day from the
                // already shifted date.
                sleepCalendar.setTime(DateUtils.parseDateDefault(sleepTimeExtra));
                awakeCalendar.setTime(DateUtils.parseDateDefault(awakeTimeExtra));

                if (pickerType == 1) {
                    sleepHour = Integer.parseInt(pickedHour);
                    sleepMinute = Integer.parseInt(pickedMinute);
                    if (sleepDayOffset == 0) {
                        // Locale.ENGLISH keeps the formatted hour and minute in ASCII digits
                        // whatever the device locale.
                        goToSleepTimeText.setText(String.format(Locale.ENGLISH, SleepUpdateTimeActivity.this.getString(R.string.sleep_updatetime_time_text), SleepUpdateTimeActivity.this.getString(R.string.common_yesterday), sleepHour, sleepMinute));
                    } else {
                        goToSleepTimeText.setText(String.format(Locale.ENGLISH, SleepUpdateTimeActivity.this.getString(R.string.sleep_updatetime_time_text), SleepUpdateTimeActivity.this.getString(R.string.common_today), sleepHour, sleepMinute));
                    }
                } else if (pickerType == 2) {
                    awakeHour = Integer.parseInt(pickedHour);
                    awakeMinute = Integer.parseInt(pickedMinute);
                    if (awakeDayOffset == 0) {
                        getUpTimeText.setText(String.format(Locale.ENGLISH, SleepUpdateTimeActivity.this.getString(R.string.sleep_updatetime_time_text), SleepUpdateTimeActivity.this.getString(R.string.common_yesterday), awakeHour, awakeMinute));
                    } else {
                        getUpTimeText.setText(String.format(Locale.ENGLISH, SleepUpdateTimeActivity.this.getString(R.string.sleep_updatetime_time_text), SleepUpdateTimeActivity.this.getString(R.string.common_today), awakeHour, awakeMinute));
                    }
                }
                // Applies both current picks, not only the one just changed, so both calendars
                // agree after every pick.
                validateTimeRange();
                String newDateSleep = DateUtils2.formatDateTime(sleepCalendar.getTime());
                String newDateAwakening = DateUtils2.formatDateTime(awakeCalendar.getTime());
                if (newDateSleep.equals(sleepTimeExtra) && newDateAwakening.equals(awakeTimeExtra)) {

                }

            }
        });
        timePickerDialog.show(getSupportFragmentManager(), null);
    }
}
