/*
 * Drives the "mine" tab: it inflates one layout, wires its rows to click handling that opens other
 * screens, and fills in the login user's profile, activity and weight goals, bound devices,
 * pedometer battery and QQ/WeChat entries. Refreshes start from onResume, onHiddenChanged and
 * onLazyLoad, which call refreshDevices, updateUserInfo and refreshConfigViews. Manager callbacks
 * for device sync, connection state, steps, doctors, weight targets and account bindings then
 * update the same view fields. The pedometerDevice field is the shared state: refreshDevices sets
 * it, and the click, connection and battery paths read it. Observers and the broadcast receiver
 * are registered in createContentView or onResume and removed in onDestroyView or onPause.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.config.ConfigProvider;
import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.callback.VoltageListener;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.manager.BindingStatusListener;
import com.calrovia.component.usermanager.net.bean.ThirdPartyBinding;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.PrefsUtils;
import com.calrovia.util.display.DisplayUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.BuildFlags;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.abtest.manager.AppConfigProperties2;
import gz.calrovia.weidong.logic.collection.manager.CollectionPointListener;
import gz.calrovia.weidong.logic.device.manage.DeviceBusinessManager;
import gz.calrovia.weidong.logic.device.manage.DeviceEventListener;
import gz.calrovia.weidong.logic.device.manage.DeviceSyncObserver;
import gz.calrovia.weidong.logic.doctor.manager.DoctorListListener;
import gz.calrovia.weidong.logic.doctor.module.Doctor;
import gz.calrovia.weidong.logic.feedback.manager.FeedbackManager2;
import gz.calrovia.weidong.logic.step.manager.PedometerSyncCallback;
import gz.calrovia.weidong.logic.step.manager.StepRecordObserver;
import gz.calrovia.weidong.logic.user.manager.UserGrowthResultCallback;
import gz.calrovia.weidong.logic.weight.manager.WeightTargetCallback;
import gz.calrovia.weidong.ui.activity.device.DeviceBindingChooseActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceBloodPressureActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceMamboActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceMelodyActivity;
import gz.calrovia.weidong.ui.activity.device.utils.DeviceConnectActions;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.activity.mine.CollectPointActivity;
import gz.calrovia.weidong.ui.activity.mine.FeedbackActivity;
import gz.calrovia.weidong.ui.activity.mine.GrowthPlanActivity;
import gz.calrovia.weidong.ui.activity.mine.CalroviaAppsActivity;
import gz.calrovia.weidong.ui.activity.mine.MineActTargetActivity;
import gz.calrovia.weidong.ui.activity.mine.MineTargetActivityNew;
import gz.calrovia.weidong.ui.activity.mine.MyDoctorActivity;
import gz.calrovia.weidong.ui.activity.mine.PersonalInfoActivity;
import gz.calrovia.weidong.ui.activity.mine.QQAsyncActivity;
import gz.calrovia.weidong.ui.activity.mine.SettingActivity;
import gz.calrovia.weidong.ui.activity.mine.UnitChangeActivity;
import gz.calrovia.weidong.ui.activity.mine.WXGuideActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DeviceHelper;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.FormatUtil;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.ImageUrlUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.QQManager;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements VoltageListener,
        BindingStatusListener,
        DeviceEventListener,
        DeviceSyncObserver,
        DoctorListListener,
        StepRecordObserver,
        PedometerSyncCallback,
        UserGrowthResultCallback, WeightTargetCallback {
    private static final String TAG = "MineFragment";

    /**
     * Battery row of the pedometer. It is made VISIBLE only while the pedometer reports
     * CONNECTED_SUCCESS; otherwise it is set INVISIBLE rather than GONE, so its space in the
     * layout stays reserved.
     */
    private View powerLayout;
    private RoundedImageView avatarImage;
    private TextView nameText;
    /**
     * Login user cached by updateUserInfo. The WeChat rank click reads it, so it is null until the
     * first onResume, and it stays null when nobody is logged in.
     */
    private User currentUser;
    /**
     * A new receiver is created on each registerDeviceReceiver call from onResume and unregistered
     * in onPause. Android throws IllegalArgumentException when it is asked to unregister a
     * receiver that was never registered, so onPause relies on onResume having run first.
     */
    private BroadcastReceiver statusReceiver;

    private TextView levelText;
    private LinearLayout levelLayout;
    private RelativeLayout levelRelativeLayout;


    private SimpleDateFormat yearMonthDayFormat;
    private Typeface dinTypeface;
    /**
     * Pedometer picked by refreshDevices. When the list holds several pedometers, the last one
     * wins. refreshDevices only ever assigns this field and never resets it to null.
     */
    private Device pedometerDevice = null;

    private View dividerMallView;
    private View doctorLayout;

    private LinearLayout bloodPressureContainer;
    private View settingPromptView;


    private View qqPromptView;
    private View titleView;
    /**
     * These three QQ fields are filled from stored preferences each time checkLevelExpiry runs.
     */
    private String qqOpenId;
    private String qqAccessToken;
    private String qqExpiresIn;


    private RelativeLayout userInfoLayout;

    private LinearLayout mamboLayout;
    private ImageView mamboIconView;
    private TextView mamboNameText;
    private TextView mamboConnectedStateText;
    private ImageView mamboPowerIcon;
    private TextView mamboPowerText;
    private TextView calroviaIdText;
    private TextView targetStepCountText;
    private TextView targetWeightCountText;
    /**
     * A/B-test config, fetched again on every refreshConfigViews. When it is null, the mall,
     * WeChat, QQ and QQ-expiry steps of that refresh are skipped and those rows keep their
     * previous state.
     */
    private AppConfigProperties2 appConfig;
    private View targetLayout;

    private RelativeLayout collectPointLayout;
    private TextView collectPointText;
    private RelativeLayout wechatRankLayout;
    private RelativeLayout qqRankLayout;
    private TextView wechatBindText;
    private TextView qqBindText;

    private LinearLayout goalsLayout;
    private LinearLayout unitLayout;
    private LinearLayout appsLayout;

    private View settingView;
    private View buyDeviceLayout;
    private View mallLayout;
    private LinearLayout weightContainer;
    private View rootView;
    /**
     * Both flags are set only by the binding callback onStatusChanged(boolean, boolean, boolean,
     * boolean). bindStateLoaded starts false until the first binding result arrives.
     */
    private boolean weChatBound = false;
    private boolean bindStateLoaded = false;
    /**
     * updateBatteryView posts through this handler, so its view changes run on the main looper
     * whichever thread delivered the battery reading.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The date pattern comes from a string resource, so it can differ per locale.
        // SimpleDateFormat also uses the default locale for symbols.
        yearMonthDayFormat = new SimpleDateFormat(getResources().getString(R.string.str_timeformat_year_month_day_dash));
    }


    @Override
    public void onLazyLoad() {
        // Runs on the deferred first load. It fetches collection points and asks the sport device
        // manager to sync device info; this fragment is registered with that manager as a sync
        // observer.
        super.onLazyLoad();
        loadCollectionPoints();
        LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
    }

    // ---------------------------------------------------------------------------------------------
    // 监听
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Most cases report an analytics event before they
        // start the target screen.
        switch (v.getId()) {
            // 页面进入

            case R.id.fm_userInfo:
                startActivity(PersonalInfoActivity.createIntent(getActivity()));
                break;

            case R.id.ll_level:
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true, "grow_entry_click", null, null, null, null);
                Intent intent = new Intent(getActivity(), GrowthPlanActivity.class);
                startActivity(intent);
                break;

            case R.id.llTargetStep:
                LogicServices.getInstance().getEventReportManager().addCommonEventReport(getActivity(), true, true, "goalsetting_activitygoal_entrance_click", null, null, null, null);
                Intent intentTargetStep = new Intent();
                intentTargetStep.putExtra("ENTRY", "FragmentMine");
                // The "is_mid" extra is added only when a pedometer is known and its
                // ENCOURAGE_CALORIE setting is enabled; otherwise the goal screen receives only
                // the ENTRY extra.
                if (null != pedometerDevice &&
                        DeviceManager.getInstance().isSettingTypeEnabled(pedometerDevice.getId(), DeviceSettingType.ENCOURAGE_CALORIE)) {
                    intentTargetStep.putExtra("is_mid", true);
                }
                intentTargetStep.setClass(getActivity(), MineActTargetActivity.class);
                startActivity(intentTargetStep);
                break;

            case R.id.llTargetWeight:
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true, "goalsetting_weightgoal_entrance_click", null, null, null, null);
                Intent intentTargetWeight = new Intent();
                intentTargetWeight.putExtra("ENTRY", "FragmentMine");
                intentTargetWeight.setClass(getActivity(), MineTargetActivityNew.class);
                startActivity(intentTargetWeight);
                break;

            case R.id.fm_mamboHr:
                // Without a pedometer this click does nothing.
                if (pedometerDevice != null) {
                    // The device id, sales model and software version travel as extras, so the
                    // device screen needs no further lookup to identify the band.
                    Intent i = new Intent(getActivity(), DeviceMamboActivity.class);

                    i.putExtra("DEVICE_ID", pedometerDevice.getId());
                    i.putExtra("DEVICE_SALES_MODEL", pedometerDevice.getModel());
                    i.putExtra("DEVICE_SOFE_VERSION", pedometerDevice.getSoftwareVersion());
                    startActivity(i);
                    LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true, "model_device_click", null, null, null, null);
                }
                break;
            case R.id.fm_buyDevice_rl:
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true, "add_device_click", null, null, null, null);
                startActivity(DeviceBindingChooseActivity.createIntent(getActivity()));

                break;
            case R.id.fm_collectPoint:
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true, "myview_point_click", null, null, null, null);

                startActivity(CollectPointActivity.newIntent(getActivity()));
                break;

            // This case only reports the event; it opens no screen.
            case R.id.fm_shoppingMall_layout:
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true, "group_entry_click", null, null, null, null);

                break;
            case R.id.fm_wechatRank:
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true, "wechat_rank_click", null, null, null, null);

                // The preference keyed by the login user id, as a string, holds the WeChat bound
                // flag last written by onStatusChanged. It defaults to false when nothing has been
                // stored yet.
                boolean isFirstWechatBinding = PrefsUtils.getBoolean(getActivity(), String.valueOf(LogicServices.getInstance().getUserManager().getLoginUserId()), false);
                if (currentUser != null) {
                    // When WeChat is already bound, the guide opens directly. Otherwise the user
                    // must have an active device: with none, a dialog explains this; with one that
                    // has a QR code, the guide opens unbound; with one lacking a QR code, nothing
                    // happens.
                    if (isFirstWechatBinding) {
                        openWeChatGuide(currentUser, true);
                    } else {
                        Device device = DeviceManager.getInstance().getActiveDevice(currentUser.getId().longValue());
                        if (device == null) {
                            if (getActivity() != null) {
                                LoadingManager.getInstance().showDialog(getActivity(), getAppString(R.string.weChat_bind_tip),
                                        getAppString(R.string.weChat_bind_left_text), getAppString(R.string.weChat_bind_right_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                LoadingManager.getInstance().dismiss();
                                            }
                                        });
                            }
                            // Returning here ends onClick the same way the break at the end of the
                            // case would.
                            return;
                        } else if (device.getQrcode() != null) {
                            openWeChatGuide(currentUser, false);
                        }
                    }
                }
                break;
            case R.id.fm_qqRank:
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true, "qqrank_click", null, null, null, null);

                Intent intentToQQ = new Intent();
                // The QQ screen receives the current QQ login state as QQVALID.
                intentToQQ.putExtra("QQVALID", QQManager.getInstance().isLoggedIn());
                intentToQQ.setClass(getContext(), QQAsyncActivity.class);

                startActivity(intentToQQ);

                // Clearing the first-QQ-binding flag makes the next refreshConfigViews hide the QQ
                // prompt dot and use the 10dp padding.
                PrefsUtils.putBoolean(getActivity(), LSConstant.getIsFirstQqBindingKey(), false);
                break;

            case R.id.fm_doctor:
                startActivity(MyDoctorActivity.createIntent(getActivity()));
                break;
            case R.id.lyUnit:
                startActivity(UnitChangeActivity.createIntent(getActivity()));
                break;
            case R.id.lyApps:
                startActivity(CalroviaAppsActivity.createIntent(getActivity()));
                break;
            case R.id.fm_feedback:
                // The feedback manager is initialised with the context before its screen opens.
                FeedbackManager2.getInstance().init(getContext());

                startActivity(FeedbackActivity.createIntent(getActivity()));

                break;
            case R.id.fm_setting:
                startActivity(SettingActivity.newIntent(getActivity()));

                break;
        }
    }

    /***
     * 提及微信关注公众号
     */
    private void openWeChatGuide(User curUser, boolean isFirstBinding) {
        // Does nothing when the fragment is detached or no user is known. The user object goes in
        // as a serializable or parcelable extra.
        if (getActivity() != null && curUser != null) {
            Intent intentTOWX = new Intent(getActivity(), WXGuideActivity.class);
            intentTOWX.putExtra("user_extra", curUser);
            intentTOWX.putExtra("user_isBind", isFirstBinding);
            startActivity(intentTOWX);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because initViews, updateTargetStep and other methods look up views
        // through it.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // The sync and step observers follow the view's lifetime: they are added here and removed
        // in onDestroyView, not in onResume and onPause.
        LogicServices.getInstance().getSportDeviceManager().registerSyncObserver(this);
        LogicServices.getInstance().getStepService().addStepRecordObserver(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the same two observers that createContentView registered, so callbacks stop
        // once the view is gone.
        LogicServices.getInstance().getSportDeviceManager().unregisterSyncObserver(this);
        LogicServices.getInstance().getStepService().removeStepRecordObserver(this);
    }

    private void setupStatusBar() {
        // Only on KitKat and later, the header view's height is set to the status-bar height and
        // it is painted main_blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Returns quietly while the fragment has no view; onHiddenChanged calls this method
            // again later.
            if (getView() == null) return;
            View titleBar = getView().findViewById(R.id.bar_header);
            titleBar.setBackgroundColor(getResources().getColor(R.color.main_blue));
            ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight((Context) getActivity());
            titleBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initViews(View view) {
        // The DIN typeface is loaded from assets on every initViews call and is used for the level
        // number.
        dinTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DINCond-Medium.otf");
        titleView = view.findViewById(R.id.fragment_mine_title);
        // Apart from the title, views are found through rootView, which createContentView assigns.
        // initViews therefore depends on createContentView having run first.
        powerLayout = rootView.findViewById(R.id.fm_power_ll);
        avatarImage = (RoundedImageView) rootView.findViewById(R.id.fm_avatar_riv);
        nameText = (TextView) rootView.findViewById(R.id.fm_name_tv);
        weightContainer = (LinearLayout) rootView.findViewById(R.id.fm_weight_container_ll);
        bloodPressureContainer = (LinearLayout) rootView.findViewById(R.id.fm_bp_container_ll);

        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.fm_userInfo);
        userInfoLayout.setOnClickListener(this);
        levelText = (TextView) rootView.findViewById(R.id.tv_level);
        // The level badge shows CalroviaApplication.sLaunchCount as text; updateUserInfo sets it
        // again.
        levelText.setText(String.valueOf(CalroviaApplication.sLaunchCount));
        levelText.setTypeface(dinTypeface);
        levelLayout = (LinearLayout) rootView.findViewById(R.id.ll_level);
        levelRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_level);
        levelLayout.setOnClickListener(this);

        setupStatusBar();
        qqPromptView = rootView.findViewById(R.id.iv_qq_prompt);
        settingPromptView = rootView.findViewById(R.id.seting_prompt);

        mamboLayout = (LinearLayout) rootView.findViewById(R.id.fm_mamboHr);
        mamboLayout.setOnClickListener(this);
        mamboIconView = (ImageView) rootView.findViewById(R.id.fm_mambo_iv);
        mamboNameText = (TextView) rootView.findViewById(R.id.fm_mambo_tv);
        mamboConnectedStateText = (TextView) rootView.findViewById(R.id.fm_mamboConnectedState_tv);
        mamboPowerIcon = (ImageView) rootView.findViewById(R.id.fm_mamboPower_iv);
        mamboPowerText = (TextView) rootView.findViewById(R.id.fm_mamboPower_tv);


        Typeface circleTypeface = CalroviaApplication.getCircleTypeface();

        calroviaIdText = (TextView) rootView.findViewById(R.id.fm_id_tv);
        calroviaIdText.setTypeface(circleTypeface);

        collectPointLayout = (RelativeLayout) rootView.findViewById(R.id.fm_collectPoint);
        collectPointLayout.setOnClickListener(this);
        collectPointText = (TextView) rootView.findViewById(R.id.fm_collectPoint_tv);
        // Hidden at first; the BuildFlags branch further down decides its final visibility.
        collectPointLayout.setVisibility(View.GONE);

        // 运动目标相关
        targetLayout = rootView.findViewById(R.id.target_layout);
        rootView.findViewById(R.id.llTargetStep).setOnClickListener(this);
        rootView.findViewById(R.id.llTargetWeight).setOnClickListener(this);
        targetStepCountText = (TextView) rootView.findViewById(R.id.target_step_count_tv);
        targetWeightCountText = (TextView) rootView.findViewById(R.id.target_weight_count_tv);
        targetStepCountText.setTypeface(circleTypeface);
        targetWeightCountText.setTypeface(circleTypeface);

        // 运动目标
        int target = (int) PreferenceUtils.getTodaySteps(CalroviaApplication.getLoginUserId());
        // 目标体重
        double mTargetWeight = PreferenceUtils.getWeight(CalroviaApplication.getLoginUserId());

        targetStepCountText.setText(target + getString(R.string.step_detail_unit_steps));
        String targetWeightStr = FormatUtil.formatDecimal(mTargetWeight) + getAppString(R.string.common_kg_lower);
        // Weights are stored in kilograms. Only when the user's unit is LB is the value converted
        // and shown with the lb suffix.
        if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
            double lbValue = UnitUtil.kgToLbs(mTargetWeight);
            targetWeightStr = FormatUtil.formatDecimal(lbValue) + getAppString(R.string.common_weight_unit_lb);
        }
        targetWeightCountText.setText(targetWeightStr);


        wechatRankLayout = (RelativeLayout) rootView.findViewById(R.id.fm_wechatRank);
        wechatRankLayout.setOnClickListener(this);

        qqRankLayout = (RelativeLayout) rootView.findViewById(R.id.fm_qqRank);
        qqRankLayout.setOnClickListener(this);

        goalsLayout = (LinearLayout) rootView.findViewById(R.id.lyGoals);
        goalsLayout.setOnClickListener(this);

        unitLayout = (LinearLayout) rootView.findViewById(R.id.lyUnit);
        unitLayout.setOnClickListener(this);

        appsLayout = (LinearLayout) rootView.findViewById(R.id.lyApps);
        appsLayout.setOnClickListener(this);

        settingView = rootView.findViewById(R.id.fm_setting);
        settingView.setOnClickListener(this);

        buyDeviceLayout = rootView.findViewById(R.id.fm_buyDevice_rl);
        buyDeviceLayout.setOnClickListener(this);

        mallLayout = rootView.findViewById(R.id.fm_shoppingMall_layout);
        mallLayout.setOnClickListener(this);

        wechatBindText = (TextView) wechatRankLayout.findViewById(R.id.tv_wechat_bangding);
        qqBindText = (TextView) qqRankLayout.findViewById(R.id.tv_qq_bangding);

        dividerMallView = rootView.findViewById(R.id.divider_mall);

        // 我的医生
        doctorLayout = rootView.findViewById(R.id.fm_doctor);
        doctorLayout.setOnClickListener(this);

        // 问题反馈
        rootView.findViewById(R.id.fm_feedback).setOnClickListener(this);

        // Looks up the same two views again. The following branch sets their final visibility and
        // click listeners.
        collectPointLayout = (RelativeLayout) rootView.findViewById(R.id.fm_collectPoint);
        collectPointText = (TextView) rootView.findViewById(R.id.fm_collectPoint_tv);

        // With BuildFlags.ENABLED, the collection-point and level rows are hidden. Otherwise both
        // rows are shown and clickable.
        if (BuildFlags.ENABLED) {
            collectPointLayout.setVisibility(View.GONE);
            levelLayout.setVisibility(View.GONE);
        } else {
            collectPointLayout.setOnClickListener(this);
            collectPointLayout.setVisibility(View.VISIBLE);
            levelLayout.setVisibility(View.VISIBLE);
            levelLayout.setOnClickListener(this);
        }

        // The static MainActivity.shouldRefresh flag drives the settings prompt dot. onResume
        // checks it again, so a change made elsewhere shows up on return.
        if (MainActivity.shouldRefresh) {
            settingPromptView.setVisibility(View.VISIBLE);
        } else {
            settingPromptView.setVisibility(View.GONE);
        }


    }

    /**
     * Reapplies the config-driven visibility of the doctor, mall, WeChat and QQ rows, then checks
     * QQ login age. onResume calls it on every resume.
     */
    public void refreshConfigViews() {
        // A cached "has doctor" flag shows the row at once. Otherwise the row is hidden and
        // doctors are requested; onDoctorsLoaded shows the row and stores the flag when the first
        // entry is non-null.
        if (PreferenceUtils.hasDoctor()) {
            doctorLayout.setVisibility(View.VISIBLE);
        } else {
            doctorLayout.setVisibility(View.GONE);
            LogicServices.getInstance().getDoctorManager().getDoctorsByUserId(this);
        }
        appConfig = LogicServices.getInstance().getAbtestManager().getAppConfigProperties();
        // Returning early here also skips checkLevelExpiry at the end, so without a config the QQ
        // login age is not checked.
        if (appConfig == null || mallLayout == null || dividerMallView == null) {
            return;
        }

        // The mall row and its divider are visible only when BuildFlags.ENABLED is false and the
        // config enables the market.
        if (!BuildFlags.ENABLED) {
            if (appConfig.isMarket()) {
                mallLayout.setVisibility(View.VISIBLE);
                dividerMallView.setVisibility(View.VISIBLE);
            } else {
                mallLayout.setVisibility(View.GONE);
                dividerMallView.setVisibility(View.GONE);
            }
        } else {
            mallLayout.setVisibility(View.GONE);
            dividerMallView.setVisibility(View.GONE);
        }

        // The WeChat rank row ends up GONE in both branches; only the non-flagged branch also sets
        // its click listener again.
        if (BuildFlags.ENABLED) {
            //wechat rank
            wechatRankLayout.setVisibility(View.GONE);

        } else {
            wechatRankLayout.setOnClickListener(this);
            wechatRankLayout.setVisibility(View.GONE);
        }
        // With null binding info, updateWeChatBindText takes the same preference-based path
        // whether or not binding results have arrived.
        this.updateWeChatBindText(bindStateLoaded, null);
        //qq rank
        if (PrefsUtils.getBoolean(getContext(), LSConstant.getIsFirstQqBindingKey(), true)) {
            qqPromptView.setVisibility(View.VISIBLE);
            qqBindText.setCompoundDrawablePadding(DisplayUtils.dpToPx(22.0F));
        } else {
            qqPromptView.setVisibility(View.GONE);
            qqBindText.setCompoundDrawablePadding(DisplayUtils.dpToPx(10.0F));
        }

        // The QQ rank row is visible only when BuildFlags.ENABLED is false, the config enables
        // qqsport and QQ is installed.
        if (BuildFlags.ENABLED) {
            //qq rank
            qqRankLayout.setVisibility(View.GONE);
        } else {
            if (appConfig.isQqsport()) {
                if (QQManager.getInstance().isQQInstalled()) {
                    qqRankLayout.setVisibility(View.VISIBLE);
                } else {
                    qqRankLayout.setVisibility(View.GONE);
                }
            } else {
                qqRankLayout.setVisibility(View.GONE);
            }
        }
        checkLevelExpiry();
    }

    /**
     * Reads the stored QQ binding time into the static CalroviaApplication.sLastActiveTime and
     * loads the stored QQ token fields. It then logs QQ out or refreshes the login, depending on
     * how many whole days have passed since binding.
     */
    private void checkLevelExpiry() {
        //检查QQ登录是否过期
        CalroviaApplication.sLastActiveTime = PrefsUtils.getLong(getActivity(), LSConstant.getQqBindingTimeKey(), 0L);
        qqAccessToken = PrefsUtils.getString(getActivity(), LSConstant.getQqAccessTokenKey());
        qqExpiresIn = PrefsUtils.getString(getActivity(), LSConstant.getQqExpiresInKey());
        qqOpenId = PrefsUtils.getString(getActivity(), LSConstant.getQqOpenIdKey());
        if (CalroviaApplication.sLastActiveTime > 0) {
            // The binding time is formatted and parsed back with DateUtils2's format, so the exact
            // instant compared depends on that format.
            SimpleDateFormat dateFormat = DateUtils2.getDateFormat();
            Date date;
            try {
                date = dateFormat.parse(DateUtils2.formatMillis(CalroviaApplication.sLastActiveTime));
                // Whole days come from integer division by 86,400,000 ms. For example, a binding
                // 90 days and 5 hours ago gives 90, which is more than 89, so the user is logged
                // out. At 89 days and 23 hours the result is 89, so the login is refreshed
                // instead.
                long diffDays = (new Date().getTime() - date.getTime()) / (24 * 60 * 60 * 1000);
                if ((int) diffDays > 89) {
                    if (QQManager.getInstance().isLoggedIn()) {
                        // Reads the same preference again, so the static keeps the same binding
                        // time.
                        CalroviaApplication.sLastActiveTime = PrefsUtils.getLong(getActivity(), LSConstant.getQqBindingTimeKey(), 0L);
                        QQManager.getInstance().logout((Context) getActivity());
                    }
                } else {
                    QQManager.getInstance().refreshLogin(getActivity());
                }
            } catch (ParseException e) {
                // If parsing fails, the stack trace is printed and neither logout nor refresh
                // happens.
                e.printStackTrace();
            }
        } else {
            // With no recorded binding time, an active QQ login is always logged out. The token
            // check above it has an empty body and does not change this.
            if (QQManager.getInstance().isLoggedIn()) {
                if (!TextUtils.isEmpty(qqAccessToken) && !TextUtils.isEmpty(qqExpiresIn) && !TextUtils.isEmpty(qqOpenId)) {
                }
                QQManager.getInstance().logout((Context) getActivity());

            }
        }

    }

    /**
     * Does nothing without a login user. Otherwise it clears both device containers and rebuilds
     * their rows from the device list, so repeated calls do not duplicate rows.
     */
    private void refreshDevices() {
        if (LogicServices.getInstance().getUserManager().getLoginUser() != null) {
            weightContainer.removeAllViews();
            bloodPressureContainer.removeAllViews();

            boolean havePedometer = false;
            List<Device> devices = DeviceManager.getInstance().getDevices(LogicServices.getInstance().getUserManager().getLoginUserId());
            if (devices != null && devices.size() > 0) {
                for (final Device device : devices) {
                    // Each device goes to exactly one branch, checked in the order pedometer,
                    // weight, blood pressure. Devices of any other kind are not shown.
                    if (device.isPedometer()) {
                        pedometerDevice = device;
                        havePedometer = true;
                    } else if (device.isWeight()) {
                        addWeightDeviceView(device);
                    } else if (device.isBloodPressure()) {
                        addBloodPressureDeviceView(device);
                    }
                }
            }

            if (havePedometer) {
                mamboLayout.setVisibility(View.VISIBLE);
                mamboNameText.setText(DeviceHelper.getValueOrEmpty(pedometerDevice.getModel(), pedometerDevice
                        .getName()));

                int defaultImageId = DeviceHelper.getSaleImageRes(pedometerDevice.getSaleType());
                // The thumbnail is requested at 40dp by 40dp in pixels, which matches the icon
                // size, and falls back to the sale-type image.
                String url = ImageUrlUtils.getThumbnailUrl(pedometerDevice.getDefaultImgUrl(),DensityUtils.dpToPx(getActivity(), 40.0F),DensityUtils.dpToPx(getActivity(), 40.0F));
                ImageLoadUtils.displayImageWithPlaceholder(url, mamboIconView, defaultImageId);
                DeviceConnectState state = DeviceManager.getInstance().getConnectState(pedometerDevice.getId());
                // updateDeviceState also triggers a battery refresh, so the power row follows the
                // connection state.
                updateDeviceState(state);
            } else {
                mamboLayout.setVisibility(View.GONE);
                powerLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets the pedometer status text and the visibility of the power row, then refreshes the
     * battery. Callers must have a pedometerDevice, because the connected branch dereferences it.
     */
    private void updateDeviceState(@NonNull DeviceConnectState state) {
        // When the phone does not support BLE, the status always reads disconnected, whatever
        // state was passed in.
        if (!DeviceManager.getInstance().isDeviceSupportBle()) {
            mamboConnectedStateText.setText(R.string.me_disconnected);
        } else {
            Log.e(TAG, "updateDeviceState() called with: state = [" + state + "]");
            // CONNECTED_SUCCESS shows "connected"; every other state, including disconnected ones,
            // shows "connecting".
            if (state == DeviceConnectState.CONNECTED_SUCCESS) {
                mamboConnectedStateText.setText(R.string.me_lfiesense_band_setting_connected);

                /** 度量单位 */
                int type = UnitUtil.Unit.IMPERIAL == UnitUtil.getMeasurementUnit() ? 1 : 0;
                //设备是否支持设置单位
                boolean isSupportSetUnit = DeviceManager.getInstance().isSettingTypeEnabled(pedometerDevice.getId(), DeviceSettingType.MEASURE_UNIT);
                // Whenever a connected state is applied, the distance unit (1 for imperial, 0
                // otherwise) is pushed to devices that support MEASURE_UNIT. For example, an
                // imperial user whose band supports it sends type 1. Success and failure are both
                // ignored.
                if (pedometerDevice.getId() != null && isSupportSetUnit) {
                    DeviceManager.getInstance().setDistanceUnit(pedometerDevice.getId(), type, new OperationCallback() {

                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {

                        }
                    });
                }

            } else {
                mamboConnectedStateText.setText(R.string.me_lfiesense_band_setting_connecting);
            }
        }
        if (state == DeviceConnectState.CONNECTED_SUCCESS) {
            powerLayout.setVisibility(View.VISIBLE);
        } else {
            powerLayout.setVisibility(View.INVISIBLE);
        }

        updateBatteryStatus();
    }

    /***
     * 更新设备的电量信息
     */
    private void updateBatteryStatus() {
        // Shows any cached voltage reading at once, then asks the device for a fresh one, whose
        // result also goes through updateBatteryView. A null connect state leaves the power row
        // unchanged.
        if (pedometerDevice != null) {
            DeviceConnectState state = DeviceManager.getInstance().getConnectState(pedometerDevice.getId());
            Log.i("ORLO", "FragmentMine updateBatteryStatus connectState = " + state);
            if (state != null) {
                if (state == DeviceConnectState.CONNECTED_SUCCESS) {
                    int[] voltageStatus = LogicServices.getInstance().getSportDeviceManager().getCacheVoltageStatus(pedometerDevice.getId());
                    if (voltageStatus != null) {
                        // Index 0 of the cached array holds the battery state code and index 1 the
                        // battery percentage.
                        updateBatteryView(voltageStatus[0], voltageStatus[1]);
                    }

                    LogicServices.getInstance().getSportDeviceManager().checkDeviceVoltageStatus(pedometerDevice.getId(), new VoltageListener() {
                        @Override
                        public void onReadBattery(int state, int battery) {
                            updateBatteryView(state, battery);
                        }
                    });
                } else {
                    powerLayout.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /***
     * 更新电量显示
     *
     * @param state   电量状态
     * @param battery 电量值
     */
    private void updateBatteryView(final int state, final int battery) {
        // Posting at the front of the main queue makes the update run before other pending
        // messages. The connect state is read again at run time because it may have changed since
        // the reading was requested.
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (pedometerDevice != null) {
                    DeviceConnectState connectState = DeviceManager.getInstance().getConnectState(pedometerDevice.getId());
                    Log.i("ORLO", "FragmentMine updateBatteryStatus onReadBattery state = " + state + " battery = " + battery
                            + " connectState = " + connectState);
                    if (connectState != null) {
                        if (connectState != DeviceConnectState.CONNECTED_SUCCESS) {
                            powerLayout.setVisibility(View.INVISIBLE);
                        } else {
                            // State codes: -1 hides the row, 0 shows a percentage and level icon,
                            // and 1 shows the charging icon and text. Any other code leaves the
                            // row as it was. For example, state 0 with battery 75 shows "75%" and
                            // the icon from getBatteryIconRes(75).
                            if (state == -1) {
                                powerLayout.setVisibility(View.INVISIBLE);
                            } else if (state == 0) {
                                powerLayout.setVisibility(View.VISIBLE);
                                int defBatteryRes = DeviceHelper.getBatteryIconRes(battery);
                                mamboPowerIcon.setImageResource(defBatteryRes);
                                mamboPowerText.setText(battery + "%");
                            } else if (state == 1) {
                                powerLayout.setVisibility(View.VISIBLE);
                                mamboPowerIcon.setImageResource(R.mipmap.icon_battery_charging);
                                mamboPowerText.setText(R.string.charging);
                            }
                        }
                    }
                }
            }
        });

    }


    /***
     * 添加体重设备
     */
    private void addWeightDeviceView(final Device device) {
        // Inflating with a null parent means the item root's layout_* attributes are not applied;
        // the container's defaults are used instead.
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_device_weight, null);
        TextView nameText = (TextView) itemView.findViewById(R.id.ldw_fm_melody);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.ldw_icon_iv);
        nameText.setText(DeviceHelper.getValueOrEmpty(device.getModel(), device.getName()));
        String url = ImageUrlUtils.getThumbnailUrl(device.getDefaultImgUrl(),DensityUtils.dpToPx(getActivity(), 40.0F),DensityUtils.dpToPx(getActivity(), 40.0F));
        ImageLoadUtils.displayImageWithPlaceholder(url, iconView, DeviceHelper.getDeviceIconRes(device));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scale screen receives only the device id, unlike the pedometer screen, which
                // also gets model and version.
                Intent intent = new Intent(getActivity(), DeviceMelodyActivity.class);
                intent.putExtra("DEVICE_ID", device.getId());
                startActivity(intent);
            }
        });
        weightContainer.addView(itemView);
    }


    /***
     * 添加血压设备
     */
    private void addBloodPressureDeviceView(final Device device) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_device_bloodpressure, null);
        TextView nameText = (TextView) itemView.findViewById(R.id.ldw_fm_melody);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.ldw_icon_iv);
        nameText.setText(device.getName());
        String url = ImageUrlUtils.getThumbnailUrl(device.getDefaultImgUrl(),DensityUtils.dpToPx(getActivity(), 40.0F),DensityUtils.dpToPx(getActivity(), 40.0F));
        ImageLoadUtils.displayRoundedImageDefault(url, iconView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DeviceBloodPressureActivity.class);
                intent.putExtra("DEVICE_ID", device.getId());
                startActivity(intent);
            }
        });
        bloodPressureContainer.addView(itemView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setupStatusBar();

        if (!hidden) {
            refreshDevices();

            loadCollectionPoints();
            LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The status-change listener added here is removed in onPause. checkMybinds reports back
        // through onStatusChanged(boolean, boolean, boolean, boolean).
        LogicServices.getInstance().getSportDeviceManager().registerDeviceStatusChange(this);
        LogicServices.getInstance().getUserManager().checkMybinds(this);


        if (MainActivity.shouldRefresh) {
            settingPromptView.setVisibility(View.VISIBLE);
        } else {
            settingPromptView.setVisibility(View.GONE);
        }

        // The device refresh must come before updateUserInfo and startBatteryListener, because
        // both read the pedometerDevice that it assigns.
        refreshDevices();
        updateUserInfo();
        refreshConfigViews();
        registerDeviceReceiver();
        startBatteryListener();

        // Empties the cached blood-sugar and blood-pressure record lists each time this tab
        // resumes.
        LogicServices.getInstance().getBloodSugarManager().getBloodSugarRecords().clear();
        LogicServices.getInstance().getBloodPressureManager().getBpRecords().clear();

        updateTargetStep();
    }

    /***
     * 启动电量读取
     */
    private void startBatteryListener() {
        Log.i("ORLO", "FragmentMine startBatteryListener pedemetreDevice = " + pedometerDevice);
        if (pedometerDevice != null) {
            DeviceManager.getInstance().scheduleDelayedRequest(pedometerDevice.getId(), this, 20 * 1000L);
        }
    }

    /***
     * 终止电量读取
     */
    private void stopBatteryListener() {
        Log.i("ORLO", "FragmentMine stopBatteryListener pedemetreDevice = " + pedometerDevice);
        if (pedometerDevice != null) {
            DeviceManager.getInstance().cancelDelayedRequest(pedometerDevice.getId());
        }
    }

    @Override
    public void onReadBattery(int state, int power) {
        Log.i("ORLO", "FragmentMine onReadBattery state = " + state + " battery = " + power);
        updateBatteryView(state, power);
    }

    /**
     * Blocks overlapping point requests. It is cleared only inside the success and failure
     * callbacks below.
     */
    boolean pointsLoading = false;

    /***
     * 获取采集点
     */
    public void loadCollectionPoints() {
        Log.e(TAG, "getCollectionPoint() called with: ");
        if (pointsLoading) {
            return;
        }
        pointsLoading = true;
        LogicServices.getInstance().getCollectionPointManager().getPoint(new CollectionPointListener() {
            @Override
            public void onGetPointSuccess(final int point) {
                try {
                    pointsLoading = false;
                    // The point value is stored first, and the label then reads minutes back from
                    // preferences rather than using the value directly.
                    PreferenceUtils.setCollectionPoint(point);
                    collectPointText.setText(PreferenceUtils.getPointMinutes(0) + getAppString(R.string.common_minute));
                } catch (Exception e) {
                    if (collectPointText != null)
                        collectPointText.setText(PreferenceUtils.getPointMinutes(0) + getAppString(R.string.common_minute));
                }
            }

            @Override
            public void onGetPointFailFailed(String errMsg, int errCode) {
                pointsLoading = false;
                Log.e(TAG, "onGetPointFailFailed() called with: errMsg = [" + errMsg + "], errCode = [" + errCode + "]");
            }
        });
    }

    /**
     * Reloads the login user and fills the avatar, name, ID, collection minutes, goals and level.
     * It does nothing when no user is logged in.
     */
    private void updateUserInfo() {
        currentUser = LogicServices.getInstance().getUserManager().getLoginUser();
        if (currentUser != null) {
            String url = ImageUrlUtils.getImageUrl(currentUser.getHeadImg());
            // A null image URL shows the bundled default avatar instead of calling the image
            // loader.
            if (url == null) {
                avatarImage.setImageResource(R.mipmap.img_head);
            } else {
                ImageLoader.getInstance().displayImage(url, avatarImage);
            }

            nameText.setText(currentUser.getName());

            // A user name containing "..test.." switches on debug mode once. It sets the flag,
            // stores "debug" as "true" in the config provider and points the protocol log
            // directory at the app's log folder.
            if (currentUser.getName().contains("..test..") && !AppConfig.isDebug()) {
                AppConfig.setDebug(true);
                ConfigProvider.getInstance().putString("debug", "true");
                ProtocolManagerBase.logDirectory = FileUtil.getLogDirectory();

            }

            // The account ID is placed into a formatted string resource.
            calroviaIdText.setText(String.format(getAppString(R.string.me_ID_formate), currentUser.getCalroviaId()));

            // 采集时间
            collectPointText.setText(PreferenceUtils.getPointMinutes(0) + getAppString(R.string.common_minute));
            // 运动目标
            if (null != targetStepCountText) {
                if(!updateTargetStep()){
                    LogicServices.getInstance().getStepManager().getTargetStep(CalroviaApplication.getLoginUserId(), this);
                }
            }

            if (targetWeightCountText != null) {
                // 目标体重
                double mTargetWeight = PreferenceUtils.getWeight(CalroviaApplication.getLoginUserId());
                String targetWeightStr = FormatUtil.formatDecimal(mTargetWeight) + getAppString(R.string.common_kg_lower);
                if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
                    double lbValue = UnitUtil.kgToLbs(mTargetWeight);
                    targetWeightStr = FormatUtil.formatDecimal(lbValue) + getAppString(R.string.common_weight_unit_lb);
                }

                targetWeightCountText.setText(targetWeightStr);
                // A stored target that rounds to 0, meaning below 0.5 kg, counts as missing, so it
                // is requested from the weight manager and the answer comes back through
                // onTargetSet. For example, 0.4 rounds to 0 and is requested; 0.5 rounds to 1 and
                // is not.
                if (Math.round(mTargetWeight) == 0) {
                    LogicServices.getInstance().getWeightManager().getTargetWeight(currentUser.getId(), this);
                }
            }

            if (pedometerDevice != null) {
                // 获取升级状态
                if (DeviceManager.getInstance().getOtaStatus(pedometerDevice.getId()) != DeviceUpgradeStatus.UPGRADE_FAILURE) {
                }

                // 判断是不是万步表.
                if (DeviceHelper.isMamboWatchType(pedometerDevice.getSaleType())) {
                }
            }

            // 等级
            levelText.setText(String.valueOf(CalroviaApplication.sLaunchCount));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registerDeviceReceiver in onResume. The receiver is registered on the
        // activity, so it must be unregistered there as well.
        getActivity().unregisterReceiver(statusReceiver);
        // Removes the status-change listener and cancels the pending battery request, so no
        // connection or battery updates are started for this tab while it is paused.
        LogicServices.getInstance().getSportDeviceManager().unregisterDeviceStatusChange(this);
        stopBatteryListener();
    }

    @Override
    protected void initData() {

    }


    // ---------------------------------------------------------------------------------------------
    // 监听
    // ---------------------------------------------------------------------------------------------

    /**
     * 注册设备连接状态广播
     */
    private void registerDeviceReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DeviceConnectActions.STATE_CHANGE_ACTION);
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && DeviceConnectActions.STATE_CHANGE_ACTION.equals(action)) {
                    // The connect state is carried as a serializable extra, and the MAC as a
                    // string extra, under fixed keys.
                    DeviceConnectState state = (DeviceConnectState) intent
                            .getSerializableExtra("DEVICE_CONNECT_STATE");
                    String mac = intent.getStringExtra("DEVICE_MAC");
                    if (pedometerDevice != null && pedometerDevice.getMac().equals(mac) && !TextUtils.isEmpty(mac)) {
                        updateDeviceState(state);
                    }
                }
            }
        };
        getActivity().registerReceiver(statusReceiver, intentFilter);
    }


    @Override
    public void onSyncSucceed() {
        // Skips the refresh when the view no longer exists, because the refresh methods touch view
        // fields.
        Log.i("ORLO", "FragmentMine syncDeviceSucceed");
        if (getView() != null) {
            refreshDevices();
            updateBatteryStatus();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // 接口回调
    // ---------------------------------------------------------------------------------------------
    @Override
    public void onDeviceStatusChanged(DeviceStatus status) {
        if (getActivity() == null || pedometerDevice == null) {
            return;
        }
        DeviceConnectState state = DeviceManager.getInstance().getConnectState(pedometerDevice.getId());
        if (state == DeviceConnectState.CONNECTED_SUCCESS) {
            DeviceBusinessManager.getInstance().syncWeatherToDevice();
        }
        updateDeviceState(state);
    }

    @Override
    public void onStatusChanged(int status) {
    }

    /**
     * Only the first doctor in the list counts. This callback can show the doctor row but never
     * hides it; it stores the result so the next refreshConfigViews can show the row without a
     * request.
     */
    @Override
    public void onDoctorsLoaded(List<Doctor> doctors) {
        if (doctors != null && !doctors.isEmpty()) {
            Doctor doctor = doctors.get(0);
            if (doctor != null) {
                doctorLayout.setVisibility(View.VISIBLE);
                PreferenceUtils.setHasDoctor(true);
            } else {
                PreferenceUtils.setHasDoctor(false);
            }
        } else {
            PreferenceUtils.setHasDoctor(false);
        }
    }


    @Override
    public void onDoctorsFailed(int errorcode, String errMsg) {
    }

    @Override
    public void onErrorOccurred(int code, String message) {

    }

    @Override
    public void onDataReceived(int maxStep, int resultMinutes, double distance, double calorie) {
        updateTargetStep();
    }

    /**
     * Writes the step-manager goal into the goal label according to its type. It returns false
     * only when the label does not exist yet.
     */
    private boolean updateTargetStep() {
        boolean updateSuccess = false;
        if (targetStepCountText != null) {
            float value = LogicServices.getInstance().getStepManager().getTargetValue();
            int type = LogicServices.getInstance().getStepManager().getTargetType();
            TextView tv = (TextView) rootView.findViewById(R.id.target_step_tv);
            // Type 1 shows whole steps and type 2 whole calories, both cast to int; type 3 shows
            // the float in km. For example, 8000.0 with type 1 shows "8000" plus the steps unit,
            // and 5.5 with type 3 shows "5.5" plus km. Other types leave the text unchanged but
            // still return true.
            switch (type) {
                case 1:
                    targetStepCountText.setText((int) value + getString(R.string.step_detail_unit_steps));
                    break;
                case 2:
                    targetStepCountText.setText((int) value + getString(R.string.step_detail_unit_cals));
                    break;
                case 3:
                    targetStepCountText.setText(value + getString(R.string.step_detail_unit_km));
                    break;
            }
            updateSuccess = true;
        }else {
            updateSuccess = false;
        }
        return updateSuccess;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {

    }

    @Override
    public void onStepRecordsChanged() {
        updateBatteryStatus();
    }

    /**
     * Only ever sets the "to bind" text and never any other text, so once set it remains until the
     * view is rebuilt. With null info, both branches read the stored bound flag and set the text
     * only when that flag is false.
     */
    private void updateWeChatBindText(boolean isWeChatBound, ThirdPartyBinding weChatBindingInfo) {
        if (isWeChatBound) {
            if (weChatBindingInfo == null) {
                boolean isFirstWechatBinding = PrefsUtils.getBoolean(getActivity(), String.valueOf(LogicServices.getInstance().getUserManager().getLoginUserId()), false);
                if (!isFirstWechatBinding) {
                    wechatBindText.setText(getAppString(R.string.wx_to_bind));
                }
            } else {
                // When binding info is given, the text is set only when its WeChat service-account
                // binding check returns false.
                if (!weChatBindingInfo.isWechatServiceNoBinding()) {
                    wechatBindText.setText(getAppString(R.string.wx_to_bind));
                }
            }
        } else {
            boolean isFirstWechatBinding = PrefsUtils.getBoolean(getActivity(), String.valueOf(LogicServices.getInstance().getUserManager().getLoginUserId()), false);
            if (!isFirstWechatBinding) {
                wechatBindText.setText(getAppString(R.string.wx_to_bind));
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onStatusChanged(boolean qqBinded, boolean weChatBinded, boolean hudongjianBinded, boolean mobileBinded) {
        weChatBound = weChatBinded;
        bindStateLoaded = true;
        if (getActivity() != null) {
            PrefsUtils.putBoolean(getActivity(), String.valueOf(LogicServices.getInstance().getUserManager().getLoginUserId()), weChatBinded);
        }
    }

    @Override
    public void onWeightLoaded(double weight) {

    }

    @Override
    public void onTargetFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onTargetSet(double targetWeight, double originWeight, int goal, long updateTime) {
        if (targetWeightCountText != null) {
            String targetWeightStr = FormatUtil.formatDecimal(targetWeight) + getAppString(R.string.common_kg_lower);
            if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
                double lbValue = UnitUtil.kgToLbs(targetWeight);
                targetWeightStr = FormatUtil.formatDecimal(lbValue) + getAppString(R.string.common_weight_unit_lb);

            }
            targetWeightCountText.setText(targetWeightStr);
        }
        PreferenceUtils.setWeight(CalroviaApplication.getLoginUserId(), targetWeight);
        PrefsUtils.putString(getContext(),LSConstant.getWeightOriginKey(),originWeight +"");
        PrefsUtils.putInt(getContext(),LSConstant.getWeightGoalKey(),goal);
        PrefsUtils.putLong(getContext(),LSConstant.getWeightUpdatedKey(),updateTime);
    }

    @Override
    public void onTargetError(int code, String msg) {

    }
}
