/*
 * Holds the preference keys and numeric limits the app shares. Fixed keys sit in static fields,
 * while per-user keys come from static getters that append CalroviaApplication.getLoginUserId() to
 * a fixed prefix each time they are called. Because the id is read at call time, a key fetched
 * before the login user changes keeps the earlier user's suffix, so a key should be fetched just
 * before it is used. No state is kept beyond the static fields themselves.
 */
package gz.calrovia.weidong.common;

import android.app.Activity;

import gz.calrovia.weidong.application.CalroviaApplication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class LSConstant {

    /**
     * Blank, public and non-final, so any class can reassign them; the sleep and heart getters
     * below build their own prefixes and do not read these fields.
     */
    public static String sleepUpdateTimeKeyPrefix = "";
    public static String heartFileNamePrefix = "";
    public static String sleepFileNamePrefix = "";
    private static volatile List<Activity> activityStack = new ArrayList<>();
    public static String idKey = "id"; //通用ID属性
    /**
     * Unlike the getters, these step keys carry no user id, so every account on the device shares
     * the same entries.
     */
    public static String stepComboKey = "STEP_COMBO";
    public static String stepTemptsKey = "STEP_TEMPTS";
    public static String stepAchievedKey = "STEP_ACHIEVED";

    /**
     * === 体重数据相关字段
     */
    // These keys read the login user id on every call, like the getters below, so each user has keys of their own.
    public static String getWeightOriginKey() {
        return "WEIGHT_ORIGIN_" + CalroviaApplication.getLoginUserId();
    }
    public static String getWeightGoalKey() {
        return "WEIGHT_GOAL_" + CalroviaApplication.getLoginUserId();
    }
    public static String getWeightUpdatedKey() {
        return "WEIGHT_UPDATED_" + CalroviaApplication.getLoginUserId();
    }
    /** Preference keys of the weight goal the main screen stores after sign-in. */
    public static final String TARGET_WEIGHT_LB = "TARGET_WEIGHT_LB";
    public static final String TARGET_FAT_RATE = "TARGET_FAT_RATE";
    public static final String TARGET_SET_DATE = "TARGET_SET_DATE";


    /**
     * Fixed keys for the current and last recorded version code and the old database version; they
     * hold no user id.
     */
    public static String versionCodeKey = "VERSION_CODE";

    public static String lastVersionCodeKey = "lastVersionCode";

    public static String oldDbVersionKey = "oldDbVersion";

    /**
     * Non-final static ints, so any class can change these bounds at run time and every later
     * reader sees the new value.
     */
    public static int minWeightLimit = 150;
    public static int maxWeightLimit = 150;
    public static int minHeightLimit = 20;
    public static int maxHeightLimit = 40;
    public static int maxLimitValue = 200;
    /** The heart-rate curve picture of a history row: screen width less this margin (dp), this height (dp). */
    public static final int HEART_CHART_MARGIN = 150;
    public static final int HEART_CHART_HEIGHT = 40;
    /** Key of the sleep origin records' update time of the current user, kept by the test screen. */
    public static String tsKey = "";

    /**
     * Builds the key with no separator, e.g. login id 42 gives TS_KEY42; the result is returned
     * only and is not written into tsKey.
     */
    public static String generateTsKey() {
        return "TS_KEY" + CalroviaApplication.getLoginUserId();
    }
    /**
     * Registration keys are fixed strings shared by all users, unlike the per-user getters.
     */
    public static String remainSendCodeTimeKey = "REMAIN_SENDCODETIME";
    public static String exitRegisterTimeKey = "EXIT_REGISTER_TIME";
    public static String regPhoneKey = "REG_PHONE";
    public static String mapRegPhoneKey = "MAP_REG_PHONE";


    /**
     * Prefix and id are joined with no separator, e.g. id 7 gives sleep_updatetime7.
     */
    public static String getSleepUpdateTimeKey() {
        return "sleep_updatetime" + CalroviaApplication.getLoginUserId();
    }

    public static String getHeartFileName() {
        return "HEART_FILENAME" + CalroviaApplication.getLoginUserId();
    }

    public static String getSleepFileName() {
        return "SLEEP_FILENAME" + CalroviaApplication.getLoginUserId();
    }

    public static String getGoogleFitKey() {
        return "GOOGLE_FIT" + CalroviaApplication.getLoginUserId();
    }


    /**
     * The three sleep-origin keys and three sleep-result keys differ only in prefix, giving each
     * user six separate entries; string keys compare case-sensitively, so the mixed case in
     * sleep_RESULT_ts_update must be kept as it is.
     */
    public static String getSleepOriginTsHistoryKey(){
        return "sleep_origin_ts_history"+ CalroviaApplication.getLoginUserId();
    }

    public static String getSleepOriginFirstTsKey(){
        return "sleep_origin_firstTs"+ CalroviaApplication.getLoginUserId();
    }

    public static String getSleepOriginTsUpdateKey(){
        return "sleep_origin_ts_update"+ CalroviaApplication.getLoginUserId();
    }


    public static String getSleepResultTsHistoryKey(){
        return "sleep_result_ts_history"+ CalroviaApplication.getLoginUserId();
    }

    public static String getSleepResultFirstTsKey(){
        return "sleep_result_firstts"+ CalroviaApplication.getLoginUserId();
    }

    public static String getSleepResultTsUpdateKey(){
        return "sleep_RESULT_ts_update"+ CalroviaApplication.getLoginUserId();
    }


     /**
      * QQ binding state is stored per user under these seven keys, so binding one account leaves
      * another account's token, open id and expiry untouched.
      */
     public static String getQqAsyncUpdateTimeKey(){
         return "qq_async_update_time"+ CalroviaApplication.getLoginUserId();
     }

    public static String getQqBindingTimeKey(){
        return "qq_binding_time"+ CalroviaApplication.getLoginUserId();
    }

    public static String getQqAccessTokenKey(){
        return "qq_access_token"+ CalroviaApplication.getLoginUserId();
    }

    public static String getQqExpiresInKey(){
        return "qq_expires_in"+ CalroviaApplication.getLoginUserId();
    }

    public static String getQqOpenIdKey(){
        return "qq_open_id"+ CalroviaApplication.getLoginUserId();
    }

    public static String getQqNameKey(){
        return "qq_name"+ CalroviaApplication.getLoginUserId();
    }

    public static String getIsFirstQqBindingKey(){
        return "is_first_qq_binding"+ CalroviaApplication.getLoginUserId();
    }



    /**
     * Rebuilt from the current login id on each call, like the other per-user keys.
     */
    public static String getBackgroundCutTimeKey(){
        return "background_cut_time"+ CalroviaApplication.getLoginUserId();
    }


    /**
     * SOURCE retention means the compiler drops this annotation, so it cannot be read at run time
     * through reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
    }
}
