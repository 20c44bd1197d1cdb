/*
 * Lazily created singleton that holds a language and country code taken from the application's
 * current configuration locale and maps the language to one of four Locale values. Until
 * updateLocaleInfo runs, the fields keep their defaults "en" and "US", so getLocale returns
 * English. Regions HK and TW are stored with the custom language code "tzh" instead of the system
 * language.
 */
package gz.calrovia.weidong.logic.international.manager;

import android.content.res.Configuration;
import android.util.Log;

import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.Locale;

public class LocaleIntlManager {

    private static LocaleIntlManager instance;
    private String language = Language.EN.getLanguage();
    private String country = Country.US.getCountry();

    public static LocaleIntlManager getInstance() {
        if (instance == null) {
            instance = new LocaleIntlManager();
        }
        return instance;
    }

    private void setLanguage(String language) {
        this.language = language;
    }

    private void setCountry(String country) {
        this.country = country;
    }

    /**
     * Example traces: "ja" gives JAPAN, "tzh" gives TRADITIONAL_CHINESE, "de" gives GERMAN, and a
     * mainland "zh" matches none of these and falls back to ENGLISH.
     */
    public Locale getLocale() {
        Locale locale;
        if (language == null) {
            locale = Locale.ENGLISH;
        } else if (Language.JA.getLanguage().equals(language)) {
            locale = Locale.JAPAN;
        } else if (Language.CH.getLanguage().equals(language)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (language.contains(Language.DE.getLanguage())){
            locale = Locale.GERMAN;
        }else {
            locale = Locale.ENGLISH;
        }
        return locale;
    }

    /**
     * Reads the locale from the application's resources, so the result reflects the app
     * configuration at call time; call it again after a configuration change to refresh.
     */
    public void updateLocaleInfo() {
        Configuration configuration = CalroviaApplication.getInstance().getResources().getConfiguration();
        Locale systemLocale = configuration.locale;

        if (systemLocale == null) {
            setLanguage(Language.EN.getLanguage());
            setCountry(Country.US.getCountry());

        } else {
            String language = systemLocale.getLanguage();
            String country = systemLocale.getCountry();
            Log.i("LocaleIntlManager", "updateLocaleInfo: language -> " + language);
            Log.i("LocaleIntlManager", "updateLocaleInfo: country -> " + country);
            // The country alone decides this branch, so "en" with "HK" is stored as "tzh"; the
            // country is kept as given.
            if (country.equals("HK")||country.equals("TW")){
                setLanguage("tzh");   //繁体中文
                setCountry(country);
            }else {
                setLanguage(language);
                setCountry(country);
            }

        }

    }

    public enum Language {
        EN("en"), JA("ja"),CH("tzh"),DE("de");
        private String language;

        Language(String language) {
            this.language = language;
        }

        public String getLanguage() {
            return language;
        }

        /**
         * Only "en" and "ja" map to their constants; "tzh", "de", null and anything else return
         * EN.
         */
        public static Language getInstance(String language) {
            if (EN.getLanguage().equals(language)) {
                return EN;
            } else if (JA.getLanguage().equals(language)) {
                return JA;
            } else {
                return EN;
            }
        }
    }

    public enum Country {
        US("US"), JP("JP");
        private String country;

        Country(String country) {
            this.country = country;
        }

        public String getCountry() {
            return country;
        }

        /**
         * Only "US" and "JP" are recognised; every other value, including null, returns US.
         */
        public static Country getInstance(String country) {
            if (US.getCountry().equals(country)) {
                return US;
            } else if (JP.getCountry().equals(country)) {
                return JP;
            } else {
                return US;
            }
        }
    }
}
