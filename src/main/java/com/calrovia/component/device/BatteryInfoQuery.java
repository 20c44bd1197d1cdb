package com.calrovia.component.device;

import com.calrovia.component.device.callback.ValueCallback2;
import com.calrovia.component.device.model.data.LSBatteryInfo;

/**
 * 查询 device 设备的电池电量信息
 */
public interface BatteryInfoQuery {
    /**
     * 查询设备电池信息
     * @param deviceUniqueId
     * @param callback
     */
    void queryBatteryInfo(String deviceUniqueId, ValueCallback2<LSBatteryInfo> callback);
}
