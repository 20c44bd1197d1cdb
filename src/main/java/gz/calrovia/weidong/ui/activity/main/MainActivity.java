/*
 * Hosts the app's four-tab main screen and starts app-wide services when it is created. onCreate
 * starts push, the device manager, network listening, the step, weight and sleep fetches, and an
 * app-update check that runs only on Wi-Fi. It then picks the first tab from the launch intent.
 * switchTab restyles the tab bar and shows a fragment that is created on first use and kept in the
 * fragments array. Pressing back sends the task to the launcher and sets returnedFromHome. The
 * next onResume uses that flag to reload the home or mine fragment and, if the active device is
 * connected, to run checkDeviceFirmware, which may offer an OTA update.
 */
package gz.calrovia.weidong.ui.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.component.devicemanager.callback.FirmwareUpdateCallback;
import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.devicemanager.manager.DeviceService;
import com.calrovia.component.devicemanager.manager.alive.KeepAliveManager;
import com.calrovia.component.devicemanager.manager.convert.ServerSyncHelper;
import com.calrovia.jumpaction.extras.IntentExtras;
import com.calrovia.util.PrefsUtils;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.weidong.BuildFlags;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.report.manager.ReportNotifyKeys;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;
import gz.calrovia.weidong.logic.updateapp.callback.AppUpdateListener;
import gz.calrovia.weidong.logic.updateapp.module.AppUpdateInfo;
import gz.calrovia.weidong.logic.user.manager.UserGrowthResultCallback;
import gz.calrovia.weidong.logic.user.manager.UserGrowthStateCallback;
import gz.calrovia.weidong.logic.weight.manager.WeightTargetCallback;
import gz.calrovia.weidong.ui.activity.base.BaseFragmentActivity;
import gz.calrovia.weidong.ui.activity.device.ota.OtaUpgradeDialog;
import gz.calrovia.weidong.ui.activity.device.ota.StartUpdateActivity;
import gz.calrovia.weidong.ui.activity.device.ota.UpdateHintDialog;
import gz.calrovia.weidong.ui.activity.device.ota.UpgradeChecker;
import gz.calrovia.weidong.ui.activity.device.ota.UpgradingDialog;
import gz.calrovia.weidong.ui.activity.mine.BindDeviceHintDialogFragment;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemActivity;
import gz.calrovia.weidong.ui.activity.track.TrackRunActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.fragment.dialog.UserProtocolDialog;
import gz.calrovia.weidong.ui.fragment.main.ActivitiesFragment;
import gz.calrovia.weidong.ui.fragment.main.HomeFragment;
import gz.calrovia.weidong.ui.fragment.main.MineFragment;
import gz.calrovia.weidong.utils.DeviceHelper;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.ObjectFileUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.QQManager;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback, ViewPager.OnPageChangeListener, View.OnClickListener, AppUpdateListener, UserGrowthResultCallback, UserGrowthStateCallback {
    /**
     * Intent extra key for the boolean that newIntent writes and handleLaunchExtra reads.
     */
    private static String extraDataKey = "extra_data";
    /**
     * Static, so the value outlives this instance; handleLaunchExtra overwrites it on each create.
     */
    private static boolean fromExtraIntent;
    /**
     * Intent extra key for the tab index, read by onCreate and onNewIntent so callers can open a
     * given tab.
     */
    public static String extraTagKey = "extra_tag";
    public static String indexKey = "index";
    public static boolean shouldRefresh = false;
    /**
     * Index of the selected tab. switchTab assigns it even when the index matches no tab, and
     * onResume and getCurrentTab read it.
     */
    private int currentTab;
    private TextView mainTab;
    private TextView groupsTab;
    private TextView sportTab;
    private TextView mineTab;
    /**
     * Resolved once in loadTabIcons, so switchTab can only run after loadTabIcons.
     */
    private int selectedColor;

    private int normalColor;

    /**
     * Normal and selected icons for each tab. loadTabIcons sets their bounds because
     * setCompoundDrawables draws nothing for a Drawable without bounds.
     */
    private Drawable homeNormalIcon;
    private Drawable homeSelectIcon;
    private Drawable groupNormalIcon;
    private Drawable groupSelectIcon;
    private Drawable discoveryNormalIcon;
    private Drawable discourySelectIcon;
    private Drawable userNormalIcon;
    private Drawable userSelectIcon;

    /**
     * Slot order matches the tabs: 0 home, 1 groups, 2 activities, 3 mine. switchTab creates slots
     * 0, 2 and 3 the first time each tab is selected.
     */
    public BaseFragment[] fragments = new BaseFragment[4];
    /**
     * Sampled in onCreate before startDeviceManager, so it records whether DeviceService was
     * already running before this launch.
     */
    private boolean isServiceAlive;
    /**
     * 解决150毫秒内响应2次以上的点击
     */
    private long lastSwitchTime = 0;
    /**
     * On a location provider change, if SystemUtil.getAppOpMode returns 1 for fine location,
     * DeviceManager is told location is unavailable; otherwise it gets the system location switch
     * state.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                if (SystemUtil.getAppOpMode(MainActivity.this.context, 2, "android:fine_location") == 1) {
                    DeviceManager.getInstance().onStateChanged(true, false);
                } else {
                    DeviceManager.getInstance().onStateChanged(true, SystemUtil.isLocationEnabled(MainActivity.this));
                }
            }
        }
    };
    /**
     * Set by onKeyDown and not reset in this class, so once true, every later onResume repeats the
     * foreground resync.
     */
    private boolean homeKeyPressed = false;

    /**
     * A true flag makes handleLaunchExtra show the bind-device hint when the logged-in user has no
     * devices.
     */
    public static Intent newIntent(Context context, boolean data) {
        Intent intent = new Intent(context, MainActivity.class).putExtra(extraDataKey, data);
        return intent;
    }

    /**
     * Set by onBackPressed and consumed and cleared by the next onResume.
     */
    public boolean returnedFromHome = false;

    /**
     * Keeps repeated firmware-check callbacks from stacking update dialogs. It is cleared on
     * update, on cancel, or when showing the dialog throws.
     */
    private boolean isUpgradeDialogShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pending list holds only the logged-in user's id.
        ServerSyncHelper.setPendingIds(getLoginUserIdList());
        //初始化DataService
        DataService.getInstance();
        Intent intent = getIntent();
        String profile = intent.getStringExtra("target");
        // Any non-null "target" extra leads to the bind-device hint when the user has no devices.
        // handleLaunchExtra makes the same check for a different extra, so both can show a hint.
        if (profile != null) {
            if (!DeviceManager.getInstance().hasDevices(LogicServices.getInstance().getUserManager().getLoginUserId())) {
                BindDeviceHintDialogFragment dialogFragment = BindDeviceHintDialogFragment.newInstance();
                dialogFragment.show(getSupportFragmentManager(), "");
            }
        }

        // The push SDK is initialised with the application context before the alias setup and the
        // push manager start.
        JPushInterface.setDebugMode(false);
        //极光推送开启
        JPushInterface.init(getApplicationContext());

        CalroviaApplication.getInstance().restartAliasSetup();
        LogicServices.getInstance().getPushManager().startPush();
        // The layout must be inflated before bindViews and loadTabIcons look up views, and
        // switchTab needs both to have run.
        setContentView(R.layout.activity_main);
        bindViews();
        loadTabIcons();
        // Any negative index falls back to tab 0. With no extra the index is 0 (home), an extra of
        // 3 opens mine, and an extra of -1 reads back as -1 and ends in switchTab(0).
        int index = IntentExtras.getIntExtra(extraTagKey, intent, 0);//首页显示在前面
        if (index == -1) {
            index = IntentExtras.getIntExtra(extraTagKey, intent, -1);
        }
        if (index > -1) {
            //首页索引值
            switchTab(index);
        } else {
            switchTab(0);
        }

        isServiceAlive = KeepAliveManager.isServiceRunning(CalroviaApplication.getInstance(), DeviceService.class.getName());

        DeviceManager.getInstance().startDeviceManager();

        LogicServices.getInstance().getStepManager().getTargetStep(CalroviaApplication.getLoginUserId(), null);
        //启动网络监听，监测网络切换
        LogicServices.getInstance().getNetWorkManager().startNetWorkListener();

        // Returns at once without Wi-Fi. Otherwise this activity is passed as the listener, so any
        // result arrives in onUpdateInfo.
        checkForAppUpdate();

        MobclickAgent.onProfileSignIn(String.valueOf(CalroviaApplication.getLoginUserId()));

        // Runs after the tab is chosen, so any bind-device hint appears over the selected tab.
        handleLaunchExtra();

        setTranslucentStatus();

        LogicServices.getInstance().getWeightManager().getTargetWeight(CalroviaApplication.getLoginUserId(), weightListener);

        // When BuildFlags.ENABLED is false, a cached interrupted track run reopens
        // TrackRunActivity with the cached run type.
        if (!BuildFlags.ENABLED) {
            TrackRunCache runPauseCache = LogicServices.getInstance().getTraceManager().getInterruptTrackRunCache();
            if (runPauseCache != null) {
                Intent start = TrackRunActivity.createIntent(context, runPauseCache.getType());
                startActivity(start);
            }
        }

        LogicServices.getInstance().getSleepManager().foregroundAnalysisSleep();//前台分析一次睡眠

        refreshLocationState();

        // Shows the privacy policy from a bundled asset on every create until the acceptance
        // preference is set.
        if (!PreferenceUtils.isPrivacyAccepted()) {
            UserProtocolDialog.newInstance(getString(R.string.privacy_policy), "file:///android_asset/calrovia2.htm").show(getSupportFragmentManager(), null);
        }
    }

    /**
     * 获取当前登录的用户
     */
    private List<Long> getLoginUserIdList(){
        // A single-element list containing the logged-in user's id.
        List<Long> idList = new ArrayList<>();
        idList.add(LogicServices.getInstance().getUserManager().getLoginUserId());
        return idList;
    }

    private void refreshLocationState() {
        // Pushes the system location switch once. Unlike onResume, it does not consult the app-op
        // mode.
        boolean locationOpen = SystemUtil.isLocationEnabled(this);
        DeviceManager.getInstance().onStateChanged(true, locationOpen);
        // the filter is built but no receiver is registered
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
    }

    private void setTranslucentStatus() {
        // From KitKat the status bar is made translucent. The navigation flag is added and then
        // cleared, so the navigation bar ends up without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Home key code is recorded; all key events still go to the default handling.
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            homeKeyPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume. When the app comes back from the background, it resyncs
        // device info, the step target and sleep analysis.
        if (CalroviaApplication.sInBackground || homeKeyPressed) {//由后台切换到前台
            LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
            LogicServices.getInstance().getStepManager().getTargetStep(CalroviaApplication.getLoginUserId(), null);
            LogicServices.getInstance().getSleepManager().foregroundAnalysisSleep();//前台分析一次睡眠
        }
        super.onResume();
        // True only after onBackPressed sent the task home. Then the firmware check runs if the
        // active device is connected, and only the home (0) or mine (3) fragment is reloaded.
        if (returnedFromHome) {
            //界面恢复前台时，执行OTA检测
            Device activeDevice = DeviceManager.getInstance().getActiveDevice(LogicServices.getInstance().getUserManager().getLoginUserId());
            if (activeDevice != null) {
                String deviceId = activeDevice.getId();
                //连接检测
                DeviceConnectState connectState = DeviceManager.getInstance().getConnectState(deviceId);
                if (DeviceConnectState.CONNECTED_SUCCESS.equals(connectState)) {
                    checkDeviceFirmware();
                }

            }
            switch (currentTab) {
                case 0://home
                    if (fragments[0] != null) {
                        fragments[0].onLazyLoad();
                    }
                    break;
                case 3://mine
                    if (fragments[3] != null) {
                        fragments[3].onLazyLoad();
                    }
                    break;
                default:
                    break;
            }

        }
        // Cleared on every resume, so returning from any other screen does not repeat the OTA
        // check.
        returnedFromHome = false;//重置从首页返回标志位

        // Same rule as locationReceiver: an app-op mode of 1 reports location as unavailable,
        // otherwise the system switch state is used.
        if (SystemUtil.getAppOpMode(context, 2, "android:fine_location") == 1) {
            DeviceManager.getInstance().onStateChanged(true, false);
        } else {
            DeviceManager.getInstance().onStateChanged(true, SystemUtil.isLocationEnabled(this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every created fragment receives every result whichever one made the request, so each
        // fragment has to filter by requestCode.
        for (BaseFragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void handleLaunchExtra() {
        if (getIntent() != null) {
            // Defaults to false when the extra is absent, such as when the activity is not started
            // through newIntent.
            fromExtraIntent = getIntent().getBooleanExtra(extraDataKey, false);
            if (fromExtraIntent) {
                if (!DeviceManager.getInstance().hasDevices(LogicServices.getInstance().getUserManager().getLoginUserId())) {
                    BindDeviceHintDialogFragment dialogFragment = BindDeviceHintDialogFragment.newInstance();
                    dialogFragment.show(getSupportFragmentManager(), "");
                }
            }
        }
    }

    /**
     * 检测软件更新
     */
    private void checkForAppUpdate() {
        //判断网络连接状态
        if (!NetworkUtils.isWifiConnected())
            return;
        //移动网络下不提示有版本更新
        LogicServices.getInstance().getAppUpdateManager().checkAppUpdate(this);
    }

    /**
     * The loading dialog is dismissed before super.onDestroy. The connect-hint flag is reset so a
     * new instance can show the hint again, and the network listener started in onCreate is
     * stopped.
     */
    @Override
    protected void onDestroy() {
        //退出Activity页面时，释放加载框的资源。
        LoadingManager.getInstance().dismiss();
        super.onDestroy();
        HomeFragment.isConnectHintShown = false;
        //停止网络监听
        LogicServices.getInstance().getNetWorkManager().stopNetWorkListener();
    }

    private void bindViews() {
        mainTab = (TextView) findViewById(R.id.tv_main);
        groupsTab = (TextView) findViewById(R.id.tv_groups);
        sportTab = (TextView) findViewById(R.id.tv_sport);
        mineTab = (TextView) findViewById(R.id.tv_mine);
        // All four tabs route to this activity's onClick, which maps each view id to a tab index.
        mainTab.setOnClickListener(this);
        groupsTab.setOnClickListener(this);
        sportTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
    }

    private void loadTabIcons() {
        // Also runs checkDeviceUpgrade for the active device, so an OTA-failure dialog can appear
        // during onCreate before any tab is shown.
        Device activeDevice = DeviceManager.getInstance().getActiveDevice(LogicServices.getInstance().getUserManager().getLoginUserId());
        if (activeDevice != null) {
            checkDeviceUpgrade(activeDevice);
        }
        Resources resource = getResources();
        // Resources.getColor and getDrawable are the single-argument forms, which do not take a
        // theme.
        selectedColor = resource.getColor(R.color.main_tab_selected);
        normalColor = resource.getColor(R.color.main_tab_normal);

        homeNormalIcon = resource.getDrawable(R.mipmap.btn_home_noraml);
        homeNormalIcon.setBounds(0, 0, homeNormalIcon.getMinimumWidth(), homeNormalIcon.getMinimumHeight());

        homeSelectIcon = resource.getDrawable(R.mipmap.btn_home_select);
        homeSelectIcon.setBounds(0, 0, homeSelectIcon.getMinimumWidth(), homeSelectIcon.getMinimumHeight());

        groupNormalIcon = resource.getDrawable(R.mipmap.btn_group_normal);
        groupNormalIcon.setBounds(0, 0, groupNormalIcon.getMinimumWidth(), groupNormalIcon.getMinimumHeight());

        groupSelectIcon = resource.getDrawable(R.mipmap.btn_group_select);
        groupSelectIcon.setBounds(0, 0, groupSelectIcon.getMinimumWidth(), groupSelectIcon.getMinimumHeight());

        discoveryNormalIcon = resource.getDrawable(R.mipmap.btn_discovery_normal);
        discoveryNormalIcon.setBounds(0, 0, discoveryNormalIcon.getMinimumWidth(), discoveryNormalIcon.getMinimumHeight());

        discourySelectIcon = resource.getDrawable(R.mipmap.btn_discovery_select);
        discourySelectIcon.setBounds(0, 0, discourySelectIcon.getMinimumWidth(), discourySelectIcon.getMinimumHeight());

        userNormalIcon = resource.getDrawable(R.mipmap.btn_user_normal);
        userNormalIcon.setBounds(0, 0, userNormalIcon.getMinimumWidth(), userNormalIcon.getMinimumHeight());

        userSelectIcon = resource.getDrawable(R.mipmap.btn_user_select);
        userSelectIcon.setBounds(0, 0, userSelectIcon.getMinimumWidth(), userSelectIcon.getMinimumHeight());
    }

    @Override
    public void onClick(View v) {
        // The groups and sport tabs record a click event before switching; home and mine switch
        // directly.
        switch (v.getId()) {
            case R.id.tv_main:
                switchTab(0);
                break;
            case R.id.tv_groups:
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "guild_group_click", null, null, null, null);
                switchTab(1);
                break;
            case R.id.tv_sport:
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "activity_entry_click", null, null, null, null);
                switchTab(2);
                break;
            case R.id.tv_mine:
                switchTab(3);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the task to the launcher instead of finishing, because super.onBackPressed is not
        // called. The activity stays alive, so the next onResume sees returnedFromHome.
        Intent goHome = new Intent(Intent.ACTION_MAIN);
        goHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goHome.addCategory(Intent.CATEGORY_HOME);
        // A failure to start the launcher is swallowed, and the flags below are still set.
        try {
            startActivity(goHome);
        } catch (Exception e) {

        }
        returnedFromHome = true;
        //返回键，重置连接提醒。
        HomeFragment.isConnectHintShown = false;
        // Only asks the runtime to collect garbage; the runtime may ignore the request.
        System.gc();
        return;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.main_layout;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * A switch within 150 ms of the previous call is dropped, but the time is still updated. Taps
     * at 0, 100 and 200 ms: the first passes, the second is dropped (100 < 150), and the third is
     * dropped too (200 - 100 = 100).
     */
    private void switchTab(final int index) {
        long cTime = System.currentTimeMillis();
        // 150毫秒内响应2次上点击
        if (lastSwitchTime != 0 && cTime - lastSwitchTime < 150) {
            lastSwitchTime = cTime;
            Log.i("ABEN", "FragmentActivity replaceViewFragment return 150");
            return;
        }
        lastSwitchTime = cTime;

        onBeforeSwitch();
        // Set before the index is checked. An index above 3 leaves every tab in its normal style
        // and shows no fragment.
        currentTab = index;
        // 设置成normal状态
        mainTab.setCompoundDrawables(null, homeNormalIcon, null, null);
        mainTab.setTextColor(normalColor);

        groupsTab.setCompoundDrawables(null, groupNormalIcon, null, null);
        groupsTab.setTextColor(normalColor);

        sportTab.setCompoundDrawables(null, discoveryNormalIcon, null, null);
        sportTab.setTextColor(normalColor);

        mineTab.setCompoundDrawables(null, userNormalIcon, null, null);
        mineTab.setTextColor(normalColor);

        updateTabBold(index);
        //选中的TextView
        switch (index) {
            case 0:
                mainTab.setCompoundDrawables(null, homeSelectIcon, null, null);
                mainTab.setTextColor(selectedColor);
                if (fragments[0] == null) {
                    fragments[0] = new HomeFragment();
                }
                showFragment(fragments[0]);
                // The sport tip is checked only when the home tab is shown.
                showSportTip();
                break;
            case 1:
                groupsTab.setCompoundDrawables(null, groupSelectIcon, null, null);
                groupsTab.setTextColor(selectedColor);
                showFragment(fragments[1]);
                break;
            case 2:
                sportTab.setCompoundDrawables(null, discourySelectIcon, null, null);
                sportTab.setTextColor(selectedColor);
                if (fragments[2] == null) {
                    fragments[2] = new ActivitiesFragment();
                }
                showFragment(fragments[2]);
                break;
            case 3:
                mineTab.setCompoundDrawables(null, userSelectIcon, null, null);
                mineTab.setTextColor(selectedColor);
                if (fragments[3] == null) {
                    fragments[3] = new MineFragment();
                }
                showFragment(fragments[3]);
                break;
            default:
        }
    }

    /**
     * Sets fake bold on the selected tab only. An index outside 0 to 3 leaves the earlier bold
     * states unchanged, even though switchTab has reset the colours.
     */
    private void updateTabBold(int index) {
        switch (index) {
            case 0:
                mainTab.getPaint().setFakeBoldText(true);
                groupsTab.getPaint().setFakeBoldText(false);
                sportTab.getPaint().setFakeBoldText(false);
                mineTab.getPaint().setFakeBoldText(false);
                break;
            case 1:
                mainTab.getPaint().setFakeBoldText(false);
                groupsTab.getPaint().setFakeBoldText(true);
                sportTab.getPaint().setFakeBoldText(false);
                mineTab.getPaint().setFakeBoldText(false);
                break;
            case 2:
                mainTab.getPaint().setFakeBoldText(false);
                groupsTab.getPaint().setFakeBoldText(false);
                sportTab.getPaint().setFakeBoldText(true);
                mineTab.getPaint().setFakeBoldText(false);
                break;
            case 3:
                mainTab.getPaint().setFakeBoldText(false);
                groupsTab.getPaint().setFakeBoldText(false);
                sportTab.getPaint().setFakeBoldText(false);
                mineTab.getPaint().setFakeBoldText(true);
                break;
            default:
        }
    }

    private void onBeforeSwitch() {

    }

    /**
     * 主界面设备更新
     */
    public boolean checkDeviceUpgrade(final Device activeDevice) {
        boolean deviceStatus = DeviceManager.getInstance().getOtaStatus(activeDevice.getId()) != DeviceUpgradeStatus.UPGRADE_FAILURE;
        boolean result = true;
        if (!DeviceHelper.isMamboWatchType((activeDevice).getSaleType())) {
            result = deviceStatus;//非手表类型的，判断是否升级失败，升级失败不允许重连。
        }
        if (!result) {
            if (DeviceManager.getInstance().isDeviceSupportBle()) {
                OtaUpgradeDialog dialog = OtaUpgradeDialog.newInstance(getString(R.string.ota_dialog_disable),
                        MainActivity.this.getString(R.string.common_cancel), MainActivity.this.getString(R.string.ota_not_finish),
                        MainActivity.this.getString(R.string.ota_continue_update));
                dialog.show(MainActivity.this.getSupportFragmentManager(), "");
                dialog.setListener(new OtaUpgradeDialog.OtaDialogListener() {
                    @Override
                    public void onUpdate() {
                        // The firmware info cached under the device id is reused first. Only when
                        // nothing is cached is it fetched, cached and then used to open
                        // StartUpdateActivity.
                        FirmwareInfo info = (FirmwareInfo) ObjectFileUtils.loadObject(context, activeDevice.getId());
                        if (info != null) {
                            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "ota_update_fail_retry", null, null, null, null);
                            startActivity(StartUpdateActivity.newIntent(context, activeDevice, info));
                        } else {
                            DeviceManager.getInstance().checkFirmwareUpdate(activeDevice.getId(), new FirmwareUpdateCallback() {
                                @Override
                                public void onSuccess(FirmwareInfo firmwareInfo) {
                                    if (firmwareInfo != null) {
                                        ObjectFileUtils.saveObject(context, activeDevice.getId(), firmwareInfo);
                                        startActivity(StartUpdateActivity.newIntent(context, activeDevice, firmwareInfo));
                                    }
                                }

                                @Override
                                public void onFailure(int code, String message) {
                                    // String.valueOf makes a null message show as "null" instead
                                    // of throwing.
                                    ToastUtils.showToast(String.valueOf(message));
                                }
                            });
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            return result;

        }
        return result;
    }

    /**
     * Compares dot-separated segments in order and returns a value whose sign orders a against b.
     * "1.10" vs "1.9" gives positive because "10" is longer than "9"; "1.2" vs "1.2.0" gives
     * negative; "1.02" vs "1.2" gives 0.
     */
    public static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
            int c;
            if (pa[i].matches("\\d+") && pb[i].matches("\\d+")) {
                // The lookahead keeps the last character, so "007" becomes "7" and "000" becomes
                // "0".
                String na = pa[i].replaceFirst("^0+(?!$)", "");
                String nb = pb[i].replaceFirst("^0+(?!$)", "");
                // Comparing length first and then the characters gives numeric order for digit
                // strings of any size, with no integer parsing or overflow.
                c = na.length() != nb.length() ? na.length() - nb.length() : na.compareTo(nb);
            } else {
                // A segment with any non-digit is compared as text, ignoring case, so "1.a" and
                // "1.A" compare equal.
                c = pa[i].compareToIgnoreCase(pb[i]);
            }
            if (c != 0) {
                return c;
            }
        }
        // When all shared segments match, the version with more segments is the larger.
        return pa.length - pb.length;
    }

    /**
     * 检测设备的固件版本
     */
    public void checkDeviceFirmware() {
        //检测并提示固件更新
        HomeFragment.isConnectHintShown = true;
        Device activeDevice = DeviceManager.getInstance().getActiveDevice(LogicServices.getInstance().getUserManager().getLoginUserId());
        if (activeDevice != null) {
            final Device device = activeDevice;
            if (!checkDeviceUpgrade(device))
                return;
            final String deviceId = activeDevice.getId();
            DeviceManager.getInstance().checkFirmwareUpdate(deviceId, new FirmwareUpdateCallback() {
                @Override
                public void onSuccess(final FirmwareInfo info) {//校验固件版本，当前存在版本，提示更新。
                    Log.e("tag", "onSuccess() called with: info = [" + info + "]");
                    //保存info到本地
                    if (info != null) {
                        // The cache keyed by device id mirrors the latest result: it is saved when
                        // info exists and deleted on null, so the retry path in checkDeviceUpgrade
                        // fetches fresh info.
                        ObjectFileUtils.saveObject(context, deviceId, info);
                    } else {
                        ObjectFileUtils.deleteObject(context, deviceId);
                    }


                    // A prompt needs every one of these: a newer version (dot-separated parts
                    // compared numerically where both are digits, otherwise ignoring case), this
                    // activity still alive, the version not ignored earlier, and the device still
                    // connected.
                    if (info != null && compareVersions(info.getSoftwareVersion(), device.getSoftwareVersion()) > 0 && !MainActivity.this.isDestroyed()
                            && !PreferenceUtils.isUpdateIgnored(deviceId, info.getSoftwareVersion())
                            && DeviceConnectState.CONNECTED_SUCCESS.equals(DeviceManager.getInstance().getConnectState(device.getId()))) {
                        // This guard is the only thing stopping a second dialog while one is open.
                        if (!isUpgradeDialogShowing) {
                            isUpgradeDialogShowing = true;

                            final UpdateHintDialog dialog = UpdateHintDialog.newInstance(UpdateHintDialog.TYPE_UPDATE, info, device.getName());
                            dialog.setListener(new UpdateHintDialog.UpdateListener() {
                                @Override
                                public void onUpdate() {
                                    isUpgradeDialogShowing = false;
                                    LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "ota_update_click", null, null, null, null);
                                    // Status 3 goes straight to the update. Status 1 shows the
                                    // upgrading dialog. Any other status shows a toast for watch
                                    // types. For non-watch devices, status 2 shows a toast unless
                                    // the last OTA failed, and any other status proceeds.
                                    UpgradeChecker.UpgradeResult upgradeChecker = UpgradeChecker.checkUpgrade(device.getId());
                                    if (upgradeChecker.getStatusCode() != 3) {
                                        if (upgradeChecker.getStatusCode() == 1) {
                                            UpgradingDialog.newInstance().show(getSupportFragmentManager(), "");
                                            return;
                                        }
                                        if (DeviceHelper.isMamboWatchType(device.getSaleType())) {
                                            ToastUtils.showToast(upgradeChecker.getMessage());
                                            return;
                                        }
                                        if (upgradeChecker.getStatusCode() == 2
                                                && (DeviceManager.getInstance().getOtaStatus(device.getId()) != DeviceUpgradeStatus.UPGRADE_FAILURE || DeviceHelper.isMamboWatchType(device.getSaleType()))) {
                                            ToastUtils.showToast(upgradeChecker.getMessage());
                                            return;
                                        }
                                    }
                                    startActivity(StartUpdateActivity.newIntent(context, device, info));
                                }

                                @Override
                                public void onCancel() {
                                    isUpgradeDialogShowing = false;
                                    LogicServices.getInstance().getReportManager().addOtaEvent(ReportNotifyKeys.NOT_NOW, device.getModel(), device.getSoftwareVersion(), device.getSn());
                                    // Cancelling records this exact version as ignored, so later
                                    // checks skip it until the server reports a different version.
                                    PreferenceUtils.ignoreUpdate(device.getId(), info.getSoftwareVersion());
                                }
                            });
                            try {
                                dialog.show(getSupportFragmentManager(), null);
                            } catch (Exception e) {
                                // If showing the dialog fails, the guard is reset so a later check
                                // can try again.
                                isUpgradeDialogShowing = false;
                            }

                        }
                    }
                }


                @Override
                public void onFailure(int errorCode, String message) {
                    // Error code 10008 drops this device's cached firmware info; other failures
                    // leave the cache alone.
                    if (10008 == errorCode) {
                        //删除对应设备的固件缓存。
                        ObjectFileUtils.deleteObject(context, deviceId);

                    }
                }
            });

        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls see this intent. Unlike onCreate, a missing or
        // negative index leaves the current tab unchanged.
        super.onNewIntent(intent);
        //两个tab之间切换
        setIntent(intent);
        int index = intent.getIntExtra(extraTagKey, -1);
        if (index > -1) {
            switchTab(index);
        }
    }

    //region AppUpdateListener
    @Override
    public void onUpdateInfo(AppUpdateInfo info) {
        if (info != null) {
            if (info.getUpdatedType() == 1) {
            }
            // Versions the update manager marks as ignored are skipped, and only a tip type of 1
            // shows the dialog.
            if (LogicServices.getInstance().getAppUpdateManager().isIgnore(info.getVersion())) {
                return;
            }

            if (info.getTipType() == 1) {
                LogicServices.getInstance().getAppUpdateManager().showUpdateDialog((Activity) context, info);
            }
        }

    }

    //endregion

    @Override
    public void onUpdateError(String message, int statusCode) {

    }
//region定义Fragment索引注解

    @Retention(RetentionPolicy.SOURCE)
    public @interface IntDefAppTagSelect {
    }
//endregion

    public void showSportTip() {
        // The tip appears only after authorised run data has arrived and while the shown-flag
        // preference is false. The flag is set as soon as the view is added, so it shows at most
        // once.
        if (LogicServices.getInstance().getSportDeviceManager().isReceivedAuthRunData() && !PreferenceUtils.isSportTipShown()) {
            final ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final View sportTipView = getLayoutInflater().inflate(R.layout.view_main_sport_tippage, null);
            // Consumes every touch so the screen underneath stays blocked until the tip is hidden.
            sportTipView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            Button btnSportRecord = (Button) sportTipView.findViewById(R.id.btnSportRecord);
            btnSportRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MainActivity.this, SportItemActivity.class));
                    // The overlay is hidden with GONE but stays attached to the window.
                    sportTipView.setVisibility(View.GONE);
                }
            });
            ((ImageView) sportTipView.findViewById(R.id.ivClose)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sportTipView.setVisibility(View.GONE);
                }
            });

            this.getWindow().addContentView(sportTipView, mParams);
            PreferenceUtils.setSportTipShown(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11101 is passed to QQManager; every result still reaches super.
        if (requestCode == 11101) {
            QQManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Saves a successfully fetched weight target: kilograms through PreferenceUtils keyed by user,
     * and pounds, fat rate and set date through PrefsUtils.
     */
    private WeightTargetCallback weightListener = new WeightTargetCallback() {
        @Override
        public void onTargetSet(double weightKg, double weightLb, int fatRate, long setDate) {
            PreferenceUtils.saveWeight(CalroviaApplication.getLoginUserId(), weightKg);
            // Pounds are stored as text by string concatenation, so 150.5 is stored as "150.5".
            PrefsUtils.putString(MainActivity.this.context, LSConstant.TARGET_WEIGHT_LB, weightLb + "");
            PrefsUtils.putInt(MainActivity.this.context, LSConstant.TARGET_FAT_RATE, fatRate);
            PrefsUtils.putLong(MainActivity.this.context, LSConstant.TARGET_SET_DATE, setDate);
        }

        @Override
        public void onTargetFail(int code, String message) {
        }

        @Override
        public void onWeightLoaded(double weightKg) {

        }

        @Override
        public void onTargetError(int code, String message) {

        }
    };

}
