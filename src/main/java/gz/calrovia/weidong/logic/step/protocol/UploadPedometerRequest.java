/*
 * Builds a POST request that uploads step records as a JSON array under the key list. Each record
 * is first changed in place: device id upper-cased, and NaN or infinite distance or calories set
 * to 0. The record is then serialized with Gson and reshaped. Distance is sent in meters when it
 * looks like kilometers, several fields are removed, and DataSource and exerciseTime are fixed.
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
 * 上传计步
 * 
 */
public class UploadPedometerRequest extends BaseAppRequest {

	
	private static final String PARAM_Upload_List = "list";
	
	public UploadPedometerRequest(List<StepRecord> list) {
		setmMethod(HTTP_POST);
		addValue(PARAM_Upload_List, listToJSONSArry(list));
	}

	/**
	 * Changes the caller's StepRecord objects; only the JSON copy gets the meter conversion and
	 * the field removals.
	 */
	private JSONArray listToJSONSArry(List<StepRecord> list) {
		Gson gson = new Gson();
		JSONArray jsonList = new JSONArray();
		for (int i =0;i < list.size(); i++) {
			StepRecord record = list.get(i);
			float distance = record.getDistance();
			record.setDeviceId(record.getDeviceId().toUpperCase());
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
				// Example: 5000 steps over distance 3.5 gives about 1428, which is over 100, so
				// 3500 is sent. The record object itself still holds 3.5.
				if(distance > 0 && (record.getStep() / distance)>100){//步数与距离之比大于100时距离单位为千米，换算为米
					stepJson.put("distance", distance * 1000);
				}
				stepJson.remove("endTime");
				stepJson.remove("measurementDate_Date");
				stepJson.remove("avgStep");
				stepJson.remove("serverStepId");
				stepJson.remove("dayMeasurementTime");
				stepJson.remove("mUpdated");
				// Every uploaded record is sent with DataSource 2, whatever the record held.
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
