/*
 * Forwards incoming SMS messages to PhoneCentre while the monitor is switched on. setReceiving
 * attaches this object as listener to both SmsBroadcastReceiver and SmsReceiverRegistry, or
 * detaches it from both. Each delivery then comes back through onSmsReceived. That method keeps
 * the first source class and the last accepted message as shared state, and uses them to drop
 * messages that a second source or a repeat delivery would otherwise push twice.
 */
package com.calrovia.sdk.ble.monitor.phone.sms;

import android.content.Context;
import android.os.Handler;

import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.monitor.phone.PhoneCentre;
import com.calrovia.sdk.ble.monitor.phone.PhoneMessage;

public class SmsMonitor
  implements SmsListener
{
  private final Handler handler;
  private final Context context;
  private Class listenerClass = null;
  private boolean receiving = false;
  private String lastContent = "";
  private String lastSender = "";
  private long lastTime = 0;

  public SmsMonitor(Context context, Handler handler)
  {
    this.context = context;
    this.handler = handler;
  }

  /**
   * Acts only when the flag changes, so repeated calls with the same value neither register twice
   * nor unregister something that was never registered; the flag is updated after the receivers.
   */
  public void setReceiving(boolean receiving)
  {
    if (receiving != this.receiving)
    {
      if (receiving) {
        SmsBroadcastReceiver.register(this.context, this.handler);
        SmsBroadcastReceiver.setListener(this);
        SmsReceiverRegistry.register(this.context, this.handler, this);
      }
      else {
        SmsBroadcastReceiver.unregister(this.context);
        SmsBroadcastReceiver.setListener(null);
        SmsReceiverRegistry.unregister(this.context);
      }

      this.receiving = receiving;
    }
  }

  /**
   * The source's class is remembered for the life of this object and is not cleared by
   * setReceiving(false); from must be non-null because its class is read.
   */
  @Override
  public void onSmsReceived(PhoneMessage message, Object from)
  {
    // only messages from the first source type seen are handled
    if (this.listenerClass == null) {
      this.listenerClass = from.getClass();
    }
    if (from.getClass() == this.listenerClass)
    {
      // skip a message identical to the previous one
      if ((this.lastContent != null) && (this.lastContent.equals(message.getContent())) && (this.lastSender != null) && (this.lastSender.equals(message.getTitle())) && (this.lastTime == message.getTimestamp()))
      {
        BleLogger.error("filter the same sms from >>" + message.getTitle());
      }
      else {
        // Only the most recently forwarded message is kept, so a repeat is caught only when no
        // different accepted message arrived in between; a stored null field never matches, so the
        // next message passes.
        this.lastContent = message.getContent();
        this.lastSender = message.getTitle();
        this.lastTime = message.getTimestamp();

        PhoneCentre.getInstance().pushMessage(message);
      }
    }
  }
}
