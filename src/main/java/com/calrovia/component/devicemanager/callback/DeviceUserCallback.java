package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.device.callback.PairSession;
import com.calrovia.component.device.constant.LSPairStep;
import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;

import java.util.List;

/**
 * Result of binding a device: the bound device and its users, a pairing step the user must
 * answer (such as the random code shown on the device), or a failure.
 */
public interface DeviceUserCallback {

    void onSuccess(Device device, List<DeviceUser> deviceUsers);

    void onPairStep(LSDeviceInfo device, LSPairStep pairStep, PairSession session);

    void onFailure(int code);

    void onFailure(int code, String msg);
}
