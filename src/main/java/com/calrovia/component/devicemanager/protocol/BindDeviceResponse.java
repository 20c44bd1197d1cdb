package com.calrovia.component.devicemanager.protocol;

/**
 * The bound device with its users and settings; the reply is the same as for a binding by id.
 */
public class BindDeviceResponse extends BindByDeviceIdResponse {
}
