/*
 * Keeps at most one registered receiver and one listener in static fields, set independently, so
 * messages arriving before setListener are dropped. Passing a Handler to registerReceiver makes
 * onReceive run on that handler's thread.
 */
package com.calrovia.sdk.ble.monitor.phone.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.calrovia.sdk.ble.monitor.phone.MessageType;
import com.calrovia.sdk.ble.monitor.phone.PhoneMessage;

/**
 * Hears the system's incoming SMS broadcasts on the given handler's thread and hands each message
 * (sender as title, the parts' text joined as content) to the listener set.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    private static SmsBroadcastReceiver receiver;
    private static SmsListener listener;

    public static synchronized void register(Context context, Handler handler) {
        // A second register while one is active is ignored, including its handler.
        if (receiver == null) {
            receiver = new SmsBroadcastReceiver();
            context.registerReceiver(receiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION), null, handler);
        }
    }

    public static synchronized void unregister(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public static void setListener(SmsListener smsListener) {
        listener = smsListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // Read once so that a concurrent setListener cannot change the target midway.
        SmsListener current = listener;
        if (parts == null || parts.length == 0 || parts[0] == null || current == null) {
            return;
        }
        StringBuilder content = new StringBuilder();
        // A long SMS arrives as several parts, e.g. "Hello " and "world", joined in order into
        // "Hello world"; sender and time come from the first part.
        for (SmsMessage part : parts) {
            content.append(part.getMessageBody());
        }
        PhoneMessage message = new PhoneMessage(parts[0].getOriginatingAddress(), content.toString(),
                parts[0].getTimestampMillis(), MessageType.SMS, 1);
        // The receiver passes itself, as the inbox observer does, so the listener can tell which
        // source sent the message.
        current.onSmsReceived(message, this);
    }
}
