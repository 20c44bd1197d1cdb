/*
 * Logs a blood pressure reading with pulse, time and an optional remark. initData sets the date
 * and time to now, and the fields start at pulse 65, systolic 105 and diastolic 70. The date,
 * time, pulse and pressure pickers overwrite these fields and refresh their labels. A TextWatcher
 * copies the trimmed remark as the user types. Tapping add shows a confirmation, and confirming
 * runs saveRecord, which builds a BpRecord and sends it through the blood pressure manager. The
 * screen registers with BloodPressureUtil in onCreate and unregisters in onDestroy. A successful
 * save calls BloodPressureUtil.finishAll instead of finishing only this screen.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;
import com.calrovia.component.bloodpressuremanager.net.callback.BpRecordCallback;
import com.calrovia.util.StringFormatter;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.HourMinuteDialog;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.ui.view.dialog.BloodPressureDialog;
import gz.calrovia.weidong.utils.BloodPressureUtil;
import gz.calrovia.weidong.utils.DateUtils2;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 记录血压
 */
public class LogBloodPressureActivity extends BaseActivity implements View.OnClickListener {

    private TextView dateView;
    /**
     * Same contract as in the glucose screen: it is formatted by formatYearMonthDay and parsed
     * back with dateFormat, and a failed parse means today.
     */
    private String dateText;
    private SimpleDateFormat dateFormat;

    private int hour;
    private int minute;
    private TextView timeView;

    private TextView pulseView;
    /**
     * Beats per minute. The default is shown and saved unless the pulse picker replaces it.
     */
    private int pulse = 65;

    private TextView bloodView;
    /**
     * Used until BloodPressureDialog reports onSelected. The label changes through a separate
     * callback.
     */
    private int systolic = 105;// 收缩压
    private int diastolic = 70;// 舒张压

    private TextView addView;

    private HourMinuteDialog timePicker;

    private EditText remarkEdit;
    private TextView sizeView;
    /**
     * Returns "" to reject an insert that is exactly "\n", such as the Enter key. Returning null
     * keeps the input as typed. A paste such as "a\nb" is not an exact match, so it keeps its
     * newline.
     */
    private InputFilter newlineFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };

    /**
     * Holds the trimmed remark and is saved as-is. It stays "" if nothing is typed.
     */
    private String remark = "";

    private TextWatcher remarkWatcher = new TextWatcher() {
        private int count;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Reads the whole field rather than the changed part, then trims it. The counter
            // therefore shows the trimmed length: "  hi " shows 2/100, while the length filter
            // counts all 5 raw characters.
            remark = remarkEdit.getText().toString().trim();
            this.count = remark == null ? 0 : remark.length();
            sizeView.setText(this.count + "/100");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public static Intent createIntent(Context context) {
        return new Intent(context, LogBloodPressureActivity.class);
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.main_blue);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.me_doctor_log_blood_pressure);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy. While registered, finishAll can close this
        // screen after a save.
        BloodPressureUtil.addActivity(this);
        setCenterView(R.layout.activity_log_blood_pressure);
        initData();
        initViews();
    }

    private void initData() {
        Calendar calen = Calendar.getInstance();
        calen.setTime(new Date());
        dateFormat = DateUtils2.getDateFormat(this);
        dateText = DateUtils2.formatYearMonthDay(new Date(), this);

        hour = calen.get(Calendar.HOUR_OF_DAY);
        minute = calen.get(Calendar.MINUTE);

    }

    private void initViews() {
        LinearLayout dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        LinearLayout timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        LinearLayout pulseLayout = (LinearLayout) findViewById(R.id.ll_pulse);
        LinearLayout bloodLayout = (LinearLayout) findViewById(R.id.ll_blood);

        dateView = (TextView) findViewById(R.id.tv_date);
        dateView.setText(dateText);
        timeView = (TextView) findViewById(R.id.tv_time);
        timeView.setText(com.calrovia.util.DateUtils2.getTimeFormat().format(new Date()));

        pulseView = (TextView) findViewById(R.id.tv_pulse);
        // Renders pulse through the bpm format string; showPulseDialog uses the same formatting.
        pulseView.setText(StringFormatter.format(getStringById(R.string.heart_rate_edit_unit_bpm),pulse));
        bloodView = (TextView) findViewById(R.id.tv_blood);
        // This initial label is built here. After the pressure dialog is used, the label takes the
        // dialog's text instead.
        bloodView.setText(getString(R.string.me_doctor_sys) + ":" + systolic + ", " + getString(R.string.me_doctor_dia) + ":" + diastolic + " " + getString(R.string.me_doctor_pressure_unit));
        addView = (TextView) findViewById(R.id.tv_add);

        remarkEdit = (EditText) findViewById(R.id.edtRemark);

        // The filters run in array order: newlines are stripped first, then the 100-character
        // limit applies. That limit matches the "/100" counter.
        InputFilter[] filters = new InputFilter[2];
        filters[0] = newlineFilter;
        filters[1] = new InputFilter.LengthFilter(100);
        remarkEdit.setFilters(filters);
        remarkEdit.addTextChangedListener(remarkWatcher);

        sizeView = (TextView) findViewById(R.id.tvSize);

        dateLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        pulseLayout.setOnClickListener(this);
        bloodLayout.setOnClickListener(this);
        addView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_date:
                showDatePicker();
                break;
            case R.id.ll_time:
                showTimePicker();
                break;
            case R.id.ll_pulse:
                showPulseDialog();
                break;
            case R.id.ll_blood:
                showBloodPressureDialog();
                break;
            case R.id.tv_add:
                showConfirmDialog();
                break;
        }
    }

    private void showConfirmDialog() {
        // Example with the defaults: the second line reads 65 plus the bpm unit, then 105/70 plus
        // the pressure unit.
        String infoMessage = dateText + " " + timeView.getText() + " \n"
                + pulse + getString(R.string.heart_rate_edit_dialog_unit_bpm) + " "
                + systolic + "/" + diastolic + getString(R.string.me_doctor_pressure_unit);
        LoadingManager.getInstance().showDialog(LogBloodPressureActivity.this, getString(R.string.me_doctor_confirm_info), infoMessage, getStringById(R.string.me_doctor_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the request. The result is handled in saveRecord's callback.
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
     * 存储血压数据
     */
    private void saveRecord() {
        BpRecord bpRecord = new BpRecord();
        bpRecord.setDiastolicPressure(diastolic);
        bpRecord.setSystolicPressure(systolic);
        Date date = parseMeasureDate();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Replaces only hour and minute on the chosen day. The other fields keep what
        // parseMeasureDate returned.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        bpRecord.setMeasurementDate(cal.getTime());
        bpRecord.setHeartRate(pulse);
        // Throws NumberFormatException if the account's user id is null or not numeric.
        bpRecord.setUserId(Long.parseLong(LSAccountManager.getInstance().getAccountInfo().getUserId()));
        bpRecord.setRemark(remark);

        LoadingManager.getInstance().showLoading(LogBloodPressureActivity.this);
        LogicServices.getInstance().getBloodPressureManager().addBpRecord(bpRecord, new BpRecordCallback() {
            @Override
            public void onSuccess(BpRecord bpRecord) {
                LoadingManager.getInstance().dismiss();
                // Closes every screen registered with BloodPressureUtil, this one included, so the
                // whole logging flow ends together. No result code is set.
                BloodPressureUtil.finishAll();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LoadingManager.getInstance().dismiss();
                ToastUtils.showToast(LogBloodPressureActivity.this, errorMessage);
            }
        });
    }

    private void showBloodPressureDialog() {
        BloodPressureDialog bloodDialog = new BloodPressureDialog(LogBloodPressureActivity.this).build(getString(R.string.me_doctor_sys), getString(R.string.me_doctor_dia));
        bloodDialog.setCancelable(true).setCanceledOnTouchOutside(false).setListener(new BloodPressureDialog.OnPressureSelectListener() {
            @Override
            public void onClick(String sys_dia) {
                // The label shows the dialog's text as given. The saved numbers come only from
                // onSelected.
                bloodView.setText(sys_dia);
            }

            @Override
            public void onSelected(int systolic, int diastolic) {
                LogBloodPressureActivity.this.diastolic = diastolic;
                LogBloodPressureActivity.this.systolic = systolic;
            }
        });
        // Preselects the stored values, so the dialog reopens at the last choice or at the
        // defaults.
        bloodDialog.selectDiastolic(this.diastolic);
        bloodDialog.selectSystolic(this.systolic);
        bloodDialog.show();
    }

    private void showPulseDialog() {
        ShowPickViewDialog dateDialog = ShowPickViewDialog.newInstance(13);
        dateDialog.setInitialValue(String.valueOf(pulse));
        dateDialog.setValueListener(new ShowPickViewDialog.ValueSelectListener() {
            @Override
            public void onValueSelected(String str) {
                // Integer.parseInt throws NumberFormatException on a non-numeric string. The value
                // is accepted only when the formatted label is non-empty, and then pulse and the
                // label are updated together.
                String s=StringFormatter.format(getStringById(R.string.heart_rate_edit_unit_bpm),Integer.parseInt(str));
                if(!TextUtils.isEmpty(s)){
                    pulse=Integer.parseInt(str);
                    pulseView.setText(s);
                }
            }
        });
        dateDialog.show(getSupportFragmentManager(), null);
    }

    private void showTimePicker() {
        Date date = parseMeasureDate();
        // The dialog gets true only when the chosen day is today, and false otherwise.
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
                        LogBloodPressureActivity.this.hour = hour;
                        LogBloodPressureActivity.this.minute = minute;
                    }
                });
        // Opens at the stored hour and minute, which start at the time of creation.
        timePicker.selectHour(hour);
        timePicker.selectMinute(minute);
        if (timePicker != null) {
            timePicker.show();
        }
    }

    /**
     * Never returns null. A ParseException or a null parse result gives the current date and time.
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
        // Opens at today, not at the date already chosen. The +1 turns Calendar's 0-based month
        // into the dialog's 1-based month.
        ShowPickViewDialog dateDialog = ShowPickViewDialog.newDateInstance(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        dateDialog.setStartYear(2015);
        dateDialog.setIntDateListener(new ShowPickViewDialog.IntDateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                Calendar cal = Calendar.getInstance();
                // month - 1 undoes the shift, so a chosen month of 3 becomes Calendar month 2.
                cal.set(year, month - 1, day);
                dateText = DateUtils2.formatYearMonthDay(cal.getTime(), LogBloodPressureActivity.this);
                dateView.setText(dateText);
            }
        });
        dateDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so the BloodPressureUtil registry no longer holds
        // this destroyed screen.
        BloodPressureUtil.removeActivity(this);
    }
}
