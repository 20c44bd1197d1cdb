/*
 * Callback that receives either the list of device types or an error message with its code.
 */
package gz.calrovia.weidong.ui.activity.device.protocol;

import com.calrovia.commonlogic.logicmanager.Delegate;

import java.util.List;

public interface DeviceTypeCallback extends Delegate {
    void onDeviceTypes(List<DeviceType> types);

    void onError(String ErrorMeg, int code);
}
