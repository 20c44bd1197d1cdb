/*
 * Callback for syncUpload. On success, DeviceNetManager passes back the device and setting lists
 * read from the sent request rather than the reply body, and onFailed receives the error.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;

import java.util.List;

public interface SyncUploadDelegate extends AppLogicListener {

    void onUploaded(List<Device> devices, List<DeviceSetting> deviceSettings);

    void onFailed(String error, int errorCode);
}
