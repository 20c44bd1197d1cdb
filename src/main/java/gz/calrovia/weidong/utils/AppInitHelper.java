package gz.calrovia.weidong.utils;

import android.app.Application;
import android.content.Context;

import com.calrovia.businesslogic.account.storage.AccountInfoStore;
import com.calrovia.foundation.ApplicationHolder;

/** Start and environment switch of the app's own state. */
public class AppInitHelper {

    /** Makes the saved sign-in known before anything asks who is signed in. */
    public static void init(Application application) {
        // The holder is set before the account is restored, so the restore runs with the
        // application already in place.
        ApplicationHolder.setApplication(application);
        AccountInfoStore.getInstance().restoreAccountInfo();
    }

    /**
     * The server environment is about to change: the sign-in and the sync positions of the old
     * one are dropped, since neither is valid on the new server.
     */
    public static void onEnvironmentSwitch(Context context) {
        AccountInfoStore.getInstance().clearAccountInfo();
        // Clears every key of the PreferenceUtils file, not only sync positions; commit() writes
        // at once, before the switch goes on.
        context.getSharedPreferences(PreferenceUtils.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
