/*
 * Decodes the weightList array of a records-by-id reply into WeightRecord objects with Gson.
 * Unlike the sync response, it neither fills in missing ids nor reformats dates, so values stay
 * exactly as the server sent them.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonFieldReader;

import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightGetRecordsByIdsResponse extends BaseBusinessLogicResponse {

	private List<WeightRecord> weightRecords;



	@Override
	protected void parseJsonData(JSONObject data) throws ProtocolException {
		JSONArray array = JsonFieldReader.getJSONArray(data, "weightList");
		if (array != null) {
			Gson gson = new Gson();
			weightRecords = gson.fromJson(array.toString(), new TypeToken<List<WeightRecord>>() {
			}.getType());
		}
	}

	/**
	 * Returns null when no weightList array was read from the reply.
	 */
	public List<WeightRecord> getWeightRecords() {
		return weightRecords;
	}
}
