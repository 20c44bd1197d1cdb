/*
 * Lets the user turn night mode on or off and choose its start and end times, and sends the
 * settings to the device over the connection. loadData reads the stored NightModeCfg, or a default
 * one if none is stored, shows both times as HH:mm labels, and builds the two time-picker dialogs.
 * The switch and both pickers all end in applyTime. It parses the times back out of the labels and
 * rejects equal start and end times by restoring the labels from config. Otherwise it writes the
 * times into config and calls setNightMode, but only when the connection state is
 * CONNECTED_SUCCESS.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.bean.devicesetting.NightModeCfg;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.utils.WheelTimeDialog;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 夜间模式
 */
public class DeviceNightModeActivity extends BaseActivity implements View.OnClickListener {

    private TextView hintText;
    /**
     * Section with the time rows; updateSwitchState shows it only while night mode is on.
     */
    private View sitView;
    private View startRow;
    private TextView startText;
    private View endRow;
    private TextView endText;
    private SlipButton slipButton;

    private WheelTimeDialog startPicker;
    private WheelTimeDialog endPicker;

    private String deviceId;
    /**
     * The single settings object that the switch, the pickers and applyTime all read and change;
     * whatever setNightMode sends is this object.
     */
    private NightModeCfg config;

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.Me_calrovia_band_setting_nightmode);
        // Back clicks come to onClick here as layout_left and close the screen.
        setHeader_LeftClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_nightmode);
        initViews();
        loadData();
    }

    private void initViews() {
        sitView = findViewById(R.id.deviceSit);
        startRow = findViewById(R.id.deviceBeginRV);
        startRow.setOnClickListener(this);
        startText = (TextView) findViewById(R.id.deviceBeginTV);
        endRow = findViewById(R.id.deviceEndRV);
        endRow.setOnClickListener(this);
        endText = (TextView) findViewById(R.id.deviceEndTV);

        slipButton = (SlipButton) findViewById(R.id.deviceMsg);
        slipButton.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                // config is null until loadData runs; a toggle sets the open flag, updates the
                // time section, and sends the whole config, including the times currently shown.
                if (config != null) {
                    config.setOpen(checkState);
                    updateSwitchState();
                    applyTime();
                }
            }
        });
        hintText = (TextView) findViewById(R.id.tvNightModeText);
    }

    private void loadData() {
        deviceId = getIntent().getStringExtra("DEVICE_ID");
        config = DeviceManager.getInstance().getNightMode(deviceId);
        if (config == null) {
            config = new NightModeCfg();
        }
        updateSwitchState();
        // Each part is zero-padded to two digits, so 7 and 5 become "07:05"; applyTime relies on
        // this colon form when it splits the label.
        startText.setText(String.format("%02d", config.getStartHour()) + ":" + String.format("%02d", config.getStartMinute()));
        endText.setText(String.format("%02d", config.getEndHour()) + ":" + String.format("%02d", config.getEndMinute()));
        startPicker = new WheelTimeDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true).setTitle(getString(R.string.Me_calrovia_band_setting_night_start)).setCallback(new WheelTimeDialog.TimeSelectListener() {
            @Override
            public void onClick(String text) {
                // The picked text goes into the label first, because applyTime reads times from
                // the labels, not from the picker.
                startText.setText(text);
                applyTime();
            }
        });
        startPicker.setHour(config.getStartHour());
        startPicker.setMinute(config.getStartMinute());
        endPicker = new WheelTimeDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true).setTitle(getString(R.string.Me_calrovia_band_setting_night_end)).setCallback(new WheelTimeDialog.TimeSelectListener() {
            @Override
            public void onClick(String text) {
                endText.setText(text);
                applyTime();
            }
        });
        endPicker.setHour(config.getEndHour());
        endPicker.setMinute(config.getEndMinute());

        Device device = DeviceManager.getInstance().getDevice(deviceId);
        if (device != null) {
            SaleType type = device.getSaleType();
            // These three sale types get their own hint text; if no device is found, the hint
            // keeps its layout default.
            if (type == SaleType.MamboMid || type == SaleType.Mambo3 || type == SaleType.MamboHRPlus) {
                hintText.setText(getString(R.string.device_nightmode_desc_ziva_plus));
            } else {
                hintText.setText(getString(R.string.Me_calrovia_band_setting_night_hint));
            }
        }

    }

    private void updateSwitchState() {
        if (config.isOpen()) {
            slipButton.setCheck(true);
            sitView.setVisibility(View.VISIBLE);
        } else {
            slipButton.setCheck(false);
            sitView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.deviceBeginRV:
                // The picker is reset to the last accepted config values before each showing, so a
                // rejected pick does not stay selected.
                if (config != null && startPicker != null) {
                    startPicker.setHour(config.getStartHour());
                    startPicker.setMinute(config.getStartMinute());
                    startPicker.show();
                }
                break;
            case R.id.deviceEndRV:
                if (config != null && endPicker != null) {
                    endPicker.setHour(config.getEndHour());
                    endPicker.setMinute(config.getEndMinute());
                    endPicker.show();
                }
                break;
        }
    }

    private void applyTime() {
        if (config != null) {
            String startTime = startText.getText().toString();
            String endTime = endText.getText().toString();
            String[] strStart = startTime.split(":");
            String[] strEnd = endTime.split(":");
            int startH = Integer.parseInt(strStart[0]);
            int startM = Integer.parseInt(strStart[1]);
            int endH = Integer.parseInt(strEnd[0]);
            int endM = Integer.parseInt(strEnd[1]);
            // Example: start 22:00 and end 22:00 show a warning, put both labels back to the
            // config times, and return without changing or sending anything.
            if (startH == endH && startM == endM) {
                ToastUtils.showWarningToast(DeviceNightModeActivity.this, getResources().getString(R.string.Me_calrovia_band_setting_night_start_time_not_equal_end_time));
                startText.setText(String.format("%02d", config.getStartHour()) + ":" + String.format("%02d", config.getStartMinute()));
                endText.setText(String.format("%02d", config.getEndHour()) + ":" + String.format("%02d", config.getEndMinute()));
                return;
            }
            // config is updated before the connection check, so without a connection the new times
            // remain in memory and the pickers reopen on them, but nothing reaches the device.
            config.setStartHour(startH);
            config.setStartMinute(startM);
            config.setEndHour(endH);
            config.setEndMinute(endM);
            if (DeviceManager.getInstance().getConnectState(deviceId) == DeviceConnectState.CONNECTED_SUCCESS) {
                DeviceManager.getInstance().setNightMode(deviceId, config, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        // RESULT_OK is set only after the device accepts the setting; a failure
                        // only shows a toast.
                        DeviceNightModeActivity.this.setResult(RESULT_OK);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.me_setting_set_failed));
                    }
                });
            } else {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.me_setting_bluetooth_not_connect));
            }
        }
    }
}
