/*
 * Reads and writes one private preferences file, through the application context or, for the
 * methods that take one, through the given context under the same file name. Plain values sit
 * under fixed keys with a default per getter, and several getters and setters share a key, so they
 * read and write the same value. Targets and heart-rate values are per user: the key is a setting
 * name with the user id appended, and the number is stored as text by writeNumber and read back by
 * readNumber. The forms with a Context use the signed-in user's id, so they reach the same entries
 * as the userId forms given that id. Writes go through apply, so they show at once in this process
 * and reach the disk later.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.FoundationContext;
import com.calrovia.util.AppVersion;

import java.util.Map;

/**
 * The app's settings and sync state, kept in one preferences file. Targets and heart-rate
 * settings are kept per user, under the setting's name followed by the user id; the forms that
 * take a context act for the signed-in user.
 */
public class PreferenceUtils {

    /**
     * Changing this name would make every method here read a different, empty file.
     */
    public static final String PREFS_NAME = "calrovia_preferences";

    /**
     * The application context lets these methods run without a screen.
     */
    private static SharedPreferences prefs() {
        return prefs(ApplicationHolder.getApplication());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** A number as text, without ".0" when it is whole (e.g. 8000.0 gives "8000"). */
    private static String numberText(double value) {
        // Math.rint equals the value only for whole numbers: 8000.0 gives "8000" through the long
        // cast, while 72.5 stays "72.5".
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * Numbers are kept as strings, and getString throws if the same key holds an int or long, so
     * these keys must only be written through writeNumber. Empty or unparsable text falls back to
     * the default: "abc" under TARGET_STEP gives 8000.
     */
    private static double readNumber(String key, double defaultValue) {
        String text = prefs().getString(key, null);
        if (text == null || text.length() == 0) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static void writeNumber(String key, double value) {
        // A whole target such as 10000.0 is kept as "10000" and parses back to 10000.0.
        prefs().edit().putString(key, numberText(value)).apply();
    }

    private static String currentUser() {
        // An id of 42 becomes "42", so the Context forms write TARGET_STEP42 just as
        // setTargetStep(42, ...) does.
        return String.valueOf(FoundationContext.getUserId());
    }

    // ---- plain values ----

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static String getPrefString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    // ---- start and guide ----

    /** True until the last guide page has been shown once. */
    public static boolean isFirstLaunch(Context context) {
        // Reads guide_shown, which setGuideShown writes; an install that never wrote it counts as
        // a first launch. The given context reaches the same file as prefs().
        return !prefs(context).getBoolean("guide_shown", false);
    }

    /** The guide is done: it no longer opens from the splash page. */
    public static void resetGuideState() {
        // Writes guide_flag, the key of getGuideFlag and setGuideFlag; guide_shown, and so
        // isFirstLaunch, stays as it is.
        prefs().edit().putBoolean("guide_flag", false).apply();
    }

    public static int getVersionCode(Context context) {
        return AppVersion.getVersionCode(context);
    }

    /**
     * The local tables were rebuilt from an older version: every sync position is cleared so the
     * records are fetched from the server again.
     */
    public static void onDbUpgrade(Context context, int oldVersion) {
        // Every key ending in _ts is removed, such as step_first_ts, heart_rate_new_ts,
        // run_history_ts and weight_first_ts, so those positions read back as their default 0.
        // Keys such as last_push_time, weight_goal_time or auto_start_check_time don't end in _ts
        // and stay.
        SharedPreferences preferences = prefs(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Only the editor changes inside the loop, and it is applied once afterwards, so the map
        // being walked is not altered.
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().endsWith("_ts")) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    public static void markChallengeEntryClicked() {
        // Read back by isChallengeEntryDismissed.
        prefs().edit().putBoolean("challenge_entry_clicked", true).apply();
    }

    public static void markSportEntryClicked() {
        // Read back by isSportRedDotHidden.
        prefs().edit().putBoolean("sport_entry_clicked", true).apply();
    }

    /** The user chose not to be asked again about this firmware version of the device. */
    public static void ignoreUpdate(String deviceId, String version) {
        // Each device keeps one ignored version: ignoring 1.2 after 1.1 replaces 1.1, so
        // isUpdateIgnored becomes false for 1.1.
        prefs().edit().putString("ignore_update_" + deviceId, version).apply();
    }

    public static boolean isUpdateIgnored(String deviceId, String version) {
        // Only an exact text match counts, and a null version never does, so "1.2" and "1.2.0"
        // differ.
        return version != null && version.equals(prefs().getString("ignore_update_" + deviceId, null));
    }

    // ---- targets of a user ----

    /** None stored: 8000, the target the goals screens and Home start from. */
    public static double getTargetStep(Object userId) {
        // The id is appended by string concatenation, so a null id reads the key TARGET_STEPnull.
        return readNumber("TARGET_STEP" + userId, 8000);
    }

    public static double getStepTarget(Object userId) {
        return getTargetStep(userId);
    }

    public static double getStepGoal(Object userId) {
        return getTargetStep(userId);
    }

    public static double getTodaySteps(Object userId) {
        return getTargetStep(userId);
    }

    public static void setTargetStep(Object userId, double step) {
        writeNumber("TARGET_STEP" + userId, step);
    }

    public static void saveTargetStep(Context context, double step) {
        // The context is not used: currentUser picks the key, so this matches setTargetStep called
        // with the signed-in id; the other save forms that take a Context work the same way.
        setTargetStep(currentUser(), step);
    }

    public static int getTargetType(Object userId) {
        // Kept as number text like the other targets and cut to int, so "2" gives 2 and a missing
        // entry gives 0.
        return (int) readNumber("TARGET_TYPE" + userId, 0);
    }

    public static void setTargetType(Object userId, int type) {
        // The int widens to double, and numberText writes it without a decimal, so 3 becomes "3".
        writeNumber("TARGET_TYPE" + userId, type);
    }

    public static void saveTargetType(Context context, int type) {
        setTargetType(currentUser(), type);
    }

    public static double getTargetDistance(Object userId) {
        // With no target stored this gives 0, unlike the step target's 8000.
        return readNumber("TARGET_DISTANCE" + userId, 0);
    }

    public static void setTargetDistance(Object userId, double distance) {
        writeNumber("TARGET_DISTANCE" + userId, distance);
    }

    public static void saveTargetDistance(Context context, double distance) {
        setTargetDistance(currentUser(), distance);
    }

    public static double getTargetCalories(Object userId) {
        return readNumber("TARGET_CALORIES" + userId, 0);
    }

    public static double getTargetCalorie(Object userId) {
        return getTargetCalories(userId);
    }

    public static void setTargetCalories(Object userId, double calories) {
        writeNumber("TARGET_CALORIES" + userId, calories);
    }

    public static void saveTargetCalories(Context context, double calories) {
        setTargetCalories(currentUser(), calories);
    }

    public static double getTargetWeight(Object userId) {
        // getWeightTarget and getWeight below read this same entry, and all four weight setters
        // write it.
        return readNumber("TARGET_WEIGHT" + userId, 0);
    }

    public static double getWeightTarget(Object userId) {
        return getTargetWeight(userId);
    }

    public static double getWeight(Object userId) {
        return getTargetWeight(userId);
    }

    public static void saveTargetWeight(Object userId, double weight) {
        writeNumber("TARGET_WEIGHT" + userId, weight);
    }

    public static void setWeightTarget(Object userId, double weight) {
        saveTargetWeight(userId, weight);
    }

    public static void setWeight(Object userId, double weight) {
        saveTargetWeight(userId, weight);
    }

    public static void saveWeight(Object userId, double weight) {
        saveTargetWeight(userId, weight);
    }

    public static double getUserHeight(Object userId) {
        // Read as number text like the targets; a missing entry gives 0.
        return readNumber("USER_HEIGHT" + userId, 0);
    }

    // ---- heart rate ----

    /** The maximum heart rate the user set; the default when none is set. */
    public static String getMaxHeartRateSetting(Context context, int defaultValue) {
        // The stored number comes back as text without a decimal when whole, so a default of 190
        // gives "190"; the context is not used.
        return numberText(readNumber("MAX_HEART_RATE_SETTING" + currentUser(), defaultValue));
    }

    public static void saveMaxHeartRateSetting(Context context, int value) {
        // Keyed by the signed-in user, like the getter, so both meet on MAX_HEART_RATE_SETTING
        // plus the same id.
        writeNumber("MAX_HEART_RATE_SETTING" + currentUser(), value);
    }

    /** The custom heart-rate zone; both 0 when it is off. */
    public static void saveCustomHeartRateZone(Object userId, int max, int min) {
        // The limits are two separate edits, read back by getCustomUpperLimit and
        // getCustomLowerLimit.
        writeNumber("CUSTOM_UPPER_LIMIT" + userId, max);
        writeNumber("CUSTOM_LOWER_LIMIT" + userId, min);
    }

    public static void saveCustomInterval(Context context, int min, int max) {
        // The interval forms take min first and pass the two swapped into max, min order, so
        // saveCustomInterval(context, 60, 150) writes upper 150 and lower 60.
        saveCustomHeartRateZone(currentUser(), max, min);
    }

    public static void saveCustomInterval(Object userId, int min, int max) {
        // The same order swap as above, for a given user id.
        saveCustomHeartRateZone(userId, max, min);
    }

    public static String getCustomUpperLimit(Object userId, int defaultValue) {
        // A missing entry gives the default as text, so a default of 0 gives "0", the value the
        // custom zone has when it is off.
        return numberText(readNumber("CUSTOM_UPPER_LIMIT" + userId, defaultValue));
    }

    public static String getCustomLowerLimit(Object userId, int defaultValue) {
        return numberText(readNumber("CUSTOM_LOWER_LIMIT" + userId, defaultValue));
    }

    public static String getCustomEndInterval(Object userId, int defaultValue) {
        // The End and Start names read the upper and lower limits.
        return getCustomUpperLimit(userId, defaultValue);
    }

    public static String getCustomStartInterval(Object userId, int defaultValue) {
        return getCustomLowerLimit(userId, defaultValue);
    }

    /**
     * Overload resolution decides the entry: a Context argument picks this form, which reads
     * CUSTOM_UPPER_LIMIT, while any other argument picks the Object form, which reads
     * CUSTOM_MAX_HEART_RATE.
     */
    public static String getCustomMaxHeartRate(Context context, int defaultValue) {
        return getCustomUpperLimit(currentUser(), defaultValue);
    }

    public static String getCustomMinHeartRate(Context context, int defaultValue) {
        return getCustomLowerLimit(currentUser(), defaultValue);
    }

    /** The user's own maximum heart rate; the default when none is set. */
    public static String getCustomMaxHeartRate(Object userId, int defaultValue) {
        // A separate entry from the zone limits and from MAX_HEART_RATE_SETTING;
        // saveCustomHeartRate and saveHeartRate write it too.
        return numberText(readNumber("CUSTOM_MAX_HEART_RATE" + userId, defaultValue));
    }

    public static void saveCustomMaxHeartRate(Object userId, int value) {
        writeNumber("CUSTOM_MAX_HEART_RATE" + userId, value);
    }

    public static void saveCustomHeartRate(Object userId, int value) {
        saveCustomMaxHeartRate(userId, value);
    }

    public static void saveHeartRate(Object userId, int value) {
        saveCustomMaxHeartRate(userId, value);
    }

    /** The interval of the voice prompts during a sport: its distance and its type. */
    public static void saveCustomIntervalValue(Object userId, double distance, int type) {
        // Distance and type are two entries, and the int type is kept as whole-number text.
        writeNumber("CUSTOM_INTERVAL_DISTANCE" + userId, distance);
        writeNumber("CUSTOM_INTERVAL_TYPE" + userId, type);
    }

    // ---- stored values ----

    public static String getActiveDeviceId() {
        // Empty text rather than null when no device is active.
        return prefs().getString("active_device_id", "");
    }

    public static void setActiveDeviceId(String value) {
        prefs().edit().putString("active_device_id", value).apply();
    }

    public static String getStepDeviceId() {
        // saveDeviceId and saveDeviceIdentifier both write this key.
        return prefs().getString("step_device_id", "");
    }

    public static void saveDeviceId(String value) {
        prefs().edit().putString("step_device_id", value).apply();
    }

    public static void saveDeviceIdentifier(String value) {
        prefs().edit().putString("step_device_id", value).apply();
    }

    public static String getAutoStartActivity() {
        return prefs().getString("auto_start_activity", "");
    }

    public static void setAutoStartActivity(String value) {
        prefs().edit().putString("auto_start_activity", value).apply();
    }

    public static long getAutoStartCheckTime() {
        // The default is -1 rather than 0, so a stored 0 can be told from nothing stored.
        return prefs().getLong("auto_start_check_time", -1);
    }

    public static long getAutoStartDetectResult() {
        return prefs().getLong("auto_start_detect_result", 0);
    }

    public static void setAutoStartDetectResult(long value) {
        prefs().edit().putLong("auto_start_detect_result", value).apply();
    }

    public static String getAutoStartPackageName() {
        return prefs().getString("auto_start_package_name", "");
    }

    public static void setAutoStartPackageName(String value) {
        prefs().edit().putString("auto_start_package_name", value).apply();
    }

    public static String getBannerCache() {
        return prefs().getString("banner_cache", "");
    }

    public static void setBannerCache(String value) {
        prefs().edit().putString("banner_cache", value).apply();
    }

    public static String getChannel() {
        return prefs().getString("channel", "");
    }

    public static void setChannel(String value) {
        prefs().edit().putString("channel", value).apply();
    }

    public static int getCoins(int defaultValue) {
        // Kept with putInt, so this key must not be written as text; the caller chooses the
        // default.
        return prefs().getInt("coins", defaultValue);
    }

    public static void setCoins(int value) {
        prefs().edit().putInt("coins", value).apply();
    }

    public static int getCollectionPoint(int defaultValue) {
        // getPointMinutes and the four point setters below read and write this same
        // collection_point entry.
        return prefs().getInt("collection_point", defaultValue);
    }

    public static int getPointMinutes(int defaultValue) {
        return prefs().getInt("collection_point", defaultValue);
    }

    public static void setCollectionPoint(int value) {
        prefs().edit().putInt("collection_point", value).apply();
    }

    public static void savePoint(int value) {
        prefs().edit().putInt("collection_point", value).apply();
    }

    public static void savePoints(int value) {
        prefs().edit().putInt("collection_point", value).apply();
    }

    public static void saveCollectionPoint(int value) {
        prefs().edit().putInt("collection_point", value).apply();
    }

    public static long getEarliestTs() {
        // getEarliestTs and getSyncEndTime both read step_first_ts, which saveFirstTs writes; both
        // give 0 when nothing is stored.
        return prefs().getLong("step_first_ts", 0);
    }

    public static long getSyncEndTime() {
        return prefs().getLong("step_first_ts", 0);
    }

    public static long getHistoryTs() {
        // getHistoryTs, getStepSyncTimestamp and getSyncStartTime all read step_history_ts, which
        // setHistoryTs writes.
        return prefs().getLong("step_history_ts", 0);
    }

    public static long getStepSyncTimestamp() {
        return prefs().getLong("step_history_ts", 0);
    }

    public static long getSyncStartTime() {
        return prefs().getLong("step_history_ts", 0);
    }

    public static long getNewTs() {
        return prefs().getLong("step_new_ts", 0);
    }

    public static long getFirstSyncTs() {
        // Written by setHeartRateAnalysisFirstTs.
        return prefs().getLong("heart_rate_first_ts", 0);
    }

    public static long getHeartRateAnalysisHistoryTs() {
        return prefs().getLong("heart_rate_history_ts", 0);
    }

    public static long getHeartRateAnalysisNewTs() {
        return prefs().getLong("heart_rate_new_ts", 0);
    }

    public static long getSportHeartRateAnalysisFirstTs() {
        return prefs().getLong("sport_heart_rate_first_ts", 0);
    }

    public static long getSportHeartRateAnalysisHistoryTs() {
        return prefs().getLong("sport_heart_rate_history_ts", 0);
    }

    public static long getSportHeartRateAnalysisNewTs() {
        return prefs().getLong("sport_heart_rate_new_ts", 0);
    }

    public static long getRunRecordLastTs() {
        // getRunRecordLastTs reads run_history_ts, which setRunRecordFirstSyncTs writes;
        // getRunRecordLatestTs reads run_first_ts, which setFirstTs writes.
        return prefs().getLong("run_history_ts", 0);
    }

    public static long getRunRecordLatestTs() {
        return prefs().getLong("run_first_ts", 0);
    }

    public static long getRunRecordSyncTs() {
        return prefs().getLong("run_new_ts", 0);
    }

    public static long getHistoryWeightSyncTs() {
        return prefs().getLong("weight_history_ts", 0);
    }

    public static long getNewWeightSyncTs() {
        return prefs().getLong("weight_new_ts", 0);
    }

    public static long getWeightGoalTime() {
        return prefs().getLong("weight_goal_time", 0);
    }

    public static long getWeightUpdatedTime() {
        return prefs().getLong("weight_updated_time", 0);
    }

    public static void saveFirstTs(long value) {
        prefs().edit().putLong("step_first_ts", value).apply();
    }

    public static void setHistoryTs(long value) {
        prefs().edit().putLong("step_history_ts", value).apply();
    }

    public static void setNewTs(long value) {
        prefs().edit().putLong("step_new_ts", value).apply();
    }

    public static void setHeartRateAnalysisFirstTs(long value) {
        prefs().edit().putLong("heart_rate_first_ts", value).apply();
    }

    public static void setHeartRateAnalysisHistoryTs(long value) {
        prefs().edit().putLong("heart_rate_history_ts", value).apply();
    }

    public static void setHeartRateAnalysisNewTs(long value) {
        prefs().edit().putLong("heart_rate_new_ts", value).apply();
    }

    public static void setSportHeartRateAnalysisFirstTs(long value) {
        prefs().edit().putLong("sport_heart_rate_first_ts", value).apply();
    }

    public static void setSportHeartRateAnalysisHistoryTs(long value) {
        prefs().edit().putLong("sport_heart_rate_history_ts", value).apply();
    }

    public static void setSportHeartRateAnalysisNewTs(long value) {
        prefs().edit().putLong("sport_heart_rate_new_ts", value).apply();
    }

    public static void setRunRecordFirstSyncTs(long value) {
        prefs().edit().putLong("run_history_ts", value).apply();
    }

    public static void setFirstTs(long value) {
        prefs().edit().putLong("run_first_ts", value).apply();
    }

    public static void setRunRecordSyncTs(long value) {
        prefs().edit().putLong("run_new_ts", value).apply();
    }

    public static void setFirstWeightTs(long value) {
        prefs().edit().putLong("weight_first_ts", value).apply();
    }

    public static void setHistoryWeightSyncTs(long value) {
        prefs().edit().putLong("weight_history_ts", value).apply();
    }

    public static void setNewWeightSyncTs(long value) {
        prefs().edit().putLong("weight_new_ts", value).apply();
    }

    public static void setLastPushTime(long value) {
        prefs().edit().putLong("last_push_time", value).apply();
    }

    public static void setTotalRun(String value) {
        // Distance totals are kept as the text the caller gives, with "0" when none is stored; the
        // ball, gym and other timed sports below are ints, read by getters named for seconds.
        prefs().edit().putString("total_run", value).apply();
    }

    public static String getTotalRunDistance() {
        return prefs().getString("total_run", "0");
    }

    public static void setTotalWalk(String value) {
        prefs().edit().putString("total_walk", value).apply();
    }

    public static String getTotalWalkDistance() {
        return prefs().getString("total_walk", "0");
    }

    public static void setTotalCycling(String value) {
        prefs().edit().putString("total_cycling", value).apply();
    }

    public static String getTotalBikeDistance() {
        return prefs().getString("total_cycling", "0");
    }

    public static void setTotalSwim(String value) {
        prefs().edit().putString("total_swim", value).apply();
    }

    public static String getTotalSwimDistance() {
        return prefs().getString("total_swim", "0");
    }

    public static void setTotalBadminton(int value) {
        prefs().edit().putInt("total_badminton", value).apply();
    }

    public static int getTotalBadmintonSeconds() {
        return prefs().getInt("total_badminton", 0);
    }

    public static void setTotalBasketball(int value) {
        prefs().edit().putInt("total_basketball", value).apply();
    }

    public static int getTotalBasketballSeconds() {
        return prefs().getInt("total_basketball", 0);
    }

    public static void setTotalFootball(int value) {
        prefs().edit().putInt("total_football", value).apply();
    }

    public static int getTotalFootballSeconds() {
        return prefs().getInt("total_football", 0);
    }

    /**
     * setTotalGym pairs with getTotalBodybuildingSeconds, setTotalEsports with
     * getTotalGamingSeconds, and setTotalTabletennis with getTotalPingPongSeconds.
     */
    public static void setTotalGym(int value) {
        prefs().edit().putInt("total_gym", value).apply();
    }

    public static int getTotalBodybuildingSeconds() {
        return prefs().getInt("total_gym", 0);
    }

    public static void setTotalEsports(int value) {
        prefs().edit().putInt("total_esports", value).apply();
    }

    public static int getTotalGamingSeconds() {
        return prefs().getInt("total_esports", 0);
    }

    public static void setTotalTabletennis(int value) {
        prefs().edit().putInt("total_tabletennis", value).apply();
    }

    public static int getTotalPingPongSeconds() {
        return prefs().getInt("total_tabletennis", 0);
    }

    public static void setTotalVolleyball(int value) {
        prefs().edit().putInt("total_volleyball", value).apply();
    }

    public static int getTotalVolleyballSeconds() {
        return prefs().getInt("total_volleyball", 0);
    }

    public static void setTotalYoga(int value) {
        prefs().edit().putInt("total_yoga", value).apply();
    }

    public static int getTotalYogaSeconds() {
        return prefs().getInt("total_yoga", 0);
    }

    public static int getSwimLapDistance() {
        // getSwimmingLapLength, setSwimLapDistance and saveSwimSingleDistance use the same
        // swim_lap_distance entry, which reads 0 when unset.
        return prefs().getInt("swim_lap_distance", 0);
    }

    public static int getSwimmingLapLength() {
        return prefs().getInt("swim_lap_distance", 0);
    }

    public static void setSwimLapDistance(int value) {
        prefs().edit().putInt("swim_lap_distance", value).apply();
    }

    public static void saveSwimSingleDistance(int value) {
        prefs().edit().putInt("swim_lap_distance", value).apply();
    }

    public static boolean getGuideFlag() {
        // guide_flag is written by setGuideFlag and cleared by resetGuideState.
        return prefs().getBoolean("guide_flag", false);
    }

    public static boolean getGuideLoginFlag() {
        // Both login-history getters read login_history and default to false.
        return prefs().getBoolean("login_history", false);
    }

    public static boolean hasLoginHistory() {
        return prefs().getBoolean("login_history", false);
    }

    public static boolean isExperimentLogin() {
        return prefs().getBoolean("experiment_login", false);
    }

    public static boolean isFirstEntryHeart() {
        // Defaults to true, so a read before any setFirstEntryHeart call reports a first entry.
        return prefs().getBoolean("first_entry_heart", true);
    }

    public static boolean isLocationDialogShown() {
        return prefs().getBoolean("location_dialog_shown", false);
    }

    public static boolean isSportTipShown() {
        return prefs().getBoolean("sport_tip_shown", false);
    }

    public static boolean hasDoctor() {
        // hasDoctor and isBloodSugarBound read one has_doctor entry, which setHasDoctor and
        // setDoctorBound both write.
        return prefs().getBoolean("has_doctor", false);
    }

    public static boolean isBloodSugarBound() {
        return prefs().getBoolean("has_doctor", false);
    }

    public static boolean isChallengeEntryVisible() {
        return prefs().getBoolean("challenge_entry_visible", false);
    }

    public static boolean isChallengeEntryDismissed() {
        return prefs().getBoolean("challenge_entry_clicked", false);
    }

    public static boolean isChallengeJoined() {
        return prefs().getBoolean("challenge_joined", false);
    }

    public static boolean isMarkNewChallengeEnabled() {
        // Defaults to true, as do the run-info popup and track guide flags below.
        return prefs().getBoolean("mark_new_challenge", true);
    }

    public static boolean isPrivacyAccepted() {
        // Reads user_protocol_agreed, written by setUserProtocolAgreed; false until then.
        return prefs().getBoolean("user_protocol_agreed", false);
    }

    public static boolean isShowRunInfoPopup() {
        return prefs().getBoolean("show_run_info_popup", true);
    }

    public static boolean isShowTrackGuide() {
        return prefs().getBoolean("show_track_guide", true);
    }

    public static boolean isSportRedDotHidden() {
        return prefs().getBoolean("sport_entry_clicked", false);
    }

    public static boolean isTargetSet() {
        // Reads target_synced, which setTargetSynced writes.
        return prefs().getBoolean("target_synced", false);
    }

    public static void setGuideFlag(boolean value) {
        prefs().edit().putBoolean("guide_flag", value).apply();
    }

    public static void setExperimentLogin(boolean value) {
        prefs().edit().putBoolean("experiment_login", value).apply();
    }

    public static void setFirstEntryHeart(boolean value) {
        prefs().edit().putBoolean("first_entry_heart", value).apply();
    }

    public static void setLocationDialogShown(boolean value) {
        prefs().edit().putBoolean("location_dialog_shown", value).apply();
    }

    public static void setSportTipShown(boolean value) {
        prefs().edit().putBoolean("sport_tip_shown", value).apply();
    }

    public static void setHasDoctor(boolean value) {
        prefs().edit().putBoolean("has_doctor", value).apply();
    }

    public static void setDoctorBound(boolean value) {
        prefs().edit().putBoolean("has_doctor", value).apply();
    }

    public static void setUserProtocolAgreed(boolean value) {
        prefs().edit().putBoolean("user_protocol_agreed", value).apply();
    }

    public static void setTargetSynced(boolean value) {
        prefs().edit().putBoolean("target_synced", value).apply();
    }

    public static void setLoggedIn(boolean value) {
        prefs().edit().putBoolean("logged_in", value).apply();
    }

    public static void setGuideShown(boolean value) {
        prefs().edit().putBoolean("guide_shown", value).apply();
    }

    public static void setWeightSyncFlag(boolean value) {
        prefs().edit().putBoolean("weight_sync_flag", value).apply();
    }

    public static void saveStartCoreService(boolean value) {
        prefs().edit().putBoolean("start_core_service", value).apply();
    }

    public static void setChallengeSuccessUnread(boolean value) {
        prefs().edit().putBoolean("challenge_success_unread", value).apply();
    }

    public static void setHasChallengeNotify(boolean value) {
        prefs().edit().putBoolean("has_challenge_notify", value).apply();
    }

    public static void setHasNewChallengeNotify(boolean value) {
        prefs().edit().putBoolean("has_new_challenge_notify", value).apply();
    }

    public static void setHasNewChallengeRule(boolean value) {
        prefs().edit().putBoolean("has_new_challenge_rule", value).apply();
    }

    public static void setMyChallengeRefreshed(boolean value) {
        prefs().edit().putBoolean("my_challenge_refreshed", value).apply();
    }

    public static int getPermissionPromptState() {
        // Defaults to 1 when nothing is stored.
        return prefs().getInt("permission_prompt_state", 1);
    }

    public static int getRestingHistoryOpenCount() {
        return prefs().getInt("resting_history_open_count", 0);
    }

    public static void setRestingHistoryOpenCount(int value) {
        prefs().edit().putInt("resting_history_open_count", value).apply();
    }

    public static int getLastPlayedKm() {
        // Written by setLastPlayedKm; 0 before the first write.
        return prefs().getInt("last_played_km", 0);
    }

    public static void setLastPlayedKm(int value) {
        prefs().edit().putInt("last_played_km", value).apply();
    }

    public static String getIgnoreVersion() {
        // One app-wide ignored version, kept apart from the per-device ignore_update_ entries
        // above.
        return prefs().getString("ignore_version", "");
    }

    public static void setIgnoreVersion(String value) {
        prefs().edit().putString("ignore_version", value).apply();
    }

    /** Pool length as text, "0" when none is known. */
    public static String getSwimPoolLength() {
        // Built from getSwimLapDistance, so a stored 25 gives "25" and nothing stored gives "0".
        return String.valueOf(getSwimLapDistance());
    }
}
