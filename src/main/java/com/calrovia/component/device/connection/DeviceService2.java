/*
 * Declares the device connection contract: binding and unbinding, connecting, scanning,
 * connection-state queries and listener setup. It also provides accessors for the settings service
 * and the measurement service.
 */
package com.calrovia.component.device.connection;

import com.calrovia.component.device.BatteryInfoQuery;
import com.calrovia.component.device.DeviceSettingsApi;
import com.calrovia.component.device.callback.DataListener;
import com.calrovia.component.device.callback.DeviceInfoCallback;
import com.calrovia.component.device.callback.PairCallback;
import com.calrovia.component.device.constant.LSConnectionState;
import com.calrovia.component.device.model.LSDevice;
import com.calrovia.component.device.model.LSUserInfo;

import java.util.List;

public interface DeviceService2 {
    
    /**
     * 绑定设备
     *
     * @param lsDeviceInfo
     *            设备信息
     * @param userInfo
     *            用户信息
     */
    void bindDevice(LSDevice lsDeviceInfo, LSUserInfo userInfo);
    
    /**
     * Unlike most methods here, it takes the device object rather than its id, so the caller must
     * already hold the device.
     */
    void stopUpgrade(LSDevice lsDeviceInfo);
    
    /**
     * 断开连接
     *
     * @param deviceId
     *            设备ID
     */
    void disconnect(String deviceId);
    
    /**
     * 连接设备
     *
     * @param deviceId 设备ID
     * @param callback 配对回调
     */
    void connect(String deviceId, PairCallback callback);
    
    /**
     * 获得设备连接状态
     */
    LSConnectionState getConnectionState(String deviceId);
    
    
    /**
     * 设置连接回调
     *
     * @param connectionCallback
     */
    void setConnectionListener(DataListener connectionCallback);
    
    /**
     * 获取未连接的设备IDS
     */
    List<String> getUnconnectedDeviceIds();
    
    /**
     * 取消绑定
     *
     * @param deviceId
     *            设备ID
     */
    void unbind(String deviceId);
    
    /**
     * 当前蓝牙是否打开
     */
    boolean isBluetoothEnabled();
    
    /**
     * 是否扫描中
     */
    boolean isScanning();
    
    /**
     * 开始扫描设备
     */
    void startScan(DeviceInfoCallback scanDeviceCallback);
    
    /**
     * 停止扫描设备
     */
    void stopScan();
    
    /**
     * 获得设置服务
     */
    DeviceSettingsApi getDataManager();
    
    /**
     * 获得测量服务
     */
    BatteryInfoQuery getMeasureManager();
}
