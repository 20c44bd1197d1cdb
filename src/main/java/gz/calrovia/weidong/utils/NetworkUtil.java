package gz.calrovia.weidong.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The network connection of a context: connected, and the name of the Wi-Fi. */
public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No manager or no active network counts as not connected.
        return info != null && info.isConnected();
    }

    /** The name of the Wi-Fi the phone is on, without quotes; "" when none. */
    public static String getWifiName(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // The platform gives "<unknown ssid>" when the name can't be read.
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // Names that can be shown as text come wrapped in quotes, so a quoted Home gives Home. The
        // length check keeps a lone quote from breaking substring.
        return ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1 ? ssid.substring(1, ssid.length() - 1) : ssid;
    }
}
