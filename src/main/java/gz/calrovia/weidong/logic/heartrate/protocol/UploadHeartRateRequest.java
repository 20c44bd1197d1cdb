/*
 * Serializes a list of HeartRate records with Gson, leaving out the id and isUpload fields, and
 * attaches the resulting JSON array under heartRateList.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRate;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 上传心率
 */
public class UploadHeartRateRequest extends BaseAppRequest {

    private static final String TAG = UploadHeartRateRequest.class.getSimpleName();

    private static final String PARAM_HEARTRATE = "heartRateList";

    public UploadHeartRateRequest(List<HeartRate> heartRateList) {
        this.addValue(PARAM_HEARTRATE, listToJSONArray(heartRateList));
    }

    /**
     * Converts the Gson output into an org.json JSONArray. If that parse throws, an empty array is
     * sent instead, so the request is still built but carries no records. A null list is one such
     * case: Gson writes "null", which is not an array.
     */
    private JSONArray listToJSONArray(List<HeartRate> list) {
        Gson gson = new GsonBuilder().setExclusionStrategies(getExclusionStrategy()).create();
        String jsonArray = gson.toJson(list);

        JSONArray jsonArrayBody;
        try {
            jsonArrayBody = new JSONArray(jsonArray);
        } catch (JSONException e) {
            jsonArrayBody = new JSONArray();
        }

        return jsonArrayBody;
    }

    private ExclusionStrategy getExclusionStrategy() {

        return new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Matching is by field name on every class Gson visits, so a field named id or
                // isUpload inside a nested object is dropped as well.
                return f.getName().equals("id") || f.getName().equals("isUpload");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };
    }
}
