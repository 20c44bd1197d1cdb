/*
 * Builds the request body for fetching a share link. The constructor adds the share type, avatar,
 * nickname, share date, day count and device name as plain values. It then serializes the device
 * list and one record object to org.json values through Gson. The share type decides which key the
 * record is stored under. Both conversion helpers fall back to an empty JSON value when the Gson
 * output can't be parsed, so a bad input never aborts building the request.
 */
package gz.calrovia.weidong.logic.share.protocol;

import com.google.gson.Gson;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.share.database.module.DeviceInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分享连接请求
 * 
 */
public class GetShareUrlRequest extends BaseAppRequest {
	private static final String PARAM_SHARETYPE = "shareType";
	private static final String PARAM_AVATAR = "avatar";
	private static final String PARAM_NICKNAME = "nickname";
	private static final String PARAM_SHAREDATE = "shareDate";
	private static final String PARAM_DAY = "day";
	private static final String PARAM_DEVICENAME = "deviceName";
	private static final String PARAM_DEVICERECORDLIST = "deviceRecordList";
	private static final String PARAM_PEDOMETERRECORD = "pedometerRecord";
	private static final String PARAM_WEIGHTRECORD = "weightRecord";
	private static final String PARAM_SLEEPRECORD = "sleepRecord";
    private static final String PARAM_HEARTRATERECORD = "heartRateRecord";
    private static final String PARAM_SPORTRECORD = "sportRecord";

	public GetShareUrlRequest(int shareType, String avatar, String nickname, String sharedate, int day, String deviceName, List<DeviceInfo> deviceRecordList, Object archiveRecord) {

		addIntValue(PARAM_SHARETYPE, shareType);
		addStringValue(PARAM_AVATAR, avatar);
		addStringValue(PARAM_NICKNAME, nickname);
		addStringValue(PARAM_SHAREDATE, sharedate);
		addIntValue(PARAM_DAY, day);
		addStringValue(PARAM_DEVICENAME, deviceName);
		addValue(PARAM_DEVICERECORDLIST, listToJSONArray(deviceRecordList));

		// 按分享类型放入对应的记录
		switch (shareType) {
		// Types 1 to 5 map to the pedometer, weight, sleep, heart-rate and sport keys in that
		// order; any other shareType adds no record key at all, and archiveRecord is then ignored.
		case 1:
			addValue(PARAM_PEDOMETERRECORD, objectToJSONObject(archiveRecord));
			break;

		case 2:
			addValue(PARAM_WEIGHTRECORD, objectToJSONObject(archiveRecord));

			break;
		case 3:
			addValue(PARAM_SLEEPRECORD, objectToJSONObject(archiveRecord));
			break;
        case 4:
			addValue(PARAM_HEARTRATERECORD, objectToJSONObject(archiveRecord));

            break;
		case 5:
			addValue(PARAM_SPORTRECORD, objectToJSONObject(archiveRecord));
			break;
		}
	}

	/**
	 * Gson writes the list to a JSON string, which JSONArray parses again. A null list serializes
	 * to "null", which JSONArray rejects, so the caller gets an empty array instead of an
	 * exception.
	 */
	private JSONArray listToJSONArray(List<DeviceInfo> deviceRecordList){
		Gson gson = new Gson();
		String listString = gson.toJson(deviceRecordList);
		JSONArray jsonArray;
		try{
			jsonArray = new JSONArray(listString);
		} catch (JSONException e){
			jsonArray = new JSONArray();
		}
		return jsonArray;
	}

	/**
	 * Same round trip as listToJSONArray. A null record, or one that Gson renders as something
	 * other than a JSON object (for example a list or a bare string), ends up as an empty
	 * JSONObject.
	 */
	private JSONObject objectToJSONObject(Object object){
		Gson gson = new Gson();
		String jsonString = gson.toJson(object);
		JSONObject jsonObject;
		try{
			jsonObject = new JSONObject(jsonString);
		} catch (JSONException e){
			jsonObject = new JSONObject();
		}
		return jsonObject;
	}
	
}
