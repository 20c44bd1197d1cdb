/*
 * Shows the detail screen for one bound device: serial number, hardware and software versions,
 * image, and a short list with the user count plus, for Wi-Fi devices, the Wi-Fi status. It also
 * offers the operation guide web page, the QR code, unbinding, scanning for another device and,
 * for inter-connection devices, vendor info. onCreate asks the sport device manager to sync device
 * info, reads the device from DeviceManager by the "DEVICE_ID" extra, and registers as a sync
 * observer until onDestroy. When the device list changes and this device is no longer among the
 * logged-in user's devices, the screen closes. Child screens started with request codes 1 and 2
 * refresh the user row and the Wi-Fi row.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.component.devicemanager.callback.UnbindCallback;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.manage.DeviceSyncObserver;
import gz.calrovia.weidong.ui.adapter.DeviceObviousAdapter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceVenderInfoActivity;
import gz.calrovia.weidong.ui.activity.mine.ConfirmDialog;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.device.DeviceListView;
import gz.calrovia.weidong.utils.AppConstants;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DeviceHelper;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.ImageUrlUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceMelodyActivity extends BaseActivity implements View.OnClickListener, DeviceSyncObserver {

    private TextView titleText;
    private TextView workText;
    private TextView nameText;
    private ImageView deviceImage;
    private TextView snText;
    private TextView versionText;
    private RelativeLayout qrcodeLayout;


    private ImageView rightButton;
    private DeviceListView listView;

    private DeviceManager deviceManager;
    private String deviceId;
    private Device device;
    private List<DeviceUser> deviceUsers;
    private DeviceObviousAdapter adapter;
    private List<DeviceObviousAdapter.ObviousItem> items;
    /**
     * List row of type 0 that holds the user-count text; it is always the first item.
     */
    private DeviceObviousAdapter.ObviousItem headerItem;
    /**
     * Row of type 1 for the Wi-Fi status; it is created only when the device reports Wi-Fi, so it
     * stays null for other devices.
     */
    private DeviceObviousAdapter.ObviousItem wifiItem;
    /**
     * Taken from the "DEVICE_BIND" extra (false if absent); when true, Wi-Fi setup opens
     * automatically one second after creation.
     */
    private boolean fromBind;
    private SaleType saleType;
    private TextView deviceIdText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_melody);
        //同步设备信息
        LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
        // initViews must run before loadData because loadData writes into the views it looks up;
        // openWifiSetIfBind runs last because it needs fromBind and device, which loadData sets.
        initViews();
        loadData();
        LogicServices.getInstance().getSportDeviceManager().registerSyncObserver(this);
        openWifiSetIfBind();
    }

    private void openWifiSetIfBind() {
        if (fromBind) {
            // The Handler is created on the main thread, so the runnable runs there about 1000 ms
            // later; request code 2 makes onActivityResult re-read the stored SSID when setup
            // returns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (device != null) {
                        Intent intent = new Intent(mContext, DeviceWifiSetActivity.class);
                        intent.putExtra("DEVICE_ID", device.getId());
                        startActivityForResult(intent, 2);
                    }
                }
            }, 1000L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogicServices.getInstance().getSportDeviceManager().unregisterSyncObserver(this);
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.main_blue);
        setHeader_LeftImage(R.drawable.btn_back);
    }

    private void initViews() {
        // The second header slot is hidden, and layout_first serves as the add-device button (its
        // icon is set below), which opens DeviceScanActivity.
        findViewById(R.id.layout_second).setVisibility(View.GONE);
        findViewById(R.id.layout_left).setOnClickListener(this);
        findViewById(R.id.layout_first).setOnClickListener(this);
        findViewById(R.id.deviceDelete).setOnClickListener(this);

        qrcodeLayout = (RelativeLayout) findViewById(R.id.deviceQrcodeLayout);
        qrcodeLayout.setOnClickListener(this);

        deviceImage = (ImageView) findViewById(R.id.deviceIV);
        nameText = (TextView) findViewById(R.id.deviceName);

        rightButton = (ImageView) findViewById(R.id.first_right);
        rightButton.setImageResource(R.mipmap.device_add);

        findViewById(R.id.deviceWork).setOnClickListener(this);
        findViewById(R.id.deviceQrcode).setOnClickListener(this);

        listView = (DeviceListView) findViewById(R.id.deviceObviousListView);
        versionText = (TextView) findViewById(R.id.deviceVersion);
        snText = (TextView) findViewById(R.id.adm_deviceSn_tv);

        titleText = (TextView) findViewById(R.id.tv_title);
        workText = (TextView) findViewById(R.id.deviceWork);
    }

    private void loadData() {
        deviceId = getIntent().getStringExtra("DEVICE_ID");
        fromBind = getIntent().getBooleanExtra("DEVICE_BIND", false);
        deviceManager = DeviceManager.getInstance();
        // The code below calls methods on device without a null check, so the id passed in must
        // name a device DeviceManager already holds.
        device = deviceManager.getDevice(deviceId);
        snText.setText(DeviceHelper.formatSnWithSpaces(device.getSn()));
        // Produces the hardware label and version, two spaces, then the software label and
        // version, all in one line.
        versionText.setText(getString(R.string.me_lfiesense_band_setting_hardware_version) + device.getHardwareVersion() + "  " + getString(R.string.me_lfiesense_band_setting_software_version) + device.getSoftwareVersion());

        String name = DeviceHelper.getValueOrEmpty(device.getModel(), device.getName());
        // The null check guards all four header texts; if no name comes back, they keep their
        // layout defaults.
        if (name != null) {
            titleText.setText(name);
            workText.setText(name + " " + getString(R.string.me_weight_device_operation_guide));
            nameText.setText(name);
            setHeader_Title(name);
        }
        deviceUsers = deviceManager.getDeviceUsers(deviceId);
        adapter = new DeviceObviousAdapter(getSupportFragmentManager(), this);
        adapter.setDevice(device);
        items = new ArrayList<DeviceObviousAdapter.ObviousItem>();

        // The image URL is scaled to 40 dp by 40 dp converted to pixels, with the device's icon
        // resource shown as the placeholder.
        ImageLoadUtils.displayImageWithPlaceholder(ImageUrlUtils.getScaledUrl(device.getDefaultImgUrl(), DensityUtils.dp2px(this, 40.0F), DensityUtils.dp2px(this, 40.0F)),
                deviceImage, DeviceHelper.getDeviceIconRes(device));
        //创建用户管理列表
        headerItem = new DeviceObviousAdapter.ObviousItem(0);
        // This must follow the user lookup and the creation of headerItem, because it reads
        // deviceUsers and writes into headerItem.
        updateUserCount();
        items.add(headerItem);
        Log.i(TAG, "initData: " + device);
        saleType = device.getSaleType();
        Log.i(TAG, "initData: " + saleType);
        if (device.isWifi()) {
            wifiItem = new DeviceObviousAdapter.ObviousItem(1);
            updateWifiStatus();
            items.add(wifiItem);
        }
        adapter.setItems(items);
        listView.setAdapter(adapter);
        // Rows are not clickable here, and the height fix runs after the adapter is attached so it
        // can measure the rows.
        listView.setEnabled(false);
        adapter.notifyDataSetChanged();

        ScreenUtils.fixListViewHeight(listView);//update listView heigth

        // Inter-connection devices swap the standard info block for the connect-device block,
        // which shows the formatted serial as the device ID and a clickable merchant row; an empty
        // name falls back to a fixed title.
        if (saleType == SaleType.InterConnection) {
            String title = !TextUtils.isEmpty(device.getName()) ? device.getName() : "示例互联设备";
            nameText.setText(title);
            findViewById(R.id.llWarpper).setVisibility(View.GONE);
            deviceIdText = (TextView) findViewById(R.id.tvDeviceID);
            deviceIdText.setText(DeviceHelper.formatSnWithSpaces(device.getSn()));
            findViewById(R.id.llConnectDeviceInfoItems).setVisibility(View.VISIBLE);
            findViewById(R.id.rlMerchant).setOnClickListener(this);
        } else {
            findViewById(R.id.llConnectDeviceInfoItems).setVisibility(View.GONE);
            findViewById(R.id.llWarpper).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty user list both format the count as 0; otherwise the list size is used, for
     * example 3 users gives the string with 3.
     */
    private void updateUserCount() {
        if (deviceUsers == null || deviceUsers.size() == 0) {
            headerItem.setText(String.format(getString(R.string.me_weight_device_user_num), 0));
        } else {
            headerItem.setText(String.format(getString(R.string.me_weight_device_user_num), deviceUsers.size()));
        }
    }

    private void updateWifiStatus() {
        // The SSID is read from DeviceManager on each call, so after Wi-Fi setup this shows
        // whatever value is stored now.
        String wifiSsid = deviceManager.getWifiSsid(deviceId);
        Log.i(TAG, "setWifi: " + wifiSsid);
        // Any non-empty stored SSID leaves the Wi-Fi row text blank; only a missing SSID
        // shows the "not set" hint.
        if (!TextUtils.isEmpty(wifiSsid)) {
            wifiItem.setText("");
        } else {
            wifiItem.setText(getString(R.string.me_weight_device_not_set));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_left:
                finish();
                break;
            case R.id.deviceWork:
                String host = ProtocolConfig.getStaticDomain();
                String modeId = device.getModel();
                String from = "2";
                String softwareVersion = device.getSoftwareVersion();
                String hardwareVersion = device.getHardwareVersion();
                String language = AppConstants.getLanguageCode(ApplicationHolder.getApplication());
                // The positional specifiers map the arguments in order: host, model, software
                // version, the fixed source value "2", hardware version, and language code.
                String url = String.format(
                        "%1$s/intlSportsViews/webpack/help.html#/help/explainPage/?modelNum=%2$s&softwareVersion=%3$s&from=%4$s&hardWareVersion=%5$s&lang=%6$s",
                        host, modeId, softwareVersion, from, hardwareVersion, language);
                startActivity(WebViewActivity.createIntent(mContext, getString(R.string.me_weight_device_operation_guide), url));
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "balance_help_function_click", null, null, null, null);
                break;
            case R.id.deviceQrcodeLayout:
                Intent intent=new Intent(this,DeviceQrcodeActivity.class);
                intent.putExtra("DEVICE_ID",deviceId);
                intent.putExtra("DEVICE_TYPE", "BALANCE");
                startActivity(intent);
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "balance_qrcode_function_click", null, null, null, null);
                break;
            case R.id.deviceDelete:
                // The event is logged before the dialog opens, so it counts taps even when the
                // user cancels.
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "balance_delete_function_click", null, null, null, null);
                final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(String.format(getString(R.string.me_weight_device_dialog_unbinding_device), device.getName()));
                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        LoadingManager.getInstance().showLoading(DeviceMelodyActivity.this, getString(R.string.me_weight_device_unbinging), true);
                        // Both outcomes dismiss the loading indicator, show a toast and close the
                        // screen; on failure the toast shows the message from the callback.
                        DeviceManager.getInstance().unbindDevice(LogicServices.getInstance().getUserManager().getLoginUserId(), deviceId, new UnbindCallback() {
                            @Override
                            public void onFailed(int code, String msg) {
                                LoadingManager.getInstance().dismissLoading();
                                ToastUtils.showToast(DeviceMelodyActivity.this, msg);
                                finish();
                            }

                            @Override
                            public void onSuccess() {
                                LoadingManager.getInstance().dismissLoading();
                                ToastUtils.showToast(DeviceMelodyActivity.this, getString(R.string.me_weight_device_unbind_success));
                                finish();
                            }
                        });
                    }
                });
                confirmDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.layout_first:
                startActivity(new Intent(this, DeviceScanActivity.class));
                break;
            case R.id.rlMerchant:
                // This row is only wired up for inter-connection devices; the vendor id is sent as
                // the "manufactureId" extra on a copy of the intent from createIntent.
                if (device != null) {
                    Intent venderInfoIntent = new Intent(DeviceVenderInfoActivity.createIntent(mContext));
                    venderInfoIntent.putExtra("manufactureId", device.getVenderId());
                    startActivity(venderInfoIntent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored, so the refresh happens even when the child screen is cancelled;
        // code 1 reloads the users before recounting.
        switch (requestCode) {
            case 1:
                deviceUsers = deviceManager.getDeviceUsers(deviceId);
                updateUserCount();
                break;
            case 2:
                updateWifiStatus();
                break;
        }
        // Runs for every request code so that changed row text is redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeviceListUpdated() {
        // Scans the logged-in user's device list for this deviceId; a null or empty list counts as
        // not bound, and the screen finishes.
        boolean isBinded = false;
        long userId = LogicServices.getInstance().getUserManager().getLoginUserId();
        List<Device> deviceList = DeviceManager.getInstance().getDevices(userId);
        if (deviceList != null && deviceList.size() > 0) {
            for (Device device : deviceList) {
                if (device.getId().equals(deviceId)) {
                    isBinded = true;
                    break;
                }
            }
        }
        if (!isBinded) {
            finish();
        }
    }
}
