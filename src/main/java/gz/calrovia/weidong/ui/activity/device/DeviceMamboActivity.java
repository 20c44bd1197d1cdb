/*
 * Shows one bound wearable's detail screen: its image, name, serial number, versions, connection
 * state, battery and a list of device settings, plus actions for help, QR code, firmware upgrade
 * and unbinding. onCreate reads DEVICE_ID from the intent, loads the Device from DeviceManager,
 * builds the setting items and starts a firmware check. That check saves or deletes a FirmwareInfo
 * cached under the device id; refreshFirmwareInfo and onUpgradeClick read the same cache later.
 * Connection broadcasts, device status events, step record changes and onResume all funnel into
 * refreshConnectState, which refreshes battery, firmware badge and every setting value. Listeners
 * are paired: the receiver spans onCreate to onDestroy, and the status, step and battery listeners
 * span onResume to onPause.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.component.devicemanager.callback.FirmwareUpdateCallback;
import com.calrovia.component.devicemanager.callback.UnbindCallback;
import com.calrovia.component.devicemanager.callback.VoltageListener;
import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.bean.PdctProertyValue;
import com.calrovia.component.devicemanager.bean.SportType;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.NightModeCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.SedentaryCfg;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.manager.convert.DeviceTypeResolver;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.foundation.FoundationContext;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.datasource.manager.DataSourceListener;
import gz.calrovia.weidong.logic.device.manage.DeviceBusinessManager;
import gz.calrovia.weidong.logic.device.manage.DeviceEventListener;
import gz.calrovia.weidong.logic.report.manager.ReportNotifyKeys;
import gz.calrovia.weidong.logic.step.manager.StepRecordObserver;
import gz.calrovia.weidong.ui.adapter.DeviceSettingAdapter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.activity.device.ota.OtaProgressDialog;
import gz.calrovia.weidong.ui.activity.device.ota.OtaStatusHelper;
import gz.calrovia.weidong.ui.activity.device.ota.ShowDeviceUpdateInfoActivity;
import gz.calrovia.weidong.ui.activity.device.ota.StartUpdateActivity;
import gz.calrovia.weidong.ui.activity.device.utils.DeviceConnectActions;
import gz.calrovia.weidong.ui.activity.mine.ConfirmDialog;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DeviceHelper;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.ImageUrlUtils;
import gz.calrovia.weidong.utils.LanguageUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ObjectFileUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click handler, battery listener, device event listener and step
 * observer, so each interface callback below runs against the device chosen by deviceId.
 */
public class DeviceMamboActivity extends BaseActivity implements View.OnClickListener, VoltageListener, DataSourceListener,
        DeviceEventListener, StepRecordObserver {
    /**
     * Re-read from DeviceManager in onResume, so edits made on other screens, such as a finished
     * upgrade changing the software version, show up on return.
     */
    private Device device;
    private String deviceId;
    /**
     * Kept only to derive isMamboWatch; later type checks read device.getSaleType() instead.
     */
    private String salesModel;

    private DeviceManager deviceManager;
    /**
     * Overwritten by broadcasts and by refreshConnectState; the UI logic reads the state fresh
     * from deviceManager rather than trusting this field.
     */
    private DeviceConnectState connectState;

    private TextView connectText;
    private TextView workText;
    private BroadcastReceiver connectReceiver;
    private RotateAnimation rotateAnimation;

    private ImageView deviceImage;

    private TextView deviceNameView;
    private ImageView powerImage;
    private TextView powerText;
    private TextView newVersionHintText;
    private View upgradeNewView, refreshView, connectLayout;
    private TextView versionText;
    private TextView snText;

    private DeviceSettingAdapter settingAdapter;
    /**
     * Each item is assigned only when buildSettingItems adds it, so an item the device does not
     * support stays null and its refresh method returns early.
     */
    private DeviceSettingAdapter.SettingItem alarmItem, sedentaryItem, callItem,
            messageItem, nightModeItem, wristItem, heartRateItem, sportTypeItem,
            screenDirectionItem, screenContentItem, timeFormatItem, dialItem, hrAlertItem;


    /**
     * Set from the intent's sales model, not from the loaded device, and true only for the
     * MamboWatch and MamboAir sale types; it gates the call item, picks the message item title and
     * is passed to the adapter.
     */
    private boolean isMamboWatch = false;

    /**
     * Loaded in buildSettingItems and reloaded in onActivityResult for request code 1;
     * refreshAlarmValue counts from this list, not from DeviceManager directly.
     */
    private List<AlarmClockCfg> alarmClocks;
    /**
     * Bound to the main looper so battery results arriving on any thread can touch views.
     */
    private Handler mainHandler=new Handler(Looper.getMainLooper());

    /**
     * Flipped by toggleDisplay; when false, night mode, wrist, heart rate, screen direction,
     * screen content and time format items are left out of the rebuilt list.
     */
    private boolean showAllSettings = true;
    private TextView softwareVersionText;
    private ImageView updateNextImage;

    /**
     * The order matters: views must be found before initData fills them, and the receiver is
     * registered last so a broadcast never meets an unset device.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_mambo);
        initViews();
        initData();
        registerReceivers();
    }

    /**
     * Only caches view references and wires the four clickable rows to onClick; no data is read
     * here.
     */
    private void initViews() {
        findViewById(R.id.deviceWork).setOnClickListener(this);
        //二维码
        findViewById(R.id.adm_qrcode_ll).setOnClickListener(this);
        findViewById(R.id.deviceUpgrade).setOnClickListener(this);
        findViewById(R.id.deviceDelete).setOnClickListener(this);

        deviceImage = (ImageView) findViewById(R.id.deviceIV);
        deviceNameView = (TextView) findViewById(R.id.deviceName);
        powerImage = (ImageView) findViewById(R.id.devicePower);
        powerText = (TextView) findViewById(R.id.devicePowerTV);
        connectText = (TextView) findViewById(R.id.deviceConnect);
        workText = (TextView) findViewById(R.id.deviceWork);
        upgradeNewView = findViewById(R.id.deviceUpgradeNew);
        refreshView = findViewById(R.id.deviceRefresh);
        connectLayout = findViewById(R.id.deviceConnectLL);
        versionText = (TextView) findViewById(R.id.deviceVersion);
        snText = (TextView) findViewById(R.id.adm_deviceSn_tv);
        newVersionHintText = (TextView) findViewById(R.id.adm_hint_new_softwareVersion_tv);
        softwareVersionText=(TextView)findViewById(R.id.adm_deviceVersion_tv);
        updateNextImage=(ImageView)findViewById(R.id.iv_update_next);
    }

    /**
     * The intent must carry a DEVICE_ID known to DeviceManager, because device is dereferenced
     * right after the lookup with no null check.
     */
    private void initData() {
        deviceManager = DeviceManager.getInstance();

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("DEVICE_ID")) {
                deviceId = intent.getStringExtra("DEVICE_ID");
            }

            if (intent.hasExtra("DEVICE_SALES_MODEL")) {
                salesModel = intent.getStringExtra("DEVICE_SALES_MODEL");

                // The second argument is passed as an empty string; only the MamboWatch and
                // MamboAir results switch on the watch flag.
                SaleType type= DeviceTypeResolver.toSaleType(salesModel,"");
                if(SaleType.MamboWatch==type || SaleType.MamboAir==type){
                    isMamboWatch = true;
                }
            }
        }

        device = deviceManager.getDevice(deviceId);

        SaleType saleType = device.getSaleType();

        // 69 dp is converted to pixels for this screen's density, and the image URL is resized to
        // that square before loading; the sale type picks the placeholder shown meanwhile.
        int size= DensityUtils.dip2px(this,69);
        String url= ImageUrlUtils.resize(device.getDefaultImgUrl(), size, size);
        ImageLoadUtils.displayImageWithPlaceholder(url, deviceImage, DeviceHelper.getSaleImageRes(saleType));

        versionText.setText(getString(R.string.me_lfiesense_band_setting_hardware_version) + device.getHardwareVersion() + "  " + getString(R.string.me_lfiesense_band_setting_software_version) + device.getSoftwareVersion());
        softwareVersionText.setText(String.valueOf(device.getSoftwareVersion()));
        String versionText1 = getString(R.string.me_lfiesense_band_setting_hardware_version) + device.getHardwareVersion() + "\n" + getString(R.string.me_lfiesense_band_setting_software_version) + device.getSoftwareVersion();
        versionText.setText(versionText1);

        // Guarded so the ViewStub is inflated only once; when buildSettingItems returns null or an
        // empty list, no stub is inflated and settingAdapter stays null, which makes
        // refreshSettingItems a no-op.
        if (settingAdapter == null) {
            List<DeviceSettingAdapter.SettingItem> items = buildSettingItems();
            if (items != null && !items.isEmpty()) {
                settingAdapter = new DeviceSettingAdapter(this, isMamboWatch);
                settingAdapter.setDevice(device);

                ViewStub commonVS = ((ViewStub) findViewById(R.id.deviceObviousVS));
                commonVS.inflate();

                ListView listView = (ListView) findViewById(R.id.deviceObviousListView);
                settingAdapter.setItems(items);
                listView.setAdapter(settingAdapter);
                // The list is disabled and given the adapter's data before notifyDataSetChanged,
                // then resized from its children so it can sit inside the page without scrolling
                // on its own.
                listView.setEnabled(false);
                settingAdapter.notifyDataSetChanged();
                ScreenUtils.setListViewHeightBasedOnChildren(listView);
            }
        }

        // The model is preferred and the name used as fallback; the same string becomes the header
        // title, the name label and the prefix of the guide row.
        String deviceName = DeviceHelper.getValueOrEmpty(device.getModel(), device.getName());
        setHeader_Title(deviceName);
        deviceNameView.setText(deviceName);
        workText.setText(deviceName + " " + getString(R.string.me_lfiesense_band_setting_Calrovia_band_guide));
        snText.setText(DeviceHelper.formatSnWithSpaces(device.getSn()));

        // Runs on every creation; success caches the server firmware info under deviceId for
        // refreshFirmwareInfo and onUpgradeClick, and failure removes that cache so a stale badge
        // is not shown later.
        DeviceManager.getInstance().checkFirmwareUpdate(deviceId, new FirmwareUpdateCallback() {
            @Override
            public void onSuccess(FirmwareInfo firmwareInfo) {
                ObjectFileUtils.saveObject(mContext, deviceId, firmwareInfo);

                if (firmwareInfo != null && device != null && upgradeNewView != null) {
                    // The badge shows only when the server version is newer: dot-separated parts
                    // are compared numerically where both are digits, otherwise ignoring case.
                    if (MainActivity.compareVersions(firmwareInfo.getSoftwareVersion(), device.getSoftwareVersion()) > 0) {
                        setUpgradeVisible(true);
                    } else {
                        setUpgradeVisible(false);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ObjectFileUtils.deleteObject(mContext, deviceId);
                // Only error code 10008 hides the badge; other failures leave whatever visibility
                // was set before.
                if (10008 == errorCode) {
                    setUpgradeVisible(false);
                }
            }
        });
    }

    /**
     * Shows the not-open text when there is no config or it is disabled; otherwise the stored
     * sedentary time is divided by 60 with integer division, so 3600 shows as 60 and 90 shows as
     * 1.
     */
    private void refreshSitValue() {
        if (sedentaryItem != null) {
            SedentaryCfg cfg = deviceManager.getSedentaryCfg(deviceId);
            Log.e(TAG, "setSitValue() called with: " + cfg );
            if (cfg == null || !cfg.isEnable()) {
                sedentaryItem.setValue(getString(R.string.me_lfiesense_band_setting_not_open));
            } else {
                sedentaryItem.setValue(
                        String.format(getString(R.string.me_lfiesense_band_setting_device_sedentary),cfg.getSedentaryTime() / 60));
            }
        }
    }

    /**
     * Every enabled alarm adds one to count, whichever way the weeks and ring-time test goes, so
     * three enabled and one disabled alarm give the open text formatted with 3; a null or empty
     * list gives the not-open text.
     */
    private void refreshAlarmValue() {
        int count = 0;
        if (alarmClocks != null && alarmClocks.size() != 0) {


            // The loop variable alarmItem hides the field of the same name only inside the loop;
            // the field is used again after it.
            for (AlarmClockCfg alarmItem : alarmClocks) {
                if (alarmItem.isEnable()) {
                    if ("0000000".equals(alarmItem.getWeeks()) && System.currentTimeMillis() < alarmItem.getRingTime()) {
                        count += 1;
                    } else {
                        count += 1;
                    }
                }
            }
        }

        if (alarmItem != null) {
            if (count > 0) {
                alarmItem.setValue(String.format(getString(R.string.me_lfiesense_band_setting_alarm_open), count));
            } else {
                alarmItem.setValue(getString(R.string.me_lfiesense_band_setting_not_open));
            }
        }
    }

    /**
     * Header clicks on the right side go to the same onClick as the page rows.
     */
    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_RightClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens the help page in a web view, filling positional placeholders 1 to 6 with the
            // static domain, model, software version, terminal 2, hardware version and app
            // language; the int 2 is formatted by %s as the text 2.
            case R.id.deviceWork:
                String webViewDomain = ProtocolConfig.getStaticDomain();
                String model = device.getModel();
                String softwareVersion = device.getSoftwareVersion();
                String hardwareVersion = device.getHardwareVersion();
                int terminal = 2;
                String lang = LanguageUtils.getLanguage(FoundationContext.getContext());

                String url =
                        String.format("%1$s/intlSportsViews/webpack/help.html#/help/explainPage/?modelNum=%2$s&softwareVersion=%3$s&from=%4$s&hardWareVersion=%5$s&lang=%6$s",
                                webViewDomain, model, softwareVersion, terminal, hardwareVersion, lang);

                startActivity(WebViewActivity.createIntent(mContext, getString(R.string.me_lfiesense_band_setting_Calrovia_band_guide), url));
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "wristband_help_function_click", null, null, null, null);

                break;

            // The click event is reported before the dialog is shown, so it is logged even if the
            // user cancels.
            case R.id.deviceDelete:

                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "wristband_delete_function_click", null, null, null, null);
                String tips=getString(R.string.me_calrovia_band_setting_remove_dialog_hint);
                // When the device is not a watch type and its last OTA ended in UPGRADE_FAILURE,
                // the dialog warns with the OTA-specific text instead of the plain remove hint.
                if(!DeviceHelper.isMamboWatchType(device.getSaleType()) && DeviceManager.getInstance().getOtaStatus(device.getId())== DeviceUpgradeStatus.UPGRADE_FAILURE){
                   tips=getString(R.string.device_ota_unbind);
                }

                ConfirmDialog dialog = ConfirmDialog.newInstance(tips);
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The loading indicator is shown before the unbind call and dismissed in
                        // both callbacks.
                        LoadingManager.getInstance().show(DeviceMamboActivity.this, getString(R.string.me_lfiesense_band_setting_unbinging), true);
                        DeviceManager.getInstance().unbindDevice(LogicServices.getInstance().getUserManager().getLoginUserId(), deviceId, new UnbindCallback() {
                            @Override
                            public void onSuccess() {
                                LoadingManager.getInstance().dismiss();

                                ToastUtils.showToast(DeviceMamboActivity.this, getString(R.string.me_lfiesense_band_setting_unbing_success));

                                // A second loading indicator is shown on the bottom activity,
                                // since this activity finishes right after.
                                LoadingManager.getInstance().showLoading(CalroviaApplication.getInstance().getBottomActivity());
                                // When the device service is running it is resumed and the device
                                // identifier preference is saved with the current user id;
                                // otherwise step record observers are notified directly.
                                if (DeviceManager.getInstance().isServiceRunning()) {
                                    DeviceManager.getInstance().resumeDeviceService();

                                    PreferenceUtils.saveDeviceIdentifier(String.valueOf(FoundationContext.getUserId()));
                                } else {
                                    LogicServices.getInstance().getStepManager().notifyStepRecordObserver();
                                }

                                finish();
                            }

                            // Failure still finishes the screen after showing the server message.
                            @Override
                            public void onFailed(int code, String msg) {
                                LoadingManager.getInstance().dismiss();
                                ToastUtils.showToast(DeviceMamboActivity.this, msg);
                                finish();
                            }
                        });
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.adm_qrcode_ll:
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "wristband_qrcode_function_click", null, null, null, null);
                // Passes the device id and the fixed type string WRISTWAND to the QR code screen.
                Intent intent = new Intent(this, DeviceQrcodeActivity.class);
                intent.putExtra("DEVICE_ID", device.getId());
                intent.putExtra("DEVICE_TYPE", "WRISTWAND");
                startActivity(intent);
                break;
            case R.id.deviceUpgrade:
                onUpgradeClick();
                // The event is reported after onUpgradeClick returns, so it is logged even when
                // that method exits early with a toast or dialog.
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "wristband_ota_update_click", null, null, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Gates the upgrade on the helper's OTA state, then either resumes a failed upgrade from
     * cached firmware info or asks the server again. States 1 and 2 and watch types stop early;
     * state 3 skips the whole gate. A failed non-watch device with cached info skips the network
     * call.
     */
    private void onUpgradeClick() {
        final OtaStatusHelper.OtaStatus otaStatus = OtaStatusHelper.getStatus(device.getId());
        final DeviceUpgradeStatus upgradeStatus=DeviceManager.getInstance().getOtaStatus(device.getId());
        // With state 1 the progress dialog is shown; otherwise watch types get the helper's
        // message and stop, and state 2 stops with the message unless the device is a non-watch
        // type whose upgrade failed.
        if(otaStatus.getState()!=3) {
            if (otaStatus.getState() == 1) {
                OtaProgressDialog.create().show(getSupportFragmentManager(), "");
                return;
            }

            if(DeviceHelper.isMamboWatchType(device.getSaleType())){
                ToastUtils.showMessage(otaStatus.getMessage());
                return;
            }

            if (otaStatus.getState() == 2) {
                if(upgradeStatus== DeviceUpgradeStatus.UPGRADE_FAILURE && !DeviceHelper.isMamboWatchType(device.getSaleType())){

                }else{
                    ToastUtils.showMessage(otaStatus.getMessage());
                    return;
                }
            }
        }


        // A failed upgrade on a non-watch device restarts straight from the cached FirmwareInfo;
        // if nothing is cached, the flow falls through to a fresh server check.
        if(upgradeStatus== DeviceUpgradeStatus.UPGRADE_FAILURE && !DeviceHelper.isMamboWatchType(device.getSaleType())){
            //升级失败
            FirmwareInfo firmwareInfo = (FirmwareInfo) ObjectFileUtils.loadObject(this, device.getId());
            if (firmwareInfo != null) {
                startActivity(StartUpdateActivity.createIntent(mContext, device, firmwareInfo));
                return;
            }
        }
        // The loading indicator is initialised here and dismissed first thing in both callbacks.
        LoadingManager.getInstance().init(this);
        DeviceManager.getInstance().checkFirmwareUpdate(deviceId, new FirmwareUpdateCallback() {
            @Override
            public void onSuccess(FirmwareInfo firmwareInfo) {

                // The fresh result replaces the cache even when it is null.
                ObjectFileUtils.saveObject(mContext, deviceId, firmwareInfo);
                LoadingManager.getInstance().dismiss();

                // A failed non-watch device goes to StartUpdateActivity; every other case goes to
                // the update info screen and reports READY_UPDATE with model, software version and
                // serial number.
                if (firmwareInfo != null) {
                    LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "ota_update_click", null, null, null, null);

                    if(upgradeStatus== DeviceUpgradeStatus.UPGRADE_FAILURE && !DeviceHelper.isMamboWatchType(device.getSaleType())){
                        startActivity(StartUpdateActivity.createIntent(mContext, device, firmwareInfo));
                    }else{
                        startActivity(ShowDeviceUpdateInfoActivity.createIntent(mContext, firmwareInfo, device));
                        LogicServices.getInstance().getReportManager().addOtaEvent(ReportNotifyKeys.READY_UPDATE, device.getModel(), device.getSoftwareVersion(), device.getSn());
                    }

                } else {
                    // A null firmware info shows the common OTA toast layout with default gravity.
                    Toast toast = new Toast(mContext);
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View inflate = inflater.inflate(R.layout.toast_device_ota_common, null);
                    toast.setView(inflate);
                    toast.show();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                LoadingManager.getInstance().dismiss();
                Log.e(TAG, "onFailed() called with: errorCode = [" + errorCode + "], msg = [" + msg + "]" );
                // For error code 10008 the toast is throttled to once per 2000 ms via
                // lastToastTime: taps at 0 ms and 2500 ms show it, one at 1500 ms does not; the
                // cache is dropped and the badge hidden each time regardless.
                if (errorCode == 10008) {
                    if (System.currentTimeMillis() - lastToastTime > 2 * 1000) {
                        Toast toast = new Toast(mContext);
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View inflate = inflater.inflate(R.layout.toast_device_ota_common, null);
                        toast.setView(inflate);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        lastToastTime = System.currentTimeMillis();
                    }
                    ObjectFileUtils.deleteObject(mContext, deviceId);
                    setUpgradeVisible(false);
                } else {
                    ToastUtils.showError(mContext, msg);
                }
            }
        });
    }

    /**
     * Time of the last throttled OTA toast, in epoch milliseconds; starts at 0, so the first toast
     * always shows.
     */
    private long lastToastTime;

    /**
     * Reloads the device and version text, refreshes the whole connection-dependent UI, then
     * registers the status and step listeners that onPause removes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        device = deviceManager.getDevice(deviceId);
        String versionText1 = getString(R.string.me_lfiesense_band_setting_hardware_version) + device.getHardwareVersion() + "\n" + getString(R.string.me_lfiesense_band_setting_software_version) + device.getSoftwareVersion();
        versionText.setText(versionText1);
        refreshConnectState();

        LogicServices.getInstance().getSportDeviceManager().registerDeviceStatusChange(this);
        LogicServices.getInstance().getStepService().addStepRecordObserver(this);

        startBatteryListener();
        syncWeather();
    }

    /**
     * Passes this activity as the VoltageListener with a delay of 20 * 1000 = 20000 ms; the
     * request is keyed by device id so stopBatteryListener can cancel it.
     */
    private void startBatteryListener() {
        Log.i("ABEN", "DeviceMamboActivity startBatteryListener mDevice = " + device);
        if (device != null) {
            DeviceManager.getInstance().scheduleDelayedRequest(device.getId(),this, 20 * 1000);
        }
    }

    private void stopBatteryListener() {
        Log.i("ABEN", "DeviceMamboActivity stopBatteryListener mDevice = " + device);
        if (device != null) {
            DeviceManager.getInstance().cancelDelayedRequest(device.getId());
        }
    }

    /**
     * Battery readings from the delayed request go through updateBattery, which moves them onto
     * the main thread.
     */
    @Override
    public void onReadBattery(int voltageStatus, int voltageLevel) {
        Log.i("ABEN", "DeviceMamboActivity onReadBattery state = " + voltageStatus + " battery = " + voltageLevel);
        updateBattery(voltageStatus, voltageLevel);
    }

    /**
     * isForceUpdate is true only for a non-watch device whose OTA status is UPGRADE_FAILURE; then
     * the hint is shown and the badge and spinner hidden, and the cached info and version texts
     * are not touched.
     */
    private void refreshFirmwareInfo() {
        boolean isForceUpdate=false;
        if(DeviceManager.getInstance().getOtaStatus(device.getId())== DeviceUpgradeStatus.UPGRADE_FAILURE){
            isForceUpdate=true;
        }
        if(DeviceHelper.isMamboWatchType(device.getSaleType())){
            isForceUpdate=false;
        }
        newVersionHintText.setVisibility(isForceUpdate?View.VISIBLE:View.GONE);
        if (isForceUpdate) {
            upgradeNewView.setVisibility(View.INVISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            // Without a force update, the badge follows the cached FirmwareInfo: shown only when
            // its version is newer than the device's, hidden when there is no cache.
            FirmwareInfo info = (FirmwareInfo) ObjectFileUtils.loadObject(mContext, device.getId());
            if (info != null) {
                if (MainActivity.compareVersions(info.getSoftwareVersion(), device.getSoftwareVersion()) > 0) {
                    setUpgradeVisible(true);
                } else {
                    setUpgradeVisible(false);
                }
            } else {
                setUpgradeVisible(false);
            }
            softwareVersionText.setText(String.valueOf(device.getSoftwareVersion()));
            String versionText1 = getString(R.string.me_lfiesense_band_setting_hardware_version) + device.getHardwareVersion() + "\n" + getString(R.string.me_lfiesense_band_setting_software_version) + device.getSoftwareVersion();
            versionText.setText(versionText1);
        }
    }

    /**
     * The badge and arrow swap places with the software version text; INVISIBLE keeps the badge's
     * space in the layout while the version text uses GONE.
     */
    private void setUpgradeVisible(boolean visible){
        if(visible){
            upgradeNewView.setVisibility(View.VISIBLE);
            softwareVersionText.setVisibility(View.GONE);
            updateNextImage.setVisibility(View.VISIBLE);
        }else {
            upgradeNewView.setVisibility(View.INVISIBLE);
            softwareVersionText.setVisibility(View.VISIBLE);
            updateNextImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Mirrors onResume so no status, step or battery callback reaches a paused screen.
     */
    @Override
    protected void onPause() {
        super.onPause();

        LogicServices.getInstance().getSportDeviceManager().unregisterDeviceStatusChange(this);

        LogicServices.getInstance().getStepService().removeStepRecordObserver(this);

        stopBatteryListener();
    }

    /**
     * Registered once in onCreate and unregistered in onDestroy, so connection changes are heard
     * even while paused.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DeviceConnectActions.STATE_CHANGE_ACTION);

        connectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }

                Log.i("ABEN", "DeviceMamboActivity registerReceivers action = " + action);
                if (DeviceConnectActions.STATE_CHANGE_ACTION.equals(action)) {
                    connectState = (DeviceConnectState) intent.getSerializableExtra("DEVICE_CONNECT_STATE");
                    String deviceMac = intent.getStringExtra("DEVICE_MAC");
                    // Broadcasts for other devices are ignored by comparing the DEVICE_MAC extra
                    // with this device's MAC; the state extra is stored, but refreshConnectState
                    // reads the state again from deviceManager.
                    if (!TextUtils.isEmpty(deviceMac) && deviceMac.equals(device.getMac())) {
                        refreshConnectState();
                    }
                }
            }
        };

        registerReceiver(connectReceiver, filter);
    }

    /**
     * Called from onResume, the receiver and onDeviceStatusChange; after the connection branch it
     * always refreshes battery, firmware badge and setting values, in that order.
     */
    private void refreshConnectState() {
        connectState = deviceManager.getConnectState(deviceId);
        if (connectState == DeviceConnectState.CONNECTED_SUCCESS) {
            refreshView.clearAnimation();
            refreshView.invalidate();
            refreshView.setVisibility(View.GONE);
            connectText.setText(getString(R.string.Me_set_up_device_connectting_success));
        } else if (!deviceManager.isDeviceSupportBle()) {
            ToastUtils.showToast(this, getString(R.string.me_lfiesense_band_setting_no_open_bluetooth));
            connectText.setText(getString(R.string.me_lfiesense_band_setting_no_connection));
            DeviceManager.getInstance().isBluetoothEnabled();
            connectLayout.setVisibility(View.GONE);

        } else {
            connectText.setText(getString(R.string.me_lfiesense_band_setting_connecting));
            connectLayout.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            // Rotates the refresh view 0 to 360 degrees around its own centre once per 1000 ms,
            // forever; each refresh in this state creates a new animation and replaces the field,
            // so onDestroy cancels only the latest.
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setFillAfter(false);
            refreshView.setAnimation(rotateAnimation);
            rotateAnimation.start();
        }

        checkVoltage();
        refreshFirmwareInfo();

        refreshSettingItems();
    }

    /**
     * Refreshes every item's value from DeviceManager and redraws once; items the device lacks are
     * null and skipped by their own guards.
     */
    private void refreshSettingItems() {
        if (settingAdapter != null) {
            refreshAlarmValue();
            refreshSitValue();
            refreshCallValue();
            refreshMessageValue();
            refreshNightModeValue();
            refreshWristValue();
            refreshHeartRateValue();
            refreshScreenDirectionValue();
            refreshTimeFormatValue();
            refreshHeartRateAlertValue();
            refreshDialStyleValue();
            refreshSportTypeValue();

            settingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When connected, the cached voltage pair (status at index 0, level at index 1) is shown at
     * once, then a fresh reading is requested; when not connected the battery layout is hidden,
     * and a null state changes nothing.
     */
    private void checkVoltage() {
        if (!TextUtils.isEmpty(deviceId)) {
            DeviceConnectState connectState = deviceManager.getConnectState(deviceId);
            Log.i("ABEN", "DeviceMamboActivity connectState = " + connectState);
            if (connectState != null) {
                if (connectState == DeviceConnectState.CONNECTED_SUCCESS) {
                    int[] voltageStatus = LogicServices.getInstance().getSportDeviceManager().getCacheVoltageStatus(deviceId);
                    if (voltageStatus != null) {
                        updateBattery(voltageStatus[0], voltageStatus[1]);
                    }
                    LogicServices.getInstance().getSportDeviceManager().checkDeviceVoltageStatus(deviceId, new VoltageListener() {
                        @Override
                        public void onReadBattery(int voltageStatus, int voltageLevel) {
                            updateBattery(voltageStatus, voltageLevel);
                        }
                    });
                } else {
                    connectLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Posted at the front of the main queue so the reading is drawn before other pending messages;
     * the connection is checked again inside run because it may have changed since the post.
     */
    private void updateBattery(final int voltageStatus, final int voltageLevel) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(deviceId)) {
                    DeviceConnectState connectState = deviceManager.getConnectState(deviceId);
                    Log.i("ABEN", "DeviceMamboActivity onReadBattery state = " + voltageStatus + " battery = " + voltageLevel + " connectState = " + connectState);
                    if (connectState != DeviceConnectState.CONNECTED_SUCCESS) {
                        connectLayout.setVisibility(View.INVISIBLE);
                        return;
                    }

                    // Status -1 hides the battery layout; 0 shows the level as a percentage with a
                    // level icon, for example 80 as 80%; 1 shows the charging icon and text; any
                    // other status leaves the views unchanged.
                    if (voltageStatus == -1) {
                        connectLayout.setVisibility(View.INVISIBLE);
                        return;
                    }

                    if (voltageStatus == 0) {
                        connectLayout.setVisibility(View.VISIBLE);

                        int batteryRes = DeviceHelper.getBatteryIconRes(voltageLevel);
                        powerImage.setImageResource(batteryRes);
                        powerText.setText(voltageLevel + "%");
                    } else if (voltageStatus == 1) {
                        connectLayout.setVisibility(View.VISIBLE);

                        powerImage.setImageResource(R.mipmap.icon_battery_charging);
                        powerText.setText(R.string.charging);
                    }
                }
            }
        });
    }


    /**
     * Unregisters the receiver registered in onCreate and stops the spinner's last animation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(connectReceiver);
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    /**
     * Required by DeviceEventListener; this screen takes no action.
     */
    @Override
    public void onGetActiviteDeviceSuccess(String vendor) {

    }

    /**
     * Required by DeviceEventListener; this screen takes no action.
     */
    @Override
    public void onGetActivityDeviceFail(String vendor, int errorCode) {

    }

    /**
     * Required by DeviceEventListener; this screen takes no action.
     */
    @Override
    public void onSwitchDeviceFail(String deviceId, int errorCode) {

    }

    /**
     * Status events for other devices are ignored; for this one, the UI is refreshed and weather
     * pushed if the device is now connected.
     */
    @Override
    public void onDeviceStatusChange(DeviceStatus deviceStatus) {
        if (deviceId != null && deviceStatus != null && deviceStatus.getDeviceId().equals(deviceId)) {
            refreshConnectState();
            syncWeather();
        }
    }

    /**
     * Weather is pushed only while this device reports CONNECTED_SUCCESS; otherwise nothing is
     * sent.
     */
    private void syncWeather() {
        boolean isConnected = deviceManager.getConnectState(deviceId) == DeviceConnectState.CONNECTED_SUCCESS;
        if (isConnected) {
            DeviceBusinessManager.getInstance().syncWeatherToDevice();
        }
    }

    /**
     * Request code 1 reloads alarms and recounts them, 2 refreshes the sedentary text only on
     * RESULT_OK, and any other code refreshes the firmware badge; the list is redrawn in every
     * case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                alarmClocks = DeviceManager.getInstance().getAlarmClocks(deviceId);
                refreshAlarmValue();
                break;
            case 2:
                Log.e(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]" );
                if (resultCode == RESULT_OK) {
                    refreshSitValue();
                }
                break;
            default:
                refreshFirmwareInfo();
                break;
        }

        settingAdapter.notifyDataSetChanged();
    }


    /**
     * Shows open or not open from the call reminder flag in DeviceManager.
     */
    public void refreshCallValue() {
        if (callItem != null) {
            if (deviceManager.isCallReminderEnabled(deviceId)) {
                callItem.setValue(getStringById(R.string.me_lfiesense_band_setting_open));
            } else {
                callItem.setValue(getStringById(R.string.me_lfiesense_band_setting_not_open));
            }
        }
    }

    /**
     * Reads open only when the system allows this app's notifications and all message reminders
     * are on; either one off shows not open.
     */
    public void refreshMessageValue() {
        if (messageItem != null) {
            if (SystemUtil.isNotificationEnabled(mContext) && deviceManager.isAllMessageReminderEnabled(deviceId)) {
                messageItem.setValue(getStringById(R.string.me_lfiesense_band_setting_open));
            } else {
                messageItem.setValue(getStringById(R.string.me_lfiesense_band_setting_not_open));
            }
        }
    }


    /**
     * The switch follows isOpen; when open, times are zero-padded, so start 22:5 and end 7:0
     * become 22:05-07:00.
     */
    public void refreshNightModeValue() {
        if (nightModeItem != null) {
            NightModeCfg nigthmodeInfo = DeviceManager.getInstance().getNightMode(deviceId);
            if (nigthmodeInfo == null) {
                nightModeItem.setChecked(false);
                nightModeItem.setValue(getResources().getString(R.string.me_lfiesense_band_setting_not_open));
            } else {
                boolean isOpen = nigthmodeInfo.isOpen();
                nightModeItem.setChecked(nigthmodeInfo.isOpen());
                if (isOpen) {
                    StringBuffer time = new StringBuffer();
                    time.append(String.format("%02d", nigthmodeInfo.getStartHour())).append(":");
                    time.append(String.format("%02d", nigthmodeInfo.getStartMinute())).append("-");
                    time.append(String.format("%02d", nigthmodeInfo.getEndHour())).append(":");
                    time.append(String.format("%02d", nigthmodeInfo.getEndMinute()));
                    nightModeItem.setValue(time.toString());
                } else {
                    nightModeItem.setValue(getResources().getString(R.string.me_lfiesense_band_setting_not_open));
                }
            }
        }
    }

    /**
     * Wear state 0 shows left hand; any other value shows right hand.
     */
    public void refreshWristValue() {
        if (wristItem != null) {
            int type = DeviceManager.getInstance().getWearState(deviceId);
            if (type == 0) {
                wristItem.setValue(getResources().getString(R.string.me_lfiesense_band_setting_left_hand));
            } else {
                wristItem.setValue(getResources().getString(R.string.me_lfiesense_band_setting_right_hand));
            }
        }
    }

    /**
     * 2, 1 and 0 map to start, power measure and close; any other value keeps the item's previous
     * text.
     */
    public void refreshHeartRateValue() {
        if (heartRateItem != null) {
            int value = DeviceManager.getInstance().getHeartRateSwitchType(deviceId);
            if (value == 2) {
                heartRateItem.setValue(getResources().getString(R.string.me_lfiesense_band_setting_start));
            } else if (value == 1) {
                heartRateItem.setValue(getResources().getString(R.string.me_lfiesense_band_setting_power_measure));
            } else if (value == 0) {
                heartRateItem.setValue(getResources().getString(R.string.me_lfiesense_band_setting_close));
            }
        }
    }

    /**
     * 0 shows landscape and 1 portrait; other values keep the previous text.
     */
    public void refreshScreenDirectionValue() {
        if (screenDirectionItem != null) {
            int value = DeviceManager.getInstance().getScreenDirection(deviceId);
            if (value == 0) {
                screenDirectionItem.setValue(getResources().getString(R.string.me_lfiesense_band_setting_screen_landscape));
            } else if (value == 1) {
                screenDirectionItem.setValue(getResources().getString(R.string.me_lfiesense_band_setting_screen_portrait));
            }
        }
    }

    /**
     * Joins the names of enabled sport types with single spaces; for enabled types 1 and 3 the
     * value is the walk and swim names. An empty or null list, or no enabled type, leaves the old
     * value.
     */
    public void refreshSportTypeValue() {
        if (sportTypeItem != null && !TextUtils.isEmpty(deviceId)) {
            List<SportType> enableSportTypes = DeviceManager.getInstance().getSportTypes(deviceId);
            if (enableSportTypes == null || enableSportTypes.isEmpty()) {
                return;
            }

            List<SportType> selectedSportTypes = new ArrayList<>();
            for (SportType sport : enableSportTypes) {
                if (sport.isEnable()) {
                    selectedSportTypes.add(sport);
                }
            }
            if (!selectedSportTypes.isEmpty()) {
                StringBuffer sb = new StringBuffer();
                int size = selectedSportTypes.size();
                for (int i = 0; i < size; i++) {
                    if (i != 0) {
                        sb.append(" ");
                    }
                    SportType sport = selectedSportTypes.get(i);
                    String name = "";
                    // A sport type outside 0 to 11 adds an empty name, so it still adds a
                    // separating space to the joined text.
                    switch (sport.getSportsType()) {
                        case 0: {
                            name = getResources().getString(R.string.Me_lifesensebandseting_function_exercise);
                            break;
                        }
                        case 1: {
                            name = getResources().getString(R.string.device_screen_content_walk);
                            break;
                        }

                        case 2: {
                            name = getResources().getString(R.string.device_screen_content_riding);
                            break;
                        }
                        case 3: {
                            name = getResources().getString(R.string.device_screen_content_swim);
                            break;
                        }
                        case 4: {
                            name = getResources().getString(R.string.device_screen_content_bodybuilding);
                            break;
                        }
                        case 5: {
                            name = getResources().getString(R.string.device_screen_content_basketball);
                            break;
                        }
                        case 6: {
                            name = getResources().getString(R.string.device_screen_content_football);
                            break;
                        }
                        case 7: {
                            name = getResources().getString(R.string.device_screen_content_badminton);
                            break;
                        }
                        case 8: {
                            name = getResources().getString(R.string.device_screen_content_volleyball);
                            break;
                        }
                        case 9: {
                            name = getResources().getString(R.string.device_screen_content_ping_pong);
                            break;
                        }
                        case 10: {
                            name = getResources().getString(R.string.device_screen_content_yoga);
                            break;
                        }
                        case 11: {
                            name = getResources().getString(R.string.device_screen_content_gaming);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    sb.append(name);
                }

                sportTypeItem.setValue(sb.toString());
            }
        }
    }

    /**
     * 0 unchecks and 1 checks the 12-hour item; other values keep the current check.
     */
    public void refreshTimeFormatValue() {
        if (timeFormatItem != null) {
            int isOpen = DeviceManager.getInstance().getTimeFormat(deviceId);
            if (isOpen == 0) {
                timeFormatItem.setChecked(false);
            } else if (isOpen == 1) {
                timeFormatItem.setChecked(true);
            }
        }
    }

    /**
     * Returns null when the device is null or its sale type is not one of the ten listed;
     * otherwise the list holds only the items the device reports as enabled, some also needing
     * showAllSettings or isMamboWatch. The integer given to each SettingItem is not its list
     * position; night mode is added fifth but gets 8.
     */
    private List<DeviceSettingAdapter.SettingItem> buildSettingItems() {
        List<DeviceSettingAdapter.SettingItem> data = null;

        if (device != null) {
            SaleType saleType = device.getSaleType();
            if (saleType == SaleType.MamboCall || saleType == SaleType.MamboHR ||
                    saleType == SaleType.MamboWatch || saleType == SaleType.MamboGold ||
                    saleType == SaleType.MamboMT || saleType == SaleType.MamboDD ||
                    saleType == SaleType.MamboMid || saleType == SaleType.MamboAir ||
                    saleType == SaleType.Mambo3 || saleType == SaleType.MamboHRPlus
            ) {

                data = new ArrayList<>();

                // The alarm list is loaded before refreshAlarmValue runs, since that method counts
                // from the field.
                if (DeviceManager.getInstance().isSettingTypeEnabled(deviceId, DeviceSettingType.ALARM_CLOCK)) {
                    alarmClocks = deviceManager.getAlarmClocks(deviceId);
                    alarmItem = new DeviceSettingAdapter.SettingItem(0);
                    alarmItem.setTitle(getResources().getString(R.string.me_lfiesense_band_setting_alarms));
                    refreshAlarmValue();
                    data.add(alarmItem);
                }

                if (DeviceManager.getInstance().isSettingTypeEnabled(deviceId, DeviceSettingType.SEDENTARY)) {
                    sedentaryItem = new DeviceSettingAdapter.SettingItem(1);
                    sedentaryItem.setTitle(getResources().getString(R.string.me_lfiesense_band_setting_move_reminder));

                    refreshSitValue();

                    data.add(sedentaryItem);
                }

                // The call item also needs the intent-derived isMamboWatch flag, so it is absent
                // for other sale types even when the setting is enabled.
                if (DeviceManager.getInstance().isSettingTypeEnabled(deviceId, DeviceSettingType.CALL) && isMamboWatch) {
                    callItem = new DeviceSettingAdapter.SettingItem(2);
                    callItem.setTitle(getResources().getString(R.string.me_lfiesense_band_setting_call_notification));
                    refreshCallValue();
                    data.add(callItem);
                }

                if (DeviceManager.getInstance().isSettingTypeEnabled(deviceId, DeviceSettingType.MESSAGE)) {
                    messageItem = new DeviceSettingAdapter.SettingItem(3);
                    messageItem.setTitle(getResources().getString(R.string.Me_calrovia_band_setting_text_notification));
                    if (isMamboWatch) {
                        messageItem.setTitle(getResources().getString(R.string.me_lfiesense_band_setting_text_notification));
                    }

                    refreshMessageValue();

                    data.add(messageItem);
                }

                if (DeviceManager.getInstance().isSettingTypeEnabled(deviceId, DeviceSettingType.NIGHT_MODE) && showAllSettings) {
                    nightModeItem = new DeviceSettingAdapter.SettingItem(8);
                    nightModeItem.setTitle(getResources().getString(R.string.me_lfiesense_band_setting_night_mode));
                    refreshNightModeValue();
                    data.add(nightModeItem);
                }

                if (DeviceManager.getInstance().isSettingTypeEnabled(deviceId, DeviceSettingType.WRIST_WAY) && showAllSettings) {
                    wristItem = new DeviceSettingAdapter.SettingItem(5);
                    wristItem.setTitle(getResources().getString(R.string.me_lfiesense_band_setting_wrist_selection));

                    refreshWristValue();

                    data.add(wristItem);
                }

                if (DeviceManager.getInstance().isSettingTypeEnabled(deviceId, DeviceSettingType.HEARTRATE_MEATURE) && showAllSettings) {
                    heartRateItem = new DeviceSettingAdapter.SettingItem(4);
                    heartRateItem.setTitle(getResources().getString(R.string.me_lfiesense_band_setting_HR_detection));
                    refreshHeartRateValue();
                    data.add(heartRateItem);
                }

                if (DeviceManager.getInstance().isSettingTypeEnabled(deviceId, DeviceSettingType.SCREEN_DIRECTION) && showAllSettings) {
                    screenDirectionItem = new DeviceSettingAdapter.SettingItem(6);
                    screenDirectionItem.setTitle(getResources().getString(R.string.me_lfiesense_band_setting_display_mode));
                    refreshScreenDirectionValue();

                    data.add(screenDirectionItem);
                }

                if (DeviceManager.getInstance().isSettingTypeEnabled(deviceId, DeviceSettingType.SPORT_TYPE)) {
                    sportTypeItem = new DeviceSettingAdapter.SettingItem(13);
                    sportTypeItem.setTitle(getResources().getString(R.string.device_sport_item_setting));
                    refreshSportTypeValue();
                    data.add(sportTypeItem);
                }

                // The screen content item gets only a title; no refresh method fills its value.
                if (DeviceManager.getInstance().isSettingTypeEnabled(deviceId, DeviceSettingType.SCREEN_CONTENT) && showAllSettings) {
                    screenContentItem = new DeviceSettingAdapter.SettingItem(7);
                    screenContentItem.setTitle(getResources().getString(R.string.me_lfiesense_band_setting_display_setting));
                    data.add(screenContentItem);
                }

                if (DeviceManager.getInstance().isSettingTypeEnabled(deviceId, DeviceSettingType.TIME_FORMAT) && showAllSettings) {
                    timeFormatItem = new DeviceSettingAdapter.SettingItem(9);
                    timeFormatItem.setTitle(getResources().getString(R.string.me_lfiesense_band_setting_12_hr_system));
                    refreshTimeFormatValue();
                    data.add(timeFormatItem);
                }

                if (DeviceManager.getInstance().isSettingTypeEnabled(deviceId, DeviceSettingType.DIAL_STYLE)) {//表盘样式
                    dialItem = new DeviceSettingAdapter.SettingItem(11);
                    dialItem.setTitle(getResources().getString(R.string.device_dial_style));
                    refreshDialStyleValue();
                    data.add(dialItem);
                }

                if (DeviceManager.getInstance().isSettingTypeEnabled(deviceId, DeviceSettingType.HEARTRATE_ALERT)) {
                    hrAlertItem = new DeviceSettingAdapter.SettingItem(12);
                    hrAlertItem.setTitle(getResources().getString(R.string.device_heart_rate_alert));
                    refreshHeartRateAlertValue();
                    data.add(hrAlertItem);
                }
            }
        }

        return data;
    }

    /**
     * Looks up the device's current dial style among the device's dial properties and shows that
     * entry's name; no match leaves the value unchanged.
     */
    public void refreshDialStyleValue() {
        if (dialItem != null && !TextUtils.isEmpty(deviceId) && device != null) {
            int dialStyle = DeviceManager.getInstance().getDialType(deviceId);
            PdctProertyValue pdctProertyValue = findDialProperty(device, dialStyle);
            if (pdctProertyValue != null) {
                dialItem.setValue(pdctProertyValue.getName());
            }
        }
    }

    /**
     * Returns the first dial property whose style equals dialStyle, or null when the device, its
     * list or a match is missing.
     */
    private static PdctProertyValue findDialProperty(Device device, int dialStyle) {
        PdctProertyValue pdctProertyValue = null;
        if (device != null) {
            List<PdctProertyValue> dialProperties = device.getDialProperties();
            if (dialProperties != null) {
                for (PdctProertyValue item : dialProperties) {
                    if (item.getStyle() == dialStyle) {
                        pdctProertyValue = item;
                        break;
                    }
                }
            }
        }
        return pdctProertyValue;
    }

    /**
     * A null heart rate alert config leaves the value unchanged; otherwise it shows open or not
     * open.
     */
    public void refreshHeartRateAlertValue() {
        if (hrAlertItem != null && !TextUtils.isEmpty(deviceId)) {
            LSEHRRemindCfg hrRemindCfg = DeviceManager.getInstance().getHeartRateRemind(deviceId);
            if (hrRemindCfg != null) {
                if (hrRemindCfg.isOpen()) {
                    hrAlertItem.setValue(getStringById(R.string.device_setting_open));
                } else {
                    hrAlertItem.setValue(getStringById(R.string.device_not_open));
                }
            }
        }
    }

    /**
     * Flips showAllSettings and rebuilds the list; items dropped by the flip keep their old field
     * objects, but those are no longer shown. The rebuilt list is ignored if the adapter was never
     * created.
     */
    public void toggleDisplay() {
        showAllSettings = !showAllSettings;

        List<DeviceSettingAdapter.SettingItem> items = buildSettingItems();
        if (settingAdapter != null){
            settingAdapter.setItems(items);
            settingAdapter.notifyDataSetChanged();
        }

    }

    /**
     * New step records trigger a battery refresh, which only reads voltage while connected.
     */
    @Override
    public void onStepRecordsChanged() {
        checkVoltage();
    }
}
