/*
 * Works out which kind of health device a scanned peripheral is. A static table maps known service
 * UUIDs to LSBDeviceType values. getDeviceType uses the advertised name only for
 * ProductType.WechatWristBand; otherwise it returns the type of the first advertised UUID found in
 * the table.
 */
package com.calrovia.sdk.ble.util2;

import android.text.TextUtils;

import com.calrovia.sdk.ble.channel.BleUuids;
import com.calrovia.sdk.ble.product2.ProductType;
import com.calrovia.sdk.ble.model.constant.LSBDeviceType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class DeviceTypeResolver {

    public static final class DeviceTypeMap {

        // 服务UUID -> 设备类型
        private static final Map<UUID, LSBDeviceType> uuidTypes = new HashMap<>();

        static {
            // Filled once when the class loads. Several services map to the same type (four
            // entries give FAT_SCALE), and any UUID not listed yields UNKNOWN.
            uuidTypes.put(BleUuids.Scale.Weight.SERVICE, LSBDeviceType.WEIGHT_SCALE);
            uuidTypes.put(BleUuids.Transfer.Weight.SERVICE, LSBDeviceType.WEIGHT_SCALE);
            uuidTypes.put(BleUuids.Transfer.BloodPressure.SERVICE, LSBDeviceType.SPHYGMOMANOMETER);
            uuidTypes.put(BleUuids.Classic.Weight.SERVICE, LSBDeviceType.WEIGHT_SCALE);
            uuidTypes.put(BleUuids.Classic.BloodPressure.SERVICE, LSBDeviceType.SPHYGMOMANOMETER);
            uuidTypes.put(BleUuids.Classic.Height.SERVICE, LSBDeviceType.HEIGHT_RULER);
            uuidTypes.put(BleUuids.Classic.Pedometer.SERVICE, LSBDeviceType.PEDOMETER);

            uuidTypes.put(BleUuids.PedometerService.SERVICE, LSBDeviceType.PEDOMETER);
            uuidTypes.put(BleUuids.WristbandService.SERVICE, LSBDeviceType.PEDOMETER);
            uuidTypes.put(BleUuids.WearableService.SERVICE, LSBDeviceType.PEDOMETER);

            uuidTypes.put(BleUuids.Tracker.Main.SERVICE, LSBDeviceType.PEDOMETER);
            uuidTypes.put(BleUuids.Tracker.Extra.SERVICE, LSBDeviceType.PEDOMETER);

            uuidTypes.put(BleUuids.Profile.BloodPressure.SERVICE, LSBDeviceType.SPHYGMOMANOMETER);
            uuidTypes.put(BleUuids.Profile.BodyComposition.SERVICE, LSBDeviceType.FAT_SCALE);
            uuidTypes.put(BleUuids.Profile.BodyComposition.SECONDARY_SERVICE, LSBDeviceType.FAT_SCALE);

            uuidTypes.put(BleUuids.KitchenScale.SERVICE, LSBDeviceType.KITCHEN_SCALE);
            uuidTypes.put(BleUuids.BloodPressureMonitor.SERVICE, LSBDeviceType.SPHYGMOMANOMETER);

            uuidTypes.put(BleUuids.FatScale.SERVICE, LSBDeviceType.FAT_SCALE);
            uuidTypes.put(BleUuids.Broadcast.FAT_SCALE_SERVICE, LSBDeviceType.FAT_SCALE);
            uuidTypes.put(BleUuids.Broadcast.BLOOD_PRESSURE_SERVICE, LSBDeviceType.SPHYGMOMANOMETER);
            uuidTypes.put(BleUuids.CommonBloodPressure.SERVICE, LSBDeviceType.SPHYGMOMANOMETER);
        }

        public static LSBDeviceType getDeviceType(ProductType productType, String name, Set<UUID> uuids) {
            // For this product the name prefix decides: a name starting LS_SCA or LS_W is a weight
            // scale, and any other non-empty name is a pedometer. A null or empty name falls
            // through to the UUID lookup.
            if (!TextUtils.isEmpty(name) && productType == ProductType.WechatWristBand) {
                return name.startsWith("LS_SCA") || name.startsWith("LS_W") ? LSBDeviceType.WEIGHT_SCALE : LSBDeviceType.PEDOMETER;
            } else {
                return resolveFromUuids(uuids);
            }
        }

        private static LSBDeviceType resolveFromUuids(Set<UUID> uuids) {
            // A null or empty set gives UNKNOWN.
            if (uuids != null && uuids.size() > 0) {
                Iterator<UUID> iterator = uuids.iterator();

                UUID uuid;
                // Walks the set until a UUID in the table turns up. With several mapped UUIDs the
                // answer depends on the set's iteration order; {unmapped, fat-scale service} gives
                // FAT_SCALE, and a set with none mapped gives UNKNOWN.
                do {
                    if (!iterator.hasNext()) {
                        return LSBDeviceType.UNKNOWN;
                    }

                    uuid = iterator.next();
                } while (!uuidTypes.containsKey(uuid));

                return uuidTypes.get(uuid);
            } else {
                return LSBDeviceType.UNKNOWN;
            }
        }
    }
}
