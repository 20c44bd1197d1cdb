/*
 * Runs the live screen of a tracked run: a start countdown, running distance, time and speed
 * readouts, pause and resume, a long press to finish, a slide-down screen lock, and a map mode
 * opened by a circular reveal. onCreate looks up the trace manager, builds the views (which either
 * start the countdown or resume an active run), reads the run type and sets up the map.
 * startTracking starts the run and registers this activity as the manager's speed, time and GPS
 * listener. From then on, callbacks push values into cached string fields, so onResume can restore
 * them, and distance updates also redraw the map track. A finish press goes through
 * stopRunWithCheck, and the run's end arrives through onSportItemReady, onTraceStopped or
 * onTimeout, each of which closes the screen.
 */
package gz.calrovia.weidong.ui.activity.track;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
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
import com.calrovia.util.StringUtils;
import com.calrovia.util.display.DisplayUtils;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.devicemanager.util.AppState;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;
import gz.calrovia.weidong.logic.track.manager.LocationTracker;
import gz.calrovia.weidong.logic.track.manager.SportItemCallback;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.logic.track.manager.TraceRunApi;
import gz.calrovia.weidong.logic.track.manager.TrackDataUtils;
import gz.calrovia.weidong.logic.track.manager.TrackMapRenderer;
import gz.calrovia.weidong.logic.track.manager.VoicePlayer;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemDetailActivity;
import gz.calrovia.weidong.ui.view.challenge.AnimatorHeightView;
import gz.calrovia.weidong.ui.view.track.CircleProgressBar;
import gz.calrovia.weidong.ui.view.track.CircularAnimatorListener;
import gz.calrovia.weidong.ui.view.track.CircularRevealRelativeLayout;
import gz.calrovia.weidong.ui.view.track.ColorView;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as its own click, touch, location, trace and sport-item listener, so every callback lands
 * on this single instance and shares its fields.
 */
public class TrackRunActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		AMapLocationListener, TraceManager.TraceSpeedListener, TraceManager.TraceTimeListener, SportItemCallback {

	/**
	 * Set in onCreate from the same LogicServices trace-manager lookup that several methods repeat
	 * inline.
	 */
	private TraceRunApi runManager;
	private TextView distanceText, timeText, speedText;
	private ImageView gpsRankImage, finishBtn, continueBtn, unlockBtn, btnUnlockBg;
	private LinearLayout lockLayout;
	private ObjectAnimator startColorAnimator, endColorAnimator;
	private View lockBgView, bgView;
	private ColorView bgColorView;
	/**
	 * Time of the last weak-GPS toast, compared with gpsWarnInterval in showGpsWeakToast.
	 */
	private long lastGpsWarnTime;
	/**
	 * touchDownY is the raw screen Y at press, and lockDragOffset is the last accepted downward
	 * drag, which onLockTouchUp reads to decide whether to unlock.
	 */
	private float touchDownX, lockDragOffset, touchDownY;
	/**
	 * Set to 120dp and 40dp in initViews: the locked panel is their sum (160dp) tall, and the
	 * unlocked panel is the 40dp minimum.
	 */
	private float lockMaxHeight, lockMinHeight;
	/**
	 * Time of ACTION_DOWN on the finish button, compared with the clock when the progress
	 * animation ends.
	 */
	long finishPressTime;
	private int trackType;
	private CircularRevealRelativeLayout actionBoard;
	private View btnLayout, countdownLayout;
	private TextView countdownText;
	private CircleProgressBar finishProgressBar;
	private ImageView defaultModeBtn, mapModeBtn;
	private TextView mapDistanceText, mapTimeText, mapSpeedText;
	private Marker gpsMarker;
	private LatLng currentLatLng;
	private BitmapDescriptor markerIcon;

	/**
	 * Flipped by the two mode buttons; updateMapTrack and the back key both depend on it.
	 */
	private boolean mapModeEnabled = false;
	private Handler uiHandler = new Handler(Looper.getMainLooper());
	private TextureMapView mapView;
	private AMap aMap;
	boolean isAnimating = false;
	/**
	 * Zoom used whenever the camera follows the runner; initMap starts at zoom 3 until a position
	 * is known.
	 */
	private int mapZoom = 16; // 地图缩放级别
	private boolean screenLocked = false;

	/**
	 * Last formatted values, updated by callbacks even while the screen is not running, so
	 * onResume can show them again.
	 */
	private String distance = "0.00", speed = "--";
	private String time = "00:00:00";// 每次跑步开始计时刷新text

	/**
	 * The "type" extra is read by loadTrackType, which falls back to -1 when it is absent.
	 */
	public static Intent createIntent(Context context, int type) {
		Intent intent = new Intent(context, TrackRunActivity.class);
		intent.putExtra("type", type);
		return intent;
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void initHeader() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_run);
		runManager = LogicServices.getInstance().getTraceManager();
		// timeFormat formats an elapsed-millisecond count, so it must not shift by the device time
		// zone: in GMT, 3725000 ms gives 01:02:05, whereas a GMT+8 zone would show 0 ms as
		// 08:00:00; HH also wraps, so 25 hours shows as 01:00:00.
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00")); // 强制格林威治时间
																	// 解决时间差问题
		initViews();
		loadTrackType();
		initMap(savedInstanceState);

	}

	private void loadTrackType() {
		// An interrupted-run cache overrides the intent, so a run restored after the system
		// stopped it keeps its original type.
		trackType = getIntent().getIntExtra("type", -1);
		TrackRunCache interruptTrackRunCache = LogicServices.getInstance().getTraceManager()
				.getInterruptTrackRunCache();
		if (interruptTrackRunCache != null) {
			// 存在被系统打断记录
			trackType = interruptTrackRunCache.getType();
		}
	}

	/**
	 * 开始跑步
	 */
	private void startTracking() {
		mapModeBtn.setVisibility(View.VISIBLE);
		countdownLayout.setVisibility(View.GONE);
		continueBtn.setImageResource(R.drawable.selector_pause_btn);
		// Listeners are set only after the run starts, so speed, time and GPS callbacks come to
		// this screen only while tracking.
		LogicServices.getInstance().getTraceManager().startTraceRun(trackType);
		LogicServices.getInstance().getTraceManager().setTraceSpeedListener(this);
		LogicServices.getInstance().getTraceManager().setTraceTimeListener(this);
		LogicServices.getInstance().getTraceManager().setGpsStateListener(this);
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		btnUnlockBg = (ImageView) findViewById(R.id.btn_unlock_bg);
		lockBgView = findViewById(R.id.image_view_bg);
		lockLayout = (LinearLayout) findViewById(R.id.lock_layout);
		layout_header = findViewById(R.id.layout_header);
		// Adding then clearing the navigation flag leaves only the status bar translucent; the
		// header grows and pads by the status bar height so its content is not drawn under the
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			if (layout_header != null) {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout_header.getLayoutParams();
				layoutParams.height += ScreenUtils.getStatusBarHeight((Context) this);
				layout_header.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
				layout_header.setLayoutParams(layoutParams);
			}
		}
		btnLayout = findViewById(R.id.btn_layout);
		gpsRankImage = (ImageView) findViewById(R.id.img_gps_rank);
		unlockBtn = (ImageView) findViewById(R.id.btn_unlock);
		bgColorView = (ColorView) findViewById(R.id.bg_view);
		distanceText = (TextView) findViewById(R.id.distance_text);
		timeText = (TextView) findViewById(R.id.track_time);
		speedText = (TextView) findViewById(R.id.track_speed);
		countdownText = (TextView) findViewById(R.id.countdown_text);
		finishBtn = (ImageView) findViewById(R.id.btn_finish);
		continueBtn = (ImageView) findViewById(R.id.btn_continue);
		countdownLayout = findViewById(R.id.countdown_layout);
		countdownLayout.setVisibility(View.VISIBLE);
		defaultModeBtn = findViewById(R.id.ivGoToDefaultMode);
		mapModeBtn = findViewById(R.id.ivGoToMapMode);
		actionBoard = findViewById(R.id.circularRevealView);
		bgView = findViewById(R.id.view_bg);
		// Status 1 or 3 means a run is already going (the continue button treats these as
		// running), so the countdown is skipped; otherwise the first countdown step is posted so
		// view heights are measured before startCountdownAnimation reads them.
		if (runManager.getRun_status() == 1 || runManager.getRun_status() == 3) {
			startTracking();
		} else {
			countdownText.post(new Runnable() {
				@Override
				public void run() {
					startCountdownAnimation(1000);
					// Hands over to countdownRunnable, which reschedules itself each second until
					// tracking starts.
					countdownLayout.postDelayed(countdownRunnable, 1000);
				}
			});
		}
		finishProgressBar = (CircleProgressBar) findViewById(R.id.circleProgressBar);
		finishProgressBar.setSweepAngle(0);
		finishProgressBar.setText("0");
		finishProgressBar.setVisibility(View.INVISIBLE);
		// Finish uses a touch listener rather than a click listener because it needs both press
		// and release for the long-press progress ring.
		finishBtn.setOnTouchListener(this);
		continueBtn.setOnClickListener(this);
		lockLayout.setOnTouchListener(this);
		lockMaxHeight = DisplayUtils.dpToPx(120);
		lockMinHeight = DisplayUtils.dpToPx(40);
		actionBoard.setCircularAnimatorListener(circularAnimatorListener);
		actionBoard.setVisibility(View.INVISIBLE);
		defaultModeBtn.setOnClickListener(this);
		defaultModeBtn.setVisibility(View.GONE);
		mapModeBtn.setOnClickListener(this);
		mapModeBtn.setVisibility(View.GONE);

		mapDistanceText = findViewById(R.id.tvMapDistanceText);
		mapTimeText = findViewById(R.id.tvMapTime);
		mapSpeedText = findViewById(R.id.tvMapSpeed);
	}

	/**
	 * 构造对话框
	 */
	private void showBluetoothDialog() {
		// Shown when a type-1 run ends while the active device is not connected: the left button
		// opens system Bluetooth settings, and the right button stops the run. showDialog receives
		// the right listener before the left one.
		String s = getString(R.string.showtwo_content1);
		String btnLeft = getString(R.string.showtwo_a_btn1);
		String btnRight = getString(R.string.showtwo_a_btn2);
		Button.OnClickListener leftListener = new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoadingManager.getInstance().dismiss();
				Intent intent = new Intent(
						android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
				startActivityForResult(intent, 0);
			}
		};
		Button.OnClickListener rightListener = new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 停止跑步
				LogicServices.getInstance().getTraceManager().stopTraceRun(TrackRunActivity.this);
			}
		};
		// Reports the Bluetooth failure before the dialog appears, whichever button is chosen
		// afterwards.
		LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "bluetooth_final_fail", null, null, null, null);
		LoadingManager.getInstance().showDialog(mContext, s, btnLeft, btnRight, rightListener, leftListener);
	}

	/**
	 * 构造无效跑步时的对话框
	 */
	private void showInvalidRunDialog() {
		// Shown when the trace manager flags the run as invalid: the left button only dismisses,
		// so the run continues, and the right button stops it with the same voice prompt as a
		// normal stop.
		String s = getString(R.string.showtwo_content2);
		String btnLeft = getString(R.string.showtwo_b_btn1);
		String btnRight = getString(R.string.showtwo_b_btn2);
		Button.OnClickListener leftListener = new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoadingManager.getInstance().dismiss();
			}
		};
		Button.OnClickListener rightListener = new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 停止跑步
				LoadingManager.getInstance().dismiss();
				LogicServices.getInstance().getTraceManager().stopTraceRun(TrackRunActivity.this);
				VoicePlayer.speakNumber(32);
			}
		};
		LoadingManager.getInstance().showDialog(mContext, s, btnLeft, btnRight, rightListener, leftListener);
	}

	/**
	 * 开始倒计时动画
	 * 
	 * @param duration
	 *            总动画时间
	 */
	private void startCountdownAnimation(long duration) {
		// Drops the number to the vertical centre of its layout, e.g. layout 1000px and text 200px
		// gives 500 - 100 = 400px.
		final int offsetY = (countdownLayout.getHeight() / 2) - (countdownText.getHeight() / 2);
		ObjectAnimator countdownAnimation = ObjectAnimator.ofFloat(countdownText, "translationY", 0, offsetY);
		final ObjectAnimator countdownDropAnimation = ObjectAnimator.ofFloat(countdownText, "translationY", offsetY, ScreenUtils.getScreenHeight(mContext));
		// With duration 1000, the drop-in takes (1000 - 250) / 2 = 375 ms, followed by a 250 ms
		// pause and then the fall off screen, while the fade runs the full 1000 ms.
		countdownAnimation.setDuration((duration - 250) / 2);
		countdownAnimation.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// countdownValue is read at start: the first call from initViews sees 0, and
				// countdownRunnable has already incremented it to 1, 2 or 3 for later steps, so
				// each prompt matches the 2, 1 and go shown.
				if (countdownValue == 0) {
					VoicePlayer.speakNumber(3);
				} else if (countdownValue == 1) {
					VoicePlayer.speakNumber(2);
				} else if (countdownValue == 2) {
					VoicePlayer.speakNumber(1);
				} else if (countdownValue == 3) {
					VoicePlayer.speakNumber(1001);
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				layout_header.postDelayed(new Runnable() {
					@Override
					public void run() {
						countdownDropAnimation.start();
					}
				}, 250);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		countdownAnimation.start();
		ObjectAnimator animation = ObjectAnimator.ofFloat(countdownText, "alpha", 0f, 1f, 0.5f);
		animation.setDuration(duration);
		animation.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// The color animators were cancelled in onPause and are rebuilt here; cached texts replace
		// whatever the views held while the screen was away.
		startColorAnimations();
		timeText.setText(time); // 重回界面 显示原来时间
		mapTimeText.setText(time);
		distanceText.setText(distance);
		mapDistanceText.setText(distance);
		if (runManager.getRun_status() == 2) {
			// 暂停状态下显示是无效数据
			speedText.setText("--");
			mapSpeedText.setText("--");
		} else {
			speedText.setText("" + speed);
			mapSpeedText.setText("" + speed);
		}
		// Resetting the flag lets the first weak-GPS reading after returning show a toast at once.
		gpsWarningShown = false;
		if (mapModeEnabled) {
			// Catches up on track points that arrived while the screen was paused.
			updateMapTrack();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Both color animators repeat forever, so they are stopped whenever the screen is not
		// visible.
		cancelColorAnimations();
		System.gc();
	}

	private void startColorAnimations() {
		cancelColorAnimations();

		// Six stops with the first equal to the last make each 40 s loop seamless; the end-color
		// series is shifted by one stop, so the gradient always spans two neighbouring colors.
		int color1 = Color.parseColor("#3E0B57");
		int color2 = Color.parseColor("#7400AF");
		int color3 = Color.parseColor("#2B2E88");
		int color4 = Color.parseColor("#007BBA");
		int color5 = Color.parseColor("#B4207A");
		int color6 = Color.parseColor("#3E0B57");

		startColorAnimator = ObjectAnimator.ofInt(bgColorView, "startColor", color1, color2, color3, color4, color5, color6);
		startColorAnimator.setDuration(40000);
		startColorAnimator.setRepeatCount(ValueAnimator.INFINITE);
		// ArgbEvaluator blends each color channel; animating the raw ints would pass through
		// unrelated colors.
		startColorAnimator.setEvaluator(new ArgbEvaluator());
		startColorAnimator.start();

		endColorAnimator = ObjectAnimator.ofInt(bgColorView, "endColor", color2, color3, color4, color5, color6, color2);
		endColorAnimator.setDuration(40000);
		endColorAnimator.setRepeatCount(ValueAnimator.INFINITE);
		endColorAnimator.setEvaluator(new ArgbEvaluator());
		endColorAnimator.start();
	}

	private void cancelColorAnimations() {
		if (startColorAnimator != null) {
			startColorAnimator.cancel();
		}
		if (endColorAnimator != null) {
			endColorAnimator.cancel();
		}
		// Nulling after cancel lets startColorAnimations call this first without acting on
		// finished animators.
		startColorAnimator = null;
		endColorAnimator = null;
	}

	@Override
	public void onClick(View v) {
		// The flag is flipped on every press of either mode button, but the reveal is shown or
		// hidden only when the flag is in the matching state.
		switch (v.getId()) {
		case R.id.ivGoToDefaultMode:
			if (mapModeEnabled) {
				actionBoard.hide(defaultModeBtn);
				playScaleAnimation();
			}
			mapModeEnabled = !mapModeEnabled;
			break;
		case R.id.ivGoToMapMode:
			if (!mapModeEnabled) {
				actionBoard.show(mapModeBtn);
			}
			mapModeEnabled = !mapModeEnabled;
			// Asks for a one-off location only when there is neither a cached position nor any
			// track point.
			moveToCurrentLocation();
			break;
		case R.id.btn_continue:
			// Status 2 is the paused state: pressing resumes and stops the readouts blinking,
			// while a running run pauses and starts the blinking.
			int status = LogicServices.getInstance().getTraceManager().getRun_status();
			if (status == 2) {
				// 暂停状态，跑步中断
				resumeRun();
				clearBlinkAnimations();
			} else if (status == 1 || status == 3) {
				// 继续状态，正常跑步
				pauseRun();
				startBlinkAnimations();
			}
			break;
		}
	}

	/**
	 * 暂停跑步
	 */
	private void pauseRun() {
		// Reports the pause click, stops the background, swaps to the start icon and blanks speed,
		// since speed while paused is not meaningful.
		LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "stoprun_click", null, null, null, null);
		cancelColorAnimations();
		continueBtn.setImageResource(R.drawable.selector_start_btn);
		runManager.pauseTraceRun();
		speedText.setText("--");
		VoicePlayer.speakNumber(31);
	}

	/**
	 * 恢复跑步
	 */
	private void resumeRun() {
		// Mirrors pauseRun: restores the background animation and pause icon, then tells the
		// manager to restart.
		startColorAnimations();
		continueBtn.setImageResource(R.drawable.selector_pause_btn);
		runManager.restartTraceRun();
		VoicePlayer.speakNumber(33);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Only updates the signal icon and warning toast; the track itself comes from the trace
		// manager.
		updateGpsSignal(location);
	}

	@Override
	public void onSportItemReady(SportItem item) {
		// Closes the run screen first; the result screen opens only when the item's distance and
		// step count pass TrackDataUtils.exceedsThreshold, so short runs just close.
		finish();
		if (item != null && TrackDataUtils.exceedsThreshold(item.getDistance().floatValue(), item.getStep().intValue())) {
			Intent intent = new Intent(this, SportItemDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("SportItem", item);
			intent.putExtras(bundle);
			mContext.startActivity(intent); // 进入跑步结果界面
		}
	}

	/**
	 * Back is swallowed here; onKeyDown turns it into a return to default mode while the map is
	 * shown.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onTraceStopped() {
		finish();
	}

	@Override
	public void finish() {
		// finish and startActivity apply the same transition pair, so leaving this screen always
		// animates the same way.
		super.finish();
		overridePendingTransition(R.anim.track_activity_in, R.anim.track_activity_out);
	}

	@Override
	public void startActivity(Intent intent) {
		startActivityNoTransition(intent);
		overridePendingTransition(R.anim.track_activity_in, R.anim.track_activity_out);
	}

	/************* 监听回调方法 ***********************/

	/**
	 * 速度变化回调
	 * 
	 * @param speed
	 */
	@Override
	public void onSpeedChanged(float speed) {
		// A formatted value such as 5.30 becomes 5.30'' and then 5'30''; a zero speed is cached
		// and shown as "--", and while paused the view shows "--" but the cache keeps the
		// formatted value.
		this.speed = StringUtils.formatTwoDecimals(speed) + "''";
		this.speed = this.speed.replace(".", "'");
		if (activityIsRun) {
			if (runManager.getRun_status() == 2) {
				// 暂停状态下显示是无效数据
				speedText.setText("--");
				mapSpeedText.setText("--");
			} else {
				if (speed == 0) {
					this.speed = "--";
				}
				speedText.setText("" + this.speed);
				mapSpeedText.setText("" + this.speed);
			}
		}

	}

	/**
	 * 路程变化回调(/m)
	 * 
	 * @param distance
	 */
	@Override
	public void onDistanceChanged(float distance) {
		// Meters to kilometers with two decimals: 1234 m gives "1.23".
		this.distance = String.format("%.2f", distance / 1000f);
		if (activityIsRun) {
			distanceText.setText(this.distance);
			mapDistanceText.setText(this.distance);
			// Redraws the track on each distance step; updateMapTrack returns at once outside map
			// mode.
			updateMapTrack();
		}
	}

	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	/**
	 * 时长变化回调
	 * 
	 * @param time
	 */
	@Override
	public void onTimeChanged(long time) {
		// The GMT-pinned timeFormat turns the elapsed milliseconds into HH:mm:ss.
		this.time = timeFormat.format(time);
		if (timeText != null && activityIsRun) {
			timeText.setText(this.time);
			mapTimeText.setText(this.time);
		}

	}

	@Override
	protected void onDestroy() {
		// The map view is released before the base activity is torn down.
		mapView.onDestroy();
		super.onDestroy();
		LogicServices.getInstance().getTraceManager().setGpsStateListener(this);
		LogicServices.getInstance().getTraceManager().setTraceTimeListener(this);
		LogicServices.getInstance().getTraceManager().setTraceSpeedListener(this);
	}

	@Override
	public void onTimeout() {
		finish();
	}

	@Override
	public void onFinished() {

	}

	/**
	 * 更新gps信号强度
	 * 
	 * @param aMapLocation
	 */
	private void updateGpsSignal(AMapLocation aMapLocation) {
		// Accuracy bands in meters: 10 or less is full, below 30 is medium, below 40 is weak, and
		// 40 or more, an error code or a null location shows no signal. For example, 35 m gives
		// the weak icon plus a toast.
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			if (aMapLocation.getAccuracy() <= 10) {
				// 定位精度小于10m 满信号
				gpsRankImage.setImageResource(R.mipmap.img_top);
			} else if (aMapLocation.getAccuracy() < 30) {
				gpsRankImage.setImageResource(R.mipmap.img_medium);
			} else if (aMapLocation.getAccuracy() < 40) {
				// 定位精度大于30 gps信号弱
				showGpsWeakToast();
				gpsRankImage.setImageResource(R.mipmap.img_weak);
			} else {
				// 定位精度大于40 gps无信号
				showGpsWeakToast();
				gpsRankImage.setImageResource(R.mipmap.img_not_gps);
			}
		} else {
			showGpsWeakToast();
			gpsRankImage.setImageResource(R.mipmap.img_not_gps);
		}
	}

	private boolean gpsWarningShown = false; // 本轮是否已提示过
	/**
	 * 30000 ms minimum between repeated weak-GPS toasts.
	 */
	private long gpsWarnInterval = 30 * 1000; // 最短30秒提示一次

	/**
	 * 弱gps提示框
	 */
	private void showGpsWeakToast() {
		// Shows a toast if none has been shown since the last resume, or if more than 30 s have
		// passed; e.g. after a toast at 0 s, a weak fix at 20 s is silent and one at 31 s shows
		// again. A toast is shown only while the screen is running.
		if (!gpsWarningShown || (System.currentTimeMillis() - lastGpsWarnTime > gpsWarnInterval)) {
		if (activityIsRun) {
				gpsWarningShown = true;
				lastGpsWarnTime = System.currentTimeMillis();
				ToastUtils.show(getString(R.string.toast_gps_signal_weak));
			}
		}
	}

	/**
	 * 检查跑步
	 */
	private void stopRunWithCheck() {
		// 进行跑步合理性检查
		runOnUiThread(new Runnable() {
			// The check runs in this order: an invalid run asks for confirmation; a type-1 run
			// stops directly when there is no active device or it is connected, and otherwise asks
			// about Bluetooth; any other type stops directly.
			@Override
			public void run() {
				// 是否无效跑步的检查
				boolean invalidRun = LogicServices.getInstance().getTraceManager().isInvalidRun();
				if (invalidRun) {
					// 构造无效跑步提示框，显示结束继续跑步提示
					showInvalidRunDialog();
				} else {
					// 检查手机蓝牙连接状态
					TrackRunCache currentTrackRunCache = runManager.getCurrentTrackRunCache();
					if (currentTrackRunCache != null && currentTrackRunCache.getType() == 1) {
						Device device = DeviceManager.getInstance().getActiveDevice(
								CalroviaApplication.getLoginUserId());
						if (device == null
								|| DeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
							LogicServices.getInstance().getTraceManager()
									.stopTraceRun(TrackRunActivity.this);
							VoicePlayer.speakNumber(32);
							return;
						}
						// 构造对话框
						showBluetoothDialog();
					} else {
						LogicServices.getInstance().getTraceManager().stopTraceRun(TrackRunActivity.this);
						VoicePlayer.speakNumber(32);
					}

				}
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returning true keeps the gesture on the touched view, so the finish button and
		// lock panel receive their MOVE and UP events.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v.getId() == R.id.btn_finish) {
				// 关闭自动连接
				if (AppState.isAutoConnectEnabled()) {
					DeviceManager.getInstance().stopAutoConnect();
				}
				finishPressTime = System.currentTimeMillis();
				finishProgressBar.setVisibility(View.VISIBLE);
				finishProgressBar.setSweepAngle(360);
				finishProgressBar.setText("360");
				finishProgressBar.startProgressAnimation(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The press counts as a finish only if more than 1500 ms have passed since
						// ACTION_DOWN when the ring's animation ends; otherwise only the button
						// image changes.
						if (System.currentTimeMillis() - finishPressTime > 1500) {
							// 在动画结束时判断是否长按
							stopRunWithCheck();
						} else {
							finishBtn.setImageResource(R.drawable.selector_stop_btn_long); // 按钮按完一圈换图片
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			} else if (v.getId() == R.id.lock_layout) {
				onLockTouchDown(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (v.getId() == R.id.btn_finish) {
				// Releasing finish hides the ring and resets it, ready for the next press.
				finishProgressBar.setVisibility(View.INVISIBLE);
				finishProgressBar.reset();
			} else if (v.getId() == R.id.lock_layout) {
				onLockTouchUp(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (v.getId() == R.id.lock_layout) {
				onLockTouchMove(event);
			}
			break;
		}
		return true;
	}

	/**
	 * 开启闪烁动画
	 */
	private void startBlinkAnimations() {
		// Clearing first stops blinks from stacking on repeated pauses; each readout fades from 1
		// to 0.5 and back, 1 s each way.
		clearBlinkAnimations();
		AlphaAnimation btnLeftAnimation = new AlphaAnimation(1f, 0.5f);
		btnLeftAnimation.setRepeatMode(Animation.REVERSE);
		btnLeftAnimation.setRepeatCount(Animation.INFINITE);
		btnLeftAnimation.setDuration(1000);
		timeText.startAnimation(btnLeftAnimation);

		AlphaAnimation btnCenterAnimation = new AlphaAnimation(1f, 0.5f);
		btnCenterAnimation.setRepeatMode(Animation.REVERSE);
		btnCenterAnimation.setRepeatCount(Animation.INFINITE);
		btnCenterAnimation.setDuration(1000);
		speedText.startAnimation(btnCenterAnimation);

		AlphaAnimation btnRightAnimation = new AlphaAnimation(1f, 0.5f);
		btnRightAnimation.setRepeatMode(Animation.REVERSE);
		btnRightAnimation.setRepeatCount(Animation.INFINITE);
		btnRightAnimation.setDuration(1000);
		distanceText.startAnimation(btnRightAnimation);
	}

	/**
	 * 清除动画
	 */
	private void clearBlinkAnimations() {
		distanceText.clearAnimation();
		speedText.clearAnimation();
		timeText.clearAnimation();
	}

	private void lockScreen() {
		// Locking dims the overlay, hides every control and the mode buttons, and stops the
		// background so only the lock panel responds.
		bgView.setAlpha(0.3f);
		screenLocked = true;
		cancelColorAnimations();
		unlockBtn.setImageResource(R.mipmap.btn_lock);
		btnLayout.setVisibility(View.GONE);
		btnUnlockBg.setImageResource(R.mipmap.img_lock_bg);
		lockBgView.setBackgroundResource(R.mipmap.img_lock_background);
		lockBgView.setVisibility(View.VISIBLE);
		defaultModeBtn.setVisibility(View.GONE);
		mapModeBtn.setVisibility(View.GONE);
		lockLayout.setVisibility(View.VISIBLE);

		// 重新计算解锁按钮和背景的高度
		lockLayout.requestLayout();
		// After 100 ms, the panel grows to 160dp over 500 ms, and the final height is then written
		// into its layout params so later layouts keep it.
		lockLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				ObjectAnimator heightAnimator = ObjectAnimator.ofInt(new AnimatorHeightView(lockLayout,
								(int) (lockMinHeight + lockMaxHeight)), "height",
						(int) (lockMinHeight + lockMaxHeight));
				heightAnimator.setDuration(500);
				heightAnimator.start();
				lockBgView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 调整高度
						lockLayout.getLayoutParams().height = (int) (lockMinHeight + lockMaxHeight);
					}
				}, 500);
			}
		}, 100);

	}

	/**
	 * Unlocking reverses lockScreen and shrinks the panel back to its 40dp minimum.
	 */
	private void unlockScreen() {
		startColorAnimations();
		unlockBtn.setImageResource(R.mipmap.btn_unlock);
		btnUnlockBg.setImageBitmap(null);
		btnLayout.setVisibility(View.VISIBLE);
		lockBgView.setBackground(null);
		lockBgView.setVisibility(View.GONE);
		defaultModeBtn.setVisibility(View.VISIBLE);
		mapModeBtn.setVisibility(View.VISIBLE);
		bgView.setAlpha(0f);
		screenLocked = false;
		if (lockLayout.getLayoutParams().height != lockMinHeight) {
			lockLayout.getLayoutParams().height = (int) lockMinHeight;
		}
	}

	private void onLockTouchDown(MotionEvent event) {
		bgView.setVisibility(View.VISIBLE);
		// Raw Y is in screen coordinates, so it is unaffected by the panel resizing under the
		// finger during the drag.
		touchDownX = event.getX();
		lockDragOffset = 0;
		touchDownY = event.getRawY();
		if (screenLocked) {
		}
	}

	private void onLockTouchMove(MotionEvent event) {
		ViewGroup.LayoutParams params = lockLayout.getLayoutParams();
		// Only a locked panel follows the finger: a downward drag shrinks it, e.g. a 60dp drag
		// gives 160 - 60 = 100dp height and overlay alpha 0.5 - 0.25 = 0.25.
		if (screenLocked) {
			float currentY = event.getRawY();
			float offsetY = currentY - touchDownY;
			// The cap keeps the height at or above the 40dp minimum; upward movement (offset 0 or
			// less) is ignored.
			offsetY = Math.min(offsetY, lockMaxHeight);
			if (offsetY > 0) {
				params.height = (int) (lockMaxHeight + lockMinHeight - offsetY);
				lockLayout.setLayoutParams(params);
				bgView.setAlpha(0.5f - offsetY / lockMaxHeight * 0.5f);
				lockDragOffset = offsetY;
			}
		}
	}

	private void onLockTouchUp(MotionEvent event) {
		if (screenLocked) {
			// Dragging at least half of the 120dp maximum (60dp) unlocks; a shorter drag restores
			// the full 160dp height. On an unlocked panel, any release locks.
			if (lockDragOffset >= lockMaxHeight * 0.5f) {
				unlockScreen();
			} else {
				lockLayout.getLayoutParams().height = (int) (lockMinHeight + lockMaxHeight);
			}
		} else {
			lockScreen();
		}
	}

	/**
	 * Callbacks from the reveal layout: start and stop cross-fade the mode buttons after 250 ms
	 * toward map or default mode, while show and hide settle which single button is visible.
	 */
	private CircularAnimatorListener circularAnimatorListener = new CircularAnimatorListener() {
		@Override
		public void onStart() {
			isAnimating = true;
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isAnimating = false;
					mapModeBtn.setVisibility(View.VISIBLE);
					defaultModeBtn.setVisibility(View.VISIBLE);
					animateModeSwitch(true);
				}
			}, 250);
		}

		@Override
		public void onShow() {
			defaultModeBtn.setVisibility(View.VISIBLE);
			mapModeBtn.setVisibility(View.GONE);
			// The track is drawn once the map is fully revealed, so points gathered before
			// entering map mode appear immediately.
			updateMapTrack();
		}

		@Override
		public void onStop() {
			isAnimating = true;
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isAnimating = false;
					mapModeBtn.setVisibility(View.VISIBLE);
					defaultModeBtn.setVisibility(View.VISIBLE);
					animateModeSwitch(false);
				}
			}, 250);
		}

		@Override
		public void onHide() {
			defaultModeBtn.setVisibility(View.GONE);
			mapModeBtn.setVisibility(View.VISIBLE);
		}
	};

	private void initMap(Bundle savedInstanceState) {
		mapView = (TextureMapView) findViewById(R.id.map_view);
		// Tilt and rotation gestures are off, keeping the map flat and north-up.
		mapView.getMap().getUiSettings().setTiltGesturesEnabled(false); // 禁止手动3D
		mapView.getMap().getUiSettings().setRotateGesturesEnabled(false); // 禁止旋转

		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		UiSettings settings = aMap.getUiSettings();
		settings.setScaleControlsEnabled(false);
		settings.setIndoorSwitchEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// Dark overlay over the map, followed by a world-level zoom until a position is known.
		TrackMapRenderer.addDarkMask(aMap, 10);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(3));

		// The marker icon is decoded once here and reused by every updateMarker call.
		markerIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.img_map_stud));
	}

	private void updateMapTrack() {
		if (!mapModeEnabled) {
			return;
		}
		// Both map mode and the renderer's global switch must be on for anything to be drawn.
		if (!TrackMapRenderer.enabled) {
			// 开关禁用。则不画轨迹和标记展示
			return;
		}
		// 展示轨迹和标记
		List<GPSDetail> gpsDetailList = LogicServices.getInstance().getTraceManager().getGPSDetailList();
		if (gpsDetailList == null || gpsDetailList.isEmpty()) {
			return;
		}
		// 绘制轨迹
		TrackMapRenderer.drawTrack(aMap, gpsDetailList, 6);
		// 跑步中：轨迹 + 最后一个点标记
		LatLng lastLatLng = new LatLng(gpsDetailList.get(gpsDetailList.size() - 1).getLatitude(),
				gpsDetailList.get(gpsDetailList.size() - 1).getLongitude());
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(lastLatLng, mapZoom);
		aMap.animateCamera(cameraUpdate);
		updateMarker(lastLatLng);

		// Trims the trace manager's shared list down to its newest point: 5 points give 4
		// removals. The list therefore never empties here, and hasGpsDetails keeps seeing it as
		// non-empty.
		for (int i = gpsDetailList.size() - 1; i > 0; i--) { // 绘制完之后清除临时占用的数据，节省资源
			gpsDetailList.remove(0);
		}
	}

	/**
	 * 定位到缓存坐标
	 */
	private void moveToCurrentLocation() {
		// 跑步中：轨迹又上面处理
		// 无轨迹:定位到当前的地点
		if (currentLatLng == null && !hasGpsDetails()) {
			// One-off fix used only before any track exists; once currentLatLng is cached, later
			// calls do nothing and updateMapTrack drives the camera.
			LocationTracker.getInstance().requestSingleLocation(new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation location) {
					currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
					updateMarker(currentLatLng);
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, mapZoom));
				}
			});
		}

	}

	private boolean hasGpsDetails() {
		List<GPSDetail> gpsDetailList = LogicServices.getInstance().getTraceManager().getGPSDetailList();
		return gpsDetailList != null && !gpsDetailList.isEmpty();
	}

	/**
	 * Removing the previous marker first keeps a single position marker, centred on the point by
	 * its anchor.
	 */
	private void updateMarker(LatLng currentLatLng) {
		if (gpsMarker != null) {
			gpsMarker.remove();
		}
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(currentLatLng);
		markerOptions.icon(markerIcon);
		gpsMarker = aMap.addMarker(markerOptions);
		gpsMarker.setAnchor(0.5f, 0.5f);
	}

	/**
	 * 播放缩放动画
	 */
	private void playScaleAnimation() {
		// Quick 100 ms press pulse on the default-mode button, from scale 1 to 0.8 and back.
		final int def = 100;
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(defaultModeBtn, "scaleX", 1f, 0.8f, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(defaultModeBtn, "scaleY", 1f, 0.8f, 1f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY);
		set.setDuration(def);
		set.start();
	}

	/**
	 * 模式切换动画
	 */
	private void animateModeSwitch(boolean toMapMode) {
		// The two buttons cross-fade over 250 ms; true fades out the map button and fades in the
		// default button.
		int def = 250;
		ObjectAnimator hideAnim;
		ObjectAnimator showAnim;
		if (toMapMode) {
			hideAnim = ObjectAnimator.ofFloat(mapModeBtn, "alpha", 1f, 0f);
			showAnim = ObjectAnimator.ofFloat(defaultModeBtn, "alpha", 0f, 1f);
		} else {
			hideAnim = ObjectAnimator.ofFloat(defaultModeBtn, "alpha", 1f, 0f);
			showAnim = ObjectAnimator.ofFloat(mapModeBtn, "alpha", 0f, 1f);
		}
		// 创建动画集合，并添加按钮的显示和隐藏动画
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(hideAnim, showAnim);
		animatorSet.setDuration(def);
		animatorSet.start();
	}

	/**
	 * Steps: value 1 shows 2, value 2 shows 1, value 3 clears the text and shows the go image, and
	 * value 4 gives a negative number, which resets the counter, starts tracking and stops
	 * rescheduling.
	 */
	private Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			countdownValue++;
			int theNextNum = 3 - countdownValue;

			if (theNextNum < 0) {
				countdownValue = 0;
				startTracking();
			} else {
				// 小于3开启倒计时动画
				if (theNextNum == 0) {
					countdownText.setText(""); // 到0时显示go
					countdownText.setBackgroundResource(R.mipmap.img_go);
				} else {
					countdownText.setText(theNextNum + ""); // 显示倒计时时间
				}
				startCountdownAnimation(1000);
				countdownLayout.postDelayed(countdownRunnable, 1000); // 1秒执行一次
			}
		}
	};
	/**
	 * 倒计时需要
	 */
	private int countdownValue = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean suc = false;
		// In map mode, Back acts as the default-mode button and returns false; every other key
		// goes to the base handling, where Back reaches the empty onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK && mapModeEnabled) {
			// 如果处于地图模式，返回按钮行为与切换按钮一致
			defaultModeBtn.performClick();
		} else {
			suc = super.onKeyDown(keyCode, event);
		}
		return suc;
	}
}
