/*
 * Callback that receives a batch of WeightData objects as one list per call.
 */
package com.calrovia.component.devicemanager.data.weight.listener;

import com.calrovia.component.devicemanager.bean.datareceive.WeightData;

import java.util.List;

public interface WeightDataListener {
    void onWeightDataReceived(List<WeightData> datas);
}
