/*
 * Response to a conflict submission; parseJsonData ignores the body, so callers can read only what
 * BaseBusinessLogicResponse provides.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SubmitConflicWeightResponse extends BaseBusinessLogicResponse {

	@Override
	protected void parseJsonData(JSONObject data) throws ProtocolException {

	}

}
