package com.calrovia.common;

import android.content.Context;

/** Texts of the app's resources filled with values. */
public class ResourceUtils {

    /** The "resend in n seconds" text of the format resource, with the seconds left. */
    public static String formatResendHint(Context context, int formatResId, long secondsLeft) {
        // The resource needs one integer placeholder such as %d, because secondsLeft is a long.
        return String.format(context.getString(formatResId), secondsLeft);
    }
}
