/*
 * Response for the distance-change call. parseJsonData reads nothing from the payload, so callers
 * get no parsed fields from this class.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class ChangeRunRecordDistanceResponse extends BaseBusinessLogicResponse {

	@Override
	protected void parseJsonData(JSONObject paramJSONObject) throws ProtocolException {
		
	}

}
