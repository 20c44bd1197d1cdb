/*
 * Stores device info in the local database. The singleton registers itself on BleEventBus when it
 * is first created. After that, on a background thread, it handles each posted DeviceInfoWrapper:
 * it loads the stored record by id, creates one from the info if none exists or otherwise updates
 * its software version, hardware version and model, and saves it.
 */
package com.calrovia.component.device.dispatch;

import com.calrovia.component.device.converter.DeviceConverter;
import com.calrovia.component.device.database.a.DeviceInfoRepository;
import com.calrovia.component.device.database.entity.DeviceInfo2;
import com.calrovia.component.device.b.info.DeviceInfoWrapper;
import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.eventbus.LSSubscribe;
import com.calrovia.sdk.eventbus.LSThreadMode;

/**
 * <p>description：保存设备信息；</p>
 */
public class DeviceInfoRecorder implements DeviceInfoListener{

    private static class InstanceHolder {
        private static final DeviceInfoRecorder INSTANCE = new DeviceInfoRecorder();
    }
    public static DeviceInfoListener getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private DeviceInfoRecorder(){
        BleEventBus.getInstance().register(this);
    }

    @LSSubscribe(threadMode = LSThreadMode.BACKGROUND)
    public void onDeviceInfo(DeviceInfoWrapper wrapper) {

        LSDeviceInfo info = wrapper.deviceInfo;
        DeviceInfo2 infoFromDB = DeviceInfoRepository.getInstance().load(info.getId());
        if (null == infoFromDB){
            infoFromDB = DeviceConverter.toDbEntity(info);
        } else {
            infoFromDB.setSoftwareVersion(info.getSoftVersion());
            infoFromDB.setHardwareVersion(info.getHardVersion());
            infoFromDB.setModel(info.getModel());
        }

        DeviceInfoRepository.getInstance().save(infoFromDB);
    }
}
