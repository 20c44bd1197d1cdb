/*
 * Callback for an incoming SMS, passed along with the object that delivered it.
 */
package com.calrovia.sdk.ble.monitor.phone.sms;

import com.calrovia.sdk.ble.monitor.phone.PhoneMessage;

public interface SmsListener
{
  public abstract void onSmsReceived(PhoneMessage message, Object source);
}
