package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.device.callback.PairSession;
import com.calrovia.component.device.constant.LSPairStep;
import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.component.devicemanager.bean.LSEPairRespondData;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;

import java.util.List;

/**
 * Result of binding a device: the bound device and its users, a pairing step the user must
 * answer (such as the random code shown on the device), or a failure. The binder reports through
 * onSuccess, onPairStep and onFailure; the screens implement one name of each, and each name hands
 * on to the next, so the result reaches the one implemented.
 */
public interface DeviceUserCallback {

    /** Digits of the random code a device shows when it asks for one. */
    int RANDOM_CODE_LENGTH = 6;

    default void onSuccess(Device device, List<DeviceUser> deviceUsers) {
        onBindSuccess(device, deviceUsers);
    }

    /**
     * Empty by default, so a screen that implements neither onSuccess nor onBindSuccess gets no
     * result.
     */
    default void onBindSuccess(Device device, List<DeviceUser> deviceUsers) {
    }

    /**
     * Whatever the step, it is passed on as a request for a RANDOM_CODE_LENGTH (6) digit code,
     * with the session to answer through.
     */
    default void onPairStep(LSDeviceInfo device, LSPairStep pairStep, PairSession session) {
        onPairRespond(new LSEPairRespondData(device, RANDOM_CODE_LENGTH, session));
    }

    default void onPairRespond(LSEPairRespondData respondData) {
        onPairDataReceived(respondData);
    }

    default void onPairDataReceived(LSEPairRespondData respondData) {
    }

    /**
     * The one-argument form sends a null message down the same chain to onBindFailed.
     */
    default void onFailure(int code) {
        onFailure(code, null);
    }

    default void onFailure(int code, String msg) {
        onFailed(code, msg);
    }

    default void onFailed(int code, String msg) {
        onBindFailed(code, msg);
    }

    default void onBindFailed(int code, String msg) {
    }
}
