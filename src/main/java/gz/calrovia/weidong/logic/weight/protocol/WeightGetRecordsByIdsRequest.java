/*
 * POST request that fetches weight records by id, sending the ids as a JSON array together with
 * the isConfirmed flag.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

import java.util.List;

import org.json.JSONArray;

public class WeightGetRecordsByIdsRequest extends BaseAppRequest {
	public WeightGetRecordsByIdsRequest(int isConfirmed, List<String> recordIds) {
		setmMethod(HTTP_POST);
		JSONArray jsonArray = new JSONArray();
		// recordIds must be non-null; ids are copied in list order, and an empty list sends an
		// empty array.
		for (String id : recordIds) {
			jsonArray.put(id);
		}
		addValue("isConfirmed", isConfirmed);
		addValue("recordIds", jsonArray);
	}
}
