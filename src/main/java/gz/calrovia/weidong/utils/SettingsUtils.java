package gz.calrovia.weidong.utils;

import com.calrovia.foundation.ApplicationHolder;

import android.content.Context;

/** Small settings of the step screens. */
public class SettingsUtils {

    /** Days in a row on which the step target was reached, as last counted. */
    public static int getComboDays() {
        // Returns 0 until something stores "combo_days" in this same preferences file.
        return ApplicationHolder.getApplication().getSharedPreferences(PreferenceUtils.PREFS_NAME, Context.MODE_PRIVATE)
                .getInt("combo_days", 0);
    }
}
