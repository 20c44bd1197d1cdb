/*
 * Uploads locally stored device records and device settings to the server on an IO thread, then
 * marks the uploaded rows as uploaded and writes them back. A single-permit semaphore shared by
 * all sync paths lets only one upload run at a time; each path releases it either on a branch that
 * starts no upload or from the upload callback. A failed upload schedules a full sync after a 10
 * second delay. A flag set during a full sync blocks other syncs for up to 13 seconds, after which
 * it is treated as stale, and any sync also needs a logged-in account.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.manager.UserIdProvider;
import com.calrovia.component.devicemanager.net.DeviceNetManager;
import com.calrovia.component.devicemanager.net.SyncUploadDelegate;
import com.calrovia.component.devicemanager.scheduler.SchedulerUtils;
import com.calrovia.component.devicemanager.util.FileLogger;

import java.util.List;
import java.util.concurrent.Semaphore;

public class SyncManager extends BaseAppLogicManager {

	private static final String TAG = "SyncManager";

	private static final String SYNC_DEVICE = Device.class.getSimpleName();
	private static final String SYNC_DEVICE_SETTING = DeviceSetting.class.getSimpleName();
	private static final String SYNC_DEVICE_STATUS = DeviceStatus.class.getSimpleName();

	/**
	 * One permit, static, so single-type syncs and full syncs wait on the same permit and never
	 * upload concurrently.
	 */
	private static final Semaphore lock = new Semaphore(1);

	/**
	 * True while a full sync is in flight; lastTime holds when it last changed, which canSync uses
	 * to expire it.
	 */
	private static boolean syncAllFlag = false;
	private static long lastTime = 0;

	private SyncManager() {

	}

	/**
	 * Keyed by MAC address and the setting class's simple name: an existing row gets the new
	 * serial, otherwise a row is created, and either way a settings sync is then queued.
	 */
	public static void updateDeviceSettingUnique(String macAddress, Class settingClass, String sn) {
		writeBleLog("-->Setting-->" + settingClass.getSimpleName() + "-->" + sn);
		DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(macAddress, settingClass.getSimpleName());
		if (deviceSetting == null) {
			deviceSetting = new DeviceSetting(macAddress, settingClass.getSimpleName(), sn);
		} else {
			deviceSetting.update(sn);
		}
		DeviceDbHelper.saveDeviceSetting(deviceSetting);
		addToQueue(DeviceSetting.class.getSimpleName());
	}

	/**
	 * The type is compared with the simple names of Device and DeviceSetting; any other value,
	 * including DeviceStatus, takes the permit and returns it without uploading.
	 */
	public static void addToQueue(final String type) {
		doSync(new Runnable() {
			@Override
			public void run() {
				if (canSync()) {// 判断当前是否允许同步
					// 获取需要同步的数据
					List<String> syncDeviceIds = DeviceDbHelper.getSyncDeviceIds(UserIdProvider.getPendingIds());
					if (syncDeviceIds != null && syncDeviceIds.size() > 0) {
						// 从同步锁中获的通行证
						try {
							lock.acquire();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// When an upload starts, the permit passes to syncSingle and is released
						// in its callback rather than here.
						if (type.equals(SYNC_DEVICE)) {
							// 查找需要同步的设备信息
							List<Device> devices = DeviceDbHelper.getSyncDevices(syncDeviceIds);
							// 根据是否有同步内容决定是否上传数据
							if (devices != null && devices.size() > 0) {
								syncSingle(devices, null);
							} else {
								lock.release();// 释放同步锁
							}
						} else if (type.equals(SYNC_DEVICE_SETTING)) {
							List<DeviceSetting> devSettings = DeviceDbHelper.getSyncDeviceSettings(syncDeviceIds);
							if (devSettings != null && devSettings.size() > 0) {
								syncSingle(null, devSettings);
							} else {
								lock.release();// 释放同步锁
							}

						} else {
							lock.release();// 释放同步锁
						}

					}
				}
			}
		});
	}

	/*
	 * 执行队列中未完成的请求
	 *
	 */
	static void syncAll() {
		syncAll(0);
	}

	/**
	 * The delay is in milliseconds and the permit is held while sleeping, so other syncs wait
	 * until the retry finishes.
	 */
	private static void syncAll(final long delay) {
		doSync(new Runnable() {

			@Override
			public void run() {
				try {
					lock.acquire();
					if (delay > 0) {
						Thread.sleep(delay);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					lock.release();
				}
				if (canSync()) {// 判断当前是否允许同步
					// Set before querying so that single-type syncs queued meanwhile are turned
					// away by canSync.
					changeFlag(true);
					List<String> syncDeviceIds = DeviceDbHelper.getSyncDeviceIds(UserIdProvider.getPendingIds());
					if (syncDeviceIds != null && syncDeviceIds.size() > 0) {
						// 查找需要同步的数据
						final List<Device> devices = DeviceDbHelper.getSyncDevices(syncDeviceIds);
						final List<DeviceSetting> settings = DeviceDbHelper.getSyncDeviceSettings(syncDeviceIds);

						// Uploads when at least one list has rows, so syncUpload may receive one
						// null or empty list.
						if ((devices != null && devices.size() != 0) || (settings != null && settings.size() != 0)) {
							DeviceNetManager.getInstance().syncUpload(devices, settings, new SyncUploadDelegate() {
								@Override
								public void onUploaded(List<Device> uploadedDevices, List<DeviceSetting> uploadedSettings) {
									changeFlag(false);
									saveDevices(uploadedDevices);
									saveDeviceSettings(settings);
									lock.release();
								}

								@Override
								public void onFailed(String errMsg, int code) {
									changeFlag(false);
									// The retry's runnable blocks on acquire until the release on
									// the next line.
									syncAll(10000);
									lock.release();
								}
							});
						} else {
							changeFlag(false);
							lock.release();
						}
					} else {
						changeFlag(false);
						lock.release();// 释放同步锁
					}
				} else {
					lock.release();// 释放同步锁
				}
			}
		});
	}

	/**
	 * The caller must already hold the permit; addToQueue passes exactly one non-null list.
	 */
	private static void syncSingle(final List<Device> devices, final List<DeviceSetting> deviceSettings) {
		DeviceNetManager.getInstance().syncUpload(devices, deviceSettings, new SyncUploadDelegate() {
			@Override
			public void onUploaded(List<Device> uploadedDevices, List<DeviceSetting> uploadedSettings) {
				saveDevices(uploadedDevices);
				saveDeviceSettings(deviceSettings);
				lock.release();
			}

			@Override
			public void onFailed(String errMsg, int code) {
				syncAll(10000);
				lock.release();
			}
		});
	}

	/**
	 * Runs through SchedulerUtils.runOnIo, so the blocking acquire and sleep stay off the caller's
	 * thread.
	 */
	private static void doSync(Runnable runnable) {
		SchedulerUtils.runOnIo(runnable);
	}

	// 保存设备信息
	private static void saveDevices(List<Device> devices) {
		// Each record is flagged as uploaded before the whole list is saved in one call; null or
		// empty input writes nothing.
		if (devices != null && devices.size() > 0) {
			for (Device device : devices) {
				device.setUploadFlag(true);
			}
			DeviceDbHelper.saveDevices(devices);
		}

	}

	private static void saveDeviceSettings(List<DeviceSetting> deviceSettings) {
		if (deviceSettings != null && deviceSettings.size() > 0) {
			for (DeviceSetting deviceSetting : deviceSettings) {
				deviceSetting.setUploadFlag(true);
			}
			DeviceDbHelper.saveDeviceSettings(deviceSettings);
		}

	}

	/**
	 * Synchronized so the timestamp and flag change as a pair.
	 */
	private synchronized static void changeFlag(boolean syncing) {
		lastTime = System.currentTimeMillis();
		syncAllFlag = syncing;
	}

	/**
	 * Example: flag set 5 s ago returns false; set 14 s ago clears the flag and falls through to
	 * the login check.
	 */
	private static boolean canSync() {
		if (syncAllFlag) {// 有同步任务正在执行
			if (System.currentTimeMillis() - lastTime < 13 * 1000) {// 时间未超过13秒 暂时不允许同步
				return false;
			} else {// 13秒内无同步反馈则认为当前同步任务失败。
				syncAllFlag = false;
			}
		}
		return LSAccountManager.getInstance().haslogin();
	}

	private static void writeBleLog(String str) {
		FileLogger.info(TAG, str);
	}

}
