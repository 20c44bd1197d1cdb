/*
 * Gathers the UUIDs used for each device family into nested holder classes that serve only as
 * namespaces. Most fields alias constants of GattUuids, so a value is kept in one place and copied
 * here when its holder class is first initialised; the rest are built here with fromString from
 * strings in the Bluetooth base-UUID form. Several families have their own blood pressure or
 * weight service, so code must pick the holder matching the device kind rather than one shared
 * constant.
 */
package com.calrovia.sdk.ble.channel;

import com.calrovia.sdk.ble.gatt2.GattUuids;

import java.util.UUID;

import static java.util.UUID.fromString;

/**
 * 各类设备广播的服务UUID及读取的特征UUID；数值见 GattUuids
 */
public final class BleUuids {

    // A6 秤
    public static final class Scale {
        public static final class Weight {
            /**
             * Scale.Weight and Vendor.A6 both draw on the A6 constants of GattUuids, keeping the
             * A6 scale's service, battery and command UUIDs in one group of source values.
             */
            public static final UUID SERVICE = GattUuids.VendorServices.A6Service.service;
            // 第一个字节即电量
            public static final UUID BATTERY = GattUuids.Vendor.A6.BATTERY;
        }
    }

    // 数据传输服务
    public static final class Transfer {
        public static final class Weight {
            public static final UUID SERVICE = GattUuids.VendorServiceA9.service;
        }

        public static final class BloodPressure {
            public static final UUID SERVICE = GattUuids.VendorServiceA2.service;
        }
    }

    // 早期设备
    public static final class Classic {
        public static final class Weight {
            public static final UUID SERVICE = GattUuids.VendorServices78.VendorService7801.service;
        }

        public static final class BloodPressure {
            public static final UUID SERVICE = GattUuids.VendorServices78.VendorService7809.service;
        }

        public static final class Height {
            public static final UUID SERVICE = GattUuids.VendorService780A.service;
        }

        public static final class Pedometer {
            public static final UUID SERVICE = GattUuids.VendorServices78.VendorService7803.service;
        }
    }

    /**
     * Separate from Classic.Pedometer, which maps to a different GattUuids entry.
     */
    public static final class PedometerService {
        public static final UUID SERVICE = GattUuids.VendorServiceD2.service;
    }

    // A5 手环
    public static final class WristbandService {
        public static final UUID SERVICE = GattUuids.A5Service.service;
    }

    public static final class WearableService {
        public static final UUID SERVICE = GattUuids.VendorServiceE9.service;
    }

    public static final class Tracker {
        public static final class Main {
            public static final UUID SERVICE = GattUuids.VendorServiceGroup78.VendorService7889.service;
        }

        public static final class Extra {
            public static final UUID SERVICE = GattUuids.VendorServiceGroup78.VendorService7892.service;
        }
    }

    // 标准协议
    public static final class Profile {
        public static final class BloodPressure {
            public static final UUID SERVICE = GattUuids.StandardServices.BloodPressureService.service;
        }

        public static final class BodyComposition {
            public static final UUID SERVICE = GattUuids.StandardServices.BodyCompositionService.service;
            // 身体成分服务随体重秤服务一起提供
            public static final UUID SECONDARY_SERVICE = GattUuids.StandardServices.WeightScaleService.service;
        }
    }

    public static final class KitchenScale {
        /**
         * This and the other fromString literals below are defined only in this file rather than
         * taken from GattUuids, so a change to one is made here.
         */
        public static final UUID SERVICE = fromString("00007805-0000-1000-8000-00805f9b34fb");
    }

    public static final class BloodPressureMonitor {
        public static final UUID SERVICE = fromString("00007806-0000-1000-8000-00805f9b34fb");
    }

    public static final class FatScale {
        public static final UUID SERVICE = GattUuids.VendorServices78.VendorService7802.service;
    }

    // 广播型设备
    public static final class Broadcast {
        /**
         * Only service UUIDs are listed for broadcast devices; this class holds no characteristic
         * for them.
         */
        public static final UUID FAT_SCALE_SERVICE = fromString("00007812-0000-1000-8000-00805f9b34fb");

        public static final UUID BLOOD_PRESSURE_SERVICE = fromString("00007819-0000-1000-8000-00805f9b34fb");
    }

    public static final class CommonBloodPressure {
        public static final UUID SERVICE = fromString("00007807-0000-1000-8000-00805f9b34fb");
    }

    // 设备信息
    public static final class DeviceInfo {
        /**
         * Unlike the SERVICE fields, these four and BatteryService.BATTERY_DATA name
         * characteristics of the standard Device Information and Battery services, taken from
         * GattUuids.
         */
        public static final UUID SYSTEM_ID = GattUuids.DeviceInformation.systemId;

        public static final UUID MODEL_NUMBER = GattUuids.DeviceInformation.modelNumber;

        public static final UUID SOFTWARE_REVISION = GattUuids.DeviceInformation.softwareRevision;

        public static final UUID HARDWARE_REVISION = GattUuids.DeviceInformation.hardwareRevision;
    }

    // 电池服务
    public static final class BatteryService {
        public static final UUID BATTERY_DATA = GattUuids.StandardServices.BatteryService.level;
    }

    public static final class Vendor {
        public static final class A6 {
            /**
             * The A6 command channel uses three characteristics: one fed from the NOTIFY constant
             * and two write ones, for commands and for acknowledgements.
             */
            public static final UUID UUID_INDICATE = GattUuids.Vendor.A6.NOTIFY;

            public static final UUID UUID_WRITE = GattUuids.Vendor.A6.COMMAND_WRITE;

            public static final UUID UUID_WRITE_ACK = GattUuids.Vendor.A6.ACK_WRITE;
        }
    }
}
