/*
 * Turns a device's MAC address and blufi string into the list of settings it supports.
 * LSBProductTools gives the product model and the software version, and a ProductCapabilities
 * built from them is asked once for every LSBDeviceFunction value, keeping only the non-null
 * answers.
 */
package com.calrovia.component.device.capability;

import com.calrovia.component.device.model.setting.DeviceSetting2;
import com.calrovia.sdk.ble.model.constant.LSBDeviceFunction;
import com.calrovia.sdk.ble.model.constant.LSBProductModel;
import com.calrovia.sdk.ble.product.LSBProductTools;

import java.util.ArrayList;
import java.util.List;

public class CapabilityResolver {
    public static List<DeviceSetting2> resolveCapabilities(String mac, String blufi, String model){
        LSBProductModel productModel = LSBProductTools.judgeModel(mac, blufi);
        int version = LSBProductTools.getSoftwareVersion(blufi);
        ProductCapabilities productCapabilities = new ProductCapabilities(productModel, version);
        List<DeviceSetting2> capabilities = new ArrayList<>();

        // Results follow the declaration order of LSBDeviceFunction values; an Unknown model makes
        // every answer null, so the list comes back empty.
        for(LSBDeviceFunction function: LSBDeviceFunction.values()){
            DeviceSetting2 capability = productCapabilities.getCapability(function);
            if(capability != null){
                capabilities.add(capability);
            }
        }
        return capabilities;
    }

}
