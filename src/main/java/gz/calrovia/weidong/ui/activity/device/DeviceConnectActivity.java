/*
 * Connects to the device passed in the intent, shows the searching, connected or failed state, and
 * on connection pairs the device with the logged-in user. onCreate runs initViews, then
 * loadDeviceInfo, which reads the "DEVICE" parcelable and calls checkBluetoothAndConnect and then
 * startConnect. Each connection state callback stores connectState and posts to handler, which
 * either calls startPairing or shows the failure view. A Bluetooth broadcast receiver re-runs
 * checkBluetoothAndConnect when the adapter turns on; connectStarted limits that path to a single
 * start, while the retry button reconnects directly.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovia.component.devicemanager.callback.ConnectStateListener;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.DeviceUserCallback;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.util.StringFormatter;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.datasource.manager.DataSourceListener;
import gz.calrovia.weidong.logic.step.manager.StepManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DeviceHelper;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.ImageUrlUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.List;

/**
 * @description：设备连接中页面
 */
public class DeviceConnectActivity extends BaseActivity implements View.OnClickListener, DataSourceListener {

	private View stateLayout,successView,connectingView,connectingRightView;

	private ImageView connectingTypeImage,successImage,connectingLeftImage;

	private ProgressBar progressBar;

	private TextView stateText,titleText,hintText,retryText;

	private DeviceManager deviceManager;

	/**
	 * Latest state from the connectDevice callback, read by handler when the posted message
	 * arrives.
	 */
	private DeviceConnectState connectState;

	private Device device;
	/**
	 * Taken from the intent's device and passed to startPairing.
	 */
	private String qrCode;

	private String deviceId,deviceName;

	private BroadcastReceiver bluetoothReceiver;

	/**
	 * Set after the first startConnect from checkBluetoothAndConnect, so a later Bluetooth
	 * STATE_ON broadcast does not start a second connection.
	 */
	private boolean connectStarted;

	private AnimatorSet animatorSet = new AnimatorSet();

	/**
	 * Any message is handled the same way, whatever its what value; the branch depends only on
	 * connectState.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (connectState == DeviceConnectState.CONNECTED_SUCCESS) {
				// Pairs the device with the logged-in user id using the device's QR code.
				DeviceManager.getInstance().startPairing(LogicServices.getInstance().getUserManager().getLoginUserId(), qrCode, new DeviceUserCallback() {

					@Override
					public void onSuccess(final Device device, List<DeviceUser> deviceUsers) {
						StepManager.changeTargetForStep(device);
						SaleType saleType = device.getSaleType();
						// For these four sale types the call reminder is switched on right after
						// pairing, and the result of that write is ignored.
						if(SaleType.MamboCall == saleType  || SaleType.MamboHR == saleType || SaleType.MamboWatch == saleType || SaleType.MamboDD == saleType) {
							deviceManager.setCallReminder(device.getId(), true, new OperationCallback() {
								@Override
								public void onSuccess() {

								}

								@Override
								public void onFailure(int code, String msg) {

								}
							});
						}
						// For a pedometer the device id is saved in preferences before the step
						// observers are told to refresh.
						if(device.isPedometer()){
							PreferenceUtils.saveDeviceId(device.getId());
							//通知步数刷新(显示设备同步步数)
							LogicServices.getInstance().getStepManager().notifyStepRecordObserver();
						}
						hideProgress();
						showStateGroup(true);
						successImage.setVisibility(View.VISIBLE);
						successImage.setImageResource(R.mipmap.ic_bound);
						stateText.setText(deviceName + getString(R.string.Me_set_up_device_connectting_success));
						LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
						// The right header becomes a done button. It opens DeviceMamboActivity
						// with the id and model, finishes this screen, and also finishes any
						// DeviceBindingChooseActivity or DeviceSNBindingActivity still in the
						// app's activity list.
						setHeader_RightText(getString(R.string.ota_device_success));
						setHeader_RightClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(DeviceConnectActivity.this, DeviceMamboActivity.class);
								intent.putExtra("DEVICE_ID", device.getId());
								intent.putExtra("DEVICE_SALES_MODEL", device.getModel());
								startActivity(intent);
								finish();
								if(CalroviaApplication.getInstance()!=null){
									List<Activity> activities = CalroviaApplication.getInstance().getActivities();
									if(activities!=null){
										for (Activity activity : activities) {
											if(activity instanceof DeviceBindingChooseActivity){
												activity.finish();
											}
											if(activity instanceof DeviceSNBindingActivity){
												activity.finish();
											}
										}
									}
								}
							}
						});
					}

					@Override
					public void onFailure(int code, final String msg) {
						// Pairing failed: a toast shows the callback's message, then the failure
						// view appears.
						hideProgress();
						ToastUtils.showIconToast(DeviceConnectActivity.this, R.mipmap.icon_save_failed, msg);
						showConnectFailed();
					}
				});
			} else {
				// Any state other than CONNECTED_SUCCESS is treated as a failed connection.
				hideProgress();
				ToastUtils.showLongIconToast(DeviceConnectActivity.this, R.mipmap.icon_save_failed,getString(R.string.Me_set_up_device_connectting_fail));
				showConnectFailed();
			}
		}
	};;
	/**
	 * Shows the searching group with a failed title, hides the progress and state block, shows
	 * retry, and turns the right header into a help link to DeviceConnectHelpActivity.
	 */
	private void showConnectFailed(){
		showStateGroup(false);
		stateLayout.setVisibility(View.GONE);
        titleText.setText(deviceName + getString(R.string.Me_set_up_device_connectting_fail));
        retryText.setVisibility(View.VISIBLE);
		setHeader_RightText(getString(R.string.common_help));
		setHeader_RightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DeviceConnectActivity.this,DeviceConnectHelpActivity.class));
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_device_connect);
		initViews();
		loadDeviceInfo();
		// The receiver registered here is unregistered in onDestroy.
		registerBluetoothReceiver();
	}

	private void initViews() {
		retryText = (TextView) findViewById(R.id.connectRe);
		retryText.setOnClickListener(this);
		findViewById(R.id.connectSuc).setOnClickListener(this);
		connectingTypeImage = (ImageView) findViewById(R.id.connectingType);
		successView = findViewById(R.id.connectSuccess);
		connectingView = findViewById(R.id.connectting);
		connectingLeftImage = (ImageView) findViewById(R.id.connectingLeft);
		connectingRightView = findViewById(R.id.connectingRight);
		titleText = (TextView) findViewById(R.id.connectTitle);
		hintText = (TextView) findViewById(R.id.connectHint);
		
		stateLayout = findViewById(R.id.connectStateLayout);
		progressBar = (ProgressBar) findViewById(R.id.connectingProgressBar);
		stateText = (TextView) findViewById(R.id.connectStateText);
		successImage = (ImageView) findViewById(R.id.connectSuccessImage);

	}

	private void loadDeviceInfo() {
		deviceManager = DeviceManager.getInstance();
		// The intent must carry a Device under "DEVICE"; its id, QR code, model and name drive the
		// rest of the screen.
		device = getIntent().getParcelableExtra("DEVICE");
		deviceId = device.getId();
		qrCode = device.getQrcode();
		deviceName = DeviceHelper.getValueOrEmpty(device.getModel(),device.getName());
		titleText.setText(StringFormatter.format(getString(R.string.Me_set_up_device_search), deviceName));
		// Loads the device's default image as a 150dp by 150dp thumbnail.
		ImageLoadUtils.loadBitmapIntoView(ImageUrlUtils.getThumbnailUrl(device.getDefaultImgUrl(), DensityUtils.dpToPx(mContext, 150.0F), DensityUtils.dpToPx(mContext, 150.0F)), connectingTypeImage);
		checkBluetoothAndConnect();
	}

	private void checkBluetoothAndConnect() {
		//判断系统是否开启蓝牙
		boolean phoneSupportBle = deviceManager.isDeviceSupportBle();
		// Without BLE support only a toast is shown and no connection starts; the receiver calls
		// back into this method when Bluetooth reports STATE_ON.
		if (!phoneSupportBle) {
			DeviceManager.getInstance().isBluetoothEnabled();
			ToastUtils.showLongToast(this,getString(R.string.Me_set_up_device_ble_not_open));
		} else {
			if (!connectStarted) {
				hideProgress();
				showConnecting();
				startConnect();
				connectStarted = true;
			}
		}
	}

	@Override
	protected void initHeader() {
		setHeaderBackground("#ff1EABE1");
		setHeader_LeftImage(R.drawable.btn_back);
		setHeader_Title(R.string.me_set_up_device);
	}

	/**
	 * 开始连接
	 */
	private void startConnect() {
		deviceManager.connectDevice(device, new ConnectStateListener() {
			@Override
			public void onConnectStateChanged(DeviceConnectState connectState) {
				// Callbacks that arrive after the screen is finishing or destroyed are dropped, so
				// the handler never updates views that are going away.
				if (isFinishing() || isDestroyed()) {
					return;
				}
				
				DeviceConnectActivity.this.connectState = connectState;
				
					if (DeviceConnectState.CONNECTED_SUCCESS != connectState) {
					} else {

					}
					// Every reported state posts one message, intermediate ones included, and each
					// message runs the handler's success or failure branch.
					handler.sendEmptyMessage(1);

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens DeviceMamboActivity with only the device id and finishes this screen.
		case R.id.connectSuc:
			Intent intent = new Intent(this, DeviceMamboActivity.class);
			intent.putExtra("DEVICE_ID", device.getId());
			startActivity(intent);
			finish();
			break;
		// Retry resets the title and connecting view and reconnects without checking
		// connectStarted.
		case R.id.connectRe:
			titleText.setText(StringFormatter.format(getString(R.string.Me_set_up_device_search), deviceName));
			showConnecting();
			startConnect();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows the searching group with a spinner and connecting text, and hides the success icon and
	 * retry.
	 */
	public void showConnecting(){
		showStateGroup(false);
		progressBar.setVisibility(View.VISIBLE);
		stateLayout.setVisibility(View.VISIBLE);
		successImage.setVisibility(View.GONE);
		stateText.setText(getString(R.string.me_lfiesense_band_setting_connecting));
		retryText.setVisibility(View.GONE);
	}

	private void registerBluetoothReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		bluetoothReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				// Only STATE_ON acts; a missing EXTRA_STATE reads as -1 and falls to default.
				if (!TextUtils.isEmpty(action) && BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
					int bluetoothStatus = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
					switch (bluetoothStatus) {
					case BluetoothAdapter.STATE_ON:
						checkBluetoothAndConnect();
						break;

					default:
						break;
					}
				}
			}
		};
		registerReceiver(bluetoothReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(bluetoothReceiver);
	}

	/** Shows the connected group (its Finish button) or the searching one (its title and hint), never both. */
	private void showStateGroup(boolean connected) {
		successView.setVisibility(connected ? View.VISIBLE : View.GONE);
		connectingView.setVisibility(connected ? View.GONE : View.VISIBLE);
	}

	private void hideProgress(){
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * The DataSourceListener callbacks here take no action.
	 */
	@Override
	public void onGetActiviteDeviceSuccess(String deviceId) {
		
	}

	@Override
	public void onGetActivityDeviceFail(String deviceId, int code) {
		
	}

	@Override
	public void onSwitchDeviceFail(String deviceId, int code) {
		
	}
}
