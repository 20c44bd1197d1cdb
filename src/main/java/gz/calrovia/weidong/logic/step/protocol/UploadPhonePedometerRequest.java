/*
 * Builds a POST request that uploads phone-counted step records as a JSON array under the key
 * list. It normalizes records the same way as the device upload: device id upper-cased, NaN or
 * infinite distance and calories zeroed, distance sent in meters when the step ratio exceeds 100,
 * DataSource set to 2 and exerciseTime to 0. Only endTime, measurementDate_Date and avgStep are
 * removed, so serverStepId, dayMeasurementTime and mUpdated stay in the JSON when Gson writes
 * them.
 */
package gz.calrovia.weidong.logic.step.protocol;

import com.google.gson.Gson;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传手机计步
 */
public class UploadPhonePedometerRequest extends BaseAppRequest {

    private static final String PARAM_Upload_List = "list";

    public UploadPhonePedometerRequest(List<StepRecord> list) {
        setmMethod(HTTP_POST);
        addValue(PARAM_Upload_List, listToJSONSArry(list));
    }

    private JSONArray listToJSONSArry(List<StepRecord> list) {
        Gson gson = new Gson();
        JSONArray jsonList = new JSONArray();
        for (int i = 0; i < list.size(); i++) {

            StepRecord record = list.get(i);

            // Upper-cases the device id on the caller's own record, not on a copy.
            record.setDeviceId(record.getDeviceId().toUpperCase());
            float distance = record.getDistance();
            if (Double.isNaN(distance) || Double.isInfinite(distance)) {
                distance = 0;
            }
            if (Double.isNaN(record.getCalories()) || Double.isInfinite(record.getCalories())) {
                record.setCalories(0f);
            }
            record.setDistance(distance);

            String json = gson.toJson(record);
            try {
                JSONObject stepJson = new JSONObject(json);
                // Example: 8000 steps over distance 6.0 gives about 1333, so 6000 is sent; the
                // record keeps 6.0.
                if (distance > 0 && (record.getStep() / distance) > 100) {//步数与距离之比大于100时距离单位为千米，换算为米
                    stepJson.put("distance", distance * 1000);
                }
                stepJson.remove("endTime");
                stepJson.remove("measurementDate_Date");
                stepJson.remove("avgStep");
                stepJson.put("DataSource", 2);
                stepJson.put("exerciseTime", 0);
                jsonList.put(i, stepJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonList;
    }
}
