/*
 * Reads the userId echoed in the confirm reply; until parseJsonData runs, getUserId returns zero.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonFieldReader;

import org.json.JSONObject;

public class WeightConfirmResponse extends BaseBusinessLogicResponse {

	private long userId;

	public long getUserId() {
		return userId;
	}

	@Override
	protected void parseJsonData(JSONObject data) throws ProtocolException {
		userId = JsonFieldReader.getLong(data, "userId");
	}

}
