/*
 * Entry screen for track running. It lets the user pick a phone-only run or a run tied to a
 * connected wearable, checking GPS, location permission and device connection before handing off
 * to TrackRunActivity and finishing. When the trace manager already holds a run cache,
 * restoreTrackState turns the screen into a live view instead: it registers for device connection
 * broadcasts and for the trace manager's time, speed and GPS callbacks, which feed the shared
 * update*Text methods for both the default and the map layout. The map is created lazily by
 * initMap once a run is known to be active, and the circular reveal view and its listener switch
 * between default and map mode, redrawing the newest track segment through drawTrackOnMap. Between
 * onResume and onPause a location client runs only to grade GPS signal, while two looping
 * animators cycle the background gradient.
 */
package gz.calrovia.weidong.ui.activity.track;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.calrovia.util.Logger;
import com.calrovia.util.StringUtils;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.manage.TrackModeObserver;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;
import gz.calrovia.weidong.logic.track.manager.KeepTraceItem;
import gz.calrovia.weidong.logic.track.manager.KeepTraceSetManage;
import gz.calrovia.weidong.logic.track.manager.LocationTracker;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.logic.track.manager.TrackMapRenderer;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.utils.DeviceConnectActions;
import gz.calrovia.weidong.ui.activity.weight.adapter.WeightTipsPagerAdapter;
import gz.calrovia.weidong.ui.view.dialog.AppDialog;
import gz.calrovia.weidong.ui.view.dialog.BlurDialog;
import gz.calrovia.weidong.ui.view.track.CircularRevealRelativeLayout;
import gz.calrovia.weidong.ui.view.track.ColorView;
import gz.calrovia.weidong.ui.view.track.CircularAnimatorListener;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements the trace manager's speed and time listeners and the track-mode observer so it can be
 * registered with them in restoreTrackState and onCreate; onTimeout and onTraceStopped both close
 * the screen.
 */
public class TrackMainActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, TrackModeObserver, TraceManager.TraceSpeedListener, TraceManager.TraceTimeListener {

    private TextView timeText;

    private TextureMapView mapView;
    private AMap aMap;

    /**
     * Formats a duration in milliseconds as a clock reading; initViews pins it to GMT+0 so that
     * 3,725,000 ms prints as 01:02:05 rather than being shifted by the device's time zone offset,
     * and HH wraps after 24 hours.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private TextView distanceText;
    private TextView speedText;
    private View btnLayout;
    private TextView runTipsText;
    private TextView mainTipsText;
    private ColorView bgView;
    private ImageView leftIcon;
    private AMapLocationClient locationClient;
    private BroadcastReceiver connectReceiver;
    private ImageView gpsRankIcon;
    /**
     * Set on the first window focus, so the guide popup and keep-trace dialog are offered at most
     * once per activity instance.
     */
    private boolean hasShownGuide = false;
    private View pedometerRunningView;
    private TextView leftText;
    private TextView rightText;
    private ObjectAnimator startColorAnimator;
    private ObjectAnimator endColorAnimator;
    private CircularRevealRelativeLayout circularRevealView;
    private ImageView goToMapModeIcon;
    private ImageView goToDefaultModeIcon;
    /**
     * True once restoreTrackState finds an active run cache; initMap builds the map only when this
     * is set.
     */
    private boolean isRunning;
    private Marker marker;
    private BitmapDescriptor markerIcon;
    private TextView mapDistanceText;
    private TextView mapTimeText;
    private TextView mapSpeedText;
    /**
     * Current page of the three-page tips pager, shared by the page listener and
     * autoScrollRunnable so swipes and the timer continue from the same page.
     */
    private int pageIndex = 0;
    private ViewPager tipsViewPager;
    /**
     * Whether the map layout is showing; flipped by the two mode icons and read by onResume,
     * onDistanceChanged and onKeyDown to decide whether to redraw or to intercept back.
     */
    private boolean isMapMode = false;
    /**
     * Kept from onCreate because initMap may first run later, from onTrackModeChanged, and
     * mapView.onCreate still needs the saved state then.
     */
    private Bundle savedMapState;
    /**
     * Main-thread handler for the 250 ms delayed steps in circularRevealListener.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean isAnimating = false;


    /**
     * Zoom used for every camera move that targets a known position.
     */
    private int zoomLevel = 16;


    public static Intent getStartIntent(Context context) {
        return new Intent(context, TrackMainActivity.class);
    }

    /**
     * Left empty; the header view is looked up and padded in initViews instead.
     */
    @Override
    protected void initHeader() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedMapState = savedInstanceState;
        setContentView(R.layout.activity_track_main);
        initViews();
        // Reports a click event for opening the track screen each time the activity is created.
        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(this.mContext, true, true, "trailrun_click", null, null, null, null);
        // restoreTrackState may call initMap itself; the later initMap call is then a no-op
        // because mapView is already set.
        restoreTrackState();
        LogicServices.getInstance().getSportDeviceManager().setTrackModeObserver(this);
        initMap();
    }



    private void initViews() {
        gpsRankIcon = (ImageView) findViewById(R.id.img_gps_rank);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        timeText = (TextView) findViewById(R.id.track_time);
        distanceText = (TextView) findViewById(R.id.distance_text);
        speedText = (TextView) findViewById(R.id.track_speed);
        btnLayout = findViewById(R.id.btn_layout);
        runTipsText = (TextView) findViewById(R.id.track_run_tips);
        mainTipsText = (TextView) findViewById(R.id.track_main_tips);
        bgView = (ColorView) findViewById(R.id.bg_view);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        pedometerRunningView = findViewById(R.id.pedometer_running);
        pedometerRunningView.setOnClickListener(this);
        findViewById(R.id.base_running).setOnClickListener(this);
        findViewById(R.id.layout_left).setOnClickListener(this);
        leftText = (TextView) findViewById(R.id.left_text);
        rightText = (TextView) findViewById(R.id.right_text);
        layout_header = findViewById(R.id.layout_header);
        goToDefaultModeIcon = (ImageView) findViewById(R.id.ivGoToDefaultMode);
        goToMapModeIcon = (ImageView) findViewById(R.id.ivGoToMapMode);
        circularRevealView = (CircularRevealRelativeLayout) findViewById(R.id.circularRevealView);
        // On API 19 and above the status bar is made translucent so content draws beneath it; the
        // header grows by the status bar height and is padded down by the same amount so its own
        // contents stay below the bar. The translucent navigation flag is added and then cleared,
        // leaving it cleared.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            if (layout_header != null) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout_header.getLayoutParams();
                marginLayoutParams.height += ScreenUtils.getStatusBarHeight(this);
                layout_header.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
                layout_header.setLayoutParams(marginLayoutParams);
            }
        }
        mainTipsText.setText(getString(R.string.choose_type_run));
        circularRevealView.setCircularAnimatorListener(circularRevealListener);
        // The reveal layout starts hidden, and both mode icons start gone; restoreTrackState shows
        // the icons only when a run is active, so map mode cannot be entered from the picker
        // state.
        circularRevealView.setVisibility(View.INVISIBLE);
        goToDefaultModeIcon.setOnClickListener(this);
        goToDefaultModeIcon.setVisibility(View.GONE);
        goToMapModeIcon.setOnClickListener(this);
        goToMapModeIcon.setVisibility(View.GONE);
        mapDistanceText = (TextView) findViewById(R.id.tvMapDistanceText);
        mapTimeText = (TextView) findViewById(R.id.tvMapTime);
        mapSpeedText = (TextView) findViewById(R.id.tvMapSpeed);
    }

    /**
     * Chooses between picker and live-run states: with no active device it only shows the
     * no-device text; with a device but no run cache the start buttons stay visible. With a cache
     * it hides the buttons, subscribes to connection broadcasts and trace callbacks, seeds the
     * time, distance and speed displays from the cached values, shows the mode icons and creates
     * the map; the static run type is set to 3 for this case.
     */
    private void restoreTrackState() {
        btnLayout.setVisibility(View.VISIBLE);
        Device device = DeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
        if (device != null) {
            TrackRunCache data = LogicServices.getInstance().getTraceManager().getCurrentTrackRunCache();
            if (data != null) {
                btnLayout.setVisibility(View.INVISIBLE);
                // The receiver is registered only here, so onDestroy has something to unregister
                // only when a run cache was found.
                registerTrackReceiver();
                // Seeds the connection text from the current state, since the receiver reacts only
                // to broadcasts sent after registration.
                updateConnectState(DeviceManager.getInstance().getConnectState(device.getId()));
                LogicServices.getInstance().getTraceManager().setGpsStateListener(this);
                LogicServices.getInstance().getTraceManager().setTraceTimeListener(this);
                LogicServices.getInstance().getTraceManager().setTraceSpeedListener(this);
                updateTimeText(data.getDurationTime());
                updateDistanceText(data.getDistance());
                updateSpeedText(data.lastSpeed);
                mainTipsText.setVisibility(View.INVISIBLE);
                findViewById(R.id.bg_image).setVisibility(View.VISIBLE);
                goToDefaultModeIcon.setVisibility(View.VISIBLE);
                goToMapModeIcon.setVisibility(View.VISIBLE);
                isRunning = true;
                TraceManager.sCurRunType = 3;
                // isRunning must already be true at this point, otherwise initMap does nothing.
                initMap();

            }
        } else leftText.setText(getString(R.string.no_wear_bracelet));
    }

    /**
     * Listens for the device connection state broadcast and passes its serialized
     * DEVICE_CONNECT_STATE extra to updateConnectState; broadcasts with no action are dropped
     * before the action is compared.
     */
    private void registerTrackReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DeviceConnectActions.STATE_CHANGE_ACTION);
        connectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //action可能为空
                String broadcastAction = intent.getAction();
                if (TextUtils.isEmpty(broadcastAction)) return;
                Log.i("Brandt", "DeviceMamboActivity registerReceivers action = " + broadcastAction);
                if (DeviceConnectActions.STATE_CHANGE_ACTION.equals(broadcastAction)) {
                    //设备状态改变,刷新
                    DeviceConnectState state = (DeviceConnectState) intent.getSerializableExtra("DEVICE_CONNECT_STATE");
                    updateConnectState(state);
                }
            }
        };
        registerReceiver(connectReceiver, filter);
    }

    /**
     * Only CONNECTED_SUCCESS selects the connected text; null and every other state fall through
     * to the disconnected text.
     */
    private void updateConnectState(DeviceConnectState state) {
        if (state != null && state == DeviceConnectState.CONNECTED_SUCCESS) {
            runTipsText.setText(getString(R.string.device_connect_state1));
        } else {
            runTipsText.setText(getString(R.string.device_connect_state2));
        }
    }

    /**
     * Restarts the background animation and the GPS grading that onPause stopped, tells
     * DeviceManager whether location can be used, and redraws the track if the map was showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startColorAnimation();
        // A checkAppOp result of 1 is handled as location being unavailable to the app, so false
        // is passed regardless of the GPS switch; otherwise the real GPS switch state is passed.
        if (1 == SystemUtil.checkAppOp(mContext, 2, "android:fine_location")) {
            DeviceManager.getInstance().onStateChanged(true, false);
        } else {
            DeviceManager.getInstance().onStateChanged(true, SystemUtil.isGpsEnabled(this));
        }

        startLocating();
        if (isMapMode) {
            drawTrackOnMap();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopColorAnimation();
        stopLocating();
    }

    /**
     * Runs two infinite 30-second animators on bgView's startColor and endColor properties,
     * interpolated with ArgbEvaluator. The end list is the start list shifted by one entry, so the
     * two gradient ends always sit on neighbouring colours, and each list ends on its own first
     * colour so every repeat begins without a jump.
     */
    private void startColorAnimation() {

        // Cancels any running pair first, so repeated onResume calls never stack animators on the
        // same view.
        stopColorAnimation();
        int material_0xFF3E0B57;
        int material_0xFF7400AF;
        int material_0xFF2B2E88;
        int material_0xFF007BBA;
        int material_0xFFB4207A;
        material_0xFF3E0B57 = Color.parseColor("#3E0B57");
        material_0xFF7400AF = Color.parseColor("#7400AF");
        material_0xFF2B2E88 = Color.parseColor("#2B2E88");
        material_0xFF007BBA = Color.parseColor("#007BBA");
        material_0xFFB4207A = Color.parseColor("#B4207A");


        int[] startColors = new int[]{material_0xFF3E0B57, material_0xFF7400AF, material_0xFF2B2E88, material_0xFF007BBA, material_0xFFB4207A, material_0xFF3E0B57};
        startColorAnimator = ObjectAnimator.ofInt(bgView, "startColor", startColors);
        startColorAnimator.setDuration(30 * 1000);
        startColorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        startColorAnimator.setEvaluator(new ArgbEvaluator());
        startColorAnimator.start();

        int[] endColors = new int[]{material_0xFF7400AF, material_0xFF2B2E88, material_0xFF007BBA, material_0xFFB4207A, material_0xFF3E0B57, material_0xFF7400AF};
        endColorAnimator = ObjectAnimator.ofInt(bgView, "endColor", endColors);
        endColorAnimator.setDuration(30 * 1000);
        endColorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        endColorAnimator.setEvaluator(new ArgbEvaluator());
        endColorAnimator.start();

    }

    /**
     * Cancels and drops both animators; each is null-checked, so this also works when they were
     * never started.
     */
    private void stopColorAnimation() {
        if (startColorAnimator != null) {
            startColorAnimator.cancel();
        }

        if (endColorAnimator != null) {
            endColorAnimator.cancel();
        }

        startColorAnimator = null;
        endColorAnimator = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_running:
                // Phone-only run: GPS must be on and location must not be blocked (checkAppOp
                // returning 1) before startRun(2); each failing check shows its own dialog
                // instead.
                if (SystemUtil.isGpsEnabled(mContext)) {
                    if (1 == SystemUtil.checkAppOp(mContext, 2, "android:fine_location")) {
                        showLocationPermissionDialog();
                    } else startRun(2);
                } else showGpsDisabledDialog();
                break;

            case R.id.pedometer_running:
                // Wearable run: with no active device the dialog built from the location_on_*3
                // strings appears and nothing starts.
                Device device = DeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
                if (device != null) {
                    // For devices of these two sale types with screen content enabled, the tips
                    // dialog is shown instead of any run starting.
                    if ((device.getSaleType() == SaleType.MamboGold || device.getSaleType() == SaleType.MamboMT) && DeviceManager.getInstance().isScreenContentEnabled(device.getId())) {
                        showZivaTipsDialog();
                    } else {
                        // Otherwise the same GPS and permission checks as the phone-only run
                        // apply, and the device must also report CONNECTED_SUCCESS before
                        // startRun(1).
                        if (SystemUtil.isGpsEnabled(mContext)) {
                            if (1 == SystemUtil.checkAppOp(mContext, 2, "android:fine_location")) {
                                showLocationPermissionDialog();
                            } else {
                                DeviceConnectState connectState = DeviceManager.getInstance().getConnectState(device.getId());
                                if (connectState != null && connectState == DeviceConnectState.CONNECTED_SUCCESS) {
                                    startRun(1);
                                } else {
                                    showBluetoothDialog();
                                }
                            }
                        } else showGpsDisabledDialog();
                    }
                } else {
                    showLocationServiceDialog();
                }
                break;
            case R.id.layout_left:

                onBackPressed();
                break;
            case R.id.ivGoToDefaultMode:
                // From map mode this conceals the map around the icon and pulses the icon; the
                // flag is toggled either way.
                if (isMapMode) {
                    // run gone animation
                    circularRevealView.conceal(goToDefaultModeIcon);
                    // play icon pop-up animation.
                    playScaleAnimation();
                }
                isMapMode = !isMapMode;
                break;

            case R.id.ivGoToMapMode:
                // Reveals the map from the icon only when not already in map mode; the camera is
                // then centred on the known or freshly requested position.
                if (!isMapMode) {
                    // run map mode animation.
                    circularRevealView.reveal(goToMapModeIcon);
                }
                isMapMode = !isMapMode;
                moveCameraToCurrentLocation();
                break;
        }
    }

    /**
     * Records which button was used, stores the run type in the shared static field, then opens
     * TrackRunActivity without the default transition and finishes this screen so back does not
     * return to the picker.
     */
    private void startRun(@TraceManager.RunType int runType) {
        if (runType == 2) {
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(this.mContext, true, true, "nowatchrun_click", null, null, null, null);
        } else
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(this.mContext, true, true, "watchrun_click", null, null, null, null);
        TraceManager.sCurRunType = runType;
        overridePendingTransition(R.anim.track_activity_in, R.anim.track_activity_out);
        startActivityNoTransition(TrackRunActivity.createIntent(mContext, runType));
        finish();
    }

    /**
     * Single-button tip dialog whose button only dismisses it.
     */
    private void showLocationServiceDialog() {
        String title = getString(R.string.location_on_title3);
        String content = getString(R.string.location_on_content3);
        String center = getString(R.string.location_on_btn3);
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingManager.getInstance().dismissDialog();
            }
        };
        LoadingManager.getInstance().showTipDialog(mContext, title, content, center, l, true);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The guide popup and the keep-trace dialog appear the first time the window gains
            // focus while the preference is set.
            if (!hasShownGuide && PreferenceUtils.isShowTrackGuide()) {
                showTrackPopup(pedometerRunningView);
                // The keep-trace dialog is shown only when KeepTraceSetManage finds an item for
                // this application.
                KeepTraceItem item = KeepTraceSetManage.findKeepTraceItem(CalroviaApplication.getInstance());
                if (item != null) {
                    showGuideDialog((Activity) mContext, item);
                }
            }
            // The flag is set on the first focus even when the preference is off, so later focus
            // changes never show the guide.
            if (!hasShownGuide) {
                hasShownGuide = true;
            }
        }
    }

    /**
     * Measures the popup content with an unspecified size to get its natural width, then shows it
     * anchored to the view and lifted by the view's height plus 110 dp, so it sits above the
     * anchor rather than below it.
     */
    private void showTrackPopup(View v) {
        View contentView = getLayoutInflater().inflate(R.layout.pop_sport_track_mambo_info, null);
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        contentView = popWindow.getContentView();
        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        int offsetX = -width + v.getWidth() / 2 + DensityUtils.dp2px(this, 13);
        popWindow.showAsDropDown(v, 0, -(v.getHeight() + DensityUtils.dp2px(this, 110)));
    }

    /**
     * Reports a gps_fail event and offers a button that dismisses the dialog and opens the system
     * location settings; the result of that screen is not read here, but onResume reports the new
     * GPS state to DeviceManager on return.
     */
    private void showGpsDisabledDialog() {
        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(this.mContext, true, true, "gps_fail", null, null, null, null);
        String title = getString(R.string.location_on_title);
        String content = getString(R.string.location_on_content);
        String center = getString(R.string.location_on_btn);
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingManager.getInstance().dismissDialog();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0);
            }
        };
        LoadingManager.getInstance().showTipDialog(mContext, title, content, center, l, true);
    }


    /**
     * Reports the same gps_fail event as the GPS dialog, but its button opens this app's details
     * settings, where location permission can be granted.
     */
    private void showLocationPermissionDialog() {
        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(this.mContext, true, true, "gps_fail", null, null, null, null);
        String title = getString(R.string.location_on_title2);
        String content = getString(R.string.location_on_content2);
        String center = getString(R.string.location_on_btn2);

        LoadingManager.getInstance().showTipDialog(mContext, title, content, center, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingManager.getInstance().dismissDialog();
                SystemUtil.openAppDetailSettings(mContext);
            }
        }, true);
    }

    /**
     * Reports a bluetooth_start_fail event when a wearable run is requested while the device is
     * not connected.
     */
    private void showBluetoothDialog() {
        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(this.mContext, true, true, "bluetooth_start_fail", null, null, null, null);
        String content = getString(R.string.check_bluetooth);
        View.OnClickListener positive = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingManager.getInstance().dismissDialog();
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivityForResult(intent, 0);
            }
        };

    }

    /**
     * Builds a blurred dialog with a three-page tips pager, a dot indicator and a close button.
     * tipsViewPager is set while the dialog is open and cleared on dismiss, and that null is what
     * stops autoScrollRunnable from rescheduling itself after the dialog closes.
     */
    private void showZivaTipsDialog() {
        final BlurDialog dialog = AppDialog.createBlurDialog((Activity) mContext, R.layout.dialog_track_ziva_tips);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tipsViewPager = null;
            }
        });

        dialog.setMaskColor(0x99FFFFFF);
        tipsViewPager = (ViewPager) dialog.getContainer().findViewById(R.id.tips_viewpager);
        dialog.getContainer().findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout pointLinearLayout = (LinearLayout) dialog.getContainer().findViewById(R.id.tips_viewpager_point);
        ArrayList<View> list = new ArrayList<>();
        // The first page keeps the item layout's own image; pages two and three swap in their own
        // images.
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_track_ziva_item, null);
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.dialog_track_ziva_item, null);
        ImageView imageView2 = (ImageView) view2.findViewById(R.id.image_view);
        imageView2.setImageResource(R.mipmap.img_ziva_2);

        View view3 = LayoutInflater.from(mContext).inflate(R.layout.dialog_track_ziva_item, null);
        ImageView imageView3 = (ImageView) view3.findViewById(R.id.image_view);
        imageView3.setImageResource(R.mipmap.img_ziva_3);

        list.add(view1);
        list.add(view2);
        list.add(view3);
        WeightTipsPagerAdapter pagerAdapter = new WeightTipsPagerAdapter(mContext, list);
        tipsViewPager.setAdapter(pagerAdapter);
        final List<ImageView> dots = new ArrayList<ImageView>();
        // One dot per page with 5 px side margins; the first starts dark to match page 0.
        for (int i = 0; i < list.size(); i++) {
            ImageView img = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            img.setLayoutParams(params);
            dots.add(img);
            if (i == 0) {
                img.setBackgroundResource(R.mipmap.dot_deep);
            } else {
                img.setBackgroundResource(R.mipmap.dot_tint);
            }

            pointLinearLayout.addView(img);
        }

        tipsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page change, swiped or automatic, restarts the 3-second timer from now and
                // repaints the dots so only the selected one is dark.
                pageIndex = position;
                if (tipsViewPager != null) {
                    tipsViewPager.removeCallbacks(autoScrollRunnable);
                    tipsViewPager.postDelayed(autoScrollRunnable, 3000);
                }
                for (int i = 0; i < dots.size(); i++) {
                    if (position == i) {
                        dots.get(i).setBackgroundResource(R.mipmap.dot_deep);
                    } else {
                        dots.get(i).setBackgroundResource(R.mipmap.dot_tint);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Schedules the first auto-advance before the dialog is shown.
        tipsViewPager.postDelayed(autoScrollRunnable, 3000);
        dialog.show();

    }


    /**
     * Advances the pager every 3000 ms while tipsViewPager is set, wrapping after the third page:
     * from page 2, pageIndex becomes 3 and is reset to 0.
     */
    Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipsViewPager != null) {
                pageIndex++;
                if (pageIndex >= 3) {
                    pageIndex = 0;
                }
                tipsViewPager.setCurrentItem(pageIndex);
                tipsViewPager.postDelayed(this, 3000);
            }
        }
    };

    /**
     * Shows pace with minute and second marks: the two-decimal string has its point turned into a
     * single quote and two quotes appended, so a formatted 5.30 becomes 5'30''. Both displays show
     * -- while the trace manager's run status is 2, or when speed is exactly 0.
     */
    private void updateSpeedText(float speed) {
        String s = StringUtils.formatTwoDecimals(speed);
        s = (s + "''").replace(".", "'");
        if (LogicServices.getInstance().getTraceManager().getRun_status() == 2) {
            speedText.setText("--");
            mapSpeedText.setText("--");
        } else {
            if (speed == 0) s = "--";
            speedText.setText("" + s);
            mapSpeedText.setText("" + s);
        }
    }

    /**
     * Divides by 1000 before formatting, so 2500 is shown from 2.5 with two decimals; the default
     * and map displays get the same text.
     */
    private void updateDistanceText(float distance) {
        String s = StringUtils.formatTwoDecimals(distance / 1000);
        distanceText.setText(s);
        mapDistanceText.setText(s);
    }

    /**
     * Writes the same formatted duration to both layouts, so they always agree.
     */
    private void updateTimeText(long time) {
        String timeStr = timeFormat.format(time);
        if (timeText != null) timeText.setText(timeStr);
        mapTimeText.setText(timeStr);

    }

    /**
     * Grades the signal from one fix and then shuts the client down; the client started in
     * startLocating uses its own listener, which grades every fix without stopping.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        updateGpsSignal(aMapLocation);
        stopLocating();
    }

    /**
     * Picks the GPS icon from fix accuracy: a null fix or non-zero error code shows no signal;
     * otherwise 10 or below is top, under 30 medium, under 40 weak and 40 or more no signal. For
     * example 25 gives medium and exactly 40 gives no signal.
     */
    private void updateGpsSignal(AMapLocation aMapLocation) {
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            Logger.log("Quill", "TrackRunActivity-onLocationChanged: 定位GPS丢失");
            gpsRankIcon.setImageResource(R.mipmap.img_not_gps);
        } else {
            if (aMapLocation.getAccuracy() <= 10) {
                gpsRankIcon.setImageResource(R.mipmap.img_top);
            } else if (aMapLocation.getAccuracy() < 30) {
                gpsRankIcon.setImageResource(R.mipmap.img_medium);
            } else if (aMapLocation.getAccuracy() < 40) {
                gpsRankIcon.setImageResource(R.mipmap.img_weak);
            } else gpsRankIcon.setImageResource(R.mipmap.img_not_gps);
        }
    }


    /**
     * Stops and destroys the client and clears the field, so calling it twice, or before
     * startLocating, does nothing further.
     */
    private void stopLocating() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Replaces any existing client with a fresh one that uses device sensors only, fires every 5
     * seconds and skips addresses and cached fixes, so each reading reflects the current signal.
     * It is built from the application object and stopped again in onPause.
     */
    private void startLocating() {
        stopLocating();
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        option.setInterval(5 * 1000);
        option.setNeedAddress(false);
        option.setLocationCacheEnable(false);
        locationClient = new AMapLocationClient(ApplicationHolder.getApplication());
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                updateGpsSignal(aMapLocation);
            }
        });
        locationClient.startLocation();
    }

    @Override
    public void onSpeedChanged(float speed) {
        updateSpeedText(speed);
    }

    /**
     * Each distance update also redraws the track while the map is showing, so new points appear
     * as the run progresses.
     */
    @Override
    public void onDistanceChanged(float distance) {
        updateDistanceText(distance);
        if (isMapMode) {
            drawTrackOnMap();
        }
    }

    @Override
    public void onTimeChanged(long time) {
        updateTimeText(time);
    }

    /**
     * Both end states of the trace close this screen.
     */
    @Override
    public void onTimeout() {
        finish();
    }

    @Override
    public void onTraceStopped() {
        finish();
    }

    /**
     * Status 0 re-enters the live state through restoreTrackState; any other status shows the
     * run-over toast and closes the screen.
     */
    @Override
    public void onTrackModeChanged(int status, SportItem sportItem) {
        if (status == 0) {
            restoreTrackState();
        } else {
            ToastUtils.show(getString(R.string.run_over));
            finish();
        }
    }

    /**
     * Static so it needs no state of this activity; returns without showing anything when either
     * argument is null. The settings text dismisses the dialog and launches the keep-trace screen
     * for the item, while the close icon only dismisses.
     */
    public static void showGuideDialog(final Activity activity, final KeepTraceItem keepTraceItem) {
        if (activity == null || keepTraceItem == null) return;
        final Dialog dialog = LoadingManager.getInstance().createDialog(R.layout.dialog_track_guide, activity);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_setting);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                KeepTraceSetManage.launchKeepTrace(activity, keepTraceItem);
            }
        });
        ImageView closeImageView = (ImageView) dialog.findViewById(R.id.img_close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Undoes the registrations made in restoreTrackState and onCreate and releases the map; the
     * receiver is unregistered only if it was registered, and the field is cleared so it is not
     * unregistered twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectReceiver != null) {
            unregisterReceiver(connectReceiver);
            connectReceiver = null;
        }
        LogicServices.getInstance().getSportDeviceManager().removeTrackModeObserver(this);
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Creates the map once a run is active; the mapView null check lets the calls from onCreate
     * and restoreTrackState run the setup only once. Tilt, rotate, scale, indoor and zoom controls
     * are turned off, a dark mask is added through TrackMapRenderer, the camera starts zoomed out
     * to level 3, and the marker bitmap is decoded once for reuse by updateMarker.
     */
    private void initMap() {
        if (isRunning && mapView == null) {
            mapView = (TextureMapView) findViewById(R.id.map_view);
            mapView.getMap().getUiSettings().setTiltGesturesEnabled(false);
            mapView.getMap().getUiSettings().setRotateGesturesEnabled(false);
            mapView.onCreate(savedMapState);
            aMap = mapView.getMap();
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setScaleControlsEnabled(false);
            uiSettings.setIndoorSwitchEnabled(false);

            aMap.getUiSettings().setZoomControlsEnabled(false);
            TrackMapRenderer.addDarkMask(aMap, 10);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(3));
            markerIcon = BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.img_map_stud));
        }

    }


    /**
     * Redraws only when the map exists, map mode is on and the renderer is enabled, and only when
     * the trace manager has at least one point.
     */
    private void drawTrackOnMap() {
        if (aMap != null && isMapMode && TrackMapRenderer.enabled) {
            List<GPSDetail> gpsDetails = LogicServices.getInstance().getTraceManager().getGPSDetailList();
            if (gpsDetails != null && !gpsDetails.isEmpty()) {
                TrackMapRenderer.drawTrack(aMap, gpsDetails, 6);
                // Centres on the newest point at zoomLevel and stores it as the shared last
                // position, which moveCameraToCurrentLocation reuses.
                LatLng latLng = new LatLng(gpsDetails.get(gpsDetails.size() - 1).getLatitude(),
                        gpsDetails.get(gpsDetails.size() - 1).getLongitude());
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
                aMap.animateCamera(cameraUpdate);
                TraceManager.sCurLatLng = latLng;
                // 确保只画上一次轨迹
                updateMarker(latLng);
                // Trims the returned list to its last point, which stays as the start of the next
                // drawn segment.
                while (gpsDetails.size() > 1) {
                    gpsDetails.remove(0);
                }
            }
        }
    }


    /**
     * Move camera to current location.
     */
    private void moveCameraToCurrentLocation() {
        // With no stored position and no track points, one location request fills the shared
        // position, places the marker and animates there; with a stored position the camera jumps
        // to it directly; with track points but no stored position the camera does not move.
        if (TraceManager.sCurLatLng == null && !hasTrackPoints()) {
            // request single location and refresh map.
            LocationTracker.getInstance().requestSingleLocation(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    TraceManager.sCurLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    updateMarker(TraceManager.sCurLatLng);
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(TraceManager.sCurLatLng, zoomLevel));
                }
            });
        } else if (TraceManager.sCurLatLng != null) {
            // last known position.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(TraceManager.sCurLatLng, zoomLevel));
        }
    }

    /**
     * True when the trace manager holds at least one GPS point.
     */
    private boolean hasTrackPoints() {
        List<GPSDetail> gpsDetails = LogicServices.getInstance().getTraceManager().getGPSDetailList();
        return gpsDetails != null && !gpsDetails.isEmpty();
    }

    /**
     * Keeps a single marker by removing the previous one before adding the new one, centred on the
     * point and drawn with the markerIcon decoded in initMap.
     */
    private void updateMarker(LatLng latLng) {
        if (marker != null) marker.remove();
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.icon(markerIcon);
        marker = aMap.addMarker(options);
        marker.setAnchor(0.5f, 0.5f);
    }

    /**
     * Shrinks the default-mode icon to 80% and back within 100 ms as click feedback.
     */
    private void playScaleAnimation() {
        ObjectAnimator scaleXbgAnimX = ObjectAnimator.ofFloat(goToDefaultModeIcon, "scaleX", 1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleXbgAnimY = ObjectAnimator.ofFloat(goToDefaultModeIcon, "scaleY", 1.0f, 0.8f, 1.0f);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(scaleXbgAnimX, scaleXbgAnimY);
        scaleSet.setDuration(100);
        scaleSet.start();
    }


    /**
     * The callbacks named onStart and onStop both set isAnimating, then after 250 ms show both
     * icons and cross-fade toward map (true) or default (false) mode. onShow leaves only the
     * default-mode icon visible and draws the track; onHide leaves only the map-mode icon visible.
     */
    private CircularAnimatorListener circularRevealListener = new CircularAnimatorListener() {
        @Override
        public void onStart() {
            isAnimating = true;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimating = false;
                    goToMapModeIcon.setVisibility(View.VISIBLE);
                    goToDefaultModeIcon.setVisibility(View.VISIBLE);
                    animateModeSwitch(true);
                }
            },250);
        }

        @Override
        public void onShow() {

            goToDefaultModeIcon.setVisibility(View.VISIBLE);
            goToMapModeIcon.setVisibility(View.GONE);

            drawTrackOnMap();

        }

        @Override
        public void onStop() {
            isAnimating = true;

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimating = false;
                    goToMapModeIcon.setVisibility(View.VISIBLE);
                    goToDefaultModeIcon.setVisibility(View.VISIBLE);
                    animateModeSwitch(false);
                }
            },250);
        }

        @Override
        public void onHide() {

            goToDefaultModeIcon.setVisibility(View.GONE);
            goToMapModeIcon.setVisibility(View.VISIBLE);

        }

    };

    /**
     * The parameter shadows the isMapMode field and alone picks the direction: true fades the map
     * icon out and the default icon in over 250 ms, false does the reverse.
     */
    private void animateModeSwitch(boolean isMapMode) {
        ObjectAnimator navigationDownAnim;
        ObjectAnimator navigationUpAnim;
        if (isMapMode) {
            navigationDownAnim = ObjectAnimator.ofFloat(goToMapModeIcon, "alpha", 1, 0.0f);
            navigationUpAnim = ObjectAnimator.ofFloat(goToDefaultModeIcon, "alpha", 0.0f, 1.0f);
        } else {
            navigationDownAnim = ObjectAnimator.ofFloat(goToDefaultModeIcon, "alpha", 1.0f, 0.0f);
            navigationUpAnim = ObjectAnimator.ofFloat(goToMapModeIcon, "alpha", 0.0f, 1f);
        }
        AnimatorSet animTransition = new AnimatorSet();
        animTransition.playTogether(navigationDownAnim, navigationUpAnim);
        animTransition.setDuration(250);
        animTransition.start();
    }

    /**
     * In map mode the back key acts as a click on the default-mode icon, and super is skipped so
     * the default back handling does not run and the screen stays open; in every other case the
     * key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isMapMode) {
                goToDefaultModeIcon.performClick();
            } else {
                return super.onKeyDown(keyCode, event);
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
