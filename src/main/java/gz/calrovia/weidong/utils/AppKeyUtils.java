package gz.calrovia.weidong.utils;

import android.content.Context;

import com.calrovia.foundation.ApplicationHolder;

/** The app's keys at the sign-in services, from the manifest's meta-data. */
public class AppKeyUtils {

    /** The app's client id at this app's own server for third-party sign-in. */
    public static String getAppKey(Context context) {
        // Each name must match the meta-data name in the manifest; renaming one there needs the
        // same change here.
        return ApplicationHolder.readMetaData(context, "APP_KEY");
    }

    public static String getFacebookAppKey(Context context) {
        return ApplicationHolder.readMetaData(context, "com.facebook.sdk.ApplicationId");
    }

    public static String getGoogleClientId(Context context) {
        return ApplicationHolder.readMetaData(context, "GOOGLE_CLIENT_ID");
    }
}
