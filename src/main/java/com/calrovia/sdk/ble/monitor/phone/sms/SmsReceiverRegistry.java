/*
 * A content observer on the SMS inbox, kept as a single static instance that register replaces.
 * The observer holds its own Context and listener and gets onChange on the handler it was built
 * with, so the inbox query runs on that handler's thread.
 */
package com.calrovia.sdk.ble.monitor.phone.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Telephony;

import com.calrovia.sdk.ble.monitor.phone.MessageType;
import com.calrovia.sdk.ble.monitor.phone.PhoneMessage;
import com.calrovia.sdk.ble.util.BleLogger;

/**
 * The second SMS source: watches the SMS inbox and, on each change, hands its newest message to
 * the listener (the listener drops one it has already seen).
 */
public class SmsReceiverRegistry extends ContentObserver {

    private static SmsReceiverRegistry observer;
    private final Context context;
    private final SmsListener listener;

    private SmsReceiverRegistry(Context context, Handler handler, SmsListener listener) {
        super(handler);
        this.context = context;
        this.listener = listener;
    }

    public static synchronized void register(Context context, Handler handler, SmsListener listener) {
        unregister(context);
        observer = new SmsReceiverRegistry(context, handler, listener);
        // notifyForDescendants is true, so changes to a single message's URI under the inbox also
        // trigger onChange.
        context.getContentResolver().registerContentObserver(Telephony.Sms.Inbox.CONTENT_URI, true, observer);
    }

    public static synchronized void unregister(Context context) {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Reads the newest row whatever changed, so a deletion or an edit also resends the latest
        // message; the uri and selfChange arguments are not used.
        String[] columns = {Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE};
        try (Cursor cursor = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI, columns,
                null, null, Telephony.Sms.DATE + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes 0, 1 and 2 follow the order of the columns array above.
                listener.onSmsReceived(new PhoneMessage(cursor.getString(0), cursor.getString(1), cursor.getLong(2),
                        MessageType.SMS, 1), this);
            }
        } catch (Exception e) {
            // without READ_SMS the inbox can't be read; the broadcast source still works
            BleLogger.error("failed to read sms inbox >>" + e);
        }
    }
}
