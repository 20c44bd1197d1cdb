/*
 * Logs one blood glucose reading. initData sets the shared form state: today's date text, the
 * current hour and minute, the fasting meal period and a value of 6.0. The date, time and value
 * pickers each overwrite part of that state and refresh their own label. Tapping add shows a
 * confirmation built from the state. Confirming runs saveRecord, which merges the parsed date with
 * hour and minute into a BloodSugarRecord and sends it through the blood sugar manager. On success
 * the screen finishes with RESULT_OK. On failure a toast shows the message and the form stays
 * open.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.bloodsugarmanager.net.bean.BloodSugarRecord;
import com.calrovia.component.bloodsugarmanager.net.callback.AddRecordCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.HourMinuteDialog;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.utils.BloodSugarUtil;
import gz.calrovia.weidong.utils.DateUtils2;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 记录血糖
 */
public class LogBloodGlucoseActivity extends BaseActivity implements View.OnClickListener {

    private TextView dateView;
    /**
     * Written by DateUtils2.formatYearMonthDay and read back by parseMeasureDate with dateFormat,
     * so both must follow the same pattern. When parsing fails, the measurement day falls back to
     * today.
     */
    private String dateText = "";
    private SimpleDateFormat dateFormat;

    /**
     * Kept apart from the date and merged only in saveRecord. timeView shows the picker's own
     * text, not text built from these fields.
     */
    private int hour;
    private int minute;
    private TextView timeView;

    private TextView glucoseView;
    private String mealPeriod = "";
    /**
     * Shown on the label with one decimal, but the confirmation appends the double as Java renders
     * it. For example, 6.25 appears as 6.3 on the label and as 6.25 in the dialog.
     */
    private double glucose = 0.0f;

    private HourMinuteDialog timePicker;

    public static Intent createIntent(Context context) {
        return new Intent(context, LogBloodGlucoseActivity.class);
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.main_blue);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.me_doctor_log_blood_glucose);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_blood_glucose);
        initData();
        initViews();
    }

    private void initData() {
        Calendar calen = Calendar.getInstance();
        calen.setTime(new Date());
        dateFormat = DateUtils2.getDateFormat(this);
        dateText = DateUtils2.formatYearMonthDay(new Date(), this);

        // HOUR_OF_DAY gives 0 to 23, the same field saveRecord writes back.
        hour = calen.get(Calendar.HOUR_OF_DAY);
        minute = calen.get(Calendar.MINUTE);

        // Holds the localized display name. saveRecord maps it back to an index through
        // BloodSugarUtil, so the value picker must return these same strings.
        mealPeriod = getString(R.string.me_doctor_fasting);
        glucose = 6.0f;
    }

    private void initViews() {
        LinearLayout dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        LinearLayout timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        LinearLayout glucoseLayout = (LinearLayout) findViewById(R.id.ll_glucose);

        glucoseView = (TextView) findViewById(R.id.tv_glucose);
        TextView addView = (TextView) findViewById(R.id.tv_add);
        addView.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        glucoseLayout.setOnClickListener(this);

        dateView = (TextView) findViewById(R.id.tv_date);
        dateView.setText(dateText);
        timeView = (TextView) findViewById(R.id.tv_time);
        // Formats the current moment on its own. It matches hour and minute from initData because
        // both are taken at creation.
        timeView.setText(com.calrovia.util.DateUtils2.getTimeFormat().format(new Date()));

        glucoseView = (TextView) findViewById(R.id.tv_glucose);
        // Locale.ENGLISH keeps the decimal separator a dot on every device locale.
        glucoseView.setText(mealPeriod + " " + String.format(Locale.ENGLISH,"%.1f", glucose) + getString(R.string.me_doctor_glucose_unit));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                showConfirmDialog();
                break;
            case R.id.ll_date:
                showDatePicker();
                break;
            case R.id.ll_time:
                showTimePicker();
                break;
            case R.id.ll_glucose:
                showGlucoseDialog();
                break;
        }
    }

    private void showConfirmDialog() {
        // Built at tap time from the current fields, so it shows whatever the pickers last set.
        String infoMessage = dateText + " " + timeView.getText() + " \n"
                + mealPeriod + " "
                + glucose + getString(R.string.me_doctor_glucose_unit);
        LoadingManager.getInstance().showDialog(LogBloodGlucoseActivity.this, getString(R.string.me_doctor_confirm_info), infoMessage, getStringById(R.string.me_doctor_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveRecord only starts the request. Closing the screen or showing an error
                // happens later, in its callback.
                saveRecord();
                LoadingManager.getInstance().dismiss();
            }
        }, getString(R.string.me_doctor_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingManager.getInstance().dismiss();
            }
        }, false);
    }

    /**
     * 保存血糖数据
     */
    private void saveRecord() {
        BloodSugarRecord mBloodSugarRecord = new BloodSugarRecord();
        // The chosen day comes from dateText, or today if it cannot be parsed.
        Date date = parseMeasureDate();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Only hour and minute are replaced. Seconds and milliseconds stay as the parsed date had
        // them. With hour 14 and minute 5, the record is stamped 14:05 on the chosen day.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        mBloodSugarRecord.setMeasurementDate(cal.getTime());
        mBloodSugarRecord.setGlucoseConcentration(glucose);
        mBloodSugarRecord.setMealPeroidName(mealPeriod);
        mBloodSugarRecord.setMealPeroid(BloodSugarUtil.getMealTypeIndex(LogBloodGlucoseActivity.this, mealPeriod));
        // Long.parseLong throws NumberFormatException if the account's user id is null or not
        // numeric.
        mBloodSugarRecord.setUserId(Long.parseLong(LSAccountManager.getInstance().getAccountInfo().getUserId()));
        LoadingManager.getInstance().showLoading(LogBloodGlucoseActivity.this);
        LogicServices.getInstance().getBloodSugarManager().addBloodSugarRecord(mBloodSugarRecord, new AddRecordCallback() {
            @Override
            public void onAddSucceeded(BloodSugarRecord record) {
                LoadingManager.getInstance().dismiss();
                // RESULT_OK tells the calling screen that a record was added.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onAddFailed(int errorCode, String errorMessage) {
                LoadingManager.getInstance().dismiss();
                ToastUtils.showToast(LogBloodGlucoseActivity.this, errorMessage);
            }
        });

    }

    private void showGlucoseDialog() {
        ShowPickViewDialog dateDialog = ShowPickViewDialog.newInstance(12);
        // Encodes the state as "period:value", the same shape onValueSelected splits on ":". For
        // example, "Fasting:6.0" yields the parts "Fasting" and "6.0".
        dateDialog.setInitialValue(mealPeriod + ":" + glucose);
        dateDialog.setValueListener(new ShowPickViewDialog.ValueSelectListener() {
            @Override
            public void onValueSelected(String str) {
                String[] params = str.split(":");
                mealPeriod = params[0];
                // Double.valueOf throws NumberFormatException if the second part is not a number.
                glucose = Double.valueOf(params[1]);
                glucoseView.setText(mealPeriod + " " + String.format(Locale.ENGLISH,"%.1f", glucose) + getString(R.string.me_doctor_glucose_unit));
            }
        });
        dateDialog.show(getSupportFragmentManager(), null);
    }

    private void showTimePicker() {
        Date date = parseMeasureDate();
        // The dialog is built with true only when the chosen day is today, and with false for any
        // other day.
        if (com.calrovia.util.DateUtils2.daysBetween(new Date(), date) == 0) {
            timePicker = new HourMinuteDialog(this, true);
        } else {
            timePicker = new HourMinuteDialog(this, false);
        }
        timePicker.build().
                setCancelable(true).setCanceledOnTouchOutside(false).
                setTitle(getStringById(R.string.log_weight_time)).
                setOnTimeSelectListener(new HourMinuteDialog.TimeSelectListener() {
                    @Override
                    public void onClick(String time) {
                        timeView.setText(time);
                    }

                    @Override
                    public void onSelect(int hour, int minute) {

                        LogBloodGlucoseActivity.this.hour = hour;
                        LogBloodGlucoseActivity.this.minute = minute;
                    }
                });
        // Preselects the stored hour and minute, so the picker reopens at the last choice.
        timePicker.selectHour(hour);
        timePicker.selectMinute(minute);
        if (timePicker != null) {
            timePicker.show();
        }
    }

    /**
     * Never returns null. A ParseException or a null parse result both yield the current date and
     * time.
     */
    private Date parseMeasureDate() {
        Date date = null;
        try {
            date = dateFormat.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            date = new Date();
        }
        return date;
    }

    private void showDatePicker() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Always opens at today, not at the date already chosen. The month is passed as 1 to 12
        // because Calendar months start at 0.
        ShowPickViewDialog dateDialog = ShowPickViewDialog.newDateInstance(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        dateDialog.setStartYear(2015);
        dateDialog.setIntDateListener(new ShowPickViewDialog.IntDateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                Calendar cal = Calendar.getInstance();
                // Subtracting 1 turns the dialog's month back into Calendar's 0-based month. The
                // time of day kept in cal is dropped when only year, month and day are formatted.
                cal.set(year, month - 1, day);
                dateText = DateUtils2.formatYearMonthDay(cal.getTime(), LogBloodGlucoseActivity.this);
                dateView.setText(dateText);
            }
        });
        dateDialog.show(getSupportFragmentManager(), null);
    }

}
