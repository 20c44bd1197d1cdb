/*
 * Three named packet states, Error, Perfect and Imperfect, held by PacketData.
 */
package com.calrovia.ble.protocol.packet;

public enum PacketStatus {
    Error,
    Perfect,
    Imperfect
}
