/*
 * Memberless type usable as a placeholder data object that carries no fields.
 */
package com.calrovia.ble.protocol.packet;

public class EmptyData {

}
