/*
 * Builds the request that uploads heart rate values recorded during sport. The constructor
 * serializes the SportHeartRate list with Gson, leaving out every field named "id" or "isUpload".
 * It parses that text into an org.json JSONArray and passes it to the base request's addValue
 * under "sportHeartRateList".
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功能：上传运动心率值request
 */

public class UploadSportHeartRateRequest extends BaseAppRequest {

    private static final String TAG = UploadSportHeartRateRequest.class.getSimpleName();
    private static final String PARAM_HEARTRATE = "sportHeartRateList"; //运动时上传实时心率解析值集合


    /**
     * 构造函数
     *
     * @param sportHeartRates 运动时上传实时心率解析值集合
     */
    public UploadSportHeartRateRequest(List<SportHeartRate> sportHeartRates) {
        addValue(PARAM_HEARTRATE, listToJSONArray(sportHeartRates));
    }

    /**
     * Gson writes a null list as the text "null", which is not a JSON array, so the JSONException
     * branch sends an empty array in that case.
     */
    private JSONArray listToJSONArray(List<SportHeartRate> sportHeartRates) {
        Gson gson = new GsonBuilder().setExclusionStrategies(getExclusionStrategy()).create();
        String sportHeartRatesStr = gson.toJson(sportHeartRates);
        JSONArray sportHeartRatesJsonArray;
        try {
            sportHeartRatesJsonArray = new JSONArray(sportHeartRatesStr);
        } catch (JSONException e) {
            sportHeartRatesJsonArray = new JSONArray();
        }
        return sportHeartRatesJsonArray;
    }

    /**
     * Fields are matched only by simple name, so an "id" or "isUpload" field on any nested object
     * is dropped too, not just those on SportHeartRate.
     */
    private ExclusionStrategy getExclusionStrategy() {
        return new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getName().equals("id") || f.getName().equals("isUpload");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // No whole class is skipped; filtering happens field by field only.
                return false;
            }
        };
    }

}
