/*
 * Chooses the GATT handler for a device in two steps: first by its connection mode, then by the
 * device type held in its pairing info. A null result means that mode and type have no handler.
 * DeviceManager treats null as unsupported, removing the device and posting a failure where the
 * mode calls for one.
 */
package com.calrovia.sdk.ble.device;

import com.calrovia.sdk.ble.common.ServiceUuids;
import com.calrovia.sdk.ble.pair.a6.A6ScaleWorker;
import com.calrovia.sdk.ble.pair.a6.A6UpgradeWorker;
import com.calrovia.sdk.ble.pair.GeneralPairWorker;
import com.calrovia.sdk.ble.device.mode.Mode;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.device.session.GattDeviceHandler;
import com.calrovia.sdk.ble.worker.bloodpressure.StandardBloodPressureWorker;
import com.calrovia.sdk.ble.worker.weightscale.StandardScaleWorker;
import com.calrovia.sdk.ble.worker.wechat.WechatScaleWorker;
import com.calrovia.sdk.ble.worker.wechat.WechatWristBandWorker;
import com.calrovia.sdk.ble.a5.worker.CacheUpgradeWorker;
import com.calrovia.sdk.ble.a5.worker.PairWorker;
import com.calrovia.sdk.ble.a5.worker.UpgradeWorker;
import com.calrovia.sdk.ble.a5.worker.WristBandWorker;

class ProtocolFactory {
    /**
     * Any mode other than PAIR, NORMAL or OTA yields null.
     */
    static GattDeviceHandler createProtocol(ConnectableDevice device) {
        GattDeviceHandler handler = null;
        Mode mode = device.getConnection();
        switch (mode) {
            case PAIR:
                handler = createPairProtocol(device);
                break;
            case NORMAL:
                handler = createNormalProtocol(device);
                break;
            case OTA:
                handler = createOtaProtocol(device);
                break;
            default:
                break;
        }
        return handler;
    }

    /**
     * Six device types have a normal-mode handler; any other type yields null.
     */
    private static GattDeviceHandler createNormalProtocol(ConnectableDevice device) {
        GattDeviceHandler handler = null;
        switch (device.getPairingInfo()) {
            case A5WristBand:
                handler = new WristBandWorker(device);
                break;
            case WechatScale:
                handler = new WechatScaleWorker(device);
                break;
            case WechatWristBand:
                handler = new WechatWristBandWorker(device);
                break;
            case A6Scale:
                handler = new A6ScaleWorker(device);
                break;
            case StandardWeightScale:
                handler = new StandardScaleWorker(device);
                break;
            case StandardBloodPressure:
                handler = new StandardBloodPressureWorker(device);
                break;
            default:
                break;
        }
        return handler;
    }

    /**
     * Only A5WristBand, A6Scale and WechatWristBand have an upgrade handler; other types, such as
     * WechatScale or StandardBloodPressure, yield null.
     */
    private static GattDeviceHandler createOtaProtocol(ConnectableDevice device) {
        GattDeviceHandler handler = null;
        switch (device.getPairingInfo()) {
            case A5WristBand:
                // Service UUIDs are filled in by DeviceManager.onConnected. An A5WristBand whose
                // discovered services include the Ancs service gets CacheUpgradeWorker, and one
                // without it gets UpgradeWorker.
                if (device.getServiceUuids().contains(ServiceUuids.Wristband.Ancs.SERVICE)) {
                    handler = new CacheUpgradeWorker(device);
                } else {
                    handler = new UpgradeWorker(device);
                }
                break;
            case A6Scale:
                handler = new A6UpgradeWorker(device);
                break;
            case WechatWristBand:
                handler = new UpgradeWorker(device);
                break;
            default:
                break;
        }
        return handler;
    }

    /**
     * Four types share GeneralPairWorker, while A5WristBand and A6Scale each have their own
     * pairing worker.
     */
    private static GattDeviceHandler createPairProtocol(ConnectableDevice device) {
        GattDeviceHandler handler = null;
        switch (device.getPairingInfo()) {
            case A5WristBand:
                handler = new PairWorker(device);
                break;
            case WechatScale:
            case WechatWristBand:
            case StandardWeightScale:
            case StandardBloodPressure:
                handler = new GeneralPairWorker(device);
                break;
            case A6Scale:
                // The full name is needed because the imported PairWorker is the a5 class with the
                // same simple name.
                handler = new com.calrovia.sdk.ble.pair.a6.PairWorker(device);
                break;
            default:
                break;
        }
        return handler;
    }
}
