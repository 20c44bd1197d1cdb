/*
 * Holds GATT service, characteristic and descriptor UUIDs as static final constants grouped in
 * nested holder classes. Most are 16-bit numbers placed into the Bluetooth base UUID
 * xxxxxxxx-0000-1000-8000-00805f9b34fb, the same form AdvertisementParser.parseServiceUuids builds
 * from advertised lists; the NordicDfuService entries use another 128-bit base. Service classes
 * come first, and the role classes lower down (A5, Vendor, Ota, OtaUuids, DataUuids, ReadUuids,
 * CommandUuids) reuse those UUID objects by reference, so changing a service class value also
 * changes its alias. detectDeviceType tests advertised sets against several service constants with
 * contains, so editing those values changes how devices are classified.
 */
package com.calrovia.sdk.ble.gatt2;

import java.util.UUID;

import static java.util.UUID.fromString;

/**
 * BluetoothGatt服务、特征UUID集合
 */
public final class GattUuids {

    // 标准服务UUID集合
    public static final class StandardServices {

        //血压服务
        public static final class BloodPressureService{
            //服务
            public static final UUID service = fromString("00001810-0000-1000-8000-00805f9b34fb");
            //血压特性
            public static final UUID feature = fromString("00002A49-0000-1000-8000-00805f9b34fb");
            //血压测量
            public static final UUID measurement = fromString("00002A35-0000-1000-8000-00805f9b34fb");
            //血压袖带压力
            public static final UUID intermediateCuffPressure = fromString("00002A36-0000-1000-8000-00805f9b34fb");
        }

        //秤服务
        public static final class WeightScaleService{
            //服务
            public static final UUID service = fromString("0000181D-0000-1000-8000-00805f9b34fb");
            //秤功能
            public static final UUID feature = fromString("00002A9E-0000-1000-8000-00805f9b34fb");
            //秤测量
            public static final UUID measurement = fromString("00002A9D-0000-1000-8000-00805f9b34fb");
        }

        //身体成分
        public static final class BodyCompositionService{
            //服务
            public static final UUID service = fromString("0000181B-0000-1000-8000-00805f9b34fb");
            //身体成分功能
            public static final UUID feature = fromString("00002A9B-0000-1000-8000-00805f9b34fb");
            //身体成分测量
            public static final UUID measurement = fromString("00002A9C-0000-1000-8000-00805f9b34fb");
        }

        //电池服务
        public static final class BatteryService{
            //服务
            public static final UUID service = fromString("0000180F-0000-1000-8000-00805f9b34fb");
            //电池电量
            public static final UUID level = fromString("00002A19-0000-1000-8000-00805f9b34fb");
        }

        //当前时间服务
        public static final class CurrentTimeService{
            //服务
            public static final UUID service = fromString("00001805-0000-1000-8000-00805f9b34fb");
            //当前时间
            public static final UUID currentTime = fromString("00002A2B-0000-1000-8000-00805f9b34fb");
            //本地时间
            public static final UUID localTimeInfo = fromString("00002A0F-0000-1000-8000-00805f9b34fb");
            //参考时间
            public static final UUID referenceTimeInfo = fromString("00002A14-0000-1000-8000-00805f9b34fb");
        }

        //用户数据服务
        public static final class UserDataService{
            //服务
            public static final UUID service = fromString("0000181C-0000-1000-8000-00805f9b34fb");

            /**
             * User data characteristics, each a 16-bit number on the base UUID like the services
             * above. They are reached only through this class, since no role class below aliases
             * them.
             */
            public static final UUID firstName = fromString("00002A8A-0000-1000-8000-00805f9b34fb");
            public static final UUID lastName = fromString("00002A90-0000-1000-8000-00805f9b34fb");
            public static final UUID email = fromString("00002A87-0000-1000-8000-00805f9b34fb");
            public static final UUID age = fromString("00002A80-0000-1000-8000-00805f9b34fb");
            public static final UUID dateOfBirth = fromString("00002A85-0000-1000-8000-00805f9b34fb");
            public static final UUID gender = fromString("00002A8C-0000-1000-8000-00805f9b34fb");
            public static final UUID weight = fromString("00002A98-0000-1000-8000-00805f9b34fb");
            public static final UUID height = fromString("00002A8E-0000-1000-8000-00805f9b34fb");
            public static final UUID vo2Max = fromString("00002A96-0000-1000-8000-00805f9b34fb");
            public static final UUID maxHeartRate = fromString("00002A8D-0000-1000-8000-00805f9b34fb");
            public static final UUID restingHeartRate = fromString("00002A92-0000-1000-8000-00805f9b34fb");
            public static final UUID databaseChangeIncrement= fromString("00002A99-0000-1000-8000-00805f9b34fb");
            public static final UUID userIndex = fromString("00002A9A-0000-1000-8000-00805f9b34fb");
            public static final UUID userControlPoint = fromString("00002A9F-0000-1000-8000-00805f9b34fb");
            public static final UUID language= fromString("00002AA2-0000-1000-8000-00805f9b34fb");
        }

    }

    // 厂商服务UUID集合
    public static final class VendorServices {

        /**
         * detectDeviceType checks this service last, so a device that also passes any earlier
         * check there is classified by that check instead.
         */
        public static final class A6Service {

            public static final UUID service = fromString("0000A602-0000-1000-8000-00805f9b34fb");

            /**
             * Suffixes do not follow UUID order (1 is A621, 2 is A624, 3 is A622), and Vendor.A6
             * picks entries by suffix, so renumbering them changes what NOTIFY, COMMAND_WRITE and
             * the other roles resolve to.
             */
            public static final UUID characteristic1 = fromString("0000A621-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic2 = fromString("0000A624-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic3 = fromString("0000A622-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic4 = fromString("0000A625-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic5 = fromString("0000A641-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic6 = fromString("0000A640-0000-1000-8000-00805f9b34fb");

        }
    }

    /**
     * Service-only holders like this one, VendorServiceE9 and VendorServiceA2 expose just a
     * service UUID with no characteristics.
     */
    public static final class VendorServiceA9 {
        public static final UUID service = fromString("000078A9-0000-1000-8000-00805f9b34fb");
    }

    public static final class VendorServiceD2 {

        /**
         * The characteristic below uses 0x7899, a different number from this service's 0x78D2, so
         * neither can be derived from the other.
         */
        public static final UUID service = fromString("000078D2-0000-1000-8000-00805f9b34fb");

        public static final UUID characteristic1 = fromString("00007899-0000-1000-8000-00805f9b34fb");
    }

    public static final class VendorServiceE9 {
        public static final UUID service = fromString("000078E9-0000-1000-8000-00805f9b34fb");
    }

    public static final class FirmwareServices {

        public static final class FirmwareUpdateService {

            /**
             * Ota.Cache maps characteristic1 to 3 (A701 to A703) in order onto NOTIFY, COMMAND and
             * DATA.
             */
            public static final UUID service = fromString("0000A700-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic1 = fromString("0000A701-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic2 = fromString("0000A702-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic3 = fromString("0000A703-0000-1000-8000-00805f9b34fb");
        }

        // Nordic 设备固件升级
        public static final class NordicDfuService {
            /**
             * Uses its own 128-bit base instead of the Bluetooth base UUID, so a set from
             * parseServiceUuids never contains it and detectDeviceType can match it only in sets
             * built elsewhere.
             */
            public static final UUID service = fromString("00001530-1212-EFDE-1523-785FEABCD123");


            public static final UUID characteristic1 = fromString("00001531-1212-EFDE-1523-785FEABCD123");

            public static final UUID characteristic2 = fromString("00001532-1212-EFDE-1523-785FEABCD123");

            public static final UUID characteristic3 = fromString("00001534-1212-EFDE-1523-785FEABCD123");
        }
    }

    public static final class VendorServiceFcc0 {

        /**
         * Lowercase hex parses to the same UUID as uppercase because UUID equality compares the
         * numeric value. DataUuids.DataChannel uses characteristic1 as read and characteristic2 as
         * write.
         */
        public static final UUID service = fromString("0000fcc0-0000-1000-8000-00805f9b34fb");

        public static final UUID characteristic1 = fromString("0000fcc6-0000-1000-8000-00805f9b34fb");


        public static final UUID characteristic2 = fromString("0000fcc7-0000-1000-8000-00805f9b34fb");

        public static final UUID characteristic3 = fromString("0000fcc8-0000-1000-8000-00805f9b34fb");

    }

    public static final class A5Service {

        /**
         * On its own this does not classify a device: detectDeviceType returns A5WristBand only
         * when WechatService.service is advertised as well.
         */
        public static final UUID service = fromString("0000A500-0000-1000-8000-00805f9b34fb");

        public static final UUID characteristic1 = fromString("0000A501-0000-1000-8000-00805f9b34fb");

        public static final UUID characteristic2 = fromString("0000A502-0000-1000-8000-00805f9b34fb");
    }

    // 微信服务集合
    public static final class WechatService {

        /**
         * When advertised without A5Service, detectDeviceType returns WechatScale for names
         * starting LS_SCA or LS_W and WechatWristBand otherwise. Both categories take their
         * broadcast name from the address.
         */
        public static final UUID service = fromString("0000FEE7-0000-1000-8000-00805f9b34fb");

        /**
         * characteristic1 is FEC8 and characteristic2 is FEC7, the reverse of numeric order;
         * OtaUuids aliases them as otaData and otaLogin.
         */
        public static final UUID characteristic1 = fromString("0000FEC8-0000-1000-8000-00805f9b34fb");

        public static final UUID characteristic2 = fromString("0000FEC7-0000-1000-8000-00805f9b34fb");


    }

    public static final class A4Service {

        /**
         * Also numbered in reverse: characteristic1 is A402 and characteristic2 is A401.
         */
        public static final UUID service = fromString("0000A400-0000-1000-8000-00805f9b34fb");

        public static final UUID characteristic1 = fromString("0000A402-0000-1000-8000-00805f9b34fb");

        public static final UUID characteristic2 = fromString("0000A401-0000-1000-8000-00805f9b34fb");

    }
    public static final class VendorServiceA2 {
        public static final UUID service = fromString("000078a2-0000-1000-8000-00805f9b34fb");
    }

    // 厂商服务集合
    public static final class VendorServices78 {

        public static final class VendorService7803 {
            /**
             * Each service in this group pairs 0x780N with characteristics 0x8ANx, N being the
             * service's last digit, and the last characteristic listed ends in 0. Example: 7803
             * has 8a31, 8a32 and 8a30.
             */
            public static final UUID service = fromString("00007803-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic1 = fromString("00008a31-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic2 = fromString("00008a32-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic3 = fromString("00008a30-0000-1000-8000-00805f9b34fb");
        }

        public static final class VendorService7801 {
            public static final UUID service = fromString("00007801-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic1 = fromString("00008a11-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic2 = fromString("00008a10-0000-1000-8000-00805f9b34fb");

        }

        public static final class VendorService7809 {
            public static final UUID service = fromString("00007809-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic1 = fromString("00008a91-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic2 = fromString("00008a92-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic3 = fromString("00008a90-0000-1000-8000-00805f9b34fb");

        }

        public static final class VendorService7802 {
            public static final UUID service = fromString("00007802-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic1 = fromString("00008a21-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic2 = fromString("00008a22-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic3 = fromString("00008a23-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic4 = fromString("00008a20-0000-1000-8000-00805f9b34fb");

        }
    }
    // 厂商服务集合
    public static final class VendorService780A {

        /**
         * Follows the VendorServices78 numbering (780a with 8aa1, 8aa2, 8aa0) but is a top-level
         * holder reached as GattUuids.VendorService780A. The deeper indentation of its fields does
         * not nest them in another class.
         */
        public static final UUID service = fromString("0000780a-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic1 = fromString("00008aa1-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic2 = fromString("00008aa2-0000-1000-8000-00805f9b34fb");

            public static final UUID characteristic3 = fromString("00008aa0-0000-1000-8000-00805f9b34fb");

    }

    // 厂商服务集合
    public static final class VendorServiceGroup78 {

        public static final class VendorService7889 {
            /**
             * Holds only a service UUID.
             */
            public static final UUID service = fromString("00007889-0000-1000-8000-00805f9b34fb");
        }

        public static final class VendorService7892 {
            public static final UUID service = fromString("00007892-0000-1000-8000-00805f9b34fb");

            /**
             * The characteristic is 0x7882, not derived from this service's 0x7892.
             */
            public static final UUID characteristic1 = fromString("00007882-0000-1000-8000-00805f9b34fb");
        }
    }

    // 设备信息
    public static final class DeviceInformation {

        /**
         * Device information service and its characteristics are written in lowercase hex;
         * fromString accepts either case.
         */
        public static final UUID service = fromString("0000180a-0000-1000-8000-00805f9b34fb");

        // SystemId
        public static final UUID systemId = fromString("00002a23-0000-1000-8000-00805f9b34fb");

        // Model Number
        public static final UUID modelNumber = fromString("00002a24-0000-1000-8000-00805f9b34fb");

        // Serial Number
        public static final UUID serialNumber = fromString("00002a25-0000-1000-8000-00805f9b34fb");

        // Firmware Revision
        public static final UUID firmwareRevision = fromString("00002a26-0000-1000-8000-00805f9b34fb");

        // Hardware Revision
        public static final UUID hardwareRevision = fromString("00002a27-0000-1000-8000-00805f9b34fb");

        // Software Revision
        public static final UUID softwareRevision = fromString("00002a28-0000-1000-8000-00805f9b34fb");

        // manufacturerName
        public static final UUID manufacturerName = fromString("00002a29-0000-1000-8000-00805f9b34fb");

        // PnP ID
        public static final UUID pnpId = fromString("00002a50-0000-1000-8000-00805f9b34fb");

        // IEEE 11073-20601 Regulatory Certification Data List
        public static final UUID ieeeRegulatoryCertification = fromString("00002a2a-0000-1000-8000-00805f9b34fb");

    }

    public static final class ConfigCharacteristics {

        /**
         * 8a81 and 8a82 start a run that Services.UserInfo continues with 8a83 and 8a84.
         */
        public static final UUID characteristic1 = fromString("00008a81-0000-1000-8000-00805f9b34fb");

        public static final UUID characteristic2 = fromString("00008a82-0000-1000-8000-00805f9b34fb");

        /**
         * The standard client characteristic configuration descriptor; writing it on a
         * characteristic turns its notifications or indications on or off.
         */
        public static final UUID clientConfigDescriptor = fromString("00002902-0000-1000-8000-00805f9b34fb");
    }

    // A5 通道
    public static final class A5 {
        /**
         * Role aliases hold the same UUID instances as A5Service, not new values, so A5.WRITE and
         * CommandUuids.command are both characteristic2.
         */
        public static final UUID NOTIFY = A5Service.characteristic1;

        public static final UUID WRITE = A5Service.characteristic2;
    }

    // 厂商通道
    public static final class Vendor {

        /**
         * Each role points at an A6Service entry by suffix; characteristic2 (A624) has no role
         * here.
         */
        public static final class A6 {
            // 指示（设备上报）
            public static final UUID NOTIFY = VendorServices.A6Service.characteristic1;
            // 命令写入
            public static final UUID COMMAND_WRITE = VendorServices.A6Service.characteristic3;
            // 应答写入
            public static final UUID ACK_WRITE = VendorServices.A6Service.characteristic4;
            // 电量，第一个字节即电量
            public static final UUID BATTERY = VendorServices.A6Service.characteristic5;
            // 设备功能信息
            public static final UUID FEATURE = VendorServices.A6Service.characteristic6;
        }
    }

    // 固件升级通道
    public static final class Ota {

        // A6 升级：命令（可通知）与数据
        public static final class Channels {
            /**
             * Command takes NordicDfuService characteristic1 and data takes characteristic2.
             */
            public static final UUID COMMAND = FirmwareServices.NordicDfuService.characteristic1;

            public static final UUID DATA = FirmwareServices.NordicDfuService.characteristic2;
        }

        // 缓存升级
        public static final class Cache {
            public static final UUID NOTIFY = FirmwareServices.FirmwareUpdateService.characteristic1;

            public static final UUID COMMAND = FirmwareServices.FirmwareUpdateService.characteristic2;

            public static final UUID DATA = FirmwareServices.FirmwareUpdateService.characteristic3;
        }
    }

    // 微信协议升级通道
    public static final class OtaUuids {
        /**
         * Aliases by reference, so these always equal WechatService's two characteristics.
         */
        public static final UUID otaData = WechatService.characteristic1;

        public static final UUID otaLogin = WechatService.characteristic2;
    }

    public static final class DataUuids {

        public static final class DataChannel {
            public static final UUID read = VendorServiceFcc0.characteristic1;

            public static final UUID write = VendorServiceFcc0.characteristic2;
        }
    }

    // 手环电量读取
    public static final class ReadUuids {
        /**
         * Same instance as StandardServices.BatteryService.level, the standard battery level
         * characteristic 0x2A19.
         */
        public static final UUID read = StandardServices.BatteryService.level;
    }

    // 手环命令写入
    public static final class CommandUuids {
        public static final UUID command = A5Service.characteristic2;
    }

    // ANCS 消息推送通道
    public static final class Ancs {
        /**
         * Built directly from literals rather than aliasing a service class; 0xA503 and 0xA504
         * come right after A5Service's A501 and A502.
         */
        public static final UUID NOTIFY = fromString("0000A503-0000-1000-8000-00805f9b34fb");

        public static final UUID WRITE = fromString("0000A504-0000-1000-8000-00805f9b34fb");
    }

    public static final class Services {

        // 用户信息（厂商扩展）
        public static final class UserInfo {
            /**
             * Continue the ConfigCharacteristics run with 8a83 and 8a84; no service UUID is
             * declared beside them.
             */
            public static final UUID nickName = fromString("00008a83-0000-1000-8000-00805f9b34fb");

            public static final UUID extraInfo = fromString("00008a84-0000-1000-8000-00805f9b34fb");
        }
    }

}
