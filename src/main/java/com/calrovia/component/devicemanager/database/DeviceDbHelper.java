/*
 * Static access layer over a local device database, where one lazily created DaoSession backs
 * every query, insert and delete for devices, user-device bindings, device statuses, settings and
 * step records. Device lookups for users first go through the binding table, turning user ids into
 * device ids, and then load Device rows by id. Every method except saveActiveDeviceInfos is static
 * synchronized, so those calls run one at a time on the class monitor. Most read methods catch any
 * exception, print it and return null, so a null can mean empty input, no rows or a failed query.
 * Most save and delete methods and the key loads let exceptions reach the caller.
 */
package com.calrovia.component.devicemanager.database;

import android.util.Log;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.devicemanager.bean.ActiveDeviceInfo;
import com.calrovia.component.devicemanager.database.entity.DaoMaster;
import com.calrovia.component.devicemanager.database.entity.DaoSession;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceDao;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceSettingDao;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.database.entity.DeviceUserDao;
import com.calrovia.component.devicemanager.database.entity.MobileStep;
import com.calrovia.component.devicemanager.database.entity.MobileStepDao;
import com.calrovia.component.devicemanager.database.entity.StepData;
import com.calrovia.component.devicemanager.database.entity.StepDataDao;
import com.calrovia.component.devicemanager.database.upgrade.UpgradeHelper;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;
import com.tencent.wcdb.SQLException;

import java.util.ArrayList;
import java.util.List;

public class DeviceDbHelper {
    /**
     * File name passed to the open helper; a different name makes it open a different database
     * file than the one existing installs already hold.
     */
    private static final String DB_NAME = "DeviceManger.db";
    /**
     * volatile so that a session assigned by one thread is seen fully built by threads that later
     * read the field.
     */
    private static volatile DaoSession daoSession;

    private DeviceDbHelper() {

    }

    /**
     * Creates the session once, on first use, and returns the same one afterwards. The method
     * already holds the DeviceDbHelper.class monitor, so the inner block re-enters that same lock.
     * Write-ahead logging is switched on before the first writable open, so the database is opened
     * in that mode.
     */
    public synchronized static DaoSession getDaoSession() {
        if (null == daoSession) {
            synchronized (DeviceDbHelper.class) {
                if (null == daoSession) {
                    DaoMaster.OpenHelper helper = new UpgradeHelper(ApplicationHolder.getApplication(), DB_NAME);
                    helper.setWriteAheadLoggingEnabled(true);
                    DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
                    daoSession = daoMaster.newSession();
                }
            }
        }
        return daoSession;
    }

    /**
     * 获取绑定的蓝牙设备
     */
    public synchronized static List<Device> getBleDevices(List<Long> userIdList) {
        List<Device> deviceList = null;
        try {
            List<String> deviceIdList = getDeviceIds(userIdList);
            if (null != deviceIdList && deviceIdList.size() > 0) {
                QueryBuilder<Device> deviceQueryBuilder = getDaoSession().getDeviceDao().queryBuilder();
                deviceQueryBuilder.where(DeviceDao.Properties.CommunicationType.eq(4),
                                DeviceDao.Properties.Deleted.eq(false),
                                DeviceDao.Properties.Id.in(deviceIdList))
                        .orderDesc(DeviceDao.Properties.Created);
                deviceList = deviceQueryBuilder.list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * Same as getBleDevices without the communication-type condition.
     */
    public synchronized static List<Device> getDevices(List<Long> userIdList) {
        List<Device> deviceList = null;
        try {
            List<String> deviceIdList = getDeviceIds(userIdList);
            if (null != deviceIdList && deviceIdList.size() > 0) {
                QueryBuilder<Device> deviceQueryBuilder = getDaoSession().getDeviceDao().queryBuilder();
                deviceQueryBuilder.where(DeviceDao.Properties.Id.in(deviceIdList),
                                DeviceDao.Properties.Deleted.eq(false))
                        .orderDesc(DeviceDao.Properties.Created);
                deviceList = deviceQueryBuilder.list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * Single-user variant whose ids come from getDeviceUserByUserId. A device bound several times
     * appears several times in the IN list, which still matches each Device row once. Returns null
     * when the user has no binding or the query fails.
     */
    public synchronized static List<Device> getDevices(long userId) {
        List<Device> deviceList = null;
        try {
            List<DeviceUser> deviceUserList = getDeviceUserByUserId(userId);
            if (null != deviceUserList && deviceUserList.size() > 0) {
                List<String> deviceIdList = new ArrayList<>();
                for (DeviceUser deviceUser : deviceUserList) {
                    deviceIdList.add(deviceUser.getDeviceId());
                }
                QueryBuilder<Device> deviceQueryBuilder = getDaoSession().getDeviceDao().queryBuilder();
                deviceQueryBuilder.where(DeviceDao.Properties.Id.in(deviceIdList),
                                DeviceDao.Properties.Deleted.eq(false))
                        .orderDesc(DeviceDao.Properties.Created);
                deviceList = deviceQueryBuilder.list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * Same as the single-user getDevices, narrowed to rows whose ProductTypeCode equals the given
     * code.
     */
    public synchronized static List<Device> getDevices(long userId, String productTypeCode) {
        List<Device> deviceList = null;
        try {
            List<DeviceUser> deviceUserList = getDeviceUserByUserId(userId);
            if (null != deviceUserList && deviceUserList.size() > 0) {
                List<String> deviceIdList = new ArrayList<>();
                for (DeviceUser deviceUser : deviceUserList) {
                    deviceIdList.add(deviceUser.getDeviceId());
                }
                QueryBuilder<Device> deviceQueryBuilder = getDaoSession().getDeviceDao().queryBuilder();
                deviceQueryBuilder.where(DeviceDao.Properties.Id.in(deviceIdList),
                                DeviceDao.Properties.Deleted.eq(false),
                                DeviceDao.Properties.ProductTypeCode.eq(productTypeCode))
                        .orderDesc(DeviceDao.Properties.Created);
                deviceList = deviceQueryBuilder.list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * Turns the user ids into a literal IN clause and binds only the deleted flag as a parameter.
     * GROUP BY on the device id makes each device appear once, ordered by its most recent binding
     * creation time. Returns null for null or empty input, when no row matches, or on error.
     */
    public synchronized static List<String> getDeviceIds(List<Long> userIdList) {
        List<String> deviceIdList = null;
        try {
            DeviceUserDao deviceUserDao = DeviceDbHelper.getDaoSession().getDeviceUserDao();
            StringBuilder sb = new StringBuilder();
            if (null != userIdList && userIdList.size() != 0) {
                for (Long userId : userIdList) {
                    sb.append(userId + ",");
                }
            } else {
                // This early return happens before any query is built.
                return null;
            }
            // For ids [7, 12] the loop built "7,12," and dropping the last character gives " IN
            // (7,12)".
            String whereClause = " IN (" + sb.substring(0, sb.length() - 1) + ")";
            // The single ? compares the Deleted column with the bound value 0, so only bindings
            // not flagged deleted count.
            List<DeviceUser> deviceUserList = deviceUserDao.queryRawCreate("WHERE " + DeviceUserDao.Properties.Deleted.columnName + "=? " + "AND "
                    + DeviceUserDao.Properties.UserId.columnName + whereClause + "GROUP BY " + DeviceUserDao.Properties.DeviceId.columnName + " ORDER BY MAX("
                    + DeviceUserDao.Properties.Created.columnName + ") DESC", 0).list();
            if (null != deviceUserList && deviceUserList.size() > 0) {
                deviceIdList = new ArrayList<>();
                for (DeviceUser deviceUser : deviceUserList) {
                    deviceIdList.add(deviceUser.getDeviceId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceIdList;
    }


    /**
     * 获取userid其绑定过的deviceid，按绑定时间倒序返回
     *
     * @param userIdList
     * @return deviceIdList
     */
    public synchronized static List<String> getSyncDeviceIds(List<Long> userIdList) {
        List<String> deviceIdList = null;
        try {
            DeviceUserDao deviceUserDao = DeviceDbHelper.getDaoSession().getDeviceUserDao();
            StringBuilder sb = new StringBuilder();
            if (null != userIdList && userIdList.size() != 0) {
                for (Long userId : userIdList) {
                    sb.append(userId + ",");
                }
            } else {
                return null;
            }
            String whereClause = " IN (" + sb.substring(0, sb.length() - 1) + ")";
            List<DeviceUser> deviceUserList = deviceUserDao.queryRawCreate("WHERE " + DeviceUserDao.Properties.UserId.columnName + whereClause + " GROUP BY "
                    + DeviceUserDao.Properties.DeviceId.columnName + " ORDER BY MAX(" + DeviceUserDao.Properties.Created.columnName + ") DESC").list();
            if (null != deviceUserList && deviceUserList.size() > 0) {
                deviceIdList = new ArrayList<>();
                for (DeviceUser deviceUser : deviceUserList) {
                    deviceIdList.add(deviceUser.getDeviceId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceIdList;
    }


    /**
     * Devices among the given ids whose UploadFlag is false, whether deleted or not, newest
     * Created first; null on error.
     */
    public synchronized static List<Device> getSyncDevices(List<String> deviceIdList) {
        List<Device> deviceList = null;
        try {
            QueryBuilder<Device> deviceQueryBuilder = getDaoSession().getDeviceDao().queryBuilder();
            deviceQueryBuilder.where(DeviceDao.Properties.Id.in(deviceIdList),
                            DeviceDao.Properties.UploadFlag.eq(false)) // 未同步到服务器的
                    .orderDesc(DeviceDao.Properties.Created);
            deviceList = deviceQueryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * Tries the id in lower case, then in upper case; for "a1:B2" it loads "a1:b2" and then
     * "A1:B2", so only keys stored wholly in one of those cases are found. A null id throws at
     * toLowerCase, and DAO errors are not caught here.
     */
    public synchronized static Device getDevice(String deviceId) {
        Device device = getDaoSession().getDeviceDao().load(deviceId.toLowerCase());
        if (null == device) {
            device = getDaoSession().getDeviceDao().load(deviceId.toUpperCase());
        }
        return device;
    }

    /**
     * Writes the device, overwriting a stored row with the same key.
     */
    public synchronized static void saveDevice(Device device) {
        getDaoSession().getDeviceDao().insertOrReplace(device);
    }

    /**
     * Writes the whole list in one transaction.
     */
    public synchronized static void saveDevices(List<Device> deviceList) {
        getDaoSession().getDeviceDao().insertOrReplaceInTx(deviceList);
    }

    public synchronized static void saveDeviceUser(DeviceUser deviceUser) {
        getDaoSession().getDeviceUserDao().insertOrReplace(deviceUser);
    }


    /**
     * Deletes every binding row of this device in one statement, including rows already flagged
     * deleted; deleteDeviceUsers(deviceId, userId) removes only one user's non-deleted rows.
     */
    public synchronized static void clearupDeviceUsers(String deviceId) {
        getDaoSession().getDeviceUserDao().queryBuilder().where(DeviceUserDao.Properties.DeviceId.eq(deviceId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Most recently updated non-deleted binding of this user to this device; limit(1) reads only
     * that row. Returns null when none exists or the query fails.
     */
    public synchronized static DeviceUser getDeviceUser(String deviceId, long userId) {
        DeviceUser deviceUser = null;
        try {
            QueryBuilder<DeviceUser> deviceUserQueryBuilder = getDaoSession().getDeviceUserDao().queryBuilder();
            deviceUserQueryBuilder.where(DeviceUserDao.Properties.DeviceId.eq(deviceId),
                            DeviceUserDao.Properties.UserId.eq(userId),
                            DeviceUserDao.Properties.Deleted.eq(false))
                    .orderDesc(DeviceUserDao.Properties.Updated).limit(1);
            List<DeviceUser> list = deviceUserQueryBuilder.list();
            if (null != list && list.size() > 0) {
                deviceUser = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceUser;
    }

    /**
     * All non-deleted bindings of the pair, newest Updated first; null on error.
     */
    public synchronized static List<DeviceUser> getDeviceUsers(String deviceId, long userId) {
        List<DeviceUser> deviceUserList = null;
        try {
            QueryBuilder<DeviceUser> deviceUserQueryBuilder = getDaoSession().getDeviceUserDao().queryBuilder();
            deviceUserQueryBuilder.where(DeviceUserDao.Properties.DeviceId.eq(deviceId),
                            DeviceUserDao.Properties.UserId.eq(userId),
                            DeviceUserDao.Properties.Deleted.eq(false))
                    .orderDesc(DeviceUserDao.Properties.Updated);
            deviceUserList = deviceUserQueryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceUserList;
    }

    public synchronized static void deleteDeviceUser(DeviceUser deviceUser) {
        getDaoSession().getDeviceUserDao().delete(deviceUser);
    }

    public synchronized static void deleteDeviceUsers(List<DeviceUser> deviceUsers) {
        getDaoSession().getDeviceUserDao().deleteInTx(deviceUsers);
    }

    /**
     * Removes the rows outright instead of setting their Deleted flag. Rows already flagged
     * deleted are not selected and stay. When the lookup fails it returns null, so nothing is
     * deleted.
     */
    public synchronized static void deleteDeviceUsers(String deviceId, long userId) {
        List<DeviceUser> deviceUserList = getDeviceUsers(deviceId, userId);
        if (null != deviceUserList && deviceUserList.size() > 0) {
            getDaoSession().getDeviceUserDao().deleteInTx(deviceUserList);
        }
    }

    /**
     * Non-deleted bindings of the device to any of the listed users, in no set order.
     */
    public synchronized static List<DeviceUser> getDeviceUsers(String deviceId, List<Long> userIdList) {
        List<DeviceUser> deviceUserList = null;
        try {
            QueryBuilder<DeviceUser> deviceUserQueryBuilder = getDaoSession().getDeviceUserDao().queryBuilder();
            deviceUserQueryBuilder.where(DeviceUserDao.Properties.DeviceId.eq(deviceId),
                    DeviceUserDao.Properties.Deleted.eq(false),
                    DeviceUserDao.Properties.UserId.in(userIdList));
            deviceUserList = deviceUserQueryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceUserList;
    }


    /**
     * Latest updated non-deleted binding of the device, whichever user it belongs to.
     */
    public synchronized static DeviceUser getDeviceUser(String deviceId) {
        try {
            QueryBuilder<DeviceUser> deviceUserQueryBuilder = getDaoSession().getDeviceUserDao().queryBuilder();
            deviceUserQueryBuilder.where(DeviceUserDao.Properties.DeviceId.eq(deviceId),
                            DeviceUserDao.Properties.Deleted.eq(false))
                    .orderDesc(DeviceUserDao.Properties.Updated).limit(1);
            List<DeviceUser> list = deviceUserQueryBuilder.list();
            if (null != list && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches bindings whose stored Weight lies within 2 of the given weight, bounds included; for
     * 60.0 the range is 58.0 to 62.0. Several users can fall in that range, so the list may hold
     * more than one candidate.
     */
    public synchronized static List<DeviceUser> getDeviceUsersByWeight(String deviceId, double weight) {
        List<DeviceUser> deviceUserList = null;
        try {
            QueryBuilder<DeviceUser> deviceUserQueryBuilder = getDaoSession().getDeviceUserDao().queryBuilder();
            deviceUserQueryBuilder.where(DeviceUserDao.Properties.DeviceId.eq(deviceId),
                    DeviceUserDao.Properties.Weight.between(weight - 2, weight + 2),
                    DeviceUserDao.Properties.Deleted.eq(false));
            deviceUserList = deviceUserQueryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceUserList;
    }

    /**
     * Writes all bindings in one transaction, overwriting rows with the same key.
     */
    public synchronized static void saveDeviceUsers(List<DeviceUser> deviceUserList) {
        getDaoSession().getDeviceUserDao().insertOrReplaceInTx(deviceUserList);
    }

    /**
     * Non-deleted bindings of the device, newest Created first.
     */
    public synchronized static List<DeviceUser> getDeviceUsers(String deviceId) {
        List<DeviceUser> deviceUserList = null;
        try {
            QueryBuilder<DeviceUser> deviceUserQueryBuilder = getDaoSession().getDeviceUserDao().queryBuilder();
            deviceUserQueryBuilder.where(DeviceUserDao.Properties.DeviceId.eq(deviceId),
                            DeviceUserDao.Properties.Deleted.eq(false))
                    .orderDesc(DeviceUserDao.Properties.Created);
            deviceUserList = deviceUserQueryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceUserList;
    }


    /**
     * Runs the same query as getDeviceUserByUserId: the user's non-deleted bindings, newest
     * Created first.
     */
    public synchronized static List<DeviceUser> getDeviceUsers(long userId) {
        List<DeviceUser> deviceUserList = null;
        try {
            QueryBuilder<DeviceUser> deviceUserQueryBuilder = getDaoSession().getDeviceUserDao().queryBuilder();
            deviceUserQueryBuilder.where(DeviceUserDao.Properties.UserId.eq(userId),
                            DeviceUserDao.Properties.Deleted.eq(false))
                    .orderDesc(DeviceUserDao.Properties.Created);
            deviceUserList = deviceUserQueryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceUserList;
    }

    /**
     * Both single-user getDevices overloads use this to collect the user's device ids.
     */
    public synchronized static List<DeviceUser> getDeviceUserByUserId(long userId) {
        List<DeviceUser> deviceUserList = null;
        try {
            QueryBuilder<DeviceUser> deviceUserQueryBuilder = getDaoSession().getDeviceUserDao().queryBuilder();
            deviceUserQueryBuilder.where(DeviceUserDao.Properties.UserId.eq(userId),
                            DeviceUserDao.Properties.Deleted.eq(false))
                    .orderDesc(DeviceUserDao.Properties.Created);
            deviceUserList = deviceUserQueryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceUserList;
    }

    /**
     * Only the two SQLException types are caught, with nothing logged; any other exception still
     * reaches the caller.
     */
    public synchronized static void saveDeviceStatuses(DeviceStatus deviceStatus) {
        try {
            getDaoSession().getDeviceStatusDao().insertOrReplace(deviceStatus);
        } catch (SQLException | android.database.SQLException e) {
        }
    }

    /**
     * Loads by the exact key with no case fallback, unlike getDevice.
     */
    public synchronized static DeviceStatus getDeviceStatuses(String deviceId) {
        return getDaoSession().getDeviceStatusDao().load(deviceId);
    }


    /**
     * Only settings whose SettingTime is earlier than now count, so one stamped in the future is
     * ignored until that moment passes. Of the rest, it returns the one with the latest
     * SettingTime, or null when none matches or the query fails.
     */
    public synchronized static DeviceSetting getDeviceSetting(String deviceId, String settingClass) {
        DeviceSetting deviceSetting = null;
        try {
            QueryBuilder<DeviceSetting> deviceSettingQueryBuilder = getDaoSession().getDeviceSettingDao().queryBuilder();
            deviceSettingQueryBuilder.where(DeviceSettingDao.Properties.DeviceId.eq(deviceId),
                            DeviceSettingDao.Properties.SettingClass.eq(settingClass),
                            DeviceSettingDao.Properties.Deleted.eq(false),
                            DeviceSettingDao.Properties.SettingTime.lt(System.currentTimeMillis()))
                    .orderDesc(DeviceSettingDao.Properties.SettingTime).limit(1);
            List<DeviceSetting> list = deviceSettingQueryBuilder.list();
            if (null != list && list.size() != 0) {
                deviceSetting = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceSetting;
    }

    /**
     * Deletes the given settings in one transaction.
     */
    public synchronized static void deleteDeviceSettings(List<DeviceSetting> deviceSettingList) {
        getDaoSession().getDeviceSettingDao().deleteInTx(deviceSettingList);
    }

    /**
     * All non-deleted settings of the device dated before now, latest SettingTime first.
     */
    public synchronized static List<DeviceSetting> getDeviceSettings(String deviceId) {
        List<DeviceSetting> deviceSettingList = null;
        try {
            QueryBuilder<DeviceSetting> deviceSettingQueryBuilder = getDaoSession().getDeviceSettingDao().queryBuilder();
            deviceSettingQueryBuilder.where(DeviceSettingDao.Properties.DeviceId.eq(deviceId),
                            DeviceSettingDao.Properties.Deleted.eq(false),
                            DeviceSettingDao.Properties.SettingTime.lt(System.currentTimeMillis()))
                    .orderDesc(DeviceSettingDao.Properties.SettingTime);
            deviceSettingList = deviceSettingQueryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceSettingList;
    }


    /**
     * Unuploaded settings of the listed devices, deleted or not and with no SettingTime limit,
     * newest Created first.
     */
    public synchronized static List<DeviceSetting> getSyncDeviceSettings(List<String> deviceIdList) {
        List<DeviceSetting> deviceSettingList = null;
        try {
            QueryBuilder<DeviceSetting> deviceSettingQueryBuilder = getDaoSession().getDeviceSettingDao().queryBuilder();
            deviceSettingQueryBuilder.where(DeviceSettingDao.Properties.DeviceId.in(deviceIdList),
                            DeviceSettingDao.Properties.UploadFlag.eq(false)) //未上传的
                    .orderDesc(DeviceSettingDao.Properties.Created);

            deviceSettingList = deviceSettingQueryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceSettingList;
    }


    /**
     * Logs the setting, then writes it over any row with the same key.
     */
    public synchronized static void saveDeviceSetting(DeviceSetting deviceSetting) {
        Log.i("ABEN", "DeviceDBHelper saveDeviceSetting deviceSetting = " + deviceSetting);
        getDaoSession().getDeviceSettingDao().insertOrReplace(deviceSetting);
    }


    /**
     * Keeps a newer stored setting. Each incoming one is written only when its device and class
     * have no current setting, or the current one's SettingTime is not later. With stored 1000, an
     * incoming 900 is skipped and an incoming 1000 is written. Since getDeviceSetting ignores
     * future-dated rows, a stored setting dated after now does not block an older incoming one.
     * Items are handled in list order, so a later item can be compared with an earlier one just
     * written.
     */
    public synchronized static void saveDeviceSettings(List<DeviceSetting> deviceSettingList) {
        if (null != deviceSettingList && deviceSettingList.size() > 0) {
            for (DeviceSetting deviceSetting : deviceSettingList) {
                DeviceSetting entityDeviceSetting = getDeviceSetting(deviceSetting.getDeviceId(), deviceSetting.getSettingClass());
                if (null == entityDeviceSetting || entityDeviceSetting.getSettingTime() <= deviceSetting.getSettingTime()) {
                    saveDeviceSetting(deviceSetting);
                }
            }
        }
    }


    /**
     * Latest MobileStep by DayTime. When none is found, or the query throws, it creates
     * MobileStep.newInstance(), stores it through saveMobileStep and returns it, so the next call
     * reads that row.
     */
    public synchronized static MobileStep getLastStep() {
        List<MobileStep> list = null;
        try {
            QueryBuilder<MobileStep> mobileStepQueryBuilder = getDaoSession().getMobileStepDao().queryBuilder();
            mobileStepQueryBuilder.orderDesc(MobileStepDao.Properties.DayTime).limit(1);
            list = mobileStepQueryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobileStep mobileStep;
        if (null != list && list.size() != 0) {
            mobileStep = list.get(0);
        } else {
            mobileStep = MobileStep.newInstance();
            saveMobileStep(mobileStep);
        }
        return mobileStep;
    }

    /**
     * Asks for a unique row with exactly this DayTime, so it expects at most one row per day time.
     * Errors are not caught here.
     */
    public synchronized static MobileStep getStep(long dayTime) {
        QueryBuilder<MobileStep> mobileStepQueryBuilder = getDaoSession().getMobileStepDao().queryBuilder();
        mobileStepQueryBuilder.where(MobileStepDao.Properties.DayTime.eq(dayTime));
        return mobileStepQueryBuilder.unique();
    }

    /**
     * Any failure is only printed, so callers, including getLastStep's fallback, cannot tell that
     * the write failed.
     */
    public synchronized static void saveMobileStep(MobileStep mobileStep) {
        try {
            getDaoSession().getMobileStepDao().insertOrReplace(mobileStep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public synchronized static void saveStepData(StepData stepData) {
        getDaoSession().getStepDataDao().insertOrReplace(stepData);
    }

    public synchronized static void deleteStepDatas(List<StepData> stepDataList) {
        getDaoSession().getStepDataDao().deleteInTx(stepDataList);
    }


    /**
     * Step records of the user, newest MeasureTime first; null only when the query fails.
     */
    public synchronized static List<StepData> getStepDatas(long userId) {
        List<StepData> stepDataList = null;
        try {
            QueryBuilder<StepData> stepDataQueryBuilder = getDaoSession().getStepDataDao().queryBuilder();
            stepDataQueryBuilder.where(StepDataDao.Properties.UserId.eq(userId))
                    .orderDesc(StepDataDao.Properties.MeasureTime);
            stepDataList = stepDataQueryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stepDataList;
    }

    /**
     * Not synchronized itself, so other callers can run between its helper calls; each of those
     * calls takes the class lock on its own. It loads the current account's non-deleted devices,
     * copies the active flag and last data time from every info whose device id matches ignoring
     * case, then writes the whole list back. Infos for devices the account has no binding to are
     * ignored, and when two infos match one device the later one wins.
     */
    public static void saveActiveDeviceInfos(List<ActiveDeviceInfo> activeDeviceInfos) {
        if (null != activeDeviceInfos && activeDeviceInfos.size() != 0) {
            long accountId = LSAccountManager.getInstance().getUserIdWithLong();
            List<Device> deviceList = DeviceDbHelper.getDevices(accountId);
            if (null != deviceList) {
                for (Device device : deviceList) {
                    for (ActiveDeviceInfo activeDeviceInfo : activeDeviceInfos) {
                        if (null != activeDeviceInfo && device.getId().equalsIgnoreCase(activeDeviceInfo.getDeviceId())) {
                            device.setIsActive(activeDeviceInfo.getIsActive());
                            device.setLastDataTime(activeDeviceInfo.getLastDataTime());
                        }
                    }
                }
                // Saves the whole list even when nothing matched, rewriting those rows unchanged.
                saveDevices(deviceList);
            }
        }
    }


}
