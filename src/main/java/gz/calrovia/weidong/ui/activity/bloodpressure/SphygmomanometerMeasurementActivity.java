/*
 * Runs one blood pressure measurement on a device picked elsewhere. loadDevice looks the device up
 * by the id that newIntent stored, asks about Bluetooth when needed, and then calls
 * startMeasurement, which connects and hands control to the handler. The handler polls the
 * device's connect state and moves progressStep from 2 to 5, updating progressView at each step.
 * Meanwhile onRecordChanged collects incoming records. At the end the collected records open
 * BloodPressureDeviceItemsActivity, or the screen closes if none arrived. onDestroy unregisters
 * the observer, disconnects the device and drops pending handler messages.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.bloodpressuremanager.manager.BpRecordChangeObserver;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.LogBloodPressureActivity;
import gz.calrovia.weidong.ui.view.BloodProgressView;
import gz.calrovia.weidong.utils.BloodPressureUtil;
import gz.calrovia.weidong.utils.LoadingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description : 血压测量中界面
 * </p>
 * @ClassName: gz.calrovia.weidong.ui.activity.bloodpressure.SphygmomanometerMeasurementActivity.java
 */
public class SphygmomanometerMeasurementActivity extends BaseActivity implements View.OnClickListener, BpRecordChangeObserver
{
    private BloodProgressView progressView;

    /**
     * 当前登陆用户要测量的血压设备
     */
    private Device device;

    /**
     * 当前测量进度步骤
     */
    private int progressStep;

    /**
     * Records reported by the blood pressure manager while this screen lives, kept once each by
     * equals; emptied when they are handed to the result screen.
     */
    private List<BpRecord> records;

    private PopupWindow popupWindow;
    /**
     * The device id travels under the "SphygmomanometerMeasurement" extra key, which loadDevice
     * reads back.
     */
    public static Intent newIntent(Context context, String deviceId)
    {
        Intent intent = new Intent(context, SphygmomanometerMeasurementActivity.class);
        intent.putExtra("SphygmomanometerMeasurement", deviceId);
        return intent;
    }

    /**
     * This activity is the right-header click listener, so taps there are routed through onClick
     * to open the switch popup.
     */
    @Override protected void initHeader()
    {
        this.setHeaderBackground(R.color.wheel_press);
        this.setHeader_RightImage(R.mipmap.icon_switch);
        this.setHeader_RightClickListener(this);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews can find the progress view, and loadDevice runs
        // last because startMeasurement already draws on progressView.
        this.setCenterView(R.layout.activity_sphygmomanometer_measurement);
        // Pairs with BloodPressureUtil.removeActivity in onDestroy.
        BloodPressureUtil.addActivity(this);
        this.initViews();
        this.loadDevice();
    }

    private void initViews()
    {
        this.progressView = (BloodProgressView) this.findViewById(R.id.bloodprogress);
    }

    private void loadDevice()
    {
        // Pairs with the removal in onDestroy; records is created on the next line so
        // onRecordChanged has a list to add to.
        LogicServices.getInstance().getBloodPressureManager().addBpRecordChangeObserver(this);
        this.records = new ArrayList();
        String deviceId = this.getIntent().getStringExtra("SphygmomanometerMeasurement");
        this.device = DeviceManager.getInstance().getDevice(deviceId);
        this.setHeader_Title(this.device.getName());
        this.progressStep = 1;
        // A Bluetooth device on a phone where isDeviceSupportBle is false gets a dialog first:
        // cancel closes the screen, and OK goes on to start the measurement.
        if (this.device.isBluetooth() && !DeviceManager.getInstance().isDeviceSupportBle())
        {
            LoadingManager.getInstance().showDialog(this,
                    this.getStringById(R.string.blood_pressure_measurement_bluetooth_enable), this.getStringById(R.string.common_cancel), this.getStringById(R.string.common_ok),
                    new View.OnClickListener()
                    {
                        @Override public void onClick(View v)
                        {
                            LoadingManager.getInstance().dismiss();
                            SphygmomanometerMeasurementActivity.this.finish();
                        }
                    }, new View.OnClickListener()
                    {
                        @Override public void onClick(View v)
                        {
                            LoadingManager.getInstance().dismiss();
                            DeviceManager.getInstance().isBluetoothEnabled();
                            SphygmomanometerMeasurementActivity.this.startMeasurement();
                        }
                    });
        }
        else
        {
            this.startMeasurement();
        }
    }

    /**
     * Requests the connection, shows step 1, then advances to step 2 and posts code 2 at once so
     * the handler starts polling the connect state.
     */
    private void startMeasurement()
    {
        DeviceManager.getInstance().connectDevice(this.device.getId());
        this.progressView.setProcess(this.progressStep);
        this.progressStep = 2;
        this.handler.sendEmptyMessage(this.progressStep);
    }

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_right:
            {
                this.showPopupMenu(v);
                break;
            }
            case R.id.tvSwitch:
            {
                // The popup is closed before leaving so it is not left attached to this window.
                if (popupWindow != null && popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                this.startActivity(LogBloodPressureActivity.createIntent(this));
                break;
            }
        }
    }

    /**
     * 切换弹框
     */
    private void showPopupMenu(View v)
    {
        // A popup that is still showing is dismissed first, so repeated taps on the header keep
        // only one window.
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View view = this.getLayoutInflater().inflate(R.layout.pop_switch_view, null);
        View tvSwitch = view.findViewById(R.id.tvSwitch);
        // 切换的监听
        tvSwitch.setOnClickListener(this);
        // Focusable popup; a background drawable is set so that touching outside the window
        // dismisses it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Measuring with unspecified specs (0, 0) gives getMeasuredWidth real values before the
        // window is shown.
        view.measure(0, 0);
        iv_more.measure(0, 0);
        int windowPos[] = new int[2];
        v.getLocationOnScreen(windowPos);
        // Right-aligns the popup under the anchor. x is screen width minus 5 dp minus popup width
        // plus iv_more's width, and y is the anchor's bottom edge. For example, 1080 px width, 5
        // dp = 15 px, popup 300 and iv_more 60 give x = 825.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, DisplayUtils.getScreenWidth(this) - DisplayUtils.dipToPx(this, 5.0F) - view.getMeasuredWidth() + iv_more.getMeasuredWidth(),
                windowPos[1] + v.getHeight());
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        LogicServices.getInstance().getBloodPressureManager().removeBpRecordChangeObserver(this);
        BloodPressureUtil.removeActivity(this);
        // The device is disconnected here as well as in step 4, which covers leaving the screen
        // before the measurement reaches that step.
        DeviceManager.getInstance().disconnectDevice(this.device.getId());
        if (this.handler != null)
        {
            // A null token clears every pending message, stopping the 500 ms and 1000 ms polls and
            // the delayed steps 4 and 5 from reaching a destroyed activity.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override public void onDataChanged()
    {

    }

    /**
     * Each new record is stamped with the logged-in user's id before it is stored; a record
     * reported twice is kept only once.
     */
    @Override public void onRecordChanged(BpRecord record)
    {
        if (record != null && !this.records.contains(record))
        {
            record.setUserId(CalroviaApplication.getLoginUser().getId());
            this.records.add(record);
        }
    }

    // 按设备连接状态推进测量进度：2 等待连接，3 等待断开，4 结束测量，5 展示结果
    private Handler handler = new Handler()
    {
        @Override public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Polls every 500 ms until connected, then shows step 2 and waits 3 s before it
                // starts checking for the disconnect.
                case 2:
                    if (DeviceManager.getInstance().getConnectState(SphygmomanometerMeasurementActivity.this.device.getId()) == DeviceConnectState.CONNECTED_SUCCESS)
                    {
                        SphygmomanometerMeasurementActivity.this.progressView.setProcess(SphygmomanometerMeasurementActivity.this.progressStep);
                        SphygmomanometerMeasurementActivity.this.progressStep = 3;
                        SphygmomanometerMeasurementActivity.this.handler.sendEmptyMessageDelayed(3, 3000);
                    }
                    else
                    {
                        SphygmomanometerMeasurementActivity.this.handler.sendEmptyMessageDelayed(2, 500);
                    }
                    break;
                // Polls every 1000 ms while the device is still connected. Example: connected at t
                // = 1 s, checks run at 4, 5, 6 s and so on; a drop at 10.5 s is seen at 11 s, step
                // 4 follows at 14 s and the result at 17 s.
                case 3:
                    if (DeviceManager.getInstance().getConnectState(SphygmomanometerMeasurementActivity.this.device.getId()) != DeviceConnectState.CONNECTED_SUCCESS)
                    {
                        SphygmomanometerMeasurementActivity.this.progressView.setProcess(SphygmomanometerMeasurementActivity.this.progressStep);
                        SphygmomanometerMeasurementActivity.this.progressStep = 4;
                        SphygmomanometerMeasurementActivity.this.handler.sendEmptyMessageDelayed(4, 3000);
                    }
                    else
                    {
                        SphygmomanometerMeasurementActivity.this.handler.sendEmptyMessageDelayed(3, 1000);
                    }
                    break;
                case 4:
                {
                    SphygmomanometerMeasurementActivity.this.progressView.setProcess(SphygmomanometerMeasurementActivity.this.progressStep);
                    // Step 4 disconnects on its own side too, then leaves 3 s before the result
                    // step.
                    DeviceManager.getInstance().disconnectDevice(SphygmomanometerMeasurementActivity.this.device.getId());
                    SphygmomanometerMeasurementActivity.this.handler.sendEmptyMessageDelayed(5, 3000);
                    break;
                }
                case 5:
                {
                    SphygmomanometerMeasurementActivity.this.progressView.finishProgress();
                    if (SphygmomanometerMeasurementActivity.this.records.isEmpty())
                    {
                        SphygmomanometerMeasurementActivity.this.finish();
                    }
                    else
                    {
                        // The result screen gets a copy, and clearing records afterwards means a
                        // repeat of step 5 would find it empty; this activity stays open in this
                        // branch.
                        List items = new ArrayList();
                        items.addAll(SphygmomanometerMeasurementActivity.this.records);
                        SphygmomanometerMeasurementActivity.this.records.clear();
                        SphygmomanometerMeasurementActivity.this.startActivity(BloodPressureDeviceItemsActivity.createIntent(SphygmomanometerMeasurementActivity.this, items));
                    }
                    break;
                }
            }
        }
    };
}
