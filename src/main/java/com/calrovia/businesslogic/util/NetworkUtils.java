/*
 * Reports the current network as the value sent in the network_type request parameter, reading the
 * active network from the platform ConnectivityManager through the application held by
 * ApplicationHolder and mapping Wi-Fi and mobile to fixed strings.
 */
package com.calrovia.businesslogic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calrovia.foundation.ApplicationHolder;

/**
 * 网络类型：请求公共参数 network_type 的取值。
 */
public class NetworkUtils {
    public static final String NETWORK_TYPE_NONE = "none";
    public static final String NETWORK_TYPE_WIFI = "wifi";
    public static final String NETWORK_TYPE_MOBILE = "mobile";

    /**
     * "wifi", "mobile", the name of another connected network type, or "none" when there is no
     * connection (or no application yet).
     */
    public static String getNetworkType() {
        Context context = ApplicationHolder.getApplication();
        if (context == null) {
            return NETWORK_TYPE_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing application, manager or active network, or a network that is not connected,
        // all give "none".
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_TYPE_MOBILE;
            default:
                // Any other network type returns the platform's own type name unchanged.
                return info.getTypeName();
        }
    }
}
