/*
 * Adds no fields or methods to SportData, so it differs from SportData in type only.
 */
package com.calrovia.ble.protocol.healthdata;

public class SportDataCompact extends SportData {

}
