/*
 * Keeps one MAF heart rate interval per logged-in user in the "maf_custom_interval" shared
 * preferences file. Every key is a fixed prefix plus the current login user id, and the keys are
 * built again on each call, so after a user switch reads and writes go to that user's entries.
 * saveInterval writes the whole object as JSON and also writes its fields under separate keys;
 * loadInterval rebuilds the object only from the JSON, while getPreferenceInt reads a single field
 * key.
 */
package gz.calrovia.weidong.logic.heartrate.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.heartrate.database.module.MAFCustomInterval;

/**
 * MAF有氧健身心率:
 */
public class MafIntervalStore {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile MafIntervalStore instance = null;

    public static MafIntervalStore getInstance() {
        if (instance == null) {
            synchronized (MafIntervalStore.class) {
                if (instance == null) {
                    instance = new MafIntervalStore();
                }
            }
        }
        return instance;
    }

    /**
     * Key of the JSON copy of the whole interval, the only entry loadInterval reads.
     */
    public static String getModelKey() {
        return "MODEL_MAF" + CalroviaApplication.getLoginUserIdString();
    }

    public static String getUserIdKey() {
        return "ATTR_MAF_USERID" + CalroviaApplication.getLoginUserIdString();
    }

    public static String getMafStartKey() {
        return "ATTR_MAF_START" + CalroviaApplication.getLoginUserIdString();
    }

    public static String getMafEndKey() {
        return "ATTR_MAF_END" + CalroviaApplication.getLoginUserIdString();
    }

    public static String getMafTypeKey() {
        return "ATTR_MAF_TYPE" + CalroviaApplication.getLoginUserIdString();
    }

    public static String getCustomStartKey() {
        return "ATTR_CUSTOM_START" + CalroviaApplication.getLoginUserIdString();
    }

    public static String getCustomEndKey() {
        return "ATTR_CUSTOM_END" + CalroviaApplication.getLoginUserIdString();
    }

    public static String getCustomFlagKey() {
        return "ATTR_CUSTOM_FLAG" + CalroviaApplication.getLoginUserIdString();
    }
    public static String getCustomMaxHeartKey() {
        return "ATTR_CUSTOM_MAX_HEART" + CalroviaApplication.getLoginUserIdString();
    }

    public static String getAgeKey() {
        return "ATTR_MAF_AGE" + CalroviaApplication.getLoginUserIdString();
    }

    /**
     * A null interval writes nothing and returns false; otherwise the result is that of commit,
     * which writes synchronously.
     */
    public boolean saveInterval(final MAFCustomInterval mafCustomInterval) {
        boolean bRet = false;
        if (mafCustomInterval != null) {
            String result = JSON.toJSONString(mafCustomInterval);
            SharedPreferences settings = CalroviaApplication.getInstance().getSharedPreferences("maf_custom_interval", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(getModelKey(), result);
            editor.putLong(getUserIdKey(), mafCustomInterval.getUserId());
            editor.putInt(getMafStartKey(), mafCustomInterval.getMafStartMafValue());
            editor.putInt(getMafEndKey(), mafCustomInterval.getMafEndMafValue());
            // A null MAF type is stored as -1 so an int can always be written; the flag below does
            // the same.
            editor.putInt(getMafTypeKey(), mafCustomInterval.getMafType() == null ? -1 : mafCustomInterval.getMafType().intValue());
            editor.putInt(getCustomStartKey(), mafCustomInterval.getCustomStartIntervalValue());
            editor.putInt(getCustomEndKey(), mafCustomInterval.getCustomEndIntervalValue());
            editor.putInt(getCustomFlagKey(), mafCustomInterval.getIsFlag() == null ? -1 : mafCustomInterval.getIsFlag());
            bRet = editor.commit();
        }
        return bRet;
    }

    /**
     * Returns null when no JSON was saved for the current user; the created time is set to the
     * load time, not taken from storage.
     */
    public MAFCustomInterval loadInterval() {
        MAFCustomInterval ret = null;
        SharedPreferences settings = CalroviaApplication.getInstance().getSharedPreferences("maf_custom_interval", Context.MODE_PRIVATE);
        String result = settings.getString(getModelKey(), "");
        if (!TextUtils.isEmpty(result)) {
            JSONObject mafObject = JSONObject.parseObject(result);
            ret = new MAFCustomInterval();
            // Fields are read by their JSON property names, which must match the names fastjson
            // produced when saving.
            ret.setUserId(mafObject.getLong("userId"));
            ret.setMafStartMafValue(mafObject.getInteger("mafStartMafValue"));
            ret.setMafEndMafValue(mafObject.getInteger("mafEndMafValue"));
            ret.setMafType(mafObject.getInteger("mafType"));
            ret.setCustomStartIntervalValue(mafObject.getInteger("customStartIntervalValue"));
            ret.setCustomEndIntervalValue(mafObject.getInteger("customEndIntervalValue"));
            ret.setIsFlag(mafObject.getInteger("isFlag"));
            ret.setCreated(System.currentTimeMillis());
        }
        return ret;
    }

    /**
     * Reads one int from the same preferences file, using the full key as given, such as one
     * returned by the key getters above.
     */
    public int getPreferenceInt(final Context context, final String key, int defaultVal) {
        SharedPreferences prefs = CalroviaApplication.getInstance().getSharedPreferences("maf_custom_interval", Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultVal);
    }

}
