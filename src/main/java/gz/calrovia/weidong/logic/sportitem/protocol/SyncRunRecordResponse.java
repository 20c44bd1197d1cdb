/*
 * Parses a sport-record sync reply. It reads ts and firstTs, stores firstTs and the per-sport
 * totals through PreferenceUtils, then builds a SportItem for each entry of list. Each item is
 * flagged as uploaded, has a negative dataType reset to 0, and may have its deviceId split into an
 * id and a model. An entry that fails any JSONException-throwing getter is dropped while the
 * others still parse.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import android.text.TextUtils;

import com.calrovia.util.JsonFieldReader;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跑步记录Response
 *
 */
public class SyncRunRecordResponse extends BaseBusinessLogicResponse {
	/**
	 * Timestamp from the reply's ts field, or 0 if it is missing or unreadable.
	 */
	public long ts;
	public List<SportItem> list = new ArrayList<SportItem>();
	@Override
	protected void parseJsonData(JSONObject paramJSONObject) throws ProtocolException {
		// Stays 0 when firstTs is missing, and that 0 is still written to preferences below.
		long firstTs = 0;
		try {
			firstTs = paramJSONObject.getLong("firstTs");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Reset before reading so that a failed read leaves 0 rather than a value from an earlier
		// parse.
		ts = 0;
		try {
			ts = paramJSONObject.getLong("ts");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		PreferenceUtils.setFirstTs(firstTs);
		// The run, walk, cycling and swim totals are kept as strings, empty when absent. The ball,
		// gym, yoga and esports totals below are ints, 0 when absent.
		PreferenceUtils.setTotalRun(paramJSONObject.optString("totalRun"));
		PreferenceUtils.setTotalWalk(paramJSONObject.optString("totalWalk"));
		PreferenceUtils.setTotalCycling(paramJSONObject.optString("totalCycling"));
		PreferenceUtils.setTotalSwim(paramJSONObject.optString("totalSwim"));
		PreferenceUtils.setTotalBadminton(paramJSONObject.optInt("totalBadminton"));
		PreferenceUtils.setTotalBasketball(paramJSONObject.optInt("totalBasketball"));
		PreferenceUtils.setTotalGym(paramJSONObject.optInt("totalGym"));
		PreferenceUtils.setTotalFootball(paramJSONObject.optInt("totalFootball"));
		PreferenceUtils.setTotalTabletennis(paramJSONObject.optInt("totalTabletennis"));
		PreferenceUtils.setTotalVolleyball(paramJSONObject.optInt("totalVolleyball"));
		PreferenceUtils.setTotalYoga(paramJSONObject.optInt("totalYoga"));
		PreferenceUtils.setTotalEsports(paramJSONObject.optInt("totalEsports"));
		
		JSONArray array = paramJSONObject.optJSONArray("list");
		// Without a list array the item list stays empty, but the preference values above have
		// already been written.
		if(array != null){
			for (int i = 0; i < array.length(); i++) {
				SportItem item = new SportItem();
				// getString, getInt, getDouble and getLong throw JSONException on a missing or
				// mistyped key, so that whole entry is skipped and never added.
				try {
					JSONObject obj = array.optJSONObject(i);
					item.setId(obj.optString("id"));
					item.setUserId(obj.getString("userId"));
					String mDeviceId = obj.getString("deviceId");
					// 形如 xxx_型号 的deviceId：拆分出设备id和型号
					if (!TextUtils.isEmpty(mDeviceId) && mDeviceId.contains("_") && !mDeviceId.toUpperCase().contains("M_")) {
						String[] mDevices = mDeviceId.split("_");
						if (mDevices != null && mDevices.length == 2) {
							mDeviceId = mDevices[0];
							item.setDeviceModel(mDevices[1]);
						}
					}
					item.setDeviceId(mDeviceId);
					item.setStartTime(obj.getString("startTime"));
					item.setEndTime(obj.getString("endTime"));
					item.setStep(obj.getInt("step"));
					// Calories and distance are read as doubles and narrowed to float.
					item.setCalories((float)obj.getDouble("calories"));
					item.setDistance((float)obj.getDouble("distance"));
					item.setExerciseTime(obj.getInt("exerciseTime"));
					item.setMaxHeartRate(obj.getInt("maxHeartRate"));
					item.setMaxStepRate(obj.getInt("maxStepRate"));
					item.setAvgHeartRate(obj.getInt("avgHeartRate"));
					item.setAvgStepRate(obj.getInt("avgStepRate"));
					item.setDataSource(obj.getInt("dataSource"));
					item.setCreated(obj.getString("created"));
					item.setDataSource(obj.getInt("dataSource"));
					item.setCreated(obj.getString("created"));
					item.setDeleted(obj.getInt("deleted"));
					item.setExerciseType(obj.getInt("exerciseType"));
					// Records that came from the server get isUpload set to 1.
					item.setIsUpload(1);
					item.setDataType(JsonFieldReader.getInt(obj, "dataType"));
					item.setChangeStartTime(obj.getLong("changeStartTime"));
					item.setChangeEndTime(obj.getLong("changeEndTime"));
					item.setUpdated(obj.getLong("updated"));
					if (item.getDataType() < 0) {
						// 服务端不合法数据，做默认值处理
						item.setDataType(0);
					}
					item.setSpeed(JsonFieldReader.getInt(obj, "speed"));
					list.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
