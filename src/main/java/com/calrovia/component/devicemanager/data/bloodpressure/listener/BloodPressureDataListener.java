/*
 * Callback that BloodPressureDataManager calls with each blood pressure reading it receives.
 */
package com.calrovia.component.devicemanager.data.bloodpressure.listener;

import com.calrovia.component.devicemanager.bean.datareceive.BloodPressureData;

public interface BloodPressureDataListener {

    void onBloodPressureDataReceived(BloodPressureData bloodPressureData);
}
