package com.calrovia.component.device.database.a;

import com.calrovia.component.device.database.DatabaseManager;
import com.calrovia.component.device.database.entity.DeviceInfo2;

/**
 * The paired devices kept in the device database, by device id. One instance, registered with
 * DatabaseManager as its service.
 */
public class DeviceInfoRepository extends BaseDao {

    /**
     * Static synchronized, so two first calls here cannot both create and register an instance.
     */
    public static synchronized DeviceInfoRepository getInstance() {
        DeviceInfoRepository repository = DatabaseManager.getInstance().getService(DeviceInfoRepository.class);
        if (repository == null) {
            repository = new DeviceInfoRepository();
            // Once registered, later calls find this instance through getService.
            DatabaseManager.getInstance().addService(repository);
        }
        return repository;
    }

    /** Inserts the device, or replaces the stored one with the same id. */
    public void save(DeviceInfo2 deviceInfo) {
        getSession().getDeviceInfo2Dao().insertOrReplace(deviceInfo);
    }

    /** The stored device with this id, or null. */
    public DeviceInfo2 load(String deviceId) {
        return getSession().getDeviceInfo2Dao().load(deviceId);
    }
}
