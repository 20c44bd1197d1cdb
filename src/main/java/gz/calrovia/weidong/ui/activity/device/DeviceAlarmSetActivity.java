/*
 * Edits one alarm clock of a device, or creates a new one, using hour and minute wheels, seven
 * weekday toggles, a vibration-time sheet and a label dialog. onCreate binds the views, then
 * initData reads the device id and alarm index from the intent, fills the wheels and builds both
 * dialogs. When the index points into the device's alarm list, initData also loads that alarm into
 * the controls. Clicks change the shared fields selectHour, selectMinute and selectedWeeks and the
 * two text views. saveAlarm reads all of these back into an AlarmClockCfg and hands it to
 * AlarmClockManager to update or add, while deleteAlarm passes the selected alarm on for deletion.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.device.manage.AlarmClockManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.utils.AlertInputDialog;
import gz.calrovia.weidong.ui.activity.device.utils.DeviceAlarmShockSheetDialog;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;
import gz.calrovia.weidong.ui.view.wheel.WheelAdapter;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAlarmSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Left empty because the title and right-hand buttons come from this activity's own layout and
     * are wired in initViews.
     */
    @Override
    protected void initHeader() {

    }

    /**
     * 标题
     */
    private TextView mTitleText;
    /**
     * right
     */
    private TextView firstRight, secondRight;

    private RecycleWheelView hourWheelView, minuteWheelView;
    private WheelAdapter<String> hourWheelAdapter, minutesWheelAdapter;
    private TextView tv_device_shock_time;
    private String[] itemsDeviceAlarmShockSheetDialog;
    private DeviceAlarmShockSheetDialog edSheet;
    private View alarmSun, alarmSat, alarmFri, alarmThu, alarmWed, alarmTue, alarmMon;
    private TextView deviceTagTV;
    private AlertInputDialog alertInputDialog;
    private String deviceId;
    /**
     * Index into DeviceManager's alarm list for this device, or -1 when the intent carries none. A
     * valid index means an existing alarm is being edited; anything else means a new alarm.
     */
    private int alarmSelection;
    private List<String> mHourts = new ArrayList<>();
    private List<String> mMinutes = new ArrayList<>();
    /**
     * Weekday toggles keyed 0 for Monday through 6 for Sunday. A missing key counts as off, and
     * saveAlarm turns keys 0 to 6 into a seven-character string of 1s and 0s.
     */
    private Map<Integer, Boolean> selectedWeeks = new HashMap<>();
    /**
     * Current wheel values. Because the wheel lists run from 00 to 23 and from 00 to 59, each
     * value is also its own wheel index.
     */
    private int selectHour = 0, selectMinute = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses setContentView rather than setCenterView, so BaseActivity's header is not used.
        // initViews must run before initData, because initData writes to the views that initViews
        // finds.
        setContentView(R.layout.activity_device_alarm_set);
        initViews();
        initData();
    }

    private void initViews() {
        findViewById(R.id.layout_left).setOnClickListener(this);

        mTitleText = findViewById(R.id.tv_title);
        mTitleText.setText(getString(R.string.Me_calrovia_band_setting_Alarm_new_alarm));

        firstRight = findViewById(R.id.first_right);
        secondRight = findViewById(R.id.second_right);
        firstRight.setOnClickListener(this);
        secondRight.setOnClickListener(this);

        hourWheelView = findViewById(R.id.alarmHour);
        minuteWheelView = findViewById(R.id.alarmMinute);

        tv_device_shock_time = findViewById(R.id.device_shock_time);
        findViewById(R.id.device_shock_rl).setOnClickListener(this);
        findViewById(R.id.deviceTag).setOnClickListener(this);
        deviceTagTV = findViewById(R.id.deviceTagTV);

        alarmSun = findViewById(R.id.alarmSun);
        alarmSun.setOnClickListener(this);

        alarmSat = findViewById(R.id.alarmSat);
        alarmSat.setOnClickListener(this);

        alarmFri = findViewById(R.id.alarmFri);
        alarmFri.setOnClickListener(this);

        alarmThu = findViewById(R.id.alarmThu);
        alarmThu.setOnClickListener(this);

        alarmWed = findViewById(R.id.alarmWed);
        alarmWed.setOnClickListener(this);

        alarmTue = findViewById(R.id.alarmTue);
        alarmTue.setOnClickListener(this);

        alarmMon = findViewById(R.id.alarmMon);
        alarmMon.setOnClickListener(this);
        // Shown by default. initData hides it again when no existing alarm is loaded, so delete is
        // offered only while editing.
        firstRight.setVisibility(View.VISIBLE);

    }

    private void initData() {

        Intent intent = getIntent();
        deviceId = intent.getStringExtra("DEVICE_ID");
        alarmSelection = intent.getIntExtra("DEVICE_ALARM_SELECTION", -1);

        // Four vibration choices built from one format string with 5, 15, 30 and 60. The position
        // a user taps in the sheet picks the matching entry of this array.
        itemsDeviceAlarmShockSheetDialog = new String[]{String.format(getString(R.string.Me_calrovia_band_setting_Alarm_alarm_shock_time), 5), String.format(getString(R.string.Me_calrovia_band_setting_Alarm_alarm_shock_time), 15), String.format(getString(R.string.Me_calrovia_band_setting_Alarm_alarm_shock_time), 30), String.format(getString(R.string.Me_calrovia_band_setting_Alarm_alarm_shock_time), 60)};
        // Zero-padded hour labels 00 to 23, so the list index equals the hour; for example, index
        // 7 is "07".
        for (int i = 0; i <= 23; i++) {
            mHourts.add(String.format("%02d", i));
        }
        hourWheelAdapter = new WheelAdapter<>(this);
        hourWheelAdapter.setItems(mHourts);
        hourWheelView.setAdapter(hourWheelAdapter);
        hourWheelView.setLabel("");
        hourWheelView.setOnSelectListener(new RecycleWheelView.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                // Parsing the label back gives the hour. An out-of-range index leaves selectHour
                // unchanged but still moves the highlight.
                if ((index >= 0) && index < mHourts.size()) {
                    selectHour = Integer.parseInt(mHourts.get(index));
                }
                hourWheelAdapter.setSelectedPosition(index);
                hourWheelAdapter.notifyDataSetChanged();
            }
        });
        // Waits for the first layout pass in which selectHour is in range, scrolls the wheel to
        // that index and then unregisters itself, so it acts only once.
        hourWheelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if ((mHourts != null) && (selectHour >= 0) && (selectHour < mHourts.size())) {
                    int targetIndex = selectHour;
                    hourWheelView.setSelectedItem(targetIndex);
                    hourWheelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });


        //分钟选取
        for (int i = 0; i < 60; i++) {
            mMinutes.add(String.format("%02d", i));
        }
        minutesWheelAdapter = new WheelAdapter<>(this);
        minutesWheelAdapter.setItems(mMinutes);
        minuteWheelView.setAdapter(minutesWheelAdapter);
        minuteWheelView.setLabel("");
        minuteWheelView.setOnSelectListener(new RecycleWheelView.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                // The label's number is the minute; for example, index 45 gives 45.
                selectMinute = Integer.parseInt(mMinutes.get(index));
                minutesWheelAdapter.setSelectedPosition(index);
            }

        });
        // Same one-shot pattern as the hour wheel: it selects selectMinute as an index after
        // layout and then removes itself.
        minuteWheelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if ((mMinutes != null) && (selectMinute >= 0) && (selectMinute < mMinutes.size())) {
                    int targetIndex = selectMinute;
                    minuteWheelView.setSelectedItem(targetIndex);
                    minuteWheelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });

        //震动时间
        edSheet = new DeviceAlarmShockSheetDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true);
        // Each sheet item writes its own array entry to the vibration label; which is the position
        // of the clicked item.
        for (String s : itemsDeviceAlarmShockSheetDialog) {
            edSheet.addItem(s, DeviceAlarmShockSheetDialog.SheetItemColor.Gray, new DeviceAlarmShockSheetDialog.SheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    tv_device_shock_time.setText(itemsDeviceAlarmShockSheetDialog[which]);
                }
            });
        }
        edSheet.refreshItems();


        // The label dialog only updates deviceTagTV. Nothing is stored until saveAlarm reads the
        // text back.
        alertInputDialog = new AlertInputDialog(this)
                .build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setCallback(new AlertInputDialog.InputConfirmListener() {
                    @Override
                    public void onClick(String value) {
                        deviceTagTV.setText(value);
                    }
                });
        List<AlarmClockCfg> alarmClocks = DeviceManager.getInstance().getAlarmClocks(deviceId);
        // Editing path, taken only when the index lies inside the list. Otherwise the screen acts
        // as a new alarm and the delete button is hidden.
        if (alarmSelection != -1 && alarmClocks != null && alarmClocks.size() > alarmSelection) {
            final AlarmClockCfg alarmClockCfg = alarmClocks.get(alarmSelection);
            deviceTagTV.setText(alarmClockCfg.getLabel());
            // Shows the stored seconds followed by the seconds suffix string. saveAlarm later
            // strips the last two characters of this text to get the number back.
            tv_device_shock_time.setText(alarmClockCfg.getShockTime() + getString(R.string.Me_calrovia_band_setting_Alarm_second));
            final int hourd = alarmClockCfg.getStartHour();
            // A further one-shot layout listener that moves both wheels to the stored time, then
            // removes itself. Selecting by stored value works because the index equals the value
            // on both wheels.
            hourWheelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    hourWheelView.setSelectedItem(hourd);
                    minuteWheelView.setSelectedItem(alarmClockCfg.getStartMin());
                    hourWheelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // Reads one character per day, starting with Monday at index 0, and only a '1' turns a
            // day on; for example, "1000001" selects Monday and Sunday. Because selectedWeeks
            // starts empty, each toggleWeek call here switches its day on.
            String weeks = alarmClockCfg.getWeeks();
            if (!TextUtils.isEmpty(weeks)) {
                for (int i = 0; i < weeks.length(); i++) {
                    char item = weeks.charAt(i);
                    if ((item - '0') == 1) {
                        switch (i) {
                            case 0:
                                toggleWeek(0, alarmMon);
                                break;
                            case 1:
                                toggleWeek(1, alarmTue);
                                break;
                            case 2:
                                toggleWeek(2, alarmWed);
                                break;
                            case 3:
                                toggleWeek(3, alarmThu);
                                break;
                            case 4:
                                toggleWeek(4, alarmFri);
                                break;
                            case 5:
                                toggleWeek(5, alarmSat);
                                break;
                            case 6:
                                toggleWeek(6, alarmSun);
                                break;
                        }
                    }

                }
            }
        } else {
            firstRight.setVisibility(View.GONE);
        }
        hourWheelAdapter.notifyDataSetChanged();
        minutesWheelAdapter.notifyDataSetChanged();
        // Only shows a warning; the screen stays usable even when the device manager reports no
        // BLE support.
        boolean isDeviceSupportBle = DeviceManager.getInstance().isDeviceSupportBle();
        if (!isDeviceSupportBle) {
            ToastUtils.show(this, getString(R.string.Me_calrovia_band_setting_Alarm_alarm_error));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.alarmSun:
                toggleWeek(6, view);
                break;
            case R.id.alarmSat:
                toggleWeek(5, view);
                break;
            case R.id.alarmFri:
                toggleWeek(4, view);
                break;
            case R.id.alarmThu:
                toggleWeek(3, view);
                break;
            case R.id.alarmWed:
                toggleWeek(2, view);
                break;
            case R.id.alarmTue:
                toggleWeek(1, view);
                break;
            case R.id.alarmMon:
                toggleWeek(0, view);
                break;
            case R.id.deviceTag:
                // Prefills the dialog with the current label so editing starts from it.
                alertInputDialog.setInputText(deviceTagTV.getText().toString());
                alertInputDialog.show();
                break;
            case R.id.device_shock_rl:
                edSheet.show();
                break;
            case R.id.first_right:
                // The delete button is disabled while deleteAlarm runs and is enabled again once
                // it returns.
                firstRight.setEnabled(false);
                deleteAlarm();
                firstRight.setEnabled(true);
                break;
            case R.id.second_right:
                // This branch disables save and does not re-enable it after saveAlarm returns.
                secondRight.setEnabled(false);
                saveAlarm();
                break;
        }
    }

    /**
     * Flips one weekday: the blue circle background means on, no background means off. An absent
     * key is treated as off, so the first toggle of a day always turns it on.
     */
    private void toggleWeek(int key, View view) {
        if (selectedWeeks.containsKey(key)) {
            if (selectedWeeks.get(key)) {
                selectedWeeks.put(key, false);
                view.setBackground(null);
            } else {
                selectedWeeks.put(key, true);
                view.setBackgroundResource(R.drawable.shape_blue_circle);
            }
        } else {
            selectedWeeks.put(key, true);
            view.setBackgroundResource(R.drawable.shape_blue_circle);
        }
    }

    /**
     * Does nothing without a device id. Fills the config from the wheel time, an enable flag of
     * true, the vibration seconds, the weekday string and the label. It then updates in place when
     * alarmSelection points into the list and adds a new alarm otherwise.
     */
    private void saveAlarm() {
        if (deviceId != null) {
            List<AlarmClockCfg> alarmClocks = DeviceManager.getInstance().getAlarmClocks(deviceId);
            AlarmClockCfg alarmClockCfg = null;
            boolean update = false;
            // As in initData, alarmClocks is checked for null before size().
            if (alarmSelection >= 0 && alarmClocks != null && alarmClocks.size() > alarmSelection) {
                alarmClockCfg = alarmClocks.get(alarmSelection);
                update = true;
            }

            if (alarmClockCfg == null) {
                alarmClockCfg = new AlarmClockCfg();
                // New alarms get a fresh uuid; edited alarms keep their existing one.
                alarmClockCfg.setUuid(StringUtils.generateUuid());
            }
            alarmClockCfg.setStartMin(selectMinute);
            alarmClockCfg.setStartHour(selectHour);
            alarmClockCfg.setEnable(true);
            String shockTime = tv_device_shock_time.getText().toString();
            // Drops the last two characters of the shown text and parses the rest, so the text is
            // expected to be a number followed by a two-character suffix. Any other shape makes
            // parseInt throw NumberFormatException.
            alarmClockCfg.setShockTime(Integer.parseInt(shockTime.substring(0, shockTime.length() - 2)));
            StringBuilder builder = new StringBuilder();
            // Builds seven characters with Monday first; for example, Monday and Friday switched
            // on give "1000100".
            for (int i = 0; i < 7; i++) {
                Boolean aBoolean = selectedWeeks.get(i);
                if (aBoolean != null && aBoolean) {
                    builder.append("1");
                } else {
                    builder.append("0");
                }
            }
            alarmClockCfg.setWeeks(builder.toString());
            alarmClockCfg.setLabel(deviceTagTV.getText().toString());
            if (update) {
                AlarmClockManager.updateAlarmClock(this, alarmClockCfg, deviceId, true);
            } else {
                AlarmClockManager.addAlarmClock(this, alarmClockCfg, deviceId, true);
            }
        }
    }

    /**
     * Picks the alarm at alarmSelection, or the last alarm when the index is past the end of the
     * list. With a negative index or no list, nothing is deleted.
     */
    private void deleteAlarm() {
        List<AlarmClockCfg> alarmClocks = DeviceManager.getInstance().getAlarmClocks(deviceId);
        AlarmClockCfg alarmClockCfg = null;
        if (alarmSelection >= 0 && alarmClocks != null) {
            if (alarmClocks.size() > alarmSelection) {
                alarmClockCfg = alarmClocks.get(alarmSelection);
            } else {
                alarmClockCfg = alarmClocks.get(alarmClocks.size() - 1);
            }
        }
        if (alarmClockCfg != null && deviceId != null) {
            AlarmClockManager.deleteAlarmClock(this, alarmClockCfg, deviceId, true);
        }
    }
}
