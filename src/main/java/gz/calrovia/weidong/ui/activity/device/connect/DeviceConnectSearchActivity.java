/*
 * Runs the Bluetooth search-and-bind screen. A scan collects nearby devices, and a one-second
 * timer decides when scanning ends. The result switches a shared layout into a "no device", "one
 * device" or "device list" view. From there startPairing hands the chosen device to
 * DeviceManager.bindDevice, whose callbacks drive the code-entry, binding, success and failure
 * views; bindTimeoutTask is posted on mainHandler as a deadline for code entry. The int field
 * state records which view is up, and both the bottom button and the Bluetooth receiver branch on
 * it. onDestroy tears down the timer, receiver, search, pending bind and timeout in one place.
 */
package gz.calrovia.weidong.ui.activity.device.connect;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.component.devicemanager.callback.DeviceUserCallback;
import com.calrovia.component.devicemanager.callback.SearchCallback;
import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;
import com.calrovia.component.devicemanager.bean.LSEPairRespondData;
import com.calrovia.component.devicemanager.constant.LSESearchDeviceType;
import com.calrovia.component.devicemanager.constant.PairRandomStatus;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.foundation.FoundationContext;
import com.calrovia.jumpaction.extras.IntentExtras;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceBindingChooseActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceMamboActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceMelodyActivity;
import gz.calrovia.weidong.ui.activity.device.protocol.DeviceType;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.device.SecurityCodeView;
import gz.calrovia.weidong.utils.DeviceHelper;
import gz.calrovia.weidong.utils.LanguageUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick, switching on view id, serves the phone
 * image, the other-binding link, the how-to-use link and the bottom button.
 */
public class DeviceConnectSearchActivity extends BaseActivity implements View.OnClickListener {
    private ImageView phoneImage;
    /* 搜索周围设备界面 */
    private RelativeLayout searchingLayout;
    private TextView titleText;
    private TextView descriptionText;
    private TextView otherBindButton;

    /* 搜寻到多台设备界面 */
    private RelativeLayout multiDeviceLayout;
    private ListView deviceListView;
    private List<FoundDevice> foundDevices;
    private DeviceListAdapter foundDeviceAdapter;
    private TextView bottomButtonText;

    /* 搜寻到单台设备界面 */
    private LinearLayout singleDeviceLayout;
    private TextView bindHintText;
    private LinearLayout codeInputLayout;
    private SecurityCodeView codeView;
    private TextView codeHintText;

    private View bottomLayout;     // 底部按钮区
    private View topTipView;
    private ImageView deviceIcon;
    private TextView howToUseText;
    private RippleBackground rippleBackground;

    private CountDownTimer scanTimer;
    private Context context;

    /**
     * Static, so the filter written by createIntent(Context, LSESearchDeviceType[]) outlives the
     * Intent and is shared by every instance. startScan passes it to searchDevice, and
     * createIntent(Context) alone leaves whatever value was set before.
     */
    private static LSESearchDeviceType[] searchDeviceTypes;

    // 绑定成功的设备
    private Device boundDevice;

    // 搜索状态
    private final int SEARCHING_NORMAL = 1;          // 搜索中
    private final int SEARCH_ONE_DEVICE = 2;         // 发现一台设备
    private final int SEARCG_MULTI_DEVICE = 3;       // 发现多台就设备
    private final int SEARCH_NO_DEVICE = 4;          // 无设备
    private final int DEVICE_BINDING = 5;            // 正在绑定
    private final int DEVICE_BIND_FAIL = 6;          // 设备绑定失败
    private final int DEVICE_BIND_SUCC = 7;          // 设备绑定成功
    private final int WAIT_CODE_INPUT = 8;           // 设备等待密文输入

    /**
     * Box count for the code view until pair data supplies its own length; showCodeInput replaces
     * it with getCodeLength when pair data is present.
     */
    private final int defaultCodeLength = 6;//默认密文长度
    /**
     * Delay passed to postDelayed in onPairDataReceived: 55 * 1000 = 55000 ms.
     */
    private final int bindTimeoutMillis = 55 * 1000;//绑定超时弹框时间

    /**
     * Holds one of the constants above, or 0 after stopScan; onClick, startPairing and the
     * Bluetooth receiver branch on it.
     */
    private int state = 0;              // 搜索界面状态

    /**
     * Epoch milliseconds of the latest found-device callback that passed the list-size check,
     * duplicates included. 0 means nothing has been found yet, which keeps onTick's five-second
     * rule from firing.
     */
    private long lastFoundTime;         // 最后一次扫描到设备的时间
    /**
     * Counts timer ticks since startScan; reset to 0 there and compared against 30 in onTick.
     */
    private int scanSeconds = 0;        // 搜索定时器秒数

    /**
     * Index into deviceTypeList read from the intent; defaults to 0 when the extra is absent.
     */
    private int selectIndex = 0;

    /**
     * Refreshed from isDeviceSupportBle in startScan and startPairing, and cleared by the
     * STATE_OFF broadcast. While it is false, the phone image and the bottom button show the
     * enable dialog instead of acting.
     */
    private boolean bluetoothOn;

    // 选择搜索到的设备
    private FoundDevice selectedDevice;
    /**
     * Entry of deviceTypeList at selectIndex; the S5Mini branches read it only when deviceTypeList
     * is non-null.
     */
    private DeviceType selectedDeviceType;

    private List<DeviceType> deviceTypeList;
    /**
     * Pair data from the latest onPairDataReceived. onCodeComplete passes this field, not the
     * showCodeInput argument, to pairRandom.
     */
    private LSEPairRespondData pairData;

    /**
     * Search type of the device last passed to startPairing; the show methods and
     * openDeviceActivity branch on it. It stays null until the first pairing attempt, so the views
     * shown after the first scan take the non-S5Mini branches.
     */
    private LSESearchDeviceType deviceType;
    private BroadcastReceiver bluetoothReceiver;
    /**
     * Bound to the main looper so bindTimeoutTask and the deferred timer cancel run on the UI
     * thread, and so removeCallbacks works against the same queue the task was posted to.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This fires bindTimeoutMillis (55 s) after the device sends pair data, unless a correct code
     * or a bind failing other than by a wrong code (109) removes it first. It resets the screen to
     * "not found" and offers either a fresh scan or exit.
     */
    Runnable bindTimeoutTask = new Runnable() {
        @Override
        public void run() {
            showDeviceNotFound();
            LoadingManager.getInstance().showDialog(context, getString(R.string.device_binding_finish), getString(R.string.device_more_select), getString(R.string.device_bind_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry begins a new scan, which clears the list and resets state and
                    // counters; exit closes the screen instead.
                    startScan();
                    LoadingManager.getInstance().dismissDialog();
                }
            }, getString(R.string.device_bind_exit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    LoadingManager.getInstance().dismissDialog();
                }
            }, false);
        }
    };

    @Override
    protected void initHeader() {
        // Starts with an empty header title; each show method later sets its own title.
        setHeader_Title("");
        hideRightText(false);
    }


    /**
     * Stores the filter in the static field as a side effect and returns the plain intent; the
     * filter is not put into the Intent's extras.
     */
    public static Intent createIntent(Context context, LSESearchDeviceType[] filterDeviceType) {
        Intent intent = createIntent(context);
        DeviceConnectSearchActivity.searchDeviceTypes = filterDeviceType;
        return intent;
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, DeviceConnectSearchActivity.class);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks views up, and initData needs both the
        // views and context, so the three init calls keep this order.
        setCenterView(R.layout.activity_device_connect_search);
        initContext();
        initViews();
        initData();
    }

    private void initContext() {
        // Kept as a field so the anonymous listeners and dialogs below can pass the activity as a
        // Context.
        context = this;
    }

    private void initViews() {
        // 搜索时，标题，描述
        phoneImage = (ImageView) findViewById(R.id.ivPhone);
        phoneImage.setOnClickListener(this);

        otherBindButton = (TextView) findViewById(R.id.tvOtherBind);
        otherBindButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tvDeviceTitle);
        descriptionText = (TextView) findViewById(R.id.tvDeviceDescription);
        searchingLayout = (RelativeLayout) findViewById(R.id.llSearching);

        // 多台设备
        multiDeviceLayout = (RelativeLayout) findViewById(R.id.rlMultiDevice);
        // The list and bottom areas start hidden; the scan's outcome later reveals the one that
        // applies.
        multiDeviceLayout.setVisibility(View.GONE);
        deviceListView = (ListView) findViewById(R.id.listview1);

        // 单台设备
        singleDeviceLayout = (LinearLayout) findViewById(R.id.llSingleLayout);
        bottomLayout = findViewById(R.id.llBottom);
        bottomLayout.setVisibility(View.GONE);
        topTipView = findViewById(R.id.llTopTip);
        bindHintText = (TextView) findViewById(R.id.tvDeviceBind);
        bottomButtonText = (TextView) findViewById(R.id.tvBottom);
        bottomButtonText.setOnClickListener(this);
        deviceIcon = (ImageView) findViewById(R.id.ivDeviceIcon);
        howToUseText = (TextView) findViewById(R.id.tvHowToUse);
        howToUseText.setOnClickListener(this);

        initCodeInput();
    }

    private void initCodeInput() {
        codeInputLayout = (LinearLayout) findViewById(R.id.llInputCode);
        codeHintText = (TextView) findViewById(R.id.tv_edit_hints);
        // Hint shown until pair data arrives; showCodeInput then replaces it with
        // device_code_timeout formatted with the real code length.
        codeHintText.setText("请在15s内输入设备的6位验证码");
        codeView = (SecurityCodeView) findViewById(R.id.scv_edittext);
        codeView.setDefaultCount(defaultCodeLength);
        codeView.setInputCompleteListener(new gz.calrovia.weidong.ui.view.device.SecurityCodeView.InputCompleteListener() {
            @Override
            public void onCodeComplete() {
                //为了输入结束之后隐藏虚拟键盘
                InputMethodManager inputMethodManager = (InputMethodManager) codeView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(codeView.getApplicationWindowToken(), 0);
                }

                String inputString = codeView.getEditContent();

                //验证输入随机码后状态，并根据返回状态弹窗提示
                PairRandomStatus pairRandomStatus = DeviceManager.getInstance().pairRandom(pairData, inputString, selectedDevice.getMacAddress());
                // pairRandom checks the typed code against pairData for the selected MAC. On
                // SUCCESS the view moves to binding and the timeout is removed, so its dialog
                // cannot appear over a bind that is continuing. Any other status leaves the
                // timeout running and clears the boxes for another try.
                if (pairRandomStatus == PairRandomStatus.SUCCESS) {
                    //验证码匹配成功，显示绑定中界面
                    showBinding();
                    mainHandler.removeCallbacks(bindTimeoutTask);
                } else {
                    ToastUtils.showToast(getString(R.string.device_wrong_random_code));
                    codeView.clearEditText();
                }
            }

            @Override
            public void onCodeChanged(boolean b) {

            }
        });
    }

    private void initData() {
        // 蓝牙检测
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            // This only prompts; the rest of initData and startScan still run, and startScan
            // decides from isDeviceSupportBle whether to scan.
            showEnableBluetoothDialog();
        }

        // 从intent中读取设备列表和选中index
        Intent intent = getIntent();
        // Both extras are optional. When the list is present, selectIndex must be a valid index
        // into it, because get would throw otherwise.
        deviceTypeList = (List<DeviceType>) IntentExtras.getSerializableExtra("KEY_DATA_LIST", intent);
        selectIndex = IntentExtras.getIntExtra("KEY_SELECT_INDEX", intent, 0);
        if (deviceTypeList != null) {
            selectedDeviceType = deviceTypeList.get(selectIndex);
        }

        // 设备搜索动画
        rippleBackground = (RippleBackground) findViewById(R.id.content_backgroup);

        // 搜索到的设备列表
        foundDevices = new ArrayList<>();
        // The adapter holds the same list object, so the scan callback can add to foundDevices and
        // showMultiDevice only needs notifyDataSetChanged.
        foundDeviceAdapter = new DeviceListAdapter(this, foundDevices);
        deviceListView.setAdapter(foundDeviceAdapter);

        // 搜索定时器设置
        scanTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            // With Long.MAX_VALUE as the duration the timer never finishes on its own. It ticks
            // every second until stopScan, cancelScanTimer or onDestroy cancels it, which is why
            // onFinish is empty.
            @Override
            public void onTick(long millisUntilFinished) {
                // 扫描30秒后，没有发现任何设备，停止扫描
                if (scanSeconds >= 30 && foundDevices.size() == 0) {
                    // No-device rule: scanSeconds is checked before it is incremented, so this
                    // matches once 30 earlier ticks have been counted, about 30 seconds after
                    // startScan, and only if the list is still empty.
                    DeviceManager.getInstance().stopSearch();
                    cancelScanTimer();
                    showDeviceNotFound();
                }

                // 5秒内没有新设备
                if (lastFoundTime != 0
                        && System.currentTimeMillis() - lastFoundTime > 5000
                        && foundDevices.size() > 0) {
                    // Idle rule: the scan stops once more than 5000 ms pass without a found
                    // callback. lastFoundTime is refreshed even for duplicate MACs, so a device
                    // that keeps advertising keeps the scan alive. For example, finds at 0 s and 3
                    // s end the scan on the first tick after 8 s.
                    DeviceManager.getInstance().stopSearch();
                    cancelScanTimer();
                    // 如果只搜索到一台，直接显示连接按钮
                    if (foundDevices.size() == 1) {
                        // The single device is flagged selected so that startPairing's search for
                        // isSelected finds it.
                        foundDevices.get(0).setSelected(true);
                        showSingleDevice(foundDevices.get(0));
                    } else {
                        // Sorted in FoundDevice's natural order, then only the first entry is
                        // flagged selected. startPairing binds that entry unless another is
                        // flagged before the button is tapped.
                        Collections.sort(foundDevices);
                        for (int i = 0; i < foundDevices.size(); i++) {
                            if (i == 0) {
                                foundDevices.get(i).setSelected(true);
                            } else {
                                foundDevices.get(i).setSelected(false);
                            }
                        }
                        showMultiDevice();
                    }
                }
                scanSeconds++;
            }

            @Override
            public void onFinish() {

            }
        };

        // Registered before startScan so a Bluetooth state change during the first scan is seen;
        // onDestroy unregisters it.
        registerBluetoothReceiver();

        // 开始扫描
        startScan();
    }

    /**
     * 注册蓝牙开关广播接收器
     */
    private void registerBluetoothReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Returns early for a broadcast without an action, so the equals check below never
                // sees a null or empty action.
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // A missing extra yields -1, which falls to the default branch and does
                    // nothing.
                    int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    switch (bluetoothState) {
                        case BluetoothAdapter.STATE_OFF://10
                            // bluetoothOn is cleared first, so taps on the phone image and the
                            // bottom button show the enable dialog. Only when state is
                            // SEARCHING_NORMAL is the search stopped, any selection's bind
                            // cancelled and the Bluetooth-off view shown. Other views stay as they
                            // are, and the enable dialog appears in every case.
                            bluetoothOn = false;

                            // 搜索中蓝牙关闭时停止扫描并显示蓝牙关闭界面
                            if (state == SEARCHING_NORMAL) {
                                stopScan();
                                if (selectedDevice != null && selectedDevice.getDeviceInfo() != null) {
                                    // cancelBind is called only when a selection with device
                                    // info exists. The same call is made in onDestroy.
                                    DeviceManager.getInstance().cancelBind(selectedDevice.getDeviceInfo());
                                }
                                showBluetoothOff();
                            }

                            showEnableBluetoothDialog();
                            break;
                        case BluetoothAdapter.STATE_ON://蓝牙开启后，立即开启扫描设备
                            // Restarts the scan from whatever view is showing, which clears
                            // foundDevices and resets the counters; startScan itself returns early
                            // if BLE is unsupported.
                            startScan();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        registerReceiver(bluetoothReceiver, intentFilter);
    }

    /**
     * 开始搜索设备
     */
    private void startScan() {
        // When BLE support is reported false, the off view is shown and neither the timer nor the
        // search starts.
        bluetoothOn = DeviceManager.getInstance().isDeviceSupportBle();
        if (!bluetoothOn) {
            showBluetoothOff();
            return;
        }
        rippleBackground.startRippleAnimation();
        scanTimer.start();

        // Counters and list are cleared so the 30 s and 5 s rules in onTick judge only this scan;
        // the adapter is then told the list is empty.
        scanSeconds = 0;
        lastFoundTime = 0;
        foundDevices.clear();
        foundDeviceAdapter.notifyDataSetChanged();
        // Set before searchDevice so the STATE_OFF handler treats this as an active search.
        state = SEARCHING_NORMAL;
        DeviceManager.getInstance().searchDevice(searchDeviceTypes, new SearchCallback() {
            @Override
            public void onDeviceFound(LSEDeviceInfo deviceInfo, int rssi) {
                if (deviceInfo == null) {
                    return;
                }
                // Size is checked before adding, so at most four devices are kept. Sizes 0 to 3
                // pass and the fourth add makes the size 4; after that, callbacks are dropped
                // without updating lastFoundTime.
                if (foundDevices.size() <= 3) {
                    FoundDevice foundDevice = new FoundDevice();
                    foundDevice.setMacAddress(deviceInfo.getMacAddress());
                    // Set before the duplicate check, so a repeat advertisement from a listed
                    // device still counts as recent activity for onTick's five-second rule.
                    lastFoundTime = System.currentTimeMillis();

                    foundDevice.setDeviceName(deviceInfo.getDeviceName());
                    foundDevice.setDeviceType(deviceInfo.getDeviceType().value);
                    foundDevice.setRssi(rssi);
                    foundDevice.setDeviceInfo(deviceInfo);

                    // 搜索到的设备列表不能重复
                    if (isNotDuplicate(foundDevice)) {
                        foundDevices.add(foundDevice);
                    }
                }
            }

        });

        // Resets the header and every area from whatever was shown before, since startScan is also
        // the retry path from the not-found view and the timeout dialog.
        hideRightText(false);
        setHeader_Title("");
        titleText.setText(getStringById(R.string.device_selecting));
        descriptionText.setVisibility(View.VISIBLE);
        descriptionText.setText(getStringById(R.string.device_please_move_your_mobile));

        hideOtherBindButton(true);
        searchingLayout.setVisibility(View.VISIBLE);
        topTipView.setVisibility(View.VISIBLE);
        singleDeviceLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        phoneImage.setImageResource(R.mipmap.ic_phone);

    }

    /**
     * Cancels the timer and the search at once and sets state to 0. That value matches none of the
     * state constants, so the bottom button's branches do nothing until a show method sets state
     * again.
     */
    private void stopScan() {
        // 停止扫描设备
        scanTimer.cancel();
        DeviceManager.getInstance().stopSearch();
        state = 0;
        rippleBackground.stopRippleAnimation();
    }


    /**
     * 判断搜索出来的设备列表是否重复
     */
    private boolean isNotDuplicate(FoundDevice foundDevice) {
        // Compares MAC addresses ignoring case, so the same address in upper and lower case counts
        // as one device.
        for (int i = 0; i < foundDevices.size(); i++) {
            if (foundDevices.get(i).getMacAddress().equalsIgnoreCase(foundDevice.getMacAddress())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reuses the searching layout with the Bluetooth title and icon. descriptionText is filled and
     * then hidden, so only the title is left showing.
     */
    private void showBluetoothOff() {
        searchingLayout.setVisibility(View.VISIBLE);
        topTipView.setVisibility(View.VISIBLE);
        titleText.setText(getStringById(R.string.device_bluetooth_no_open));
        descriptionText.setVisibility(View.VISIBLE);
        descriptionText.setText(getStringById(R.string.device_please_open_bluetooth));
        phoneImage.setImageResource(R.mipmap.ic_bluetooth);
        deviceIcon.setVisibility(View.GONE);
        descriptionText.setVisibility(View.GONE);

        multiDeviceLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        setHeader_Title("");
        hideRightText(false);
        bindHintText.setVisibility(View.GONE);
    }

    /**
     * Only the confirm button gets a listener here; it closes the dialog and then calls
     * isBluetoothEnabled.
     */
    private void showEnableBluetoothDialog() {
        String msg = getStringById(R.string.device_open_bluetooth_to_calrovia);
        View.OnClickListener enableListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingManager.getInstance().dismissDialog();
                DeviceManager.getInstance().isBluetoothEnabled();
            }
        };

        LoadingManager.getInstance().showConfirmDialog(context, msg, getString(R.string.cancle), getString(R.string.open), enableListener);
    }

    private void hideRightText(boolean isShow) {
        setHeader_RightTextVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                // Reports the exit event before finishing.
                LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "bluetoothsearch_exit_click", null, null, null, null);
                finish();
                break;
            case R.id.ivPhone:
                // The phone image toggles the ripple while Bluetooth is on, and asks to enable it
                // otherwise.
                if (bluetoothOn) {
                    rippleBackground.toggleRippleAnimation();
                } else {
                    showEnableBluetoothDialog();
                }
                break;
            case R.id.tvOtherBind:
                Intent intent = new Intent(DeviceConnectSearchActivity.this, DeviceBindingChooseActivity.class);
                // Request code 2. When that activity returns RESULT_OK, onActivityResult closes
                // this screen too.
                startActivityForResult(intent, 2);
                break;
            case R.id.tvHowToUse:
                if (boundDevice != null) {
                    String domainStatic = ProtocolConfig.getStaticDomain();
                    String modelNum = boundDevice.getModel();
                    String hardWareVersion = boundDevice.getHardwareVersion();
                    String deviceId = boundDevice.getId();
                    // The help page opens only when the static domain and the bound device's
                    // model, hardware version and id are all non-null; otherwise the tap does
                    // nothing. The software version is not checked, and a null one is formatted as
                    // the text null.
                    if (domainStatic != null && modelNum != null && hardWareVersion != null && deviceId != null) {
                        // Six positional arguments fill the URL: domain, model, software version,
                        // the fixed from value 2, hardware version and the current language.
                        String url = String.format("%1$s/intlSportsViews/webpack/help.html#/help/explainPage/?modelNum=%2$s&softwareVersion=%3$s&from=%4$s&hardWareVersion=%5$s&lang=%6$s",
                                domainStatic, modelNum, boundDevice.getSoftwareVersion(), "2", hardWareVersion, LanguageUtils.getLanguage(FoundationContext.getContext()));
                        startActivity(WebViewActivity.createIntent(context, getString(R.string.me_lfiesense_band_setting_Calrovia_band_guide), url));
                        LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "device_bingdingsuccess_deviceoperation_click", null, null, null, null);
                        // Sets RESULT_OK before finishing, the same result openDeviceActivity
                        // sets.
                        setResult(RESULT_OK);
                        this.finish();
                    }
                }
                break;
            case R.id.tvBottom:
                // The bottom button's action depends on state: bind in the one-device and list
                // views, open the device screen after success, rescan after not found. Other
                // states, including 0 and DEVICE_BIND_FAIL, do nothing.
                if (bluetoothOn) {
                    if (state == SEARCH_ONE_DEVICE || state == SEARCG_MULTI_DEVICE) {
                        // 连接设备或者继续按钮事件上报
                        LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "bluetoothsearch_linknow_click", null, null, null, null);

                        startPairing();
                    } else if (state == DEVICE_BIND_SUCC) {
                        // 绑定成功完成按钮上报事件
                        LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "bluetoothsearch_complete_click", null, null, null, null);

                        // 打开设备界面
                        openDeviceActivity();
                    } else if (state == SEARCH_NO_DEVICE) {
                        // 重新搜索事件上报
                        LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "bluetoothsearch_research_click", null, null, null, null);

                        // 重新搜索
                        startScan();
                    }
                } else {
                    showEnableBluetoothDialog();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 显示搜索到单台设备界面
     */
    private void showSingleDevice(FoundDevice foundDevice) {
        // Switches to the one-device view and labels the bottom button as bind; the icon and text
        // depend on deviceType and, for S5Mini, on whether the intent supplied a list.
        state = SEARCH_ONE_DEVICE;
        setHeader_Title(getStringById(R.string.device_find_one));
        singleDeviceLayout.setVisibility(View.VISIBLE);
        deviceIcon.setVisibility(View.VISIBLE);
        deviceIcon.setImageResource(R.mipmap.img_device_connect);
        bindHintText.setVisibility(View.VISIBLE);
        bottomButtonText.setText(R.string.device_action_bind);

        // 隐藏绑定其他设备按钮和绑定引导
        hideOtherBindButton(false);
        searchingLayout.setVisibility(View.GONE);
        topTipView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        codeInputLayout.setVisibility(View.GONE);

        //如果是s5 显示子界面显示数据
        if (deviceType == LSESearchDeviceType.S5Mini) {
            // Without an intent list the found device's display name is shown; with one, the
            // selected type's image and name are used.
            if (deviceTypeList == null) {
                // 手环只显示一行小字
                deviceIcon.setImageResource(R.mipmap.img_s5);
                bindHintText.setText(foundDevice.getDisplayName());
            } else {
                if (TextUtils.isEmpty(selectedDeviceType.getImgUrl())) {
                    deviceIcon.setImageResource(R.mipmap.img_s5);
                } else {
                    // Only the first comma-separated URL is loaded; for example, "a.png,b.png"
                    // displays a.png.
                    String[] array = selectedDeviceType.getImgUrl().split(",");
                    ImageLoader.getInstance().displayImage(array[0], deviceIcon);

                }
                // 手环只显示一行小字
                bindHintText.setText(String.format(getStringById(R.string.device_wait_binding), selectedDeviceType.getName()));
            }
        } else {
            deviceIcon.setImageResource(R.mipmap.img_device_load);
            bindHintText.setText(String.format(getStringById(R.string.device_wait_binding), foundDevice.getDisplayName()));
        }

    }

    /**
     * 显示多台设备连接界面
     */
    private void showMultiDevice() {
        // The list relies on onTick having already sorted foundDevices and flagged the first
        // entry; notifyDataSetChanged below redraws it.
        state = SEARCG_MULTI_DEVICE;
        setHeader_Title(getStringById(R.string.device_find_multi));
        multiDeviceLayout.setVisibility(View.VISIBLE);
        topTipView.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        descriptionText.setVisibility(View.VISIBLE);
        descriptionText.setText(getStringById(R.string.device_change_your));
        bottomButtonText.setText(R.string.device_action_bind);
        bottomLayout.setVisibility(View.VISIBLE);

        hideOtherBindButton(false);
        searchingLayout.setVisibility(View.GONE);
        foundDeviceAdapter.notifyDataSetChanged();
        codeInputLayout.setVisibility(View.GONE);
        deviceIcon.setVisibility(View.GONE);
        bindHintText.setVisibility(View.GONE);
        deviceListView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示搜索不到设备界面
     */
    private void showDeviceNotFound() {
        // Reuses the single-device layout with the unfound icon. The SEARCH_NO_DEVICE state makes
        // the bottom button a rescan in onClick.
        state = SEARCH_NO_DEVICE;
        setHeader_Title(getStringById(R.string.device_no_find));

        hideOtherBindButton(false);
        searchingLayout.setVisibility(View.GONE);
        singleDeviceLayout.setVisibility(View.VISIBLE);
        bindHintText.setText(getStringById(R.string.device_more_select));
        topTipView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomButtonText.setText(getStringById(R.string.device_re_selecting));
        deviceIcon.setVisibility(View.VISIBLE);
        deviceIcon.setImageResource(R.mipmap.img_device_unfound);
        codeInputLayout.setVisibility(View.GONE);
    }


    /**
     * 获取已选中的设备并开始绑定
     */
    private void startPairing() {
        // Ignores a second tap while a bind is in progress, and an empty list.
        if (state == DEVICE_BINDING || foundDevices.isEmpty()) {
            return;
        }
        // Takes the first entry flagged selected. selectedDevice is a field, so it is also what
        // onDestroy and the STATE_OFF handler pass to cancelBind.
        for (int i = 0; i < foundDevices.size(); i++) {
            FoundDevice foundDevice = foundDevices.get(i);
            if (foundDevice.isSelected()) {
                selectedDevice = foundDevice;
                break;
            }
        }
        // 没有选中的设备，显示绑定失败
        if (selectedDevice == null) {
            showBindFailed();
            return;
        }
        // BLE support is checked again here, because it can change between the scan and the tap.
        bluetoothOn = DeviceManager.getInstance().isDeviceSupportBle();
        if (!bluetoothOn) {
            showBluetoothOff();
            return;
        }

        // An already-bound MAC stops here with a toast. State is unchanged, so the bind button
        // stays active.
        if (DeviceHelper.isDeviceBoundBySn(this, selectedDevice.getDeviceInfo().getMacAddress())) {
            // 已经绑定过此台设备，直接提示
            ToastUtils.showContextToast(this, getString(R.string.Me_set_up_device_scan_QR_has_binded_device));
            LoadingManager.getInstance().dismissDialog();
            return;
        }

        // deviceType is assigned here and read by the later show methods and openDeviceActivity.
        deviceType = selectedDevice.getDeviceInfo().getSearchDeviceType();

        // 判断是否是MamboMid或者Mambo3
        if (deviceType == LSESearchDeviceType.MamboMid || deviceType == LSESearchDeviceType.Mambo3) {
            // 检测是否有历史数据同步
            boolean isSyncing = DeviceHelper.hasPedometerHistory(this, selectedDevice.getDeviceInfo().getMacAddress());
            // For MamboMid and Mambo3 with pedometer history present, the attempt returns here
            // without binding, after closing any LoadingManager dialog.
            if (isSyncing) {
                LoadingManager.getInstance().dismissDialog();
                return;
            }
        }

        // 停止搜索
        LSEDeviceManager.getInstance().setCurDevice(selectedDevice);
        // The current device is set on the device manager first, and the scan is stopped before
        // binding starts.
        DeviceManager.getInstance().stopSearch();
        // Callbacks can arrive at any time after this call; each one replaces the view chosen just
        // below.
        DeviceManager.getInstance().bindDevice(CalroviaApplication.getLoginUserId(), selectedDevice.getDeviceInfo(), new DeviceUserCallback() {
            @Override
            public void onBindSuccess(Device device, List<DeviceUser> userList) {
                // boundDevice is what the how-to-use link reads to build the help page URL.
                boundDevice = device;
                showBindSuccess(device);
            }

            @Override
            public void onBindFailed(int errorCode, String errorMsg) {
                // 109: 随机码错误
                if (errorCode == 109) {
                    // Error 109 returns to code entry with null, so the code length and hint from
                    // the earlier pair data stay, and the timeout keeps running. Any other error
                    // removes the timeout before showing the failure view, so the timeout dialog
                    // cannot follow it.
                    ToastUtils.showToast(getString(R.string.device_wrong_random_code));
                    showCodeInput((LSEPairRespondData) null);
                } else {
                    mainHandler.removeCallbacks(bindTimeoutTask);
                    showBindFailed();
                }
            }

            @Override
            public void onPairDataReceived(LSEPairRespondData lsePairRespondData) {
                // Stored for onCodeComplete. Each arrival posts another timeout, and
                // removeCallbacks later drops every pending post of this same Runnable.
                pairData = lsePairRespondData;
                showCodeInput(lsePairRespondData);
                //超时未输入密码
                mainHandler.postDelayed(bindTimeoutTask, bindTimeoutMillis);
            }
        });
        // MamboMid或者Mambo3显示找包中界面
        if (deviceType == LSESearchDeviceType.MamboMid || deviceType == LSESearchDeviceType.Mambo3) {
            // MamboMid and Mambo3 first show a waiting view, other types the binding view. Both
            // set state to DEVICE_BINDING, which blocks repeat taps in startPairing.
            showCodeInputting();
        } else {
            showBinding();
        }
    }

    /**
     * 绑定中
     */
    private void showBinding() {
        // Shown when bindDevice starts for most types and again after a correct code. The S5Mini
        // branch replaces the display name with the type name when an intent list exists.
        state = DEVICE_BINDING;
        setHeader_Title(getStringById(R.string.device_mid_binding));
        descriptionText.setVisibility(View.GONE);
        multiDeviceLayout.setVisibility(View.GONE);
        singleDeviceLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        hideOtherBindButton(false);
        bindHintText.setText(String.format(getStringById(R.string.device_binding_continue), selectedDevice.getDisplayName()));
        bindHintText.setVisibility(View.VISIBLE);
        deviceIcon.setVisibility(View.VISIBLE);
        deviceIcon.setImageResource(R.mipmap.img_device_load);
        codeInputLayout.setVisibility(View.GONE);

        //如果是s5 显示子界面显示数据
        if (deviceType == LSESearchDeviceType.S5Mini) {
            if (deviceTypeList == null) {
                deviceIcon.setImageResource(R.mipmap.img_s5);
            } else {
                if (TextUtils.isEmpty(selectedDeviceType.getImgUrl())) {
                    deviceIcon.setImageResource(R.mipmap.img_s5);
                } else {
                    String[] array = selectedDeviceType.getImgUrl().split(",");
                    ImageLoader.getInstance().displayImage(array[0], deviceIcon);
                }
                // 手环只显示一行小字
                bindHintText.setText(String.format(getStringById(R.string.device_binding_continue), selectedDeviceType.getName()));
            }
        } else {
            deviceIcon.setImageResource(R.mipmap.img_device_load);
        }
    }

    /**
     * 找包中，请稍后
     */
    private void showCodeInputting() {
        // Same layout as showBinding, but with the fixed device_inputting_code text and no S5Mini
        // handling.
        state = DEVICE_BINDING;
        setHeader_Title(getStringById(R.string.device_mid_binding));
        descriptionText.setVisibility(View.GONE);
        multiDeviceLayout.setVisibility(View.GONE);
        singleDeviceLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        hideOtherBindButton(false);
        bindHintText.setText(getStringById(R.string.device_inputting_code));
        bindHintText.setVisibility(View.VISIBLE);
        deviceIcon.setVisibility(View.VISIBLE);
        deviceIcon.setImageResource(R.mipmap.img_device_load);
        codeInputLayout.setVisibility(View.GONE);
    }

    /**
     * 绑定成功
     */
    private void showBindSuccess(Device device) {
        // For a non-null device, also records the device id on the selection and fills in the
        // icon, text and event report. For a null device, only the title, button, toast and hiding
        // of the code layout take effect.
        state = DEVICE_BIND_SUCC;
        setHeader_Title(getStringById(R.string.device_mid_bind_success));
        bottomButtonText.setText(R.string.device_binding_finish);
        bottomButtonText.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        ToastUtils.showToast(getStringById(R.string.device_mid_bind_success));
        if (device != null) {
            selectedDevice.setBoundDeviceId(device.getId());
        }
        codeInputLayout.setVisibility(View.GONE);

        if (device != null) {
            // 只有MamboMid和Mambo3显示使用说明
            if (device.getSaleType() != SaleType.MamboMid && device.getSaleType() != SaleType.Mambo3) {
                howToUseText.setVisibility(View.GONE);
            }
            //如果是s5 显示子界面显示数据
            if (deviceType == LSESearchDeviceType.S5Mini) {
                if (deviceTypeList == null) {
                    // 手环只显示一行小字
                    deviceIcon.setImageResource(R.mipmap.img_s5);
                } else {
                    if (TextUtils.isEmpty(selectedDeviceType.getImgUrl())) {
                        deviceIcon.setImageResource(R.mipmap.img_s5);
                    } else {
                        String[] array = selectedDeviceType.getImgUrl().split(",");
                        ImageLoader.getInstance().displayImage(array[0], deviceIcon);
                    }
                    // 手环只显示一行小字
                    bindHintText.setText(String.format(getStringById(R.string.device_binding_success), selectedDeviceType.getName()));
                }
            } else {
                bindHintText.setText(String.format(getStringById(R.string.device_binding_success), selectedDevice.getDisplayName()));
            }

            LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "device_bingdingsuccess_page", null, null, null, null);
        }
    }

    private void showBindFailed() {
        // Returns when finishing, because the bind callback can arrive after the user has left the
        // screen.
        if (isFinishing()) {
            return;
        }
        state = DEVICE_BIND_FAIL;
        howToUseText.setVisibility(View.GONE);
        // For S5Mini the s5_mini text is set first, then overwritten by the type-specific text
        // when an intent list exists.
        if (deviceType == LSESearchDeviceType.S5Mini) {
            deviceIcon.setImageResource(R.mipmap.img_s5);
            bindHintText.setText(getStringById(R.string.device_s5_mini_binding_fail));
            if (deviceTypeList == null) {
                deviceIcon.setImageResource(R.mipmap.img_s5);
            } else {
                if (TextUtils.isEmpty(selectedDeviceType.getImgUrl())) {
                    deviceIcon.setImageResource(R.mipmap.img_s5);
                } else {
                    String[] array = selectedDeviceType.getImgUrl().split(",");
                    ImageLoader.getInstance().displayImage(array[0], deviceIcon);
                }
                // 手环只显示一行小字
                bindHintText.setText(String.format(getStringById(R.string.device_binding_fail), selectedDeviceType.getName()));
            }
        } else {
            deviceIcon.setImageResource(R.mipmap.img_device_load);
            bindHintText.setText(String.format(getStringById(R.string.device_binding_fail), selectedDevice.getDisplayName()));
        }
        // If a LoadingManager dialog is already showing, only the failure view is updated and no
        // second dialog is opened.
        if (LoadingManager.getInstance().getDialog() != null && LoadingManager.getInstance().getDialog().isShowing()) {
            return;
        }
        String msg = getStringById(R.string.device_bluetooth_reconnect);
        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingManager.getInstance().dismissDialog();
                LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "bluetoothsearch_relink_click", null, null, null, null);
                // Retry calls startPairing again. State is DEVICE_BIND_FAIL, so the in-progress
                // guard lets it through, and the selection is taken again from the isSelected
                // flags.
                startPairing();
            }
        };

        View.OnClickListener exitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingManager.getInstance().dismissDialog();
                finish();
            }
        };
        LoadingManager.getInstance().showDialog(context, getStringById(R.string.device_mid_bind_false), msg, getStringById(R.string.device_bind_retry), retryListener, getStringById(R.string.device_bind_exit), exitListener, true);
    }

    /**
     * 显示密文输入界面
     */
    private void showCodeInput(LSEPairRespondData pairData) {
        // Same finishing guard as showBindFailed, since this runs from the bind callbacks.
        if (isFinishing()) {
            return;
        }
        state = WAIT_CODE_INPUT;
        state = SEARCH_ONE_DEVICE;
        deviceListView.setVisibility(View.GONE);
        setHeader_Title(getStringById(R.string.device_binding));
        deviceIcon.setVisibility(View.GONE);
        bindHintText.setVisibility(View.GONE);

        // 隐藏绑定其他设备按钮和绑定引导
        hideOtherBindButton(false);
        searchingLayout.setVisibility(View.GONE);
        topTipView.setVisibility(View.GONE);
        codeInputLayout.setVisibility(View.VISIBLE);
        codeView.clearEditText();
        // With pair data, the box count and hint follow its code length; a length of 4 gives four
        // boxes and a hint formatted with 4. With null, both keep their previous values.
        if (pairData != null) {

            //设定为获取到的密文长度

            int codeInputLength = pairData.getCodeLength();
            codeView.setDefaultCount(codeInputLength);
            codeHintText.setText(String.format(getStringById(R.string.device_code_timeout), codeInputLength));
        }

        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard on the code view; onCodeComplete hides it again once all
        // boxes are filled.
        inputManager.showSoftInput(codeView, 0);
    }


    private void hideOtherBindButton(boolean isClose) {
        otherBindButton.setVisibility(View.GONE);
    }

    /**
     * 打开设备界面
     */
    private void openDeviceActivity() {
        Intent intent = null;
        // InterConnection and S5Mini open DeviceMelodyActivity; Mambo3, MamboMid and every other
        // type open DeviceMamboActivity.
        switch (deviceType) {
            case InterConnection:
                intent = new Intent(DeviceConnectSearchActivity.this, DeviceMelodyActivity.class);
                break;
            case Mambo3:
                intent = new Intent(DeviceConnectSearchActivity.this, DeviceMamboActivity.class);
                break;
            case MamboMid:
                intent = new Intent(DeviceConnectSearchActivity.this, DeviceMamboActivity.class);
                break;
            case S5Mini:
                intent = new Intent(DeviceConnectSearchActivity.this, DeviceMelodyActivity.class);
                break;
            default:
                intent = new Intent(DeviceConnectSearchActivity.this, DeviceMamboActivity.class);
                break;
        }
        // A request code of -1 means no result is delivered back, so onActivityResult is not
        // reached from this launch; this screen then finishes with RESULT_OK.
        intent.putExtra("DEVICE_ID", selectedDevice.getDeviceId());
        startActivityForResult(intent, -1);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy() {
        // Releases what this screen started: the timer, the receiver, the search, any bind in
        // progress for the selection, and a pending timeout whose dialog would otherwise run after
        // the activity is gone.
        super.onDestroy();

        foundDevices.clear();

        // 停止扫描定时器和扫描设备
        scanTimer.cancel();
        // The null check covers a destroy that happens before initData registered the receiver.
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        DeviceManager.getInstance().stopSearch();
        if (selectedDevice != null && selectedDevice.getDeviceInfo() != null) {
            DeviceManager.getInstance().cancelBind(selectedDevice.getDeviceInfo());
        }
        mainHandler.removeCallbacks(bindTimeoutTask);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning RESULT_OK passes the result up and closes this screen as well,
        // whatever the request code.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 回到主线程中取消定时器
     */
    private void cancelScanTimer() {
        if (scanTimer != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    scanTimer.cancel();
                }
            });
        }
    }
}
