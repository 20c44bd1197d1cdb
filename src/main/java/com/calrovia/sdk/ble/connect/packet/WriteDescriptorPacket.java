/*
 * Builds the client configuration descriptor value that turns notifications or indications on or
 * off for the characteristic set on the packet; the enable flag is fixed at construction.
 */
package com.calrovia.sdk.ble.connect.packet;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.support.annotation.NonNull;

import com.calrovia.sdk.ble.gatt2.GattUuids;

import java.util.UUID;

public class WriteDescriptorPacket extends BasePacket {
    private boolean enable;//是否开始 Notification or Indication

    public WriteDescriptorPacket(@NonNull String address, @NonNull UUID uuid, boolean enable) {
        super(address, uuid);
        this.enable = enable;
    }

    /**
     * The characteristic must be set first and must carry the client configuration descriptor,
     * since setValue is called on whatever getDescriptor returns.
     */
    public BluetoothGattDescriptor buildDescriptor() {
        byte[] value;
        if (enable) {
            // Indication wins whenever the characteristic supports it, even if notify is supported
            // too; only otherwise is notification enabled. Disabling always writes the disable
            // value, whichever mode was on.
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) == BluetoothGattCharacteristic.PROPERTY_INDICATE) {
                value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
            } else {
                value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
            }
        } else {
            value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattUuids.ConfigCharacteristics.clientConfigDescriptor);
        descriptor.setValue(value);
        return descriptor;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public String toString() {
        return "WriteDescriptorPacket{" +
                "enable=" + enable +
                ", characteristic=" + characteristic +
                "} " + super.toString();
    }
}
