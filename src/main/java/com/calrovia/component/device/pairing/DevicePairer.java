/*
 * Pairs a device identified by its MAC through the BLE SDK and relays the progress to an app-level
 * PairCallback. Each intermediate step the SDK reports is turned into an LSDeviceInfo, an
 * LSPairStep and a PairSession wrapping the SDK handler, so the caller can answer that step. On a
 * success code the paired device is handed to SaveDeviceTask for storage and then reported through
 * onDeviceFound. Any other code is passed on through onResultCode. cancelPair addresses the same
 * device by MAC.
 */
package com.calrovia.component.device.pairing;

import android.text.TextUtils;

import com.calrovia.component.device.callback.PairCallback;
import com.calrovia.component.device.callback.PairSession;
import com.calrovia.component.device.constant.LSPairStep;
import com.calrovia.component.device.converter.DeviceConverter;
import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.sdk.ble.BleApi;
import com.calrovia.sdk.ble.callback.LSBPairCallback;
import com.calrovia.sdk.ble.callback.LSBPairHandler;
import com.calrovia.sdk.ble.model.LSBDevice;
import com.calrovia.sdk.ble.model.LSBDeviceInfo;
import com.calrovia.sdk.ble.model.constant.LSBPairStep;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;
import com.calrovia.sdk.ble.util.AppExecutors;

/**
 * 设备配对者.
 */
public class DevicePairer {

    /**
     * The request carries only the MAC; all other device details are read from the LSBDevice
     * objects the SDK passes to the callbacks.
     */
    public void pair(String macAddress, PairCallback pairCallback) {
        LSBDeviceInfo scannedDeviceInfo = new LSBDeviceInfo(macAddress);
        BleApi.getInstance().pair(scannedDeviceInfo, new LSBPairCallback() {
            @Override
            public void onNextStep(LSBDevice lsbDevice, LSBPairStep lsbPairStep, LSBPairHandler lsbPairHandler) {
                // TextUtils.isEmpty treats null and empty alike, so a device without an id is
                // keyed by its MAC. For example, an empty id with MAC X gives the id X.
                String id = TextUtils.isEmpty(lsbDevice.getId()) ? lsbDevice.getMacAddress() : lsbDevice.getId();
                LSDeviceInfo sampleDeviceInfo = new LSDeviceInfo(id, lsbDevice.getMacAddress());
                sampleDeviceInfo.setSoftVersion(lsbDevice.getSoftwareVersion());
                sampleDeviceInfo.setHardVersion(lsbDevice.getHardwareVersion());
                sampleDeviceInfo.setCompanyID(lsbDevice.getCompanyID());
                sampleDeviceInfo.setModel(lsbDevice.getModel());
                sampleDeviceInfo.setVendorID(lsbDevice.getVendorID());
                sampleDeviceInfo.setName(lsbDevice.getName());
                sampleDeviceInfo.setDeviceType(DeviceConverter.toDeviceType(lsbDevice.getDeviceType()));
                // The step handed to the caller is null when toPairStep has no mapping for the SDK
                // step.
                pairCallback.onPairStep(sampleDeviceInfo, toPairStep(lsbPairStep), new PairSession(lsbPairHandler));
            }

            @Override
            public void onResult(int errorCode, LSBDevice lsbDevice) {
                // 2000 表示配对成功
                if (errorCode == LSBStatusCode.SUCCESS) {
                    // Unlike onNextStep, this takes the id as is with no fallback to the MAC. It
                    // also copies no hardware version, company id or vendor id, so the saved row
                    // gets no hardware version from here.
                    LSDeviceInfo sampleDeviceInfo = new LSDeviceInfo(lsbDevice.getId(), lsbDevice.getMacAddress());
                    sampleDeviceInfo.setModel(lsbDevice.getModel());
                    sampleDeviceInfo.setName(lsbDevice.getName());
                    sampleDeviceInfo.setDeviceType(DeviceConverter.toDeviceType(lsbDevice.getDeviceType()));
                    sampleDeviceInfo.setSoftVersion(lsbDevice.getSoftwareVersion());
                    // The save is submitted before onDeviceFound runs, so storage is requested
                    // even if the caller's callback throws.
                    saveDeviceAsync(sampleDeviceInfo);
                    pairCallback.onDeviceFound(sampleDeviceInfo);
                } else {
                    // A non-success code reaches the caller alone, with no device info attached.
                    pairCallback.onResultCode(errorCode);
                }
            }
        });
    }

    public void cancelPair(String macAddress) {
        LSBDeviceInfo pairDeviceInfo = new LSBDeviceInfo(macAddress);
        // The device is identified only by its MAC, matching how pair addresses it, and 2013 is
        // passed as the code for the cancellation.
        BleApi.getInstance().cancelPair(pairDeviceInfo, 2013);
    }

    private void saveDeviceAsync(LSDeviceInfo deviceInfo) {
        AppExecutors.execute(SaveDeviceTask.create(deviceInfo));
    }

    /**
     * Returns null for an SDK step not listed in the switch, and a null step throws
     * NullPointerException from the switch.
     */
    private static LSPairStep toPairStep(LSBPairStep lsbPairStep) {
        LSPairStep pairStep = null;
        switch (lsbPairStep) {
            case InputDeviceId:
                pairStep = LSPairStep.InputDeviceId;
                break;
            case InputPairResult:
                pairStep = LSPairStep.InputPairResult;
                break;
            case InputRandom:
                pairStep = LSPairStep.InputRandom;
                break;
        }
        return pairStep;
    }

}
