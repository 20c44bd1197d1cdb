/*
 * Wraps the Android system queries PhoneCentre relies on: GPS provider state, ending a call,
 * contact-name lookup, and whether this app's notification listener or accessibility service is
 * enabled in secure settings. Instance methods use the constructor's context, while the two
 * enabled checks are static and take their own. Hang-up reaches the internal ITelephony binder by
 * reflection on ServiceManager. Failures are logged with the CALL_PHONE permission state instead
 * of being thrown. Lookups and checks fall back to the input number or to false when a query
 * fails.
 */
package com.calrovia.sdk.ble.monitor.phone;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.internal.telephony.ITelephony;
import com.calrovia.sdk.ble.monitor.phone.notification.NotificationAccessService;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.util2.PermissionUtils;

import java.lang.reflect.Method;

public class SystemTool
{
    /**
     * Source of system services, the content resolver and permission checks; never replaced after
     * construction.
     */
    private Context context;

    public SystemTool(Context context)
    {
        this.context = context;
    }

    /**
     * get gps switch status
     */
    public boolean isGpsEnabled()
    {
        // Only the GPS provider counts; network-based location alone reports false.
        LocationManager locationManager = (LocationManager) this.context
                .getSystemService(Context.LOCATION_SERVICE);

        // check gps enable status
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            return true;
        }

        return false;
    }

    /**
     * hang up current call
     */
    public boolean hangUpCall()
    {
        // Stays false when no ITelephony is obtained or the reflective call throws, as well as
        // when endCall itself reports false.
        boolean result = false;

        try
        {
            ITelephony tm = getTelephony(this.context);
            if (tm != null)
            {
                // endCall is looked up by name at run time and its Boolean result is unboxed into
                // the return value.
                result = (Boolean) ITelephony.class.getMethod("endCall").invoke(tm);
                log("telephony end call results=" + result);
            } else
            {
                log("failed to hang up,is null");
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
            String exp = null;
            if (ex.getClass() != null)
                exp = ex.getClass().getName();
            // The log pairs the exception class name with whether CALL_PHONE is granted, shown in
            // parentheses.
            log("failed to hang up,has exception >>" + exp + "(" + PermissionUtils.hasPermission(this.context, Manifest.permission.CALL_PHONE) + ")");
        }

        return result;
    }

    /**
     * get contact's name by call number
     */
    public String getContactName(String callNumber)
    {
        // Null or empty input gives a fixed placeholder. Otherwise the result is the first
        // matching display name, or the number itself when nothing matches or both queries fail.
        String contactsName = null;
        if (callNumber == null || callNumber.length() == 0)
        {
            contactsName = "未知";
        } else
        {
            BleLogger.verbose("getContactNameByNumber--number:" + callNumber);

            ContentResolver resolver = this.context.getContentResolver();
            String[] projection = new String[]{
                    ContactsContract.RawContacts._ID,
                    ContactsContract.PhoneLookup.DISPLAY_NAME
            };
            Uri uri = null;
            Cursor sysNameCursor = null;
            try
            {
                uri = ContactsContract.PhoneLookup.CONTENT_FILTER_URI;
                // The number is URI-encoded before it is appended, so characters such as a leading
                // plus or spaces stay within one path segment.
                uri = Uri.withAppendedPath(uri, Uri.encode(callNumber));
                sysNameCursor = resolver.query(uri, projection, null, null, null);
            } catch (Exception e)
            {
                e.printStackTrace();
                // If the first query throws, the same lookup is retried once against the legacy
                // Contacts.Phones filter URL with the same projection.
                try
                {
                    uri = Contacts.Phones.CONTENT_FILTER_URL;
                    uri = Uri.withAppendedPath(uri, Uri.encode(callNumber));
                    sysNameCursor = resolver.query(uri, projection, null, null, null);
                } catch (Exception exp)
                {
                    exp.printStackTrace();
                    sysNameCursor = null;
                }

            }

            if (sysNameCursor != null)
            {
                if (sysNameCursor.getCount() > 0 && sysNameCursor.moveToFirst())
                {
                    // Column 1 is DISPLAY_NAME, in the order given in projection.
                    contactsName = sysNameCursor.getString(1);
                } else
                {
                    contactsName = callNumber;
                }
                // Closed on both branches, after any name has been read.
                sysNameCursor.close();
            } else
            {
                contactsName = callNumber;
            }
            BleLogger.verbose("getContactNameByNumber--end--contactsName:" + contactsName);
        }
        return contactsName;
    }

    /**
     * check NLS is enabled
     */
    public static boolean isNotificationListenerEnabled(Context context)
    {
        // Returns false for a null context, resolver or package name, and when reading the setting
        // throws.
        boolean enabled = false;

        if (context == null)
            return false;

        ContentResolver contentResolver = context.getContentResolver();
        String packageName = context.getPackageName();

        if (contentResolver == null || packageName == null)
            return false;

        try
        {
            String flat = packageName;
            if (flat != null && flat.length() != 0)
            {
                // The setting lists the enabled listener components, and a substring test for the
                // package name decides the result.
                flat = Settings.Secure.getString(contentResolver, "enabled_notification_listeners");
                if (!TextUtils.isEmpty(flat) && flat.contains(packageName))
                {
                    enabled = true;
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return enabled;
    }

    /**
     * check NAS is enabled
     */
    public static boolean isAccessibilityServiceEnabled(Context context)
    {
        // Returns true as soon as one enabled accessibility service class is a
        // NotificationAccessService. Otherwise it returns false, including when accessibility is
        // off.
        if (context == null || context.getPackageManager() == null || context.getPackageName() == null)
            return false;

        boolean enabled = false;
        try
        {
            // Throws when the setting is absent; the outer catch turns that into false.
            int accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);

            // The services setting holds colon-separated component names of the form
            // package/class.
            TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

            if (accessibilityEnabled == 1)
            {
                String settingValue = Settings.Secure.getString(
                        context.getApplicationContext().getContentResolver(),
                        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

                if (settingValue != null)
                {
                    mStringColonSplitter.setString(settingValue);
                    while (mStringColonSplitter.hasNext())
                    {
                        String accessibilityService = mStringColonSplitter.next();

                        // For an entry com.example/com.example.Svc, parts[1] is com.example.Svc;
                        // an entry without a slash is skipped.
                        String parts[] = accessibilityService.split("/");
                        if (parts == null || parts.length < 2)
                            continue;

                        try
                        {
                            // The class is loaded and instantiated inside this process, so only
                            // classes visible here that have a usable no-arg constructor can
                            // match. Any failure quietly moves on to the next entry.
                            Class cls = Class.forName(parts[1]);
                            Object service = cls.newInstance();
                            if (service instanceof NotificationAccessService)
                            {
                                return true;
                            }

                        } catch (Exception e)
                        {
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return enabled;
    }

    /**
     * Fetches the telephony binder from the hidden ServiceManager by reflection and wraps it as
     * ITelephony. Returns null if any step throws.
     */
    private ITelephony getTelephony(Context context)
    {
        ITelephony iTelephony = null;
        Method method = null;
        IBinder iBinder = null;
        try
        {
            Class<?> c = Class.forName("android.os.ServiceManager");
            method = c.getMethod("getService", String.class);
            iBinder = (IBinder) method.invoke(null, Context.TELEPHONY_SERVICE);
            iTelephony = ITelephony.Stub.asInterface(iBinder);

        } catch (Exception ex)
        {
            ex.printStackTrace();
            String exp = null;
            if (ex.getClass() != null)
                exp = ex.getClass().getName();
            // Whichever of these values are still null when the failure happens show how far the
            // lookup got.
            log("failed to get ITelephony obj,has exception >>" + exp + describeFailure(context, iBinder, method, iTelephony));
        }

        return iTelephony;
    }

    /**
     * If getMethod throws, nothing has been assigned yet, so without the CALL_PHONE grant the
     * result is {permission=false,IBinder=null,Method=null,ITelephony=null,}, trailing comma
     * included.
     */
    private String describeFailure(Context context, IBinder iBinder, Method method, ITelephony iTelephony)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        {
            builder.append("permission=").append(PermissionUtils.hasPermission(context, Manifest.permission.CALL_PHONE)).append(",");

            if (iBinder == null)
            {
                builder.append("IBinder=null,");
            }
            if (method == null)
            {
                builder.append("Method=null,");
            }
            if (iTelephony == null)
            {
                builder.append("ITelephony=null,");
            }
        }
        builder.append("}");
        return builder.toString();
    }

    /**
     * Every message from this class goes out at info level under the SystemTool tag.
     */
    private void log(String msg){
        BleLogger.info("SystemTool",msg);
    }
}
