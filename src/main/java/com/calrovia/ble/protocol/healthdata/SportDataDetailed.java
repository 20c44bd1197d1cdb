/*
 * Declares no members of its own, so it behaves like SportData and differs only in type.
 */
package com.calrovia.ble.protocol.healthdata;

public class SportDataDetailed extends SportData {
}
