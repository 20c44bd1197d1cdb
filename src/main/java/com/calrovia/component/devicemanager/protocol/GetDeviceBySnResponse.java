package com.calrovia.component.devicemanager.protocol;

/**
 * The device the server knows under that serial number; the reply is the same as for a QR code.
 */
public class GetDeviceBySnResponse extends GetDeviceByQrcodeResponse {
}
