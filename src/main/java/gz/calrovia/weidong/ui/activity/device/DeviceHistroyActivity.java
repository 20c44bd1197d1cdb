/*
 * Lists the devices the logged-in user has used before and lets the user re-pair one. loadDevices
 * fetches the history from DeviceManager into the devices list behind the adapter and registers
 * the row tap handler. A tapped device for which DeviceHelper.checkPedometerHistory returns false
 * gets a confirmation dialog. Confirming either pairs it here by QR code, for the interconnection
 * sale type, or hands its QR code to DeviceHelper for binding. After pairing succeeds, the melody
 * screen opens for the device, this activity finishes with RESULT_OK, and an open binding chooser
 * is closed as well.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrovia.component.devicemanager.callback.DeviceListCallback;
import com.calrovia.component.devicemanager.callback.DeviceUserCallback;
import com.calrovia.component.devicemanager.bean.LSEPairRespondData;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.util.StringFormatter;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.manager.StepManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.adapter.DeviceHistoryAdapter;
import gz.calrovia.weidong.utils.DeviceHelper;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 选择曾使用的手环/手表 界面
 */
public class DeviceHistroyActivity extends BaseActivity implements View.OnClickListener {

    private ListView historyListView;

    /**
     * The same list object is given to the adapter, so fetched results reach the screen by being
     * appended here before notifyDataSetChanged.
     */
    private List<Device> devices;

    private DeviceHistoryAdapter deviceAdapter;

    /**
     * Set on each row tap and read later by the dialog's confirm handler and by
     * pairSelectedDevice.
     */
    private Device selectedDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_histroy);
        initView();
        initList();
    }


    private void initView() {
        historyListView = (ListView) findViewById(R.id.deviceHistoryListView);
    }

    private void initList() {
        devices = new ArrayList<Device>();
        deviceAdapter = new DeviceHistoryAdapter(this, devices);
        deviceAdapter.setItems(devices);
        historyListView.setAdapter(deviceAdapter);
        deviceAdapter.notifyDataSetChanged();
        loadDevices();
    }

    private void loadDevices() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        // Both fetch callbacks dismiss this loading indicator.
        LoadingManager.getInstance().showLoading(mContext);

        deviceManager.fetchHistoryDevices(LogicServices.getInstance().getUserManager().getLoginUserId(), new DeviceListCallback() {
            @Override
            public void onSuccess(List<Device> deviceList) {
                LoadingManager.getInstance().dismissLoading();
                if (deviceList != null) {
                    // New results are appended to the list the adapter shows rather than replacing
                    // it.
                    devices.addAll(deviceList);
                    deviceAdapter.notifyDataSetChanged();
                }

                // A null or empty result shows the empty view with the no-history text; a
                // non-empty one only fills the list.
                if (deviceList == null || deviceList.size() == 0) {
                    showEmptyView(getString(R.string.Me_calrovia_not_history));
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                LoadingManager.getInstance().dismissLoading();
                // The error view's reload action calls onNetworkErrorReload, which runs
                // loadDevices again.
                showNetworkErrorView();
                ToastUtils.show(DeviceHistroyActivity.this, errorMsg);
            }
        });

        // Registered on every loadDevices call; each call replaces the ListView's previous
        // listener.
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position indexes devices directly, so this list must match the adapter's rows.
                selectedDevice = devices.get(position);

                // When checkPedometerHistory returns true nothing more happens here; the re-pair
                // dialog appears only when it returns false.
                if (!DeviceHelper.checkPedometerHistory(DeviceHistroyActivity.this, selectedDevice)) {
                    String description = StringFormatter.format(getString(R.string.Me_set_up_device_history_dialog_paired_description), selectedDevice.getName());
                    LoadingManager.getInstance().showDialog(DeviceHistroyActivity.this, getString(R.string.Me_set_up_device_history_dialog_repair_description),
                            description, getString(R.string.Me_set_up_device_history_dialog_repair), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (selectedDevice != null) {
                                        // Interconnection devices are paired in this activity;
                                        // every other sale type goes through QR-code binding in
                                        // DeviceHelper.
                                        if (selectedDevice.getSaleType() == SaleType.InterConnection) {
                                            pairSelectedDevice();
                                        } else {
                                            DeviceHelper.bindDeviceByQrCode(DeviceHistroyActivity.this, selectedDevice.getQrcode());
                                        }
                                    }
                                }
                            }, getString(R.string.common_cancel), null, true);
                }
            }
        });
    }

    @Override
    protected void onNetworkErrorReload(View errorView) {
        super.onNetworkErrorReload(errorView);
        loadDevices();
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.Me_set_up_device_history_title);
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Requires selectedDevice to be set, since its QR code starts the pairing for the logged-in
     * user.
     */
    private void pairSelectedDevice() {
        LoadingManager.getInstance().showLoading(mContext);
        DeviceManager.getInstance().startPairing(LogicServices.getInstance().getUserManager().getLoginUserId(), selectedDevice.getQrcode(), new DeviceUserCallback() {
            @Override
            public void onSuccess(Device device, List<DeviceUser> users) {
                // The step target is updated for the paired device before the next screen opens.
                StepManager.changeTargetForStep(device);
                LoadingManager.getInstance().dismissLoading();
                Intent intent = new Intent(DeviceHistroyActivity.this, DeviceMelodyActivity.class);
                // The new screen receives the device id under the DEVICE_ID extra key.
                intent.putExtra("DEVICE_ID", device.getId());
                startActivity(intent);

                LoadingManager.getInstance().dismissLoading();
                setResult(RESULT_OK);
                finish();
                // close an open device binding chooser, if any
                if (CalroviaApplication.getInstance() != null) {
                    // Only the first DeviceBindingChooseActivity found in the application's
                    // activity list is finished; a null list returns here after this activity has
                    // already called finish.
                    List<Activity> activities = CalroviaApplication.getInstance().getActivities();
                    if (activities == null) {
                        return;
                    }
                    for (Activity activity : activities) {
                        if (activity instanceof DeviceBindingChooseActivity) {
                            activity.finish();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onPairRespond(LSEPairRespondData respondData) {
                // A pair response only hides the loading indicator and changes no screen.
                LoadingManager.getInstance().dismissLoading();
            }

            @Override
            public void onFailed(int errorCode, String description) {
                LoadingManager.getInstance().dismissLoading();
                ToastUtils.showText(description);
            }
        });
    }
}
