/*
 * Packages one device as a Runnable that, when run, converts it with DeviceConverter.toDbEntity
 * and saves the result through the DeviceInfoRepository singleton.
 */
package com.calrovia.component.device.pairing;

import com.calrovia.component.device.converter.DeviceConverter;
import com.calrovia.component.device.database.entity.DeviceInfo2;
import com.calrovia.component.device.database.a.DeviceInfoRepository;
import com.calrovia.component.device.model.LSDeviceInfo;

/**
 * 保存设备的任务.
 */
final class SaveDeviceTask implements Runnable {

    /**
     * Only the reference is kept, so any change made to the same LSDeviceInfo before run executes
     * is what gets saved.
     */
    private final LSDeviceInfo deviceInfo;

    /**
     * Private, so instances come only from create.
     */
    private SaveDeviceTask(LSDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * 静态工厂方法
     * @param deviceInfo 设备实例
     * @return 保存该设备的任务
     */
    public static Runnable create(LSDeviceInfo deviceInfo) {
        return new SaveDeviceTask(deviceInfo);
    }

    @Override
    public void run() {
        // The conversion happens when the task runs, not when it is created.
        DeviceInfo2 dbDeviceInfo = DeviceConverter.toDbEntity(deviceInfo);
        DeviceInfoRepository.getInstance().save(dbDeviceInfo);
    }
}
