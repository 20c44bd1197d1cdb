package com.calrovia.component.devicemanager.protocol;

/**
 * The users' active device records after the unbinding; the reply is the same as for making a device active.
 */
public class UnBindDeviceResponse extends SetActiveDeviceResponse {
}
