/*
 * Empty marker interface; implementing types need provide no methods.
 */
package com.calrovia.sdk.ble.event2;

public interface Event {

}
