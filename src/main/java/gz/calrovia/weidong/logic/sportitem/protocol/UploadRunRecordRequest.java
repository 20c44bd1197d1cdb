/*
 * Builds a POST request that uploads sport records as a JSON array under list. Each SportItem is
 * serialized with Gson, reparsed into a JSONObject, and stripped of its deleted and isUpload keys
 * before being placed at its list index.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import com.google.gson.Gson;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跑步记录Request
 *
 */
public class UploadRunRecordRequest extends BaseAppRequest {
	
	private static final String PARAM_Upload_List = "list";

	public UploadRunRecordRequest(List<SportItem> list) {
		setmMethod(HTTP_POST);
		addValue(PARAM_Upload_List, listToJSONSArry(list));
	}

	/**
	 * One Gson instance is created per call and reused for every item.
	 */
	private JSONArray listToJSONSArry(List<SportItem> list) {
		Gson gson = new Gson();
		JSONArray array = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			SportItem item = list.get(i);
			String itemJson = gson.toJson(item);
			JSONObject temp = null;
			try {
				temp = new JSONObject(itemJson);
				// JSONObject.remove returns null for an absent key, so items without these fields
				// pass through unchanged.
				temp.remove("deleted");
				try {
					temp.remove("isUpload");
				} catch (Exception e) {
				
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				array.put(i, temp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}
}
