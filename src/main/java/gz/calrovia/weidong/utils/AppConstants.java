package gz.calrovia.weidong.utils;

import android.content.Context;

import com.calrovia.foundation.FoundationContext;
import com.calrovia.util.AppVersion;

import java.util.Locale;

/**
 * Addresses of the app's web pages and the query values they take. A page's last query value
 * (after the last "=") is the language, the user or the version, as named below.
 */
public class AppConstants {

    /**
     * Every page address below starts with this root.
     */
    private static final String WEB_ROOT = "https://health-app.example/";

    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";
    /** Frequently asked questions, in a language. */
    public static final String PARAM_NAME = WEB_ROOT + "help/faq.html?lang=%s";
    /** The user agreement, in a language. */
    public static final String PARAM_VALUE = WEB_ROOT + "help/agreement.html?lang=%s";
    public static final String helpUrlFormat = WEB_ROOT + "help/call_reminder.html?lang=%s";
    public static final String DEVICE_NOTIFICATION_HELP_URL = WEB_ROOT + "help/device_notification.html?lang=%s";
    public static final String NOTIFICATION_MANAGER_HELP_URL = WEB_ROOT + "help/notification_manager.html?lang=%s";
    /**
     * This address and MATCH_URL end in "lang=" with no %s: the language is appended, not
     * formatted in.
     */
    public static final String HELP_URL = WEB_ROOT + "help/index.html?lang=";
    public static final String MAF_URL = WEB_ROOT + "help/maf.html";
    public static final String MATCH_URL = WEB_ROOT + "match/index.html?lang=";
    public static final String GROWTH_PLAN_URL = WEB_ROOT + "growth/plan.html";
    public static final String activitiesUrl = WEB_ROOT + "activities/index.html";
    /** The doctor's page for a user and a scanned code, from a client. */
    public static final String DOCTOR_SERVICE_URL = WEB_ROOT + "doctor/bind.html?code=%2$s&client=%3$s&userId=%1$s";

    /** Language of the pages: "de", "ja", "zh-TW" (also for Hong Kong) or "en". */
    public static String getLanguageCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Every Chinese locale, whatever its region or script, gets the zh-TW pages.
        if ("zh".equals(language)) {
            return "zh-TW";
        }
        if ("de".equals(language) || "ja".equals(language)) {
            return language;
        }
        // Any other language, also an empty one, gets the English pages.
        return "en";
    }

    public static String getUrlParam(Context context) {
        return getLanguageCode(context);
    }

    public static String getHelpUrlParam(Context context) {
        return getLanguageCode(context);
    }

    public static String getAgreementParam(Context context) {
        return getLanguageCode(context);
    }

    public static String getClientParam(Context context) {
        // The same value on every call; the context is not read.
        return "android";
    }

    public static String getUserId(Context context) {
        // The user id as decimal text.
        return String.valueOf(FoundationContext.getUserId());
    }

    public static String getAppVersion(Context context) {
        return AppVersion.getVersionName(context);
    }
}
