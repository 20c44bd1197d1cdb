/*
 * Central singleton that turns SMS, notification and call activity into events on the shared
 * BleEventBus. setEnabled(true) builds fresh SMS, notification and call monitors, and the SMS and
 * call monitors share one background HandlerThread. setEnabled(false) disables the monitors and
 * stops that thread. Incoming data arrives through pushMessage and pushCallState, which turn phone
 * numbers into contact names through a SystemTool. Messages are kept in an id-keyed map for
 * getMessage and sent out as PhoneEvent, and call states as PhoneAddressEvent. It also passes
 * through GPS state, call hang-up and a notification-service status string.
 */
package com.calrovia.sdk.ble.monitor.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.calrovia.sdk.ble.c.a.monitor.PhoneAddressEvent;
import com.calrovia.sdk.ble.c.a.monitor.PhoneEvent;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.monitor.phone.util.PackageTypeResolver;
import com.calrovia.sdk.ble.monitor.phone.call.CallHandler;
import com.calrovia.sdk.ble.monitor.phone.notification.NotificationAccessService;
import com.calrovia.sdk.ble.monitor.phone.notification.NotificationHandler;
import com.calrovia.sdk.ble.monitor.phone.notification.NotificationService;
import com.calrovia.sdk.ble.monitor.phone.sms.SmsMonitor;
import com.calrovia.sdk.ble.util.AppContext;
import com.calrovia.sdk.ble.util.BleLogger;

import java.util.HashMap;
import java.util.Map;

public final class PhoneCentre
{
    /**
     * Created lazily by getInstance; every caller shares this one instance and its message map.
     */
    private static PhoneCentre instance;

    /**
     * Set from AppContext each time monitoring starts and handed to the new monitors.
     */
    private Context context;
    /**
     * Last state applied by setEnabled, so a repeated call with the same value does nothing.
     */
    private boolean enabled = false;
    /**
     * Recent messages keyed by PhoneMessage id; storeMessage prunes it once it holds more than 300
     * entries.
     */
    private Map<Integer, PhoneMessage> messages = new HashMap<>();
    /**
     * Background thread whose looper backs handler; created on the first start, reused while
     * running, and dropped by stopMonitors.
     */
    private HandlerThread handlerThread = null;
    private Handler handler = null;
    /**
     * Built with the application context when the singleton is first constructed, before any
     * start.
     */
    private SystemTool systemTool = new SystemTool(AppContext.getContext());

    private SmsMonitor smsMonitor;
    private NotificationHandler notificationMonitor;
    private CallHandler callMonitor;

    @SuppressLint("UseSparseArrays")
    private PhoneCentre()
    {
    }

    public static PhoneCentre getInstance()
    {
        if (instance == null)
        {
            instance = new PhoneCentre();
        }
        return instance;
    }

    public void setEnabled(boolean status)
    {
        // Only a real change starts or stops the monitors, and the flag is updated after the
        // switch, so it reflects the completed action.
        if (status != this.enabled)
        {
            if(status)
            {
                this.startMonitors();
            }
            else
            {
                this.stopMonitors();
            }
            this.enabled = status;
        }
    }

    public PhoneMessage getMessage(int idx)
    {
        // Returns null when the map is empty or has no entry for idx, for example an id that has
        // already been pruned.
        if (messages == null || messages.size() == 0)
        {
            return null;
        }
        return messages.get(idx);
    }

    public void pushMessage(PhoneMessage messageObject)
    {
        BleLogger.info("PhoneCentre","push message type:"+messageObject.getMessageType());
        // For SMS the title holds the sender address and is replaced by the contact name, or kept
        // as is when no name is found.
        if(messageObject.getMessageType() == MessageType.SMS)
        {
            messageObject.setTitle(this.getContactName(messageObject.getTitle()));
        }
        else if(messageObject.getMessageType() == MessageType.WECHAT)
        {
            // The title is rewritten first, so the content on the next line is derived from the
            // new title, not the original one.
            messageObject.setTitle(PackageTypeResolver.getTitle(messageObject.getContent(),messageObject.getTitle()));
            messageObject.setContent(PackageTypeResolver.getContent(messageObject.getContent(),messageObject.getTitle()));
        }
        // Stored before posting, so getMessage can already find the message when the event goes
        // out.
        this.storeMessage(messageObject.getMessageId(), messageObject);
        PhoneEvent event = new PhoneEvent(messageObject);
        BleEventBus.getInstance().post(event);
    }

    public void pushCallState(CallState status,String address)
    {
        BleLogger.info("PhoneCentre","push call state change, status:"+status);
        // The event carries the contact name for the address, or the address itself when no
        // contact matches.
        PhoneAddressEvent event = new PhoneAddressEvent(status, this.getContactName(address));
        BleEventBus.getInstance().post(event);
    }

    public boolean isGpsEnabled(){
        return systemTool.isGpsEnabled();
    }

    public boolean hangUpCall(){
        return systemTool.hangUpCall();
    }

    /**
     * Builds a line such as Notification:NLS[true,true,false],NAS[false,false,false]. Each bracket
     * lists three flags: enabled in settings, service created, and service connected.
     */
    public String getNotificationStatus()
    {
        StringBuilder builder = new StringBuilder();

        boolean nls_enabled = SystemTool.isNotificationListenerEnabled(AppContext.getContext());
        boolean nls_created = NotificationService.isCreated();
        boolean nls_connected = NotificationService.isConnected();

        builder.append("Notification:");
        builder.append("NLS[");
        builder.append(nls_enabled).append(",").append(nls_created).append(",").append(nls_connected);
        builder.append("]");

        builder.append(",");

        boolean nas_enabled = SystemTool.isAccessibilityServiceEnabled(AppContext.getContext());
        boolean nas_created = NotificationAccessService.isCreated();
        boolean nas_connected = NotificationAccessService.isConnected();

        builder.append("NAS[");
        builder.append(nas_enabled).append(",").append(nas_created).append(",").append(nas_connected);
        builder.append("]");

        return builder.toString();
    }

    /**
     * SystemTool already returns a non-empty placeholder for a null or empty address, so this
     * fallback covers a null or empty display name found for a real number.
     */
    private String getContactName(String address)
    {
        String name = systemTool.getContactName(address);
        if(name == null || name.length() == 0){
            name = address;
        }

        return name;
    }

    /**
     * Returns true once the message is stored; returns false only when the map is null or the
     * removal throws.
     */
    private boolean storeMessage(int idx, PhoneMessage messageObject)
    {
        if (messages != null)
        {
            messages.put(idx, messageObject);

            // The entry whose id is exactly 300 below the new one is dropped. With ids 1 to 300
            // stored, adding id 301 gives 301 entries and removes id 1, which brings the size back
            // to 300. If that id is absent, HashMap.remove does nothing.
            if (messages.size() > 300)
            {
                int removeIDmin = idx - 300;
                try
                {
                    messages.remove(removeIDmin);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    private void startMonitors()
    {
        this.context = AppContext.getContext();
        // A thread left from an earlier start is reused rather than created again.
        if(handlerThread == null)
        {
            handlerThread = new HandlerThread("MessageCentreHandler");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        //监听短信事件
        if(smsMonitor != null)
            smsMonitor.setReceiving(false);
        // Any monitor left from an earlier start is switched off before it is replaced by one
        // bound to the current context and handler.
        smsMonitor = new SmsMonitor(context,handler);
        smsMonitor.setReceiving(true);

        //监听通知栏消息事件
        if(notificationMonitor != null)
            notificationMonitor.setEnabled(false);
        // The notification handler gets only the context, not the background handler.
        notificationMonitor = new NotificationHandler(context);
        notificationMonitor.setEnabled(true);

        //监听电话事件
        if(callMonitor != null)
            callMonitor.setRegistered(false);
        // Shares the same background handler as the SMS monitor.
        callMonitor = new CallHandler(context,handler);
        callMonitor.setRegistered(true);
    }

    /**
     * The monitors are only disabled, not cleared, so a later startMonitors switches them off
     * again before replacing them.
     */
    private void stopMonitors()
    {
        //短信
        if(smsMonitor != null)
        {
            smsMonitor.setReceiving(false);
        }
        //通知栏
        if(notificationMonitor != null)
        {
            notificationMonitor.setEnabled(false);
        }
        //电话
        if(callMonitor != null)
        {
            callMonitor.setRegistered(false);
        }

        if(handler != null)
        {
            // Both quits act on the same looper; nulling both fields makes the next start build a
            // fresh thread.
            handler.getLooper().quitSafely();
            handler = null;
        }
        if(handlerThread != null)
        {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }
}
