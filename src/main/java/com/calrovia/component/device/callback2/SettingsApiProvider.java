package com.calrovia.component.device.callback2;

import com.calrovia.component.device.DeviceSettingsApi;

/**
 * Hands out the one settings service of the device component.
 */
public final class SettingsApiProvider {

    /**
     * Built once when the class is initialised. Every get returns this same instance.
     */
    private static final DeviceSettingsApi INSTANCE = new DeviceSettingService();

    private SettingsApiProvider() {
    }

    public static DeviceSettingsApi get() {
        return INSTANCE;
    }
}
