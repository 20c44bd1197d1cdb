/*
 * Drives the home screen: a header showing today's steps against a goal, above a pull-to-refresh
 * list of cards for weight, sleep, heart rate, sport, blood sugar, blood pressure and messages.
 * initData builds the cards and the adapter once. onResume clears the list and re-adds cards based
 * on bound devices, database contents and preferences, with worker handlers handing results back
 * through addItem on the UI thread. Pull-to-refresh runs syncAllData, whose callbacks set synced
 * flags and call checkSyncComplete. Connection changes arrive through a receiver registered in
 * onResume and removed in onPause, and feed setConnected and setPedometerMode.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.DeviceType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.callback.VoltageListener;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.googlefit.LSGoogleFitManager;
import com.calrovia.component.googlefit.callback.ErrorCallback;
import com.calrovia.component.googlefit.constance.LSGGFitConnection;
import com.calrovia.component.googlefit.result.StatusHolder;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.config.SharedPreferencesHelper;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.Logger;
import com.calrovia.util.PrefsUtils;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.BuildFlags;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;
import gz.calrovia.weidong.logic.activitys.manager.ActivityChangeObserver;
import gz.calrovia.weidong.logic.activitys.manager.ActivityListCallback;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.challenge.manager.ChallengeNewRuleMarker;
import gz.calrovia.weidong.logic.challenge.manager.callback.MyChallengeCallback;
import gz.calrovia.weidong.logic.collection.manager.CollectionPointListener;
import gz.calrovia.weidong.logic.device.manage.DeviceBusinessManager;
import gz.calrovia.weidong.logic.device.manage.DeviceEventListener;
import gz.calrovia.weidong.logic.device.manage.DeviceSyncObserver;
import gz.calrovia.weidong.logic.doctor.manager.DoctorListListener;
import gz.calrovia.weidong.logic.doctor.module.Doctor;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.CustomHeartRateCallback;
import gz.calrovia.weidong.logic.heartrate.manager.CustomIntervalValueCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateHistoryCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateStateObserver;
import gz.calrovia.weidong.logic.heartrate.manager.SyncAnalysisCallback;
import gz.calrovia.weidong.logic.message.manager.MessageCallback;
import gz.calrovia.weidong.logic.patient.mamager.PatientInfoCallback;
import gz.calrovia.weidong.logic.patient.module.PatientInfo;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.logic.sleep.database.module.SleepResultModule;
import gz.calrovia.weidong.logic.sleep.manager.SleepOriginListener;
import gz.calrovia.weidong.logic.sleep.manager.SleepRefreshListener;
import gz.calrovia.weidong.logic.sleep.manager.SleepResultListener;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.manager.SportItemObserver;
import gz.calrovia.weidong.logic.sportitem.manager.SportItemRecordsCallback;
import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.manager.PedometerHourlyQueryCallback;
import gz.calrovia.weidong.logic.step.manager.PedometerSyncCallback;
import gz.calrovia.weidong.logic.step.manager.StepCountListener;
import gz.calrovia.weidong.logic.step.manager.StepRecordObserver;
import gz.calrovia.weidong.logic.user.database.module.UserGrowth;
import gz.calrovia.weidong.logic.user.manager.UserGrowthSyncListener;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.manager.WeightListCallback;
import gz.calrovia.weidong.logic.weight.manager.WeightSubmitCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.BloodPressureItemsActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.BloodSugarItemsActivity;
import gz.calrovia.weidong.ui.activity.challenge.ChallengeMainActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceScanActivity;
import gz.calrovia.weidong.ui.activity.device.utils.DeviceConnectActions;
import gz.calrovia.weidong.ui.activity.heartrate.HeartRateMainActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.activity.sleep.SleepMainActivity;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemActivity;
import gz.calrovia.weidong.ui.activity.step.StepMainActivity;
import gz.calrovia.weidong.ui.activity.weight.WeightConflictActivity;
import gz.calrovia.weidong.ui.activity.weight.WeightMainActivity;
import gz.calrovia.weidong.ui.adapter.HomeListAdapter;
import gz.calrovia.weidong.ui.adapter.ExpandableRecordAdapter;
import gz.calrovia.weidong.ui.comparator.ItemTypeComparator;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.main.MainProgressCircleView;
import gz.calrovia.weidong.ui.view.main.MainUpLinearLayout;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.DeviceHelper;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ScreenUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class HomeFragment extends BaseFragment implements
	ActivityChangeObserver, ActivityListCallback, MyChallengeCallback, CollectionPointListener,
	DeviceEventListener, DeviceSyncObserver, DoctorListListener, CustomHeartRateCallback, CustomIntervalValueCallback,
	HeartRateStateObserver, SyncAnalysisCallback, MessageCallback, PatientInfoCallback,
	SleepOriginListener, SleepResultListener, SportItemRecordsCallback, SportItemObserver,
	PedometerHourlyQueryCallback, StepRecordObserver, PedometerSyncCallback, StepCountListener, UserGrowthSyncListener,
	WeightSubmitCallback, WeightListCallback, XListView.XListViewListener
{
	/**
	 * Static, so once a connection has shown the firmware hint the flag stays set for every later
	 * instance of this fragment in the process; no code here resets it.
	 */
	public static boolean isConnectHintShown = false;

	/**
	 * Backing list for the adapter, re-sorted with itemComparator after each insert. Worker-thread
	 * runnables only call contains on it. Changes are posted to the UI thread through addItem and
	 * removeItem, or made directly by callbacks that already run on the UI thread.
	 */
	private LinkedList<HomeListAdapter.HomeItem> items;
	private android.view.View rootView;
	private XListView listView;
	private TextView numText;
	private TextView unitText;
	private MainProgressCircleView progressCircle;
	private MainUpLinearLayout upLayout;
	private ItemTypeComparator itemComparator;

	/**
	 * Card objects are created once in initData and reused. addItem and removeItem compare against
	 * these same instances, so onResume can clear the list and re-add them without making
	 * duplicates.
	 */
	private HomeListAdapter.HomeItem sportItem;
	private HomeListAdapter.HomeItem weightItem;
	private HomeListAdapter.HomeItem heartRateItem;
	private HomeListAdapter.HomeItem bloodSugarItem;
	private HomeListAdapter.HomeItem bloodPressureItem;
	private HomeListAdapter.HomeItem conflictItem;

	/**
	 * Created only when BuildFlags.ENABLED is set, and every use of it below sits under the same
	 * flag.
	 */
	private HomeListAdapter.HomeItem disconnectItem;

	private View barHeader;
	/**
	 * Set in onActivityCreated, onResume and refreshTodayStep. Runnables posted to worker handlers
	 * read it when they run, not when they were posted.
	 */
	private long loginUserId;

	/**
	 * A fresh receiver is made on each onResume and unregistered in onPause, so registrations stay
	 * paired one to one.
	 */
	private DeviceStateReceiver deviceStateReceiver;
	/**
	 * Built in onCreate from a string resource and used only to parse the stored report date in
	 * uploadEventReport.
	 */
	private SimpleDateFormat dateFormat;
	private View redDot;

	private HomeListAdapter adapter;

	/**
	 * Sync flags. syncAllData clears most of them before starting its requests, and each success
	 * or failure callback sets its own flag back to true. Only weightSynced, heartRateSynced,
	 * sportHeartRateSynced and pedometerSynced gate the completion tip in checkSyncComplete; the
	 * others are recorded but not tested there.
	 */
	public boolean weightSynced;
	public boolean heartRateSynced;
	public boolean sportHeartRateSynced;
	public boolean sleepOriginSynced;
	public boolean sleepResultSynced;
	public boolean sportItemSynced;
	public boolean pedometerSynced;
	public boolean activitySynced;
	public boolean pointSynced;
	public boolean patientSynced;
	private ImageView shareButton;
	private ImageView scanButton;

	private HomeListAdapter.HomeItem sleepItem;
	/** A sleep change refreshes the cards as a sport item change does; only pull-to-refresh (onRefresh) syncs with the server. */
	private final SleepRefreshListener sleepRefreshListener = this::onSportItemStateChanged;

	// Shows the device-connected hint in the main activity once it is still alive
	Runnable hintTask = new Runnable()
	{
		@Override public void run()
		{
			// The cast requires the host to be MainActivity. The liveness checks matter because
			// this task runs 2 seconds after it is posted.
			if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed())
			{
				((MainActivity) getActivity()).checkDeviceFirmware();
			}
		}
	};

	HeartRateHistoryCallback heartRateHistoryCallback = new HeartRateHistoryCallback()
	{
		@Override public void onGetHeartRateAnalysisHistory(List<HeartRateAnalysis> list)
		{
		}

		@Override public void onGetHeartRateAnalysisHistoryEmpty()
		{
		}

		@Override public void onGetHeartRateAnalysisHistoryPage(List<ExpandableRecordAdapter.TreeNode<HeartRateAnalysis>> list, String date)
		{
		}
	};

	@Override protected android.view.View createContentView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
		android.os.Bundle savedInstanceState)
	{
		this.rootView = inflater.inflate(R.layout.fragment_main, container, false);
		return rootView;
	}

	@Override protected void initViews(View rootView)
	{

		// Reads getView(), so the fragment's view must already exist when initViews runs.
		adjustHeaderHeight();
		rootView.findViewById(R.id.challenge_icon)
			.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View view)
				{
					onChallengeClick(view);
				}
			});

		redDot = rootView.findViewById(R.id.ivRedDot);

		this.progressCircle = (MainProgressCircleView) this.rootView.findViewById(R.id.mainCircle);
		// The fragment itself is the click listener for the circle, the number, share and scan;
		// onClick dispatches on the view id.
		this.progressCircle.setOnClickListener(this);
		this.upLayout = (MainUpLinearLayout) this.rootView.findViewById(R.id.mainUpLinearLayout);
		this.listView = (XListView) this.rootView.findViewById(R.id.mainListView);

		this.numText = (TextView) this.rootView.findViewById(R.id.mainNum);
		this.numText.setOnClickListener(this);
		this.unitText = (TextView) this.rootView.findViewById(R.id.mainNumUnit);

		this.shareButton = (ImageView) this.rootView.findViewById(R.id.ivHomeShare);
		this.scanButton = (ImageView) this.rootView.findViewById(R.id.ivHomeScan);
		shareButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);

	}

	public void onChallengeClick(View view)
	{
		// Records that the entry was tapped before reporting the event and opening the challenge
		// screen.
		PreferenceUtils.markChallengeEntryClicked();
		LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true,
			"challenge_entry_click", null, null, null, null);
		startActivity(new Intent(getActivity(), ChallengeMainActivity.class));
	}

	private void adjustHeaderHeight()
	{
		barHeader = getView().findViewById(R.id.bar_header);
		ViewGroup.LayoutParams layoutParams = barHeader.getLayoutParams();
		int statusBarHeight = ScreenUtils.getStatusBarHeight((Context) getActivity());
		// The header spacer takes exactly the status bar height, which varies between devices.
		layoutParams.height = statusBarHeight;

		barHeader.setLayoutParams(layoutParams);

	}

	public void addItem(final HomeListAdapter.HomeItem item)
	{

		// Returns silently when the fragment is detached, so late results from worker threads are
		// dropped instead of touching a missing activity.
		if (getActivity() == null)
			return;

		getActivity().runOnUiThread(new Runnable()
		{
			@Override public void run()
			{
				// Duplicates are skipped, so adding the same card twice leaves one copy. The list
				// is then re-sorted, so the final order does not depend on which worker finished
				// first.
				if (!items.contains(item))
					items.add(item);
				Collections.sort(HomeFragment.this.items, HomeFragment.this.itemComparator);
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void removeItem(final HomeListAdapter.HomeItem item)
	{
		// Runs on the UI thread like addItem, so a remove posted after an add is applied after it.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override public void run()
			{
				items.remove(item);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override protected void initData()
	{

		// The account id is held as a string; Long.parseLong throws NumberFormatException if it is
		// not numeric.
		long userId = Long.parseLong(LSAccountManager.getInstance().getAccountInfo().getUserId());
		LogicServices.getInstance().getPatientManager().getPatientInfoByUserId(userId, this);

		boolean bindingDevice = false;
		boolean connectDeviceStatus = false;
		// Only the first device decides the header's connected state. bindingDevice turns true for
		// any non-empty list and later switches on the adapter's edit mode.
		List<Device> devices = DeviceManager.getInstance().getDevicesByType(userId);
		if (devices != null && !devices.isEmpty())
		{
			Device device = devices.get(0);
			DeviceConnectState state = DeviceManager.getInstance().getConnectState(device.getId());
			if (DeviceConnectState.CONNECTED_SUCCESS.equals(state))
			{
				connectDeviceStatus = true;
			}

			bindingDevice = true;

		}

		this.items = new LinkedList<>();

		// These numbers are the card types that handleItemClick switches on: 2 weight, 3 sleep, 1
		// heart rate, 4 sport, 6 blood pressure, 5 blood sugar, 7 disconnect and 0 message.
		this.weightItem = new HomeListAdapter.HomeItem(2);

		this.sleepItem = new HomeListAdapter.HomeItem(3);
		this.heartRateItem = new HomeListAdapter.HomeItem(1);

		this.sportItem = new HomeListAdapter.HomeItem(4);

		this.bloodPressureItem = new HomeListAdapter.HomeItem(6);
		this.bloodSugarItem = new HomeListAdapter.HomeItem(5);
		if (BuildFlags.ENABLED)
			this.disconnectItem = new HomeListAdapter.HomeItem(7);
		// The conflict card carries the label "MSG_CONFLIC", which handleItemClick tests to open
		// the weight conflict screen.
		this.conflictItem = new HomeListAdapter.HomeItem(0, "MSG_CONFLIC",
			getAppString(R.string.home_conflic_main_msg));

		this.adapter = new HomeListAdapter(getContext());
		this.adapter.setItems(this.items);
		this.adapter.setEditMode(bindingDevice);

		this.listView.setLongClickable(false);
		this.listView.setPullLoadEnable(false);
		this.listView.setXListViewListener(this);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id)
			{
				// the list header takes the first position
				position -= 1;

				// For example, a tap on list position 1 becomes index 0. A tap on the header
				// becomes -1 and is ignored, as is any index at or past the adapter's count.
				if (position < 0 || position >= adapter.getCount())
				{
					return;
				}

				HomeListAdapter.HomeItem itemData = adapter.getItemData(position);
				handleItemClick(view, itemData);
			}
		});

		Calendar calendar = Calendar.getInstance();

		SharedPreferencesHelper.getInstance().getLong("SAVE_DAY_STR", -1);
		SharedPreferencesHelper.getInstance().getLong("SAVE_DAY_STR", -1);
		// Hour in 24-hour form. Day mode covers hours 7 through 17, so 6:59 counts as night and
		// 17:59 as day.
		long currentTime = calendar.get(Calendar.HOUR_OF_DAY);
		int shadowDy = ScreenUtils.dpToPx(getContext(), 2);
		int shadowRadius = ScreenUtils.dpToPx(getContext(), 6);
		// Caps the shadow blur at 25 pixels, whatever the screen density.
		if (shadowRadius > 25)
			shadowRadius = 25;
		if (currentTime > 6 && currentTime < 18)
		{

			int shadowColor = getContext().getResources().getColor(R.color.main_day_text_shadow);
			numText.setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
			unitText.setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
			upLayout.setTimeMode(1);
			// Stores which mode was chosen under the SAVE_DAY_STR and SAVE_NIGHT_STR keys.
			SharedPreferencesHelper.getInstance().putLong("SAVE_DAY_STR", 1);
			SharedPreferencesHelper.getInstance().putLong("SAVE_NIGHT_STR", -1);
		}
		else
		{

			int shadowColor = getContext().getResources().getColor(R.color.main_night_text_shadow);

			numText.setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
			unitText.setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
			upLayout.setTimeMode(2);
			SharedPreferencesHelper.getInstance().putLong("SAVE_DAY_STR", -1);
			SharedPreferencesHelper.getInstance().putLong("SAVE_NIGHT_STR", 0);

		}

		// Starts the header with the connection state found above; receivers and callbacks update
		// it later through setConnected.
		upLayout.setIsConnected(connectDeviceStatus);
		upLayout.resetProgress();
		// Observers registered here are removed in onDestroyView, matching the lifetime of this
		// view.
		registerObservers();
		listView.stopRefresh();
		// In non-debug builds, the report check runs 10 seconds later on the thread that created
		// the Handler.
		if (!AppConfig.isDebug())
		{
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
				@Override public void run()
				{
					uploadEventReport();
				}
			}, 10000);
		}

		if (!BuildFlags.ENABLED)
		{
			// Only when BuildFlags.ENABLED is not set, copies the stored time, or 0 when it is
			// absent, into CalroviaApplication.sLastActiveTime.
			CalroviaApplication.sLastActiveTime = (PrefsUtils.getLong(getActivity(), LSConstant.getQqBindingTimeKey(), 0));
		}

		final User user = LogicServices.getInstance().getUserManager().getLoginUser();
		// Sends the login user's height and weight only when LSGoogleFitManager reports a live
		// connection. Results are only written to the log file.
		if (user != null && LSGoogleFitManager.share().getConnection() == LSGGFitConnection.Connected)
		{
			// Height is divided by 100 before sending, so 170 becomes 1.7. The string round trip
			// turns the double into a float. Timestamps are Unix seconds.
			LSGoogleFitManager.share().logHeight(Float.valueOf(user.getHeight() / 100.0 + ""), System.currentTimeMillis() / 1000,
				new ErrorCallback()
				{
					@Override public void onSuccess()
					{
						FileUtil.writeGoogleFitLog("写入身高成功，数值为:" + Float.valueOf(user.getHeight() / 100.0 + ""));
					}

					@Override public void onStatusError(StatusHolder holder)
					{

					}

					@Override public void onError(int errorCode)
					{
						FileUtil.writeGoogleFitLog("写入身高失败，数值为:" + Float.valueOf(user.getHeight() / 100.0 + ""));
					}
				});
			LSGoogleFitManager.share()
				.logWeight(Float.valueOf(user.getWeight() + ""), System.currentTimeMillis() / 1000, new ErrorCallback()
				{
					@Override public void onSuccess()
					{
						FileUtil.writeGoogleFitLog("写入体重成功，数值为:" + Float.valueOf(user.getWeight() + ""));
					}

					@Override public void onStatusError(StatusHolder holder)
					{

					}

					@Override public void onError(int errorCode)
					{
						FileUtil.writeGoogleFitLog("写入体重失败，数值为:" + Float.valueOf(user.getWeight() + ""));
					}
				});
		}

	}

	private void uploadEventReport()
	{
		// The last report date is stored as a formatted string. dif counts the whole hours since
		// that date.
		String prefString = SharedPreferencesHelper.getInstance().getString("EVENTREPORTDATE", null);
		Date currentDate = new Date();
		int dif = 0;
		// With no stored date, or one that fails to parse, dif stays 0 and nothing is uploaded.
		if (!StringUtils.isEmptyOrNullString(prefString))
		{
			try
			{
				Date date = dateFormat.parse(prefString);
				dif = (int) ((currentDate.getTime() - date.getTime()) / (1000 * 60 * 60));
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}

		}

		// For example, a date stored 26 hours ago gives dif 26 and starts the upload on a new
		// thread, while 23 hours gives nothing.
		if (dif >= 24)
		{
			new Thread(new Runnable()
			{
				@Override public void run()
				{
					LogicServices.getInstance().getEventReportManager().uploadReport(300);
				}
			}).start();

		}
	}

	/**
	 * Uses the same 7-to-17 day window as initData, but only switches the header mode and leaves
	 * the text shadows alone.
	 */
	public void updateTimeOfDay()
	{
		Calendar calendar = Calendar.getInstance();
		int currentTime = calendar.get(Calendar.HOUR_OF_DAY);
		if (currentTime > 6 && currentTime < 18)
		{
			upLayout.setTimeMode(1);
		}
		else
		{
			upLayout.setTimeMode(2);
		}
	}

	/**
	 * Dispatches on the card's type number. Each data card reports a click event and opens its
	 * screen, type 7 only logs, and type 0 message cards are consumed when tapped.
	 */
	private void handleItemClick(View v, HomeListAdapter.HomeItem item)
	{
		HomeListAdapter.ViewHolder holder = null;
		switch (item.type)
		{
			case 2:

				LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true,
					"weight_entry_click", null, null, null, null);
				Log.e(tag, "DATA_WEIGHT");
				startActivity(new Intent(getContext(), WeightMainActivity.class));
				break;
			case 3:
				Log.e(tag, "DATA_SLEEP");
				LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true,
					"sleep_entry_click", null, null, null, null);
				startActivity(new Intent(getContext(), SleepMainActivity.class));

				break;
			case 1:
				Log.e(tag, "DATA_HEARTRATE");
				LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true,
					"heartrate_entry_click", null, null, null, null);
				startActivity(new Intent(getContext(), HeartRateMainActivity.class));
				break;
			case 4:
				LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true,
					"run_entry_click", null, null, null, null);
				Log.e(tag, "DATA_SPORT");
				startActivity(new Intent(getContext(), SportItemActivity.class));
				PreferenceUtils.markSportEntryClicked();
				break;
			case 7:
				Log.e(tag, "DATA_DISCONNECT");
				break;
			case 5:
				startActivity(BloodSugarItemsActivity.newIntent(getActivity()));
				break;
			case 6:
				startActivity(BloodPressureItemsActivity.createIntent(getActivity()));
				break;
			case 0:
				Log.e(tag, "DATA_MSG");
				// The row view's tag holds its ViewHolder. A running icon animation is stopped
				// before the card is removed.
				if (v.getTag() != null)

				{
					holder = (HomeListAdapter.ViewHolder) v.getTag();
				}
				else
				{
					holder = null;
				}

				if (holder != null && holder.icon != null)
				{
					android.graphics.drawable.Drawable drawable = holder.icon.getDrawable();
					if (drawable != null && drawable instanceof AnimationDrawable)
					{
						AnimationDrawable animation = (AnimationDrawable) drawable;

						animation.stop();
					}
				}

				// The message card is removed at once, and its label then picks the destination.
				// For MSG_ACTIVITY, the message id is marked deleted before the web page opens.
				removeItem(item);
				if (item.getLabel().equals("MSG_CONFLIC"))
				{
					LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true,
						"notice_weight_click", null, null, null, null);
					startActivity(new Intent(getContext(), WeightConflictActivity.class));
				}
				else if (item.getLabel().equals("MSG_ACTIVITY"))
				{
					ActivityInfo activityInfo = item.getActivityInfo();
					if (activityInfo != null)
					{
						LogicServices.getInstance().getActivitysManager().markDeleted(activityInfo.getMsgId());
						startActivity(WebViewActivity.newIntent(getActivity(), activityInfo.getTitle(), activityInfo.getUrl()));
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Besides adding observers, this asks for today's heart rate analysis straight away.
	 */
	public void registerObservers()
	{
		LogicServices.getInstance().getHeartRateManager().addHeartRateStateObserver(this);
		LogicServices.getInstance().getWeightManager().addWeightObserver(this);
		LogicServices.getInstance().getHeartRateManager().getTodayHeartRateAnalysisData(true);
		LogicServices.getInstance().getStepService().addStepRecordObserver(this);
		LogicServices.getInstance().getSleepManager().addSleepObserver(sleepRefreshListener);
		LogicServices.getInstance().getSportItemManager().addSportItemObserver(this);
		LogicServices.getInstance().getActivitysManager().addObserverActivityChange(this);
		LogicServices.getInstance().getStepManager().addTargetStepObserver(this);
	}

	private void unregisterObservers()
	{
		LogicServices.getInstance().getHeartRateManager().removeHeartRateStateObserver(this);
		LogicServices.getInstance().getStepService().removeStepRecordObserver(this);
		LogicServices.getInstance().getWeightManager().removeWeightObserver(this);
		LogicServices.getInstance().getStepManager().removeStepRecordObserver(this);
		LogicServices.getInstance().getSleepManager().removeSleepObserver(sleepRefreshListener);
		LogicServices.getInstance().getSportItemManager().removeSportItemObserver(this);
		LogicServices.getInstance().getActivitysManager().removeObserverActivityChange(this);
		LogicServices.getInstance().getStepManager().removeTargetStepObserver(this);

	}

	@Override public void onDestroyView()
	{
		super.onDestroyView();
		// Mirrors registerObservers from initData, so the managers stop calling into a view that
		// no longer exists.
		unregisterObservers();

	}

	@Override public void onPause()
	{
		super.onPause();
		// Null only before the first onResume. Unregistering a receiver that was never registered
		// throws IllegalArgumentException.
		if (this.deviceStateReceiver != null)
		{
			getActivity().unregisterReceiver(this.deviceStateReceiver);
		}
		// Pairs with the register calls in onResume.
		LogicServices.getInstance().getSportDeviceManager().unregisterSyncObserver(this);
		LogicServices.getInstance().getSportDeviceManager().unregisterDeviceStatusChange(this);
	}

	/**
	 * Step goal for the header; it stays 0 until refreshTodayStep or updateTarget sets it.
	 */
	private int targetStep = 0;

	private void refreshTodayStep()
	{
		// Falls back to 8000 when no goal is known yet, for example on the first load.
		if (this.targetStep <= 0)
		{
			this.targetStep = 8000;
		}
		if (getActivity() == null)
			return;

		loginUserId = CalroviaApplication.getLoginUserId();
		// Reads today's record on the step manager's work thread, then applies it on the UI
		// thread. The activity check is repeated because the fragment may detach in between.
		LogicServices.getInstance().getStepManager().getWorkThread().post(new Runnable()
		{
			@Override public void run()
			{
				final StepRecord todayStepData = LogicServices.getInstance().getStepManager().getTodayStepRecordFromDB();
				if (getActivity() != null)
				{
					getActivity().runOnUiThread(new Runnable()
					{
						@Override public void run()
						{

							// A record whose device id equals this phone's identifier is shown as
							// not a pedometer, and any other id as a pedometer. A null id leaves
							// the mode as it was.
							if (todayStepData.getDeviceId() != null)
							{
								if (todayStepData.getDeviceId().equalsIgnoreCase(ApplicationHolder.getDeviceIdentifier()))
								{
									upLayout.setConnectTypeIsPedometer(false);
								}
								else
								{
									upLayout.setConnectTypeIsPedometer(true);
								}
							}
							// setStepData receives targetStep as it was before updateTarget
							// re-reads the goal from preferences, while setStepProgress below uses
							// the re-read value.
							upLayout.setStepData(HomeFragment.this.targetStep, todayStepData.getStep().intValue(),
								todayStepData.getDistance().floatValue(), todayStepData.getCalories().floatValue(), true);
							updateTarget();
							upLayout.setStepProgress((float) targetStep, (float) todayStepData.getStep().intValue());
						}
					});
				}
			}
		});

	}

	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
			// mainCircle and mainNum lead to the same step screen and report the same event.
			case R.id.mainCircle:
				LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true,
					"step_entry_click", null, null, null, null);
				startActivity(new Intent(getContext(), StepMainActivity.class));

				break;
			case R.id.mainNum:
				LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true,
					"step_entry_click", null, null, null, null);
				startActivity(new Intent(getContext(), StepMainActivity.class));

				break;
			case R.id.ivHomeShare:

				LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true,
					"firstpage_share_click", null, null, null, null);
				ShareManager.startMainShareActivity(getActivity());
				break;
			case R.id.ivHomeScan:
				LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getContext(), true, true,

					"scanqrcode_click", null, null, null, null);

				startActivity(DeviceScanActivity.newIntentWithType(getContext(), "main"));
				break;
			default:
				break;
		}

	}

	/**
	 * Set by setPedometerMode. onRefresh reads it to decide whether missing Bluetooth support
	 * deserves a tip.
	 */
	private boolean connectedByPedometer = false;
	/**
	 * Holds -9 until the first voltage callback arrives; checkVoltage returns whatever is stored
	 * at call time.
	 */
	private int voltageLevel = -9;

	@Override public void onRefresh()
	{
		DeviceManager deviceManager = DeviceManager.getInstance();
		// With no Bluetooth support and pedometer mode on, only the failure tip is shown, but
		// syncAllData still runs below.
		if (!deviceManager.isDeviceSupportBle() && connectedByPedometer)
		{
			listView.showTip(getAppString(R.string.home_bluetooth_not_power_on_failed), false);
		}
		else
		{

			List<Device> devices = deviceManager
				.getDevicesByType(CalroviaApplication.getLoginUserId());
			if (devices != null && devices.size() > 0)
			{
				Device device = devices.get(0);
				int volStatus = checkVoltage(device.getId());
				// Battery tips are skipped when the stored voltage level is 1. Otherwise, a stored
				// battery of 20 or less shows a low-power tip. One sale type gets a different
				// message, shown with a 4000 duration.
				if (volStatus != 1)
				{
					DeviceStatus status = deviceManager.getDeviceStatus(device.getId());

					if (status != null && status.getBattery() <= 20)
					{
						SaleType saleType = device.getSaleType();
						if (SaleType.MamboHR == saleType)
						{
							listView.showTip(getAppString(R.string.home_bracelet_HR_low_poer_failed),
								R.mipmap.device_power5, 4000);
						}
						else
						{
							listView.showTip(getAppString(R.string.home_bracelet_low_poer_failed), R.mipmap.device_power5);
						}
					}
				}
			}
		}
		this.syncAllData();
	}

	// Returns the last reported voltage level; the check itself answers asynchronously
	private int checkVoltage(String deviceId)
	{
		LogicServices.getInstance().getSportDeviceManager().checkDeviceVoltageStatus(deviceId, new VoltageListener()
		{
			@Override public void onVoltageChanged(int level, int flag)
			{
				voltageLevel = level;
			}
		});
		return voltageLevel;
	}

	public void syncAllData()
	{
		// When offline, shows the network tip and, only if the stored step device id equals this
		// phone's identifier, refreshes the local device. PreferenceUtils.getStepDeviceId must not
		// return null, since equalsIgnoreCase is called on it.
		if (!NetworkUtils.isNetworkConnected())
		{
			if (listView != null)
			{
				listView.showTip(getAppString(R.string.common_network_error), false);
			}
			if (PreferenceUtils.getStepDeviceId().equalsIgnoreCase(ApplicationHolder.getDeviceIdentifier()))
			{
				DeviceManager.getInstance().refreshLocalDevice();
			}
		}
		else
		{
			// Flags are cleared before any request starts, so a fast callback is not erased by a
			// later reset.
			weightSynced = false;
			activitySynced = false;
			heartRateSynced = false;
			sleepOriginSynced = false;
			sleepResultSynced = false;
			sportHeartRateSynced = false;
			pedometerSynced = false;
			sportItemSynced = false;
			patientSynced = false;
			LogicServices.getInstance().getStepManager().syncPedometerRecordsHourly(this);
			// Run records are synced with arguments 1 and 0, and sport heart rate with true and
			// false. Both calls in each pair report to the same callbacks, so the first reply of a
			// pair already sets the flag.
			LogicServices.getInstance().getSportItemManager().syncRunRecord(1, this);
			LogicServices.getInstance().getSportItemManager().syncRunRecord(0, this);
			LogicServices.getInstance().getWeightManager().submitConflicWeightBackground();
			LogicServices.getInstance().getWeightManager().syncNewWeightRecord(this);
			LogicServices.getInstance().getHeartRateManager().syncHeartRateAnalysis(true, this);
			LogicServices.getInstance().getHeartRateManager().syncSportHeartRateAnalysis(true, this);
			LogicServices.getInstance().getHeartRateManager().syncSportHeartRateAnalysis(false, this);
			LogicServices.getInstance().getSleepManager().getSleepUpdateResult(this);
			LogicServices.getInstance().getSleepManager().getOriginUpdate(this);
			LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
			LogicServices.getInstance().getMessageManager().fetchAllUnreadMessage(this);
			long userId = Long.parseLong(LSAccountManager.getInstance().getAccountInfo().getUserId());
			LogicServices.getInstance().getPatientManager().getPatientInfoByUserId(userId, this);
			LogicServices.getInstance().getUploadManager().uploadAllData();
			// Growth, challenge and point syncs run only when BuildFlags.ENABLED is not set; their
			// results do not affect the completion tip.
			if (!BuildFlags.ENABLED)
			{
				LogicServices.getInstance().getUserGrowthManager().syncUserGrowthInfo(this);
				LogicServices.getInstance().getChallengeManager().requestMyChallenge(this);
				LogicServices.getInstance().getPointManager().getPoint(this);
			}
		}
	}

	public void checkSyncComplete()
	{
		// Runs on every sync callback, finished or not, so cards appear as soon as their data
		// lands.
		refreshAnalysisItems();
		if (weightSynced && heartRateSynced && sportHeartRateSynced && pedometerSynced && listView != null)
		{
			// Any exception thrown while showing the tip is swallowed.
			try
			{
				listView.showTip(getAppString(R.string.xlistview_heade_synchronization_completed), true);
			}
			catch (Exception e)
			{
			}
		}
	}

	@Override public void onLoadMore()
	{

	}

	@Override public void onResume()
	{
		super.onResume();
		// Pushes weather to the device on every resume.
		DeviceBusinessManager.getInstance().syncWeatherToDevice();
		registerDeviceReceiver();
		LogicServices.getInstance().getSportDeviceManager().registerSyncObserver(this);
		LogicServices.getInstance().getSportDeviceManager().registerDeviceStatusChange(this);
		Calendar calendar = Calendar.getInstance();
		int currentTime = calendar.get(Calendar.HOUR_OF_DAY);
		updateTimeOfDay();

		this.loginUserId = LogicServices.getInstance().getUserManager().getLoginUserId();

		// Without a logged-in user, the list is left untouched and no cards are rebuilt.
		if (LogicServices.getInstance().getUserManager().getLoginUser() == null)
			return;

		// Every resume rebuilds the cards from scratch. The clear takes effect before the adds
		// because addItem posts its work to the UI queue.
		this.items.clear();

		// Reset before the conflict check; onComplete uses this flag so the conflict card is added
		// at most once.
		this.conflictShown = false;
		LogicServices.getInstance().getWeightManager().getWorkHandler().post(new Runnable()
		{
			@Override public void run()
			{
				// Counts conflicting weights on the weight work handler instead of the UI thread.
				if (DataService.getInstance().getConflictWeightDbManage()
					.countConflictWeights(loginUserId) > 0)
				{
					conflictShown = true;
					addItem(conflictItem);
				}
			}
		});

		LogicServices.getInstance().getWeightManager().getWorkHandler().post(new Runnable()
		{
			@Override public void run()
			{
				List<Device> devices = DeviceManager.getInstance().getDevices(loginUserId);
				boolean heartRateActive = false;
				if (devices != null && devices.size() > 0)
				{
					// Only pedometer-type devices matter. Each one adds the sleep card, four sale
					// types also add the heart rate card, and heartRateActive becomes true for any
					// pedometer, connected or not. With several pedometers each one calls
					// setConnected, and because those calls are posted in order, the last device's
					// state wins.
					for (Device device : devices)
					{
						if (device.getDeviceType() == DeviceType.PEDOMETER)
						{
							SaleType saleType = device.getSaleType();
							if (!items.contains(sleepItem))
								addItem(sleepItem);
							if (saleType == SaleType.MamboGold || saleType == SaleType.MamboMT
								|| SaleType.MamboWatch == saleType || SaleType.MamboHR == saleType)
							{
								if (!items.contains(heartRateItem))
									addItem(heartRateItem);
							}
							if (DeviceConnectState.CONNECTED_SUCCESS
								.equals(DeviceManager.getInstance().getConnectState(device.getId())))
							{
								setConnected(true);
								refreshConnectedDevice(device.getId());
								heartRateActive = true;
							}
							else
							{
								setConnected(false);
								heartRateActive = true;
							}
						}
					}

					if (!heartRateActive)
					{
						heartRateItem.enabled = (false);
					}

				}
				else
				{
					// With no devices, the heart rate card is disabled, and under
					// BuildFlags.ENABLED the disconnect card is shown.
					heartRateItem.enabled = (false);

					if (BuildFlags.ENABLED)
					{

						if (devices == null || devices.size() == 0)
						{
							addItem(disconnectItem);
						}
						else
						{
							removeItem(disconnectItem);
						}
					}

				}
				// heartRateActive here means a pedometer was found. It drives pedometer mode and,
				// when false, a disconnected header.
				setPedometerMode(heartRateActive);
				if (!heartRateActive)
					setConnected(false);
			}
		});

		(LogicServices.getInstance().getHeartRateManager().getHeartSubHandler()).post(new Runnable()
		{
			@Override public void run()
			{

				// Adds the heart rate card whenever stored analysis exists, even without a
				// heart-rate device.
				if (!items.contains(heartRateItem)
					&& DataService.getInstance().getHeartRateAnalysisDBManager().hasHeartRateAnalysis(loginUserId))
				{
					addItem(heartRateItem);
				}
			}
		});
		// Weight and sport cards are always shown.
		this.addItem(weightItem);

		LogicServices.getInstance().getSleepManager().getSleepHandler().post(new Runnable()
		{
			@Override public void run()
			{
				// The sleep card appears when an analysis result is stored. The check runs on the
				// sleep handler and the result comes back through the UI thread.
				final boolean hasResult = LogicServices.getInstance().getSleepManager().IsHasAnalysisResult(loginUserId);
				if (getActivity() != null)
				{
					getActivity().runOnUiThread(new Runnable()
					{
						@Override public void run()
						{
							if (!items.contains(sleepItem) && hasResult)
								addItem(sleepItem);
						}
					});
				}
			}
		});

		this.addItem(sportItem);

		// Blood sugar shows when bound; otherwise the doctor list is fetched, and onDoctorsLoaded
		// may add both blood cards.
		if (PreferenceUtils.isBloodSugarBound())
		{
			addItem(bloodSugarItem);
		}
		else
		{
			LogicServices.getInstance().getDoctorManager().getDoctorsByUserId(this);
		}
		if (PreferenceUtils.isBloodSugarBound() || DeviceHelper.hasBloodPressureDevice(getContext()))
		{
			addItem(bloodPressureItem);
		}

		// The goal is refreshed before it is sent with the user profile to the device manager and
		// before the step header is redrawn.
		updateTarget();
		updateDeviceUserInfo(targetStep);
		refreshTodayStep();
		// Activity messages load asynchronously and arrive in onActivitiesLoaded.
		LogicServices.getInstance().getActivitysManager().getShowActivityInfo(this);
		updateChallengeEntry();
	}

	private void updateTarget()
	{
		// targetStep comes from preferences as a whole number. The header target uses the step
		// manager's value and type instead, so the two can differ.
		targetStep = (int) PreferenceUtils.getTargetStep(CalroviaApplication.getLoginUserId());
		float target = LogicServices.getInstance().getStepManager().getTargetValue();
		int type = LogicServices.getInstance().getStepManager().getTargetType();
		if (upLayout != null)
		{
			upLayout.setTarget(target, type);
			Log.d(tag, "updateTarget: targetValue:" + target);
		}
	}

	@UiThread private void showActivityMessages(List<ActivityInfo> activitys)
	{

		// Old activity cards are dropped first. i is stepped back after each removal so the
		// element that slides into slot i is checked too. For [weight, act, act], removing index 1
		// moves the second act to index 1, and the next pass still sees it.
		for (int i = 0; i < items.size(); i++)
		{
			HomeListAdapter.HomeItem homeItem = items.get(i);
			if (homeItem.getLabel().equals("MSG_ACTIVITY"))
			{
				items.remove(i);
				i--;
			}

		}

		if (activitys != null)
		{

			for (int i = 0; i < activitys.size(); i++)
			{
				ActivityInfo activityInfo = activitys.get(i);
				HomeListAdapter.HomeItem item = new HomeListAdapter.HomeItem(0, "MSG_ACTIVITY",
					activityInfo.getTitle());
				item.setActivityInfo(activityInfo);
				items.add(item);
			}

		}
		// Re-sorting places the new message cards; setItems is handed the same list again before
		// the redraw.
		Collections.sort(items, itemComparator);

		adapter.setItems(items);
		adapter.notifyDataSetChanged();

	}

	private void registerDeviceReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(DeviceConnectActions.STATE_CHANGE_ACTION);
		this.deviceStateReceiver = new DeviceStateReceiver();

		getActivity().registerReceiver(this.deviceStateReceiver, filter);
	}

	@Override public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		loginUserId = LogicServices.getInstance().getUserManager().getLoginUserId();

	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The date pattern comes from resources and is used only to parse the stored report date.
		dateFormat = new SimpleDateFormat(getResources().getString(R.string.str_timeformat_year_month_day_hour_min_sec));

		// Custom heart rate and interval values are fetched once per fragment creation; their
		// callbacks save them to preferences.
		LogicServices.getInstance().getHeartRateManager().getCustomHeartRate(HomeFragment.this);
		LogicServices.getInstance().getHeartRateManager().getCustomIntervalValue(HomeFragment.this);
		this.itemComparator = new ItemTypeComparator();

		// The stored goal is a string that may hold a decimal. It is rounded, and only a result of
		// 0, including a missing value, triggers a server fetch. For example, "7999.6" rounds to
		// 8000 and no fetch happens. A non-numeric string makes parseDouble throw.
		if (Math.round(Double.parseDouble(
			PreferenceUtils.getPrefString("TARGET_STEP" + CalroviaApplication.getLoginUserId(), "0"))) == 0)
			LogicServices.getInstance().getStepManager().getTargetStep(CalroviaApplication.getLoginUserId(), this);

	}

	public void onDataChanged()
	{
		refreshAnalysisItems();
	}

	/**
	 * Both checks run on their own worker handlers and only ever add cards, so a sleep or heart
	 * rate card stays shown until the next onResume clear.
	 */
	public void refreshAnalysisItems()
	{
		if (getActivity() == null)
			return;
		LogicServices.getInstance().getSleepManager().getSleepHandler().post(new Runnable()
		{
			@Override public void run()
			{
				final boolean hasAnalysisResult = LogicServices.getInstance().getSleepManager()
					.IsHasAnalysisResult(loginUserId);
				if (getActivity() != null)
				{
					getActivity().runOnUiThread(new Runnable()
					{
						@Override public void run()
						{
							if (!items.contains(sleepItem) && hasAnalysisResult)
								addItem(sleepItem);
						}
					});
				}
			}
		});

		LogicServices.getInstance().getHeartRateManager().getHeartSubHandler().post(new Runnable()
		{
			@Override public void run()
			{

				if (!items.contains(heartRateItem)
					&& DataService.getInstance().getHeartRateAnalysisDBManager().hasHeartRateAnalysis(loginUserId))
				{
					addItem(heartRateItem);
				}
			}
		});

	}

	/**
	 * Also reached for sleep changes through sleepRefreshListener.
	 */
	@Override public void onSportItemStateChanged()
	{
		refreshAnalysisItems();
		if (getActivity() != null)
		{
			adapter.notifyDataSetChanged();
		}

	}

	@UiThread @Override public void onDeviceListUpdated()
	{
		// Returns early when the fragment is not attached or initData has not built the adapter
		// yet.
		if (!isAdded())
			return;

		if (this.adapter == null)
			return;

		List<Device> devices = DeviceManager.getInstance()
			.getDevices(LogicServices.getInstance().getUserManager().getLoginUserId());

		if (BuildFlags.ENABLED)
		{

			if (devices == null || devices.size() == 0)
			{
				if (!items.contains(disconnectItem))
					addItem(disconnectItem);
			}
			else
			{
				// Removes the disconnect card directly, since this callback already runs on the UI
				// thread.
				items.remove(disconnectItem);
			}

		}
		boolean bindedDevice = false;

		// Follows the same per-device rules as onResume, except that heart rate is never disabled
		// here and bindedDevice alone decides pedometer mode.
		if (devices != null && devices.size() > 0)
		{
			for (Device device : devices)
			{
				if (device.getDeviceType() == DeviceType.PEDOMETER)
				{
					bindedDevice = true;
					SaleType saleType = device.getSaleType();
					if (!items.contains(sleepItem))
						addItem(sleepItem);
					if ((saleType == SaleType.MamboGold || saleType == SaleType.MamboMT
						|| SaleType.MamboWatch == saleType || SaleType.MamboHR == saleType)
						&& !items.contains(heartRateItem))
					{
						addItem(heartRateItem);
					}
					if (DeviceConnectState.CONNECTED_SUCCESS
						.equals(DeviceManager.getInstance().getConnectState(device.getId())))
					{
						setConnected(true);
						refreshConnectedDevice(device.getId());
					}
					else
					{
						setConnected(false);
					}
				}
			}

		}
		else
		{
			setConnected(false);
		}
		setPedometerMode(bindedDevice);
		adapter.notifyDataSetChanged();
	}

	@Override public void onActivityChanged()
	{
		LogicServices.getInstance().getActivitysManager().getShowActivityInfo(this);
	}

	@Override public void onActivitiesLoaded(List<ActivityInfo> activityInfos)
	{
		showActivityMessages(activityInfos);
	}

	@Override public void onStepCount(int steps)
	{
		updateTarget();
	}

	@Override public void onGetCustomHeartRateSuccess(int value, int state)
	{
		// Values below 40, or any value with state 1, are saved as 0. So 35 stores 0, and 72 with
		// state 0 stores 72.
		if (value < 40 || state == 1)
			value = 0;

		PreferenceUtils.saveHeartRate(CalroviaApplication.getLoginUserId(), value);
	}

	@Override public void onGetCustomHeartRateFail(int errorCode, String erroMsg)
	{
	}

	@Override public void onGetCustomIntervalValueSuccess(int hour, int minside, int state)
	{
		// State 0 saves the given hour and minute; any other state saves 0 and 0.
		if (state == 0)
		{
			PreferenceUtils.saveCustomInterval(CalroviaApplication.getLoginUserId(), hour, minside);
		}
		else
		{
			PreferenceUtils.saveCustomInterval(CalroviaApplication.getLoginUserId(), 0, 0);
		}
	}

	@Override public void onGetCustomIntervalValueFail(int errorCode, String errorMsg)
	{
	}

	@Override public void onDoctorsLoaded(List<Doctor> doctors)
	{
		// Only the first doctor is checked. A non-null doctor adds both blood cards and marks the
		// doctor as bound; an empty list or a null doctor clears that mark.
		if (doctors != null && !doctors.isEmpty())
		{
			Doctor doctor = doctors.get(0);
			if (doctor == null)
			{
				PreferenceUtils.setDoctorBound(false);
			}
			else
			{
				addItem(bloodSugarItem);
				addItem(bloodPressureItem);
				PreferenceUtils.setDoctorBound(true);
			}
		}
		else
		{
			PreferenceUtils.setDoctorBound(false);
		}
	}

	@Override public void onDoctorsFailed(int errorCode, String message)
	{
	}

	@Override public void onDeviceStatusChanged(DeviceStatus status)
	{
		if (getActivity() == null)
			return;
		Device device = DeviceManager.getInstance()
			.getActiveDevice(CalroviaApplication.getLoginUserId());
		if (device != null)
		{
			// Weather is pushed only when the active device is connected.
			if (DeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS)
			{
				DeviceBusinessManager.getInstance().syncWeatherToDevice();
			}
		}
	}

	/**
	 * True while the conflict card is known to be in the list; it keeps onComplete from adding the
	 * card twice.
	 */
	private boolean conflictShown = false;

	@Override public void onLazyLoad()
	{
		super.onLazyLoad();

		if (this.listView != null)
		{
			// Stops any refresh animation left running when the fragment is lazily loaded.
			this.listView.stopRefresh();
		}

	}

	private void setConnected(final boolean connected)
	{
		// Posted through CalroviaApplication, so it can be called from worker threads. Only a
		// connection triggers a re-sort.
		CalroviaApplication.post(new Runnable()
		{
			@Override public void run()
			{
				if (HomeFragment.this.upLayout != null)
				{
					HomeFragment.this.upLayout.setIsConnected(connected);
				}
				if (connected)
				{
					sortItems();
				}
			}
		});
	}

	private void sortItems()
	{

		// An empty list needs neither sorting nor a redraw.
		if (adapter != null && !items.isEmpty())
		{
			Collections.sort(items, itemComparator);
			adapter.notifyDataSetChanged();
		}

	}

	public void setPedometerMode(final boolean pedometer)
	{
		// The flag is written at once on the calling thread, while the view changes wait for the
		// posted runnable.
		connectedByPedometer = pedometer;
		CalroviaApplication.post(new Runnable()
		{
			@Override public void run()
			{
				if (HomeFragment.this.adapter != null)
				{
					if (pedometer)
					{

						HomeFragment.this.upLayout.setConnectTypeIsPedometer(true);
					}
					else
					{
						// Outside pedometer mode, the header shows the pedometer connection type
						// when the device service is not running, and the other type when it is.
						if (DeviceManager.getInstance().isServiceRunning())
							HomeFragment.this.upLayout.setConnectTypeIsPedometer(false);
						else
							HomeFragment.this.upLayout.setConnectTypeIsPedometer(true);
					}
					// Sleep card enablement and the adapter's edit mode follow the same flag.
					HomeFragment.this.sleepItem.enabled = pedometer;
					HomeFragment.this.adapter.setEditMode(pedometer);
				}
			}
		});
	}

	@Override public void onDestroy()
	{
		super.onDestroy();
	}

	@Override public void onDetach()
	{
		super.onDetach();
	}

	@Override public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		// Acts only when the fragment becomes visible again; hiding it does nothing.
		if (!hidden)
		{
			updateTarget();
			adapter.notifyDataSetChanged();
		}

	}

	@Override public void onHeartRateStateChanged(final int rate, final int state)
	{

		// A rate of 0 is not sent to the fitness service, but the cards are refreshed either way.
		if (LSGoogleFitManager.share().getConnection() == LSGGFitConnection.Connected && rate != 0)
		{
			LSGoogleFitManager.share().logHeartRate(Float.valueOf(rate), System.currentTimeMillis() / 1000,
				new ErrorCallback()
				{
					@Override public void onSuccess()
					{
						FileUtil.writeGoogleFitLog("写入心率成功，数值为:" + Float.valueOf(rate));
					}

					@Override public void onStatusError(StatusHolder holder)
					{

					}

					@Override public void onError(int errorCode)
					{
						FileUtil.writeGoogleFitLog("写入心率失败，数值为:" + Float.valueOf(rate));
					}
				});

		}
		refreshAnalysisItems();
	}

	@Override public void onStepRecordsChanged()
	{
		refreshTodayStep();
		refreshAnalysisItems();
	}

	@Override public void onListLoaded(List<WeightRecord> weightItems)
	{
		refreshAnalysisItems();
		if (getActivity() != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	@UiThread @Override public void onComplete()
	{
		// Runs after a weight submit completes. A count of at least 1 adds the conflict card once
		// and keeps conflictShown true; a count of 0 removes the card and resets the flag.
		if (DataService.getInstance().getConflictWeightDbManage()
			.countConflictWeights(CalroviaApplication.getLoginUserId()) > 0)
		{
			if (!conflictShown)
			{
				addItem(this.conflictItem);
			}
			conflictShown = true;
		}
		else
		{
			conflictShown = false;
			items.remove(this.conflictItem);
		}
		adapter.notifyDataSetChanged();

	}

	@Override public void onRequestFailed(int errorCode, String errorMsg)
	{
		Logger.logMessage(tag, "获取目标步数失败msg" + errorMsg);
		Log.i("DEVTAG", "onGetStepTargetFail msg = " + errorMsg);
	}

	@Override public void onPatientInfoReceived(PatientInfo patientInfo)
	{
		// Hands patient info to the adapter before marking the sync done.
		this.adapter.setPatientInfo(patientInfo);
		this.patientSynced = true;
		checkSyncComplete();
	}

	@Override public void onPatientInfoFailed(int errorCode, String errorMsg)
	{
		// A failure also counts as synced, but unlike success it does not call checkSyncComplete.
		this.patientSynced = true;
	}

	@Override public void onGetSleepOriginSuccess(List<SleepOrigin> sleepOrigins)
	{
		// Each sync callback sets its flag on both success and failure, so one failing request
		// does not hold back the completion tip forever.
		sleepOriginSynced = true;
		checkSyncComplete();
	}

	@Override public void onGetSleepOriginFailed(int errorCode, String errorMsg)
	{
		sleepOriginSynced = true;
		checkSyncComplete();
	}

	@Override public void OnGetSleepResultSucceed(SleepResultModule sleepResult)
	{
		sleepResultSynced = true;
		checkSyncComplete();
	}

	@Override public void OnGetSleepResultFail(int errorCode, String errorMsg)
	{
		sleepResultSynced = true;
		checkSyncComplete();
	}

	@Override public void onQuerySportItemRecordsHourlySuccess(List<SportItem> sportItems)
	{
		sportItemSynced = true;
		// Only the success path redraws the list.
		this.adapter.notifyDataSetChanged();
		checkSyncComplete();
	}

	@Override public void onQuerySportItemRecordsHourlyFailed(String errorMsg, int errorCode)
	{
		sportItemSynced = true;
		checkSyncComplete();
	}

	@Override public void onQueryPedometerRecordsHourlySuccess(NewStepRecode data)
	{
		pedometerSynced = true;
		// A successful pedometer sync also reloads today's steps into the header.
		refreshTodayStep();
		checkSyncComplete();
	}

	@Override public void onQueryPedometerRecordsHourlyFailed(String errorMsg, int errorCode)
	{
		pedometerSynced = true;
		checkSyncComplete();
	}

	@Override public void syncWeightSucceed(int recordCount)
	{
		weightSynced = true;
		checkSyncComplete();
	}

	@Override public void syncWeightFail(int errorCode, String errorMsg)
	{
		weightSynced = true;
		checkSyncComplete();
	}

	@Override public void onSyncHeartRateAnalysisSuccess(int total, int count)
	{
		heartRateSynced = true;
		checkSyncComplete();
	}

	@Override public void onSyncHeartRateAnalysisFail(int errorCode, String errorMsg)
	{
		heartRateSynced = true;
		checkSyncComplete();
	}

	@Override public void onSyncSportHeartRateAnalysisSuccess(int total, int count)
	{
		sportHeartRateSynced = true;
		checkSyncComplete();
	}

	@Override public void onSyncSportHeartRateAnalysisFail(int errorCode, String errorMsg)
	{
		sportHeartRateSynced = true;
		checkSyncComplete();
	}

	@Override public void onStatusChanged(int status)
	{
	}

	@Override public void onErrorOccurred(int errorCode, String errorMsg)
	{
	}

	@Override public void onAddWeightSucceed(WeightRecord record)
	{
	}

	@Override public void onAddWeightFail(int errorCode, String errorMsg)
	{
	}

	/**
	 * Handles STATE_CHANGE_ACTION broadcasts. The connect state of the first device in the type
	 * list decides the outcome, with the intent's DEVICE_CONNECT_STATE extra as a fallback when
	 * the manager reports none.
	 */
	class DeviceStateReceiver extends BroadcastReceiver
	{
		@Override public void onReceive(Context context, Intent intent)
		{
			String act = intent.getAction();
			if (!TextUtils.isEmpty(act))
			{
				if (act.equals(DeviceConnectActions.STATE_CHANGE_ACTION))
				{
					List<Device> devices = DeviceManager.getInstance()
						.getDevicesByType(LogicServices.getInstance().getUserManager().getLoginUserId());
					if (devices != null && devices.size() > 0)
					{
						DeviceConnectState state = DeviceManager.getInstance().getConnectState(devices.get(0).getId());
						if (state == null)
						{
							state = (DeviceConnectState) intent
								.getSerializableExtra("DEVICE_CONNECT_STATE");
						}
						if (state != null)
						{
							if (state.equals(DeviceConnectState.CONNECTED_SUCCESS))
							{
								setConnected(true);
								refreshConnectedDevice(devices.get(0).getId());

								// The firmware hint is scheduled once per process. removeCallbacks
								// runs first so a pending task is never doubled, and the 2000 ms
								// delay runs on upLayout's message queue.
								if (!isConnectHintShown)
								{
									isConnectHintShown = true;
									upLayout.removeCallbacks(hintTask);
									upLayout.postDelayed(hintTask, 2000);
								}

								LogicServices.getInstance().getSportDeviceManager().setStepTarget(false);

							}
							else
							{
								setConnected(false);
							}
						}
					}
					else
					{
						// With no device of this type, the header shows disconnected.
						setConnected(false);
					}
				}
			}
		}
	}

	private void updateDeviceUserInfo(int target)
	{
		// Sends the login profile and step goal to DeviceManager. A weight of 0 is replaced on the
		// user object itself, with 65 when sex is 1 and 50 otherwise. Height and weight are
		// truncated to int.
		User user = LogicServices.getInstance().getUserManager().getLoginUser();
		if (user != null)
		{
			if (user.getWeight() == 0)
			{
				if (user.getSex() == 1)
				{
					user.setWeight(65);
				}
				else
				{
					user.setWeight(50);
				}
			}
			DeviceUserInfo info = new DeviceUserInfo(user.getSex(), user.getId(), (int) user.getHeight(),
				DateUtils2.parseBirthday(user.getBirthday()), (int) user.getWeight(), target);
			DeviceManager.getInstance().saveUserInfo(info);
		}
	}

	private void refreshConnectedDevice(final String deviceId)
	{
		if (TextUtils.isEmpty(deviceId) || getActivity() == null)
		{
			return;
		}

		if (adapter == null)
		{
			return;
		}

		(LogicServices.getInstance().getHeartRateManager().getHeartSubHandler()).post(new Runnable()
		{
			// Support and heart rate switch mode are read off the UI thread; the adapter update,
			// sort and redraw are posted back.
			@Override public void run()
			{
				heartRateItem.enabled = (isHeartRateSupported(deviceId));

				final int mode = DeviceManager.getInstance().getHeartRateSwitchType(deviceId);

				if (getActivity() != null)
				{

					CalroviaApplication.post(new Runnable()
					{
						@Override public void run()
						{
							adapter.setHeartRateMode(mode);

							Collections.sort(items, itemComparator);
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		});

	}

	private boolean isHeartRateSupported(String deviceId)
	{

		// A device missing from storage counts as unsupported. Two sale types always count as
		// supported; the rest depend on the HEARTRATE_MEATURE setting being enabled.
		Device device = DeviceDbHelper.getDevice(deviceId);
		if (device == null)

			return false;

		if (SaleType.MamboHR.equals(device.getSaleType()) || SaleType.MamboWatch.equals(device.getSaleType()))
		{

			return true;
		}
		return DeviceManager.getInstance().isSettingTypeEnabled(deviceId, DeviceSettingType.HEARTRATE_MEATURE);

	}

	@Override public void onGetPointSuccess(int point)
	{
		PreferenceUtils.savePoint(point);

		this.pointSynced = true;
		checkSyncComplete();
	}

	@Override public void onGetPointFailFailed(String msg, int errorCode)
	{

		this.pointSynced = true;
		checkSyncComplete();
	}

	@Override public void onDataReceived(int type, int value, double secondValue, double thirdValue)
	{
		// Any received data makes this re-read the goal and re-send the profile with it; the
		// arguments themselves are not used.
		this.updateTarget();
		this.updateDeviceUserInfo(targetStep);
	}

	@Override public void onMyChallengesLoaded(List<ChallengeRecord> challenges, List<ChallengeRule> challenged,
		List<ChallengeRule> all)
	{
		// New rules are marked from the challenged list, and the entry icon is updated only when
		// the user has joined a challenge.
		ChallengeNewRuleMarker.markNewRules(challenged);
		if (PreferenceUtils.isChallengeJoined())
		{
			updateChallengeEntry();
		}
	}

	@Override public void onRequestFailed(String msg, int errorCode)
	{
	}

	@Override public void onMessageReceived(String state)
	{
		// Only the join-success message refreshes the entry; other states are ignored.
		if ("join_challenge_success_msg".equals(state))
		{
			updateChallengeEntry();
		}
	}

	private void updateChallengeEntry()
	{

		// Red dot rules: hidden under BuildFlags.ENABLED. When the entry is visible and not
		// dismissed, it shows only if the user has joined. In every other case it shows.
		if (BuildFlags.ENABLED)
		{
			redDot.setVisibility(View.GONE);
		}
		else if (PreferenceUtils.isChallengeEntryVisible() && !PreferenceUtils.isChallengeEntryDismissed())
		{
			if (!PreferenceUtils.isChallengeJoined())
			{
				redDot.setVisibility(View.GONE);
			}
			else
			{
				redDot.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			redDot.setVisibility(View.VISIBLE);
		}
	}

	@Override public void onUserGrowthSynced(UserGrowth userGrowth)
	{

	}
}
