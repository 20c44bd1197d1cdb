package com.calrovia.foundation;

import android.content.Context;

import com.calrovia.businesslogic.account.storage.AccountInfoStore;
import com.calrovia.sdk.account.bean.account.AccountInfo;

/** What the lower layers know of the running app: its context and the signed-in user. */
public class FoundationContext {

    public static Context getContext() {
        return ApplicationHolder.getApplication();
    }

    /** The signed-in user's id; 0 when nobody is signed in. */
    public static long getUserId() {
        AccountInfo info = AccountInfoStore.getInstance().getAccountInfo();
        // A missing, empty or non-numeric id reads as 0, the same as signed out, so callers can't
        // tell these cases apart.
        if (info == null || info.getUserId() == null || info.getUserId().length() == 0) {
            return 0;
        }
        // An id such as "12ab", or one past the long range, lands here.
        try {
            return Long.parseLong(info.getUserId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
