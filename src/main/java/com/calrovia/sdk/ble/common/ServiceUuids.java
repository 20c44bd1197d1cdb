/*
 * Holds service UUID constants in nested namespace classes; its one entry, Wristband.Ancs.SERVICE,
 * is parsed once from a base-form string.
 */
package com.calrovia.sdk.ble.common;

import java.util.UUID;

/**
 * 设备广播/发现的服务UUID
 */
public final class ServiceUuids {

    public static final class Wristband {

        // 支持ANCS消息推送的手环
        public static final class Ancs {
            public static final UUID SERVICE = UUID.fromString("0000A550-0000-1000-8000-00805f9b34fb");
        }
    }
}
