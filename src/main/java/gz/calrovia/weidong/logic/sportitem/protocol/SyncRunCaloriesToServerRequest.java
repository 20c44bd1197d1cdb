/*
 * Builds a POST request that uploads calorie records as a JSON array under caloriesList. Each
 * RunCalories is copied field by field. Its startTime and created strings are parsed with the
 * default date format and sent as whole seconds, the reverse of how the sync response stores them.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncRunCaloriesToServerRequest extends BaseAppRequest {

	public SyncRunCaloriesToServerRequest(List<RunCalories> list) {
		setmMethod(HTTP_POST);
		addValue("caloriesList", listToJSONSArry(list));
	}
	
	/**
	 * Keeps the list order by putting each item at its own index i.
	 */
	private JSONArray listToJSONSArry(List<RunCalories> list) {
		JSONArray array = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			RunCalories calories = list.get(i);
			JSONObject item = null;
			try {
				item = new JSONObject();
				item.put("id", calories.getId());
				item.put("userId", calories.getUserId());
				item.put("deviceId", calories.getDeviceId());
				item.put("quantity", calories.getQuantity());
				item.put("calories", calories.getCalories());
				// getTime gives milliseconds, and integer division by 1000 drops the fraction,
				// e.g. 1500000000123 ms becomes 1500000000.
				item.put("startTime", DateUtils2.parseDate(DateUtils2.getDefaultFormat(), calories.getStartTime()).getTime() / 1000L);
				item.put("timeUnit", calories.getTimeUnit());
				item.put("created", DateUtils2.parseDate(DateUtils2.getDefaultFormat(), calories.getCreated()).getTime() / 1000L);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				array.put(i, item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}

}
