/*
 * Named subclass of the SDK notification access service that adds no members.
 */
package com.calrovia.ble.message;

public class NotificationAccessService extends com.calrovia.sdk.ble.monitor.phone.notification.NotificationAccessService {
}
