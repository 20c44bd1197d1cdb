/*
 * Named subclass of the SDK notification service that adds no members.
 */
package com.calrovia.ble.message;

public class NotificationService extends com.calrovia.sdk.ble.monitor.phone.notification.NotificationService {
}
