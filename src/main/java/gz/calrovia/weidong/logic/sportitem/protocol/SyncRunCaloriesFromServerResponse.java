/*
 * Parses the server's reply to a calorie sync. It first reads the timestamps ts and firstTs, then
 * turns each entry of caloriesList into a RunCalories flagged as uploaded. The startTime and
 * created values arrive as seconds and are stored as formatted date strings.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import com.calrovia.util.DateUtils2;
import com.calrovia.util.JsonFieldReader;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncRunCaloriesFromServerResponse extends
		BaseBusinessLogicResponse {
	public List<RunCalories> caloriesList = new ArrayList<RunCalories>();
	public long firstTs;
	public long ts;
	@Override
	protected void parseJsonData(JSONObject paramJSONObject)
			throws ProtocolException {
		ts = JsonFieldReader.getLong(paramJSONObject, "ts");
		firstTs =  JsonFieldReader.getLong(paramJSONObject, "firstTs");
		// optJSONArray yields null when caloriesList is absent or is not an array, and in that
		// case caloriesList stays empty.
		JSONArray array = paramJSONObject.optJSONArray("caloriesList");
		if(array != null){
			for (int i = 0; i < array.length(); i++) {
				// If getJSONObject fails for an entry, its trace is printed and only that entry is
				// skipped; later entries still parse.
				try {
					RunCalories calories = new RunCalories();
					JSONObject item = array.getJSONObject(i);
					calories.setId(JsonFieldReader.getString(item, "id"));
					calories.setUserId(JsonFieldReader.getString(item, "userId"));
					calories.setDeviceId(JsonFieldReader.getString(item, "deviceId"));
					calories.setQuantity(JsonFieldReader.getInt(item, "quantity"));
					calories.setCalories(JsonFieldReader.getString(item, "calories"));
					long startTime = JsonFieldReader.getLong(item, "startTime");
					// Seconds are multiplied by 1000 to get the milliseconds Date expects, e.g.
					// 1500000000 becomes 1500000000000 ms before formatting.
					calories.setStartTime(DateUtils2.formatDate(new Date(startTime * 1000L)));
					calories.setTimeUnit(JsonFieldReader.getInt(item, "timeUnit"));
					long created = JsonFieldReader.getLong(item, "created");
					calories.setCreated(DateUtils2.formatDate(new Date(created * 1000L)));
					// Records that came from the server get isUpload set to 1.
					calories.setIsUpload(1);
					caloriesList.add(calories);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
	}

}
