/*
 * Pushes user-changed settings to a paired wearable and, once the device accepts one, stores it as
 * a JSON string keyed by device id and config class. Most public setters take the same path:
 * runAsync moves the work to the IO scheduler, checkDeviceReady checks Bluetooth support, the
 * stored device record and the connection state, the caller's value is converted to the device SDK
 * type and sent through the SDK data manager, and the SDK callback calls saveSetting and then
 * notifySuccess or notifyFailure, which post to the main thread. setWeightUnit, setSportItems and
 * readBatteryState take different paths, and readBatteryState falls back to the cached device
 * status.
 */
package com.calrovia.component.devicemanager.manager;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.component.device.callback.ValueCallback2;
import com.calrovia.component.device.constant.setting.LSDistanceUnit;
import com.calrovia.component.device.constant.setting.LSHeartRateDetectMode;
import com.calrovia.component.device.constant.setting.LSReminderType;
import com.calrovia.component.device.constant.setting.LSScreenContent;
import com.calrovia.component.device.constant.setting.LSScreenDirection;
import com.calrovia.component.device.constant.setting.LSWearStyle;
import com.calrovia.component.device.constant.setting.LSWeightUnit;
import com.calrovia.component.device.model.config.EncourageCfg2;
import com.calrovia.component.device.model.config.NightModeCfg2;
import com.calrovia.component.device.model.config.ReminderCfg;
import com.calrovia.component.device.model.config.WeatherCfg;
import com.calrovia.component.device.model.data.LSBatteryInfo;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.callback.VoltageListener;
import com.calrovia.component.devicemanager.bean.SportType;
import com.calrovia.component.devicemanager.bean.SreenContentInfo;
import com.calrovia.component.devicemanager.bean.WeatherData;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.CallReminderCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.DeviceUnitCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.EncourageCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.HeartrateSwitchCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEDialModelCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSSportItemsCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.MeasureUnitCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.MessageReminderCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.NightModeCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.ScreenContentCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.ScreenDirectionCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.SedentaryCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.StepTargetCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.TimeFormatCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.WearStateCfg;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.manager.convert.DeviceSettingConverter;
import com.calrovia.component.devicemanager.manager.convert.ServerSyncHelper;
import com.calrovia.component.devicemanager.net.DeviceNetManager;
import com.calrovia.component.devicemanager.net.SetUnitDelegate;
import com.calrovia.component.devicemanager.scheduler.SchedulerUtils;
import com.calrovia.component.devicemanager.util.FileLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless, package-private holder of static methods; all state lives in DeviceDbHelper,
 * SyncManager and the two DeviceManager singletons, so the methods can be called from any thread
 * in any order.
 */
class DeviceSettingHelper {

	/**
	 * Builds two objects: the local CallReminderCfg that is saved, and an SDK ReminderCfg of type
	 * CallRemind that is sent. The listener may be null; the notify helpers then do nothing.
	 */
	public static void setCallReminder(final String deviceId, final boolean enable, final OperationCallback listener) {
		runAsync(new Runnable() {
			@Override
			public void run() {
				Device device = checkDeviceReady(deviceId, listener);
				if(device == null) return;

				final CallReminderCfg cfg = new CallReminderCfg();
				cfg.setEnable(enable);

				ReminderCfg reminderCfg = new ReminderCfg();
				reminderCfg.setEnabled(enable);
				reminderCfg.setType(LSReminderType.CallRemind);
				// The vibration style is taken from the stored device's function record, so the
				// caller cannot choose it.
				reminderCfg.setVibrationStyle(device.getFunction().getVibrationCfg());
				// The setting manager reports acceptance through onSuccess and failure through
				// onFailure, whose argument is the error code. Every pushSetting call in this
				// class follows that rule.
				com.calrovia.component.device.DeviceManager.getInstance().getDataManager().setReminder(deviceId, reminderCfg, new ProgressCallback() {
					@Override
					public void onSuccess() {
						// Saved before success is reported: the call screen reads the saved setting back.
						saveSetting(deviceId, CallReminderCfg.class, JSON.toJSONString(cfg));
						notifySuccess(listener);
					}

					@Override
					public void onFailure(int errorCode) {
						notifyFailure(errorCode, "failed toBodyCompositionData set call remind info toBodyCompositionData device....", listener);
					}
				});
			}
		});
	}

	/**
	 * Type 0 adds the alarm in a free slot, and any other type replaces the saved alarm whose
	 * index matches. On success the whole saved list is written back as one JSON array, not just
	 * the changed alarm. Example: saved alarms at indexes 1 and 3, type 1 with index 3 replaces
	 * the second entry and saves both.
	 */
	public static void setAlarmClock(final String deviceId, @NonNull final AlarmClockCfg alarmClock, final int type,
			final OperationCallback listener) {
		runAsync(new Runnable() {
			@Override
			public void run() {
				int alarmCount = DeviceManager.getInstance().getAlarmClockLimit(deviceId); //闹钟能设置的最大数量
				List<AlarmClockCfg> alarmClocks = DeviceSettingReader.getAlarmClocks(deviceId);
				// This limit check runs before the readiness check, so an oversized saved list
				// fails with 104 even when the device is disconnected. A list of exactly
				// alarmCount entries passes here.
				if (alarmClocks != null && alarmClocks.size() > alarmCount) {
					notifyFailure(104, "param error", listener);
					return;
				}

				Device device = checkDeviceReady(deviceId, listener);
				if (device == null) return;

				// Nothing is saved yet for this device, so start from an empty list and let add
				// and search work uniformly.
				if (alarmClocks == null) {
					alarmClocks = new ArrayList<>();
				}
				// For type 0 this stays 0 and is never used, because removal in onSuccess only
				// happens for type 2, and that branch always assigns it.
				int findItemIndex = 0;
				if (type == 0) {
					// The free slot is checked against the limit twice: here for values above it,
					// and again at the range check below. With a limit of 5, a returned slot of 6
					// fails here with code 104.
					int freeIndex = DeviceSettingConverter.findFreeAlarmIndex(alarmClocks, alarmCount);
					if (freeIndex > alarmCount) {
						notifyFailure(104, " out of range 5", listener);
						return;
					}

					alarmClock.setIndex(freeIndex);
					alarmClocks.add(alarmClock);
				} else {
					int index = 0;
					AlarmClockCfg upAlarmClock = null;
					// Matches on the alarm's own index field, not its list position. If nothing
					// matches, the loop ends with index equal to the list size.
					for (index = 0; index < alarmClocks.size(); index++) {
						upAlarmClock = alarmClocks.get(index);
						if (alarmClock.getIndex() == upAlarmClock.getIndex()) {
							break;
						}
					}

					if (index == alarmClocks.size()) {
						notifyFailure(104, "config not found", listener);
						return;
					}

					findItemIndex = index;
					// For type 2 the disabled config is still pushed, so the device turns the
					// alarm off. The entry is then dropped from the saved list in onSuccess.
					if (type == 2) {
						alarmClock.setEnable(false);
					}
					// Replacing in place keeps the list position, so removeIndex later points at
					// this same entry.
					alarmClocks.set(index, alarmClock);
				}


				// Called after a type-2 disable and before toDeviceAlarm converts the config, so
				// the converted alarm reflects the final enable flag.
				alarmClock.calRingTime();

				// Valid slots run from 1 to alarmCount inclusive; with a limit of 5, index 0 or 6
				// fails with 104. For type 0 the alarm is already in the local list, but that list
				// is only saved in onSuccess, so returning here leaves storage unchanged.
				if (alarmClock.getIndex() > alarmCount || alarmClock.getIndex() < 1) {
					notifyFailure(104, alarmClock.getIndex() + " out of range " + alarmCount, listener);
					return;
				}

				// A separate final copy is captured by the callback, which runs later on the SDK's
				// thread.
				final List<AlarmClockCfg> alarmsToSave = new ArrayList<>();
				alarmsToSave.addAll(alarmClocks);
				final int removeIndex = findItemIndex;
				com.calrovia.component.device.DeviceManager.getInstance().getDataManager().setAlarmClock(deviceId,
						DeviceSettingConverter.toDeviceAlarm(alarmClock),
						new ProgressCallback() {
							@Override
							public void onSuccess() {
								if (type == 2) {
									// removeIndex is an int, so List.remove(int) drops the entry
									// at that position, which is the alarm just disabled, and
									// leaves the rest of the list intact.
									alarmsToSave.remove(removeIndex);
								}
								saveSetting(deviceId, AlarmClockCfg.class, JSON.toJSONString(alarmsToSave));
								notifySuccess(listener);
							}

							@Override
							public void onFailure(int errorCode) {
								notifyFailure(errorCode, "set eventRemind fail", listener);
							}
						}
				);

			}
		});

	}

	/**
	 * Only the plain dial type is saved. The device receives the value produced by
	 * DeviceSettingConverter.toDialStyle.
	 */
	public static void setDialType(final String deviceId, final int type, final OperationCallback listener) {
		runAsync(new Runnable() {
			@Override
			public void run() {
				Device device = checkDeviceReady(deviceId, listener);
				if(device == null) return;

				final LSEDialModelCfg cfg = new LSEDialModelCfg();
				cfg.setType(type);
				com.calrovia.component.device.DeviceManager.getInstance().getDataManager().setDialStyle(deviceId, DeviceSettingConverter.toDialStyle(cfg), new ProgressCallback() {
					@Override
					public void onSuccess() {
						saveSetting(deviceId, LSEDialModelCfg.class, JSON.toJSONString(cfg));
						notifySuccess(listener);
					}

					@Override
					public void onFailure(int errorCode) {
						notifyFailure(errorCode, "setDialType error", listener);
					}
				});

			}
		});
		
	}


	/**
	 * This is the only setter here that saves nothing locally. The converted weather config is
	 * written to the file log before it is sent, and the SDK result is logged after the listener
	 * is notified.
	 */
	public static void setWeather(final String deviceId, final WeatherData weather, final OperationCallback listener) {
		runAsync(new Runnable() {
			@Override
			public void run() {
				Device device = checkDeviceReady(deviceId, listener);
				if(device == null) return;

				final WeatherCfg weatherCfg = DeviceSettingConverter.toDeviceWeather(weather);
				FileLogger.info("DevicePushHelper", "-->Setting-->"+weatherCfg.getClass().getSimpleName()+"-->"+JSON.toJSONString
						(weatherCfg));
				com.calrovia.component.device.DeviceManager.getInstance().getDataManager().setWeather(deviceId, weatherCfg, new ProgressCallback() {
					@Override
					public void onSuccess() {
						notifySuccess(listener);
						FileLogger.info("DevicePushHelper", "-->Setting Weather Success");
					}

					@Override
					public void onFailure(int errorCode) {
						notifyFailure(errorCode, "setWeather fail", listener);
						FileLogger.info("DevicePushHelper", "-->Setting Weather Failed, i:"+errorCode);
					}
				});
			}
		});
	}


	/**
	 * The caller's SedentaryCfg is saved as given, not the converted SDK object, so the saved JSON
	 * keeps the app-side fields.
	 */
	public static void setSedentary(final String deviceId, final SedentaryCfg sedentary, final OperationCallback listener) {
		runAsync(new Runnable() {
			@Override
			public void run() {
				Device device = checkDeviceReady(deviceId, listener);
				if(device == null) return;

				com.calrovia.component.device.DeviceManager.getInstance().getDataManager().setSedentary(deviceId, DeviceSettingConverter.toDeviceSedentary(sedentary), new ProgressCallback() {
					@Override
					public void onSuccess() {
						saveSetting(deviceId, SedentaryCfg.class, JSON.toJSONString(sedentary));
						notifySuccess(listener);
					}

					@Override
					public void onFailure(int errorCode) {
						// Failures from these setters carry an empty message, and the error code
						// is the only detail passed on.
						notifyFailure(errorCode, "", listener);
					}
				});
			}
		});
	}

	/**
	 * Types 1 and 2 both send Open, 0 sends Close, and any other value keeps the default Close.
	 * The raw type is saved, so the difference between 1 and 2 exists only in storage; type 2
	 * sends Open but saves 2.
	 */
	public static void setHeartRateSwitch(final String deviceId, final int type, final OperationCallback listener) {
		runAsync(new Runnable() {
			@Override
			public void run() {
				Device device = checkDeviceReady(deviceId, listener);
				if(device == null) return;

				final HeartrateSwitchCfg cfg = new HeartrateSwitchCfg();
				cfg.setType(type);

				LSHeartRateDetectMode mode = LSHeartRateDetectMode.Close;
				switch (type) {
					case 0:
						mode = LSHeartRateDetectMode.Close;
						break;
					case 1:
						mode = LSHeartRateDetectMode.Open;
						break;
					case 2:
						mode = LSHeartRateDetectMode.Open;
						break;
				}

				com.calrovia.component.device.DeviceManager.getInstance().getDataManager().setHeartRateDetectMode(deviceId, mode, new ProgressCallback() {
					@Override
					public void onSuccess() {
						saveSetting(deviceId, HeartrateSwitchCfg.class, JSON.toJSONString(cfg));
						notifySuccess(listener);
					}

					@Override
					public void onFailure(int errorCode) {
						notifyFailure(errorCode, "", listener);
					}
				});
			}
		});
	}

	/**
	 * Saves the caller's remind config unchanged after the device accepts the converted version.
	 */
	public static void setHeartRateRemind(final String deviceId,
			final LSEHRRemindCfg remind, final OperationCallback listener) {
		runAsync(new Runnable() {
			@Override
			public void run() {
				Device device = checkDeviceReady(deviceId, listener);
				if(device == null) return;

				com.calrovia.component.device.DeviceManager.getInstance().getDataManager().setHeartRateAlert(deviceId, DeviceSettingConverter.toDeviceHeartRateRemind(remind), new ProgressCallback() {
					@Override
					public void onSuccess() {
						saveSetting(deviceId, LSEHRRemindCfg.class, JSON.toJSONString(remind));
						notifySuccess(listener);
					}

					@Override
					public void onFailure(int errorCode) {
						notifyFailure(errorCode, "", listener);
					}
				});
			}
		});
	}

	/**
	 * 0 maps to Left and 1 to Right; any other value sends Left but is saved as the raw number.
	 */
	public static void setWearState(final String deviceId, final int type, final OperationCallback listener) {
		runAsync(new Runnable() {
			@Override
			public void run() {
				Device device = checkDeviceReady(deviceId, listener);
				if(device == null) return;

				final WearStateCfg cfg = new WearStateCfg();
				cfg.setType(type);

				LSWearStyle wearStyle = LSWearStyle.Left;
				switch (type) {
					case 0:
						wearStyle = LSWearStyle.Left;
						break;
					case 1:
						wearStyle = LSWearStyle.Right;
						break;
				}

				com.calrovia.component.device.DeviceManager.getInstance().getDataManager().setWearStyle(deviceId, wearStyle, new ProgressCallback() {
					@Override
					public void onSuccess() {
						saveSetting(deviceId, WearStateCfg.class, JSON.toJSONString(cfg));
						notifySuccess(listener);
					}

					@Override
					public void onFailure(int errorCode) {
						notifyFailure(errorCode, "", listener);
					}
				});

			}
		});
	}

	/**
	 * 0 maps to Landscape and 1 to Portrait; any other type sends Landscape while saving the raw
	 * type.
	 */
	public static void setScreenDirection(final String deviceId, final int type, final OperationCallback listener) {
		runAsync(new Runnable() {
			@Override
			public void run() {
				Device device = checkDeviceReady(deviceId, listener);
				if(device == null) return;

				final ScreenDirectionCfg cfg = new ScreenDirectionCfg();
				cfg.setType(type);

				LSScreenDirection screenDirection = LSScreenDirection.Landscape;

				switch (type) {
					case 0:
						screenDirection = LSScreenDirection.Landscape;
						break;
					case 1:
						screenDirection = LSScreenDirection.Portrait;
						break;
				}
				com.calrovia.component.device.DeviceManager.getInstance().getDataManager().setScreenDirection(deviceId, screenDirection, new ProgressCallback() {
					@Override
					public void onSuccess() {
						saveSetting(deviceId, ScreenDirectionCfg.class, JSON.toJSONString(cfg));
						notifySuccess(listener);
					}

					@Override
					public void onFailure(int errorCode) {
						notifyFailure(errorCode, "", listener);
					}
				});

			}
		});
	}

	/**
	 * Only entries whose state is true are sent, in the caller's list order. The saved
	 * ScreenContentCfg keeps every entry, including switched-off ones, with its state flag.
	 */
	public static void setScreenContent(final String deviceId, final List<SreenContentInfo> contents, final OperationCallback listener) {

		runAsync(new Runnable() {
			@Override
			public void run() {
				Device device = checkDeviceReady(deviceId, listener);
				if (device == null) return;

				// A null list ends the task here, after the readiness check and before anything is
				// sent or saved.
				if (contents == null) return;
				final ScreenContentCfg cfg = new ScreenContentCfg();
				cfg.setContent(contents);

				List<LSScreenContent> list = new ArrayList<>();
				// Codes with no case here, such as 10, 15 to 17 or anything above 24, fall into
				// default and are not sent. Example: entries of type 1 (on), 4 (off) and 13 (on)
				// send Step then Weather.
				for (SreenContentInfo content : contents) {
					if (content.isState()) {
						switch (content.getType()) {
							case 0:
								list.add(LSScreenContent.Time);
								break;
							case 1: // 步数
								list.add(LSScreenContent.Step);
								break;
							case 2: // 卡路里
								list.add(LSScreenContent.Calorie);
								break;
							case 3: // 距离
								list.add(LSScreenContent.Distance);
								break;
							case 4: // 心率
								list.add(LSScreenContent.HeartRate);
								break;
							case 5: // 跑步
								list.add(LSScreenContent.Running);
								break;
							case 6: // 快走
								list.add(LSScreenContent.BriskWalk);
								break;
							case 7: // 骑行
								list.add(LSScreenContent.Riding);
								break;
							case 8: // 游泳
								list.add(LSScreenContent.Swim);
								break;
							case 9: // 健身
								list.add(LSScreenContent.BodyBuilding);
								break;
							case 11: // 日常数据
								list.add(LSScreenContent.Dailydata);
								break;
							case 12: // 秒表
								list.add(LSScreenContent.StopWatch);
								break;
							case 13: // 天气
								list.add(LSScreenContent.Weather);
								break;
							case 14: // 电池
								list.add(LSScreenContent.Battery);
								break;
							// 18 ~ 24 扩展运动
							case 18: // 篮球
								list.add(LSScreenContent.Basketball);
								break;
							case 19: // 足球
								list.add(LSScreenContent.Football);
								break;
							case 20: // 羽毛球
								list.add(LSScreenContent.Badminton);
								break;
							case 21: // 排球
								list.add(LSScreenContent.Volleyball);
								break;
							case 22: // 乒乓球
								list.add(LSScreenContent.Pingpong);
								break;
							case 23: //瑜伽
								list.add(LSScreenContent.Yoga);
								break;
							case 24: //游戏
								list.add(LSScreenContent.Gaming);
								break;
							default:
						}
					}
				}

				com.calrovia.component.device.DeviceManager.getInstance().getDataManager().setScreenContent(deviceId, list, new ProgressCallback() {
					@Override
					public void onSuccess() {
						saveSetting(deviceId, ScreenContentCfg.class, JSON.toJSONString(cfg));
						notifySuccess(listener);
					}

					@Override
					public void onFailure(int errorCode) {
						notifyFailure(errorCode, "", listener);
					}
				});
			}


		});
	}
	/**
	 * Copies the five fields into the SDK night-mode type; the caller's NightModeCfg is what gets
	 * saved.
	 */
	public static void setNightMode(final String deviceId, final NightModeCfg nightMode, final OperationCallback listener) {
		runAsync(new Runnable() {
			@Override
			public void run() {
				Device device = checkDeviceReady(deviceId, listener);
				if(device == null) return;

				NightModeCfg2 cfg2 = new NightModeCfg2();
				cfg2.setEnabled(nightMode.isOpen());
				cfg2.setStartHour(nightMode.getStartHour());
				cfg2.setStartMinute(nightMode.getStartMinute());
				cfg2.setEndHour(nightMode.getEndHour());
				cfg2.setEndMinute(nightMode.getEndMinute());
				com.calrovia.component.device.DeviceManager.getInstance().getDataManager().setNightMode(deviceId, cfg2, new ProgressCallback() {
					@Override
					public void onSuccess() {
						Log.e("DM", "SET NIGHT MODE onSuccess: ");
						saveSetting(deviceId, NightModeCfg.class, JSON.toJSONString(nightMode));
						notifySuccess(listener);
					}

					@Override
					public void onFailure(int errorCode) {
						Log.e("DM", "SET NIGHT MODE FAIL: " + errorCode);
						notifyFailure(errorCode, "", listener);
					}
				});
			}
		});

	}

	/**
	 * Sends the encourage config and saves the caller's EncourageCfg on success. Any stored
	 * StepTargetCfg record is marked deleted first.
	 */
	public static void setEncourage(final String deviceId, final EncourageCfg encourage, final OperationCallback listener) {

		runAsync(new Runnable() {
			@Override
			public void run() {
				Device device = checkDeviceReady(deviceId, listener);
				if(device == null) return;

				// The delete runs before the send, so it stays in effect even when the device
				// later rejects the encourage config.
				DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(deviceId, StepTargetCfg.class.getSimpleName());
				if(deviceSetting != null){
					deviceSetting.setDeleted(true);
					DeviceDbHelper.saveDeviceSetting(deviceSetting);
				}

				EncourageCfg2 encourageCfg = new EncourageCfg2();
				encourageCfg.setEnabled(encourage.isOpen());
				encourageCfg.setType(encourage.getType());
				encourageCfg.setValue(encourage.getValue());
				com.calrovia.component.device.DeviceManager.getInstance().getDataManager().setEncourage(deviceId, encourageCfg, new ProgressCallback() {
					@Override
					public void onSuccess() {
						Log.e("DM", "SET ENCOURAGE INFO SUCCESS ");
						saveSetting(deviceId, EncourageCfg.class, JSON.toJSONString(encourage));
						notifySuccess(listener);
					}

					@Override
					public void onFailure(int errorCode) {
						Log.e("DM", "SET SWIMMING INFO FAIL ");
						notifyFailure(errorCode, "", listener);
					}
				});

			}
		});
	}

	/**
	 * Merges the sport list into the device's screen-content list and applies the result through
	 * DeviceManager.setScreenContents. It has no readiness check of its own. Entries for disabled
	 * sports are removed, and enabled sports without an entry are inserted after a reference
	 * entry. Example: entries A(on), B(on), C(on), D(off), where an enabled sport matches C, a
	 * disabled sport matches D and a third enabled sport has no entry, give A, B, C, then the new
	 * entry.
	 */
	public static void setSportItems(final String deviceId, final List<SportType> sportTypes, final OperationCallback
			listener) {

		runAsync(new Runnable() {
			@Override
			public void run() {
				final List<SreenContentInfo> info = DeviceManager.getInstance().getScreenContents(deviceId);
				List<SreenContentInfo> tempUnavailableSportData = new ArrayList<>();
				List<SportType> tempAvailableSportData = new ArrayList<>();

				SreenContentInfo maxPosContentInfo = null;
				SreenContentInfo lastPosContentInfo = null;
				// For each screen entry, the inner loop looks for the sport whose device code
				// equals the entry's type.
				for (SreenContentInfo screenContentInfo : info) {
					for (int i = 0; i < sportTypes.size(); i++) {
						int key = sportTypes.get(i).getSportsType();
						int deviceCode = DeviceSettingConverter.toDeviceCode(key);
						if (screenContentInfo.getType() == deviceCode) {
							SportType sportType = sportTypes.get(i);

							if (sportType.isEnable()) {
								tempAvailableSportData.add(sportType);
								if (screenContentInfo.isState()) {
									// Ends up as the last shown entry that matches an enabled
									// sport, which becomes the preferred insertion point.
									maxPosContentInfo = screenContentInfo;
								}
							} else {
								tempUnavailableSportData.add(screenContentInfo);
							}
							// Stops at the first sport whose device code matches, so one entry is
							// classified by at most one sport.
							break;
						}
					}
					// Tracks the last shown entry that is not queued for removal, the fallback
					// insertion point when no enabled sport is already shown.
					if (screenContentInfo.isState() && !tempUnavailableSportData.contains(screenContentInfo)) {
						lastPosContentInfo = screenContentInfo;
					}
				}


				// 处理"已删除的运动数据"
				info.removeAll(tempUnavailableSportData);

				// The matched sports were added as the same instances taken from sportTypes, so
				// removeAll leaves only the sports that had no screen entry.
				List<SportType> tempAvailableSportType = new ArrayList<>(sportTypes);
				tempAvailableSportType.removeAll(tempAvailableSportData);

				// 处理 列表中没有的运动类型
				List<SreenContentInfo> screenContentInfoList = new ArrayList<>();
				for (SportType type : tempAvailableSportType) {
					if (type.isEnable()) {
						screenContentInfoList.add(new SreenContentInfo(DeviceSettingConverter.toDeviceCode(type.getSportsType
								()), true));
					}
				}

				// With neither reference entry found, pos stays -1, and the increment makes the
				// new entries go to the front of the list.
				int pos = -1;
				if (maxPosContentInfo != null) { // 如果有 maxPosContentInfo, 则以 maxPosContentInfo 为准
					pos = info.indexOf(maxPosContentInfo);
				} else if (lastPosContentInfo != null) { // 否则则以管理项的最后一项为准
					pos = info.indexOf(lastPosContentInfo);
				}

				// The new entries are inserted right after the reference entry. The reference is
				// looked up after the removals, so its position is the one in the shortened list.
				pos += 1;
				info.addAll(pos, screenContentInfoList);

				// Success is posted before the sports config is saved. The saved items are the
				// app-side sport types of the enabled sports, not the device codes.
				DeviceManager.getInstance().setScreenContents(deviceId, info, new OperationCallback() {
					@Override
					public void onSuccess() {
						notifySuccess(listener);

						LSSportItemsCfg cfg = new LSSportItemsCfg();
						List<Integer> items = new ArrayList<>();
						for (SportType sportType : sportTypes) {
							if (sportType.isEnable()) {
								items.add(sportType.getSportsType());
							}
						}
						cfg.setItems(items);
						saveSetting(deviceId, LSSportItemsCfg.class, JSON.toJSONString(cfg));
						Log.e("DM", "SET Sports item onSuccess");
					}

					@Override
					public void onFailed(int errorCode, String msg) {
						notifyFailure(errorCode, msg, listener);
						Log.e("DM", "SET Sports item errorCode:" + errorCode + ",msg:" + msg);
					}
				});

			}
		});

	}

	/**
	 * This method is not wrapped in runAsync, so the device lookup runs on the caller's thread.
	 * InterConnection devices get the unit over Bluetooth through sendWeightUnit, which skips
	 * checkDeviceReady. Every other device, and an unknown one, goes through DeviceNetManager with
	 * the raw type. Both paths save DeviceUnitCfg with the raw type.
	 */
	public static void setWeightUnit(final String deviceId, final int type, final OperationCallback listener) {
		Device device = DeviceDbHelper.getDevice(deviceId);
		if (device != null && device.getSaleType() == SaleType.InterConnection) {
			sendWeightUnit(device, type, listener);
		} else {
			DeviceNetManager.getInstance().setWeightUnit(deviceId, type, new SetUnitDelegate() {
				@Override
				public void onUnitSet() {
					DeviceUnitCfg cfg = new DeviceUnitCfg();
					cfg.setUnit(type);
					saveSetting(deviceId, DeviceUnitCfg.class, JSON.toJSONString(cfg));
					notifySuccess(listener);
				}

				@Override
				public void onFailed(String message, int code) {
					notifyFailure(code, message, listener);
				}
			});
		}

	}


	/**
	 * 0 maps to KM and 1 to MILE; any other type sends KM while saving the raw type.
	 */
	public static void setDistanceUnit(final String deviceId, final int type, final OperationCallback listener) {

		runAsync(new Runnable() {
			@Override
			public void run() {
				Device device = checkDeviceReady(deviceId, listener);
				if(device == null) return;

				final MeasureUnitCfg cfg = new MeasureUnitCfg();
				cfg.setType(type);

				LSDistanceUnit distanceUnit = LSDistanceUnit.KM;
				switch (type) {
					case 0:
						distanceUnit = LSDistanceUnit.KM;
						break;
					case 1:
						distanceUnit = LSDistanceUnit.MILE;
						break;
				}

				com.calrovia.component.device.DeviceManager.getInstance().getDataManager().setDistanceUnit(deviceId, distanceUnit, new ProgressCallback() {
					@Override
					public void onSuccess() {
						Log.e("DM", "SET UNIT onSuccess: ");
						saveSetting(deviceId, MeasureUnitCfg.class, JSON.toJSONString(cfg));
						notifySuccess(listener);
					}

					@Override
					public void onFailure(int errorCode) {
						Log.e("DM", "SET UNIT FAIL: " + errorCode);
						notifyFailure(errorCode, "", listener);
					}
				});
			}
		});

	}


	public static void setTimeFormat(final String deviceId, final int type, final OperationCallback listener) {

		runAsync(new Runnable() {
			@Override
			public void run() {
				Device device = checkDeviceReady(deviceId, listener);
				if(device == null) return;

				final TimeFormatCfg cfg = new TimeFormatCfg();
				cfg.setType(type);

				// Type 0 passes true to setHourSystem and every other value passes false; the raw
				// type is saved.
				com.calrovia.component.device.DeviceManager.getInstance().getDataManager().setHourSystem(deviceId, type == 0, new ProgressCallback() {
					@Override
					public void onSuccess() {
						Log.e("DM", "SET TIME FORMAT onSuccess: ");
						saveSetting(deviceId, TimeFormatCfg.class, JSON.toJSONString(cfg));
						notifySuccess(listener);
					}

					@Override
					public void onFailure(int errorCode) {
						Log.e("DM", "SET TIME FORMAT FAIL: ");
						notifyFailure(errorCode, "", listener);
					}
				});
			}
		});

	}

	/**
	 * Reports a battery state and level through the listener. Depending on the device, the values
	 * come from the cached device status or from a live query. There are three outcomes: (-1, -1)
	 * when nothing is available, state 0 with the cached level, or the live charging state with
	 * the queried level.
	 */
	public static void readBatteryState(final String deviceId, final VoltageListener listener) {
		DeviceManager deviceManager = DeviceManager.getInstance();
		// Without a listener there is nowhere to report, so the call only logs and ends.
		if (listener == null) {
			FileLogger.info("DevicePushHelper", "failed toBodyCompositionData get device voltage status,listener is null...");
			return;
		}

		final Device device = DeviceDbHelper.getDevice(deviceId);
		// The null check comes first, so getProductTypeCode is only called on a found device. A
		// missing device, no BLE support, or a product type code other than "04" all report (-1,
		// -1).
		if (device == null || !deviceManager.isDeviceSupportBle() || !device.getProductTypeCode().equals("04")) {
			// This path posts to the main thread, but the cached-status path below calls
			// notifyVoltage directly on the caller's thread, so the listener's thread depends on
			// the path taken.
			postTask(new Runnable() {
				@Override
				public void run() {
					notifyVoltage(device, listener, -1, -1);
				}
			});
			return;
		}

		// 以下型号之外的设备使用缓存的电量状态，这些型号则直接从设备读取
		if (!(device.getSaleType().equals(SaleType.MamboWatch)
				|| device.getSaleType().equals(SaleType.MamboMT)
				|| device.getSaleType().equals(SaleType.MamboGold)
				|| device.getSaleType().equals(SaleType.MamboDD)
				|| device.getSaleType().equals(SaleType.MamboMid)
				|| device.getSaleType().equals(SaleType.InterConnection)
				|| device.getSaleType().equals(SaleType.MamboAir)
				|| device.getSaleType().equals(SaleType.Mambo3))
				) {
			// Sale types outside the listed set never query the device. They report the cached
			// level with state 0, or (-1, -1) if no status is stored.
			DeviceStatus deviceStatus = deviceManager.getDeviceStatus(deviceId);
			if (deviceStatus != null) {
				int intValue = deviceStatus.getBattery();
				notifyVoltage(device, listener, 0, intValue);
			} else {
				notifyVoltage(device, listener, -1, -1);
			}
			return;
		}

		com.calrovia.component.device.DeviceManager.getInstance().getMeasureManager().queryBatteryInfo(deviceId, new ValueCallback2<LSBatteryInfo>() {
			@Override
			public void onValue(LSBatteryInfo value) {
				int battery = value.getBattery();
				// The queried level is uploaded before the listener hears about it.
				ServerSyncHelper.uploadBatteryStatus(deviceId, battery);

				// 1:正在充电、0：充电停止
				int status = value.isCharging() ? 1 : 0;

				notifyVoltage(device, listener, status, battery);
			}

			@Override
			public void onCode(int code) {
				// Any error code falls back to the cached status, in the same way as sale types
				// that are not queried.
				DeviceStatus deviceStatus = deviceManager.getDeviceStatus(deviceId);
				if (deviceStatus != null) {
					int intValue = deviceStatus.getBattery();
					notifyVoltage(device, listener, 0, intValue);
				} else {
					notifyVoltage(device, listener, -1, -1);
				}
			}
		});
	}

	//根据device的功能整理电量值后回调
	//status 正在充电1，没有充电0，其它值-1
	private static void notifyVoltage(Device device, VoltageListener listener, int state, int value) {
		// When the device function record lacks exact battery support, the level is passed through
		// DeviceSettingConverter.roundToTenBucket before it is reported. A null device skips
		// rounding, so (-1, -1) reaches the listener unchanged.
		int reportValue = value;
		if (device != null && !device.getFunction().supportsExactBattery()) {
			reportValue = DeviceSettingConverter.roundToTenBucket(value);
		}

		listener.onReadBattery(state, reportValue);

		String status = "";
		switch (state) {
			case -1:
				status = "STATE NON";
				break;
			case 0:
				status = "STATE NORMAL";
				break;
			case 1:
				status = "STATE CHARGE";
				break;
		}
		// The log records the unrounded value, which can differ from what the listener received.
		FileLogger.info("DevicePushHelper","volage:" + status + "," + value);
	}

	/**
	 * Loads the saved MessageReminderCfg, or starts a new one, and flips only the flag for this
	 * alert type. It then sends one ReminderCfg for that type and saves the whole config, so flags
	 * for other alert types are kept. Unlike setCallReminder, no vibration style is set.
	 */
	public static void setMessageReminder(final String deviceId, final boolean enable, final LSEMsgReminderAlertType alertType, final OperationCallback listener) {
		runAsync(new Runnable() {
			@Override
			public void run() {
				Device device = checkDeviceReady(deviceId, listener);
				if(device == null) return;

				MessageReminderCfg cfg = DeviceSettingConverter.loadMessageReminder(deviceId);
				if (cfg == null) {
					cfg = new MessageReminderCfg();
				}

				LSReminderType reminderType = DeviceSettingConverter.toReminderType(alertType);
				cfg.setMessageReminder(alertType, enable);

				ReminderCfg reminderCfg = new ReminderCfg();
				reminderCfg.setEnabled(enable);
				reminderCfg.setType(reminderType);

				final MessageReminderCfg finalCfg = cfg;
				com.calrovia.component.device.DeviceManager.getInstance().getDataManager().setReminder(deviceId, reminderCfg, new ProgressCallback() {
					@Override
					public void onSuccess() {
						saveSetting(deviceId, MessageReminderCfg.class, JSON.toJSONString(finalCfg));
						notifySuccess(listener);
					}

					@Override
					public void onFailure(int errorCode) {
						notifyFailure(errorCode, "", listener);
					}
				});
			}
		});

		
	}


	/**
	 * Every successful setter stores its setting through this one call, keyed by device id and
	 * config class.
	 */
	private static void saveSetting(final String deviceId, final Class clazz, final String data) {
		SyncManager.updateDeviceSettingUnique(deviceId, clazz, data);
	}

	/**
	 * Returns the stored device only when BLE is supported, the device exists, its product type
	 * code is "04" and its connection state is CONNECTED_SUCCESS. Otherwise it reports exactly one
	 * failure (2012, 101, 102 or 2002) and returns null, so callers just return. BLE support is
	 * checked first, so a phone without it reports 2012 even for an unknown device id.
	 */
	private static Device checkDeviceReady(final String deviceId, final OperationCallback listener) {
		DeviceManager deviceManager = DeviceManager.getInstance();
		if (deviceManager.isDeviceSupportBle()) {
			final Device device = DeviceDbHelper.getDevice(deviceId);
			if (device == null) {
				notifyFailure(101, "Device Not Found !", listener);
			} else if (!device.getProductTypeCode().equals("04")) {
				notifyFailure(102, "Device Not Support !", listener);
			} else {
				DeviceConnectState state = deviceManager.getConnectState(device.getId());
				// A null connection state counts as not connected and yields 2002.
				if (state == null || !state.equals(DeviceConnectState.CONNECTED_SUCCESS)) {
					notifyFailure(2002, "Device Not Connect !", listener);
				}else{
					return device;
				}

			}
		} else {
			notifyFailure(2012, "手机未打开蓝牙，请先打开手机蓝牙", listener);
		}

		return null;
	}

	/**
	 * 2 maps to JIN, 3 to LB and 6 to ST, and every other value sends KG. Example: type 6 sends ST
	 * and saves 6.
	 */
	private static void sendWeightUnit(final Device device, final int type, final OperationCallback listener) {
		LSWeightUnit unit = LSWeightUnit.KG;
		switch (type) {
			case 2:
				unit = LSWeightUnit.JIN;
				break;
			case 3:
				unit = LSWeightUnit.LB;
				break;
			case 6:
				unit = LSWeightUnit.ST;
				break;
		}
		com.calrovia.component.device.DeviceManager.getInstance().getDataManager().setWeightUnit(device.getId(), unit, new ProgressCallback() {
			@Override
			public void onSuccess() {
				Log.e("DM", "SET WEIGHT UNIT onSuccess: ");
				DeviceUnitCfg cfg = new DeviceUnitCfg();
				cfg.setUnit(type);
				saveSetting(device.getId(), DeviceUnitCfg.class, JSON.toJSONString(cfg));
				notifySuccess(listener);
			}

			@Override
			public void onFailure(int errorCode) {
				Log.e("DM", "SET WEIGHT UNIT FAIL: ");
				notifyFailure(errorCode, "", listener);
			}
		});
	}

	/**
	 * Every OperationCallback result in this class goes through this helper or notifyFailure. A
	 * null listener is ignored, and a non-null one is always called on the main thread.
	 */
	private static void notifySuccess(final OperationCallback listener){
		if(listener == null) return;
		postTask(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess();
			}
		});
	}

	/**
	 * Like notifySuccess, the failure is posted to the main thread; the message may be empty.
	 */
	private static void notifyFailure(final int code, final String msg, final OperationCallback listener){
		if(listener == null) return;

		postTask(new Runnable() {
			@Override
			public void run() {
				listener.onFailed(code, msg);
			}
		});
	}

	/**
	 * Hands the task to SchedulerUtils.runOnIo; the SDK callbacks then arrive on whatever thread
	 * the SDK uses.
	 */
	private static void runAsync(Runnable runnable){
		SchedulerUtils.runOnIo(runnable);
	}

	/**
	 * Hands the task to SchedulerUtils.runOnMainThread.
	 */
	private static void postTask(Runnable runnable){
		SchedulerUtils.runOnMainThread(runnable);
	}

}
