/*
 * Gives one unit of work over the device-manager tables. The constructor takes the master's
 * per-DAO configs and clones each one, so its identity scope belongs to this session alone. It
 * then builds one DAO per table on that clone and registers each DAO under its entity class for
 * the base session's generic entity calls. clear() empties every scope, and the getters return the
 * DAOs built here.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.component.devicemanager.data.weight.store.entity.WeightRecord2;
import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds this session's identity-scope cache
     * for one table.
     */
    private final DaoConfig weightDbDataDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig deviceSettingDaoConfig;
    private final DaoConfig deviceStatusDaoConfig;
    private final DaoConfig deviceUserDaoConfig;
    private final DaoConfig mobileStepDaoConfig;
    private final DaoConfig stepDataDaoConfig;

    private final WeightDbDataDao weightDbDataDao;
    private final DeviceDao deviceDao;
    private final DeviceSettingDao deviceSettingDao;
    private final DeviceStatusDao deviceStatusDao;
    private final DeviceUserDao deviceUserDao;
    private final MobileStepDao mobileStepDao;
    private final StepDataDao stepDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Clone comes before initIdentityScope, so the scope is attached to this session's copy
        // and not to the master's shared config, which every other session also clones.
        weightDbDataDaoConfig = daoConfigMap.get(WeightDbDataDao.class).clone();
        weightDbDataDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        deviceSettingDaoConfig = daoConfigMap.get(DeviceSettingDao.class).clone();
        deviceSettingDaoConfig.initIdentityScope(type);

        deviceStatusDaoConfig = daoConfigMap.get(DeviceStatusDao.class).clone();
        deviceStatusDaoConfig.initIdentityScope(type);

        deviceUserDaoConfig = daoConfigMap.get(DeviceUserDao.class).clone();
        deviceUserDaoConfig.initIdentityScope(type);

        mobileStepDaoConfig = daoConfigMap.get(MobileStepDao.class).clone();
        mobileStepDaoConfig.initIdentityScope(type);

        stepDataDaoConfig = daoConfigMap.get(StepDataDao.class).clone();
        stepDataDaoConfig.initIdentityScope(type);

        // Each DAO gets its own scoped config and a back reference to this session. That is why
        // the configs are all prepared first.
        weightDbDataDao = new WeightDbDataDao(weightDbDataDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        deviceSettingDao = new DeviceSettingDao(deviceSettingDaoConfig, this);
        deviceStatusDao = new DeviceStatusDao(deviceStatusDaoConfig, this);
        deviceUserDao = new DeviceUserDao(deviceUserDaoConfig, this);
        mobileStepDao = new MobileStepDao(mobileStepDaoConfig, this);
        stepDataDao = new StepDataDao(stepDataDaoConfig, this);

        // WeightDbDataDao is registered under WeightRecord2, from the weight store package, so
        // generic session calls made with a WeightRecord2 reach this DAO.
        registerDao(WeightRecord2.class, weightDbDataDao);
        registerDao(Device.class, deviceDao);
        registerDao(DeviceSetting.class, deviceSettingDao);
        registerDao(DeviceStatus.class, deviceStatusDao);
        registerDao(DeviceUser.class, deviceUserDao);
        registerDao(MobileStep.class, mobileStepDao);
        registerDao(StepData.class, stepDataDao);
    }
    
    /**
     * Only cached entity instances are dropped, not table rows. Later loads then build fresh
     * objects from the database instead of returning earlier instances.
     */
    public void clear() {
        weightDbDataDaoConfig.clearIdentityScope();
        deviceDaoConfig.clearIdentityScope();
        deviceSettingDaoConfig.clearIdentityScope();
        deviceStatusDaoConfig.clearIdentityScope();
        deviceUserDaoConfig.clearIdentityScope();
        mobileStepDaoConfig.clearIdentityScope();
        stepDataDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO this session built, the same instance on every call.
     */
    public WeightDbDataDao getWeightDbDataDao() {
        return weightDbDataDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public DeviceSettingDao getDeviceSettingDao() {
        return deviceSettingDao;
    }

    public DeviceStatusDao getDeviceStatusDao() {
        return deviceStatusDao;
    }

    public DeviceUserDao getDeviceUserDao() {
        return deviceUserDao;
    }

    public MobileStepDao getMobileStepDao() {
        return mobileStepDao;
    }

    public StepDataDao getStepDataDao() {
        return stepDataDao;
    }

}
