/*
 * Adapts the BLE collector callback to the component's value callback for battery reads. On the
 * success code it unwraps the protocol battery record and converts it with DataMapper. Any other
 * code goes to onCode.
 */
package com.calrovia.component.device.battery;

import com.calrovia.ble.protocol.healthdata.BatteryInfo;
import com.calrovia.component.device.callback.ValueCallback2;
import com.calrovia.component.device.dispatch.DataMapper;
import com.calrovia.component.device.model.data.LSBatteryInfo;
import com.calrovia.sdk.ble.callback.LSBCollectorCallback;
import com.calrovia.sdk.ble.model.LSBInfoData;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;

/**
 * 电量信息回调
 */
final class CollectorCallbackAdapter implements LSBCollectorCallback {

    private final ValueCallback2<LSBatteryInfo> listener;

    private CollectorCallbackAdapter(ValueCallback2<LSBatteryInfo> listener) {
        this.listener = listener;
    }

    public static LSBCollectorCallback wrap(ValueCallback2<LSBatteryInfo> listener) {
        return new CollectorCallbackAdapter(listener);
    }

    @Override
    public void onResult(int code, LSBInfoData lsbInfoData) {
        // 2000 为成功码，其余结果码原样回传
        if (code == LSBStatusCode.SUCCESS) {
            // The cast requires a success result to carry a BatteryInfo payload; any other payload
            // type throws ClassCastException here.
            BatteryInfo battery = (BatteryInfo) lsbInfoData.getData();
            listener.onValue(DataMapper.toBatteryInfo(battery));
        } else {
            listener.onCode(code);
        }
    }
}
