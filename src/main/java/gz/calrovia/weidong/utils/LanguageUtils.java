package gz.calrovia.weidong.utils;

import android.content.Context;

/** The language the app shows its texts in. */
public class LanguageUtils {

    /** The language code of the context's configuration, e.g. "en" or "de". */
    public static String getLanguage(Context context) {
        // Gives the language only, no country, so both Chinese scripts give "zh".
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
