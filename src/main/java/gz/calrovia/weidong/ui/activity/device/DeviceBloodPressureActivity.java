/*
 * Shows a bound device's details and lets the user open its QR code, unbind it or add another
 * device. initData looks up the Device by the intent's DEVICE_ID and fills the header, serial,
 * version line and thumbnail. It also builds a one-row list whose only row shows how many users
 * the device has. The deviceUsers list is shared by initData, updateUserCount and
 * onActivityResult; onActivityResult reloads it for request code 1 and then refreshes the adapter.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.callback.UnbindCallback;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.ConfirmDialog;
import gz.calrovia.weidong.ui.adapter.DeviceObviousAdapter;
import gz.calrovia.weidong.ui.view.device.DeviceListView;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DeviceHelper;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.ImageUrlUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceBloodPressureActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Blue header with a back arrow. The title is set later in initData, once the device name is
     * known.
     */
    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.main_blue);
        setHeader_LeftImage(R.drawable.btn_back);
    }

    private DeviceListView obviousListView;
    private ImageView addButton;
    private ImageView deviceImage;
    private TextView deviceNameText;
    private String deviceId;
    private TextView versionText;
    private Device device;
    private TextView snText;
    private TextView workText;
    private DeviceManager deviceManager;
    private TextView titleText;


    private DeviceObviousAdapter obviousAdapter;
    /**
     * Backing list of obviousAdapter. It holds only userCountItem, so changing that item's text
     * and calling notifyDataSetChanged is how the count refreshes.
     */
    private List<DeviceObviousAdapter.ObviousItem> obviousItems;
    private List<DeviceUser> deviceUsers;
    private DeviceObviousAdapter.ObviousItem userCountItem;

    private SaleType saleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_blood_pressure);
        initViews();
        initData();
    }

    private void initViews() {
        // Hides the second right-hand header slot; the first slot becomes the add button below.
        findViewById(R.id.layout_second).setVisibility(View.GONE);
        findViewById(R.id.layout_left).setOnClickListener(this);
        findViewById(R.id.layout_first).setOnClickListener(this);
        findViewById(R.id.deviceDelete).setOnClickListener(this);
        findViewById(R.id.deviceQrcodeLayout).setOnClickListener(this);

        deviceImage = (ImageView) findViewById(R.id.deviceIV);
        deviceNameText = (TextView) findViewById(R.id.deviceName);
        addButton = (ImageView) findViewById(R.id.first_right);
        addButton.setImageResource(R.mipmap.device_add);

        findViewById(R.id.deviceWork).setOnClickListener(this);
        findViewById(R.id.deviceQrcode).setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.deviceVersion);
        snText = (TextView) findViewById(R.id.adm_deviceSn_tv);

        titleText = (TextView) findViewById(R.id.tv_title);
        workText = (TextView) findViewById(R.id.deviceWork);

        obviousListView = (DeviceListView) findViewById(R.id.deviceObviousListView);
    }

    /**
     * Writes the user count into the list row's text. A null list and an empty list both show 0,
     * and three users show 3 through the same format string.
     */
    private void updateUserCount() {
        if (deviceUsers == null || deviceUsers.size() == 0) {
            userCountItem.setText(String.format(getString(R.string.me_weight_device_user_num), 0));
        } else {
            userCountItem.setText(String.format(getString(R.string.me_weight_device_user_num), deviceUsers.size()));
        }
    }

    private void initData() {
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("DEVICE_ID");
        deviceManager = DeviceManager.getInstance();
        // Every header field below is read from this one Device object.
        device = deviceManager.getDevice(deviceId);
        snText.setText(DeviceHelper.formatSnWithSpaces(device.getSn()));
        // Puts the hardware and software versions on one line, each after its label, separated by
        // two spaces.
        versionText.setText(getString(R.string.me_lfiesense_band_setting_hardware_version) + device.getHardwareVersion() + "  " + getString(R.string.me_lfiesense_band_setting_software_version) + device.getSoftwareVersion());
        // The same name goes to the title, the guide text, the name label and the header. When it
        // is null, these views keep their layout text.
        String name = DeviceHelper.getValueOrEmpty(device.getModel(), device.getName());
        if (name != null) {
            titleText.setText(name);
            workText.setText(name + " " + getString(R.string.me_weight_device_operation_guide));
            deviceNameText.setText(name);
            setHeader_Title(name);
        }

        // Requests a thumbnail of 40 dp square, with both sides converted to pixels for this
        // screen's density.
        ImageLoadUtils.displayRoundedImageDefault(ImageUrlUtils.getThumbnailUrl(device.getDefaultImgUrl(), DensityUtils.dpToPx(this, 40.0F), DensityUtils.dpToPx(this, 40.0F)), deviceImage);

        saleType = device.getSaleType();
        obviousAdapter = new DeviceObviousAdapter(getSupportFragmentManager(), this);
        obviousAdapter.setDevice(device);
        obviousItems = new ArrayList<>();
        obviousAdapter.setItems(obviousItems);
        deviceUsers = deviceManager.getDeviceUsers(deviceId);
        // The row is created before updateUserCount so that its text is set before the row joins
        // the list.
        userCountItem = new DeviceObviousAdapter.ObviousItem(0);
        updateUserCount();
        obviousItems.add(userCountItem);
        obviousListView.setAdapter(obviousAdapter);
        obviousListView.setEnabled(false);

        obviousAdapter.notifyDataSetChanged();
        // Runs after the adapter is filled and notified, so the height is measured from the filled
        // rows.
        ScreenUtils.adjustListViewHeight(obviousListView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_left:
                finish();
                break;

            case R.id.deviceQrcodeLayout:
                Intent intent = new Intent(this, DeviceQrcodeActivity.class);
                intent.putExtra("DEVICE_ID", deviceId);
                intent.putExtra("DEVICE_TYPE", "BALANCE");
                startActivity(intent);
                // Reports the QR code click after starting the QR screen.
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "balance_qrcode_function_click", null, null, null, null);
                break;
            case R.id.deviceDelete:
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "balance_delete_function_click", null, null, null, null);
                // This action unbinds the device; both
                // callbacks close the screen, whether it succeeded or failed.
                final ConfirmDialog dialog = ConfirmDialog.newInstance(String.format(getString(R.string.me_weight_device_dialog_unbinding_device), device.getName()));
                // The unbind request starts only after the user confirms. The loading overlay
                // stays up until one of the callbacks dismisses it.
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        LoadingManager.getInstance().show(DeviceBloodPressureActivity.this, getString(R.string.me_weight_device_unbinging), true);
                        // Unbinds the device for the logged-in user's id.
                        DeviceManager.getInstance().unbindDevice(LogicServices.getInstance().getUserManager().getLoginUserId(), deviceId, new UnbindCallback() {
                            @Override
                            public void onSuccess() {
                                LoadingManager.getInstance().dismiss();
                                ToastUtils.show(DeviceBloodPressureActivity.this, getString(R.string.me_weight_device_unbind_success));
                                DeviceBloodPressureActivity.this.finish();
                            }

                            @Override
                            public void onFailed(int errorCode, String msg) {
                                LoadingManager.getInstance().dismiss();
                                ToastUtils.show(DeviceBloodPressureActivity.this, msg);
                                DeviceBloodPressureActivity.this.finish();
                            }
                        });
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.layout_first:
                // The add button opens the scan screen directly rather than the pairing chooser.
                startActivity(new Intent(this, DeviceScanActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 reloads the user list and count, while the adapter is refreshed
        // after every result.
        switch (requestCode) {
            case 1:
                deviceUsers = deviceManager.getDeviceUsers(deviceId);
                updateUserCount();
                break;
            default:
                break;
        }
        obviousAdapter.notifyDataSetChanged();
    }

}
